/*
 * Runs a Bluetooth LE heart-rate strap link as an Android service, and onCreate and onBind hand
 * the work to the one shared instance that getInstance returns. scanDevices looks for devices that
 * advertise the Heart Rate service. When a result matches the MAC saved in preferences,
 * connectToAddress opens a GATT connection. gattCallback then discovers services, registers the
 * device with the server, schedules a battery read and turns on notifications. Heart rates,
 * battery level, firmware version, raw vendor bytes, write results and connection changes go out
 * to GattCallback listeners, whose removals are queued and applied at the start of each dispatch.
 * The GATT handle is a static field shared by all instances, and setActivity must be called before
 * scanning or connecting because delayed steps run on that activity's decor view.
 */
package com.garroto.kedi.service.heart;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garroto.kedi.R;
import com.garroto.kedi.common.AppState;
import com.garroto.kedi.event.StepEvent;
import com.garroto.kedi.entity.DeviceDataInfo;
import com.garroto.kedi.entity.device.DeviceHeartRateInfo;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.input.EquipUserRequest;
import com.garroto.kedi.entity.network.bean.output.common.DeviceAllData;
import com.garroto.kedi.entity.network.bean.output.common.EquipInfoData;
import com.garroto.kedi.entity.network.bean.output.personal.DeviceData;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.manager.bluetooth.GattCallback;
import com.garroto.kedi.manager.device.HeartRateController;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.utils.LogUtils;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.SharedPreferenceUtils;
import com.garroto.kedi.utils.ToastUtils;
import com.garroto.kedi.utils.device.ota.OtaUtils;
import com.garroto.kedi.utils.device.ota.WriterOperation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both the system-created service object and the singleton use the same static gatt and instance
 * fields, so the connection state lives with whichever object getInstance returns.
 */
public class HeartRateManger extends Service implements HeartRateController {

    /**
     * Host for the delayed connect steps, the location-settings prompt in scanDevices and the
     * permission checks in onScanFailed. It must be non-null before any of these run.
     */
    private Activity activity;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Guard that lets startBatteryRead issue one read per connection. It is cleared when the
     * adapter turns on or off, on each new connection and on disconnect.
     */
    private boolean batteryReadPending;
    private BluetoothManager bluetoothManager;
    /**
     * Becomes true after any onMtuChanged callback, whether or not the request succeeded, and is
     * passed to data listeners together with mtuSize.
     */
    private boolean mtuNegotiated = false;
    /**
     * Holds the boolean returned by the last writeDescriptor call, which says only whether the
     * write was queued. enableVendorChannel returns it.
     */
    private boolean descriptorWriteOk = false;
    /**
     * Set by setupVendorChannel and cleared if the service walk in onServicesDiscovered throws.
     * dispatchNotifyState reports its current value.
     */
    private boolean notifyEnabled = false;
    private BluetoothDevice device;
    /**
     * A fresh object is assigned on every connection. Until the first connection the field holds
     * null, so readFirmwareVersion, dispatchHeartRateInfo and the battery read handler need a
     * connection first.
     */
    @NonNull
    private DeviceHeartRateInfo heartRateInfo;
    private int batteryLevel;
    /**
     * Address last passed to connectGatt. connectToAddress compares against it to reuse the open
     * handle through gatt.connect(), and closeGatt clears it.
     */
    private String connectedAddress;

    /**
     * Takes the result of the last sendPacket write. While it is true, heart-rate notifications
     * are not dispatched. It resets on disconnect and when the adapter turns off.
     */
    private boolean commandSent = false;

    /**
     * Result of the retry timer's descriptor write. When true, the timer in enableNotifications
     * stops at its next run.
     */
    private boolean notifyRegistered = false;

    /**
     * Both keys are written after the server answers the registration. The scan callback reads the
     * MAC key to pick which found device to reconnect to.
     */
    private static final String CONNECTED_MAC_KEY = "connected_mac";
    private static final String CONNECTED_NAME_KEY = "connected_name";
    /**
     * These values match BluetoothProfile's STATE_DISCONNECTED 0, STATE_CONNECTING 1 and
     * STATE_CONNECTED 2, which lets onConnectionStateChange compare the platform's newState
     * directly against them.
     */
    private static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECTED = 0;
    /**
     * 连接结果，true为连接成功，false为连接失败
     */
    private boolean connectResult;

    /**
     * Drives the repeated descriptor writes in enableNotifications. A new Timer replaces any
     * earlier one there, and onDestroy cancels it.
     */
    private Timer timer;

    /**
     * Moves to STATE_CONNECTING in connectToAddress, to STATE_CONNECTED only after service
     * discovery starts, and back to STATE_DISCONNECTED on teardown.
     */
    private int connectionState = STATE_DISCONNECTED;

    public final static String EXTRA_DATA = "com.nordicsemi.nrfUART.EXTRA_DATA";
    /**
     * These are standard Bluetooth SIG 16-bit assigned numbers placed in the base UUID: the Device
     * Information service with its model, hardware and firmware strings, and the Battery service
     * with its level.
     */
    public static final UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID MODEL_NUMBER_UUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    public static final UUID HARDWARE_REVISION_UUID = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    public static final UUID FIRMWARE_REVISION_UUID = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_LEVEL_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");



    /**
     * The Client Characteristic Configuration descriptor. Writing ENABLE_NOTIFICATION_VALUE to it
     * asks the peripheral to start sending notifications. setCharacteristicNotification alone only
     * enables local delivery.
     */
    public static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");


    /**
     * onServicesDiscovered keeps the notify characteristic of this service. It is enabled after
     * the battery read returns, and its notifications are only logged as text.
     */
    public static final UUID CUSTOM_SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");

