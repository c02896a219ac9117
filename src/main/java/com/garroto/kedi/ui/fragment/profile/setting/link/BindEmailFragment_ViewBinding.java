/*
 * Binds a BindEmailFragment to its layout. The constructor fills the fragment's nine view fields
 * with required views, failing at once when one is missing, and routes taps on five views to the
 * fragment's single onClick, which switches on the view id. The five clickable views are kept here
 * so that unbind can remove their listeners. unbind then clears the fragment fields and may run
 * only once.
 */
package com.garroto.kedi.ui.fragment.profile.setting.link;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public final class BindEmailFragment_ViewBinding implements Unbinder {
    private BindEmailFragment target;

    /**
     * This and the next four fields keep the clickable views only for unbind. Four of them are
     * also stored in fragment fields, while reset_back is reached only through backView.
     */
    private View captchaView;

    private View eyeView;

    private View eyeAgainView;

    private View resetButtonView;

    private View backView;

    @UiThread
    public BindEmailFragment_ViewBinding(BindEmailFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click listener. castView then checks the type,
        // so a view of another class under this id fails here with a message that names
        // mCaptchaTv.
        view = Utils.findRequiredView(source, R.id.reset_get_captcha, "field 'mCaptchaTv' and method 'onClick'");
        target.mCaptchaTv = Utils.castView(view, R.id.reset_get_captcha, "field 'mCaptchaTv'", AppCompatTextView.class);
        captchaView = view;
        // Every listener here forwards to the same target.onClick, so BindEmailFragment must
        // handle each of these ids in its switch. Debouncing drops a tap that follows another too
        // closely.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mForgetEt = Utils.findRequiredViewAsType(source, R.id.reset_main_account_edit, "field 'mForgetEt'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.reset_main_password_eye, "field 'mEyeIcon' and method 'onClick'");
        target.mEyeIcon = Utils.castView(view, R.id.reset_main_password_eye, "field 'mEyeIcon'", AppCompatImageView.class);
        eyeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_main_password_again_eye, "field 'mEyeAgainIcon' and method 'onClick'");
        target.mEyeAgainIcon = Utils.castView(view, R.id.reset_main_password_again_eye, "field 'mEyeAgainIcon'", AppCompatImageView.class);
        eyeAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.reset_main_password_edit, "field 'mPasswordEt'", AppCompatEditText.class);
        target.mPasswordAgainEt = Utils.findRequiredViewAsType(source, R.id.reset_main_password_again_edit, "field 'mPasswordAgainEt'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.reset_button, "field 'reset_button' and method 'onClick'");
        target.reset_button = Utils.castView(view, R.id.reset_button, "field 'reset_button'", AppCompatButton.class);
        resetButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.reset_verify_edit = Utils.findRequiredViewAsType(source, R.id.reset_verify_edit, "field 'reset_verify_edit'", AppCompatEditText.class);
        target.forget_email_title = Utils.findRequiredViewAsType(source, R.id.forget_email_title, "field 'forget_email_title'", AppCompatTextView.class);
        // reset_back has no field in the fragment. It is looked up only to attach the back tap.
        view = Utils.findRequiredView(source, R.id.reset_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        BindEmailFragment target = this.target;
        // Throws on a second call, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCaptchaTv = null;
        target.mForgetEt = null;
        target.mEyeIcon = null;
        target.mEyeAgainIcon = null;
        target.mPasswordEt = null;
        target.mPasswordAgainEt = null;
        target.reset_button = null;
        target.reset_verify_edit = null;
        target.forget_email_title = null;

        // Listeners are removed through the views kept here, since the fragment fields were just
        // set to null and can no longer reach them.
        captchaView.setOnClickListener(null);
        captchaView = null;
        eyeView.setOnClickListener(null);
        eyeView = null;
        eyeAgainView.setOnClickListener(null);
        eyeAgainView = null;
        resetButtonView.setOnClickListener(null);
        resetButtonView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
