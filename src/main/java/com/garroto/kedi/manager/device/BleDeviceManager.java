/*
 * Controls a BLE device. Scanning is handled by startScan, stopScan and isScanning, and bindDevice
 * binds a DeviceInfo. Listeners are registered through addCallback and removeCallback. Speed,
 * incline and level can each be nudged up or down in fine or coarse steps or set to an absolute
 * value. startScan needs both location permissions and returns a boolean, and getDeviceInfo may
 * return null.
 */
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
    void inclineUpCoarse();

    void speedUp();

    void stop();

    void levelDown();

    void removeCallback(DeviceCallbacks cb);

    void bindDevice(@NonNull DeviceInfo info);

    void start();

    boolean isScanning();

    void addCallback(DeviceCallbacks cb);

    void inclineUp();

    void inclineDown();

    void levelDownCoarse();

    void speedUpCoarse();

    void release();

    void stopScan();

    @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    boolean startScan();

    void setActivity(Activity act);

    void inclineDownCoarse();

    void speedDown();

    void levelUp();

    void speedDownCoarse();

    @Nullable
    DeviceInfo getDeviceInfo();

    void levelUpCoarse();

    void refresh();

    void setLevel(int level);

    void setIncline(int incline);

    /**
     * speed is a double, while setLevel and setIncline take ints.
     */
    void setSpeed(double speed);
}