    public static final UUID CUSTOM_WRITE_CHAR_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static final UUID CUSTOM_NOTIFY_CHAR_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");


    /**
     * The standard Heart Rate service and its Measurement characteristic. The service UUID is the
     * scan filter, and measurement notifications feed dispatchHeartRate.
     */
    public static final UUID HEART_RATE_SERVICE_UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    public static final UUID HEART_RATE_MEASUREMENT_UUID = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");


    private static final String TAG = HeartRateManger.class.getSimpleName();
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static HeartRateManger instance = null;

    /**
     * Static, so every HeartRateManger object shares one connection handle. closeGatt is the only
     * place that sets it back to null after closing.
     */
    private static BluetoothGatt gatt;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The binder wraps the singleton rather than this object, so bound clients reach the same
        // state that onCreate registered.
        return new LocalBinder(getInstance(Application.getInstance()));
    }

    /**
     * Does a linear search of the cached equipment list in which the last matching entry wins.
     * With no match the result is "1". For example, entries with signs A (id 4) and B (id 7) give
     * "7" for B. registerDevice passes the device name as the argument, and a null argument throws
     * when the list is non-empty.
     */
    private String findEquipId(String macAddress){
        String equipId = "1";
        for(int i = 0; i< DeviceAllData.getEquipInfos().size(); i++){
            if(macAddress.equals(((EquipInfoData) DeviceAllData.getEquipInfos().get(i)).getEquipSign())){
                equipId = ((EquipInfoData) DeviceAllData.getEquipInfos().get(i)).getId()+"";
            }
        }
        return equipId;
    }

    /**
     * Hands bound clients the instance that was captured when onBind ran.
     */
    public static class LocalBinder extends Binder {
        private final HeartRateManger service;

        private LocalBinder(@NonNull HeartRateManger service) {
            this.service = service;
        }

        public HeartRateManger getService() {
            return service;
        }
    }

    /**
     * Handles only ACTION_STATE_CHANGED, the one action onCreate registers it for. The
     * intermediate turning-on and turning-off states fall through without action.
     */
    BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // When the extra is missing, the fallback is
                    // BluetoothProfile.STATE_DISCONNECTED (0), which matches neither STATE_ON nor
                    // STATE_OFF, so nothing happens.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON: {
                            // Clearing both flags on power-up means the next connection can
                            // schedule its battery read again.
                            connectPending = false;
                            batteryReadPending = false;

                            LogUtils.error("Morgan ： STATE_ON");
                            break;
                        }
                        case BluetoothAdapter.STATE_OFF: {
                            // Listeners are told and the link is dropped before device is nulled
                            // and the state reset. disconnectDevice does nothing unless
                            // isConnected sees a device and STATE_CONNECTED.
                            notifyDisconnected();
                            disconnectDevice();
                            device = null;
                            scanning = false;
                            batteryReadPending = false;
                            connectPending = false;
                            AppState.strapConnected = false;
                            AppState.strapName = "";
                            AppState.strapDevice = null;
                            connectionState = STATE_DISCONNECTED;
                            commandSent = false;

                            // The GATT is also closed here so it does not stay open after the
                            // adapter goes off.
                            closeGatt();
                            LogUtils.error("Morgan ： STATE_OFF");
                            break;
                        }
                    }
            }
        }
    };
    private boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @SuppressLint("MissingPermission")
    public static void logConnectedDevices() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            Method isConnectedMethod = null;
            // The adapter-wide connection state must equal STATE_CONNECTED before any bonded
            // device is examined.
            Method getConnectedDevicesMethod = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", null);
            getConnectedDevicesMethod.setAccessible(true);
            int  connectedDevices = (int) getConnectedDevicesMethod.invoke(bluetoothAdapter, null);
            if (connectedDevices == BluetoothProfile.STATE_CONNECTED) {
                Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                for (BluetoothDevice device : pairedDevices) {
                    Method getBatteryLevelMethod = BluetoothDevice.class.getDeclaredMethod("getBatteryLevel", null);
                    getBatteryLevelMethod.setAccessible(true);
                    isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", null);
                    isConnectedMethod.setAccessible(true);
                    boolean connected = (boolean) isConnectedMethod.invoke(device, null);
                    int batteryLevel = (int) getBatteryLevelMethod.invoke(device, null);
                    // A device is logged only when it reports connected and its reflected battery
                    // level is above zero.
                    if (device != null && batteryLevel > 0 && connected) {
                        LogUtils.error( device.getName()
                                + "    电量:  " + batteryLevel);
                    }
                }
            } else {
                LogUtils.error("No Connected Bluetooth Devices Found");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copy-on-write lists let the dispatch loops iterate while other threads add listeners. A
     * listener that implements both callback interfaces sits in both lists.
     */
    private final List<GattCallback.GattEventCallback> listeners = new CopyOnWriteArrayList<>();
    private final List<GattCallback.GattDataCallback> dataListeners = new CopyOnWriteArrayList<>();
    /**
     * Pending removals, guarded by their own monitor. flushRemovedListeners applies them at the
     * start of every dispatch.
     */
    private final ArrayList<GattCallback> removalQueue = new ArrayList<>();

    @NonNull
    private static Application application;
    /**
     * The first call creates the instance. Later calls return the same object and only replace the
     * stored application.
     */
    public static HeartRateManger getInstance(@NonNull Application application) {
        HeartRateManger.application = application;
        if (instance == null) {
            instance = new HeartRateManger();
        }
        LogUtils.error(instance.getClass().toString()+"");
        return instance;
    }

    @Override
    public boolean isConnected() {
        // All three must hold: connectionState set by the callback, a chosen device and an open
        // GATT handle. disconnectDevice and sendPacket depend on it.
        return connectionState == STATE_CONNECTED && device != null && gatt != null;
    }

    @Override
    public boolean initAdapter() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) Application.getInstance().getSystemService(Service.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) return false;
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter != null;
    }

    private int lastNewState = BluetoothProfile.STATE_DISCONNECTED;

    /**
     * The last payload from the vendor notify characteristic, handed to data listeners by
     * dispatchRawData.
     */
    private byte[] lastNotifyValue;

    /**
     * Counts descriptor write attempts made by the enableNotifications timer. It resets on
     * disconnect and whenever a custom notification arrives.
     */
    private int retryCount = 0;

    /**
     * Runs on a Bluetooth binder thread, so the Thread.sleep calls below block further GATT
     * callbacks for their duration.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtils.error("mConnectionState:"+connectionState+",status"+status+",newState"+newState);
            // This branch is for the first connect callback only. With newState 2 and status 0
            // (GATT_SUCCESS) it runs, and once connectionState is STATE_CONNECTED, repeated
            // callbacks skip it.
            if (connectionState != STATE_CONNECTED && newState == STATE_CONNECTED && status != newState) { // Has connected
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                lastNewState = newState;
                // If the handle was closed in the meantime, a fresh connection is opened to the
                // same device before discovery is requested.
                if (HeartRateManger.gatt == null) {
                    HeartRateManger.gatt = device.connectGatt(Application.getInstance(),false, gattCallback);
                }
                if (!HeartRateManger.gatt.discoverServices()) {
                    disconnectDevice();
                } else {
                    // The state is marked connected and heartRateInfo is replaced before
                    // registerDevice runs, because the registration response later matches server
                    // entries against heartRateInfo's MAC.
                    connectionState = STATE_CONNECTED;
                    AppState.strapConnected = true;
                    batteryReadPending = false;
                    AppState.strapName = device.getName();
                    AppState.strapDevice = device;
                    // A new info object is made on every connection. Model and name take the
                    // advertised name, and macAddress takes the MAC that refreshDeviceData
                    // matches against.
                    heartRateInfo = new DeviceHeartRateInfo();
                    heartRateInfo.setModel(device.getName());
                    heartRateInfo.setMacAddress(device.getAddress());
                    heartRateInfo.setDeviceName(device.getName());
                    registerDevice();
                }
                LogUtils.error("STATE_CONNECTED:" + connectionState);
            } else if (newState == STATE_DISCONNECTED) {
                connectPending = false;
                // On status 133, the code reconnects straight away to the same address and
                // returns. It skips the teardown, so no onDisconnected is sent and the flags keep
                // their values. device must be non-null here.
                if (status == 133) {
                    connectToAddress(device.getAddress());
                    return;
                }
                // Teardown runs only on the first disconnect callback after a connection. Later
                // ones find STATE_DISCONNECTED and do nothing.
                if (connectionState != STATE_DISCONNECTED) {
                    // Has Disconnected
                    batteryReadPending = false;
                    AppState.strapConnected = false;
                    AppState.strapName = "";
                    AppState.strapDevice = null;
                    connectionState = STATE_DISCONNECTED;
                    commandSent = false;
                    retryCount = 0;
                    notifyRegistered = false;
                    // The cache refresh has to come before closeGatt, because refreshGattCache
                    // needs a non-null gatt and closeGatt nulls it. Listeners hear of the
                    // disconnect before the handle is closed.
                    refreshGattCache();
                    notifyDisconnected();
                    closeGatt();

                    // Scanning restarts automatically unless a recording is in progress, so a
                    // dropped strap can be found and reconnected through the saved MAC.
                    if (!AppState.isRecording) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(Application.getInstance(), Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED) {
                            ContextCompat.checkSelfPermission(Application.getInstance(), Manifest.permission.BLUETOOTH_CONNECT);
                        }
                        scanDevices();
                    }
                    LogUtils.error("STATE_DISCONNECTED:" + connectionState + ",newState" + newState);
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            // A failed negotiation falls back to 0xEB, which is 235, the same value mtuSize starts
            // with. mtuNegotiated is still set to true, so listeners receive true together with
            // the fallback size.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mtuSize = mtu;
            } else {
                mtuSize = 0xEB;
            }

            mtuNegotiated = true;
            dispatchMtuChanged();
        }


        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (gatt.getServices().size() <= 0) {
                    disconnectDevice();
                }

                try {
                    for (BluetoothGattService service : gatt.getServices()) {
                        UUID serviceUUID = service.getUuid();

                        if (serviceUUID.equals(DEVICE_INFO_SERVICE_UUID)) {
                            List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();
                            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                                if (gattCharacteristic.getUuid().equals(MODEL_NUMBER_UUID))
                                    modelNumberCharacteristic = gattCharacteristic;
                                if (gattCharacteristic.getUuid().equals(FIRMWARE_REVISION_UUID))
                                    firmwareCharacteristic = gattCharacteristic;
                                if (gattCharacteristic.getUuid().equals(HARDWARE_REVISION_UUID))
                                    hardwareCharacteristic = gattCharacteristic;
                            }
                        }

                        if (serviceUUID.equals(HEART_RATE_SERVICE_UUID)) {
                            enableHeartRateNotify();
                        }

                        if (serviceUUID.equals(CUSTOM_SERVICE_UUID)) {
                            List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();
                            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                                if (gattCharacteristic.getUuid().equals(CUSTOM_NOTIFY_CHAR_UUID))
                                    notifyCharacteristic = gattCharacteristic;
                            }
                        }

                        if (serviceUUID.equals(BATTERY_SERVICE_UUID)) {
                            List<BluetoothGattCharacteristic> gattCharacteristics = service.getCharacteristics();
                            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                                if (gattCharacteristic.getUuid().equals(BATTERY_LEVEL_UUID))
                                    batteryLevelCharacteristic = gattCharacteristic;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure during the walk marks the vendor notify state false.
                    // dispatchNotifyState below still reports to listeners.
                    notifyEnabled = false;
                }
                // writeCharacteristic and notifyDescriptor are set only by setupVendorChannel, so
                // listeners receive null for both until enableVendorChannel has run.
                dispatchNotifyState();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Passes the status to data listeners so a writer can pace its next packet on the
            // result.
            dispatchWriteResult(status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The first byte of the battery level, read unsigned, is stored through
            // setBatteryLevel and sent to listeners as onBatteryLevel. Custom notifications are enabled
            // only after this read returns, following a further 2 s block of the callback thread.
            if (characteristic.getUuid().equals(BATTERY_LEVEL_UUID)) {
                byte[] value = characteristic.getValue();
                if (value != null) {
                    // Masking makes the byte unsigned: 0x64 gives 100, and 0xFF gives 255 rather
                    // than -1.
                    batteryLevel = value[0] & 0xFF;

                    heartRateInfo.setBatteryLevel(batteryLevel);

                    dispatchHeartRateInfo();
                    LogUtils.error("电量：" + batteryLevel);
                }
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                enableNotifications(notifyCharacteristic);
            }

            if (characteristic.getUuid().equals(HARDWARE_REVISION_UUID)) {
                // The bytes go through hex and back to text. The hardware revision string ends up
                // both in AppState.strapHardwareRevision and in the info's hardwareRevision field.
                AppState.strapHardwareRevision = OtaUtils.hexToString(OtaUtils.bytesToHex(characteristic.getValue()));
                heartRateInfo.setHardwareRevision(AppState.strapHardwareRevision);
            }

            if (characteristic.getUuid().equals(FIRMWARE_REVISION_UUID)) {
                AppState.strapFirmware = OtaUtils.hexToString(OtaUtils.bytesToHex(characteristic.getValue()));
                // Only the text before the first space is kept: "1.2.3 build" gives "1.2.3".
                // Listeners receive it through onFirmwareVersion.
                if(AppState.strapFirmware.contains(" ")){
                    dispatchVersion(AppState.strapFirmware.split(" ")[0]);
                    heartRateInfo.setFirmwareVersion(AppState.strapFirmware.split(" ")[0]);

                } else {
                    dispatchVersion(AppState.strapFirmware);
                    heartRateInfo.setFirmwareVersion(AppState.strapFirmware);
                }

            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Heart rates are dispatched only while connected and while no sendPacket write is
            // marked as sent.
            if (characteristic.getUuid().equals(HEART_RATE_MEASUREMENT_UUID) && !commandSent) {
                if (connectionState == STATE_CONNECTED) {
                    // Bit 0 of the flags byte selects the heart rate value format
                    int flag = characteristic.getValue()[0];
                    int format = BluetoothGattCharacteristic.FORMAT_UINT8;
                    if ((flag & 0x01) != 0x01) {
                        format = BluetoothGattCharacteristic.FORMAT_UINT8;
                    } else {
                        format = BluetoothGattCharacteristic.FORMAT_UINT16;
                    }
                    // Byte 0 holds the flags, so the value starts at offset 1. For example, [0x00,
                    // 0x48] reads UINT8 72, and [0x01, 0x48, 0x00] reads little-endian UINT16 72.
                    int temp = characteristic.getIntValue(format, 1);
                    String rate = temp + " bpm";
                    dispatchHeartRate(temp);

                }
            }
            // Vendor channel notifications go to data listeners as raw bytes, with no parsing
            // here.
            if (characteristic.getUuid().equals(vendorNotifyUuid)) {
                lastNotifyValue = characteristic.getValue();
                dispatchRawData();
            }

            // Any custom notification shows the subscription is live, so the retry counter resets
            // to zero. The payload is logged as text.
            if (characteristic.getUuid().equals(CUSTOM_NOTIFY_CHAR_UUID)) {
                retryCount = 0;
                notifyRegistered = false;
                Log.e("时间：" + OtherUtils.formatDateTime(System.currentTimeMillis()) + ",心率模块的电压：",
                        OtaUtils.hexToString(OtaUtils.bytesToHex(characteristic.getValue())));
            }
        }

    };

    /**
     * Current MTU reported to data listeners. It changes only in onMtuChanged.
     */
    private int mtuSize = 235;
    /**
     * The vendor service and its write and notify characteristics carry the packets built by
     * writeOtaPacket and the raw bytes passed to dispatchRawData.
     */
    private UUID vendorServiceUuid = UUID.fromString("02f00000-0000-0000-0000-00000000fe00");
    private UUID vendorWriteUuid = UUID.fromString("02f00000-0000-0000-0000-00000000ff01");
    private UUID vendorNotifyUuid = UUID.fromString("02f00000-0000-0000-0000-00000000ff02");

    /**
     * Filled by onServicesDiscovered from the Device Information service. readFirmwareVersion
     * needs firmwareCharacteristic to be set.
     */
    private BluetoothGattCharacteristic modelNumberCharacteristic;
    private BluetoothGattCharacteristic firmwareCharacteristic;
    private BluetoothGattCharacteristic hardwareCharacteristic;

    private BluetoothGattCharacteristic batteryLevelCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * writeCharacteristic and notifyDescriptor are assigned only in setupVendorChannel.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattDescriptor notifyDescriptor;

    @Override
    public BluetoothGattCharacteristic getVendorWriteCharacteristic() {
        if (gatt == null) return null;
        try {
            if (gatt.getService(vendorServiceUuid) != null)
                return gatt.getService(vendorServiceUuid).getCharacteristic(vendorWriteUuid);
            else
                return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean connectPending;



    @Override
    public boolean readBatteryLevel() {
        if (device == null) {
            return false;
        }
        if (HeartRateManger.gatt == null) {
            HeartRateManger.gatt = device.connectGatt(Application.getInstance(), false, gattCallback);
        }
        if (HeartRateManger.gatt == null || batteryLevelCharacteristic == null) {
            return false;
        }
        return HeartRateManger.gatt.readCharacteristic(batteryLevelCharacteristic);
    }

    /**
     * The first call per connection starts the read. Later calls return until a connect, a
     * disconnect or an adapter change clears the flag.
     */
    private void startBatteryRead() {
        if (batteryReadPending) return;
        batteryReadPending = true;
        readBatteryLevel();
    }

    /**
     * Runs 1 s after registerDevice on the activity's UI thread, so the toast is shown from the
     * main looper.
     */
    private void onConnectSuccess() {
        notifyConnected();
        ToastUtils.show(R.string.connect_success_txt);
    }

    private int pendingValue;

    /**
     * The vendor service and both of its characteristics must exist, or the lookups throw.
     * Notifications are enabled locally before the CCCD write. notifyEnabled becomes true whether
     * or not writeDescriptor queued the write, and that result goes to descriptorWriteOk.
     */
    private void setupVendorChannel(BluetoothGatt gatt) {
        writeCharacteristic = gatt.getService(vendorServiceUuid).getCharacteristic(vendorWriteUuid);
        String wUUid = writeCharacteristic.getUuid().toString();
        BluetoothGattCharacteristic notifyCharacteristic = gatt.getService(vendorServiceUuid).getCharacteristic(vendorNotifyUuid);
        String nUUid = notifyCharacteristic.getUuid().toString();
        if (nUUid.equals("02f00000-0000-0000-0000-00000000ff02")) {
            notifyDescriptor = notifyCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            if (notifyDescriptor == null) return;
            setNotification(notifyCharacteristic,true);
            notifyDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            writeDescriptor(notifyDescriptor);
            notifyEnabled = true;
        }
    }

    /**
     * Removes each queued listener from both lists; removing one that is absent has no effect.
     * Then it empties the queue while holding the same monitor that removeConnectListener uses.
     */
    private void flushRemovedListeners() {
        synchronized (removalQueue) {
            for (GattCallback removal : removalQueue) {
                listeners.remove(removal);
                dataListeners.remove(removal);
            }
            removalQueue.clear();
        }
    }

    private void clearListeners() {
        listeners.clear();
        dataListeners.clear();
    }

    /**
     * Like the other dispatchers, it applies pending removals first, so a listener removed before
     * this call is not notified.
     */
    private void notifyScanStarted() {
        flushRemovedListeners();
        for (GattCallback.GattEventCallback listener : listeners) {
            listener.onScanStarted();
        }
    }

    /**
     * Called by stopScan on every call, even when no scan was running.
     */
    private void notifyScanStopped() {
        flushRemovedListeners();
        for (GattCallback.GattEventCallback listener : listeners) {
            listener.onScanStopped();
        }
    }

    /**
     * activity must have been set through setActivity, because both delayed tasks run on
     * its decor view. The scan is stopped first, the success toast shows after 1 s, and the
     * battery read starts after 2 s, while the server registration runs at once.
     */
    private void registerDevice() {


        stopScan();
        activity.getWindow().getDecorView().postDelayed(() -> startBatteryRead(), 2000);
        activity.getWindow().getDecorView().postDelayed(() -> onConnectSuccess(), 1000);

        // The equipment id comes from findEquipId with the device name. The name fills both name
        // fields, and the MAC is sent as the device address.
        EquipUserRequest equipUserRequest = new EquipUserRequest();

        equipUserRequest.setEquipId(findEquipId(device.getName()));
        equipUserRequest.setBluetoothName(device.getName());
        equipUserRequest.setCustomName(device.getName());
        equipUserRequest.setMacAddress(device.getAddress());

        application.getApiCaller().addUserDevice(equipUserRequest, new ResponseHandler() {
            @Override
            public boolean onResponse(@NonNull Object obj, int code) {
                if (obj == null){
                    return false;
                }
                SharedPreferenceUtils.putString(Application.getInstance(), CONNECTED_MAC_KEY, device.getAddress());
                SharedPreferenceUtils.putString(Application.getInstance(), CONNECTED_NAME_KEY, device.getName());
                loadDeviceList();
                try {
                    return ((ResponseBean)obj).getCode()==200;
                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;
            }

            @Override
            public boolean onFailure(Throwable throwable, int message) {

                return false;
            }
        });
    }


    /**
     * Fetches the user's devices. On code 200 the list goes to refreshDeviceData, and any
     * exception on that path is swallowed and yields false.
     */
    private void loadDeviceList() {
        application.getApiCaller().fetchUserDevices(new ResponseHandler() {
            @Override
            public boolean onResponse(@NonNull Object obj, int code) {
                if (obj == null){
                    return false;
                }
                try {
                    if(((ResponseBean)obj).getCode()==200){
                        refreshDeviceData((List<DeviceData>) ((ResponseBean)obj).getData());
                        return true;
                    }
                }catch (Exception e){

                }
                return false;
            }

            @Override
            public boolean onFailure(Throwable throwable, int message) {
                return false;
            }
        });
    }

    /**
     * Applies each server entry whose MAC equals the connected device's MAC address.
     */
    private void refreshDeviceData(List<DeviceData> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getMacAddress() != null && heartRateInfo != null) {
                    // heartRateInfo's MAC is set on every connection, so this comparison runs
                    // against the currently connected strap.
                    if (heartRateInfo.getMacAddress().equals(data.get(i).getMacAddress()))
                        DeviceDataInfo.getInstance().applyData(data.get(i));
                }
            }
        }
    }

    /**
     * Sends the parsed beats-per-minute value to event listeners on the GATT callback thread.
     */
    private void dispatchHeartRate(int heartRate) {
        flushRemovedListeners();
        for (GattCallback.GattEventCallback listener : listeners) {
            listener.onHeartRate(heartRate);
        }
    }


    /**
     * Returns null when there is no open handle, and otherwise the services found by the last
     * discovery.
     */
    public List<BluetoothGattService> getServices() {
        if (gatt == null) return null;
        return gatt.getServices();
    }

    /**
     * The result arrives through onCharacteristicRead, which acts only on the battery, hardware
     * and firmware UUIDs.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || gatt == null) {
            return;
        }
        gatt.readCharacteristic(characteristic);
    }

    /**
     * Calls BluetoothGatt's refresh through reflection. It returns false when there is no handle
     * or when the lookup or call throws.
     */
    public boolean refreshGattCache() {
        if (gatt != null) {
            try {
                Method localMethod = gatt.getClass().getMethod("refresh");
                if (localMethod != null) {
                    return (Boolean) localMethod.invoke(gatt);
                }
            } catch (Exception localException) {
                Log.i(TAG, "An exception occured while refreshing device");
            }
        }
        return false;
    }

    /**
     * Hands every data listener the same lastNotifyValue array.
     */
    public void dispatchRawData() {
        flushRemovedListeners();
        for (GattCallback.GattDataCallback listener : dataListeners) {
            listener.onBytes(lastNotifyValue);
        }
    }

    public void dispatchVersion(String version) {
        flushRemovedListeners();
        for (GattCallback.GattEventCallback listener : listeners) {
            listener.onFirmwareVersion(version);
        }
    }

    /**
     * When data is non-null, extra is 0 or command is 0, the packet starts from
     * WriterOperation.buildPacket. Types 0, 1 and 3 send the header alone, type 9 sends the single
     * byte 0x09, and other types send the header followed by data. Otherwise only type 9 builds a
     * packet, an 11-byte one, and any other type passes null on.
     */
    public boolean writeOtaPacket(int type, int command, byte[] data, int totalLength, long extra) {
        byte[] packet;

        if (data != null || extra == 0 || command == 0) {
            packet = new byte[1];
            byte[] header = WriterOperation.buildPacket(type, totalLength, command);
            if (type == 1 || type == 3 || type == 0) {
                packet = header;
            } else {
                if (type == 9) {
                    packet[0] = (byte) (type & 0xFF);
                } else {
                    packet = WriterOperation.concat(header, data);
                }
            }
        } else {
            // Layout: type, then 10, then 0, then extra and command as little-endian 32-bit
            // values. extra 0x01020304 with command 5 gives 09 0A 00 04 03 02 01 05 00 00 00. The
            // -16777216 mask is 0xFF000000 and selects bits 24 to 31.
            packet = new byte[11];
            if (type == 9) {
                packet[0] = (byte) (type & 0xFF);
                packet[1] = (byte) 10;
                packet[2] = (byte) 0;
                packet[3] = (byte) (extra & 0xFF);
                packet[4] = (byte) ((extra & 0xFF00) >> 8);
                packet[5] = (byte) ((extra & 0xFF0000) >> 16);
                packet[6] = (byte) ((extra & (-16777216)) >> 24);
                packet[7] = (byte) (command & 0xFF);
                packet[8] = (byte) ((command & 0xFF00) >> 8);
                packet[9] = (byte) ((command & 0xFF0000) >> 16);
                packet[10] = (byte) ((command & (-16777216)) >> 24);
            } else {
                packet = null;
            }
        }
        return writeVendorCharacteristic(packet);
    }

    /**
     * Reports whether the vendor channel was enabled, with its write characteristic and notify
     * descriptor.
     */
    public void dispatchNotifyState() {
        flushRemovedListeners();
        for (GattCallback.GattDataCallback listener : dataListeners) {
            listener.onDescriptorWrite(notifyEnabled, writeCharacteristic, notifyDescriptor);
        }
    }

    /**
     * Sends only the battery level from heartRateInfo, and heartRateInfo must be non-null.
     */
    public void dispatchHeartRateInfo() {
        flushRemovedListeners();
        for (GattCallback.GattEventCallback listener : listeners) {
            listener.onBatteryLevel(heartRateInfo.getBatteryLevel());
        }
    }

    /**
     * Switches local delivery only. The peripheral also needs the CCCD write that
     * setupVendorChannel performs.
     */
    public void setNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || gatt == null) {
            return;
        }
        gatt.setCharacteristicNotification(characteristic, enabled);
    }

    /**
     * Called after every onMtuChanged. mtuSize is either the negotiated value or the 235 fallback.
     */
    public void dispatchMtuChanged() {
        flushRemovedListeners();
        for (GattCallback.GattDataCallback listener : dataListeners) {
            listener.onMtuChanged(mtuNegotiated, mtuSize);
        }
    }





    /**
     * status is the value onCharacteristicWrite received, so GATT_SUCCESS (0) means the write
     * completed.
     */
    public void dispatchWriteResult(int status) {
        flushRemovedListeners();
        for (GattCallback.GattDataCallback listener : dataListeners) {
            listener.onWriteResult(status);
        }
    }

    @SuppressLint("MissingPermission")
    public void writeDescriptor(BluetoothGattDescriptor descriptor) {
        descriptorWriteOk = gatt.writeDescriptor(descriptor);
    }

    public boolean writeVendorCharacteristic(byte[] data) {
        if (gatt == null) return false;
        // The vendor service and write characteristic are looked up on every call, and each
        // missing step returns false before anything is written.
        BluetoothGattService vendorService = gatt.getService(vendorServiceUuid);
        if (vendorService == null) return false;
        BluetoothGattCharacteristic writeChar = vendorService.getCharacteristic(vendorWriteUuid);
        if (writeChar == null) return false;
        // Without response, true means only that the write was queued locally.
        // onCharacteristicWrite still reports the local status through onWriteResult.
        writeChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        writeChar.setValue(data);
        return gatt.writeCharacteristic(writeChar);
    }

    @Override
    public void disconnectDevice() {
        if (!isConnected()) {
            return;
        }
        if (gatt == null) {
            gatt = device.connectGatt(Application.getInstance(),false,gattCallback);
        }
        gatt.disconnect();
    }

    /**
     * Becomes true only once the delayed task has actually started a scan. stopScan clears it.
     */
    private boolean scanning = false;

    @SuppressLint("MissingPermission")
    @Override
    public void stopScan() {
        scanning = false;
        try {
            if (bluetoothAdapter != null && scanner != null)
                scanner.stopScan(scanCallback);
        }catch (Exception e){

        }

        notifyScanStopped();
    }

    /**
     * Obtained lazily from the default adapter inside the delayed scan task and reused afterwards.
     */
    BluetoothLeScanner scanner;

    @SuppressLint("MissingPermission")
    @Override
    public void scanDevices() {
        LogUtils.error("startScanning");
        if (!isBluetoothEnabled()) {
            return;
        }

        if (!application.getLocationProvider().isGpsEnabled()) {
            application.getLocationProvider().openLocationSettings(activity);
            return;
        }

        if (scanning) {
            return;
        }

        if (scanner != null) {
            try {
                LogUtils.error("startScanning -- stopScan");
                scanner.stopScan(scanCallback);


            }catch (Exception e){
                e.printStackTrace();
            }
        }
        disconnectDevice();
        try {
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scanner == null) {
                        scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
                    }
                    List<ScanFilter> filterList = new ArrayList<>();
                    ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(HEART_RATE_SERVICE_UUID)).build();
                    // The single filter means the scan reports only devices that advertise the
                    // Heart Rate service UUID.
                    filterList.add(0, scanFilter);
                    ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                    if (scanner != null) {
                        scanner.startScan(filterList, scanSettings, scanCallback);
                        notifyScanStarted();
                        scanning = true;
                    }
                }
            }, 1000);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Ignores results without a name. It reports every named device to listeners and, unless a
     * recording is in progress, connects when the address equals the saved MAC. connectToAddress
     * stops the scan first, so later results do not reconnect.
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            BluetoothDevice device = result.getDevice();
            if (device.getName() == null || device.getName().equals("")) {

                return;
            }

            dispatchDeviceFound(device);

            if(SharedPreferenceUtils.getString(Application.getInstance(), CONNECTED_MAC_KEY, null)!= null){
                if(!AppState.isRecording) {
                    String macAddress = SharedPreferenceUtils.getString(Application.getInstance(), CONNECTED_MAC_KEY, null);
                    if(macAddress.equals(device.getAddress())){
                        connectToAddress(macAddress);
                    }
                }
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.e(TAG, "ScanFailed 错误码：" + errorCode);
            refreshGattCache();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            } else {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            scanDevices();
        }
    };

    /**
     * Every named device from a scan result reaches event listeners, including devices that are
     * not the saved strap.
     */
    public void dispatchDeviceFound(@NonNull BluetoothDevice device) {
        flushRemovedListeners();
        for (GattCallback.GattEventCallback listener : listeners) {
            listener.onDeviceFound(device);
        }
    }

    /**
     * Applies the same empty-name filter as scanCallback but only reports the device and never
     * connects.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onLeScan(BluetoothDevice device, int i, byte[] bytes) {
            if (device.getName() == null || device.getName().equals("")) {

                return;
            }

            dispatchDeviceFound(device);
        }
    };

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isScanning() {
        // False during the 1 s delay between scanDevices and the actual scan start.
        return scanning;
    }

    @Override
    public boolean readFirmwareVersion() {
        // The firmware version is read only while the stored version is empty, so at most once per
        // connection. heartRateInfo and its firmwareVersion must be non-null. The value arrives in
        // onCharacteristicRead.
        if (gatt == null || firmwareCharacteristic == null) return false;
        if (!heartRateInfo.getFirmwareVersion().equals("") ) return false;

        return gatt.readCharacteristic(firmwareCharacteristic);

    }

    @Nullable
    @Override
    public BluetoothDevice getConnectedDevice() {
        return device;
    }

    @Override
    public boolean requestMtu(int mtu) {
        if (gatt==null)return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // mtu is the requested MTU. The outcome arrives in onMtuChanged.
            return gatt.requestMtu(mtu);
        }
        return false;
    }

    @Override
    public void removeConnectListener(@NonNull GattCallback listener) {
        synchronized (removalQueue) {
            removalQueue.add(listener);
        }
    }

    @Override
    public boolean sendPacket(int type, int command, byte[] data, int totalLength, long extra) {
        if (isConnected()) {
            commandSent = writeOtaPacket(type, command, data, totalLength, extra);
            return commandSent;
        }
        return false;
    }


    @Override
    public DeviceHeartRateInfo getHeartRateInfo() {
        return heartRateInfo;
    }

    @Override
    public boolean connect(@NonNull BluetoothDevice device) {
        connectResult = connectToAddress(device.getAddress());
        return connectResult;
    }

    /**
     * Drops a live link through disconnectDevice, then closes the handle and clears the static
     * field and the remembered address, so the next connectToAddress opens a new connection.
     */
    public void closeGatt() {
        if (gatt == null) return;
        if (device != null) {
            disconnectDevice();
        }
        connectedAddress = null;
        gatt.close();
        HeartRateManger.gatt = null;
    }

    @Override
    public void onCreate() {
        // The receiver, EventBus and adapter setup all target the singleton, so its
        // bluetoothStateReceiver is the one that onDestroy unregisters.
        super.onCreate();
        // The service the system starts registers for the one instance the app uses.
        HeartRateManger manager = getInstance(Application.getInstance());
        EventBus.getDefault().register(manager);
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(manager.bluetoothStateReceiver, bluetoothFilter);
        manager.initAdapter();
    }

    @Override
    public void onDestroy() {
        HeartRateManger manager = getInstance(Application.getInstance());
        unregisterReceiver(manager.bluetoothStateReceiver);
        manager.closeGatt();

        EventBus.getDefault().unregister(manager);

        super.onDestroy();
        if (manager.timer != null) {
            manager.timer.cancel();
            manager.timer = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


    /**
     * Stops any scan and creates the adapter if needed. For the same address with a handle still
     * open, it calls gatt.connect() on that handle. Otherwise it opens a new connection, replaces
     * device and remembers the address. A true result only means the attempt started, and the
     * outcome comes through onConnectionStateChange.
     */
    public boolean connectToAddress(String address) {
        if (scanning)
            stopScan();
        if (bluetoothAdapter == null) {
            bluetoothManager = (BluetoothManager) Application.getInstance().getSystemService(Service.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

        if (address == null) {
            return false;
        }

        if (connectedAddress != null && address.equals(connectedAddress) && gatt != null) {
            if (gatt.connect()) {
                connectionState = STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address rather than
        // returning null.
        device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        gatt = device.connectGatt(Application.getInstance(),false,gattCallback);
        connectedAddress = address;
        connectionState = STATE_CONNECTING;
        return true;
    }



    @Override
    public void addConnectListener(GattCallback listener) {
        if (listener instanceof GattCallback.GattEventCallback) listeners.add(
                (GattCallback.GattEventCallback) listener);
        if (listener instanceof GattCallback.GattDataCallback) dataListeners.add(
                (GattCallback.GattDataCallback) listener);
    }

    /**
     * Runs 1 s after registerDevice, so listeners hear of the connection after discovery has
     * started.
     */
    public void notifyConnected() {
        flushRemovedListeners();
        for (GattCallback.GattEventCallback listener : listeners) {
            listener.onConnected();
        }
    }

    @Override
    public boolean enableVendorChannel() {
        setupVendorChannel(gatt);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return descriptorWriteOk;
    }

    public void notifyDisconnected() {
        flushRemovedListeners();
        for (GattCallback.GattEventCallback listener : listeners) {
            listener.onDisconnected();
        }
    }

    @Override
    public boolean writeData(byte[] data) {
        if (!isConnected()) {
            return false;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onStepEvent(StepEvent ev) {

    }



    /**
     * The discovered services arrive in onServicesDiscovered on the shared gattCallback.
     */
    public void discoverServices(BluetoothDevice device) {
        if (gatt == null) return;
        gatt.discoverServices();
    }


    /**
     * Enables heart-rate measurement delivery both locally and on the peripheral by writing
     * ENABLE_NOTIFICATION_VALUE to the CCCD. The characteristic must carry that descriptor, or
     * setValue throws.
     */
    public void enableHeartRateNotify() {
        if (gatt == null) return;
         BluetoothGattService service = gatt.getService(HEART_RATE_SERVICE_UUID);
        if (service == null) return;
        BluetoothGattCharacteristic characteristic =
                service.getCharacteristic(HEART_RATE_MEASUREMENT_UUID);
        if (characteristic == null) return;
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    @SuppressLint("MissingPermission")
    public void enableNotifications(BluetoothGattCharacteristic characteristic) {
        if (gatt == null || characteristic == null) return;
        if (gatt.getService(CUSTOM_SERVICE_UUID) == null) return;
        boolean success = gatt.setCharacteristicNotification(characteristic, true);
        LogUtils.error("注册广播设置：" + success);
        if (success) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            // Retries the descriptor write every 10 s until it succeeds or 10 attempts are made
            timer.schedule(new TimerTask() {
                @SuppressLint("MissingPermission")
                @Override
                public void run() {
                    if (notifyRegistered || retryCount > 9) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                    List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                    if (descriptors != null && descriptors.size() > 0) {
                        for (BluetoothGattDescriptor descriptor : descriptors) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            // With the handle gone, the flags are forced to their stop values
                            // (registered true, count 10) and the timer is cancelled, so no
                            // further attempts run.
                            if (gatt == null) {
                                notifyRegistered = true;
                                retryCount = 10;
                                LogUtils.error("注册广播状态：false");
                                if (timer != null) {
                                    timer.cancel();
                                    timer = null;
                                }
                            } else {
                                try {
                                    notifyRegistered = gatt.writeDescriptor(descriptor);
                                    retryCount++;
                                    LogUtils.error("注册广播状态：" + notifyRegistered);
                                } catch (Exception e) {
                                    // A throwing write is treated like a lost handle: the stop
                                    // values are set and the timer is cancelled.
                                    notifyRegistered = true;
                                    retryCount = 10;
                                    LogUtils.error("注册广播状态：false");
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                }
                            }
                        }
                    }
                }
            }, 500, 10 * 1000);
        }
    }

    @Override
    public HeartRateManger getHeartRateManager() {
        return this;
    }

}
