/*
 * Bridges the app's equipment screens and the shared BLE DeviceManager. It registers itself as
 * that manager's connection, device and sport-data listener, turns link, info, error and data
 * events into calls on registered scan and connected callbacks, and turns UI commands into frames
 * for the linked machine. Machines fall into two families: FrameFactory queues are driven through
 * TreadmillController with speed and level, and SportCommandQueue, ReplyCommandQueue or
 * SettingCommandQueue queues are driven through CommandDispatcher with incline, level and
 * duration. One SportParams instance holds the last values sent for both families. The device
 * field is set only after onLinked's posted task runs, so every command method does nothing until
 * then.
 */
package com.garroto.kedi.manager;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

import app.ble.callback.DeviceEventListener;
import app.treadmill.control.CommandDispatcher;
import app.treadmill.control.TreadmillController;
import app.ble.device.CommandQueue;
import app.ble.device.DeviceManager;
import app.ble.device.FrameFactory;
import app.ble.device.ReplyCommandQueue;
import app.ble.device.SettingCommandQueue;
import app.ble.device.SportCommandQueue;

import com.ew.ble.library.entity.BikeRange;
import com.ew.ble.library.entity.BikeSportData;
import com.ew.ble.library.entity.TreadmillConfig;
import com.ew.ble.library.entity.TreadmillSportData;
import com.garroto.kedi.common.AppState;
import com.garroto.kedi.entity.device.DeviceInfo;
import com.garroto.kedi.manager.device.BleDeviceManager;
import com.garroto.kedi.manager.bluetooth.DeviceCallbacks;
import com.garroto.kedi.ui.widget.dialog.SafetyKeyDialog;
import com.garroto.kedi.utils.LogUtils;
import com.garroto.kedi.utils.OtherUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Link, info, controller setup and raw-data parsing are posted to handler, while scan, data and
 * error dispatch run directly on the thread that delivers the DeviceManager event.
 */
final class DeviceSessionManager implements BleDeviceManager, DeviceManager.ConnectionListener, DeviceEventListener, DeviceManager.SportDataListener {
    @NonNull private final Application application;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this manager; connect and disconnect handling run there in posting order.
     */
    @NonNull private final Handler handler;
    @NonNull private final DeviceManager bleClient;
    /**
     * The clamping commands read getLimits from this value, and onInfoReceived replaces those
     * limits once device info arrives.
     */
    @Nullable private DeviceInfo device;
    /**
     * Needed for the location permission request in startScan and for the safety key dialog;
     * notifyError skips the dialog while this is null.
     */
    private Activity activity;
    /**
     * True only between a successful startScan and the next stopScan or onScanFinished.
     */
    private boolean running;
    /**
     * Scan callbacks receive onScanStart, onScanStop and onDeviceFound; the callbacks in
     * dataListeners receive connect, disconnect, data, info and error events.
     */
    private final ArrayList<DeviceCallbacks.ScanCallbacks> listeners = new ArrayList<>();
    private final ArrayList<DeviceCallbacks.ConnectedCallbacks> dataListeners = new ArrayList<>();
    // Callbacks queued here are dropped from both lists before the next dispatch
    private final ArrayList<DeviceCallbacks> pendingListeners = new ArrayList<>();
    /**
     * Reset runs only in the SportParams constructor, so the last speed, level and incline carry
     * over to the next connected machine.
     */
    private final SportParams params = new SportParams();

    /**
     * Set by the first onError and cleared in onInfoReceived; because it starts false, the first
     * error before any info arrives is also reported.
     */
    private boolean errorReported;

    /**
     * Must be built on a thread with a Looper, because new Handler() binds to the current thread's
     * looper.
     */
    DeviceSessionManager(@NonNull Application application) {
        this.handler = new Handler();
        this.application = application;
        this.bleClient = DeviceManager.getInstance();
        bleClient.init(application);
        bleClient.setConnectionListener(this);
        bleClient.setDeviceListener(this);
        bleClient.setSportDataListener(this);
    }

