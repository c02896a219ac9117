/*
 * Binds NamePlanDialog's input field and confirm button, and routes clicks on the confirm and
 * cancel buttons to the dialog's onClick with rapid repeated clicks dropped. The one-argument
 * constructor searches the dialog window's decor view, so the content must be set first. unbind
 * clears the fields and both listeners, and throws if called again.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public class NamePlanDialog_ViewBinding implements Unbinder {
  private NamePlanDialog target;

  private View confirmView;
  private View cancelView;

  @UiThread
  public NamePlanDialog_ViewBinding(NamePlanDialog namePlanDialog) {
    this(namePlanDialog, namePlanDialog.getWindow().getDecorView());
  }

  @UiThread
  public NamePlanDialog_ViewBinding(NamePlanDialog target, View source) {
    this.target = target;

    target.dialog_plan_value = Utils.findRequiredViewAsType(source, R.id.dialog_plan_value, "field 'dialog_plan_value'", AppCompatEditText.class);
    // The confirm view is both a field and a click target, so one lookup feeds both, and its error
    // text names both uses.
    View view = Utils.findRequiredView(source, R.id.dialog_confirm_acb, "field 'dialog_confirm_acb' and method 'onClick'");
    target.dialog_confirm_acb = Utils.castView(view, R.id.dialog_confirm_acb, "field 'dialog_confirm_acb'", AppCompatTextView.class);
    confirmView = view;
    // Attaching this listener makes the confirm view clickable, and the dialog's validation setup
    // turns that off again afterwards.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // Cancel has no field on the dialog and is kept here only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.dialog_cancel_acb, "method 'onClick'");
    cancelView = view;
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
    NamePlanDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialog_plan_value = null;
    target.dialog_confirm_acb = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
