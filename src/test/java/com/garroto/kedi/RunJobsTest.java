package com.garroto.kedi;

import static com.garroto.kedi.TestSupport.field;
import static com.garroto.kedi.TestSupport.idle;
import static com.garroto.kedi.TestSupport.newHost;
import static com.garroto.kedi.TestSupport.screenshot;
import static com.garroto.kedi.TestSupport.signInNewAccount;
import static com.garroto.kedi.TestSupport.sleep;
import static com.garroto.kedi.TestSupport.text;
import static com.garroto.kedi.TestSupport.waitFor;
import static com.garroto.kedi.TestSupport.waitForTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.garroto.kedi.TestSupport.Host;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.entity.db.SportData;
import com.garroto.kedi.entity.network.bean.output.sport.SportTabData;
import com.garroto.kedi.entity.sport.SportTabGlobal;
import com.garroto.kedi.event.StepEvent;
import com.garroto.kedi.manager.AppDataBase;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.service.heart.HeartRateManger;
import com.garroto.kedi.utils.FileLogUtils;
import com.garroto.kedi.service.OutDoorService;
import com.garroto.kedi.service.common.LocationService;
import com.garroto.kedi.service.common.LockScreenService;
import com.garroto.kedi.service.common.StepCountService;
import com.garroto.kedi.step.service.StepService;
import com.garroto.kedi.ui.activity.LockScreenActivity;
import com.garroto.kedi.ui.activity.OutDoorRunningBDActivity;
import com.garroto.kedi.ui.fragment.activity.OutDoorSportFragment;
import com.garroto.kedi.ui.fragment.activity.SportHomeFragment;
import com.garroto.kedi.ui.widget.dialog.ConfirmDialog;
import com.garroto.kedi.ui.widget.dialog.PermissionTipsDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Accounts;
import server.HomeRoutes;
import server.SportRoutes;

/**
 * The sport home and the outdoor run. A run is driven as on a phone: GPS fixes are set through
 * LocationManager (Robolectric's shadow) and reach LocationService and the Baidu location
 * stand-in; the clock is OutDoorService's tick (onTick), called here for each second wanted.
 */
@RunWith(RobolectricTestRunner.class)
public class RunJobsTest {
    /** 30.05 m of latitude on the stand-in's great circle (the run keeps 30.0 m of each). */
    static final double STEP = Math.toDegrees(30.05 / 6371000.0);

