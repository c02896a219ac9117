/*
 * Bound service that streams GPS fixes and the visible satellite count to one LocationCallback.
 * onCreate fetches the LocationManager and, only when the GPS provider is enabled, registers the
 * GNSS status callback and requests fixes every 2.5 s with no minimum distance. onDestroy removes
 * both. Fixes go straight to the callback, satellite counts only when they change. GNSS start and
 * stop also set the shared AppState.gnssRunning flag. Clients reach the instance through
 * LocationBinder to set the callback.
 */
package com.garroto.kedi.service.common;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garroto.kedi.common.AppState;

public class LocationService extends Service implements LocationListener {

    public static final String TAG = "LocationService";

    private LocationManager locationManager;
    private final LocationBinder binder = new LocationBinder(this);

    /**
     * Static, so the last reported count is shared across instances and readable without binding.
     * It is reset to 0 when GNSS stops.
     */
    public static int satelliteCount = 0;

    private int gnssState;
    GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {

        @Override
        public void onFirstFix(int ttffMillis) {
            super.onFirstFix(ttffMillis);
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            super.onSatelliteStatusChanged(status);
            status.getSatelliteCount();

            // The cache updates only while a callback is set, so a change seen with no callback is
            // reported once one is set. For example, with the cache at 5, a status of 8 arrives
            // unbound; after setCallback, the next status of 8 is still reported because the cache
            // holds 5.
            if (satelliteCount != status.getSatelliteCount()) {
                if (callback != null) {
                    satelliteCount = status.getSatelliteCount();
                    callback.onSatelliteCount(satelliteCount);
                }
            }
        }

        @Override
        public void onStarted() {
            super.onStarted();
            // AppState.gnssRunning follows whether the GNSS engine is running.
            AppState.gnssRunning = true;
        }

        @Override
        public void onStopped() {
            super.onStopped();
            AppState.gnssRunning = false;
            // Reporting 0 on stop tells the client the satellites are gone, since no further
            // status update follows.
            satelliteCount = 0;
            if (callback != null) {
                callback.onSatelliteCount(satelliteCount);
            }
        }

    };

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    private LocationCallback callback;

    private void stopLocationUpdates() {
        locationManager.removeUpdates(this);
    }

    /**
     * No permission check is made here. The caller must hold location permission before the
     * service is created, or the request throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates() {

        // With GPS disabled nothing is registered, so no fixes or counts arrive. onProviderEnabled
        // is empty, so enabling GPS later does not retry.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationManager.registerGnssStatusCallback(gnssCallback);
            // Fixes are delivered on the calling thread's Looper, which is the main thread when
            // this is called from onCreate.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2500, 0, this);
        }
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    public static class LocationBinder extends Binder {

        private final LocationService service;

        public LocationService getService() {
            return this.service;
        }

        private LocationBinder(@NonNull LocationService service) {
            this.service = service;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        requestLocationUpdates();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Depends on the manager obtained in onCreate.
        stopLocationUpdates();
        locationManager.unregisterGnssStatusCallback(gnssCallback);
    }

    public void onLocationChanged(Location location) {
        if (this.callback != null) {
            this.callback.onLocation(location);
        }
    }

    public interface LocationCallback {
        void onLocation(Location location);
        void onSatelliteCount(int count);
    }
}
