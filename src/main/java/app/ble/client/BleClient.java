package app.ble.client;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ew.ble.library.service.BluetoothService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.ble.callback.BleGattCallback;
import app.ble.device.Connection;

/**
 * The GATT layer on Android's BLE API: scans, connects, discovers the machine's service, enables
 * its notifications and writes to it. Every callback is told on the main thread.
 */
@SuppressLint("MissingPermission")
@SuppressWarnings("deprecation")
public class BleClient {

    /** The machine's service with its notify (fff1) and write (fff2) characteristics. */
    public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** A scan ends by itself after this time. */
    public static final long SCAN_PERIOD_MS = 10000;

    private static BleClient instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private Context context;
    private BleGattCallback callback;
    private BluetoothLeScanner scanner;

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            stopScan();
            if (callback != null) {
                callback.onScanFinished();
            }
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            String address = result.getDevice().getAddress();
            Connection connection = connections.get(address);
            if (connection == null) {
                connection = new Connection(result.getDevice(), result.getDevice().getName());
                connections.put(address, connection);
            }
            final Connection found = connection;
            final byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            handler.post(() -> {
                if (callback != null) {
                    callback.onDeviceFound(found, result.getRssi(), record);
                }
            });
        }
    };

    public static synchronized BleClient getInstance() {
        if (instance == null) {
            instance = new BleClient();
        }
        return instance;
    }

    private BleClient() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(BleGattCallback callback) {
        this.callback = callback;
    }

    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        scanner.startScan(scanCallback);
        handler.postDelayed(scanTimeout, SCAN_PERIOD_MS);
    }

    public void stopScan() {
        handler.removeCallbacks(scanTimeout);
        if (scanner != null) {
            scanner.stopScan(scanCallback);
            scanner = null;
        }
    }

    public void connect(Connection connection) {
        if (connection.getGatt() != null) {
            connection.getGatt().close();
        }
        connection.setStatus(BluetoothProfile.STATE_CONNECTING);
        connection.setGatt(connection.getDevice().connectGatt(context, false, new GattCallback(connection)));
    }

    public void disconnect(Connection connection) {
        if (connection.getGatt() != null) {
            connection.getGatt().disconnect();
        }
    }

    /**
     * Stops the scan and forgets the peripherals seen; links still open keep their callbacks.
     */
    public void reset() {
        stopScan();
        connections.clear();
    }

    private final class GattCallback extends BluetoothGattCallback {
        private final Connection connection;

        GattCallback(Connection connection) {
            this.connection = connection;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connection.setStatus(BluetoothProfile.STATE_CONNECTED);
                handler.post(() -> callback.onConnected(connection));
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connection.setStatus(BluetoothProfile.STATE_DISCONNECTED);
                gatt.close();
                if (connection.getGatt() == gatt) {
                    connection.setGatt(null);
                }
                handler.post(() -> callback.onDisconnected(connection));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            if (service != null) {
                BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
                if (notify != null) {
                    gatt.setCharacteristicNotification(notify, true);
                    BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CONFIG_UUID);
                    if (descriptor != null) {
                        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(descriptor);
                    }
                }
                connection.setService(new BluetoothService(gatt, service.getCharacteristic(WRITE_UUID)));
            }
            final BluetoothGattService[] services = gatt.getServices().toArray(new BluetoothGattService[0]);
            handler.post(() -> callback.onServicesDiscovered(connection, services, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue();
            handler.post(() -> callback.onDataReceived(connection, value));
        }
    }
}
