package com.garroto.kedi.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Status bar colour and icon tint. The activity lays out under the status bar.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * @param dark true for dark status bar icons (on a light background)
     */
    public static void setStatusBarColor(Activity activity, @ColorRes int color, boolean dark) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
        setDarkMode(activity, dark);
    }

    public static void setDarkMode(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
