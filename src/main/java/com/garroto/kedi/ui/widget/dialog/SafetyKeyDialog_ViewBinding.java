/*
 * Routes clicks on the hint view of SafetyKeyDialog to its onClick and removes that listener on
 * unbind. The dialog has no bound fields.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public final class SafetyKeyDialog_ViewBinding implements Unbinder {
  private SafetyKeyDialog target;

  private View safetyKeyHintView;

  @UiThread
  public SafetyKeyDialog_ViewBinding(SafetyKeyDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafetyKeyDialog_ViewBinding(final SafetyKeyDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.safety_key_hint, "method 'onClick'");
    safetyKeyHintView = view;
    // The debouncing listener filters rapid repeat taps, so the callback and dismiss run once for
    // a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, so the hint listener is removed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    safetyKeyHintView.setOnClickListener(null);
    safetyKeyHintView = null;
  }
}