    Context app;
    Accounts.Account account;
    long fixTime = 1_000_000L;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        account = signInNewAccount("run");
        UserInfo.getInstance().setRegisterTime(account.id);
        UserInfo.getInstance().setWeight(70);
        SportTabGlobal.setTabs(null);
        // Butter Knife ignores clicks until the main looper ran its re-enable of the last one.
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        Field db = AppDataBase.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) ((AppDataBase) db.get(null)).close();
        db.set(null, null);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void sportHomeShowsTheServersTotal() {
        Map<String, Object> record = new HashMap<>();
        record.put("odometer", "3.5");
        record.put("deviceId", "1");
        HomeRoutes.addRecord(account, record);
        Host host = newHost();
        host.addFragment(SportHomeFragment.newInstance(), "SportHomeFragment");
        waitFor(() -> host.findViewById(R.id.sport_total_distance) != null
                && "3.50".equals(text(host, R.id.sport_total_distance)));
        assertEquals(1, SportTabGlobal.getTabs().size());
    }

    @Test
    public void quickStartAsksForBackgroundLocationThenStartsTheRun() {
        Host host = newHost();
        host.addFragment(SportHomeFragment.newInstance(), "SportHomeFragment");
        waitFor(() -> host.findViewById(R.id.quick_start_root) != null);
        ShadowDialog.reset();
        host.findViewById(R.id.quick_start_root).performClick();
        idle(0);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof PermissionTipsDialog && tips.isShowing());
        String asked = ((TextView) tips.findViewById(R.id.dialog_tips_content)).getText().toString();
        assertTrue(asked, asked.startsWith(host.getString(R.string.location_permission_notice)));
        tips.dismiss();

        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        sleep(1100);
        host.findViewById(R.id.quick_start_root).performClick();
        idle(0);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(OutDoorRunningBDActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void aRunDrivenByFixesAndTheClockIsShownStoredAndReturned() throws Exception {
        // The run's service, bound when the countdown ends; its own clock is stopped, the test ticks.
        bindable(OutDoorService.class).stopTimer();
        OutDoorRunningBDActivity activity = startRun(null).get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CountDownFragment") == null);
        for (int i = 0; i <= 5; i++) {
            activity.onTick(1 + 12 * i);
            fix(30.0 + STEP * i, 120.0);
        }
        activity.onTick(62);
        idle(0);
        // 150 m in 61 s: 1000 / (150 / 61) = 406 s per km; 70 kg * 0.15 km * 1.036 = 10 kcal.
        assertEquals("0.15", text(activity, R.id.out_door_data_dis));
        assertEquals("06'46\"", text(activity, R.id.out_door_data_avg_pace));
        assertEquals("10", text(activity, R.id.out_door_data_kcal));
        assertEquals("0:01:02", text(activity, R.id.out_door_data_time));
        View shown = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getActiveNotifications()[0].getNotification().contentView.apply(app, new FrameLayout(app));
        assertEquals("0.15", text(shown, R.id.running_dis));
        assertEquals("01:02", text(shown, R.id.running_time_value));
        assertEquals("10", text(shown, R.id.running_cal_data));
        screenshot(activity, "run.png");
        waitFor(() -> records().size() == 1);

        click(activity, R.id.running_pause);
        longPress(activity.findViewById(R.id.running_stop));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SportData back = shadowOf(activity).getResultIntent().getParcelableExtra("sport_data");
        assertEquals(0.15, back.getDouble("odometer"), 1e-9);
        List<SportData> stored = records();
        assertEquals(1, stored.size());
        assertEquals(account.id, stored.get(0).getUid());
        assertEquals(0.15, stored.get(0).getDouble("odometer"), 1e-9);
        assertEquals(62, stored.get(0).getInt("duration"));
        assertEquals(10, stored.get(0).getInt("calorie"));
        assertEquals(back.getFinishTime(), stored.get(0).getFinishTime());
        assertNotNull(stored.get(0).getFinishTime());
    }

    @Test
    public void aStopBeforeSixtySecondsOrAHundredMetresAsksFirst() {
        OutDoorRunningBDActivity activity = startRun(null).get();
        activity.onTick(30);
        click(activity, R.id.running_pause);
        longPress(activity.findViewById(R.id.running_stop));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        assertFalse(activity.isFinishing());
        ((ConfirmDialog) dialog).getConfirmButton().performClick();
        idle(0);
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.running_pause).getVisibility());
    }

    @Test
    public void pauseStopsTheClock() {
        OutDoorService service = bindable(OutDoorService.class);
        OutDoorRunningBDActivity activity = startRun(null).get();
        // The countdown (3-2-1-go, one step a second) binds the service; its ticks then count.
        waitFor(() -> !"0:00:00".equals(text(activity, R.id.out_door_data_time)));
        click(activity, R.id.running_pause);
        idle(0);
        String paused = text(activity, R.id.out_door_data_time);
        sleep(2200);
        assertEquals(paused, text(activity, R.id.out_door_data_time));
        click(activity, R.id.running_resume);
        waitFor(() -> !paused.equals(text(activity, R.id.out_door_data_time)));
        service.stopTimer();
    }

    @Test
    public void theLockScreenOpensOnScreenOffShowsTheRunAndSlidesAway() {
        Robolectric.buildService(LockScreenService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        Intent started = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        Intent data = new Intent("com.garroto.kedi.SPORT_DATA");
        data.putExtra("SPORT_DATA", "{\"1\":\"1.23\",\"2\":\"125\",\"3\":\"90\",\"4\":\"141\"}");
        lock.sendBroadcast(data);
        idle(0);
        assertEquals("1.23", text(lock, R.id.lock_screen_dis_value));
        assertEquals("02:05", text(lock, R.id.lock_screen_time_value));
        assertEquals("141", text(lock, R.id.lock_screen_heart_value));

        View root = lock.findViewById(R.id.lock_root);
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, root.getWidth() * 0.7f, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, root.getWidth() * 0.7f, 100, 0));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void stepCountsReachTheRun() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(counter);
        Robolectric.buildService(StepCountService.class).create();
        EventBus.getDefault().post(new StepEvent(4));
        OutDoorRunningBDActivity activity = startRun(null).get();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{1000}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{1042}).build());
        idle(0);
        Field steps = OutDoorRunningBDActivity.class.getDeclaredField("currentStep");
        steps.setAccessible(true);
        assertEquals(42, steps.getInt(activity));
    }

    @Test
    public void aStoppedRunUploadsEachHeartRateLogOnceAndDeletesIt() throws Exception {
        // A log an earlier failed upload left behind, and this run's log: each is sent once.
        FileLogUtils.writeLog("1", "an earlier run's log");
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        StrapJobsTest.Strap strap = new StrapJobsTest.Strap(adapter, "AA:BB:CC:DD:EE:01", "HR strap");
        try {
            OutDoorRunningBDActivity activity = startRun(null).get();
            ((Application) app).getHeartRateManager().connect(strap.device);
            waitForTicking(() -> ((Application) app).getHeartRateManager().isConnected());
            for (int i = 0; i <= 5; i++) {
                strap.heartRate(0x00, 120);
                activity.onTick(3 + 12 * i);
                fix(30.0 + STEP * i, 120.0);
            }
            click(activity, R.id.running_pause);
            longPress(activity.findViewById(R.id.running_stop));
            waitFor(() -> FileLogUtils.getLogFiles().isEmpty());
            List<String[]> logs = SportRoutes.logs(account);
            assertEquals(2, logs.size());
            assertTrue(logs.get(0)[1] + logs.get(1)[1], (logs.get(0)[1] + logs.get(1)[1]).contains("心率：120"));
        } finally {
            for (String name : new String[]{"instance", "gatt"}) {
                Field f = HeartRateManger.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void aFixAcrossTwoKilometresSharesItsTimeAndTheNextFixSplitsNoMore() {
        OutDoorRunningBDActivity activity = startRun(null).get();
        activity.onTick(1);
        fix(30.0, 120.0);
        activity.onTick(301);
        fix(30.0 + STEP * 2100 / 30.05, 120.0);
        activity.onTick(331);
        fix(30.0 + STEP * 2130 / 30.05, 120.0);
        click(activity, R.id.running_pause);
        longPress(activity.findViewById(R.id.running_stop));
        SportData back = shadowOf(activity).getResultIntent().getParcelableExtra("sport_data");
        // km 1 and 2 take 300 s between them; the last 130 m, 30 s, go under km 3.
        assertEquals("{\"1\":150,\"2\":150,\"3\":30}", back.getString("paceTime"));
    }

    @Test
    @Config(instrumentedPackages = "com.garroto.kedi.ui.activity")  // its wall clock is the looper's
    public void eachGapInTheBackgroundAddsToTheRunTime() {
        bindable(OutDoorService.class).stopTimer();
        ActivityController<OutDoorRunningBDActivity> run = startRun(null);
        run.get().onTick(10);
        for (int gap = 0; gap < 2; gap++) {
            run.pause();
            idle(10_000);
            run.resume();
        }
        run.get().onTick(11);
        idle(0);
        assertEquals("0:00:31", text(run.get(), R.id.out_door_data_time));
    }

    @Test
    public void sensorsAreReleasedWhenStepsStopOrTheirOwnerGoes() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (int type : new int[]{Sensor.TYPE_STEP_COUNTER, Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_ORIENTATION}) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
        }
        Sensor counter = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // The sport home's step service: a stop (event 5) lets the step counter go, onDestroy the rest.
        ServiceController<StepCountService> steps = Robolectric.buildService(StepCountService.class).create();
        SensorEventListener stepSensor = (SensorEventListener) field(steps.get(), "stepSensor");
        EventBus.getDefault().post(new StepEvent(5));
        waitFor(() -> !shadowOf(sensors).hasListener(stepSensor, counter));
        assertTrue(shadowOf(sensors).hasListener(stepSensor));
        steps.destroy();
        assertFalse(shadowOf(sensors).hasListener(stepSensor));

        int listeners = shadowOf(sensors).getListeners().size();
        ServiceController<StepService> counting = Robolectric.buildService(StepService.class).create();
        assertEquals(listeners + 1, shadowOf(sensors).getListeners().size());
        counting.destroy();
        assertEquals(listeners, shadowOf(sensors).getListeners().size());

        // The run screen's compass.
        Host host = newHost();
        OutDoorSportFragment runScreen = OutDoorSportFragment.newInstance(new SportHomeFragment.ItemSportContext(new SportTabData()));
        host.addFragment(runScreen, "run");
        idle(100);
        assertTrue(shadowOf(sensors).hasListener(runScreen));
        host.getSupportFragmentManager().beginTransaction().remove(runScreen).commitNow();
        assertFalse(shadowOf(sensors).hasListener(runScreen));
    }

    @Test
    public void theRecordIsInsertedOnceAtSixtySecondsAndAHundredMetresThenUpdated() {
        OutDoorRunningBDActivity activity = startRun(null).get();
        for (int i = 0; i <= 3; i++) {
            activity.onTick(1 + 20 * i);
            fix(30.0 + STEP * i, 120.0);
        }
        activity.onTick(100);
        sleep(300);
        assertEquals("90 m after 100 s is not stored", 0, records().size());
        fix(30.0 + STEP * 4, 120.0);
        activity.onTick(101);
        waitFor(() -> records().size() == 1);
        click(activity, R.id.running_pause);
        click(activity, R.id.running_resume);
        activity.onTick(130);
        fix(30.0 + STEP * 5, 120.0);
        click(activity, R.id.running_pause);
        sleep(300);
        List<SportData> stored = records();
        assertEquals(1, stored.size());
        assertEquals(0.15, stored.get(0).getDouble("odometer"), 1e-9);
        assertEquals(130, stored.get(0).getInt("duration"));
    }

    // ---------------------------------------------------------------- helpers

    /** The run screen with LocationService bound for real (Robolectric binds no service by itself). */
    private ActivityController<OutDoorRunningBDActivity> startRun(Intent intent) {
        bindable(LocationService.class);
        ActivityController<OutDoorRunningBDActivity> run = Robolectric.buildActivity(OutDoorRunningBDActivity.class, intent).setup();
        idle(0);
        return run;
    }

    private <T extends Service> T bindable(Class<T> type) {
        T service = Robolectric.buildService(type).create().get();
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, type), new ComponentName(app, type), service.onBind(new Intent(app, type)));
        return service;
    }

    private void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(5);
        fixTime += 12_000;
        location.setTime(fixTime);
        location.setElapsedRealtimeNanos(fixTime * 1_000_000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle(0);
    }

    private List<SportData> records() {
        return AppDataBase.getInstance(app).sportDao().getByUid(account.id).blockingGet();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private static void longPress(View button) {
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(3500);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 3500, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(0);
    }
}
