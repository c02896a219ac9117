/*
 * Binds AboutFragment's title and version text views from the inflated layout. It sends clicks on
 * the back image to the fragment's onClick, and unbind clears the fields and that listener once.
 */
package com.garroto.kedi.ui.fragment.profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * The back image is held only here, since the fragment has no field for it. unbind needs it to
   * remove the listener.
   */
  private View viewBackTitleImg;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or of a different type.
    target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
    target.about_version = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'about_version'", AppCompatTextView.class);
    // The error text names only the method, because this view is bound to no field.
    view = Utils.findRequiredView(source, R.id.back_title_img, "method 'onClick'");
    viewBackTitleImg = view;
    // Debouncing drops a click that quickly follows another, so pop is not called twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // Calling unbind a second time throws instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back_title_txt = null;
    target.about_version = null;

    // Removing the listener drops the view's reference to the fragment held through the click
    // callback.
    viewBackTitleImg.setOnClickListener(null);
    viewBackTitleImg = null;
  }
}
