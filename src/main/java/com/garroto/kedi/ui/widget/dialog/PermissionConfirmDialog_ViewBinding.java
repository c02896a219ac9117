/*
 * Connects the five annotated fields of PermissionConfirmDialog to the views in its layout, and
 * clears them again on unbind. The one-argument constructor searches the dialog window's decor
 * view, so the content view must already be set. The dialog's constructor does this before it
 * calls ButterKnife.bind.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public class PermissionConfirmDialog_ViewBinding implements Unbinder {
  private PermissionConfirmDialog target;

  @UiThread
  public PermissionConfirmDialog_ViewBinding(PermissionConfirmDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionConfirmDialog_ViewBinding(PermissionConfirmDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the stated
    // class. The quoted text names the field in that error.
    target.permission_txt = Utils.findRequiredViewAsType(source, R.id.permission_txt, "field 'permission_txt'", AppCompatTextView.class);
    target.permission_cancel = Utils.findRequiredViewAsType(source, R.id.permission_cancel, "field 'permission_cancel'", AppCompatTextView.class);
    target.permission_confirm = Utils.findRequiredViewAsType(source, R.id.permission_confirm, "field 'permission_confirm'", AppCompatTextView.class);
    target.permission_list = Utils.findRequiredViewAsType(source, R.id.permission_list, "field 'permission_list'", RecyclerView.class);
    target.permission_checkbox = Utils.findRequiredViewAsType(source, R.id.permission_checkbox, "field 'permission_checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionConfirmDialog target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permission_txt = null;
    target.permission_cancel = null;
    target.permission_confirm = null;
    target.permission_list = null;
    target.permission_checkbox = null;
  }
}
