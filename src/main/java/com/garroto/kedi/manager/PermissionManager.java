package com.garroto.kedi.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garroto.kedi.R;
import com.garroto.kedi.manager.device.PermissionCallback;
import com.garroto.kedi.manager.device.PermissionRequester;
import com.garroto.kedi.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests permissions through the activity and keeps the callbacks until BaseActivity reports the
 * result through onPermissionGranted / onPermissionDenied. What is already granted is answered at
 * once.
 */
final class PermissionManager implements PermissionRequester {

    static final int REQUEST_CODE = 1001;

    private final List<PermissionCallback> pending = new ArrayList<>();
    private String[] requested;
    private Activity activity;

    @Override
    public void requestPermission(@NonNull Activity activity, String permission, @Nullable List<PermissionCallback> callback, boolean always) {
        requestPermissions(activity, new String[]{permission}, callback, always);
    }

    @Override
    public void requestPermissions(@NonNull Activity activity, String[] permissions, @Nullable List<PermissionCallback> callback, boolean always) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            answer(callback, true);
            return;
        }
        this.activity = activity;
        if (callback != null) {
            pending.addAll(callback);
        }
        requested = missing.toArray(new String[0]);
        ActivityCompat.requestPermissions(activity, requested, REQUEST_CODE);
    }

    private static void answer(@Nullable List<PermissionCallback> callbacks, boolean granted) {
        if (callbacks == null) {
            return;
        }
        for (PermissionCallback callback : callbacks) {
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
    }

    @Override
    public boolean shouldShowRationale(@NonNull Activity activity) {
        if (requested == null) {
            return false;
        }
        for (String permission : requested) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void cancelRequest() {
        pending.clear();
        requested = null;
    }

    /**
     * A dialog naming the permission whose confirm button opens the app's settings page.
     */
    @Override
    public void showDeniedDialog(Activity activity, String title) {
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.permission_denied_hint, OtherUtils.getPermissionLabel(activity, title)))
                .setPositiveButton(R.string.confirm_text, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(R.string.cancel_text, null)
                .show();
    }

    @Override
    public void showSettingsDialog() {
        if (activity != null && requested != null && requested.length > 0) {
            showDeniedDialog(activity, requested[0]);
        }
    }

    @Override
    public void onPermissionGranted() {
        List<PermissionCallback> callbacks = new ArrayList<>(pending);
        cancelRequest();
        answer(callbacks, true);
    }

    @Override
    public void onPermissionDenied() {
        List<PermissionCallback> callbacks = new ArrayList<>(pending);
        cancelRequest();
        answer(callbacks, false);
    }
}
