/*
 * Shows a web page in a WebView under a back bar. newInstance puts a Parcelable WebViewContext
 * (url, title, optional subtitle and footer) into the arguments. initViews loads context.url,
 * configures the settings and installs two clients. The page client rescales images after each
 * page finishes and loads followed links in the same view, and the chrome client drives the
 * progress bar. Both the hardware back key and the back icon pop the fragment. Teardown destroys
 * the WebView, sets the resource locale to Chinese and runs the optional DismissCallback.
 */
package com.garroto.kedi.ui.fragment.common;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseFragment;

import java.util.Locale;

public final class WebViewFragment extends BaseFragment<WebViewFragment.WebViewContext>
{
	public static final String TAG="WebViewFragment";
	
	@BindView(R.id.back_title_txt)
	AppCompatTextView back_title_txt;
	@BindView(R.id.back_title_img)
	AppCompatImageView back_title_img;
	@BindView(R.id.web_view_progress_bar)
	ProgressBar web_view_progress_bar;
	@BindView(R.id.web_view)
	WebView web_view;
	/**
	 * Optional; while it is null, nobody is notified when the page closes.
	 */
	private DismissCallback callback2;
	
	public static WebViewFragment newInstance(@NonNull WebViewContext context)
	{
		WebViewFragment fragment=new WebViewFragment();
		Bundle args=new Bundle();
		// Stored under the key "context". initViews reads the context field and returns early when
		// it is null.
		args.putParcelable("context",context);
		fragment.setArguments(args);
		return fragment;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews()
	{
		// Without a context, nothing is loaded or configured, and neither the back-key listener
		// nor the title is set.
		if(context==null)
		{
			return;
		}
		web_view.loadUrl(context.url);
		//修改webview的默认设置
		WebSettings settings=web_view.getSettings();
		//支持JS代码
		settings.setJavaScriptEnabled(true);
		// Cached copies are used whenever present, even if expired, and the network is used only
		// when no cached copy exists.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		//页面适应屏幕宽度
		settings.setUseWideViewPort(true);
		// Together with the wide viewport, overview mode zooms the page out so its width fits the
		// screen.
		settings.setLoadWithOverviewMode(true);
		//支持手势放大缩小
		settings.setSupportZoom(true);
		//使用内置缩放，隐藏缩放按钮
		settings.setBuiltInZoomControls(true);
		// Pinch zoom works, but no on-screen zoom buttons are drawn.
		settings.setDisplayZoomControls(false);
		//设置排版
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		//设置 webView 不允许在 https 页面中加载 http 混合内容
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		WebViewClient webViewClient=new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view,url);
				// Runs after every finished page, including pages reached by following links.
				injectImageScaling();
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull WebResourceRequest request)
			{
				if(web_view!=null)
				{
					// Each followed link is loaded into this same view. The null check covers
					// callbacks that arrive after unbind has cleared the field.
					web_view.loadUrl(request.getUrl().toString());
				}
				return false;
			}
		};
		WebChromeClient webChromeClient=new WebChromeClient()
		{
			// Both overrides are empty, so requests to show a custom view, such as full-screen
			// video, are ignored.
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback)
			{
			}
			
			@Override
			public void onHideCustomView()
			{
			}
			
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view,newProgress);
				if(web_view_progress_bar==null)
				{
					return;
				}
				// Values below 100 show the bar at that value, so 40 shows it at 40; a value of
				// 100 hides it.
				if(newProgress!=100)
				{
					web_view_progress_bar.setVisibility(View.VISIBLE);
					web_view_progress_bar.setProgress(newProgress);
				}
				else
				{
					web_view_progress_bar.setVisibility(View.GONE);
				}
			}
		};
		
		web_view.setWebViewClient(webViewClient);
		web_view.setWebChromeClient(webChromeClient);
		
		// The root view takes focus so that its key listener receives the back key.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
		getView().setOnKeyListener((v,keyCode,event) -> onKeyBack(v,keyCode,event));
		back_title_txt.setVisibility(View.VISIBLE);
		back_title_img.setImageResource(R.drawable.ic_back_left_black);
		back_title_txt.setText(context!=null?context.title:"");
	}
	
	private boolean onKeyBack(View view, int keyCode, KeyEvent event)
	{
		// Only the release of BACK closes the page. The listener returns true for every key, so
		// all keys reaching this view are consumed, including the press of BACK.
		if(event.getAction()==KeyEvent.ACTION_UP
				&&keyCode==KeyEvent.KEYCODE_BACK)
		{
			closePage();
		}
		return true;
	}
	
	private void closePage()
	{
		getCallback().pop();
	}
	
	/**
	 * On this path the dismiss callback runs here and is then cleared, so onDestroyView does not
	 * run it again.
	 */
	@OnClick(R.id.back_title_img)
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.back_title_img:
			{
				if(callback2!=null)
				{
					callback2.onDismiss();
					callback2=null;
				}
				closePage();
			}
			break;
		}
	}
	
	private void resetLocale()
	{
		// Updates these Resources' configuration to Locale.CHINESE, keeping the current display
		// metrics.
		Configuration configuration=getResources().getConfiguration();
		configuration.locale=Locale.CHINESE;
		DisplayMetrics dm=getResources().getDisplayMetrics();
		getResources().updateConfiguration(configuration,dm);
	}
	
	@Override
	protected boolean isStatusBarDark()
	{
		// The base result is ignored, so this screen always reports a dark status bar.
		super.isStatusBarDark();
		return true;
	}
	
	public void setDismissCallback(DismissCallback callback)
	{
		this.callback2=callback;
	}
	
	public interface DismissCallback
	{
		void onDismiss();
	}
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_webview;
	}
	
	private void injectImageScaling()
	{
		// The script walks every img element and sets max-width 100% and height auto, so wide
		// images shrink to the view width while keeping their aspect ratio.
		web_view.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++) {var img = objs[i];  img.style.maxWidth = '100%'; img.style.height = 'auto'; }})()");
	}
	
	@Override
	public void onDestroyView()
	{
		web_view.destroy();
		resetLocale();
		// This also covers leaving by the back key or any other pop, paths on which the icon
		// handler never ran.
		if(callback2!=null)
		{
			callback2.onDismiss();
		}
		super.onDestroyView();
	}
	
	public static class WebViewContext extends BaseFragment.FragmentContext
	{
		/**
		 * Rebuilds a context through the protected Parcel constructor. Its reads must follow
		 * writeToParcel's order: base fields first, then url, title, subtitle and footer.
		 */
		public static final Parcelable.Creator<WebViewContext> CREATOR=new Parcelable.Creator<WebViewContext>()
		{
			@Override
			public WebViewContext createFromParcel(Parcel source)
			{
				return new WebViewContext(source);
			}
			
			@Override
			public WebViewContext[] newArray(int size)
			{
				return new WebViewContext[size];
			}
		};
		@NonNull
		private final String url;
		@NonNull
		private final String title;
		@Nullable
		private final String subtitle;
		@Nullable
		private final String footer;
		
		/**
		 * The three-argument form leaves footer null.
		 */
		public WebViewContext(@NonNull String url, @NonNull String title, @Nullable String subtitle)
		{
			this(url,title,subtitle,null);
		}
		
		public WebViewContext(@NonNull String url, @NonNull String title, @Nullable String subtitle, @Nullable String footer)
		{
			this.url=url;
			this.title=title;
			this.subtitle=subtitle;
			this.footer=footer;
		}
		
		@Override
		public int describeContents()
		{
			return 0;
		}
		
		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			super.writeToParcel(dest,flags);
			dest.writeString(this.url);
			dest.writeString(this.title);
			dest.writeString(this.subtitle);
			dest.writeString(this.footer);
		}
		
		protected WebViewContext(Parcel in)
		{
			super(in);
			this.url=in.readString();
			this.title=in.readString();
			this.subtitle=in.readString();
			this.footer=in.readString();
		}
	}
}
