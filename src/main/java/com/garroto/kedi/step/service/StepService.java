/*
 * Runs a background step-counting service that tries a sensor-based counter first and falls back
 * to an accelerometer-based one when the first cannot start. Each reading reaches onValue, which
 * stores it in the shared static StepCounter.stepCount and posts it on the default EventBus as a
 * counter-type StepEvent. The service also subscribes to StepEvent on a background thread, so
 * clear, freeze and unfreeze events posted anywhere toggle the static StepCounter.counting flag or
 * reset the counter. onCreate registers with EventBus and onDestroy unregisters and stops
 * whichever counter was chosen.
 */
package com.garroto.kedi.step.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garroto.kedi.pedometer.AccelStepCounter;
import com.garroto.kedi.pedometer.SensorStepCounter;
import com.garroto.kedi.pedometer.StepCounter;
import com.garroto.kedi.event.StepEvent;
import com.garroto.kedi.sensor.callback.IntCallback;
import com.garroto.kedi.utils.LogUtils;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class StepService extends Service implements IntCallback {

    private static final long SAVE_INTERVAL_MS = 500L;
    private final String tag = "StepService";
    private StepCounter stepCounter;

    private PowerManager.WakeLock wakeLock;
    private String pedoKey = "basepedo";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns a Binder with no methods of its own, so a bound client gets a connection but no
        // API; step data travels only over EventBus.
        return new Binder();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        initStepCounter();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        stepCounter.stop();
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent and
        // flags are not read.
        return START_STICKY;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void clearStepData() {
        if (stepCounter != null) {
            stepCounter.reset();
        }
        LogUtils.debug("Clear Step Data");
        StepCounter.stepCount = 0;
    }

    /**
     * Any existing lock is released if held and then dropped, so the null check below always
     * passes and each call creates a fresh partial wake lock with a timeout chosen by the hour.
     */
    private synchronized PowerManager.WakeLock acquireWakeLock(Context context) {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
        if (wakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StepService.class.getName());
            wakeLock.setReferenceCounted(true);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // 夜间只短暂持有唤醒锁
            if (hour >= 23 || hour <= 6) {
                wakeLock.acquire(5000);
            } else {
                wakeLock.acquire(300000);
            }
        }
        return (wakeLock);
    }

    /**
     * 初始化计步模块
     */
    private void initStepCounter() {
        // The service is passed both as Context and as the IntCallback that receives readings;
        // start() returning false triggers the fallback, and if the accelerometer counter also
        // fails, stepCounter still refers to it.
        stepCounter = new SensorStepCounter(this, this);
        if (stepCounter.start()) {
            Log.v(tag, "acceleration can execute! 其他");
        } else {
            //无法启动时改用加速度计步
            stepCounter = new AccelStepCounter(this, this);
            if (stepCounter.start()) {
                Log.v(tag, "acceleration can execute! 加速");
            }
        }
    }

    private void setStepCounting(boolean isStepCounting) {
        StepCounter.counting = isStepCounting;

    }

    @Override
    public void onValue(int value) {
        // The static count is written before posting, so a subscriber reading
        // StepCounter.stepCount sees the same number the event carries.
        StepCounter.stepCount = value;
        EventBus.getDefault().post(new StepEvent(TYPE_STEP_COUNTER, value));
    }

    /**
     * Counter-type events (type 1, from onValue) match no branch and are ignored; a clear also
     * sets counting to true, so a frozen counter resumes after a reset.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onStepEvent(StepEvent stepEvent) {
        int type = stepEvent.type;
        if (type == TYPE_STEP_CLEAR) {
            clearStepData();
            setStepCounting(true);
        } else if (type == TYPE_STEP_FREEZE) {
            setStepCounting(false);
        } else if (type == TYPE_STEP_UNFREEZE) {
            setStepCounting(true);
        }
    }


    private static final int TYPE_STEP_COUNTER = 1;
    private static final int TYPE_STEP_CLEAR = 0;
    private static final int TYPE_STEP_FREEZE = 2;
    private static final int TYPE_STEP_UNFREEZE = 3;


    /**
     * A message with what 1 becomes an unfreeze event, which onStepEvent turns into counting =
     * true.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                EventBus.getDefault().post(new StepEvent(TYPE_STEP_UNFREEZE));
            }
        }
    };
}
