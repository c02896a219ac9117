/*
 * Wires GuideFragment's views for ButterKnife. The constructor looks up the pager, the indicator
 * and both labels in the inflated layout, stores them in the fragment's fields, and routes clicks
 * on both labels to onclick. unbind reverses this by nulling the fields and removing the
 * listeners, and it may succeed only once per binding.
 */
package com.garroto.kedi.ui.fragment.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;
import com.garroto.kedi.ui.widget.MyIndicator;

public class GuideFragment_ViewBinding implements Unbinder
{
  private GuideFragment target;
  
  private View viewGuideSkips;
  
  private View viewGuideStart;

  @UiThread
  public GuideFragment_ViewBinding(GuideFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.guide_view_pager, "field 'viewPager'", ViewPager2.class);
    // The clickable views are also kept in this object's own fields, so unbind can still reach
    // them to detach listeners after the fragment's fields are nulled.
    View view = Utils.findRequiredView(source, R.id.guideSkips, "field 'guideSkips' and method 'onclick'");
    target.guideSkips = Utils.castView(view, R.id.guideSkips, "field 'guideSkips'", AppCompatTextView.class);
    viewGuideSkips = view;
    // DebouncingOnClickListener filters clicks that arrive in quick succession before passing them
    // to onclick, so a fast double tap on skip or start does not run the navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onclick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.guideStart, "field 'guideStart' and method 'onclick'");
    target.guideStart = Utils.castView(view, R.id.guideStart, "field 'guideStart'", AppCompatTextView.class);
    viewGuideStart = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onclick(v);
      }
    });
    target.guideIndicator = Utils.findRequiredViewAsType(source, R.id.guideIndicator, "field 'guideIndicator'", MyIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFragment target = this.target;
    // A null target marks bindings that were already cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.guideSkips = null;
    target.guideStart = null;
    target.guideIndicator = null;

    // The listeners are removed so the label views no longer hold references to the fragment
    // through their click handlers.
    viewGuideSkips.setOnClickListener(null);
    viewGuideSkips = null;
    viewGuideStart.setOnClickListener(null);
    viewGuideStart = null;
  }
}
