/*
 * Shows a bottom-anchored picker with three fixed choices on a non-cyclic wheel, and reports the
 * chosen index to a listener when submit is tapped. The constructor inflates the layout, looks up
 * the views by id and styles the title and wheel from the color fields. Each style setter stores
 * its value and applies it to the view when that view exists. onCreate runs on first show and
 * adjusts the window's layout parameters. Any tap on submit or cancel dismisses the dialog.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garroto.kedi.R;
import com.garroto.kedi.ui.widget.wheelview.WheelView;
import com.garroto.kedi.ui.widget.wheelview.adapter.ListWheelAdapter;
import com.garroto.kedi.ui.widget.wheelview.listener.OnItemSelectedListener;
import com.garroto.kedi.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class SexPickerDialog extends Dialog implements View.OnClickListener {

    private LinearLayout rootLayout;
    private TextView titleView;
    private WheelView wheelView;
    private Button submitButton;
    private Button cancelButton;

    /**
     * The wheel's selection callback keeps this current, and onClick overwrites it from the
     * wheel's current item just before submit is reported.
     */
    private int selectedIndex;


    /**
     * Field initializers run after the Dialog constructor returns, so getContext already works
     * here, and the values are set before the constructor body calls bindViews.
     */
    private int buttonTextColor = getContext().getColor(R.color.white);
    private int wheelTextColorOut = getContext().getColor(R.color.login_grey_color);
    private int wheelTextColorCenter = getContext().getColor(R.color.white);
    private int backgroundRes = R.drawable.ic_picker_bg;
    private int titleTextColor = Color.parseColor("#FFFFFF");

    private SexPickerListener listener;

    public SexPickerDialog(@NonNull Context context) {
        this(context, R.style.custom_dialog3);
    }

    public SexPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View contentView = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_sex_picker, null);
        setContentView(contentView);
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        this.rootLayout = contentView.findViewById(R.id.picker_root);
        this.titleView = contentView.findViewById(R.id.tvTitle);
        this.submitButton = contentView.findViewById(R.id.btnSubmit);
        this.cancelButton = contentView.findViewById(R.id.btnCancel);
        this.titleView.setTextColor(titleTextColor);
        setupWheelView(contentView);

        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void setupWheelView(View contentView) {
        this.wheelView = contentView.findViewById(R.id.sex_wheelview);

        wheelView.setTextSize(18);
        wheelView.setTextColorOut(wheelTextColorOut);
        wheelView.setTextColorCenter(wheelTextColorCenter);
        wheelView.setLineSpacingMultiplier((float) 3.0);
        // Loads the font from the app assets on every construction. createFromAsset throws if the
        // asset file is missing.
        Typeface fromAsset = Typeface.createFromAsset(getContext().getAssets(), "fonts/harmony_os_regular.ttf");
        wheelView.setTypeface(fromAsset);

        // Listeners receive indexes into this order: 0, 1 and 2 map to these three strings.
        List<String> sexList = new ArrayList<>();
        sexList.add(getContext().getString(R.string.man));
        sexList.add(getContext().getString(R.string.woman));
        sexList.add(getContext().getString(R.string.not_say));
        wheelView.setAdapter(new ListWheelAdapter<String>(sexList));
        // Because the wheel is non-cyclic, scrolling stops at the first and last of the three
        // items.
        wheelView.setCyclic(false);
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedIndex = index;
            }
        });
    }

    /**
     * Sets the wheel position; for example, 1 selects the second of the three strings.
     */
    public void setCurrentItem(int index) {
        wheelView.setCurrentItem(index);
    }

    public void setPickerListener(SexPickerListener listener) {
        this.listener = listener;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        if (rootLayout != null) {
            rootLayout.setBackgroundResource(backgroundRes);
        }
    }

    public void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
        // Checking submitButton alone covers both buttons because bindViews assigns them together.
        if (submitButton != null) {
            submitButton.setTextColor(buttonTextColor);
            cancelButton.setTextColor(buttonTextColor);
        }
    }

    public void setWheelTextColorCenter(int wheelTextColorCenter) {
        this.wheelTextColorCenter = wheelTextColorCenter;
        if (wheelView != null) {
            wheelView.setTextColorCenter(wheelTextColorCenter);
        }
    }

    public void setWheelTextColorOut(int wheelTextColorOut) {
        this.wheelTextColorOut = wheelTextColorOut;
        if (wheelView != null) {
            wheelView.setTextColorOut(wheelTextColorOut);
        }
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        if (titleView != null) {
            titleView.setTextColor(titleTextColor);
        }
    }

    @Override
    public void onClick(View v) {
        // Only submit reports a value, and only when a listener is set. Cancel, or submit with no
        // listener, just closes the dialog.
        if (v.getId() == R.id.btnSubmit) {
            if (listener != null) {
                // Reading the wheel here reports the item currently centered, for example 2 for
                // the third string, instead of relying only on the selection callback.
                selectedIndex = wheelView.getCurrentItem();
                listener.onSelected(selectedIndex);
            }
        }

        dismiss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // These flags let the window lay out under the status and navigation bars, which the
            // transparent bar colors below then show through.
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // Anchors the picker to the bottom edge with a fixed height of 318 dp converted to
            // pixels.
            params.gravity = Gravity.BOTTOM;
            // 填充父布局
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = OtherUtils.dpToPx(getContext(), 318f);
            // 设置导航栏和状态栏透明
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    public interface SexPickerListener {
        void onSelected(int position);
    }

}
