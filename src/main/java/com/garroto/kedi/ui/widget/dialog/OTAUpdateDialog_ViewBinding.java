/*
 * Fills OTAUpdateDialog's progress bar, title and percentage fields from a root view and nulls
 * them again in unbind. There are no click handlers, so unbind only clears fields. Each lookup
 * throws if its id is missing or the view has another type, and a second unbind throws too.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public class OTAUpdateDialog_ViewBinding implements Unbinder {
  private OTAUpdateDialog target;

  @UiThread
  public OTAUpdateDialog_ViewBinding(OTAUpdateDialog otaUpdateDialog) {
    // The decor view is the search root, so this must run after the dialog's content view is set.
    this(otaUpdateDialog, otaUpdateDialog.getWindow().getDecorView());
  }

  @UiThread
  public OTAUpdateDialog_ViewBinding(OTAUpdateDialog target, View source) {
    this.target = target;

    target.ota_progress = Utils.findRequiredViewAsType(source, R.id.ota_progress, "field 'ota_progress'", ProgressBar.class);
    target.ota_title = Utils.findRequiredViewAsType(source, R.id.ota_title, "field 'ota_title'", TextView.class);
    target.ota_percentage = Utils.findRequiredViewAsType(source, R.id.ota_percentage, "field 'ota_percentage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OTAUpdateDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ota_progress = null;
    target.ota_title = null;
    target.ota_percentage = null;
  }
}
