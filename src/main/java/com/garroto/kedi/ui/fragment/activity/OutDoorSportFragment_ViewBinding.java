/*
 * Binds nine OutDoorSportFragment fields to views in its layout and sends clicks on the
 * quick_start_root and out_door_heart_root views to the fragment's onClick. The constructor does
 * the lookups and the listener setup, and unbind reverses both. unbind can run once only and
 * throws if the binding was already cleared.
 */
package com.garroto.kedi.ui.fragment.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.TextureMapView;
import com.garroto.kedi.R;

public final class OutDoorSportFragment_ViewBinding implements Unbinder {
  private OutDoorSportFragment target;

  /**
   * The two clickable roots are method-only bindings, kept here only so unbind can remove their
   * listeners.
   */
  private View quickStartRootView;

  private View outDoorHeartRootView;

  @UiThread
  public OutDoorSportFragment_ViewBinding(final OutDoorSportFragment target, View source) {
    this.target = target;

    View view;
    target.outDoorSingle = Utils.findRequiredViewAsType(source, R.id.outDoorSingle, "field 'outDoorSingle'", AppCompatImageView.class);
    target.outDoorSingleTips = Utils.findRequiredViewAsType(source, R.id.outDoorSingleTips, "field 'outDoorSingleTips'", AppCompatTextView.class);
    target.sport_total_distance = Utils.findRequiredViewAsType(source, R.id.sport_total_distance, "field 'sport_total_distance'", AppCompatTextView.class);
    target.out_door_heart = Utils.findRequiredViewAsType(source, R.id.out_door_heart, "field 'out_door_heart'", AppCompatTextView.class);
    target.out_door_heart_img = Utils.findRequiredViewAsType(source, R.id.out_door_heart_img, "field 'out_door_heart_img'", AppCompatImageView.class);
    target.out_door_heart_value = Utils.findRequiredViewAsType(source, R.id.out_door_heart_value, "field 'out_door_heart_value'", AppCompatTextView.class);
    target.sport_start = Utils.findRequiredViewAsType(source, R.id.sport_start, "field 'sport_start'", AppCompatImageView.class);
    target.out_door_heart_add_img = Utils.findRequiredViewAsType(source, R.id.out_door_heart_add_img, "field 'out_door_heart_add_img'", AppCompatImageView.class);
    // The id and the field name differ: the field map_view is filled from the layout id mMapView,
    // so the layout must carry that id or this required lookup throws IllegalStateException.
    target.map_view = Utils.findRequiredViewAsType(source, R.id.mMapView, "field 'map_view'", TextureMapView.class);
    view = Utils.findRequiredView(source, R.id.quick_start_root, "method 'onClick'");
    quickStartRootView = view;
    // Both listeners drop rapid repeat clicks until the main thread re-enables clicking, and pass
    // the clicked view to the one target.onClick handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.out_door_heart_root, "method 'onClick'");
    outDoorHeartRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OutDoorSportFragment target = this.target;
    // target is nulled right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outDoorSingle = null;
    target.outDoorSingleTips = null;
    target.sport_total_distance = null;
    target.out_door_heart = null;
    target.out_door_heart_img = null;
    target.out_door_heart_value = null;
    target.sport_start = null;
    target.out_door_heart_add_img = null;
    target.map_view = null;

    // Removing the listeners drops the views' references to the captured fragment.
    quickStartRootView.setOnClickListener(null);
    quickStartRootView = null;
    outDoorHeartRootView.setOnClickListener(null);
    outDoorHeartRootView = null;
  }
}
