/*
 * Binds seven ShareFragment view fields by id and sends clicks on the back arrow and the Facebook
 * share button to ShareFragment.onClick, matching that method's @OnClick ids. unbind clears the
 * fields and listeners, and throws IllegalStateException if it is called a second time.
 */
package com.garroto.kedi.ui.fragment.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public final class ShareFragment_ViewBinding implements Unbinder {
  private ShareFragment target;

  /**
   * ShareFragment has no field for back_title_img, so this is the only reference kept for
   * detaching its listener in unbind.
   */
  private View backTitleImgView;

  private View shareFacebookView;

  @UiThread
  public ShareFragment_ViewBinding(final ShareFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the field, if the layout lacks the
    // id or the view's class differs.
    target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
    target.sport_share_rv = Utils.findRequiredViewAsType(source, R.id.sport_share_rv, "field 'sport_share_rv'", RecyclerView.class);
    target.sport_share_day = Utils.findRequiredViewAsType(source, R.id.sport_share_day, "field 'sport_share_day'", AppCompatTextView.class);
    target.sport_share_distance = Utils.findRequiredViewAsType(source, R.id.sport_share_distance, "field 'sport_share_distance'", AppCompatTextView.class);
    target.share_avatar = Utils.findRequiredViewAsType(source, R.id.share_avatar, "field 'share_avatar'", AppCompatImageView.class);
    target.share_img = Utils.findRequiredViewAsType(source, R.id.share_img, "field 'share_img'", AppCompatImageView.class);
    target.sport_share_distance_unit = Utils.findRequiredViewAsType(source, R.id.sport_share_distance_unit, "field 'sport_share_distance_unit'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.back_title_img, "method 'onClick'");
    backTitleImgView = view;
    // A click arriving before the main thread re-enables clicks after the last one is dropped. The
    // clicked view goes to target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_facebook, "method 'onClick'");
    shareFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so any later unbind fails the check above.
    this.target = null;

    target.back_title_txt = null;
    target.sport_share_rv = null;
    target.sport_share_day = null;
    target.sport_share_distance = null;
    target.share_avatar = null;
    target.share_img = null;
    target.sport_share_distance_unit = null;

    // The listeners capture target, so detaching them removes the views' hold on the fragment.
    backTitleImgView.setOnClickListener(null);
    backTitleImgView = null;
    shareFacebookView.setOnClickListener(null);
    shareFacebookView = null;
  }
}
