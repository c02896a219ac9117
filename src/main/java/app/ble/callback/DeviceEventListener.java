package app.ble.callback;

import android.bluetooth.BluetoothGattService;

import app.ble.device.CommandQueue;

/**
 * Connection events of one machine, told with the machine's command queue.
 */
public interface DeviceEventListener {

    void onConnected(CommandQueue commandQueue);

    void onDisconnected(CommandQueue commandQueue);

    /**
     * The machine answered the link query (0xD0).
     */
    void onLinked(CommandQueue commandQueue);

    /**
     * The machine's information frame (0xD1) is stored.
     */
    void onInfoReceived(CommandQueue commandQueue);

    void onServicesDiscovered(CommandQueue commandQueue, BluetoothGattService[] services, int status);

    void onDataReceived(CommandQueue commandQueue, byte[] value);
}
