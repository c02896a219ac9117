/*
 * Binds the views of the outdoor share layout to the fields of an OutDoorShareFragment and routes
 * clicks on seven views to its onClick method. The constructor looks up each view under the given
 * source view, casts it to the field's type, and keeps each clicked view in a private field.
 * unbind later walks the same set to null the fragment's fields and detach the listeners. unbind
 * may run only once per binding, because a second call finds target already null and throws.
 */
package com.garroto.kedi.ui.fragment.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.garroto.kedi.R;
import com.garroto.kedi.ui.widget.ScaleImageView;

public final class OutDoorShareFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can clear the fragment's fields; the first unbind sets it to null, which
   * is how a second call is detected.
   */
  private OutDoorShareFragment target;

  /**
   * These click-view fields keep a reference to each view that was given a listener. The share
   * buttons are not stored on the fragment, so without these references unbind could not detach
   * them.
   */
  private View backTitleImgView;

  private View sportShareWxView;

  private View sportShareMomentView;

  private View sportShareQqView;

  private View sportShareZoneView;

  private View sportShareWbView;

  private View sportShareUploadView;

  @UiThread
  public OutDoorShareFragment_ViewBinding(final OutDoorShareFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted description, if the
    // id is absent from source or the view is not of the given class. A layout missing any of
    // these ids therefore fails here, not later through a null field.
    target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
    // back_title_img is both a field and a click target, so it is looked up once as a plain View,
    // cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.back_title_img, "field 'back_title_img' and method 'onClick'");
    target.back_title_img = Utils.castView(view, R.id.back_title_img, "field 'back_title_img'", AppCompatImageView.class);
    backTitleImgView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
    // clicking after the previous one. Every listener here forwards the clicked view to the same
    // target.onClick, so that one handler receives the view and its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sport_share_name = Utils.findRequiredViewAsType(source, R.id.sport_share_name, "field 'sport_share_name'", AppCompatTextView.class);
    target.sport_share_finish_time = Utils.findRequiredViewAsType(source, R.id.sport_share_finish_time, "field 'sport_share_finish_time'", AppCompatTextView.class);
    target.sport_share_avatar = Utils.findRequiredViewAsType(source, R.id.sport_share_avatar, "field 'sport_share_avatar'", AppCompatImageView.class);
    target.sport_share_dis_value = Utils.findRequiredViewAsType(source, R.id.sport_share_dis_value, "field 'sport_share_dis_value'", AppCompatTextView.class);
    target.sport_share_time_value = Utils.findRequiredViewAsType(source, R.id.sport_share_time_value, "field 'sport_share_time_value'", AppCompatTextView.class);
    target.sport_share_pace_value = Utils.findRequiredViewAsType(source, R.id.sport_share_pace_value, "field 'sport_share_pace_value'", AppCompatTextView.class);
    target.sport_share_calories_value = Utils.findRequiredViewAsType(source, R.id.sport_share_calories_value, "field 'sport_share_calories_value'", AppCompatTextView.class);
    target.sport_share_hr_value = Utils.findRequiredViewAsType(source, R.id.sport_share_hr_value, "field 'sport_share_hr_value'", AppCompatTextView.class);
    target.sport_share_map_view = Utils.findRequiredViewAsType(source, R.id.sport_share_map_view, "field 'sport_share_map_view'", MapView.class);
    target.share_img = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'share_img'", ImageView.class);
    target.sport_share_arrow = Utils.findRequiredViewAsType(source, R.id.sport_share_arrow, "field 'sport_share_arrow'", AppCompatImageView.class);
    target.sport_share_scroll_bg = Utils.findRequiredViewAsType(source, R.id.sport_share_scroll_bg, "field 'sport_share_scroll_bg'", AppCompatImageView.class);
    target.sport_share_scroll = Utils.findRequiredViewAsType(source, R.id.sport_share_scroll, "field 'sport_share_scroll'", ScrollView.class);
    target.map_img = Utils.findRequiredViewAsType(source, R.id.map_img, "field 'map_img'", ScaleImageView.class);
    // No class argument is given, so this field receives the view as a plain View with no cast
    // check.
    target.layout_out_door_share = Utils.findRequiredView(source, R.id.layout_out_door_share, "field 'layout_out_door_share'");
    target.share_bottom = Utils.findRequiredViewAsType(source, R.id.share_bottom, "field 'share_bottom'", ConstraintLayout.class);
    // The six share buttons from here on are method-only bindings: the fragment gets no field for
    // them, only their clicks, and the local field is the one reference unbind uses.
    view = Utils.findRequiredView(source, R.id.sport_share_wx, "method 'onClick'");
    sportShareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sport_share_moment, "method 'onClick'");
    sportShareMomentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sport_share_qq, "method 'onClick'");
    sportShareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sport_share_zone, "method 'onClick'");
    sportShareZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sport_share_wb, "method 'onClick'");
    sportShareWbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sport_share_upload, "method 'onClick'");
    sportShareUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OutDoorShareFragment target = this.target;
    // Because target is nulled right after this check, a repeated unbind throws here instead of
    // touching the views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment outlive its view hierarchy without holding the old
    // views.
    target.back_title_txt = null;
    target.back_title_img = null;
    target.sport_share_name = null;
    target.sport_share_finish_time = null;
    target.sport_share_avatar = null;
    target.sport_share_dis_value = null;
    target.sport_share_time_value = null;
    target.sport_share_pace_value = null;
    target.sport_share_calories_value = null;
    target.sport_share_hr_value = null;
    target.sport_share_map_view = null;
    target.share_img = null;
    target.sport_share_arrow = null;
    target.sport_share_scroll_bg = null;
    target.sport_share_scroll = null;
    target.map_img = null;
    target.layout_out_door_share = null;
    target.share_bottom = null;

    // Each listener's closure captures the fragment, so removing the listener breaks the reference
    // from the view back to the fragment before the view field itself is dropped.
    backTitleImgView.setOnClickListener(null);
    backTitleImgView = null;
    sportShareWxView.setOnClickListener(null);
    sportShareWxView = null;
    sportShareMomentView.setOnClickListener(null);
    sportShareMomentView = null;
    sportShareQqView.setOnClickListener(null);
    sportShareQqView = null;
    sportShareZoneView.setOnClickListener(null);
    sportShareZoneView = null;
    sportShareWbView.setOnClickListener(null);
    sportShareWbView = null;
    sportShareUploadView.setOnClickListener(null);
    sportShareUploadView = null;
  }
}
