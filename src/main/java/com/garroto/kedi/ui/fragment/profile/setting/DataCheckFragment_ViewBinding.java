/*
 * Binds the sport-data screen's recycler, title and empty-state text into a DataCheckFragment's
 * fields and sends back-image clicks to its onclick method. unbind clears those fields and removes
 * the listener. A second unbind throws.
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

public class DataCheckFragment_ViewBinding implements Unbinder {
  private DataCheckFragment target;

  /**
   * Kept only so unbind can detach the click listener from the back image.
   */
  private View backView;

  @UiThread
  public DataCheckFragment_ViewBinding(final DataCheckFragment target, View source) {
    this.target = target;

    View view;
    target.data_check_recycler = Utils.findRequiredViewAsType(source, R.id.data_check_recycler, "field 'data_check_recycler'", RecyclerView.class);
    target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
    target.data_check_no_data = Utils.findRequiredViewAsType(source, R.id.data_check_no_data, "field 'data_check_no_data'", AppCompatTextView.class);
    // The back image fills no field, so it is looked up as a plain view that only gets a listener.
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
    DataCheckFragment target = this.target;
    // A second call finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.data_check_recycler = null;
    target.back_title_txt = null;
    target.data_check_no_data = null;

    // Removing the listener stops later clicks from reaching a fragment whose views were cleared.
    backView.setOnClickListener(null);
    backView = null;
  }
}
