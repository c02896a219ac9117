/*
 * Asks for a plan name in a non-cancelable dialog whose confirm button is clickable only while the
 * trimmed input is non-empty. The constructor sets the layout, binds the views and installs the
 * text watcher. The buttons report to separate optional listeners and then always dismiss. Cancel
 * passes null, and confirm passes the trimmed text.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.OtherUtils;

public class NamePlanDialog extends Dialog
{
    @BindView(R.id.dialog_plan_value)
    AppCompatEditText dialog_plan_value;
    @BindView(R.id.dialog_confirm_acb)
    AppCompatTextView dialog_confirm_acb;

    private NamePlanListener confirmListener;
    private NamePlanListener cancelListener;

    public NamePlanDialog(@NonNull Activity context)
    {
        this(context, 0);

    }

    public NamePlanDialog(@NonNull Activity context, int themeResId)
    {
        super(context, themeResId);
        setContentView(R.layout.dialog_plan_name);
        // Back presses and outside touches do not close the dialog, so only the two buttons do.
        setCancelable(false);
        ButterKnife.bind(this);

        // 输入框变化监听，值为空是确定按钮不可点击，值不为空时可以点击
        setupValidation();
    }

    /**
     * Must run after ButterKnife.bind, because attaching a click listener marks a view clickable.
     * The final setClickable(false) has to come after binding so the button starts disabled. It is
     * also needed because the watcher fires only on text changes, not for the initial empty field.
     */
    private void setupValidation()
    {
        dialog_plan_value.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString().trim();
                if (value.length() == 0) {
                    dialog_confirm_acb.setClickable(false);
                    // Only the background follows clickability here, and the button's first
                    // background comes from the layout.
                    dialog_confirm_acb.setBackgroundResource(R.drawable.ripple_bab9b9_lightgray_7dp);
                } else {
                    dialog_confirm_acb.setClickable(true);
                    dialog_confirm_acb.setBackgroundResource(R.drawable.ripple_de3936_darkgray_7dp);
                }
            }
        });
        dialog_confirm_acb.setClickable(false);
    }

    public void setCancelListener(NamePlanListener cancelListener)
    {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(NamePlanListener confirmListener)
    {
        this.confirmListener = confirmListener;
    }

    @OnClick({R.id.dialog_cancel_acb, R.id.dialog_confirm_acb})
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.dialog_cancel_acb: {
                if (cancelListener != null)
                {
                    cancelListener.onPlanNamed(null);
                }
            }
            break;
            case R.id.dialog_confirm_acb: {
                if (confirmListener != null)
                {
                    confirmListener.onPlanNamed(OtherUtils.getTrimmedText(dialog_plan_value));
                }
            }
            break;
        }
        // Runs after either branch, so the dialog closes even when no listener is set.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getWindow() != null)
        {
            // Example: 1080 * 233 / 234 = 1075 pixels after integer division, a few pixels
            // narrower than the screen.
            getWindow().setLayout(OtherUtils.getScreenWidth(getContext()) * 233 / 234, getWindow().getAttributes().height);
        }
    }

    public interface NamePlanListener
    {
        void onPlanNamed(@Nullable String name);
    }
}
