package app.ble.callback;

import android.bluetooth.BluetoothGattService;

import app.ble.device.Connection;

/**
 * What BleClient reports, on the main thread.
 */
public interface BleGattCallback {

    void onConnected(Connection connection);

    void onDisconnected(Connection connection);

    void onDeviceFound(Connection connection, int rssi, byte[] scanRecord);

    void onServicesDiscovered(Connection connection, BluetoothGattService[] services, int status);

    void onDataReceived(Connection connection, byte[] value);

    void onScanFinished();
}
