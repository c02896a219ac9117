/*
 * Binds ForgetStepOneFragment's phone field, code button and back image into its fields. Clicks on
 * those two buttons and on go_login go to the fragment's onclick through debouncing listeners.
 * unbind clears the fields and listeners and throws if it is called a second time.
 */
package com.garroto.kedi.ui.fragment.login.forget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public class ForgetStepOneFragment_ViewBinding implements Unbinder {
  private ForgetStepOneFragment target;

  private View getCodeView;

  private View backTitleView;

  private View goLoginView;

  @UiThread
  public ForgetStepOneFragment_ViewBinding(final ForgetStepOneFragment target, View source) {
    this.target = target;

    View view;
    // The phone field gets only a field reference; the fragment attaches its text watcher itself.
    target.forget_one_email = Utils.findRequiredViewAsType(source, R.id.forget_one_email, "field 'forget_one_email'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.forget_one_get_code, "field 'forget_one_get_code' and method 'onclick'");
    target.forget_one_get_code = Utils.castView(view, R.id.forget_one_get_code, "field 'forget_one_get_code'", AppCompatButton.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_title_img, "field 'back_title_img' and method 'onclick'");
    target.back_title_img = Utils.castView(view, R.id.back_title_img, "field 'back_title_img'", AppCompatImageView.class);
    backTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    // go_login has a click handler but no field, so only this private reference keeps it reachable
    // for unbind.
    view = Utils.findRequiredView(source, R.id.go_login, "method 'onclick'");
    goLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetStepOneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forget_one_email = null;
    target.forget_one_get_code = null;
    target.back_title_img = null;

    // Listeners are detached after the fragment's fields are nulled; the private view references
    // make that possible.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    backTitleView.setOnClickListener(null);
    backTitleView = null;
    goLoginView.setOnClickListener(null);
    goLoginView = null;
  }
}
