/*
 * Binds the single text field of ProgressDialog to its layout view and clears it on unbind.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public final class ProgressDialog_ViewBinding implements Unbinder {
  private ProgressDialog target;

  @UiThread
  public ProgressDialog_ViewBinding(ProgressDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgressDialog_ViewBinding(ProgressDialog target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or if the view is not an AppCompatTextView.
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.dialog_content_acb, "field 'mContentTv'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ProgressDialog target = this.target;
    // Calling unbind twice fails here rather than clearing a field that is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTv = null;
  }
}
