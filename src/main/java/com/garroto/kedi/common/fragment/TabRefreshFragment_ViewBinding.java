/*
 * Extends the refresh binding so it also binds TabRefreshFragment's tab layout and view pager, and
 * clears all three views on unbind.
 */
package com.garroto.kedi.common.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garroto.kedi.R;

public class TabRefreshFragment_ViewBinding extends RefreshFragment_ViewBinding {
  private TabRefreshFragment target;

  @UiThread
  public TabRefreshFragment_ViewBinding(TabRefreshFragment target, View source) {
    // The superclass binds the refresh layout first. This class keeps its own target reference
    // alongside the superclass one.
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TabRefreshFragment target = this.target;
    // A second unbind throws here, before the superclass check is ever reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // Clears the refresh layout and the superclass target last.
    super.unbind();
  }
}
