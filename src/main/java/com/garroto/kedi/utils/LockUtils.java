package com.garroto.kedi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows a full-screen overlay view through the window manager. The locked flag keeps the view from
 * being added or removed twice.
 */
public class LockUtils {

	private static LockUtils instance;

	private View lockView;

	private WindowManager windowManager;

	private WindowManager.LayoutParams layoutParams;

	private Context context;

	private boolean locked;

	public LockUtils(Context context) {
		this.context = context;
		initLayoutParams();
	}

	/**
	 * The first context passed is kept for the lifetime of the singleton, and later contexts are
	 * ignored.
	 */
	public synchronized static LockUtils getInstance(Context context) {
		if (instance == null) {
			instance = new LockUtils(context);
		}
		return instance;
	}

	@SuppressLint("WrongConstant")
	private void initLayoutParams() {
		locked = false;
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

		layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
	}

	public synchronized void lock() {
		// locked becomes true even when no view is set. A view set afterwards is not added until
		// unlock and lock run again.
		if (lockView != null && !locked) {
			windowManager.addView(lockView, layoutParams);
		}
		locked = true;
	}

	public synchronized void setLockView(View lockView) {
		this.lockView = lockView;
	}

	public synchronized void unlock() {
		if (windowManager != null && locked) {
			windowManager.removeView(lockView);
		}
		locked = false;
	}

	public synchronized void updateLayout() {
		// Layout updates apply only while the view is shown.
		if (lockView != null && locked) {
			windowManager.updateViewLayout(lockView, layoutParams);
		}
	}

}
