/*
 * Connects the fragment's annotated view fields to views found by id in the given layout. Clicks
 * on the back image, the restart text and the cancel text are routed to the fragment's onclick.
 * The constructor does the binding and keeps the three clickable views so that unbind can later
 * detach their listeners and clear every field. unbind may run only once.
 */
package com.garroto.kedi.ui.fragment.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;
import com.garroto.kedi.ui.widget.RippleView;

public class DeviceConnectFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the bindings as cleared.
   */
  private DeviceConnectFragment target;

  /**
   * Kept only so that unbind can remove the click listener.
   */
  private View backTitleImgView;

  private View restartScanTxtView;

  private View cancelScanTxtView;

  @UiThread
  public DeviceConnectFragment_ViewBinding(final DeviceConnectFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the message string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.back_title_img, "field 'back_title_img' and method 'onclick'");
    target.back_title_img = Utils.castView(view, R.id.back_title_img, "field 'back_title_img'", AppCompatImageView.class);
    backTitleImgView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    // findRequiredViewAsType finds the view and checks its type, and fails with the given
    // description if either step fails.
    target.deviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.deviceRecyclerView, "field 'deviceRecyclerView'", RecyclerView.class);
    target.scan_txt = Utils.findRequiredViewAsType(source, R.id.scan_txt, "field 'scan_txt'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.restart_scan_txt, "field 'restart_scan_txt' and method 'onclick'");
    target.restart_scan_txt = Utils.castView(view, R.id.restart_scan_txt, "field 'restart_scan_txt'", AppCompatTextView.class);
    restartScanTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_scan_txt, "field 'cancel_scan_txt' and method 'onclick'");
    target.cancel_scan_txt = Utils.castView(view, R.id.cancel_scan_txt, "field 'cancel_scan_txt'", AppCompatTextView.class);
    cancelScanTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclick(v);
      }
    });
    target.scan_relativeLayout = Utils.findRequiredViewAsType(source, R.id.scan_relativeLayout, "field 'scan_relativeLayout'", RelativeLayout.class);
    target.scan_img = Utils.findRequiredViewAsType(source, R.id.scan_img, "field 'scan_img'", ImageView.class);
    target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
    target.rippleView = Utils.findRequiredViewAsType(source, R.id.rippleView, "field 'rippleView'", RippleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceConnectFragment target = this.target;
    // A second call throws instead of clearing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its views; the fragment's null checks on
    // scan_relativeLayout and scan_txt depend on this.
    target.back_title_img = null;
    target.deviceRecyclerView = null;
    target.scan_txt = null;
    target.restart_scan_txt = null;
    target.cancel_scan_txt = null;
    target.scan_relativeLayout = null;
    target.scan_img = null;
    target.back_title_txt = null;
    target.rippleView = null;

    // Listeners are removed so that the views no longer call into the fragment.
    backTitleImgView.setOnClickListener(null);
    backTitleImgView = null;
    restartScanTxtView.setOnClickListener(null);
    restartScanTxtView = null;
    cancelScanTxtView.setOnClickListener(null);
    cancelScanTxtView = null;
  }
}
