/*
 * Declares the low-level GATT listener contracts under one marker interface. GattEventCallback
 * carries connection, scan and parsed-value events such as battery level, heart rate and firmware
 * version. GattDataCallback carries the raw byte path and the outcomes of MTU and write requests.
 */
package com.garroto.kedi.manager.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import androidx.annotation.NonNull;

public interface GattCallback {
    /**
     * Parsed values and lifecycle signals, in contrast to the raw bytes delivered through
     * GattDataCallback.
     */
    interface GattEventCallback extends GattCallback{
        void onBatteryLevel(int level);

        void onReady();

        void onConnected();

        void onDisconnected();

        void onScanStopped();

        void onScanStarted();

        void onHeartRate(int heartRate);

        void onFirmwareVersion(String version);

        void onDeviceFound(@NonNull BluetoothDevice device);

        void onWrite();
    }

    /**
     * These are data-path events: raw bytes, the MTU result, and the results of characteristic and
     * descriptor writes.
     */
    interface GattDataCallback extends GattCallback{

        void onMtuChanged(boolean success, int mtu);

        void onBytes(byte[] bytes);

        void onWriteResult(int status);

        void onDescriptorWrite(boolean b, BluetoothGattCharacteristic characteristic, BluetoothGattDescriptor descriptor);
    }
}
