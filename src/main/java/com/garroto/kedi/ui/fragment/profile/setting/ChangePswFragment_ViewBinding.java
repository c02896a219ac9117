/*
 * Binds the password-change screen's views from a root view into a ChangePswFragment's fields. It
 * sends clicks on the captcha text, both eye icons, the change button and the back image to the
 * fragment's single onClick method. The constructor does every lookup at once and fails if a
 * required id is absent or has the wrong type. unbind reverses this by clearing the fragment's
 * fields and removing the five click listeners. It may be called only once per binding.
 */
package com.garroto.kedi.ui.fragment.profile.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public class ChangePswFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the bound views. unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private ChangePswFragment target;

  /**
   * Clickable views are kept so unbind can remove their listeners. The title and edit texts need
   * no such reference because they get no listener.
   */
  private View captchaView;

  private View eyeView;

  private View eyeAgainView;

  private View changeButtonView;

  private View backView;

  @UiThread
  public ChangePswFragment_ViewBinding(final ChangePswFragment target, View source) {
    this.target = target;

    // Reused for each view that both fills a field and gets a click listener.
    View view;
    target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.change_get_captcha, "field 'mCaptchaTv' and method 'onClick'");
    target.mCaptchaTv = Utils.castView(view, R.id.change_get_captcha, "field 'mCaptchaTv'", AppCompatTextView.class);
    captchaView = view;
    // The debouncing listener filters rapid repeat clicks before calling doClick, so a quick
    // double tap reaches the fragment's onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain input fields are looked up and cast in one step, since no listener is attached to
    // them.
    target.mForgetEt = Utils.findRequiredViewAsType(source, R.id.change_main_account_edit, "field 'mForgetEt'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.change_main_password_eye, "field 'mEyeIcon' and method 'onClick'");
    target.mEyeIcon = Utils.castView(view, R.id.change_main_password_eye, "field 'mEyeIcon'", AppCompatImageView.class);
    eyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_main_password_again_eye, "field 'mEyeAgainIcon' and method 'onClick'");
    target.mEyeAgainIcon = Utils.castView(view, R.id.change_main_password_again_eye, "field 'mEyeAgainIcon'", AppCompatImageView.class);
    eyeAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.change_main_password_edit, "field 'mPasswordEt'", AppCompatEditText.class);
    target.mPasswordAgainEt = Utils.findRequiredViewAsType(source, R.id.change_main_password_again_edit, "field 'mPasswordAgainEt'", AppCompatEditText.class);
    // The button fills reset_button even though its id is change_button; the field name and the id
    // differ.
    view = Utils.findRequiredView(source, R.id.change_button, "field 'reset_button' and method 'onClick'");
    target.reset_button = Utils.castView(view, R.id.change_button, "field 'reset_button'", AppCompatButton.class);
    changeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.reset_verify_edit = Utils.findRequiredViewAsType(source, R.id.change_verify_edit, "field 'reset_verify_edit'", AppCompatEditText.class);
    // The back image fills no field, so only its view is kept, to detach the listener later.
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
    ChangePswFragment target = this.target;
    // A second call finds target already null and fails here rather than touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding stops holding the fragment even before the fields below are
    // reset.
    this.target = null;

    // Nulling the fragment's view fields lets the views be released while the fragment itself may
    // live on.
    target.back_title_txt = null;
    target.mCaptchaTv = null;
    target.mForgetEt = null;
    target.mEyeIcon = null;
    target.mEyeAgainIcon = null;
    target.mPasswordEt = null;
    target.mPasswordAgainEt = null;
    target.reset_button = null;
    target.reset_verify_edit = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the fragment after unbind.
    captchaView.setOnClickListener(null);
    captchaView = null;
    eyeView.setOnClickListener(null);
    eyeView = null;
    eyeAgainView.setOnClickListener(null);
    eyeAgainView = null;
    changeButtonView.setOnClickListener(null);
    changeButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
