/*
 * Binds ForgetStepTwoFragment to its inflated layout. The constructor finds each required view by
 * id, casts it and assigns it to the fragment's fields. It routes clicks on the confirm, resend
 * and back views to the fragment's onclick. unbind reverses all of it and may run only once.
 */
package com.garroto.kedi.ui.fragment.login.forget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;
import com.garroto.kedi.ui.widget.viewgroup.inputcode.InputCodeView;

public class ForgetStepTwoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already cleared.
   */
  private ForgetStepTwoFragment target;

  /**
   * The clickable views are also kept here, so unbind can remove their listeners after the
   * fragment's fields are cleared.
   */
  private View viewForgetTwoConfirm;

  private View viewForgetTwoReSend;

  private View viewBackTitleImg;

  @UiThread
  public ForgetStepTwoFragment_ViewBinding(final ForgetStepTwoFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws, and the quoted text names the field in that
    // error.
    target.code_edit = Utils.findRequiredViewAsType(source, R.id.forget_two_code, "field 'code_edit'", InputCodeView.class);
    view = Utils.findRequiredView(source, R.id.forget_two_confirm, "field 'forget_two_confirm' and method 'onclick'");
    target.forget_two_confirm = Utils.castView(view, R.id.forget_two_confirm, "field 'forget_two_confirm'", AppCompatButton.class);
    viewForgetTwoConfirm = view;
    // The debouncing listener ignores a click that arrives right after another, so a double tap
    // does not run onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_two_reSend, "field 'forget_two_reSend' and method 'onclick'");
    target.forget_two_reSend = Utils.castView(view, R.id.forget_two_reSend, "field 'forget_two_reSend'", AppCompatTextView.class);
    viewForgetTwoReSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    target.forget_two_email = Utils.findRequiredViewAsType(source, R.id.forget_two_email, "field 'forget_two_email'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.back_title_img, "field 'back_title_img' and method 'onclick'");
    target.back_title_img = Utils.castView(view, R.id.back_title_img, "field 'back_title_img'", AppCompatImageView.class);
    viewBackTitleImg = view;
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
    ForgetStepTwoFragment target = this.target;
    // A second unbind fails fast instead of running into the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are nulled, so they do not keep the old view hierarchy alive.
    target.code_edit = null;
    target.forget_two_confirm = null;
    target.forget_two_reSend = null;
    target.forget_two_email = null;
    target.back_title_img = null;

    // Listeners are removed, so the views no longer refer to the fragment through the click
    // callbacks.
    viewForgetTwoConfirm.setOnClickListener(null);
    viewForgetTwoConfirm = null;
    viewForgetTwoReSend.setOnClickListener(null);
    viewForgetTwoReSend = null;
    viewBackTitleImg.setOnClickListener(null);
    viewBackTitleImg = null;
  }
}
