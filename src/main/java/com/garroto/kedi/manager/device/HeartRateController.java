/*
 * Controls a heart-rate BLE peripheral. initAdapter prepares the adapter, scanDevices finds
 * devices and needs both location permissions, and connect joins one. GattCallback listeners are
 * added or removed to follow the link. Battery and firmware reads, MTU requests, enabling the
 * vendor channel and raw writes each return a boolean result. getConnectedDevice may return null.
 */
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
    void setActivity(Activity activity);

    boolean initAdapter();

    void removeConnectListener(GattCallback callback);

    void disconnectDevice();

    boolean connect(@NonNull BluetoothDevice foundDevice);

    boolean isConnected();

    boolean isScanning();

    @Nullable
    BluetoothDevice getConnectedDevice();

    boolean readBatteryLevel();

    DeviceHeartRateInfo getHeartRateInfo();

    @RequiresPermission(allOf = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void scanDevices();

    void stopScan();

    void addConnectListener(GattCallback callback);

    boolean enableVendorChannel();

    boolean writeData(byte[] value);

    boolean readFirmwareVersion();

    HeartRateManger getHeartRateManager();

    boolean requestMtu(int mtu);

    /**
     * The type, command, payload, a totalLength and a long extra are all passed separately, so
     * totalLength is given independently of data's own length.
     */
    boolean sendPacket(int type, int command, byte[] data, int totalLength, long extra);

    BluetoothGattCharacteristic getVendorWriteCharacteristic();
}
