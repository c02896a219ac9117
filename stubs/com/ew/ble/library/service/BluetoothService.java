/*
 * Stand-in for the vendor BLE SDK (com.ew.ble.library), which is not served: the service of one
 * linked machine, writing frames to its write characteristic.
 */
package com.ew.ble.library.service;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public class BluetoothService {

    private final BluetoothGatt gatt;
    private final BluetoothGattCharacteristic writeCharacteristic;

    public BluetoothService(BluetoothGatt gatt, BluetoothGattCharacteristic writeCharacteristic) {
        this.gatt = gatt;
        this.writeCharacteristic = writeCharacteristic;
    }

    /**
     * Writes the frame to the machine; true when the write went out.
     */
    @SuppressWarnings("deprecation")
    public boolean i(byte[] data) {
        if (gatt == null || writeCharacteristic == null) {
            return false;
        }
        writeCharacteristic.setValue(data);
        return gatt.writeCharacteristic(writeCharacteristic);
    }
}
