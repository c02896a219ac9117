package app.ble.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.ew.ble.library.service.BluetoothService;

/**
 * One peripheral seen by BleClient: its name and address, its GATT link and, once its services are
 * discovered, the service that writes to it.
 */
public class Connection {
    private final BluetoothDevice device;
    private final String name;
    private BluetoothGatt gatt;
    private BluetoothService service;
    private int status = BluetoothProfile.STATE_DISCONNECTED;

    public Connection(BluetoothDevice device, String name) {
        this.device = device;
        this.name = name;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public String getName() {
        return name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public BluetoothService getService() {
        return service;
    }

    public void setService(BluetoothService service) {
        this.service = service;
    }

    /**
     * One of BluetoothProfile.STATE_*.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }
}
