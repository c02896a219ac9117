package com.garroto.kedi.manager.device;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import com.garroto.kedi.entity.device.DeviceHeartRateInfo;
import com.garroto.kedi.manager.bluetooth.GattCallback;
import com.garroto.kedi.service.heart.HeartRateManger;

/**
 * Heart rate controller interface
 */
public interface HeartRateController {
    void requestPermissions(Activity activity);

    boolean isReady();

    void removeConnectListener(GattCallback callback);

    void disconnectDevice();

    /**
     * Needs a non-null device; check the returned boolean rather than assuming a connection.
     */
    boolean connect(@NonNull BluetoothDevice foundDevice);

    boolean isConnected();

    boolean isBluetoothOn();

    /**
     * May return null; check before reading the device.
     */
    @Nullable
    BluetoothDevice getConnectedDevice();

    boolean isConnectedState();

    DeviceHeartRateInfo getHeartRateInfo();

    /**
     * Lint requires both fine and coarse location permission to be held before scanning.
     */
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void scanDevices();

    void startMeasuring();

    void addConnectListener(GattCallback callback);

    boolean isNotifying();

    boolean writeData(byte[] value);

    boolean getVersion();

    HeartRateManger getHeartRateManager();

    boolean isChannelEnabled(int channel);

    boolean sendPacket(int command, int channel, byte[] data, int length, long timeout);

    BluetoothGattCharacteristic getCharacteristic2();
}
