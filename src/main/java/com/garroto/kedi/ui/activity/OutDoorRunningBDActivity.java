/*
 * Runs an outdoor run session on a map: a countdown fragment binds the run service, whose
 * per-second onTick drives the clock, the summary broadcast, heart rate sampling and the one-time
 * database insert. GPS fixes arrive from the bound LocationService, step counts arrive by
 * broadcast, and heart rate and battery arrive from the heart rate manager. All of these feed the
 * nested MapViewCalHelper, which holds the shared run state: route, distance, kilometre splits and
 * per-second samples. It draws the route and writes the figures straight into this activity's
 * views. Pause, lifecycle changes and stopping each write the current data to the record
 * identified by sportId. A long-press on stop either returns the finished SportData as the result
 * or, below the minimum duration or distance, asks whether to keep going.
 */
package com.garroto.kedi.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.garroto.kedi.R;
import com.garroto.kedi.adapter.viewpager.OutDoorResultAdapter;
import com.garroto.kedi.common.AppState;
import com.garroto.kedi.common.activity.PortraitActivity;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.db.SportData;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.input.ErrorInfoRequest;
import com.garroto.kedi.entity.network.bean.output.sport.SportTabData;
import com.garroto.kedi.entity.sport.LocationData;
import com.garroto.kedi.entity.sport.PathPoint;
import com.garroto.kedi.entity.sport.SportTabGlobal;
import com.garroto.kedi.manager.AppDataBase;
import com.garroto.kedi.manager.device.PermissionCallback;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.manager.bluetooth.GattCallback;
import com.garroto.kedi.sensor.motion.MotionSensorRegistrar;
import com.garroto.kedi.sensor.motion.StepDetector;
import com.garroto.kedi.service.OutDoorService;
import com.garroto.kedi.service.common.LocationService;
import com.garroto.kedi.service.common.LockScreenService;
import com.garroto.kedi.service.common.RunningService;
import com.garroto.kedi.ui.fragment.activity.CountDownFragment;
import com.garroto.kedi.ui.fragment.activity.OutDoorSportFragment;
import com.garroto.kedi.ui.widget.ProgressCircleOutButton;
import com.garroto.kedi.ui.widget.dialog.ConfirmDialog;
import com.garroto.kedi.utils.FileLogUtils;
import com.garroto.kedi.utils.LogUtils;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.StatusBarUtil;
import com.garroto.kedi.utils.device.DeviceInfoHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One instance serves as the connection for all three bound services, the permission callback, the
 * run service's tick callback, the orientation sensor listener, the location callback and the
 * heart rate device listener.
 */
public final class OutDoorRunningBDActivity extends PortraitActivity implements ServiceConnection, PermissionCallback, OutDoorService.OutDoorCallback, SensorEventListener, LocationService.LocationCallback, GattCallback.GattEventCallback {
    public static final String TAG = "OutDoorRunningBDActivity";
    /**
     * The two limits work together. onTick inserts the database record once elapsedSeconds reaches
     * 60 and totalDistance reaches 100 m. finishSport shows the keep-going dialog when either
     * limit has not been reached.
     */
    private static final int MIN_DURATION_SECONDS = 60;
    private static final int MIN_DISTANCE_METERS = 100;
    /**
     * Holds the latest map fix. MapLocationListener writes it, and onSensorChanged and
     * uploadSportData read its coordinates. A latitude plus longitude near zero is treated as no
     * fix yet.
     */
    private final LocationData locationData = new LocationData();
    @BindView(R.id.bd_map_view)
    TextureMapView map_view;
    @BindView(R.id.map_type)
    AppCompatTextView map_type;

    @BindView(R.id.mGpsTitle)
    AppCompatTextView mGpsTitle;
    @BindView(R.id.mGpsTips)
    AppCompatTextView mGpsTips;
    @BindView(R.id.out_door_data_dis)
    AppCompatTextView out_door_data_dis;
    @BindView(R.id.out_door_data_avg_pace)
    AppCompatTextView out_door_data_avg_pace;
    @BindView(R.id.out_door_data_time)
    AppCompatTextView out_door_data_time;
    @BindView(R.id.out_door_single)
    AppCompatImageView running_single;
    @BindView(R.id.out_door_title_dis)
    AppCompatTextView out_door_title_dis;
    @BindView(R.id.out_door_data_kcal)
    AppCompatTextView out_door_data_kcal;
    @BindView(R.id.out_door_data_heart)
    AppCompatTextView out_door_data_heart;
    @BindView(R.id.running_heart_battery)
    AppCompatImageView running_heart_battery;
    @BindView(R.id.running_heart_battery_num)
    AppCompatTextView running_heart_battery_num;
    @BindView(R.id.running_pause)
    AppCompatImageView running_pause;
    @BindView(R.id.running_resume)
    AppCompatImageView running_resume;
    @BindView(R.id.running_stop_tips)
    AppCompatTextView running_stop_tips;
    @BindView(R.id.running_stop)
    ProgressCircleOutButton running_stop;
    @BindView(R.id.running_lock)
    AppCompatImageView running_lock;
    @BindView(R.id.running_unlock_big)
    ProgressCircleOutButton running_unlock_big;
    @BindView(R.id.running_heart_device_root)
    LinearLayout running_heart_device_root;
    @BindView(R.id.running_unlock_tips)
    AppCompatTextView running_unlock_tips;
    @BindView(R.id.running_heart_name)
    AppCompatTextView running_heart_name;
    private ConfirmDialog confirmDialog;
    /**
     * Wall-clock seconds taken in onResume and onPause; their difference is the real time spent
     * away from the foreground.
     */
    private int resumeSecond;
    private int pauseSecond;
    /**
     * True while the user has paused. Step broadcasts and location fixes skip their processing,
     * and a one-second Timer keeps calling updateStepRate instead.
     */
    private boolean timing;
    /**
     * calcHelper.elapsedSeconds captured in onPause, so onResume can count how many ticks arrived
     * while away.
     */
    private int pauseElapsed;
    /**
     * Added on top of the service's own tick count in onTick. It grows only in onResume, when the
     * gap between wall-clock time and ticks received is 8 s or more.
     */
    private int pausedDuration;
    private SensorManager sensorManager;
    private LocationClient locationClient;
    private MapViewCalHelper calcHelper;
    private Timer timer;
    private Intent outDoorServiceIntent;
    private Intent locationServiceIntent;
    private double lastHeartRateValue = 0;
    /**
     * Latest reading from onHeartRate. onTick resets it to 0 whenever the device is not connected;
     * 0 displays as "--" and is buffered separately by recordHeartRate.
     */
    private int heartRate = 0;
    /**
     * Cleared in onPause and assigned nowhere else, so once onPause has run, each onResume outside
     * a user pause performs the gap calculation.
     */
    private boolean resumed2 = true;
    private boolean bluetoothScanning = false;
    private boolean locked = false;
    /**
     * Ensures the insert in onTick happens once. It is set before the asynchronous insert returns,
     * so later ticks cannot start a second insert.
     */
    private boolean savedSportRecord = false;
    @Nullable
    private OutDoorService outDoorService;
    /**
     * Database id of the run record. It is 0 until onInsertResult stores the id returned by the
     * insert, and it is restored from the saved state bundle under sport_id.
     */
    private long sportId;
    /**
     * Tracks which layer the map-type button currently shows; flipped on each press.
     */
    private boolean satelliteMapType;
    /**
     * The last fix that passed the speed filter in onLocationUpdate. Null until the first fix,
     * which is always accepted.
     */
    private LatLng lastLocation;
    private LatLng currentLocation;
    private int currentSecond;
    /**
     * Set when connectHeartRateDevice is called while Bluetooth is off.
     */
    private boolean pendingBluetoothScan = false;
    private float unusedSpeed = 0;
    private LocationService locationService;
    private MotionSensorRegistrar stepCallback;
    private StepDetector sensorProcessor;
    private List<Integer> heartRateList = new ArrayList<>();
    private List<Integer> heartRateList2 = new ArrayList<>();
    private Map<Integer, Integer> heartRateMap = new HashMap<>();
    /**
     * Buffer of zero heart-rate samples keyed by elapsed second. It is owned here but filled and
     * flushed by MapViewCalHelper.recordHeartRate.
     */
    private Map<Integer, Integer> pendingHeartRateMap = new HashMap<>();
    /**
     * Gains one line every third tick with time, connection status and heart rate. Its contents
     * are written to a file when the stop long-press completes.
     */
    private StringBuilder logBuilder = new StringBuilder();
    /**
     * Connection text for the log lines. Set by refreshHeartRateView and onDisconnected.
     */
    private String connectionStatus = "";
    /**
     * Set by fillHeartRateData on every buildSportData call: true only when some non-zero heart
     * rate was recorded. uploadHeartRateLogs does nothing while it is false.
     */
    private boolean uploadLogsPending = false;
    /**
     * When true, the next step broadcast copies currentStep into lastStep. onTick re-arms it at
     * second 1 if no step has been counted yet.
     */
    private boolean firstStepPending = true;
    /**
     * Set when the stop long-press completes; onDestroy unbinds the services only in that case.
     */
    private boolean sportFinished = false;
    /**
     * Step count at the first step broadcast. It is the base for the whole-run cadence in
     * recordSegmentCadence, and it is logged together with stopStep.
     */
    private int startStep;
    private int stopStep;
    /**
     * Start in milliseconds of the current cadence window; 0 means no step broadcast has arrived
     * yet.
     */
    private long firstStepTime = 0L;
    /**
     * Handles two broadcasts: Bluetooth adapter state changes and the app's step-count action.
     * Registered in onCreate with a filter for both and unregistered in onDestroy.
     */
    BroadcastReceiver stepReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra reads as 0, which matches neither case below and is ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

