/*
 * Binds the countdown image view from the inflated layout to the fragment's field, and clears that
 * field again on unbind.
 */
package com.garroto.kedi.ui.fragment.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public final class CountDownFragment_ViewBinding implements Unbinder {
  private CountDownFragment target;

  @UiThread
  public CountDownFragment_ViewBinding(CountDownFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or if the view is not an AppCompatImageView.
    target.countdown_img = Utils.findRequiredViewAsType(source, R.id.countdown_img, "field 'countdown_img'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    CountDownFragment target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countdown_img = null;
  }
}
