/*
 * Wraps the system LocationManager to check and request location permission, send the user to
 * location settings, and read the device's position as a (latitude, longitude) pair. init asks an
 * Activity for fine and coarse permission, and the getLastLocation path picks an enabled provider,
 * registers a one-shot listener for it and returns that provider's last known fix. The only state
 * kept between calls is the initialized flag and the most recently registered listener.
 */
package com.garroto.kedi.manager;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garroto.kedi.R;
import com.garroto.kedi.manager.device.LocationProvider;
import com.garroto.kedi.utils.LogUtils;

import java.util.List;
import java.util.Locale;

final class LocationServiceImpl implements LocationProvider {

    @NonNull
    private final LocationManager locationManager;
    /**
     * Listener registered by the latest getLocalizedLocation call, kept so the next call can
     * unregister it before registering its own.
     */
    private LocationListener providerListener;
    private final Context appContext;
    /**
     * Set by init whether or not the permission request succeeds.
     */
    private boolean initialized;

    public LocationServiceImpl(Context applicationContext) {
        appContext = applicationContext;
        locationManager = (LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The pair holds latitude first and longitude second.
     */
    @NonNull
    private Pair<Double, Double> toLatLngPair(@Nullable Location value) {
        if (value == null)
            return null;
        else return new Pair<>(value.getLatitude(), value.getLongitude());
    }

    @Override
    public void requestLocationPermission(@NonNull Activity activity) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        // Confirm opens the system location source settings in a new task; cancel only dismisses
        // the dialog.
        alert.setMessage(R.string.connect_device_location_hint)
                .setPositiveButton(R.string.confirm_text, (dialog, id) -> {
                    Intent viewIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(viewIntent);
                })
                .setNegativeButton(R.string.cancel_text, (dialog, id) -> {
                });

        alert.show();
    }

    @Override
    public boolean isGranted() {
        // Either fine or coarse permission counts as granted.
        return ContextCompat.checkSelfPermission(appContext, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(appContext, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks the activity for the location permissions once, when they are not granted yet.
     */
    @Override
    public void init(@NonNull Activity activity) {
        initialized = true;
        if (!isGranted()) {
            // Both permissions are requested with request code 0; the user's answer arrives later
            // in the activity's permission-result callback, not here.
            ActivityCompat.requestPermissions(activity, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, 0);
        }
    }

    @Override
    public boolean isInitialized() {
        // Reports only that init has run, not that permission was granted.
        return initialized;
    }

    @Override
    public void openLocationSettings(@NonNull Activity activity) {
        activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    @Nullable
    @RequiresPermission(allOf = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION})
    public Pair<Double, Double> getLastLocation(@NonNull Context context) {

        return getLocalizedLocation(context, Locale.getDefault());
    }

    @Override
    public boolean isGpsEnabled() {
        // True when either the GPS or the network provider is enabled, so network-only positioning
        // also counts.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    @Nullable
    @RequiresPermission(allOf = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION})
    public Pair<Double, Double> getLocalizedLocation(@NonNull Context context, @NonNull Locale forLocale) {

        String locationProvider;
        // Only enabled providers are listed and GPS is preferred: with network and passive enabled
        // the network provider is chosen, and with neither GPS nor network enabled null is
        // returned before any listener is registered.
        List<String> providers = locationManager.getProviders(true);
        if (providers.contains(LocationManager.GPS_PROVIDER))
            locationProvider = LocationManager.GPS_PROVIDER;
        else if (providers.contains(LocationManager.NETWORK_PROVIDER))
            locationProvider = LocationManager.NETWORK_PROVIDER;
        else return null;

        // 监听位置
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location loc) {
            }

            @Override
            public void onProviderDisabled(String provider) {
                LogUtils.error("GPS 关闭");
            }

            @Override
            public void onProviderEnabled(String provider) {
                LogUtils.error("GPS 打开");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // GPS状态变化时的回调，如卫星数
            }
        };

        // 监听GPS状态（开关）; the listener of the previous call is replaced, not added to
        if (providerListener != null) locationManager.removeUpdates(providerListener);
        providerListener = listener;
        // A null looper delivers the single update on the calling thread's looper; the listener
        // ignores the location itself and only logs provider on/off changes.
        locationManager.requestSingleUpdate(locationProvider, listener, null);

        // The result comes from the provider's last cached fix, not from the update just
        // requested, so it may be stale or null right after the provider is switched on.
        Location loc = locationManager.getLastKnownLocation(locationProvider);
        return toLatLngPair(loc);
    }
}
