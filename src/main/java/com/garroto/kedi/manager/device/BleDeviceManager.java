package com.garroto.kedi.manager.device;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.garroto.kedi.entity.device.DeviceInfo;
import com.garroto.kedi.manager.bluetooth.DeviceCallbacks;

/**
 * BLE device manager interface
 */
public interface BleDeviceManager {
    void pause();

    void clearData();

    void stop();

    void disconnect();

    void removeCallback(DeviceCallbacks cb);

    void bindDevice(@NonNull DeviceInfo info);

    void start();

    boolean isScanning();

    void addCallback(DeviceCallbacks cb);

    void prepare();

    void reset();

    void resume();

    void destroy();

    void release();

    void stopScan();

    /**
     * Lint requires callers to hold both fine and coarse location permission before calling this
     * check.
     */
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    boolean startScan();

    void setActivity(Activity act);

    void finishSession();

    void close();

    void syncData();

    void unbind();

    /**
     * Null is a valid result, so callers must check before use.
     */
    @Nullable
    DeviceInfo getDeviceInfo();

    void flush();

    void refresh();

    void setMode(int mode);

    /**
     * Takes an int named mode, like setMode.
     */
    void setPriority(int mode);

    void setDistance(double mDistance);
}
