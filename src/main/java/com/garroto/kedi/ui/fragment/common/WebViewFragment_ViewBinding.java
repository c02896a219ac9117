/*
 * Binds WebViewFragment's WebView, progress bar, title text and back icon into its fields, and
 * routes clicks on the back icon to onClick. unbind nulls those fields and removes the click
 * listener, and calling it a second time throws.
 */
package com.garroto.kedi.ui.fragment.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garroto.kedi.R;

public final class WebViewFragment_ViewBinding implements Unbinder
{
  private WebViewFragment target;
  
  private View viewBackTitleImg;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.web_view_progress_bar = Utils.findRequiredViewAsType(source, R.id.web_view_progress_bar, "field 'web_view_progress_bar'", ProgressBar.class);
    target.back_title_txt = Utils.findRequiredViewAsType(source, R.id.back_title_txt, "field 'back_title_txt'", AppCompatTextView.class);
    // The back icon is the only view that is both a field and a click target, so it alone is kept
    // in viewBackTitleImg for unbind.
    View view = Utils.findRequiredView(source, R.id.back_title_img, "field 'back_title_img' and method 'onClick'");
    target.back_title_img = Utils.castView(view, R.id.back_title_img, "field 'back_title_img'", AppCompatImageView.class);
    viewBackTitleImg = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    // A null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are null. shouldOverrideUrlLoading and
    // onProgressChanged check for that before touching them.
    target.web_view = null;
    target.web_view_progress_bar = null;
    target.back_title_txt = null;
    target.back_title_img = null;

    // The listener is detached so the icon no longer holds a reference to the fragment through its
    // click handler.
    viewBackTitleImg.setOnClickListener(null);
    viewBackTitleImg = null;
  }
}
