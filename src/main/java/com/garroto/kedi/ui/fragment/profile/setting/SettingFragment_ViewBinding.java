/*
 * Binds the settings screen's title and recycler into a SettingFragment's fields and sends
 * back-image clicks to its onclick method. unbind clears the fields and removes the listener, and
 * a second call throws.
 */
package com.garroto.kedi.ui.fragment.profile.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  /**
   * Kept only so unbind can detach the click listener from the back image.
   */
  private View backView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
    target.setting_recycler = Utils.findRequiredViewAsType(source, R.id.setting_recycler, "field 'setting_recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_title_img, "method 'onclick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second call finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_title_txt = null;
    target.setting_recycler = null;

    // Removing the listener stops later clicks from reaching a fragment whose views were cleared.
    backView.setOnClickListener(null);
    backView = null;
  }
}
