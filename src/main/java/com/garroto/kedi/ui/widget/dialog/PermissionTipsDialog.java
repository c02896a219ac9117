/*
 * Shows a tip dialog with a content text, a confirm button and a close control, and reports which
 * one was tapped through two optional callbacks. The constructor inflates and binds the layout, so
 * the text setters and getConfirmButton work before show. Clicks reach onClick through the binding
 * class. onCreate runs on first show, sizes the window and turns off cancelling, so back press and
 * outside touches do not close it.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.OtherUtils;

public class PermissionTipsDialog extends Dialog {

    /**
     * Both the confirm action and the close action use this one callback shape.
     */
    public interface ConfirmDialogListener{
        void onConfirm();
    }

    private ConfirmDialogListener confirmListener;
    private ConfirmDialogListener cancelListener;

    @BindView(R.id.dialog_tips_content)
    AppCompatTextView dialog_tips_content;
    @BindView(R.id.dialog_tips_title)
    AppCompatTextView dialog_tips_title;
    @BindView(R.id.dialog_tips_acb)
    AppCompatButton dialog_tips_acb;
    private boolean cancelable = true;

    public PermissionTipsDialog(@NonNull Activity activity) {
        this(activity, 0);
    }

    public PermissionTipsDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
        setContentView(R.layout.dialog_permission_tips);
        ButterKnife.bind(this);
    }

    /**
     * Exposes the bound button so callers can change its label or look directly.
     */
    public AppCompatButton getConfirmButton() {
        return dialog_tips_acb;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        dialog_tips_content.setText( titleId);
    }

    public void setCancelListener(ConfirmDialogListener listener){
        cancelListener = listener;
    }

    public void setConfirmListener(ConfirmDialogListener listener){
        confirmListener = listener;
    }

    public void setMessageText(String text){
        dialog_tips_content.setText(text);
    }

    public void setContentText(String text){
        dialog_tips_content.setText( text);
    }

    public void setContentResId(@StringRes int resId){
        dialog_tips_content.setText(resId);
    }

    /**
     * Close first runs cancelListener and confirm first runs confirmListener, before dismiss, so the listener
     * sees the dialog still showing.
     */
    @OnClick({R.id.dialog_tips_close,R.id.dialog_tips_acb})
    public void onClick(View view){
        // Any view other than the confirm button, which here means the close control, counts as
        // cancel.
        if(view.getId() == R.id.dialog_tips_acb) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        } else if (cancelListener != null) {
            cancelListener.onConfirm();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        Window window = getWindow();
        if(window != null){
            window.setBackgroundDrawableResource( R.color.TransColor);
            window. setLayout(OtherUtils.getScreenWidth(getContext()) *4 /5,  window.getAttributes().height );
        }
        // Because this runs when the dialog is first shown, it overwrites an earlier
        // setCancelable(true) from a caller with false.
        setCancelable(false);
    }
}
