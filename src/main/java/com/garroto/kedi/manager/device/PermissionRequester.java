/*
 * Requests runtime permissions for an Activity, singly or as an array, and reports outcomes to a
 * nullable list of PermissionCallback listeners, with an always flag passed per request. It also
 * offers a rationale check, cancellation, denied and settings dialogs, and onPermissionGranted and
 * onPermissionDenied entry points.
 */
package com.garroto.kedi.manager.device;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Permission requester interface
 */
public interface PermissionRequester {
    void requestPermission(@NonNull Activity activity, String permission, @Nullable List<PermissionCallback> callback, boolean always);

    void requestPermissions(@NonNull Activity activity, String[] permissions, @Nullable List<PermissionCallback> callback, boolean always);

    boolean shouldShowRationale(@NonNull Activity activity);

    void cancelRequest();

    void showDeniedDialog(Activity activity, String title);

    void showSettingsDialog();

    void onPermissionGranted();

    void onPermissionDenied();
}
