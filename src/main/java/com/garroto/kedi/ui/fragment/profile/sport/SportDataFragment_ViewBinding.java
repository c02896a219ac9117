/*
 * Connects SportDataFragment's annotated views to its layout and routes clicks on the back image
 * to onclick through Butterknife's debouncing listener, which filters rapid repeat clicks. The
 * clicked view is kept in backTitleImgView so unbind can remove the listener. unbind then nulls
 * every field, and a second call throws.
 */
package com.garroto.kedi.ui.fragment.profile.sport;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.garroto.kedi.R;
import com.garroto.kedi.ui.widget.MyViewPager;

public class SportDataFragment_ViewBinding implements Unbinder {
  private SportDataFragment target;

  private View backTitleImgView;

  @UiThread
  public SportDataFragment_ViewBinding(SportDataFragment target, View source) {
    this.target = target;

    target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
    target.back_title_layout = Utils.findRequiredViewAsType(source, R.id.back_title_layout, "field 'back_title_layout'", FrameLayout.class);
    // One lookup serves both the field and the click handler, which is why its description names
    // both.
    View view = Utils.findRequiredView(source, R.id.back_title_img, "field 'back_title_img' and method 'onclick'");
    target.back_title_img = Utils.castView(view, R.id.back_title_img, "field 'back_title_img'", AppCompatImageView.class);
    backTitleImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onclick(clickView);
      }
    });
    target.dataTabs = Utils.findRequiredViewAsType(source, R.id.all_sport_tab, "field 'dataTabs'", SlidingTabLayout.class);
    target.myViewPager = Utils.findRequiredViewAsType(source, R.id.all_sport_viewpager, "field 'myViewPager'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportDataFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_title_txt = null;
    target.back_title_layout = null;
    target.back_title_img = null;
    target.dataTabs = null;
    target.myViewPager = null;

    // Removing the listener drops its captured reference to the target fragment.
    backTitleImgView.setOnClickListener(null);
    backTitleImgView = null;
  }
}
