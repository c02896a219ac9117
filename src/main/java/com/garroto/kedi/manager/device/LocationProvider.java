/*
 * Wraps device location access. init binds an Activity, isInitialized and isGranted report
 * readiness, and requestLocationPermission and openLocationSettings take the user to grant access
 * or change settings. Both lookup methods need fine and coarse location permission and return a
 * nullable Pair of doubles. getLocalizedLocation also takes a Locale.
 */
package com.garroto.kedi.manager.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import java.util.Locale;

/**
 * Location provider interface
 */
public interface LocationProvider {
   void requestLocationPermission(@NonNull Activity activity);

    @Nullable
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    Pair<Double, Double> getLastLocation(@NonNull Context context);

    boolean isGpsEnabled();

    @Nullable
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    Pair<Double, Double> getLocalizedLocation(@NonNull Context context, @NonNull Locale locale);

    boolean isGranted();

    void init(@NonNull Activity activity);

    boolean isInitialized();

    void openLocationSettings(@NonNull Activity activity);
}
