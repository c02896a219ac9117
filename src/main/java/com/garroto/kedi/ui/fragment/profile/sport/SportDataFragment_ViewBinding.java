package com.garroto.kedi.ui.fragment.profile.sport;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.c_2;
import butterknife.internal.f_2;

import com.flyco.tablayout.SlidingTabLayout;
import com.garroto.kedi.R;
import com.garroto.kedi.ui.widget.MyViewPager;

/**
 * Binds the title bar, tab strip and pager of SportDataFragment, and routes back-image clicks to
 * onclick.
 */
public class SportDataFragment_ViewBinding implements Unbinder {
  private SportDataFragment target;

  private View backTitleImgView;

  @UiThread
  public SportDataFragment_ViewBinding(SportDataFragment target, View source) {
    this.target = target;

    target.back_title_txt = f_2.f(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
    target.back_title_layout = f_2.f(source, R.id.back_title_layout, "field 'back_title_layout'", FrameLayout.class);
    View view = f_2.e(source, R.id.back_title_img, "field 'back_title_img' and method 'onclick'");
    target.back_title_img = f_2.c(view, R.id.back_title_img, "field 'back_title_img'", AppCompatImageView.class);
    // The back view is kept so that unbind can remove its click listener, which holds a reference
    // to the fragment.
    backTitleImgView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View clickView) {
        target.onclick(clickView);
      }
    });
    target.dataTabs = f_2.f(source, R.id.all_sport_tab, "field 'dataTabs'", SlidingTabLayout.class);
    target.myViewPager = f_2.f(source, R.id.all_sport_viewpager, "field 'myViewPager'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SportDataFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_title_txt = null;
    target.back_title_layout = null;
    target.back_title_img = null;
    target.dataTabs = null;
    target.myViewPager = null;

    backTitleImgView.setOnClickListener(null);
    backTitleImgView = null;
  }
}
