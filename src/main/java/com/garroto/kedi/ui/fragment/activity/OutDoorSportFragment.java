/*
 * Drives the outdoor-sport home screen, which has four parts: a Baidu map that follows the user's
 * location and compass heading, a GPS signal icon, a heart-rate device entry, and a quick-start
 * button that checks permissions before launching the outdoor run. The flow begins in onCreate,
 * which requests location permission and registers a Bluetooth state receiver. The permission
 * callbacks onGranted and onDenied then bind LocationService, start a heart-rate scan, run a
 * one-time battery-optimization check, or show guide dialogs. initViews sets up the map, the Baidu
 * LocationClient and the orientation sensor. Those two sources share one LocationData, writing
 * into it from their own callbacks. Heart-rate, device-info and service callbacks may arrive off
 * the UI thread and are posted to it before views are touched.
 */
package com.garroto.kedi.ui.fragment.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.garroto.kedi.R;
import com.garroto.kedi.common.AppState;
import com.garroto.kedi.common.ViewModelFragment;
import com.garroto.kedi.event.StepEvent;
import com.garroto.kedi.entity.DeviceDataInfo;
import com.garroto.kedi.entity.network.bean.output.personal.DeviceData;
import com.garroto.kedi.entity.network.bean.output.sport.SportTabData;
import com.garroto.kedi.entity.sport.LocationData;
import com.garroto.kedi.entity.sport.SportTabGlobal;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.manager.device.PermissionCallback;
import com.garroto.kedi.manager.bluetooth.GattCallback;
import com.garroto.kedi.service.common.LocationService;
import com.garroto.kedi.service.model.Span;
import com.garroto.kedi.ui.activity.OutDoorRunningBDActivity;
import com.garroto.kedi.ui.fragment.device.DeviceConnectFragment;
import com.garroto.kedi.ui.fragment.profile.device.DeviceInfoFragment;
import com.garroto.kedi.ui.widget.dialog.GuidePermissionDialog;
import com.garroto.kedi.ui.widget.dialog.PermissionTipsDialog;
import com.garroto.kedi.utils.OSUtils;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.PermissionPageManager;
import com.garroto.kedi.utils.SharedPreferenceUtils;
import com.garroto.kedi.utils.SportPermissionUtil;
import com.garroto.kedi.viewmodel.DeviceViewModel;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own listener for sensors, permissions, heart-rate connection events, the
 * LocationService binding, satellite counts and device-info changes, so every callback below
 * updates this fragment's views or state.
 */
