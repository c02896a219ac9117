/*
 * Connects SetWeightFragment to its inflated layout. The constructor finds each annotated view by
 * id, casts it into the fragment's matching field, and sends clicks on cancel and confirm to the
 * fragment's onClick. unbind nulls those fields and detaches the listeners, and it is allowed only
 * once per binding.
 */
package com.garroto.kedi.ui.fragment.profile.common;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;
import com.garroto.kedi.ui.widget.RulerView;

public class SetWeightFragment_ViewBinding implements Unbinder {
  private SetWeightFragment target;

  /**
   * Held so that unbind can clear the cancel view's listener without going through the fragment.
   */
  private View cancelView;

  private View confirmView;

  @UiThread
  public SetWeightFragment_ViewBinding(final SetWeightFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes findRequiredViewAsType throw, and the quoted
    // field name appears in the message.
    target.rulerView = Utils.findRequiredViewAsType(source, R.id.view_ruler, "field 'rulerView'", RulerView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_tile, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    cancelView = view;
    // The debouncing wrapper drops rapid repeat taps, so one quick double tap triggers a single
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tv_confirm' and method 'onClick'");
    target.tv_confirm = Utils.castView(view, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fragment_set_weight = Utils.findRequiredViewAsType(source, R.id.fragment_set_weight, "field 'fragment_set_weight'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetWeightFragment target = this.target;
    // Calling unbind twice throws; clearing target first is what marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rulerView = null;
    target.tvValue = null;
    target.tvUnit = null;
    target.tvTitle = null;
    target.tv_cancel = null;
    target.tv_confirm = null;
    target.fragment_set_weight = null;

    // Detaching the listeners breaks the link from the views back to the fragment through the
    // anonymous click classes.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
