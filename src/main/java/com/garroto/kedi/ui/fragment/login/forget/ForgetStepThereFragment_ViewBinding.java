/*
 * Binds ForgetStepThereFragment's two password fields, submit button, back image and two eye icons
 * into its fields. Clicks on the four clickable views go to onclick through debouncing listeners.
 * unbind releases the same views and listeners and may run only once.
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

public class ForgetStepThereFragment_ViewBinding implements Unbinder {
  private ForgetStepThereFragment target;

  private View loginView;

  private View pwAgainEyeView;

  private View pwEyeView;

  private View backTitleView;

  @UiThread
  public ForgetStepThereFragment_ViewBinding(final ForgetStepThereFragment target, View source) {
    this.target = target;

    View view;
    // The password fields get no click handler; the fragment adds their text watchers in
    // bindPasswordWatchers.
    target.forget_there_pw = Utils.findRequiredViewAsType(source, R.id.forget_there_pw, "field 'forget_there_pw'", AppCompatEditText.class);
    target.forget_there_pw_again = Utils.findRequiredViewAsType(source, R.id.forget_there_pw_again, "field 'forget_there_pw_again'", AppCompatEditText.class);
    // findRequiredView fails with an error naming the field and method if the id is missing from
    // the inflated layout, and castView then fails if the view is not an AppCompatButton.
    view = Utils.findRequiredView(source, R.id.forget_there_login, "field 'forget_there_login' and method 'onclick'");
    target.forget_there_login = Utils.castView(view, R.id.forget_there_login, "field 'forget_there_login'", AppCompatButton.class);
    loginView = view;
    // All four listeners call the same onclick, which switches on the clicked view's id. The
    // shared debounce drops a second tap that arrives before the main thread has finished with the
    // first.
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
    view = Utils.findRequiredView(source, R.id.forget_there_pw_eye, "field 'forget_there_pw_eye' and method 'onclick'");
    target.forget_there_pw_eye = Utils.castView(view, R.id.forget_there_pw_eye, "field 'forget_there_pw_eye'", AppCompatImageView.class);
    pwEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_there_pw_again_eye, "field 'forget_there_pw_again_eye' and method 'onclick'");
    target.forget_there_pw_again_eye = Utils.castView(view, R.id.forget_there_pw_again_eye, "field 'forget_there_pw_again_eye'", AppCompatImageView.class);
    // The four private view references exist so that unbind can detach these listeners.
    pwAgainEyeView = view;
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
    ForgetStepThereFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forget_there_pw = null;
    target.forget_there_pw_again = null;
    target.forget_there_login = null;
    target.back_title_img = null;
    target.forget_there_pw_eye = null;
    target.forget_there_pw_again_eye = null;

    // Detaching each listener drops its captured reference to the fragment.
    loginView.setOnClickListener(null);
    loginView = null;
    backTitleView.setOnClickListener(null);
    backTitleView = null;
    pwEyeView.setOnClickListener(null);
    pwEyeView = null;
    pwAgainEyeView.setOnClickListener(null);
    pwAgainEyeView = null;
  }
}
