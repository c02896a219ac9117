/*
 * Connects ForgetPasswordFragment's annotated fields to views found under a root view and routes
 * six clickable views to its onClick. The constructor looks up each required view by id and casts
 * it to the field's type. For each clickable view it also keeps a reference and attaches a
 * debouncing listener. unbind reverses all of this: it nulls the fragment's fields, removes each
 * listener and drops the stored views, and it can run only once.
 */
package com.garroto.kedi.ui.fragment.login;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public final class ForgetPasswordFragment_ViewBinding implements Unbinder {
    private ForgetPasswordFragment target;

    /**
     * The clickable views are kept only so unbind can detach their listeners.
     */
    private View captchaView;

    private View resetBackView;

    private View passwordEyeView;

    private View passwordAgainEyeView;

    private View resetButtonView;

    private View backTitleImgView;

    @UiThread
    public ForgetPasswordFragment_ViewBinding(final ForgetPasswordFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.reset_get_captcha, "field 'mCaptchaTv' and method 'onClick'");
        target.mCaptchaTv = Utils.castView(view, R.id.reset_get_captcha, "field 'mCaptchaTv'", AppCompatTextView.class);
        captchaView = view;
        // DebouncingOnClickListener ignores rapid repeated clicks, so a fast double tap reaches
        // onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
        target.back_title_layout = Utils.findRequiredViewAsType(source, R.id.reset_back_title_layout, "field 'back_title_layout'", FrameLayout.class);
        target.forget_email_title = Utils.findRequiredViewAsType(source, R.id.forget_email_title, "field 'forget_email_title'", AppCompatTextView.class);
        view = Utils.findRequiredView(source, R.id.reset_back, "field 'reset_back' and method 'onClick'");
        target.reset_back = Utils.castView(view, R.id.reset_back, "field 'reset_back'", AppCompatImageView.class);
        resetBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mForgetEt = Utils.findRequiredViewAsType(source, R.id.reset_main_account_edit, "field 'mForgetEt'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.reset_main_password_eye, "field 'mEyeIcon' and method 'onClick'");
        target.mEyeIcon = Utils.castView(view, R.id.reset_main_password_eye, "field 'mEyeIcon'", AppCompatImageView.class);
        passwordEyeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.reset_main_password_again_eye, "field 'mEyeAgainIcon' and method 'onClick'");
        target.mEyeAgainIcon = Utils.castView(view, R.id.reset_main_password_again_eye, "field 'mEyeAgainIcon'", AppCompatImageView.class);
        passwordAgainEyeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.reset_main_password_edit, "field 'mPasswordEt'", AppCompatEditText.class);
        target.mPasswordAgainEt = Utils.findRequiredViewAsType(source, R.id.reset_main_password_again_edit, "field 'mPasswordAgainEt'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.reset_button, "field 'reset_button' and method 'onClick'");
        target.reset_button = Utils.castView(view, R.id.reset_button, "field 'reset_button'", AppCompatButton.class);
        resetButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.reset_verify_edit = Utils.findRequiredViewAsType(source, R.id.reset_verify_edit, "field 'reset_verify_edit'", AppCompatEditText.class);
        // back_title_img has no field in the fragment, so only its stored view and listener are
        // set.
        view = Utils.findRequiredView(source, R.id.back_title_img, "method 'onClick'");
        backTitleImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPasswordFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCaptchaTv = null;
        target.back_title_txt = null;
        target.back_title_layout = null;
        target.forget_email_title = null;
        target.reset_back = null;
        target.mForgetEt = null;
        target.mEyeIcon = null;
        target.mEyeAgainIcon = null;
        target.mPasswordEt = null;
        target.mPasswordAgainEt = null;
        target.reset_button = null;
        target.reset_verify_edit = null;

        // Removing the listeners stops these views from holding the fragment through the anonymous
        // listeners.
        captchaView.setOnClickListener(null);
        captchaView = null;
        resetBackView.setOnClickListener(null);
        resetBackView = null;
        passwordEyeView.setOnClickListener(null);
        passwordEyeView = null;
        passwordAgainEyeView.setOnClickListener(null);
        passwordAgainEyeView = null;
        resetButtonView.setOnClickListener(null);
        resetButtonView = null;
        backTitleImgView.setOnClickListener(null);
        backTitleImgView = null;
    }
}