public final class OutDoorSportFragment extends ViewModelFragment<DeviceViewModel, SportHomeFragment.ItemSportContext>
    implements SensorEventListener, PermissionCallback, GattCallback.GattEventCallback, ServiceConnection, LocationService.LocationCallback, DeviceDataInfo.DeviceDataInfoObserver {

    public static final String TAG = "OutDoorSportFragment";

    /**
     * onActivityResult handles a cancelled result with this code by requesting location permission
     * again and doing nothing else.
     */
    public static final int REQUEST_CODE_OVERLAY = 20220801;

    /**
     * Passed to startActivityForResult by requestIgnoreBatteryOptimization. On return, the
     * background-permission dialog is shown unless "start_app" is already set.
     */
    public static final int REQUEST_CODE_BATTERY = 20220802;

    /**
     * Set to null in onDestroy, which is why the sensor callback checks it for null before use.
     */
    @BindView(R.id.mMapView)
    TextureMapView map_view;

    @BindView(R.id.outDoorSingle)
    AppCompatImageView outDoorSingle;

    /**
     * Shown whenever the satellite count is below 5, and hidden with INVISIBLE (which keeps its
     * layout space) otherwise.
     */
    @BindView(R.id.outDoorSingleTips)
    AppCompatTextView outDoorSingleTips;

    /**
     * Shows the device's custom name when connected and the add-device prompt when not. Its
     * selected state is toggled along with that text.
     */
    @BindView(R.id.out_door_heart)
    AppCompatTextView out_door_heart;

    @BindView(R.id.out_door_heart_add_img)
    AppCompatImageView out_door_heart_add_img;

    @BindView(R.id.out_door_heart_img)
    AppCompatImageView out_door_heart_img;

    /**
     * Shows the latest heart rate, or "--" when the reported value is 0.
     */
    @BindView(R.id.out_door_heart_value)
    AppCompatTextView out_door_heart_value;

    @BindView(R.id.sport_start)
    AppCompatImageView sport_start;

    @BindView(R.id.sport_total_distance)
    AppCompatTextView sport_total_distance;

    /**
     * Assigned in onServiceConnected. When it is non-null, onResume refreshes the signal icon and
     * onDestroy unbinds the service.
     */
    private LocationService locationService;

    /**
     * Cleared until the first of onGranted or onDenied runs. That call sets it and performs the
     * battery-optimization check, so the check runs once per fragment instance.
     */
    private boolean serviceBound;
    /**
     * Set when the heart-rate entry is tapped without the needed permission. While set, onDenied
     * shows the Bluetooth or location denial dialog instead of the background location tip.
     */
    private boolean bluetoothPermissionPending;
    /**
     * Starts true and is cleared by quick start when activity recognition is missing on Q and
     * above. onDenied then shows the activity recognition dialog.
     */
    private boolean activityRecognitionGranted = true;
    private boolean batteryChecked;

    /**
     * Time of the previous quick-start tap in milliseconds, used for the 1000 ms tap filter.
     */
    private long lastClickTime;

    /**
     * Created by startLocation and stopped in onDestroy.
     */
    private LocationClient locationClient;

    private SensorManager sensorManager;

    private BaiduMap baiduMap;

    /**
     * Shared between OutDoorLocationListener and onSensorChanged. The listener writes latitude,
     * longitude and the fix radius (into the direction slot). The sensor callback writes the
     * heading into the satelliteCount slot and the previous heading into the altitude slot.
     */
    private final LocationData locationData = new LocationData();

    //--------------------------------------------------------------------------------------------|

    public static OutDoorSportFragment newInstance(SportHomeFragment.ItemSportContext context) {
        Bundle args = new Bundle();
        // Stores the sport context under the "context" argument key.
        args.putParcelable("context", context);
        OutDoorSportFragment fragment = new OutDoorSportFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 引导用户开启相关权限
     */
    private void requestSportPermissions() {
        // Setting "start_app" here makes later battery-optimization results skip the background
        // dialog, both in requestIgnoreBatteryOptimization and in onActivityResult.
        SharedPreferenceUtils.put(Application.getInstance(), "start_app", true);
        // Each branch is tried in order and the first available one opens its page, so at most one
        // settings page is shown. If no option applies, nothing happens.
        if (SportPermissionUtil.shouldShowGuideDialog()) {
            showGuidePermissionDialog();
        } else if (SportPermissionUtil.canOpenAutoStartSettings()) {
            SportPermissionUtil.openAutoStartSettings();
        } else if (SportPermissionUtil.canOpenPermissionSettings()) {
            PermissionPageManager.openPermissionSettings(getActivity());
        } else if (SportPermissionUtil.canOpenBackgroundSettings()) {
            SportPermissionUtil.openBackgroundSettings();
        } else if (SportPermissionUtil.canOpenBatterySettings()) {
            SportPermissionUtil.openBatterySettings();
        } else if (SportPermissionUtil.canOpenAppDetailSettings()) {
            PermissionPageManager.openAppDetailSettings(getActivity());
        } else if (SportPermissionUtil.canOpenPowerSettings()) {
            SportPermissionUtil.openPowerSettings();
        } else if (SportPermissionUtil.canOpenLaunchSettings()) {
            SportPermissionUtil.openLaunchSettings();
        } else if (SportPermissionUtil.canOpenSecuritySettings()) {
            SportPermissionUtil.openSecuritySettings();
        }
    }

    private void handleOverlayPermission(String hint) {

        // The page is chosen by comparing the dialog title with the wait_txt string. A match opens
        // this package's overlay-permission screen. Any other title, such as go_txt or
        // cancel_text, opens the general permission settings.
        if (hint.equals(getString(R.string.wait_txt))) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + ContextUtil.getPackageName()));
            getActivity().startActivity(intent);
        } else {
            PermissionPageManager.openPermissionSettings(getActivity());
        }
    }

    /**
     * 申请忽略电池优化
     */
    private void requestIgnoreBatteryOptimization() {
        // Below API 25 the method does nothing, so neither the system prompt nor the background
        // dialog appears.
        if (Build.VERSION.SDK_INT >= 25) {
            boolean ignore = false;
            PowerManager powerManager = (PowerManager) Application.getInstance().getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                ignore = powerManager.isIgnoringBatteryOptimizations(Application.getInstance().getPackageName());
            }

            // When the app is already exempt, no system prompt is needed. The
            // background-permission dialog is shown only if "start_app" has not been set.
            if (ignore) {
                if (!SharedPreferenceUtils.getBoolean(Application.getInstance(), "start_app", false)) {
                    showBackgroundPermissionDialog();
                }

                return;
            }

            try {
                String packageName = ContextUtil.getPackageName();

                PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
                // Checked again with the activity's PowerManager. The exemption request is
                // launched only when the app is still not exempt.
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    // Launching only when some activity resolves the intent avoids an
                    // ActivityNotFoundException on systems without this screen.
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivityForResult(intent, REQUEST_CODE_BATTERY);
                    }
                }
            } catch (Exception e) {
                // Any failure here, including a detached fragment whose getActivity returns null,
                // is printed and swallowed, so the battery prompt is silently skipped.
                e.printStackTrace();
            }
        }
    }

    //--------------------------------------------------------------------------------------------|

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_out_door_sport;
    }

    @Override
    protected boolean isAnimationEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        // initMap also creates the location client and registers the orientation sensor, so map
        // tracking starts as soon as the views are set up.
        initMap();

        // 开始按钮
        com.bumptech.glide.Glide.with(this)
            .asGif()
            .load("file:///android_asset/go.gif")
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
            .into(sport_start);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration also fires the first location permission request, so the permission
        // callbacks can run before the views exist. The receiver is unregistered in onDestroy.
        registerBluetoothReceiver();
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Paired with the removals in onBeforeDestroyView, so connection and device-info callbacks
        // stop once the view is torn down.
        getHeartRateController().addConnectListener(this);
        DeviceDataInfo.getInstance().addObserver(this);
    }

    @Override
    protected void onBeforeDestroyView() {
        super.onBeforeDestroyView();
        // 移除设备状态监听
        getHeartRateController().removeConnectListener(this);
        // 移除设备信息监听
        DeviceDataInfo.getInstance().removeObserver(this);
    }

    @Override
    protected void initData() {
        // createViewModel is nullable, so the tab load is skipped without a view model.
        if (viewModel == null) {
            return;
        }
        viewModel.loadSportTabs();
    }

    @Override
    protected void initView() {
        if (viewModel == null) {
            return;
        }

        // A device-state result triggers a device-list reload. The list feeds DeviceDataInfo, and
        // the sport tabs feed the total-distance text.
        viewModel
            .getResult()
            .observe(this, this::onDeviceStateChanged);
        viewModel
            .getDevices()
            .observe(this, this::onDeviceListChanged);
        viewModel
            .getSportTabs()
            .observe(this, this::updateTotalDistance);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An overlay screen cancelled with this code only re-requests location permission. The
        // later checks are skipped.
        if (requestCode == REQUEST_CODE_OVERLAY && resultCode == Activity.RESULT_CANCELED) {
            requestLocationPermission();
            return;
        }

        // The battery result is handled whatever the result code is. It then falls through to the
        // check below, which returns unless the result is RESULT_OK with data.
        if (requestCode == REQUEST_CODE_BATTERY) {
            if (!SharedPreferenceUtils.getBoolean(Application.getInstance(), "start_app", false)) {
                showBackgroundPermissionDialog();
            }
        }

        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        switch (requestCode) {
            // Code 2 comes from startOutDoorRunning. The finished run's "sport_data" parcelable is
            // shown in an OutDoorResultFragment that is pushed onto the back stack.
            case 2:
                getCallback().addFragmentWithBackStack(
                    OutDoorResultFragment.newInstance(new SportResultFragment.SportResultFragmentContext(
                        data.getParcelableExtra("sport_data"), getString(R.string.outdoor), false), 2),
                    OutDoorResultFragment.class.getSimpleName());
                break;
        }
    }

    @OnClick({
        R.id.out_door_heart_root,
        R.id.quick_start_root,
    })
    public void onClick(View view) {
        if (view.getId() == R.id.out_door_heart_root) {
            // On S and above this checks the Bluetooth scan and connect permissions; below S it
            // checks location. The flag steers the next onDenied to the Bluetooth guide.
            if (!hasLocationPermission()) {
                bluetoothPermissionPending = true;
                requestBluetoothPermission();
                return;
            }

            // If Bluetooth is off, the system enable prompt opens and the tap ends there. The
            // receiver's STATE_ON branch then re-requests location permission.
            if (!OtherUtils.isBluetoothEnabled()) {
                Intent adapterOpenIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                adapterOpenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(adapterOpenIntent);
                return;
            }

            // A connected device opens its info page. Otherwise the connect page opens so a device
            // can be paired.
            if (getHeartRateController().isConnected()) {
                getCallback().addFragmentWithBackStack(DeviceInfoFragment.newInstance(), DeviceInfoFragment.class.getSimpleName());
            } else {
                getCallback().addFragmentWithBackStack(DeviceConnectFragment.newInstance(), DeviceConnectFragment.class.getSimpleName());
            }

        } else if (view.getId() == R.id.quick_start_root) {
            // Each tap updates lastClickTime, even when it is ignored. For taps at 0, 600 and 1200
            // ms, the second is 600 ms after the first and the third is 600 ms after the second,
            // so both are ignored.
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastClickTime < 1000) {
                lastClickTime = currentTimeMillis;
                return;
            }
            lastClickTime = currentTimeMillis;

            // Both fine and coarse location must be granted. If either is missing, the denied
            // dialog is shown and the run is not started.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                getPermissionRequester().showDeniedDialog(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
                return;
            }

            // On Q and above, a missing activity recognition permission posts StepEvent(5), clears
            // the flag and requests the permission. Otherwise StepEvent(4) is posted and the
            // checks continue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACTIVITY_RECOGNITION)
                    != PackageManager.PERMISSION_GRANTED) {
                activityRecognitionGranted = false;
                EventBus.getDefault().post(new StepEvent(5));
                requestActivityPermission();
                return;
            } else {
                EventBus.getDefault().post(new StepEvent(4));
            }

            // The wait_txt title makes handleOverlayPermission open the overlay-permission screen
            // when the tip is confirmed.
            if (!canDrawOverlays()) {
                showPermissionTips(getString(R.string.wait_txt), getString(R.string.float_tips_txt));
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and above the run starts only with background location granted. Otherwise a
                // tip titled go_txt opens the general permission settings when confirmed.
                if (LocationPermissionHelper.getInstance().isBackgroundLocationGranted(getActivity())) {
                    startOutDoorRunning();
                } else {
                    showPermissionTips(getString(R.string.go_txt),
                        getString(R.string.location_permission_notice) + PermissionPageManager.getLocationPermissionHint(getActivity()));
                }
            } else {
                startOutDoorRunning();
            }
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only a LocationService binder is accepted. The fragment registers for satellite counts
        // and draws the icon from the service's static count right away.
        if (service instanceof LocationService.LocationBinder) {
            locationService = ((LocationService.LocationBinder) service).getService();
            locationService.setCallback(this);
            updateSignalIcon(LocationService.satelliteCount);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty or null custom name is replaced by the Bluetooth name before the heart entry
        // shows it.
        if (DeviceDataInfo.getInstance().getCustomName() == null ||
            "".equals(DeviceDataInfo.getInstance().getCustomName())) {
            DeviceDataInfo.getInstance().updateCustomName(DeviceDataInfo.getInstance().getBluetoothName());
        }

        // The heart entry is rebuilt from the live connection state on every resume, independently
        // of the connect and disconnect callbacks.
        if (getHeartRateController().isConnected()) {
            out_door_heart_img.setVisibility(View.VISIBLE);
            out_door_heart_value.setVisibility(View.VISIBLE);
            out_door_heart_add_img.setVisibility(View.GONE);
            out_door_heart.setText(DeviceDataInfo.getInstance().getCustomName());
            out_door_heart.setSelected(true);

        } else {
            out_door_heart_img.setVisibility(View.GONE);
            out_door_heart.setText(R.string.add_hr_txt);
            out_door_heart_add_img.setVisibility(View.VISIBLE);
            out_door_heart_value.setVisibility(View.GONE);
        }

        if (locationService != null) {
            updateSignalIcon(LocationService.satelliteCount);
        }

        // The map view's lifecycle is forwarded here and in onPause and onDestroy. Distance tabs
        // are reloaded on each resume.
        map_view.onResume();
        viewModel.loadSportTabs();
    }

    @Override
    public void onPause() {
        super.onPause();
        map_view.onPause();
    }

    @Override
    public void onDestroy() {
        // Tear-down runs in this order: stop location updates, unregister the sensor, disable the
        // location layer, unregister the onCreate receiver, unbind the service if bound, then
        // destroy and null the map view.
        if (locationClient != null) locationClient.stop();
        if (sensorManager != null) sensorManager.unregisterListener(this);
        if (baiduMap != null) baiduMap.setMyLocationEnabled(false);
        getActivity().unregisterReceiver(bluetoothStateReceiver);
        if (locationService != null) getActivity().unbindService(this);
        if (map_view != null) {
            map_view.setMapCustomStyleEnable(false);
            map_view.onDestroy();
            map_view = null;
        }

        super.onDestroy();
    }

    @Override
    @Nullable
    protected DeviceViewModel createViewModel() {
        // The view model is scoped to this fragment, not the activity.
        return new ViewModelProvider(this).get(DeviceViewModel.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(Span event) {
        // Only the span from 0 to 10 triggers onDisconnected; every other span is ignored.
        if (event.start == 0 && event.end == 10) {
            onDisconnected();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //  when orientation accuracy changes
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //  when orientation changes
        // Get the angle around the Z-axis
        double degree = event.values[0];

        // A latitude plus longitude within 0.01 of zero counts as "no fix yet", so headings are
        // dropped until the listener stores a real position. For example, 39.9 plus 116.4 gives
        // 156.3, which passes.
        if (Math.abs(locationData.getLatitude() + locationData.getLongitude()) < 0.01) {
            return;
        }

        // The new heading is compared with the previous reading kept in the altitude slot. A
        // previous 90.0 and a new 90.8 give no redraw, while 91.5 redraws the marker.
        if (Math.abs(degree - locationData.getAltitude()) > 1) {
            // The heading is truncated to int and kept in the satelliteCount slot, which becomes
            // the marker direction. The accuracy reuses the radius that the listener stored in the
            // direction slot.
            locationData.setSatelliteCount((int) degree);
            locationData.setLocationData(
                new MyLocationData.Builder()
                    .accuracy(locationData.getDirection())
                    .direction(locationData.getSatelliteCount())
                    .latitude(locationData.getLatitude())
                    .longitude(locationData.getLongitude())
                    .build());
            // map_view is null after onDestroy, so late sensor events do not touch the destroyed
            // map.
            if (map_view != null) {
                map_view.getMap().setMyLocationData(locationData.getLocationData());
            }
        }
        // Stored after every reading, so the next comparison is always against the immediately
        // previous heading.
        locationData.setAltitude(degree);
    }

    @Override
    public void onScanStopped() {

    }

    @Override
    public void onScanStarted() {

    }

    @Override
    public void onFirmwareVersion(String version) {

    }

    @Override
    public void onDeviceFound(@NonNull BluetoothDevice device) {

    }

    @Override
    public void onBatteryLevel(int value) {
        if (getActivity() == null) {

        }
    }

    @Override
    public void onWrite() {

    }

    @Override
    public void onLocation(Location location) {

    }

    /**
     * 蓝牙回调
     */
    BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registers only ACTION_STATE_CHANGED, so only that action reaches this
            // switch.
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The default extra value 0 matches neither case and is ignored.
                    int connectState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (connectState) {
                        case BluetoothAdapter.STATE_OFF:
                            if (Build.MANUFACTURER.equals("samsung")) {
                                onDisconnected();
                            }
                            break;
                        case BluetoothAdapter.STATE_ON:
                            requestLocationPermission();
                            break;
                    }
                    break;
            }
        }
    };

    //--------------------------------------------------------------------------------------------|

    public static class OutDoorLocationListener extends BDAbstractLocationListener {

        /**
         * The map that receives every accepted fix. The listener keeps this reference even after
         * the fragment nulls its own map_view field.
         */
        @NonNull
        protected final TextureMapView mapView;

        /**
         * The shared LocationData. The listener writes position and radius, reads the heading from
         * the satelliteCount slot, and clears the enabled flag after centering once.
         */
        @NonNull
        protected final LocationData locationData;

        //----------------------------------------------------------------------------------------|

        /**
         * 地图定位数据回调
         *
         * @param mapView      地图
         * @param locationData 定位数据
         */
        public OutDoorLocationListener(@NonNull TextureMapView mapView, @NonNull LocationData locationData) {
            this.mapView = mapView;
            this.locationData = locationData;
        }

        //----------------------------------------------------------------------------------------|

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mapView == null) {
                return;
            }

            // Same no-fix rule as onSensorChanged: a latitude plus longitude within 0.01 of zero
            // is discarded.
            if (Math.abs(location.getLongitude() + location.getLatitude()) < 0.01) {
                return;
            }

            locationData.setLatitude(location.getLatitude());
            locationData.setLongitude(location.getLongitude());
            // The fix radius goes into the direction slot. onSensorChanged reuses that value as
            // accuracy when it rebuilds the marker.
            locationData.setDirection(location.getRadius());
            locationData.setLocationData(
                new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(locationData.getSatelliteCount())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build());
            mapView.getMap().setMyLocationData(locationData.getLocationData());
            // The enabled flag gives one centering animation at zoom 18 on the first valid fix. It
            // is cleared so later fixes only move the marker.
            if (locationData.isEnabled()) {
                locationData.setEnabled(false);

                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder
                    .target(ll).zoom(18.0f);
                mapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }
    }

    /**
     * onCreate先检查权限：保证蓝牙/定位权限
     */
    @Override
    public void onDenied() {
        // Whichever of onGranted and onDenied is called first performs the battery optimization
        // check, exactly once per fragment, and onDenied stops there on that call.
        if (!serviceBound) {
            serviceBound = true;
            // 检查电池优化
            requestIgnoreBatteryOptimization();
            return;
        }

        // This flag is set when the heart-rate entry is tapped without permission. While it is
        // set, a denial shows the Bluetooth guide and not the background location tip.
        if (bluetoothPermissionPending) {
            // Without an attached activity nothing is shown, but the method still returns without
            // the later dialogs.
            if (getActivity() != null) {
                // 需要蓝牙权限
                if (Build.VERSION.SDK_INT >= 30) {
                    getPermissionRequester().showDeniedDialog(getActivity(), Manifest.permission.BLUETOOTH_CONNECT);
                } else {
                    getPermissionRequester().showDeniedDialog(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
            return;
        }

        // Reached only after the quick-start check cleared the flag on an API level of P or above.
        if (!activityRecognitionGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getPermissionRequester().showDeniedDialog(getActivity(), Manifest.permission.ACTIVITY_RECOGNITION);
            return;
        }

        // 申请后台定位弹窗
        showPermissionTips(getString(R.string.cancel_text),
            getString(R.string.location_permission_notice) + PermissionPageManager.getLocationPermissionHint(getActivity()));
    }

    @Override
    public void onSatelliteCount(int count) {
        // The icon update touches views, so it is posted to the UI thread. It is skipped when the
        // fragment is detached.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSignalIcon(count);
                }
            });
        }
    }

    /**
     * onCreate先检查权限：保证蓝牙/定位权限
     */
    @Override
    public void onGranted() {
        // The location provider is initialised once, on the first grant that finds it
        // uninitialised.
        if (!getLocationProvider().isInitialized() && getActivity() != null) {
            getLocationProvider().init(getActivity());
        }

        // Either location permission is enough to bind LocationService. BIND_AUTO_CREATE creates
        // the service if it is not running, and onServiceConnected follows.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getActivity().bindService(new Intent(getActivity(), LocationService.class), this, Context.BIND_AUTO_CREATE);
        }

        if (!serviceBound) {
            serviceBound = true;
            requestIgnoreBatteryOptimization();
        }

        // An automatic heart-rate scan starts only when no device is connected, no run is
        // recording, the scan permissions for the API level are granted, and Bluetooth is on.
        if (!getHeartRateController().isConnected() && !AppState.isRecording) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            } else {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            if (OtherUtils.isBluetoothEnabled()) {
                getHeartRateController().scanDevices();
            }
        }
    }

    @Override
    public void onReady() {

    }

    private void requestBluetoothPermission() {
        ArrayList<PermissionCallback> callback = new ArrayList<>();
        callback.add(this);
        if (getActivity() != null) {
            // On S and above the Bluetooth scan and connect permissions are requested. Below S,
            // location is requested instead. Both requests report back to this fragment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                getPermissionRequester().requestPermissions(getActivity(),
                    new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                    callback,
                    false);
            } else {
                getPermissionRequester().requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    callback,
                    true);
            }
        }
    }

    private void requestLocationPermission() {
        ArrayList<PermissionCallback> callback = new ArrayList<>();
        callback.add(this);
        if (getActivity() != null) {
            // Results arrive in onGranted or onDenied through the callback list holding this
            // fragment.
            getPermissionRequester().requestPermissions(getActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                callback,
                true);
        }
    }

    private void requestActivityPermission() {
        ArrayList<PermissionCallback> callback = new ArrayList<>();
        callback.add(this);

        // Below P, or when detached, nothing is requested and no callback is invoked.
        if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getPermissionRequester().requestPermissions(getActivity(),
                new String[]{Manifest.permission.ACTIVITY_RECOGNITION},
                callback,
                true);
        }
    }

    private void startOutDoorRunning() {
        // Request code 2 is the one onActivityResult turns into the result page.
        startActivityForResult(new Intent(getActivity(), OutDoorRunningBDActivity.class), 2);
    }

    private boolean hasLocationPermission() {
        // Returns false if either permission of the pair is missing: BLUETOOTH_SCAN or CONNECT on
        // S and above, fine or coarse location below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查悬浮窗权限
     *
     * @return true-有权限
     */
    private boolean canDrawOverlays() {
        // On O and above the app-op mode decides, and only MODE_ALLOWED counts as granted. A
        // missing AppOpsManager also counts as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager appOpsMgr =
                (AppOpsManager) Application.getInstance().getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsMgr == null) {
                return false;
            }
            int mode = appOpsMgr.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(),
                Application.getInstance().getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        }
        return Settings.canDrawOverlays(Application.getInstance());
    }

    private void registerBluetoothReceiver() {
        //蓝牙接收器
        requestLocationPermission();
        IntentFilter stateChangeFilter = new IntentFilter();
        stateChangeFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(bluetoothStateReceiver, stateChangeFilter);
    }

    //--------------------------------------------------------------------------------------------|

    /**
     * 设备监听
     */
    private void onDeviceStateChanged(Object data) {
        // Any device-state result, whatever its value, reloads the device list.
        viewModel.loadDevices();
    }

    /**
     * 设备列表变动
     */
    private void onDeviceListChanged(List<DeviceData> data) {
        // Only the first device is applied to DeviceDataInfo. An empty or null list leaves the
        // heart entry unchanged.
        if (data != null && data.size() > 0) {
            out_door_heart_add_img.setVisibility(View.GONE);
            DeviceDataInfo.getInstance().applyData(data.get(0));
        }
    }

    private void startLocation() {
        try {
            // Requests fixes every 1000 ms with GPS on and the "bd09ll" coordinate type. Each fix
            // goes to OutDoorLocationListener.
            locationClient = new LocationClient(getContext());
            LocationClientOption option = new LocationClientOption();
            // 是否打开GPS
            option.setOpenGps(true);
            // 设置坐标系
            option.setCoorType("bd09ll");
            option.setScanSpan(1000);

            // Following mode with the direction arrow enabled, with the map tilt reset to flat
            // (overlook 0).
            baiduMap.setMyLocationConfiguration(
                new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.overlook(0);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            //设置locationClientOption
            locationClient.setLocOption(option);
            //注册LocationListener监听器
            OutDoorLocationListener listener = new OutDoorLocationListener(map_view, locationData);
            // The listener shares this fragment's locationData, so positions written here gate and
            // feed onSensorChanged.
            locationClient.registerLocationListener(listener);
            //开启定位
            locationClient.start();
        } catch (Exception e) {
            // A failure here is printed and swallowed, leaving the map without live location.
            e.printStackTrace();
        }
    }

    /**
     * The view is unbound, so no icon is set.
     */
    private void updateSignalIcon(int satelliteCount) {
        if (null == outDoorSingle) {
            return;
        }
        // Buckets: 0 gives ic_single_0, 1 to 4 gives ic_single_1, 5 to 10 gives ic_single_2, and
        // over 10 gives ic_single_3. A negative count matches none and leaves the icon unchanged.
        // For example, 7 shows ic_single_2 and hides the tip.
        if (satelliteCount == 0) {
            outDoorSingle.setImageResource(R.drawable.ic_single_0);
        } else if (4 >= satelliteCount && satelliteCount > 0) {
            outDoorSingle.setImageResource(R.drawable.ic_single_1);
        } else if (10 >= satelliteCount && satelliteCount >= 5) {
            outDoorSingle.setImageResource(R.drawable.ic_single_2);
        } else if (satelliteCount > 10) {
            outDoorSingle.setImageResource(R.drawable.ic_single_3);
        }

        if (satelliteCount < 5) {
            if (outDoorSingleTips.getVisibility() != View.VISIBLE) {
                outDoorSingleTips.setVisibility(View.VISIBLE);
            }
        } else {
            if (outDoorSingleTips.getVisibility() != View.INVISIBLE) {
                outDoorSingleTips.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void updateTotalDistance(List<SportTabData> list) {
        // The observed list acts only as a trigger. The distance shown is the odometer sum of the
        // first tab in SportTabGlobal.
        if (list != null && list.size() > 0) {
            if (SportTabGlobal.getTabs().size() > 0) {
                sport_total_distance.setText(formatDistance(SportTabGlobal.getTabs().get(0).getOdometerSum()));
            }
        }
    }

    private void initMap() {
        // baiduMap must be assigned before startLocation, which configures it. All gestures are
        // disabled so the map stays fixed on the user.
        baiduMap = map_view.getMap();
        baiduMap.setCompassEnable(true);

        UiSettings settings = baiduMap.getUiSettings();
        settings.setAllGesturesEnabled(false);
        settings.setZoomGesturesEnabled(false);

        map_view.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);

        // The custom style file is copied from assets into the cache, and its path is handed to
        // the map view.
        String path = OtherUtils.copyAssetToCache("081e6d594545b73aa0733c09a4509c45.sty");
        map_view.setMapCustomStylePath(path);
        map_view.setMapCustomStyleEnable(true);

        // The initial marker is built from whatever locationData holds before any fix. The no-fix
        // checks elsewhere rely on that zero-sum position.
        locationData.setLocationData(
            new MyLocationData.Builder()
                .accuracy(locationData.getDirection())
                .direction(locationData.getSatelliteCount())
                .latitude(locationData.getLatitude())
                .longitude(locationData.getLongitude())
                .build());
        map_view.getMap().setMyLocationData(locationData.getLocationData());
        startLocation();

        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        // Orientation readings arrive at UI rate in onSensorChanged, and the listener is
        // unregistered in onDestroy.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Under 1000 gives two decimals, under a million gives thousands with "K", and under a billion
     * gives millions with "M". For example, 1234.5 becomes "1.2K" and 2500000 becomes "2.5M".
     * Larger values are divided by 1000 with no suffix. The formatting uses the default locale's
     * decimal separator.
     */
    private String formatDistance(double value) {
        if (value < 1000) {
            return String.format("%.2f", value);
        } else if (value < 1000000) {
            // thousands, e.g. 1.2K
            return String.format("%.1fK", value / 1000.0f);
        } else if (value < 1000000000) {
            // millions, e.g. 1.2M
            return String.format("%.1fM", value / 1000000.0f);
        } else {
            return String.format("%.1f", value / 1000.0f);
        }
    }

    //--------------------------------------------------------------------------------------------|

    // 后台弹窗
    private void showBackgroundPermissionDialog() {
        PermissionTipsDialog dialog = new PermissionTipsDialog(getActivity());
        // Oppo devices get their own text plus the background-location hint. Confirming either
        // version runs requestSportPermissions.
        if (OSUtils.isOppo()) {
            dialog.setContentText(getString(R.string.oppo_background_permission_txt) +
                OtherUtils.getPermissionHint(getActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION));
        } else {
            dialog.setContentText(PermissionPageManager.getBackgroundPermissionHint());
        }
        dialog.setConfirmListener(this::requestSportPermissions);
        dialog.show();
    }

    // 引导步骤
    private void showGuidePermissionDialog() {
        GuidePermissionDialog dialog = new GuidePermissionDialog(getActivity());
        dialog.setDescription(R.string.guide_permission_des_txt);
        dialog.setConfirmListener(new GuidePermissionDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Two steps: while the button reads "next", confirming swaps in the second
                // description, the settings label and a GIF. The next confirm dismisses the dialog
                // and opens the guide settings.
                if (dialog.getGuidePermissionNext().getText().toString().equals(getString(R.string.next))) {
                    dialog.setDescription(R.string.guide_permission_des_2_txt);
                    dialog.getGuidePermissionNext().setText(R.string.go_to_setting_txt);
                    dialog.showAssetImage("open_1.gif");
                } else {
                    dialog.dismiss();
                    SportPermissionUtil.openGuideSettings();
                }
            }
        });
        dialog.show();
    }

    // 权限提示弹窗
    private void showPermissionTips(String title, String content) {
        // The title is not displayed. It is only passed to handleOverlayPermission to choose which
        // settings page opens on confirm.
        PermissionTipsDialog dialog = new PermissionTipsDialog(getActivity());
        dialog.setContentText(content);
        dialog.setConfirmListener(() -> handleOverlayPermission(title));
        dialog.show();
    }

    // 连接状态改变
    private void showConnectedDevice() {
        out_door_heart.setSelected(false);
        out_door_heart_add_img.setVisibility(View.GONE);
        out_door_heart_img.setVisibility(View.VISIBLE);
        out_door_heart_value.setVisibility(View.VISIBLE);
        String name;
        // A null custom name falls back to the connected device's Bluetooth name. An empty name is
        // shown as it is.
        if (DeviceDataInfo.getInstance().getCustomName() == null) {
            name = getHeartRateController().getConnectedDevice().getName();
        } else {
            name = DeviceDataInfo.getInstance().getCustomName();
        }
        out_door_heart.setText(name);
    }

    // 设备未连接
    private void showAddDevice() {
        out_door_heart_add_img.setVisibility(View.VISIBLE);
        out_door_heart_img.setVisibility(View.GONE);
        out_door_heart.setText(R.string.add_hr_txt);
        out_door_heart.setSelected(true);
        out_door_heart_value.setVisibility(View.GONE);
    }

    // 设备信息改变
    private void showDeviceInfo(DeviceDataInfo deviceDataInfo) {
        out_door_heart.setSelected(false);
        out_door_heart_add_img.setVisibility(View.GONE);
        out_door_heart_img.setVisibility(View.VISIBLE);
        out_door_heart_value.setVisibility(View.VISIBLE);
        out_door_heart.setText(deviceDataInfo.getCustomName());
    }

    @Override
    public void onConnected() {
        // Connection events can arrive after the view is gone, so they are dropped without a view,
        // an activity or a bound heart entry.
        if (getView() == null || getActivity() == null || out_door_heart == null) {
            return;
        }
        getActivity().runOnUiThread(() -> showConnectedDevice());
    }

    @Override
    public void onDisconnected() {
        if (getActivity() == null || out_door_heart == null) {
            return;
        }
        // Posted to the UI thread because disconnects also arrive from EventBus and the Bluetooth
        // receiver.
        getActivity().runOnUiThread(() -> showAddDevice());
    }

    @Override
    public void onDeviceDataChanged(DeviceDataInfo data) {
        // Device info is ignored while disconnected, so the add-device prompt stays visible.
        if (getHeartRateController().isConnected() == false) {
            return;
        }
        if (getView() == null || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> showDeviceInfo(data));
    }

    //--------------------------------------------------------------------------------------------|

    /**
     * 心率回调
     */
    @Override
    public void onHeartRate(int data) {
        // A detached fragment or missing view drops the reading instead of posting it to the UI
        // thread.
        if (getView() == null || getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (out_door_heart_value != null) {
                    out_door_heart_img.setVisibility(View.VISIBLE);
                    out_door_heart_value.setVisibility(View.VISIBLE);
                    out_door_heart_value.setText(
                        (data == 0) ? "--" : (data + ""));
                }
            }
        });
    }
}
