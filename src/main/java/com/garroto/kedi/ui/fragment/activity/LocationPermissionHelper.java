package com.garroto.kedi.ui.fragment.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/** Tells whether location may be used in the background (from Android 10 a separate grant). */
public class LocationPermissionHelper {
    private static final LocationPermissionHelper INSTANCE = new LocationPermissionHelper();

    public static LocationPermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean isBackgroundLocationGranted(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return true;
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
