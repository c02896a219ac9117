/*
 * Binds the register screen's views to a RegisterFragment and routes their clicks to it. The
 * constructor looks up each view by id in the inflated source layout, writes typed references into
 * the fragment's fields and attaches a debouncing listener that forwards to the fragment's
 * onClick. It keeps its own reference to every clicked view. unbind reverses this: it clears the
 * fragment's fields, detaches each stored listener, and may run only once per binding.
 */
package com.garroto.kedi.ui.fragment.login;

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

public final class RegisterFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, so a second unbind can be detected.
   */
  private RegisterFragment target;

  /**
   * Clickable views are kept here, apart from the fragment's fields, so unbind can still remove
   * their listeners after the fragment's references are cleared.
   */
  private View captchaView;

  private View eyeIconView;

  private View registerButtonView;

  private View confirmImageView;

  private View backView;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field and method in that error; castView throws likewise if the view is not an
    // AppCompatTextView.
    view = Utils.findRequiredView(source, R.id.register_get_captcha, "field 'mCaptchaTv' and method 'onClick'");
    target.mCaptchaTv = Utils.castView(view, R.id.register_get_captcha, "field 'mCaptchaTv'", AppCompatTextView.class);
    captchaView = view;
    // DebouncingOnClickListener drops clicks on any debounced view until a task it posts to the
    // main thread has run, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRegisterEt = Utils.findRequiredViewAsType(source, R.id.register_main_account_edit, "field 'mRegisterEt'", AppCompatEditText.class);
    target.register_captcha_edit = Utils.findRequiredViewAsType(source, R.id.register_verify_edit, "field 'register_captcha_edit'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.register_main_password_eye, "field 'mEyeIcon' and method 'onClick'");
    target.mEyeIcon = Utils.castView(view, R.id.register_main_password_eye, "field 'mEyeIcon'", AppCompatImageView.class);
    eyeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.register_main_password_edit, "field 'mPasswordEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.register_button, "field 'register_button' and method 'onClick'");
    target.register_button = Utils.castView(view, R.id.register_button, "field 'register_button'", AppCompatButton.class);
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.register_password_hint = Utils.findRequiredViewAsType(source, R.id.register_password_hint, "field 'register_password_hint'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.register_confirm_img, "field 'register_confirm_img' and method 'onClick'");
    target.register_confirm_img = Utils.castView(view, R.id.register_confirm_img, "field 'register_confirm_img'", AppCompatImageView.class);
    confirmImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.register_confirm_txt = Utils.findRequiredViewAsType(source, R.id.register_confirm_txt, "field 'register_confirm_txt'", AppCompatTextView.class);
    // The back view has only a click handler and no fragment field, so only the listener and this
    // private reference are set.
    view = Utils.findRequiredView(source, R.id.register_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // A second call finds target already null and fails, instead of touching views of a layout
    // that may already be gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCaptchaTv = null;
    target.mRegisterEt = null;
    target.register_captcha_edit = null;
    target.mEyeIcon = null;
    target.mPasswordEt = null;
    target.register_button = null;
    target.register_password_hint = null;
    target.register_confirm_img = null;
    target.register_confirm_txt = null;

    // Removing each listener drops the anonymous class's captured reference to the fragment.
    captchaView.setOnClickListener(null);
    captchaView = null;
    eyeIconView.setOnClickListener(null);
    eyeIconView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    confirmImageView.setOnClickListener(null);
    confirmImageView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