    private boolean isBluetoothEnabled() {
        // getDefaultAdapter returns null on hardware without Bluetooth, which is treated the same
        // as disabled.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Runs on handler's thread through postConnected; device is stored before the loop so a
     * callback calling getDeviceInfo inside onConnect already sees it.
     */
    private void onDeviceConnected(DeviceInfo device) {
        clearPendingListeners();
        this.device = device;
        for (DeviceCallbacks.ConnectedCallbacks listener : dataListeners) {
            listener.onConnect(device);
        }
    }

    /**
     * Runs only through postDisconnected, on the UI thread; it also resets AppState.lastErrorCode
     * to 0 before telling data listeners.
     */
    private void clearDevice() {
        clearPendingListeners();
        this.device = null;
        AppState.lastErrorCode = 0;
        for (DeviceCallbacks.ConnectedCallbacks listener : dataListeners) {
            listener.onDisconnected();
        }
    }

    /**
     * Removals happen here rather than in removeCallback, so a callback can call removeCallback
     * during its own event without changing a list under iteration, which would make ArrayList's
     * iterator throw ConcurrentModificationException. ArrayList.remove drops only the first
     * matching entry.
     */
    private void clearPendingListeners() {
        for (DeviceCallbacks listener : pendingListeners) {
            listeners.remove(listener);
            dataListeners.remove(listener);
        }
        pendingListeners.clear();
    }

    /**
     * Confirming the dialog calls release, which disconnects the machine and clears device.
     */
    private void showSafetyKeyDialog() {
        SafetyKeyDialog dialog = new SafetyKeyDialog(activity);
        dialog.setSafetyKeyListener(this::release);
        dialog.show();
    }

    @Override
    public void setLevel(int level) {
        if(device == null) return;
        // FrameFactory frames carry speed and level together, so changing the level resends the
        // current speed as well; a queue of neither family leaves params unchanged.
        if (device.getDevice() instanceof FrameFactory) {
            // Clamps the requested value to [getMinLevel, getMaxLevel]; max is applied last, so getMinLevel
            // wins if it exceeds getMaxLevel. Example: level 25, maxLevel 20, minLevel 1 gives 20.
            params.level = Math.min(level, device.getLimits().getMaxLevel());
            params.level = Math.max(params.level, device.getLimits().getMinLevel());
            TreadmillController.setTargetSpeed(params.speed, params.level);
        } else if (device.getDevice() instanceof SportCommandQueue || device.getDevice() instanceof ReplyCommandQueue || device.getDevice() instanceof SettingCommandQueue) {
            params.level = Math.min(level, device.getLimits().getMaxLevel());
            params.level = Math.max(params.level, device.getLimits().getMinLevel());
            // Duration is assigned only in reset, so this call always sends 40 for it.
            CommandDispatcher.sendThreeParams(params.incline, params.level, params.duration);
        }

    }

    @Override
    public void setIncline(int incline) {
        if(device == null) return;
        // FrameFactory machines get no incline frame here; their level limits come from
        // TreadmillConfig's incline bounds in onInfoReceived.
        if (device.getDevice() instanceof SportCommandQueue || device.getDevice() instanceof ReplyCommandQueue || device.getDevice() instanceof SettingCommandQueue) {
            // Clamps incline to [getMinIncline, getMaxIncline], with getMinIncline winning on conflict.
            params.incline = Math.min(incline, device.getLimits().getMaxIncline());
            params.incline = Math.max(params.incline, device.getLimits().getMinIncline());
            CommandDispatcher.sendThreeParams(params.incline, params.level, params.duration);
        }
    }

    @Override
    public void setSpeed(double speed) {
        if(device == null) return;
        // Only FrameFactory machines take speed; the other family ignores this call.
        if (device.getDevice() instanceof FrameFactory) {
            // Clamps to [getMinSpeed, getMaxSpeed] and rounds to one decimal. Example: 12.34 with maxSpeed
            // 12.0 and minSpeed 1.0 gives 12.0.
            params.speed = OtherUtils.roundToOneDecimal(Math.min(speed, device.getLimits().getMaxSpeed()));
            params.speed = OtherUtils.roundToOneDecimal(Math.max(params.speed, device.getLimits().getMinSpeed()));
            TreadmillController.setTargetSpeed(params.speed, params.level);
        }
    }

    @Override
    public void levelUpCoarse() {
        if (device == null) return;
        if (device.getDevice() instanceof FrameFactory) {
            // Only the upper bound is applied here, so a level that starts below getMinLevel stays
            // below it.
            params.level = Math.min(params.level + 2, device.getLimits().getMaxLevel());
            TreadmillController.setTargetSpeed(params.speed, params.level);
        } else if (device.getDevice() instanceof SportCommandQueue || device.getDevice() instanceof ReplyCommandQueue || device.getDevice() instanceof SettingCommandQueue) {
            params.level = Math.min(params.level + 2, device.getLimits().getMaxLevel());
            CommandDispatcher.sendThreeParams(params.incline, params.level, params.duration);
        }

    }

    @Override
    public void speedUp() {
        if(device == null) return;
        if (device.getDevice() instanceof FrameFactory) {
            // Rounding keeps repeated 0.1 steps from drifting: 1.1 + 0.1 is 1.2000000000000002 as
            // a double and is stored as 1.2. Only the upper bound is applied here.
            params.speed = OtherUtils.roundToOneDecimal(Math.min(params.speed + 0.1, device.getLimits().getMaxSpeed()));
            TreadmillController.setTargetSpeed(params.speed, params.level);
        }

    }

    @Override
    public void levelDown() {
        if (device == null) return;
        if (device.getDevice() instanceof FrameFactory) {
            // Lowers level by one, never below getMinLevel.
            params.level = Math.max(params.level - 1, device.getLimits().getMinLevel());
            TreadmillController.setTargetSpeed(params.speed, params.level);
        } else if (device.getDevice() instanceof SportCommandQueue || device.getDevice() instanceof ReplyCommandQueue || device.getDevice() instanceof SettingCommandQueue) {
            params.level = Math.max(params.level - 1, device.getLimits().getMinLevel());
            CommandDispatcher.sendThreeParams(params.incline, params.level, params.duration);
        }

    }

    @Override
    public void speedDown() {
        if (device == null) return;
        if (device.getDevice() instanceof FrameFactory) {
            // Only the lower bound is applied; from 1.0 with minSpeed 1.0 the result stays 1.0.
            params.speed = OtherUtils.roundToOneDecimal(Math.max(params.speed - 0.1, device.getLimits().getMinSpeed()));
            TreadmillController.setTargetSpeed(params.speed, params.level);
        }

    }

    @Override
    public void speedUpCoarse() {
        if (device == null) return;
        if (device.getDevice() instanceof FrameFactory) {
            // Steps by 0.5 and caps at getMaxSpeed: 11.8 with maxSpeed 12.0 gives 12.0 rather than
            // 12.3.
            params.speed = OtherUtils.roundToOneDecimal(Math.min(params.speed + 0.5, device.getLimits().getMaxSpeed()));
            TreadmillController.setTargetSpeed(params.speed, params.level);
        }

    }

    @Override
    public void inclineDown() {
        if(device == null) return;
        if (device.getDevice() instanceof SportCommandQueue || device.getDevice() instanceof ReplyCommandQueue || device.getDevice() instanceof SettingCommandQueue) {
            // Lower bound only: incline 1 with minIncline 0 gives 0, and a further call keeps it
            // at 0.
            params.incline = Math.max(params.incline - 1, device.getLimits().getMinIncline());
            CommandDispatcher.sendThreeParams(params.incline, params.level, params.duration);
        }
    }

    @Override
    public void speedDownCoarse() {
        if(device == null) return;
        if (device.getDevice() instanceof FrameFactory) {
            params.speed = OtherUtils.roundToOneDecimal(Math.max(params.speed - 0.5, device.getLimits().getMinSpeed()));
            TreadmillController.setTargetSpeed(params.speed, params.level);
        }
    }

    @Override
    public void inclineUp() {
        if(device == null) return;
        if (device.getDevice() instanceof SportCommandQueue || device.getDevice() instanceof ReplyCommandQueue || device.getDevice() instanceof SettingCommandQueue) {
            params.incline = Math.min(params.incline + 1, device.getLimits().getMaxIncline());
            CommandDispatcher.sendThreeParams(params.incline, params.level, params.duration);
        }
    }

    @Override
    public void inclineUpCoarse() {
        if(device == null) return;
        if (device.getDevice() instanceof SportCommandQueue || device.getDevice() instanceof ReplyCommandQueue || device.getDevice() instanceof SettingCommandQueue) {
            // Capped at getMaxIncline: 9 with maxIncline 10 gives 10 rather than 11.
            params.incline = Math.min(params.incline + 2, device.getLimits().getMaxIncline());
            CommandDispatcher.sendThreeParams(params.incline, params.level, params.duration);
        }

    }

    @Override
    public void inclineDownCoarse() {
        if(device == null) return;
        if (device.getDevice() instanceof SportCommandQueue || device.getDevice() instanceof ReplyCommandQueue || device.getDevice() instanceof SettingCommandQueue) {
            // Incline 1 with minIncline 0 yields 0 rather than -1.
            params.incline = Math.max(params.incline - 2, device.getLimits().getMinIncline());
            CommandDispatcher.sendThreeParams(params.incline, params.level, params.duration);
        }

    }

    @Override
    public void levelUp() {
        if(device == null) return;
        if (device.getDevice() instanceof FrameFactory) {
            // Upper bound only, like the coarse step, so a level below getMinLevel is not raised
            // here.
            params.level = Math.min(params.level + 1, device.getLimits().getMaxLevel());
            TreadmillController.setTargetSpeed(params.speed, params.level);
        } else if (device.getDevice() instanceof SportCommandQueue || device.getDevice() instanceof ReplyCommandQueue || device.getDevice() instanceof SettingCommandQueue) {
            params.level = Math.min(params.level + 1, device.getLimits().getMaxLevel());
            CommandDispatcher.sendThreeParams(params.incline, params.level, params.duration);
        }

    }

    @Override
    public void removeCallback(DeviceCallbacks callback) {
        // Only pendingListeners changes here, so a call made from inside an event callback leaves
        // the lists being iterated untouched.
        pendingListeners.add(callback);
    }

    @Override
    public void start() {
        if(device == null) return;
        // Start is routed by family: FrameFactory machines request device info through
        // TreadmillController, and the other family starts a session through CommandDispatcher.
        if (device.getDevice() instanceof FrameFactory) {
            TreadmillController.requestDeviceInfo();
        } else if (device.getDevice() instanceof SportCommandQueue || device.getDevice() instanceof ReplyCommandQueue || device.getDevice() instanceof SettingCommandQueue) {
            CommandDispatcher.startSession();
        }

    }

    @Override
    public void stop() {
        if(device == null) return;
        if (device.getDevice() instanceof FrameFactory) {
            TreadmillController.clearSportMode();
        } else if (device.getDevice() instanceof SportCommandQueue || device.getDevice() instanceof ReplyCommandQueue || device.getDevice() instanceof SettingCommandQueue) {
            CommandDispatcher.stopSession();
        }

    }

    @Override
    public void onScanFinished() {
        // Clears running and notifies scan callbacks like stopScan, but issues no stopScan call to
        // bleClient.
        running = false;
        notifyStopped();
    }

    @Override
    public void levelDownCoarse() {
        if (device == null) return;
        if (device.getDevice() instanceof FrameFactory) {
            params.level = Math.max(params.level - 2, device.getLimits().getMinLevel());
            TreadmillController.setTargetSpeed(params.speed, params.level);
        } else if (device.getDevice() instanceof SportCommandQueue || device.getDevice() instanceof ReplyCommandQueue || device.getDevice() instanceof SettingCommandQueue) {
            params.level = Math.max(params.level - 2, device.getLimits().getMinLevel());
            CommandDispatcher.sendThreeParams(params.incline, params.level, params.duration);
        }

    }

    @Override
    public void addCallback(DeviceCallbacks callback) {
        // The two checks are independent, so a callback implementing both interfaces goes into
        // both lists, and adding the same callback twice makes it run twice per event.
        if (callback instanceof DeviceCallbacks.ScanCallbacks) {
            listeners.add((DeviceCallbacks.ScanCallbacks) callback);
        }
        if (callback instanceof DeviceCallbacks.ConnectedCallbacks) {
            dataListeners.add((DeviceCallbacks.ConnectedCallbacks) callback);
        }
    }

    void notifyStarted() {
        clearPendingListeners();
        for (DeviceCallbacks.ScanCallbacks listener : listeners) {
            listener.onScanStart();
        }
    }

    void notifyStopped() {
        clearPendingListeners();
        for (DeviceCallbacks.ScanCallbacks listener : listeners) {
            listener.onScanStop();
        }
    }

    /**
     * Sends onDeviceFound to scan callbacks for each discovered machine; it does not change
     * device.
     */
    void notifyConnected(@NonNull DeviceInfo info) {
        clearPendingListeners();
        for (DeviceCallbacks.ScanCallbacks listener : listeners) {
            listener.onDeviceFound(info);
        }
    }

    void postConnected(DeviceInfo deviceInfo) {
        // Posting moves connect handling onto handler's thread, in order with the other posted
        // connect, disconnect and info tasks.
        handler.post(() -> onDeviceConnected(deviceInfo));
    }

    void postDisconnected() {
        handler.post(this::clearDevice);
    }

    /**
     * Called directly from onTreadmillData and onBikeData with a new map per packet; every
     * callback receives the same map instance.
     */
    void notifyData(Map<Integer, String> map) {
        clearPendingListeners();
        for (DeviceCallbacks.ConnectedCallbacks listener : dataListeners) {
            listener.onSportData(map);
        }
    }

    void notifyDeviceInfo(DeviceInfo deviceInfo) {
        clearPendingListeners();
        for (DeviceCallbacks.ConnectedCallbacks listener : dataListeners) {
            listener.onInfoReady(deviceInfo);
        }
    }

    /**
     * Runs on the thread that delivered onError, not through handler, so the listeners and the
     * dialog run on that thread too.
     */
    void notifyError(int errorCode) {
        clearPendingListeners();
        Log.e("错误代码", errorCode + "");
        for (DeviceCallbacks.ConnectedCallbacks listener : dataListeners) {
            listener.onError(errorCode);
        }
        // Code 10: the safety key is out.
        if (errorCode == 10 && activity != null) {
            showSafetyKeyDialog();
        }
    }

    @Override
    public void stopScan() {
        bleClient.stopScan();
        running = false;
        notifyStopped();
    }

    @Override
    public void bindDevice(@NonNull DeviceInfo deviceInfo) {
        // Only asks DeviceManager to connect; device stays unchanged until onLinked posts the
        // linked DeviceInfo.
        bleClient.connect(deviceInfo.getDevice());
        LogUtils.error("connect : " + deviceInfo.getSerialNumber());
    }

    @Override
    public void release() {
        if (device == null) return;
        // device is cleared here without clearDevice, so data callbacks get onDisconnected only
        // when onDisconnected later runs and posts clearDevice.
        bleClient.disconnectAndReset(device.getDevice());
        this.device = null;
    }

    @Override
    @RequiresPermission(allOf = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    })
    public boolean startScan() {
        // Returns false without scanning while Bluetooth is off or location access is not granted;
        // the location request needs the activity from setActivity.
        if (!isBluetoothEnabled()) {
            // This action is BluetoothAdapter's enable prompt; FLAG_ACTIVITY_NEW_TASK is required
            // because it is started from the application context rather than from an activity.
            application.startActivity(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return false;
        }
        if (!application.getLocationProvider().isGranted()) {
            application.getLocationProvider().requestLocationPermission(activity);
            return false;
        }
        // Only reached when both checks pass; the running flag set here is what isScanning
        // reports.
        bleClient.startScan();
        running = true;
        notifyStarted();
        return true;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isScanning() {
        return running;
    }

    @Override
    public @Nullable DeviceInfo getDeviceInfo() {
        // Null before onLinked's posted task runs and after any disconnect or release.
        return device;
    }

    @Override
    public void refresh() {
        if (device == null) return;
        if (device.getDevice() instanceof FrameFactory) {
            TreadmillController.requestModel();
        } else if (device.getDevice() instanceof SportCommandQueue || device.getDevice() instanceof ReplyCommandQueue || device.getDevice() instanceof SettingCommandQueue) {
            CommandDispatcher.sendStopSession();
        }

    }

    @Override
    public void onDeviceFound(CommandQueue deviceQueue) {
        // Each discovery builds a new DeviceInfo on the calling thread and forwards it without
        // storing it.
        final DeviceInfo device = new DeviceInfo(deviceQueue);
        notifyConnected(device);
    }

    @Override
    public void onLinked(CommandQueue deviceQueue) {
        final DeviceInfo device = new DeviceInfo(deviceQueue);
        // The kind value depends on the queue class, with FrameFactory tested first; a queue of
        // none of these four classes keeps DeviceInfo's default kind.
        if (deviceQueue instanceof FrameFactory) {
            device.setKind(2);
        } else if (deviceQueue instanceof SportCommandQueue) {
            device.setKind(5);
        } else if (deviceQueue instanceof ReplyCommandQueue) {
            device.setKind(4);
        } else if (deviceQueue instanceof SettingCommandQueue) {
            device.setKind(3);
        }
        postConnected(device);
    }

    @Override
    public void onError(CommandQueue deviceQueue, String error, int cmd) {
        // Every error code is stored in AppState.lastErrorCode, even when it is not reported.
        AppState.lastErrorCode = cmd;
        // Only the first error after device info is received gets reported
        if (!errorReported) {
            errorReported = true;
            notifyError(cmd);
            Log.e("EWEquip treadmill errorCode", String.valueOf(cmd));
        }
    }

    public void onScanFinishedStub() {

    }

    @Override
    public void onConnected(CommandQueue deviceQueue) {

    }

    @Override
    public void onInfoReceived(CommandQueue deviceQueue) {
        // Limits come from the static TreadmillConfig or BikeRange values and are built on the
        // calling thread; a queue of neither family gets a Limits with its default values.
        DeviceInfo.Limits limits = new DeviceInfo.Limits();
        if (deviceQueue instanceof FrameFactory) {
            limits.setMaxSpeed(TreadmillConfig.maxSpeed);
            limits.setMinSpeed(TreadmillConfig.minSpeed);
            // Level bounds for FrameFactory machines are TreadmillConfig's incline bounds, so
            // setLevel and the level steps on a treadmill clamp against them.
            limits.setMaxLevel(TreadmillConfig.maxIncline);
            limits.setMinLevel(TreadmillConfig.minIncline);
            limits.setUnit(TreadmillConfig.unit);
        } else if (deviceQueue instanceof SportCommandQueue || deviceQueue instanceof ReplyCommandQueue || deviceQueue instanceof SettingCommandQueue) {
            limits.setMaxLevel(BikeRange.maxLevel);
            limits.setMinLevel(BikeRange.minLevel);
            limits.setMaxIncline(BikeRange.max);
            limits.setMinIncline(BikeRange.step);
            limits.setUnit(BikeRange.unit);
        }
        // Reset before posting, so the next onError is reported even if it arrives before the
        // posted task runs.
        errorReported = false;
        handler.post(() -> {
            // device is read when the task runs, not when info arrives; if a disconnect cleared it
            // in between, the limits are dropped and no onInfoReady is sent.
            DeviceInfo current = device;
            if (current == null) return;
            current.setLimits(limits);
            notifyDeviceInfo(current);
        });
        // Cleared at once on the calling thread, while clearDevice does its own reset later
        // through handler.
        AppState.lastErrorCode = 0;
    }

    @Override
    public void onDisconnected(CommandQueue deviceQueue) {
        // Releasing the controllers lets the next link give them its own BluetoothService.
        if (deviceQueue instanceof FrameFactory) {
            handler.post(TreadmillController::release);
        } else if (deviceQueue instanceof SportCommandQueue || deviceQueue instanceof ReplyCommandQueue || deviceQueue instanceof SettingCommandQueue) {
            handler.post(CommandDispatcher::release);
        }
        // The controller release is posted before clearDevice, so it runs first on handler's
        // queue; device is also cleared right away on this thread, so commands stop before the
        // posted tasks run.
        postDisconnected();
        this.device = null;
    }

    @Override
    public void onServicesDiscovered(CommandQueue deviceQueue, BluetoothGattService[] services, int rssi) {
        if (deviceQueue instanceof FrameFactory) {
            // The controller singleton is bound to the queue's service and then begins its
            // connection check or status polling; services and rssi are not used.
            handler.post(() -> TreadmillController.getInstance(deviceQueue.getService()).startConnectionCheck());
        } else if (deviceQueue instanceof SportCommandQueue || deviceQueue instanceof ReplyCommandQueue || deviceQueue instanceof SettingCommandQueue) {
            handler.post(() -> CommandDispatcher.getInstance(deviceQueue.getService()).startStatusPolling());
        }

    }

    @Override
    public void onTreadmillData(CommandQueue deviceQueue, TreadmillSportData data) {
        Log.e("EWEquip treadmill", data.toString());
        // Keys 1 to 7 are filled; key 2 is m plus f times 60, so m 15 and f 2 give "135".
        Map<Integer, String> temp = new HashMap<>();
        temp.put(1, String.valueOf(data.c()));
        temp.put(3, String.valueOf(data.a()));
        temp.put(2, String.valueOf(data.m() + data.f() * 60));
        temp.put(4, String.valueOf(data.l()));
        temp.put(5, String.valueOf(data.n()));
        temp.put(6, String.valueOf(data.e()));
        temp.put(7, String.valueOf(data.p()));
        notifyData(temp);
    }

    @Override
    public void onBikeData(CommandQueue deviceQueue, BikeSportData data) {
        Log.e("EWEquip bike", data.toString());
        // The bike map shares keys 1 to 5 and 7 with the treadmill map, leaves out 6 and 8, and
        // adds 9 to 12; key 2 is k plus e times 60.
        Map<Integer, String> temp = new HashMap<>();
        temp.put(1, String.valueOf(data.b()));
        temp.put(3, String.valueOf(data.a()));
        temp.put(2, String.valueOf(data.k() + data.e() * 60));
        temp.put(4, String.valueOf(data.f()));
        temp.put(5, String.valueOf(data.l()));
        temp.put(9, String.valueOf(data.g()));
        temp.put(10, String.valueOf(data.m()));
        temp.put(11, String.valueOf(data.d()));
        temp.put(12, String.valueOf(data.p()));
        temp.put(7, String.valueOf(data.o()));
        notifyData(temp);
    }

    @Override
    public void onDataReceived(CommandQueue deviceQueue, byte[] raw) {
        // Raw bytes are parsed later on handler's thread by the DeviceManager method for the
        // queue's family; a queue of neither family is ignored.
        if (deviceQueue instanceof FrameFactory) {
            handler.post(() -> DeviceManager.getInstance().handleTreadmillData(deviceQueue, raw));
        } else if (deviceQueue instanceof SportCommandQueue || deviceQueue instanceof ReplyCommandQueue || deviceQueue instanceof SettingCommandQueue) {
            handler.post(() -> DeviceManager.getInstance().handleBikeData(deviceQueue, raw));
        }

    }

    /**
     * Holds the last commanded values, sent whole on each change: TreadmillController gets speed
     * and level, and CommandDispatcher gets incline, level and duration.
     */
    private static final class SportParams {
        private double speed;
        private int level;
        private int incline;
        private int duration;

        private void reset() {
            // Level starts at 0 with no clamping; it is only raised to getMinLevel when setLevel or a
            // decreasing step applies that bound.
            speed = 1.0D;
            level = 0;
            incline = 1;
            duration = 40;
        }

        private SportParams() {
            this.reset();
        }
    }
}
