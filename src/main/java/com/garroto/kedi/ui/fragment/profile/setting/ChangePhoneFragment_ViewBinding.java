/*
 * Binds ChangePhoneFragment's annotated fields to views in the given layout and sends clicks on
 * the captcha label, the submit button and the back image to its onClick. The constructor finds
 * each required view by id and fails if a view is missing or has the wrong type. It keeps the
 * three clickable views so that unbind can detach their listeners. unbind clears the fragment's
 * fields and listeners once; a second call throws.
 */
package com.garroto.kedi.ui.fragment.profile.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public class ChangePhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which is how a repeated unbind is detected.
   */
  private ChangePhoneFragment target;

  private View captchaView;

  private View changeButtonView;

  private View backView;

  @UiThread
  public ChangePhoneFragment_ViewBinding(final ChangePhoneFragment target, View source) {
    this.target = target;

    View view;
    target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.change_phone_get_captcha, "field 'change_phone_get_captcha' and method 'onClick'");
    target.change_phone_get_captcha = Utils.castView(view,
        R.id.change_phone_get_captcha, "field 'change_phone_get_captcha'", AppCompatTextView.class);
    captchaView = view;
    // The debouncing listener forwards a tap to doClick while dropping rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.change_phone_account_edit = Utils.findRequiredViewAsType(source, R.id.change_phone_account_edit, "field 'change_phone_account_edit'", AppCompatEditText.class);
    target.change_new_phone_account_edit = Utils.findRequiredViewAsType(source, R.id.change_new_phone_account_edit, "field 'change_new_phone_account_edit'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.change_phone_button, "field 'change_phone_button' and method 'onClick'");
    target.change_phone_button = Utils.castView(view,
        R.id.change_phone_button, "field 'change_phone_button'", AppCompatButton.class);
    changeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.change_phone_verify_edit = Utils.findRequiredViewAsType(source, R.id.change_phone_verify_edit, "field 'change_phone_verify_edit'", AppCompatEditText.class);
    // The back image has no field in the fragment, so it is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.back_title_img, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means any later call fails at the check above.
    this.target = null;

    target.back_title_txt = null;
    target.change_phone_get_captcha = null;
    target.change_phone_account_edit = null;
    target.change_new_phone_account_edit = null;
    target.change_phone_button = null;
    target.change_phone_verify_edit = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    captchaView.setOnClickListener(null);
    captchaView = null;
    changeButtonView.setOnClickListener(null);
    changeButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