                    switch (state) {
                        case BluetoothAdapter.STATE_ON:
                            application.getMessageDisplay().showMessageRes(R.string.tuened_on_txt);
                            // A newly enabled adapter triggers a connection attempt.
                            // connectHeartRateDevice itself returns if a device is already
                            // connected.
                            connectHeartRateDevice();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            application.getMessageDisplay().showMessageRes(R.string.turned_off_txt);
                            break;
                    }
                    break;
                case "com.garroto.kedi.STEP_COUNT":
                    // The count is stored even while paused so it stays current. Only the cadence
                    // work after the next line is skipped.
                    currentStep = intent.getIntExtra("STEP_DATA", 0);
                    if (timing) return;
                    // The first broadcast opens the first cadence window and fixes startStep.
                    if (firstStepTime == 0) {
                        //初始第一次的时间
                        firstStepTime = System.currentTimeMillis();
                        startStep = currentStep;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    updateStepRate(currentTimeMillis);
                    Log.e("trace&&&&", "currentStep : " + currentStep);
                    // Seeds lastStep from the first broadcast after start, so the first cadence
                    // window measures steps from that point.
                    if (firstStepPending) {
                        LogUtils.error("初始值步数：" + currentStep);
                        firstStepPending = false;
                        lastStep = currentStep;
                        Log.e("trace&&&&", "lastStep first: " + lastStep);
                    }
                    break;
            }
        }
    };
    /**
     * Elapsed second of the last accepted fix. The seconds since then divide the distance to give
     * metres per second.
     */
    private int lastDistanceSecond;
    /**
     * Elapsed second of the last sample taken by recordSegmentCadence; samples are at least 20 s
     * apart.
     */
    private int lastHeartSecond = 0;
    private Map<Integer, Integer> cadenceMap = new HashMap<>();

    /**
     * Computes cadence once at least 60 s have passed since firstStepTime, then opens a new window
     * at currentTimeMillis with lastStep set to currentStep. It is called from every step
     * broadcast and, while paused, once a second from the Timer thread. With fewer than 60 s in
     * the window it does nothing.
     */
    private void updateStepRate(long currentTimeMillis) {
        if (currentTimeMillis - firstStepTime >= 60 * 1000) {
            int cadence = 0;
            // A count lower than lastStep means the counter restarted. The last computed cadence
            // is reused, the new count is remembered in cadenceBaseStep, and cadenceCounter grows
            // by one.
            if (currentStep < lastStep) {
                cadence = lastCadence;
                cadenceBaseStep = currentStep;
                cadenceBaseTime = lastStep;
                cadenceCounter++;
            } else {
                if (lastStep == cadenceBaseStep) {
                    lastStep = cadenceBaseStep;
                }
                // Steps in the window divided by its length in seconds, scaled to a minute, e.g.
                // 120 steps over 80 s gives 120 / 80 * 60 = 90.
                cadence = (int) ((currentStep - lastStep) / ((currentTimeMillis - firstStepTime) / 1000f) * 60);
                lastCadence = cadence;
                // When lastStep still equals the remembered base, the result is divided by
                // cadenceCounter; otherwise the counter returns to 1.
                if (lastStep == cadenceBaseStep) {
                    cadence = cadence / cadenceCounter;
                } else {
                    cadenceCounter = 1;
                }
            }
            // Stored under the helper's current elapsed second, with recordCadence capping it at
            // 230, and mirrored in cadenceMap.
            calcHelper.recordCadence(cadence);
            cadenceMap.put(calcHelper.elapsedSeconds, cadence);
            Log.e("trace&&&&&&", "Running currentStep Time: " + calcHelper.elapsedSeconds + " step: " + cadence);
            Log.e("trace&&&&&&", OtherUtils.formatDateTime(currentTimeMillis) + "----" + OtherUtils.formatDateTime(firstStepTime));
            Log.e("trace&&&&&&", "lastStep : " + lastStep + " currentStep: " + currentStep);
            lastStep = currentStep;
            firstStepTime = currentTimeMillis;
        }
    }

    /**
     * Appends the current map fix from locationData to the route, redraws it and adds the new
     * segment to the distance. It then pushes the summary to the run service with the first tab's
     * device name.
     */
    private void uploadSportData() {
        LatLng target = new LatLng(locationData.getLatitude(), locationData.getLongitude());
        calcHelper.pathPoints.add(target);
        //自动缩放
        calcHelper.updateMapZoom();
        //画线
        calcHelper.drawPath();
        //刷新数据
        calcHelper.updateDistance();
        if (outDoorService != null) {
            Map<Integer, String> dataMap = calcHelper.buildSummaryMap();
            double distance;
            try {
                // Parses the key 1 string from buildSummaryMap, divides it by 1000 and rounds it
                // to one decimal. An unparseable string gives 0.
                distance = Double.parseDouble(dataMap.get(1)) / 1000.0;
            } catch (NumberFormatException e) {
                distance = 0;
            }
            dataMap.put(1, String.valueOf(OtherUtils.roundToOneDecimal(distance)));
            if (SportTabGlobal.getTabs().get(0) != null && SportTabGlobal.getTabs().size() > 0) {
                outDoorService.onDataChanged(dataMap, ((SportTabData) SportTabGlobal.getTabs().get(0)).getDeviceName());
            }
        }
    }

    /**
     * Accepts a fix from LocationService only while not paused. The fix is passed through
     * convertCoordinate, and a jump is dropped when the speed implied from the last accepted fix
     * exceeds 10 m/s. Example: 35 m in 3 s is about 11.7 m/s and is dropped; 25 m in 3 s is about
     * 8.3 m/s and is kept.
     */
    private void onLocationUpdate(Location location) {
        if (location != null && !timing && calcHelper.pathPoints != null) {
            currentLocation = OutDoorResultAdapter.OutDoorPage.convertCoordinate(new LatLng(location.getLatitude(), location.getLongitude()));
            currentSecond = calcHelper.elapsedSeconds;
            double seconds = currentSecond - lastDistanceSecond;
            double speed = 0;
            speed = lastLocation != null ? DistanceUtil.getDistance(currentLocation, lastLocation) / seconds : 0;
            if (speed > 10 && lastLocation != null) {
                return;
            }
            // A dropped fix leaves lastLocation and lastDistanceSecond unchanged, so the next fix
            // is measured against the last accepted one over the longer interval.
            lastLocation = currentLocation;
            lastDistanceSecond = currentSecond;
            // The point must be added before drawPath and updateDistance, since both read the end
            // of pathPoints.
            calcHelper.pathPoints.add(currentLocation);
            calcHelper.drawPath();
            calcHelper.updateDistance();
        }

    }

    /**
     * Requests fine and coarse location with this activity as the callback; a denial reaches
     * onDenied, which shows the denied dialog.
     */
    private void requestLocationPermission() {
        ArrayList<PermissionCallback> arrayList = new ArrayList<>();
        arrayList.add(this);
        application.getPermissionRequester().requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, arrayList, true);
    }

    private UserInfo getUserInfo() {
        return UserInfo.getInstance();

    }

    /**
     * 按运动秒数采样步频
     *
     * @param step
     */
    private void recordSegmentCadence(int step) {
        //20秒采样一次步频
        if ((step - lastHeartSecond) >= 20) {
            // Average cadence over the whole run so far, e.g. 1800 steps since startStep at 600 s
            // gives 1800 / 600 * 60 = 180.
            int cadence = (int) ((currentStep - startStep) / (1.0f * calcHelper.elapsedSeconds) * 60);
            calcHelper.recordCadence(cadence);
            cadenceMap.put(step, cadence);
            lastStep = currentStep;
            lastHeartSecond = step;
        }
        //每隔5分钟更新一次
        if (step % 300 <= 2 && application.getHeartRateManager().isConnected()) {
            application.getHeartRateManager().readBatteryLevel();
        }
    }

    /**
     * Shows the battery level and icon while the heart rate device is connected and hides them
     * otherwise, also setting connectionStatus for the log. It returns when the battery view field
     * is still null.
     */
    private void refreshHeartRateView() {
        if (running_heart_battery == null) return;
        if (application.getHeartRateManager().isConnected()) {
            connectionStatus = "连接";
            running_heart_battery.setVisibility(View.VISIBLE);
            running_heart_battery_num.setVisibility(View.VISIBLE);
            running_heart_battery_num.setText(application.getHeartRateManager().getHeartRateInfo().getBatteryLevel() + "%");
            running_heart_battery.setImageResource(DeviceInfoHelper.getBatteryIcon(application.getHeartRateManager().getHeartRateInfo().getBatteryLevel()));
        } else {
            connectionStatus = "未连接";
            running_heart_battery.setVisibility(View.GONE);
            running_heart_battery_num.setVisibility(View.GONE);
        }
    }

    @OnClick({2131362927, 2131362928, 2131362926})
    public void onClick(View view) {
        // The map-type button swaps satellite and normal layers, labelling itself with the layer a
        // second press would switch to. Lock hides pause and the heart device area until the
        // unlock long-press completes. Pause reveals stop and resume, and resume restores pause
        // and lock.
        switch (view.getId()) {
            case R.id.map_type:
                if (!satelliteMapType) {
                    map_type.setText("普通地图");
                    map_view.getMap().setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                } else {
                    map_type.setText("卫星地图");
                    map_view.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                satelliteMapType = !satelliteMapType;
                break;
            case R.id.running_lock:
                // Once locked is set, the pause case below returns without acting. Only the
                // progress of the unlock long-press clears the flag.
                locked = true;
                running_lock.setVisibility(View.INVISIBLE);
                running_unlock_big.setVisibility(View.VISIBLE);
                running_pause.setVisibility(View.INVISIBLE);
                running_heart_device_root.setVisibility(View.INVISIBLE);
                break;
            case R.id.running_pause:
                if (locked)
                    return;
                running_stop.setVisibility(View.VISIBLE);
                running_resume.setVisibility(View.VISIBLE);
                running_pause.setVisibility(View.INVISIBLE);
                running_lock.setVisibility(View.INVISIBLE);
                // Stops the service ticks and saves the current data; see pauseTracking.
                pauseTracking();
                break;
            case R.id.running_resume:
                running_stop.setVisibility(View.INVISIBLE);
                running_resume.setVisibility(View.INVISIBLE);
                running_pause.setVisibility(View.VISIBLE);
                running_lock.setVisibility(View.VISIBLE);
                resumeTracking();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The helper is created only on a fresh start. After recreation, onRestoreInstanceState
        // supplies it from the bundle instead.
        if (bundle == null) {
            calcHelper = new MapViewCalHelper();
            calcHelper.attachActivity(this);
        }
        super.onCreate(bundle);
        // Keeps the screen on for the whole run; full screen is applied only in landscape
        // orientation.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        outDoorServiceIntent = new Intent(this, OutDoorService.class);
        locationServiceIntent = new Intent(this, LocationService.class);
        // Binds LocationService; its binder is recognised in onServiceConnected, which registers
        // this activity for fixes and satellite counts.
        bindService(locationServiceIntent, this, BIND_AUTO_CREATE);
        IntentFilter bluetoothFilter = new IntentFilter();
        bluetoothFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        bluetoothFilter.addAction("com.garroto.kedi.STEP_COUNT");
        registerReceiver(stepReceiver, bluetoothFilter);
        // Reused each tick to broadcast the summary map as JSON under SPORT_DATA.
        sportDataIntent = new Intent("com.garroto.kedi.SPORT_DATA");
        // 绑定锁屏服务
        Intent lockScreenIntent = new Intent(this, LockScreenService.class);
        bindService(lockScreenIntent, this, BIND_AUTO_CREATE);
        // The run service is bound only when the countdown fragment calls bindOutDoorService, so
        // ticks begin after the countdown.
        addFragment(CountDownFragment.newInstance(this::bindOutDoorService), "CountDownFragment");
    }

    @Override
    protected void onDestroy() {
        // Releases the orientation sensor and the map location client started in initMap before
        // the map view is destroyed.
        if (sensorManager != null) sensorManager.unregisterListener(this);
        if (locationClient != null) locationClient.stop();
        if (map_view != null) {
            map_view.setMapCustomStyleEnable(false);
            map_view.getMap().setMyLocationEnabled(false);
            map_view.onDestroy();
        }
        // Services are unbound only when the run ended through the stop button.
        if (sportFinished) unbindService(this);

        if (stepReceiver != null) {
            unregisterReceiver(stepReceiver);
        }
        // 停止服务
        if (outDoorServiceIntent != null) {
            // Stops the run service started through outDoorServiceIntent, whether or not the run
            // was finished.
            stopService(outDoorServiceIntent);
        }
        // 取消定时器
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Captures both the tick-based elapsed time and the wall-clock second, so onResume can
        // work out how long ticks were missing.
        map_view.onPause();
        resumed2 = false;
        pauseElapsed = calcHelper.elapsedSeconds;
        pauseSecond = (int) (System.currentTimeMillis() / 1000);
        try {
            // Writes the current data as JSON over the record with sportId. Any exception is
            // caught and printed, so a failed write does not interrupt pausing.
            AppDataBase.getInstance(application).sportDao().updateData(OtherUtils.toJson(calcHelper.buildSportData().getData()), sportId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Only the fields written in writeToParcel come back. elapsedSeconds and the sample maps
        // start fresh, and the activity link is empty until attachActivity.
        calcHelper = bundle.getParcelable("data_help");
        sportId = bundle.getLong("sport_id");
        // attachActivity must run before updateDistance, which writes to this activity's views.
        calcHelper.attachActivity(this);
        calcHelper.updateDistance();
    }

    @Override
    protected void onResume() {
        super.onResume();
        map_view.onResume();
        // This runs only when coming back from the background while not paused by the user. The
        // gap is the wall-clock seconds away minus the ticks that arrived meanwhile; for example,
        // 120 s away with 100 ticks gives 20. Gaps under 8 s are ignored, and a qualifying gap
        // is added to pausedDuration.
        if (!resumed2 && !timing) {
            resumeSecond = (int) (System.currentTimeMillis() / 1000);
            int seconds = resumeSecond - pauseSecond;
            int elapsed = calcHelper.elapsedSeconds - pauseElapsed;
            int numberCount = seconds - elapsed;
            if (numberCount >= 8) {
                pausedDuration += numberCount;
            }
            try {
                // Saves the data again after any background gap has been added.
                AppDataBase.getInstance(application).sportDao().updateData(OtherUtils.toJson(calcHelper.buildSportData().getData()), sportId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored under data_help and sport_id, the keys read back in onRestoreInstanceState.
        bundle.putParcelable("data_help", calcHelper);
        bundle.putLong("sport_id", sportId);
        try {
            AppDataBase.getInstance(application).sportDao().updateData(OtherUtils.toJson(calcHelper.buildSportData().getData()), sportId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double sensorValue = sensorEvent.values[0];
        if (Math.abs(locationData.getLatitude() + locationData.getLongitude()) < 1e-2) {
            return;
        }
        // The previous reading is kept in locationData's altitude field. The location marker is
        // rebuilt only when the reading moved by more than 1, with the reading written to
        // satelliteCount and passed to the builder's direction.
        if (Math.abs(sensorValue - locationData.getAltitude()) > 1) {
            locationData.setSatelliteCount((int) sensorValue);
            MyLocationData.Builder locationDataBuilder = new MyLocationData.Builder().accuracy(locationData.getDirection()).direction(locationData.getSatelliteCount()).latitude(locationData.getLatitude()).longitude(locationData.getLongitude());
            locationData.setLocationData(locationDataBuilder.build());
            map_view.getMap().setMyLocationData(locationData.getLocationData());
        }
        locationData.setAltitude(sensorValue);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Bound services are told apart by binder type. A RunningService binder yields the
        // OutDoorService that sends ticks, a LocationService binder yields fixes and satellite
        // counts, and other binders are ignored.
        if (service instanceof RunningService.RunningBinder) {
            outDoorService = (OutDoorService) ((RunningService.RunningBinder) service).getService();
            outDoorService.setCallback(this);
        }
        if (service instanceof LocationService.LocationBinder) {
            locationService = ((LocationService.LocationBinder) service).getService();
            locationService.setCallback(this);
            // Shows the signal level at once from the service's static count instead of waiting
            // for the next callback.
            updateSignalIndicator(LocationService.satelliteCount);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onTick(int elapsedSeconds) {
        // At the first second, a step count still at 0 re-arms firstStepPending, so the first step
        // broadcast seeds lastStep.
        if (currentStep == 0 && elapsedSeconds == 1) {
            this.firstStepPending = true;
        }
        if (elapsedSeconds == 1) {
            lastStep = currentStep;
        }
        // The shown time is the service count plus background gaps, e.g. 300 ticks with a 20 s gap
        // recorded by onResume gives 320.
        calcHelper.elapsedSeconds = pausedDuration + elapsedSeconds;
        // scheduleTimeUpdate posts the text change to the time view instead of setting it
        // directly.
        scheduleTimeUpdate();
        if (outDoorService != null) {
            outDoorService.onDataChanged(calcHelper.buildSummaryMap(), getString(R.string.outdoor_running));
            sportDataIntent.putExtra("SPORT_DATA", OtherUtils.toJson(calcHelper.buildSummaryMap()));
            sendBroadcast(sportDataIntent);
        }
        // A lost connection zeroes heartRate here, so the text below shows "--".
        if (!application.getHeartRateManager().isConnected()) {
            heartRate = 0;
            refreshHeartRateView();
        }
        if (out_door_data_heart != null) {
            if (heartRate <= 0) {
                out_door_data_heart.setText("--");
            } else {
                out_door_data_heart.setText(String.valueOf(heartRate));
            }
        }
        // Every third second, e.g. at 9 s and 12 s but not 10 or 11 s, a log line is added and a
        // heart-rate sample is taken under the helper's elapsed second.
        if (elapsedSeconds % 3 == 0) {
            String log = "日期：" + OtherUtils.formatDateTime(System.currentTimeMillis()) + "," + "连接状态：" + connectionStatus
                    + "，心率：" + heartRate + "\n";
            logBuilder.append(log);
            calcHelper.recordHeartRate(heartRate);
        }
        // Uses the helper's elapsedSeconds, which includes background gaps. The flag is set before
        // the insert is issued, so the insert starts at most once.
        if (!savedSportRecord && calcHelper.elapsedSeconds >= MIN_DURATION_SECONDS && calcHelper.totalDistance >= MIN_DISTANCE_METERS) {
            savedSportRecord = true;
            insertSportData(calcHelper.buildSportData());
        }
    }

    @Override
    public void onSatelliteCount(int satellites) {
        updateSignalIndicator(satellites);
    }

    @Override
    public void onLocation(Location location) {
        onLocationUpdate(location);
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied() {
        // Shows the permission requester's dialog for fine location after a denial.
        application.getPermissionRequester().showDeniedDialog(this, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bd_out_door_running;
    }

    @Override
    protected void initViews() {
        // Map setup errors are caught and printed, so the stop buttons and heart-rate view are
        // still set up.
        try {
            initMap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initStopButtons();
        refreshHeartRateView();
        StatusBarUtil.setDarkMode(this, false);
    }

    @Override
    protected void registerCallbacks() {
        super.registerCallbacks();
        // Registers this activity for heart rate device events; unregisterCallbacks removes it
        // again.
        application.getHeartRateManager().addConnectListener(this);
    }

    @Override
    protected void unregisterCallbacks() {
        super.unregisterCallbacks();
        application.getHeartRateManager().removeConnectListener(this);
    }

    private void initStopButtons() {
        // Both buttons act on long-press: progress shows a hint, cancel hides it, and only a
        // completed press takes effect.
        running_stop.setLongClick(true);
        running_stop.setListener(new ProgressCircleOutButton.ProgressOutButtonFinishCallback() {

            @Override
            public void onProgress(int progress) {
                running_stop_tips.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {
                running_stop_tips.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinish() {
                //写入文件
                FileLogUtils.writeLog(String.valueOf(System.currentTimeMillis()), logBuilder.toString());
                sportFinished = true;
                // Recorded for the end-of-run cadence log line in fillCadenceData.
                stopStep = currentStep;
                finishSport();
            }
        });
        running_unlock_big.setLongClick(true);
        running_unlock_big.setListener(new ProgressCircleOutButton.ProgressOutButtonFinishCallback() {

            @Override
            public void onProgress(int progress) {
                // Unlocks as soon as the press starts progressing, even if it is then cancelled;
                // the locked controls come back only on finish.
                locked = false;
                running_unlock_tips.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {
                running_unlock_tips.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinish() {
                running_unlock_tips.setVisibility(View.INVISIBLE);
                running_unlock_big.setVisibility(View.INVISIBLE);
                running_lock.setVisibility(View.VISIBLE);
                running_pause.setVisibility(View.VISIBLE);
                //解锁成功显示心率所在位置
                if (application.getHeartRateManager().isConnected()) {

                    running_heart_device_root.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void insertSportData(SportData sportData) {
        LogUtils.error("insertData");
        // The insert runs on the io scheduler and the new id is delivered on the main thread; an
        // error is only logged.
        AppDataBase.getInstance(application).sportDao().insertAndReturnId(sportData).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(res_sportId -> {
            onInsertResult(res_sportId);
        }, error -> {
            LogUtils.error(error.toString());
        });

    }

    private void onInsertResult(Long insertedId) throws Exception {
        // Keeps an id that is already set, for example one restored from the bundle; only the
        // first id is taken while sportId is 0.
        if (sportId == 0) {
            sportId = insertedId;
        }
        Log.e("插入数据", "" + sportId);
    }

    @Override
    protected boolean shouldInterceptBackPress() {
        return true;
    }

    @Override
    public void onReady() {

    }

    @Override
    public void onConnected() {
        // Clears the scanning flag and refreshes the battery view on the UI thread.
        bluetoothScanning = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshHeartRateView();
            }
        });
    }

    @Override
    public void onDisconnected() {
        // Hides the battery, zeroes the heart rate, marks the status as disconnected and
        // immediately tries to reconnect.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (running_heart_battery != null) {
                    running_heart_battery.setVisibility(View.GONE);
                    running_heart_battery_num.setVisibility(View.GONE);
                }
                heartRate = 0;
                connectionStatus = "断开";
                connectHeartRateDevice();
            }
        });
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
    public void onWrite() {

    }

    @Override
    public void onHeartRate(int currentHeartRate) {
        // Only stores the reading; the next tick displays it and samples it.
        this.heartRate = currentHeartRate;
    }

    @Override
    public void onBatteryLevel(int battery) {
        // Battery views are updated on the UI thread, and the icon is chosen by DeviceInfoHelper
        // from the level.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                running_heart_battery_num.setVisibility(View.VISIBLE);
                running_heart_battery_num.setText(battery + "%");
                running_heart_battery.setVisibility(View.VISIBLE);
                running_heart_battery.setImageResource(DeviceInfoHelper.getBatteryIcon(battery));
            }
        });
    }

    @Override
    public void onDeviceFound(@NonNull BluetoothDevice device) {

    }

    private void updateTimeText() {
        if (out_door_data_time != null) {
            // Formats H:MM:SS, e.g. 3725 s gives 1:02:05.
            out_door_data_time.setText(String.format("%d:%02d:%02d", calcHelper.elapsedSeconds / 3600, (calcHelper.elapsedSeconds % 3600) / 60, calcHelper.elapsedSeconds % 60));
        }
    }

    /**
     * Four signal icons: 0 satellites, 1 to 4, 5 to 10, and more than 10. A negative count matches
     * no branch and leaves the icon unchanged.
     */
    private void updateSignalIndicator(int satelliteCount) {
        if (running_single == null) return;
        //无信号，卫星数：0
        if (satelliteCount == 0) {
            running_single.setImageResource(R.drawable.ic_single_0);
        } else if (4 >= satelliteCount && satelliteCount > 0) {
            //差，卫星数：小于等于4
            running_single.setImageResource(R.drawable.ic_single_1);
        } else if (10 >= satelliteCount && satelliteCount >= 5) {
            //良，卫星数：小于等于10，大于等于5
            running_single.setImageResource(R.drawable.ic_single_2);
        } else if (satelliteCount > 10) {
            //好，卫星数：大于10
            running_single.setImageResource(R.drawable.ic_single_3);
        }
        // The GPS tip shows below 5 satellites. Visibility is set only when it actually differs.
        if (satelliteCount < 5) {
            if (mGpsTips.getVisibility() != View.VISIBLE) {
                mGpsTips.setVisibility(View.VISIBLE);
            }
        } else {
            if (mGpsTips.getVisibility() != View.INVISIBLE) {
                mGpsTips.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void scheduleTimeUpdate() {
        if (out_door_data_time != null) {
            // Posts updateTimeText to the time view, which runs it on the thread that owns the
            // view.
            out_door_data_time.post(this::updateTimeText);
        }
    }

    private void connectHeartRateDevice() {

        // With Bluetooth off, this only records pendingBluetoothScan. With a device already
        // connected, it returns at once.
        if (!OtherUtils.isBluetoothEnabled()) {
            pendingBluetoothScan = true;
            return;
        }
        if (application.getHeartRateManager().isConnected()) {
            return;
        }
        bluetoothScanning = true;
        ArrayList<PermissionCallback> arrayList = new ArrayList<>();
        arrayList.add(this);
        // On API 31 and above, the Bluetooth scan and connect permissions are requested alongside
        // location. scanDevices is called right after the request, in the same call.
        if (Build.VERSION.SDK_INT >= 31) {
            application.getPermissionRequester().requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, arrayList, true);
        } else {
            application.getPermissionRequester().requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, arrayList, true);
        }
        AppState.isRecording = false;
        application.getHeartRateManager().scanDevices();
    }

    /**
     * Limits gestures to zoom and follows the user's location. It starts a GPS location client
     * with a 1000 scan span and bd09ll coordinates that feeds MapLocationListener, applies a
     * custom style, and registers the orientation sensor. Any exception propagates to initViews,
     * which catches it.
     */
    private void initMap() throws Exception {
        BaiduMap baiduMap = map_view.getMap();
        baiduMap.setCompassEnable(true);
        UiSettings uiSettings = baiduMap.getUiSettings();
        // All gestures are disabled first, then zoom alone is re-enabled.
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        map_view.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        MapLocationListener mapLocationListener = new MapLocationListener(map_view, locationData);
        locationClient = new LocationClient(this);
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setOpenGps(true);
        locationClientOption.setCoorType("bd09ll");
        locationClientOption.setScanSpan(1000);
        // FOLLOWING mode keeps the map following the location marker.
        MyLocationConfiguration mLocationConfiguration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
        baiduMap.setMyLocationConfiguration(mLocationConfiguration);
        // 设置地图视角操作
        MapStatus.Builder builder = new MapStatus.Builder();
        // An overlook of 0 keeps the map viewed straight down.
        builder.overlook(0);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        locationClient.setLocOption(locationClientOption);
        locationClient.registerLocationListener(mapLocationListener);
        locationClient.start();
        // 自定义地图
        String stylePath = OtherUtils.copyAssetToCache("081e6d594545b73aa0733c09a4509c45.sty");
        map_view.setMapCustomStylePath(stylePath);
        map_view.setMapCustomStyleEnable(true);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Orientation readings arrive at UI rate in onSensorChanged.
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        requestLocationPermission();
    }

    private void finishSport() {
        // Example: 45 s and 300 m, or 5 minutes and 80 m, both open the dialog. Keep going
        // restores the running controls and resumes. Give up finishes, returning data only if both
        // limits are now exceeded.
        if (calcHelper.elapsedSeconds < MIN_DURATION_SECONDS || calcHelper.totalDistance < MIN_DISTANCE_METERS) {
            // 提示
            if (confirmDialog != null) {
                confirmDialog = null;
            }
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setCancelable(false);
            confirmDialog.setContentRes(R.string.come_on_txt);
            confirmDialog.getConfirmButton().setText(R.string.keep_doing_txt);
            confirmDialog.getCancelButton().setText(R.string.gice_up_txt);
            confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onAction() {
                    running_stop.setVisibility(View.INVISIBLE);
                    running_resume.setVisibility(View.INVISIBLE);
                    running_pause.setVisibility(View.VISIBLE);
                    running_lock.setVisibility(View.VISIBLE);
                    running_stop_tips.setVisibility(View.INVISIBLE);
                    // Restarts the service ticks exactly as the resume button does.
                    resumeTracking();
                    if (running_resume != null && !running_resume.isEnabled()) {
                        running_resume.setEnabled(true);
                        running_stop.setEnabled(true);
                    }
                }
            });
            confirmDialog.setCancelListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onAction() {
                    Intent resultIntent = new Intent();
                    if (calcHelper.elapsedSeconds > MIN_DURATION_SECONDS) {
                        if (calcHelper.totalDistance > MIN_DISTANCE_METERS) {
                            // uploadHeartRateLogs acts only if the last buildSportData call found
                            // non-zero heart rate.
                            uploadHeartRateLogs();
                            try {
                                AppDataBase.getInstance(application).sportDao().updateData(OtherUtils.toJson(calcHelper.buildSportData().getData()), sportId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            resultIntent.putExtra("sport_data", calcHelper.buildSportData());
                            setResult(RESULT_OK, resultIntent);
                        }
                    }
                    if (running_resume != null && !running_resume.isEnabled()) {
                        running_resume.setEnabled(true);
                        running_stop.setEnabled(true);
                        running_stop_tips.setVisibility(View.INVISIBLE);
                    }
                    finish();
                }
            });
            confirmDialog.show();
            return;
        }
        Intent resultIntent = new Intent();
        // A run past both limits uploads heart-rate logs, writes the final data under sportId, and
        // returns a freshly built SportData as sport_data with RESULT_OK.
        if (calcHelper.elapsedSeconds > MIN_DURATION_SECONDS) {
            if (calcHelper.totalDistance >= MIN_DISTANCE_METERS) {
                // uploadLogsPending reflects the most recent buildSportData call, made by earlier
                // saves such as the insert in onTick or a pause.
                uploadHeartRateLogs();
                try {
                    AppDataBase.getInstance(application).sportDao().updateData(OtherUtils.toJson(calcHelper.buildSportData().getData()), sportId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resultIntent.putExtra("sport_data", calcHelper.buildSportData());
                setResult(RESULT_OK, resultIntent);
            }
        }
        if (running_resume != null && !running_resume.isEnabled()) {
            running_resume.setEnabled(true);
            running_stop.setEnabled(true);
        }
        finish();
    }

    private void uploadHeartRateLogs() {
        // Each log file is sent in its own request. A file is deleted only after a response with
        // code 200, and only if it is an existing .txt file; any other outcome leaves it in place.
        if (!uploadLogsPending) return;
        //保存心率日志到服务器
        if (FileLogUtils.getLogFiles().size() > 0) {
            List<File> fileList = FileLogUtils.getLogFiles();
            for (int i = 0; i < fileList.size(); i++) {
                File file = fileList.get(i);
                ErrorInfoRequest request = new ErrorInfoRequest();
                request.addFile(file);
                application.getApiCaller().uploadErrorLog(request, new ResponseHandler() {

                    @Override
                    public boolean onResponse(@NonNull Object response, int errorCode) {
                        if (response != null && errorCode != -1) {
                            ResponseBean responseBean = (ResponseBean) response;
                            if (responseBean.getCode() == 200) {
                                LogUtils.error("心率日志上传成功");
                                //删除文件
                                if (file.isFile() && file.exists() && file.getName().endsWith(".txt")) {
                                    file.delete();
                                }
                                return true;
                            }
                            LogUtils.error("心率日志上传失败: " + responseBean.getCode());
                            return false;
                        }
                        LogUtils.error("心率日志上传失败");
                        return false;
                    }

                    @Override
                    public boolean onFailure(Throwable throwable, int errorCode) {
                        LogUtils.error("心率日志上传失败: " + throwable.toString());
                        return false;
                    }
                });
            }
        }
    }

    private void pauseTracking() {
        // Sets timing so step and location handling stop. Then it starts a Timer whose background
        // thread calls updateStepRate every second, stops the service's tick timer, and saves the
        // current data.
        timing = true;
        // Cancelling any previous Timer first keeps at most one running.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                lastTickTime = System.currentTimeMillis();
                updateStepRate(lastTickTime);
            }
        }, 1000, 1000);
        if (outDoorService != null) {
            outDoorService.stopTimer();
        }
        try {
            AppDataBase.getInstance(application).sportDao().updateData(OtherUtils.toJson(calcHelper.buildSportData().getData()), sportId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long lastTickTime;
    private int lastCadence;
    private int cadenceBaseStep, cadenceBaseTime;
    private int cadenceCounter = 1;

    @SuppressLint("MissingPermission")
    private void resumeTracking() {
        // Clears timing, cancels the pause Timer and restarts the service's ticks, so onTick
        // resumes from the service's count.
        timing = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        lastTickTime = 0;
        if (outDoorService != null) {
            outDoorService.startTimer();
        }
    }

    private void bindOutDoorService() {
        // Passed to the countdown fragment as its callback; the binding delivers the service
        // through onServiceConnected.
        bindService(outDoorServiceIntent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * First step-event count, used as the zero point for currentStep in stepCallbackImpl.
     */
    private int baseStep = 0;
    private int stepOffset = 0;
    private Intent sportDataIntent;
    private int postUpdateTime = 0;
    private int sensorStepIndex = 0;
    private int lastStep = 0;
    private int currentStep = 0;
    private boolean startTracking = true;

    /**
     * Accelerometer samples go to sensorProcessor when it exists. Step events set currentStep
     * relative to the first reported count, e.g. 5200 then 5230 gives 30. A first count of 0
     * leaves baseStep at 0, so the next event becomes the base. currentStep is also written by the
     * step broadcast.
     */
    private MotionSensorRegistrar.MotionCallback stepCallbackImpl = new MotionSensorRegistrar.MotionCallback() {
        @Override
        public void onAccelerometer(float[] floats) {
            if (sensorProcessor != null) {
                sensorProcessor.onSample(floats, System.currentTimeMillis());
            }
        }

        @Override
        public void onStepEvent(int i) {
            startTracking = true;
            postUpdateTime = i;
            if (baseStep == 0) {
                baseStep = i;
            } else {
                currentStep = postUpdateTime - baseStep;
            }
        }
    };

    private StepDetector.StepDetectorListener sensorCallbackImpl = new StepDetector.StepDetectorListener() {
        @Override
        public void onStep(int i, float v, float v1) {
            // Records the detector's step index only while startTracking is false.
            if (startTracking) {
                return;
            }
            sensorStepIndex = i;

        }

        @Override
        public void onWaveform(float[] floats) {

        }

        @Override
        public void onMessage(String s) {

        }
    };

    protected final class MapLocationListener extends OutDoorSportFragment.OutDoorLocationListener {
        /**
         * Filters location SDK fixes before the inherited handler sees them. A fix is dropped when
         * it is null, when the map view is gone, when its coordinates are near zero, or when it
         * lies within 1 m of the stored location data.
         */
        public MapLocationListener(@NonNull TextureMapView mapView, @NonNull LocationData data) {
            super(mapView, data);
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null || map_view == null) {
                return;
            }
            if (Math.abs(bdLocation.getLongitude() + bdLocation.getLatitude()) < 1e-2) {
                return;
            }
            if (this.locationData.getLocationData() != null) {
                double latitude = this.locationData.getLocationData().latitude;
                double longitude = this.locationData.getLocationData().longitude;
                if (DistanceUtil.getDistance(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), new LatLng(latitude, longitude)) <= 1) {
                    return;
                }
            }
            super.onReceiveLocation(bdLocation);
        }
    }

    /**
     * Holds the run's accumulated state: route points, kilometre marks, per-kilometre times, and
     * per-second pace, heart-rate and cadence samples keyed by elapsedSeconds. It writes directly
     * to the activity's views and reads its fields, so attachActivity must come before other
     * calls. Only distance, split state, average speed and the two point lists are parcelled.
     */
    private static final class MapViewCalHelper implements Parcelable {
        public static final Creator<MapViewCalHelper> CREATOR = new Creator<MapViewCalHelper>() {
            @Override
            public MapViewCalHelper createFromParcel(Parcel in) {
                return new MapViewCalHelper(in);
            }

            @Override
            public MapViewCalHelper[] newArray(int size) {
                return new MapViewCalHelper[size];
            }
        };
        /**
         * Parallel tables pairing a span in metres with a map zoom level; updateMapZoom walks them
         * against the route's extent.
         */
        private final int[] scaleDistances = {50, 100, 200, 500, 1000, 2000, 5000, 10 * 1000, 20 * 1000, 25 * 1000, 50 * 1000, 100 * 1000, 200 * 1000, 500 * 1000, 1000 * 1000, 2000 * 1000, 5000 * 1000, 10000 * 1000,};
        private final int[] scaleLevels = {21, 20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3};
        private OutDoorRunningBDActivity activity;
        /**
         * Accepted route points in map coordinates, appended by onLocationUpdate and
         * uploadSportData.
         */
        private List<LatLng> pathPoints = new ArrayList<>();
        /**
         * Gains one point each time a kilometre boundary is crossed; buildSportData trims it to
         * the number of whole kilometres.
         */
        private List<PathPoint> kmPoints = new ArrayList<>();
        /**
         * Kilometre number mapped to the seconds that kilometre took.
         */
        private Map<Integer, Integer> paceTimes = new HashMap<>();
        private Map<Integer, Integer> heartRates = new HashMap<>();
        private Map<Integer, Integer> cadences = new HashMap<>();
        private Map<Integer, Integer> altitudes = new HashMap<>();
        /**
         * Average pace in seconds per kilometre, keyed by elapsed second; only positive values are
         * stored.
         */
        private Map<Integer, Double> paces = new HashMap<>();
        /**
         * Set by onTick to the service count plus pausedDuration. Sample maps use it as their key.
         */
        private int elapsedSeconds = 0;
        /**
         * Metres, re-rounded after each segment is added.
         */
        private double totalDistance;
        private boolean startMarkerDrawn = false;
        @Nullable
        private Overlay mapOverlay;
        /**
         * Elapsed second and total distance at the last kilometre split, both 0 before the first
         * split.
         */
        private int lastSplitSecond;
        private double lastSplitDistance;
        /**
         * Zoom level last applied by updateDistance, so the map status changes only when the level
         * changes.
         */
        private float zoomLevel = 17;
        /**
         * Counts consecutive zero heart-rate samples for the flush rule in recordHeartRate.
         */
        private int heartCounter;
        private double distanceSnapshot;
        private double avgSpeed;

        private MapViewCalHelper() {
        }

        private void attachActivity(@NonNull OutDoorRunningBDActivity activity) {
            this.activity = activity;
        }

        /**
         * Minimum, maximum and integer average of all cadence samples, e.g. 150, 160 and 171 give
         * an average of 481 / 3 = 160. With no samples, nothing is added.
         */
        private void fillCadenceData(SportData sportData) {
            int cadenceCount = 0;
            int cadenceMax = 0;
            int cadenceMin = Integer.MAX_VALUE;
            int cadenceSum = 0;
            for (Map.Entry<Integer, Integer> entry : cadences.entrySet()) {
                int cadence = entry.getValue();
                cadenceCount++;
                cadenceSum += cadence;
                cadenceMin = Math.min(cadenceMin, cadence);
                cadenceMax = Math.max(cadenceMax, cadence);
            }
            if (cadenceCount == 0) {
                return;
            }
            sportData.putInt("maxCadence", cadenceMax);
            sportData.putInt("minCadence", cadenceMin);
            Log.e(TAG, "结束步数：" + activity.stopStep + "，初始步数：" + activity.startStep + ",运动时间：" + elapsedSeconds);
            sportData.putInt("avgCadence", cadenceSum / cadenceCount);
            sportData.putString("cadence", OtherUtils.toJson(cadences));
        }

        public Map<Integer, Integer> sortByKey(Map<Integer, Integer> unSortMap) {
            // A LinkedHashMap keeps the ascending key order produced by the sort.
            Map<Integer, Integer> sortMap = new LinkedHashMap<>();
            List<Integer> list = new ArrayList<>();
            for (Integer key : unSortMap.keySet()) {
                list.add(key);
            }
            Collections.sort(list);
            for (Integer key : list) {
                sortMap.put(key, unSortMap.get(key));
            }
            return sortMap;
        }

        /**
         * Zero samples count toward the minimum and average, e.g. 0, 150 and 150 give a minimum of
         * 0 and an average of 100. The upload flag on the activity is cleared when there are no
         * samples or they sum to 0.
         */
        private void fillHeartRateData(SportData sportData) {
            int heartRateCount = 0;
            int heartRateSum = 0;
            int heartRateMin = Integer.MAX_VALUE;
            int heartRateMax = 0;
            for (Map.Entry<Integer, Integer> entry : heartRates.entrySet()) {
                int heartRate = entry.getValue();
                heartRateCount++;
                heartRateSum += heartRate;
                heartRateMin = Math.min(heartRateMin, heartRate);
                heartRateMax = Math.max(heartRateMax, heartRate);
            }
            if (heartRateCount == 0 || heartRateSum == 0) {
                activity.uploadLogsPending = false;
                return;
            }
            activity.uploadLogsPending = true;
            sportData.putInt("maxHrc", heartRateMax);
            sportData.putInt("minHrc", heartRateMin);
            sportData.putInt("avgHrc", heartRateSum / heartRateCount);
            sportData.putString("hrc", OtherUtils.toJson(heartRates));
        }

        public void recordCadence(int value) {
            // Values above 230 are capped at 230 before storing.
            int cadence = value > 230 ? 230 : value;
            cadences.put(elapsedSeconds, cadence);
        }

        public void recordAltitude(int value) {
            // Negative values are ignored and values above 250 are capped at 250.
            if (value < 0) return;
            int altitude = value > 250 ? 250 : value;
            altitudes.put(elapsedSeconds, altitude);
        }

        public void recordPace(double value) {
            // Zero and negative paces are skipped, so the "no pace yet" value 0 never enters the
            // samples.
            if (value <= 0) return;
            paces.put(elapsedSeconds, value);
        }

        public void recordHeartRate(int heartRate) {
            // Zero readings are held in the buffer, and a non-zero reading discards them, so short
            // dropouts leave gaps rather than zeros. The first flush comes at the ninth zero in a
            // row, about 27 s at one sample every 3 s, and later flushes every eighth zero.
            if (activity.pendingHeartRateMap != null && heartRate == 0) {
                activity.pendingHeartRateMap.put(elapsedSeconds, heartRate);
                if (heartCounter > 7) {
                    heartRates.putAll(activity.pendingHeartRateMap);
                    activity.pendingHeartRateMap.clear();
                    heartCounter = 0;
                }
                heartCounter++;
                return;
            }
            if (activity.pendingHeartRateMap != null && activity.pendingHeartRateMap.size() > 0) activity.pendingHeartRateMap.clear();
            heartCounter = 0;
            heartRates.put(elapsedSeconds, heartRate);
        }

        private void updateMapZoom() {
            activity.map_view.getMap();
            // With no route points there is nothing to measure.
            if (pathPoints.size() == 0) {
                return;
            }
            // Builds the bounding box of all route points, then measures its diagonal in metres.
            double minLatitude = 0, minLongitude = 0, maxLatitude = 0, maxLongitude = 0;
            for (LatLng target : pathPoints) {
                if (minLatitude == 0) {
                    minLatitude = target.latitude;
                    minLongitude = target.longitude;
                    maxLatitude = minLatitude;
                    maxLongitude = minLongitude;
                } else {
                    minLatitude = Math.min(target.latitude, minLatitude);
                    minLongitude = Math.min(target.longitude, minLongitude);
                    maxLatitude = Math.max(target.latitude, maxLatitude);
                    maxLongitude = Math.max(target.longitude, maxLongitude);
                }
            }
            double distance = DistanceUtil.getDistance(new LatLng(minLatitude, minLongitude), new LatLng(maxLatitude, maxLongitude));

            for (int i = 0; i < scaleDistances.length; i++) {
                if (distance > scaleDistances[i]) {
                    int level = scaleLevels[i];
                }
            }

        }

        private void updateDistance() {
            // Needs at least two points, since only the newest segment, between the last two
            // points, is added.
            if (pathPoints.size() <= 1) {
                return;
            }
            Location pointLocationA = new Location("point A");
            pointLocationA.setLatitude(pathPoints.get(pathPoints.size() - 1).latitude);
            pointLocationA.setLongitude(pathPoints.get(pathPoints.size() - 1).longitude);

            Location pointLocationB = new Location("point B");
            pointLocationB.setLatitude(pathPoints.get(pathPoints.size() - 2).latitude);
            pointLocationB.setLongitude(pathPoints.get(pathPoints.size() - 2).longitude);
            final double mDistance;
            DecimalFormat df = new DecimalFormat("0.00");
            mDistance = DistanceUtil.getDistance(pathPoints.get(pathPoints.size() - 2), pathPoints.get(pathPoints.size() - 1));
            String distance = df.format(mDistance);
            totalDistance += mDistance;
            totalDistance = Double.parseDouble(OtherUtils.roundDecimalString(String.valueOf(totalDistance), 1, 1));
            LogUtils.error("mDistance = " + mDistance);
            LogUtils.error("mDistance = " + totalDistance);
            float speed = 0;
            // Zoom falls as the run grows: 18 under 500 m, 17.5 under 1 km, 17 under 1.5 km, and
            // 16 from 1.5 km.
            if (totalDistance < 500) {
                speed = 18;
            } else if (totalDistance < 1000 && totalDistance >= 500) {
                speed = 17.5f;
            } else if (totalDistance < 1500 && totalDistance >= 1000) {
                speed = 17;
            }
            if (totalDistance >= 1500) {
                speed = 16;
            }
            //如果距离很远，自动调用缩小地图大小。不能太过频繁的调用的刷新

            if (activity.map_view != null) {
                if (zoomLevel != speed) {
                    zoomLevel = (float) speed;
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.zoom(zoomLevel);
                    activity.map_view.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }

            // A split is due when at least 1000 m have been added since the last split, with a
            // small tolerance for floating-point error. Example: last split at 1003.2 m and 300 s,
            // now 3010.5 m at 900 s. newKilos is 3 and lastKilos is 1, so kilometres 2 and 3 each
            // get 300 s.
            if (totalDistance - lastSplitDistance >= 1000 || Math.abs((totalDistance - lastSplitDistance) - 1000) < 1e-5) {
                PathPoint kmPoint = new PathPoint();
                kmPoint.setLatitude(pathPoints.get(pathPoints.size() - 1).latitude);
                kmPoint.setLongitude(pathPoints.get(pathPoints.size() - 1).longitude);
                kmPoints.add(kmPoint);
                int newKilos = (int) Math.floor(totalDistance / 1000);
                int lastKilos = (int) Math.floor(lastSplitDistance / 1000);
                int splitCount = newKilos - lastKilos;
                if (splitCount > 1) {
                    for (int i = 1; i <= splitCount; ++i) {
                        paceTimes.put(lastKilos + i, (elapsedSeconds - lastSplitSecond) / splitCount);
                    }
                } else {
                    paceTimes.put(newKilos, elapsedSeconds - lastSplitSecond);
                }
                lastSplitDistance = totalDistance;
                lastSplitSecond = elapsedSeconds;
            }
            // Average speed in km/h, rounded to one decimal.
            avgSpeed = OtherUtils.roundToOneDecimal(totalDistance / 1000 / (elapsedSeconds / 3600.0));
            double disKm = totalDistance / 1000.00;
            String distanceKmStr = OtherUtils.roundDecimalString(String.valueOf(disKm), 2, 1);
            activity.out_door_data_dis.setText(distanceKmStr);
            // 平均配速
            double avgPace2 = (1000 / (totalDistance / elapsedSeconds));
            //配速小于0 不做显示
            if (Math.abs(avgSpeed) < 0.01) {
                avgPace2 = 0;
            }

            if (totalDistance <= 1000) {
                //不满1km
                paceTimes.put(1, elapsedSeconds - lastSplitSecond);
            }
            recordPace(avgPace2);
            String paceStr = avgPace2 <= 0 ? "--'--\"" : String.format("%02d'%02d\"", ((int) avgPace2) / 60, ((int) avgPace2) % 60);
            activity.out_door_data_avg_pace.setText(paceStr);
            // 卡路里
            int total = (int) (activity.getUserInfo().getWeight() * totalDistance / 1000 * 1.036);
            activity.out_door_data_kcal.setText("" + String.format("%d", total));
        }

        private void drawPath() {
            // Expects at least one route point. The start marker is added once at the first point,
            // and a line is drawn only from two points on.
            if (!startMarkerDrawn) {
                startMarkerDrawn = true;
                LatLng startPoint = new LatLng(pathPoints.get(0).latitude, pathPoints.get(0).longitude);
                activity.map_view.getMap().addOverlay(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.map_start_maker)).position(startPoint));
            }
            if (mapOverlay != null) {
                mapOverlay.remove();
            }
            if (pathPoints.size() >= 2 && activity.map_view != null) {
                PolylineOptions options = new PolylineOptions().width(10).points(pathPoints).color(-11405657);
                mapOverlay = activity.map_view.getMap().addOverlay(options);
            }
        }

        private List<PathPoint> buildPathPoints() {
            // Copies the route into PathPoint objects for JSON storage.
            List<PathPoint> list = new ArrayList<>();
            for (LatLng target : pathPoints) {
                PathPoint point = new PathPoint();
                point.setLatitude(target.latitude);
                point.setLongitude(target.longitude);
                list.add(point);
            }
            return list;
        }


        private Map<Integer, String> buildSummaryMap() {
            // Keys: 1 is the distance in km as a string, 2 is the elapsed seconds, 3 is calories,
            // and 4 is the current heart rate.
            Map<Integer, String> dataMap = new HashMap<>();
            double disKm = totalDistance / 1000.00;
            String distanceKmStr = OtherUtils.roundDecimalString(String.valueOf(disKm), 2, 1);
            int total = (int) (activity.getUserInfo().getWeight() * totalDistance / 1000 * 1.036);
            dataMap.put(1, distanceKmStr);
            dataMap.put(3, String.valueOf(total));
            dataMap.put(2, String.valueOf(elapsedSeconds));
            dataMap.put(4, String.valueOf(activity.heartRate));
            return dataMap;
        }

        /**
         * Returns a new SportData on each call but also changes helper state: it may add the
         * unfinished kilometre to paceTimes and it trims kmPoints. Filling heart rate also sets
         * the activity's upload flag.
         */
        private SportData buildSportData() {
            SportData sportData = new SportData();
            sportData.setUid(UserInfo.getInstance().getRegisterTime());
            sportData.setId(activity.sportId);
            double weight = activity.getUserInfo().getWeight();
            double speed = totalDistance / 1000.00 / (elapsedSeconds / 3600.0);
            double speedRounded = OtherUtils.roundToTwoDecimals(speed);
            sportData.putInt("calorie", (int) (weight * (totalDistance / 1000) * 1.036));
            sportData.putDouble("odometer", Double.parseDouble(OtherUtils.roundDecimalString(String.valueOf(totalDistance / 1000), 2, 1)));
            sportData.putInt("duration", elapsedSeconds);
            sportData.putDouble("avgSpeed", speedRounded);
            // Whole seconds per kilometre, by the same formula as the displayed pace.
            int avgPace = (int) (1000 / (totalDistance / elapsedSeconds));
            sportData.putInt("avgPace", avgPace);
            // Past 1 km with a remainder, the unfinished kilometre gets the time since the last
            // split. For example, at 2400 m with the last split at 600 s and 780 s elapsed,
            // paceTimes[3] is 180.
            if (totalDistance > 1000) {
                if (totalDistance % 1000 != 0) {
                    double lastDis = totalDistance / 1000;
                    int lastKilometers = (int) lastDis;
                    if (paceTimes.size() >= 1) {
                        paceTimes.put(lastKilometers + 1, elapsedSeconds - lastSplitSecond);
                    }
                }
            }
            if (paceTimes.size() > 0) {
                sportData.putString("paceTime", OtherUtils.toJson(paceTimes));
            }
            if (buildPathPoints().size() > 0) {
                sportData.putString("path", OtherUtils.toJson(buildPathPoints()));

                // Keeps no more kilometre marks than whole kilometres run, e.g. three marks at 2.9
                // km become two.
                if (kmPoints.size() > (int) (totalDistance / 1000)) {
                    kmPoints = kmPoints.subList(0, (int) totalDistance / 1000);
                }
                sportData.putString("kmPath", OtherUtils.toJson(kmPoints));
            }
            if (SportTabGlobal.getTabs().size() > 0) {
                // The device id comes from the first global tab, when one exists.
                sportData.putInt("deviceId", ((SportTabData) SportTabGlobal.getTabs().get(0)).getDeviceId());
            }
            sportData.putString("equipId", "1");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = OtherUtils.formatDate(System.currentTimeMillis(), simpleDateFormat);
            sportData.putString("finishTime", time);
            fillHeartRateData(sportData);
            fillCadenceData(sportData);
            fillPaceData(sportData);
            return sportData;
        }

        private void fillPaceData(SportData sportData) {
            // Takes the minimum and maximum of the stored average paces, clamped to 100 to 3600.
            // With more than two kilometre times, slow and fast come instead from those times
            // sorted by kilometre, leaving out the highest key. Example: {1:300, 2:320, 3:150}
            // gives slow 320 and fast 300.
            double paceMin = Double.MAX_VALUE;
            double paceMax = 0;
            for (Map.Entry<Integer, Double> entry : paces.entrySet()) {
                double pace = entry.getValue();
                if (Math.abs(pace) < 1e-5) {
                    continue;
                }
                if (pace > 0) {
                    paceMin = Math.min(paceMin, pace);
                    paceMax = Math.max(paceMax, pace);
                } else {
                    return;
                }
            }
            Map<String, Integer> data = new HashMap<>();
            // With no pace samples, paceMin stays at MAX_VALUE and paceMax becomes 3600, so both
            // end up 3600.
            paceMin = paceMin <= 100 ? 100 : paceMin;
            paceMax = paceMax >= 3600 || paceMax == 0 ? 3600 : paceMax;
            paceMin = paceMin >= paceMax ? paceMax : paceMin;
            if (paceTimes != null && paceTimes.size() > 2) {
                int paceTimeMin = Integer.MAX_VALUE;
                paceTimes = sortByKey(paceTimes);
                int paceTimeMax = 0;
                int count = 0;
                for (Map.Entry<Integer, Integer> entry : paceTimes.entrySet()) {
                    int pace = entry.getValue();
                    if (count < paceTimes.size() - 1) {
                        paceTimeMax = Math.max(paceTimeMax, pace);
                        paceTimeMin = Math.min(paceTimeMin, pace);
                        count++;
                    }
                }
                data.put("slow", paceTimeMax);
                data.put("fast", paceTimeMin);
            } else {
                data.put("slow", (int) paceMax);
                data.put("fast", (int) paceMin);
            }
            sportData.putString("pace", OtherUtils.toJson(data));
        }

        @Override
        public int describeContents() {
            return 0;
        }


        protected MapViewCalHelper(Parcel parcel) {
            // Reads in the same order writeToParcel writes. An exception is printed and leaves the
            // remaining fields at their initial values.
            try {
                totalDistance = parcel.readDouble();
                lastSplitSecond = parcel.readInt();
                lastSplitDistance = parcel.readDouble();
                avgSpeed = parcel.readDouble();
                kmPoints = parcel.createTypedArrayList(PathPoint.CREATOR);
                pathPoints = parcel.createTypedArrayList(LatLng.CREATOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the parcel constructor: distance, split second, split
            // distance, average speed, kilometre points, route points.
            try {
                dest.writeDouble(totalDistance);
                dest.writeInt(lastSplitSecond);
                dest.writeDouble(lastSplitDistance);
                dest.writeDouble(avgSpeed);
                dest.writeTypedList(kmPoints);
                dest.writeTypedList(pathPoints);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
