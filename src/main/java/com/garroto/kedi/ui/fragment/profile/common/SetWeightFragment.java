/*
 * Shows a bottom-anchored dialog where the user picks a weight, fractions included, on a ruler,
 * then reports it through a MeasureCallback as a double. newInstance stores the callback in a
 * static field and the theme choice in the arguments. onCreateView binds the views, applies the
 * theme and seeds both the ruler and the value box from initialWeight. Ruler callbacks copy their
 * text into tvValue, and confirm parses it, checks its range and passes it to onDoubleValue.
 * Cancel, or view teardown while a callback is set, calls cancel.
 */
package com.garroto.kedi.ui.fragment.profile.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garroto.kedi.R;
import com.garroto.kedi.manager.device.MeasureCallback;
import com.garroto.kedi.ui.widget.RulerView;
import com.garroto.kedi.viewmodel.profile.UserInfoViewModel;

public class SetWeightFragment extends DialogFragment implements RulerView.OnChooseResulterListener {

    private Unbinder unbinder;

    @BindView(R.id.view_ruler)
    RulerView rulerView;

    @BindView(R.id.tv_value)
    TextView tvValue;

    @BindView(R.id.tv_unit)
    TextView tvUnit;

    @BindView(R.id.tv_tile)
    TextView tvTitle;

    /**
     * Static, so every instance shares it and each newInstance call replaces it; onDestroy clears
     * it.
     */
    private static MeasureCallback listener;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    @BindView(R.id.tv_confirm)
    TextView tv_confirm;

    @BindView(R.id.fragment_set_weight)
    ConstraintLayout fragment_set_weight;

    UserInfoViewModel userInfoViewModel;
    private int pageSelect;

    /**
     * Set this through setInitialWeight before onCreateView runs. It seeds the ruler directly,
     * with no scaling, unlike the height dialog.
     */
    private double initialWeight;
    View view;

    /**
     * A parse failure leaves num at 0, which is below 30, so the result is 65; "72.5" stays 72.5
     * while "170" becomes 65.
     */
    private double readWeight() {
        double num = 0;
        try {
            num = Double.parseDouble(tvValue.getText().toString().trim());

        } catch (NumberFormatException e) {
        }
        // Unparsable or out-of-range input falls back to 65
        return num < 30 || num > 160 ? 65 : num;
    }
    public static SetWeightFragment newInstance(int page, MeasureCallback cb) {
        listener = cb;
        SetWeightFragment fragment = new SetWeightFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PAGE_SELECT, page);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static final String TAG = "SetWeightFragment";

    /**
     * The dialog closes only when a callback exists; without one, confirm does nothing.
     */
    private void submitWeight() {
        if (listener!= null) {
            listener.onDoubleValue(readWeight());
            dismiss();
        }
    }

    /**
     * Values for the page_select argument; within this class only PAGE_LIGHT_THEME changes how
     * onCreateView draws the dialog.
     */
    public static final int PAGE_DEFAULT = 2;
    public static final int PAGE_LIGHT_THEME = 1;
    public static final int PAGE_THIRD = 3;

    public static final String KEY_PAGE_SELECT = "page_select";


    /**
     * Copies the ruler's text unchanged, so fractions survive, and readWeight later parses this
     * same text. The null check skips callbacks that arrive after unbind.
     */
    @Override
    public void onScaleScrolling(String scale) {
        if (tvValue != null) {
            tvValue.setText(scale);
        }
    }

    @Override
    public void onScaleSelected(String scale) {
        if (tvValue != null) {
            tvValue.setText(scale);
        }
    }

    public void setInitialWeight(double initialWeight) {
        this.initialWeight = initialWeight;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tv_cancel:
                if (listener!= null) {
                    listener.cancel();
                }
                dismiss();
                break;
            case R.id.tv_confirm:
                submitWeight();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
        // Missing arguments default to PAGE_DEFAULT, which keeps the standard colours.
        pageSelect = getArguments().getInt(KEY_PAGE_SELECT, PAGE_DEFAULT);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_set_weight, container, false);
        unbinder = ButterKnife.bind(this, view);

        if (pageSelect == PAGE_LIGHT_THEME) {
            tvUnit.setTextColor(getContext().getColor(R.color.back_title_black_color));
            tvTitle.setTextColor(getContext().getColor(R.color.back_title_black_color));
            tvValue.setTextColor(getContext().getColor(R.color.back_title_black_color));
            tv_confirm.setTextColor(getContext().getColor(R.color.color_picker_white_cancel));
            tv_cancel.setTextColor(getContext().getColor(R.color.color_picker_white_cancel));
            fragment_set_weight.setBackgroundResource(R.drawable.bg_white_pop_up);
            rulerView.setTextColor();
        }


        tvUnit.setText(R.string.weight_unit);
        tvTitle.setText(R.string.user_weight_txt);

        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        rulerView.setOnChooseResulterListener(this);
        // String.valueOf on a float always prints a decimal part, e.g. 65 shows as "65.0".
        tvValue.setText(String.valueOf((float)initialWeight));
        rulerView.setFirstScale((float)initialWeight);
        // These ruler bounds equal the 30 to 160 window that readWeight accepts.
        rulerView.setMinScale(30);
        rulerView.setMaxScale(160);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the shared callback means a later dialog must be built with newInstance again
        // before it can report anything.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        // Sends cancel only while a callback remains, and before unbind clears the views.
        if (listener!= null) {
            listener.cancel();
        }
        super.onDestroyView();
        unbinder.unbind();
    }


}
