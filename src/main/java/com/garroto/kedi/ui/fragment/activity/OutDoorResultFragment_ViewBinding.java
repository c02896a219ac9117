/*
 * Extends the tab-fragment binding: it lets the base bind its views first, then finds the title
 * text, share icon, tab layout and back image. Clicks on the icon and the back image go to the
 * fragment's onClick. Unbind clears the fields, removes both listeners, and only then releases the
 * base bindings.
 */
package com.garroto.kedi.ui.fragment.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.garroto.kedi.R;
import com.garroto.kedi.common.fragment.TabFragment_ViewBinding;

public final class OutDoorResultFragment_ViewBinding extends TabFragment_ViewBinding {
  private OutDoorResultFragment target;

  /**
   * The two click targets are kept so that unbind can remove their listeners.
   */
  private View viewBackTitleIcon;

  private View viewBackTitleImg;

  @UiThread
  public OutDoorResultFragment_ViewBinding(OutDoorResultFragment target, View source) {
    super(target, source);

    this.target = target;

    target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
    View view;
    // The icon is both a field and a click target, so it is looked up once and then cast for the
    // field.
    view = Utils.findRequiredView(source, R.id.back_title_icon, "field 'back_title_icon' and method 'onClick'");
    target.back_title_icon = Utils.castView(view, R.id.back_title_icon, "field 'back_title_icon'", AppCompatImageView.class);
    viewBackTitleIcon = view;
    // ButterKnife's debouncing listener ignores a second click that comes too quickly after the
    // first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    // The back image is only a click target and has no field on the fragment.
    view = Utils.findRequiredView(source, R.id.back_title_img, "method 'onClick'");
    viewBackTitleImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    OutDoorResultFragment target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_title_txt = null;
    target.back_title_icon = null;
    target.tab_layout = null;

    viewBackTitleIcon.setOnClickListener(null);
    viewBackTitleIcon = null;
    viewBackTitleImg.setOnClickListener(null);
    viewBackTitleImg = null;

    // Called last, so the base bindings are released after this class has cleared its own.
    super.unbind();
  }
}
