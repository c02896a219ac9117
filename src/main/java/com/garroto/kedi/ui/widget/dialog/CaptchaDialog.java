/*
 * Shows a captcha image, decoded from a base64 string, above a text field with confirm and cancel
 * buttons, and passes taps to listeners set by the caller. ButterKnife.bind wires the views and
 * onClick through CaptchaDialog_ViewBinding, so the view fields can be used as soon as the
 * constructor returns. Confirm and image taps only notify their listeners; cancel notifies its
 * listener and then dismisses.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.OtherUtils;

public class CaptchaDialog extends Dialog {
    @BindView(R.id.dialog_captcha_iv)
    AppCompatImageView mCaptchaImageView;

    @BindView(R.id.dialog_captcha_et)
    AppCompatEditText mCaptchaEditText;

    private CaptchaDialogListener confirmListener;
    private CaptchaDialogListener cancelListener;
    private CaptchaDialogListener captchaClickListener;

    public CaptchaDialog(@NonNull Activity context) {
        this(context, 0);
    }

    public CaptchaDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        // The layout has to be set before binding, because the binding looks up views under the
        // window's decor view.
        setContentView(R.layout.dialog_captcha);
        ButterKnife.bind(this);
    }

    public String getCaptchaText() {
        if (mCaptchaEditText.getText() != null) {
            return mCaptchaEditText.getText().toString();
        }
        // Returns an empty string instead of null when the field has no text.
        return "";
    }

    public void setCancelListener(CaptchaDialogListener listener){
        cancelListener = listener;
    }

    public void setConfirmListener(CaptchaDialogListener listener) {
        confirmListener = listener;
    }

    public void setCaptchaImage(String image) {
        if (mCaptchaImageView != null) {
            // OtherUtils.decodeBase64Bitmap turns the string into the bitmap that is shown.
            mCaptchaImageView.setImageBitmap(OtherUtils.decodeBase64Bitmap(image));
        }
    }

    public void setCaptchaClickListener(CaptchaDialogListener listener) {
        captchaClickListener = listener;
    }

    /**
     * 取消确定按键事件
     */
    @OnClick({R.id.dialog_cancel_button, R.id.dialog_confirm_button, R.id.dialog_captcha_iv})
    public void onClick(View v) {
        // Confirm and image taps leave the dialog open, so the caller decides when to dismiss, for
        // example after reading getCaptchaText. Cancel always dismisses after its listener runs.
        switch (v.getId()) {
            case R.id.dialog_confirm_acb:
            case R.id.dialog_confirm_button:
                if (confirmListener != null) {
                    confirmListener.onAction();
                }
                break;
            case R.id.dialog_captcha_iv:
                if (captchaClickListener != null) {
                    captchaClickListener.onAction();
                }
                break;
            case R.id.dialog_cancel_acb:
            case R.id.dialog_cancel_button:
                if (cancelListener != null) {
                    cancelListener.onAction();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // The width is set to four fifths of the screen width, for example 864 px on a 1080 px
            // screen; the height is kept from the current window attributes.
            getWindow().setLayout(4 * OtherUtils.getScreenWidth(getContext()) / 5, getWindow().getAttributes().height);
        }
    }

    public interface CaptchaDialogListener {
        void onAction();
    }
}
