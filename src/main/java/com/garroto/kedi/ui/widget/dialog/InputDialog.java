/*
 * A text input dialog with a title, one edit field and cancel and confirm buttons, each routed to
 * its own optional listener. The constructor sets the layout and binds the views, so the setters
 * can run before show. Cancel reports null and dismisses. Confirm reports the trimmed field text
 * but leaves the dialog open, so the caller decides when to close it, for example after checking
 * the value.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.OtherUtils;

public final class InputDialog extends Dialog
{
    @BindView(R.id.dialog_input_title)
    AppCompatTextView dialog_input_title;
    @BindView(R.id.dialog_input_value)
    AppCompatEditText dialog_input_value;

    private InputDialogListener confirmListener;
    private InputDialogListener cancelListener;

    public InputDialog(@NonNull Activity context) {
        this(context, 0);
    }

    public InputDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_input);
        ButterKnife.bind(this);
    }

    public void setCancelListener(InputDialogListener cancelListener)
    {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(InputDialogListener confirmListener)
    {
        this.confirmListener = confirmListener;
    }

    /**
     * Replaces the field's filters as a whole, so every filter needed, length limits included,
     * must be passed in one array.
     */
    public void setInputFilters(InputFilter[] filters)
    {
        dialog_input_value.setFilters(filters);
    }

    public void setValueText(String value)
    {
        dialog_input_value.setText(value);
    }

    public void setTitleText(String text)
    {
        dialog_input_title.setText(text);
    }

    public void setInputType(int type)
    {
        // Takes an android.text.InputType value, such as a number or password type.
        dialog_input_value.setInputType(type);
    }

    @OnClick({R.id.dialog_cancel_acb, R.id.dialog_confirm_acb})
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.dialog_cancel_acb: {
                if (cancelListener != null)
                {
                    // null marks a cancel, while the confirm path passes the field's trimmed text.
                    cancelListener.onInput(null);
                }
                dismiss();
            }
            break;
            case R.id.dialog_confirm_acb: {
                if (confirmListener != null)
                {
                    confirmListener.onInput(OtherUtils.getTrimmedText(dialog_input_value));
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // Example: on a 1080-pixel-wide screen the window becomes 1080 * 4 / 5 = 864 pixels
            // wide, and the height keeps its current attribute value.
            getWindow().setLayout(OtherUtils.getScreenWidth(getContext()) * 4 / 5, getWindow().getAttributes().height);
        }
    }

    /**
     * Routes string-resource titles to the custom title view instead of the window's own title.
     */
    @Override
    public void setTitle(@StringRes int titleId)
    {
        dialog_input_title.setText(titleId);
    }

    public interface InputDialogListener
    {
        void onInput(@Nullable String value);
    }
}
