/*
 * Binds the login screen's views into a LoginFragment and routes their clicks to its onClick
 * method. The constructor looks up each required view in the given root by resource id and casts
 * it into the matching target field. For each clickable view it keeps the view in a private field
 * and installs a debouncing listener that forwards to target.onClick. unbind must then be called
 * once: it nulls the target's view fields and removes every stored listener, and a second call
 * throws.
 */
package com.garroto.kedi.ui.fragment.login;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public final class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind runs; a null value marks the bindings as already cleared and makes a second
   * unbind throw.
   */
  private LoginFragment target;

  /**
   * The private view fields exist only so unbind can detach the click listeners placed on them;
   * the target's own fields are cleared separately.
   */
  private View registerView;

  private View mainButtonView;

  private View passwordEyeView;

  private View getCaptchaView;

  private View forgetPasswordView;

  private View mainCodeView;

  private View mainPswView;

  private View confirmImgView;

  private View othersView;

  private View qqView;

  private View wxView;

  private View wbView;

  /**
   * Must run on the UI thread. Every lookup is required: if an id is absent from source, or the
   * view's type differs from what the target field expects, ButterKnife's Utils throws
   * IllegalStateException and the remaining fields stay unset.
   */
  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the view is missing or cannot
    // be cast.
    view = Utils.findRequiredView(source, R.id.login_main_register, "field 'mRegisterTv' and method 'onClick'");
    target.mRegisterTv = Utils.castView(view, R.id.login_main_register, "field 'mRegisterTv'", AppCompatTextView.class);
    registerView = view;
    // All clickable views share target.onClick, so the fragment tells them apart by view id.
    // ButterKnife's debouncing listener drops a click that arrives before its shared flag is
    // turned back on during the next main-thread pass, so a quick double tap across any of these
    // views yields one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one call and need no stored reference
    // here.
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.login_main_password_edit, "field 'mPasswordEt'", AppCompatEditText.class);
    target.login_main_account_edit = Utils.findRequiredViewAsType(source, R.id.login_main_account_edit, "field 'login_main_account_edit'", AppCompatEditText.class);
    target.login_verify_edit = Utils.findRequiredViewAsType(source, R.id.login_verify_edit, "field 'login_verify_edit'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.login_main_button, "field 'login_main_button' and method 'onClick'");
    target.login_main_button = Utils.castView(view, R.id.login_main_button, "field 'login_main_button'", AppCompatButton.class);
    mainButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_main_password_eye, "field 'login_main_password_eye' and method 'onClick'");
    target.login_main_password_eye = Utils.castView(view, R.id.login_main_password_eye, "field 'login_main_password_eye'", AppCompatImageView.class);
    passwordEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout roots are bound only as fields with no listener, so unbind just nulls them.
    target.login_one_key_root = Utils.findRequiredViewAsType(source, R.id.login_one_key_root, "field 'login_one_key_root'", ConstraintLayout.class);
    target.layout_others_root = Utils.findRequiredViewAsType(source, R.id.layout_others_root, "field 'layout_others_root'", ConstraintLayout.class);
    target.login_psw_root = Utils.findRequiredViewAsType(source, R.id.login_psw_root, "field 'login_psw_root'", ConstraintLayout.class);
    target.login_verify_root = Utils.findRequiredViewAsType(source, R.id.login_verify_root, "field 'login_verify_root'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.login_get_captcha, "field 'login_get_captcha' and method 'onClick'");
    target.login_get_captcha = Utils.castView(view, R.id.login_get_captcha, "field 'login_get_captcha'", AppCompatTextView.class);
    getCaptchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_main_forget_password, "field 'login_main_forget_password' and method 'onClick'");
    target.login_main_forget_password = Utils.castView(view, R.id.login_main_forget_password, "field 'login_main_forget_password'", AppCompatTextView.class);
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_main_code, "field 'login_main_code' and method 'onClick'");
    target.login_main_code = Utils.castView(view, R.id.login_main_code, "field 'login_main_code'", AppCompatTextView.class);
    mainCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_main_psw, "field 'login_main_psw' and method 'onClick'");
    target.login_main_psw = Utils.castView(view, R.id.login_main_psw, "field 'login_main_psw'", AppCompatTextView.class);
    mainPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_confirm_img, "field 'login_confirm_img' and method 'onClick'");
    target.login_confirm_img = Utils.castView(view, R.id.login_confirm_img, "field 'login_confirm_img'", AppCompatImageView.class);
    confirmImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.login_confirm_txt = Utils.findRequiredViewAsType(source, R.id.login_confirm_txt, "field 'login_confirm_txt'", AppCompatTextView.class);
    target.login_oneKey = Utils.findRequiredViewAsType(source, R.id.login_oneKey, "field 'login_oneKey'", AppCompatImageView.class);
    // login_others, login_main_qq, login_main_wx and login_main_wb have no target field. They are
    // bound only for their click listener, and the stored view is the only reference unbind has
    // for removing that listener.
    view = Utils.findRequiredView(source, R.id.login_others, "method 'onClick'");
    othersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_main_qq, "method 'onClick'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_main_wx, "method 'onClick'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_main_wb, "method 'onClick'");
    wbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases the views once the fragment no longer needs them. The target is read and nulled
   * first, so a repeated call finds null and throws instead of touching the fields again.
   */
  @Override
  public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each nulled field matches one assignment in the constructor, so the fragment no longer holds
    // views of a destroyed layout.
    target.mRegisterTv = null;
    target.mPasswordEt = null;
    target.login_main_account_edit = null;
    target.login_verify_edit = null;
    target.login_main_button = null;
    target.login_main_password_eye = null;
    target.login_one_key_root = null;
    target.layout_others_root = null;
    target.login_psw_root = null;
    target.login_verify_root = null;
    target.login_get_captcha = null;
    target.login_main_forget_password = null;
    target.login_main_code = null;
    target.login_main_psw = null;
    target.login_confirm_img = null;
    target.login_confirm_txt = null;
    target.login_oneKey = null;

    // Removing each listener drops the anonymous objects that capture target, and nulling the
    // stored view releases the view itself.
    registerView.setOnClickListener(null);
    registerView = null;
    mainButtonView.setOnClickListener(null);
    mainButtonView = null;
    passwordEyeView.setOnClickListener(null);
    passwordEyeView = null;
    getCaptchaView.setOnClickListener(null);
    getCaptchaView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    mainCodeView.setOnClickListener(null);
    mainCodeView = null;
    mainPswView.setOnClickListener(null);
    mainPswView = null;
    confirmImgView.setOnClickListener(null);
    confirmImgView = null;
    othersView.setOnClickListener(null);
    othersView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    wbView.setOnClickListener(null);
    wbView = null;
  }
}
