/*
 * Shows a list of Bluetooth devices found by the heart rate controller and lets the user connect
 * to one, disconnect it, or switch to another. initViews registers a Bluetooth on/off receiver,
 * asks for location permission (plus scan permission on API 31+), and then either lists the device
 * already connected or starts a timed scan. Scan results arrive through onDeviceFound, and
 * connection changes arrive through the GattEventCallback methods. The flags connecting and
 * pendingConnect, together with selectedDevice and selectedIndex, carry a switch between devices
 * across the disconnect and reconnect callbacks. Two java.util.Timer instances drive the scan and
 * connect timeouts, and their work is posted back to the UI thread.
 */
package com.garroto.kedi.ui.fragment.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garroto.kedi.R;
import com.garroto.kedi.adapter.recycler.sport.device.DeviceAdapter;
import com.garroto.kedi.common.AppState;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.manager.device.PermissionCallback;
import com.garroto.kedi.manager.bluetooth.GattCallback;
import com.garroto.kedi.ui.widget.RippleView;
import com.garroto.kedi.utils.OtherUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class DeviceConnectFragment extends BaseFragment implements PermissionCallback, GattCallback.GattEventCallback {

    public static final String TAG = "DeviceConnectFragment";

    /**
     * Repeats every 500 ms while the scan UI is shown. It is cancelled by stopScanUi, by
     * startScan, by its own timeout and by onDestroy.
     */
    private Timer scanTimer;
    /**
     * Ticks once per second after a connect request. Each connectDevice call replaces it, and it
     * is cancelled on connect, disconnect, timeout or destroy.
     */
    private Timer connectTimer;
    /**
     * Counts connectTimer ticks; a value above 60 triggers the connect timeout.
     */
    private int connectSeconds;
    private int spareCounter;
    /**
     * Counts scanTimer ticks and is reset to 0 when a scan starts or when a device is found.
     */
    private int scanSeconds;
    private DeviceAdapter deviceAdapter;
    private Intent pendingIntent;
    /**
     * Rows shown by deviceAdapter. removeDuplicates keeps repeated devices out, and the list is
     * handed to the adapter with setList.
     */
    private List<BluetoothDevice> devices = new ArrayList<>();
    private List<String> deviceAddresses = new ArrayList<>();
    /**
     * Device last tapped; showRestartScan reuses it when a switch to it is pending.
     */
    private BluetoothDevice selectedDevice;
    /**
     * Set when the user taps a different device while another is connected, so that the disconnect
     * callback connects selectedDevice next.
     */
    private boolean pendingConnect = false;
    /**
     * Holds the result of the controller connect call; while it is true, row taps are ignored.
     */
    private boolean connecting = false;
    private boolean flag = false;
    /**
     * Row of the device being connected or already connected. It stays -1 until a row is chosen or
     * findConnectedIndex fills it.
     */
    private int selectedIndex = -1;
    /**
     * Static, so its value is shared by every instance of this fragment; when it is true,
     * startScan only shows the scan UI.
     */
    private static boolean scanPaused;

    @BindView(R.id.back_title_img)
    AppCompatImageView back_title_img;
    @BindView(R.id.deviceRecyclerView)
    RecyclerView deviceRecyclerView;
    @BindView(R.id.scan_txt)
    AppCompatTextView scan_txt;
    @BindView(R.id.restart_scan_txt)
    AppCompatTextView restart_scan_txt;
    @BindView(R.id.cancel_scan_txt)
    AppCompatTextView cancel_scan_txt;
    @BindView(R.id.scan_relativeLayout)
    RelativeLayout scan_relativeLayout;
    @BindView(R.id.scan_img)
    ImageView scan_img;
    @BindView(R.id.back_title_txt)
    AppCompatTextView back_title_txt;
    @BindView(R.id.rippleView)
    RippleView rippleView;

    /**
     * Reacts to the adapter turning on or off. On STATE_ON a scan needs location permission; with
     * permission granted, it clears the list, drops any connect in progress and shows the scan UI
     * again.
     */
    BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            application.getMessageDisplay().showMessageRes(R.string.turned_off_txt);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            application.getMessageDisplay().showMessageRes(R.string.tuened_on_txt);
                            // Both fine and coarse location must be granted. If either is missing,
                            // the permission is requested again and the scan then starts from
                            // onGranted.
                            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                requestLocationPermission();
                            } else {
                                getHeartRateController().scanDevices();
                                if (null != deviceAdapter) {
                                    deviceAdapter.getData().clear();
                                    deviceAdapter.notifyDataSetChanged();
                                }
                                connecting = false;
                                pendingConnect = false;
                                startScan();
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected boolean isStatusBarDark() {
        // The superclass result is ignored, and this method returns false in every case.
        super.isStatusBarDark();
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_device_connect;
    }

    @Override
    protected void initViews() {
        // The receiver registered here is unregistered in onDestroy.
        registerBluetoothReceiver();
        setTitle();
        requestLocationPermission();
        initDeviceList();
    }

    @Override
    protected void onInitData() {
        super.onInitData();

        // Subscribes this fragment to connect, disconnect, scan and heart rate events.
        // onBeforeDestroyView removes it again so the callbacks stop once the view is gone.
        getHeartRateController().addConnectListener(this);

    }

    @Override
    protected void onBeforeDestroyView() {
        super.onBeforeDestroyView();

        getHeartRateController().removeConnectListener(this);
    }

    /**
     * Returns the index of the last row whose name equals the connected device's name, or 0 when
     * nothing matches or no device is connected. For example, rows named A, B, B with B connected
     * return 2. selectedIndex is filled only while it is still -1.
     */
    private int findConnectedIndex() {
        int index = 0;
        for (int i = 0; i < devices.size(); i++) {
            if (getHeartRateController().getConnectedDevice() != null)
                if (devices.get(i).getName().equals(getHeartRateController().getConnectedDevice().getName()))
                    index = i;
        }
        if (selectedIndex == -1)
            selectedIndex = index;
        return index;
    }

    /**
     * Hides the scan progress and the cancel button and stops the tick timer; the controller scan
     * itself is not stopped here.
     */
    private void stopScanUi() {
        if (null != scanTimer) {
            scanTimer.cancel();
            scanTimer = null;
        }

        scan_relativeLayout.setVisibility(View.GONE);
        cancel_scan_txt.setVisibility(View.GONE);

    }

    private void setTitle() {
        back_title_txt.setText(R.string.bracelet_text);
        back_title_txt.setTextColor(getActivity().getColor(R.color.white));
    }

    /**
     * Builds the adapter only while the fragment is visible. Otherwise deviceAdapter stays null,
     * and the null checks in the callbacks skip list updates.
     */
    private void initDeviceList() {
        if (!isVisible())
            return;
        deviceAdapter = new DeviceAdapter();
        deviceAdapter.updateConnectState(0, 3);

        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayoutManager manager = (LinearLayoutManager) deviceRecyclerView.getLayoutManager();
        // Stacks rows from the bottom of the list.
        manager.setStackFromEnd(true);
        deviceRecyclerView.setLayoutManager(manager);

        // With a device already connected, that device becomes the only row and the scan UI stays
        // hidden; otherwise a new timed scan starts.
        if (getHeartRateController().isConnected()) {
            scan_relativeLayout.setVisibility(View.GONE);
            cancel_scan_txt.setVisibility(View.GONE);
            devices.add(getHeartRateController().getConnectedDevice());
            if (devices.size() != 0) {
                stopScanUi();
            }
            deviceAdapter.setList(devices);
            deviceAdapter.updateConnectState(0, 1);
            deviceAdapter.notifyDataSetChanged();
        } else {
            startScan();
        }
        deviceRecyclerView.setAdapter(deviceAdapter);
        // Row taps go to onDeviceItemClick with the adapter position, which indexes devices
        // directly.
        deviceAdapter.setOnItemClickListener((adapter, view, position) -> onDeviceItemClick(adapter, view, position));
    }

    private void registerBluetoothReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(bluetoothStateReceiver, filter);
    }

    @Override
    public void onHeartRate(int heartRate) {
        // Heart rate values are only logged on this screen.
        Log.e(TAG, "BPM : " + heartRate);
    }

    /**
     * Runs on the UI thread after a successful connect. It refreshes selectedIndex, clears both
     * connect flags, updates that row's state and stops the connect timeout.
     */
    private void resetConnection() {
        if (null != deviceAdapter) {
            findConnectedIndex();
            connecting = false;
            pendingConnect = false;
            deviceAdapter.updateConnectState(selectedIndex, 1);
            deviceAdapter.notifyDataSetChanged();
            if (connectTimer != null) {
                connectTimer.cancel();
                connectTimer = null;
            }
        }
    }

    @Override
    public void onConnected() {
        // Returns early once the view is destroyed, because the view fields may already be
        // unbound.
        if (getView() == null) return;
        // Leaves this screen as soon as a device connects, with resetConnection posted to the UI
        // thread.
        getCallback().pop();
        if (null != getActivity())
            getActivity().runOnUiThread(this::resetConnection);
        else
            getCallback().pop();
    }

    /**
     * Marks the selected row with state 3, stops the connect timeout and offers a new scan. When
     * onDeviceItemClick has requested a switch, this is where the connect to the newly chosen
     * device starts.
     */
    private void showRestartScan() {
        // scan_relativeLayout is null after unbind, so nothing here runs once the views are gone.
        if (scan_relativeLayout != null) {
            if (deviceAdapter != null) {
                deviceAdapter.updateConnectState(selectedIndex, 3);
                deviceAdapter.notifyDataSetChanged();
            }
            if (connectTimer != null) {
                connectTimer.cancel();
                connectTimer = null;
            }

            scan_relativeLayout.setVisibility(View.GONE);
            restart_scan_txt.setVisibility(View.VISIBLE);
            cancel_scan_txt.setVisibility(View.GONE);

            if (pendingConnect && selectedDevice != null) {
                connectDevice(selectedDevice, selectedIndex);
            }
        }

    }

    @Override
    public void onDisconnected() {
        if (getView() == null) return;
        // Clearing connecting lets row taps through again before the UI update is posted.
        connecting = false;
        getActivity().runOnUiThread(() -> showRestartScan());

    }

    @Override
    public void onScanStopped() {
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onFirmwareVersion(String version) {
    }

    @Override
    public void onWrite() {
    }

    @Override
    public void onBatteryLevel(int value) {
    }

    /**
     * Tapping the connected device disconnects it. Tapping another device while one is connected
     * disconnects first and defers the connect to showRestartScan. With nothing connected, it
     * connects at once. Devices are matched by name, not by address.
     */
    private void onDeviceItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores taps while a connect is in flight.
        if (connecting)
            return;
        if (!OtherUtils.isBluetoothEnabled()) {
            application.getMessageDisplay().showMessageRes(R.string.turned_off_txt);
            return;
        }
        selectedDevice = devices.get(position);
        // A null entry in the list clears the rows instead of connecting.
        if (selectedDevice == null) {
            adapter.getData().clear();
            deviceAdapter.notifyDataSetChanged();
            return;
        }
        if (getHeartRateController().isConnected() && getHeartRateController().getConnectedDevice().getName().equals(selectedDevice.getName())) {
            getHeartRateController().disconnectDevice();
        } else if (getHeartRateController().isConnected() && !getHeartRateController().getConnectedDevice().getName().equals(selectedDevice.getName())) {
            // Reconnects to the chosen device once the current one has disconnected
            getHeartRateController().disconnectDevice();
            // selectedIndex now points at the new row, so showRestartScan marks that row and then
            // reconnects it.
            selectedIndex = position;
            pendingConnect = true;
        } else if (!getHeartRateController().isConnected()) {
            connectDevice(selectedDevice, position);
        }
    }

    @Override
    public void onDestroy() {
        // Stops both timers and the controller scan and unregisters the receiver registered in
        // initViews, so neither timer schedules more ticks after destruction.
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer = null;
        }
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
        connecting = false;
        pendingConnect = false;
        getActivity().unregisterReceiver(bluetoothStateReceiver);

        getHeartRateController().stopScan();
        super.onDestroy();
    }

    @OnClick({R.id.back_title_img, R.id.restart_scan_txt, R.id.cancel_scan_txt})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.cancel_scan_txt:
                getCallback().pop();
                break;
            case R.id.back_title_img:
                getCallback().pop();
                break;
            // Restarting shows the scan UI first. Once the permission is granted, onGranted starts
            // the controller scan.
            case R.id.restart_scan_txt:
                startScan();
                requestLocationPermission();
                break;
        }
    }

    @Override
    public void onGranted() {
        getHeartRateController().scanDevices();
    }

    /**
     * Keeps the first occurrence of each device in its original order and changes the list in
     * place. BluetoothDevice equality compares hardware addresses, so a device found twice appears
     * once.
     */
    public static void removeDuplicates(List<BluetoothDevice> inputList) {
        Set<BluetoothDevice> linkedHashSet = new LinkedHashSet<>();
        linkedHashSet.addAll(inputList);
        inputList.clear();
        inputList.addAll(linkedHashSet);
    }

    @Override
    public void onDeviceFound(@NonNull BluetoothDevice device) {
        if (getView() == null) return;
        deviceAddresses.add(device.getAddress());
        if (null == deviceAdapter) {
            return;
        }
        deviceAdapter.setNewInstance(devices);
        if (AppState.strapConnected) {
            // The connected strap goes in at index 0. Deduplication keeps first occurrences, so it
            // stays at row 0 even if scanned again.
            devices.add(0, AppState.strapDevice);
            deviceAdapter.updateConnectState(0, 1);
            deviceAdapter.notifyDataSetChanged();
        }
        devices.add(device);
        removeDuplicates(devices);

        if (devices.size() != 0) {
            scanSeconds = 0;
            stopScanUi();
        } else {
            scanSeconds++;
        }
        deviceAdapter.setList(devices);
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Requests fine and coarse location, plus BLUETOOTH_SCAN from API 31 on, with this fragment as
     * the callback. Nothing is requested while the fragment is detached.
     */
    private void requestLocationPermission() {
        ArrayList<PermissionCallback> callbacks = new ArrayList<>();
        callbacks.add(this);
        if (null != getActivity()) {
            if (Build.VERSION.SDK_INT >= 31) {
                getPermissionRequester().requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN}, callbacks, true);
            } else {
                getPermissionRequester().requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, callbacks, true);
            }
        }
    }

    @Override
    public void onDenied() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            getHeartRateController().scanDevices();
        }
    }

    /**
     * Resets the scan view to its scanning look. Unless scanPaused is set, it also restarts the
     * tick timer with scanSeconds at 0.
     */
    public void startScan() {
        scan_relativeLayout.setVisibility(View.VISIBLE);
        restart_scan_txt.setVisibility(View.GONE);
        cancel_scan_txt.setVisibility(View.VISIBLE);
        rippleView.setRippleColor(R.color.common_green);
        scan_img.setImageResource(R.drawable.ic_ble_white);

        if (scanPaused) {
            scanTimer.cancel();
            return;
        }
        scanSeconds = 0;
        // Cancelling the previous timer keeps only one scan timer ticking.
        if (scanTimer != null) scanTimer.cancel();

        // Ticks every 500 ms; the scan is given up after 60 ticks
        scanTimer = new Timer();
        scanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Skips the tick once the views are unbound.
                if (scan_txt == null) return;
                if (null != getActivity()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ticks start at time 0, so scanSeconds reaches 61 at the tick near 30
                            // s. The next tick, near 30.5 s, gives up: it stops the tick timer and
                            // the controller scan and shows the failure image and the restart
                            // button.
                            if (scanSeconds > 60) {
                                if (null != scanTimer)
                                    scanTimer.cancel();
                                connecting = false;
                                rippleView.setRippleColor(R.color.ripple_grey_color);
                                scan_img.setImageResource(R.drawable.ic_connect_fail_logo);
                                restart_scan_txt.setVisibility(View.VISIBLE);
                                cancel_scan_txt.setVisibility(View.GONE);

                                getHeartRateController().stopScan();

                            } else {
                                scanSeconds++;
                            }
                        }
                    });
                }
            }
        }, 0, 500);
    }

    /**
     * Everything runs on the UI thread: the old timeout is replaced, the row is marked with state
     * 2, and connecting takes the controller connect result. A false result therefore re-enables
     * row taps at once.
     */
    public void connectDevice(BluetoothDevice device, int position) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (connectTimer != null) {
                    connectTimer.cancel();
                    connectTimer = null;
                }
                connectSeconds = 0;
                connectTimer = new Timer();
                connectTimer.schedule(new TimerTask() {
                    // Runs on the UI thread. It marks the row passed to connectDevice with state 3
                    // and shows the timeout message.
                    private void onConnectTimeout() {
                        deviceAdapter.updateConnectState(position, 3);
                        deviceAdapter.notifyDataSetChanged();
                        getMessageDisplay().showMessageRes(R.string.connect_time_out_txt);
                    }

                    @Override
                    public void run() {
                        // The first tick comes at 1 s with connectSeconds at 0, so the check first
                        // sees 61 at the tick near 62 s. The timeout then clears connecting and
                        // posts onConnectTimeout.
                        if (connectSeconds > 60) {
                            if (null != connectTimer) {
                                connectTimer.cancel();
                                connectTimer = null;
                            }
                            connecting = false;
                            getActivity().runOnUiThread(() -> onConnectTimeout());
                        }
                        connectSeconds++;
                    }
                }, 1000, 1000);
                selectedIndex = position;
                deviceAdapter.updateConnectState(position, 2);
                deviceAdapter.notifyDataSetChanged();
                connecting = getHeartRateController().connect(device);
            }
        });

    }

    /**
     * Creates the fragment with no arguments; its state is set up in initViews and onInitData.
     */
    public static DeviceConnectFragment newInstance() {
        return new DeviceConnectFragment();
    }

}
