/*
 * Wires GuidePermissionDialog's three view fields and the button's click handler from a root view,
 * and undoes that wiring in unbind. The one-argument constructor uses the dialog window's decor
 * view as the root, so the content view must already be set. Each lookup throws if the id is
 * missing or the view has the wrong type. The button's listener ignores rapid repeated clicks
 * before calling the dialog's onClick.
 */
package com.garroto.kedi.ui.widget.dialog;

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

public class GuidePermissionDialog_ViewBinding implements Unbinder {
  private GuidePermissionDialog target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View nextButtonView;

  @UiThread
  public GuidePermissionDialog_ViewBinding(GuidePermissionDialog confirmDeleteFriendDialog) {
    this(confirmDeleteFriendDialog, confirmDeleteFriendDialog.getWindow().getDecorView());
  }

  @UiThread
  public GuidePermissionDialog_ViewBinding(GuidePermissionDialog target, View source) {
    this.target = target;

    target.guide_permission_img = Utils.findRequiredViewAsType(source, R.id.guide_permission_img, "field 'guide_permission_img'", AppCompatImageView.class);
    target.guide_permission_des = Utils.findRequiredViewAsType(source, R.id.guide_permission_des, "field 'guide_permission_des'", AppCompatTextView.class);
    // One lookup serves both the field and the click listener, and the description string names
    // both uses in any missing-view error.
    View view = Utils.findRequiredView(source, R.id.guide_permission_next, "field 'guide_permission_next' and method 'onClick'");
    target.guide_permission_next = Utils.castView(view, R.id.guide_permission_next, "field 'guide_permission_next'", AppCompatButton.class);
    nextButtonView = view;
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
    GuidePermissionDialog target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guide_permission_img = null;
    target.guide_permission_des = null;
    target.guide_permission_next = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
