package com.garroto.kedi.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;

import com.garroto.kedi.manager.Application;

/**
 * Short toasts from anywhere, on the application context.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(String message) {
        Toast.makeText(Application.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int res) {
        showToast(Application.getInstance().getString(res));
    }
}
