/*
 * Shows a bottom-anchored dialog where the user picks a whole-number height on a ruler, then
 * reports it through a MeasureCallback. newInstance stores the callback in a static field and the
 * theme choice in the arguments. onCreate reads that choice, and onCreateView binds the views,
 * applies the theme, positions the ruler and shows the starting value. Ruler callbacks write the
 * floored reading into tvValue, and confirm reads that text back, checks its range and passes it
 * to onIntValue. Cancel, or any view teardown while a callback is still set, calls cancel.
 */
package com.garroto.kedi.ui.fragment.profile.common;

import android.app.Dialog;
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

public class SetHeightFragment extends DialogFragment implements RulerView.OnChooseResulterListener {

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
     * Static, so every instance shares it and each newInstance call replaces it; onDestroy sets it
     * back to null.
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
     * Set this through setInitialHeight before onCreateView runs. If left at 0, the value box
     * shows 0, and confirming without moving the ruler would make readHeight return 170.
     */
    private int initialHeight;
    View view;

    /**
     * A parse failure leaves num at 0, which fails the 100 to 250 check, so "abc" and "260" both
     * give 170 while "180" gives 180.
     */
    private int readHeight() {
        int num = 0;
        try {
            num = Integer.parseInt(tvValue.getText().toString().trim());

        } catch (NumberFormatException e) {
        }
        // Unparsable or out-of-range input falls back to 170
        return num < 100 || num > 250 ? 170 : num;
    }
    public static SetHeightFragment newInstance(int page, MeasureCallback cb) {
        listener = cb;
        SetHeightFragment fragment = new SetHeightFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_SELECT, page);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Dismisses only when a callback is set; with none, pressing confirm leaves the dialog open.
     */
    private void submitHeight() {
        if (listener!= null) {
            listener.onIntValue(readHeight());
            dismiss();
        }
    }

    private static final String PAGE_SELECT = "page_select";
    private static final int PAGE_DEFAULT = 2;
    private static final int PAGE_LIGHT_THEME = 1;



    /**
     * Floors the ruler's reading so the box holds a whole number, e.g. "172.8" becomes "172". The
     * null check covers callbacks that arrive after unbind has cleared the view fields.
     */
    @Override
    public void onScaleScrolling(String scale) {
        if (tvValue != null) {
            tvValue.setText(String.valueOf((int)Math.floor(Double.parseDouble(scale))));
        }
    }

    @Override
    public void onScaleSelected(String scale) {
        if (tvValue != null) {
            tvValue.setText(String.valueOf((int)Math.floor(Double.parseDouble(scale))));
        }
    }

    public void setInitialHeight(int initialHeight) {
        this.initialHeight = initialHeight;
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
                submitHeight();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);
        // Falls back to 2 when the argument is absent; only 1 switches the dialog to the light
        // colours in onCreateView.
        pageSelect = getArguments().getInt(PAGE_SELECT, PAGE_DEFAULT);
        
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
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


        tvUnit.setText(R.string.height_unit_txt);
        tvTitle.setText(R.string.user_height_txt);

        // Makes the window transparent, removes decor padding and pins the window to the bottom at
        // full width with height fitted to its content.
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
        tvValue.setText(String.valueOf(initialHeight));
        rulerView.setMaxScaleValue(10);
        // Ruler position for a height: 100 + (height - 100) / 10
        rulerView.setFirstScale(100f + (float) (initialHeight - 100) / (float) 10);
        // Under the mapping above, 100 and 115 are where heights 100 and 250 fall, e.g. 100 + (250
        // - 100) / 10 = 115, matching readHeight's accepted range; a height of 175 starts at
        // 107.5.
        rulerView.setMinScale(100);
        rulerView.setMaxScale(115);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the shared callback is cleared here, a later instance needs a fresh newInstance
        // call before it can report anything.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        // Reports cancel whenever a callback is still set, and does so before unbinding nulls the
        // view fields.
        if (listener!= null) {
            listener.cancel();
        }
        super.onDestroyView();
        unbinder.unbind();
    }


}
