/*
 * Wires the three view fields of PermissionTipsDialog and routes clicks on its confirm button and
 * close control to the dialog's onClick. The constructor looks everything up in the window's decor
 * view and keeps references to the two clickable views. Later, unbind detaches their listeners and
 * nulls the fields.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public class PermissionTipsDialog_ViewBinding implements Unbinder {
  private PermissionTipsDialog target;

  private View dialogTipsAcbView;

  private View dialogTipsCloseView;

  @UiThread
  public PermissionTipsDialog_ViewBinding(PermissionTipsDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionTipsDialog_ViewBinding(final PermissionTipsDialog target, View source) {
    this.target = target;

    View view;
    target.dialog_tips_content = Utils.findRequiredViewAsType(source, R.id.dialog_tips_content, "field 'dialog_tips_content'", AppCompatTextView.class);
    target.dialog_tips_title = Utils.findRequiredViewAsType(source, R.id.dialog_tips_title, "field 'dialog_tips_title'", AppCompatTextView.class);
    // The confirm button is both a field and a click source, so it is found once, cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.dialog_tips_acb, "field 'dialog_tips_acb' and method 'onClick'");
    target.dialog_tips_acb = Utils.castView(view, R.id.dialog_tips_acb, "field 'dialog_tips_acb'", AppCompatButton.class);
    dialogTipsAcbView = view;
    // DebouncingOnClickListener filters quick repeat taps, so a double tap does not call onClick,
    // and with it dismiss, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The close control has no field. Only its listener is set, and the view is kept so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.dialog_tips_close, "method 'onClick'");
    dialogTipsCloseView = view;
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
    PermissionTipsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_tips_content = null;
    target.dialog_tips_title = null;
    target.dialog_tips_acb = null;

    dialogTipsAcbView.setOnClickListener(null);
    dialogTipsAcbView = null;
    dialogTipsCloseView.setOnClickListener(null);
    dialogTipsCloseView = null;
  }
}
