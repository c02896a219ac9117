/*
 * Bound, sticky service that counts steps since its first step-counter reading and broadcasts the
 * running total. onCreate registers accelerometer and step-counter sensors through
 * MotionSensorRegistrar and subscribes to EventBus. Each step event records the first reading as a
 * baseline, subtracts it from later readings, keeps the result under key 13 of dataMap, and sends
 * it as the STEP_DATA extra of a com.garroto.kedi.STEP_COUNT broadcast. StepEvent types 4 and 5
 * switch the step counter on and off.
 */
package com.garroto.kedi.service.common;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garroto.kedi.event.StepEvent;
import com.garroto.kedi.sensor.motion.MotionSensorRegistrar;
import com.garroto.kedi.sensor.motion.StepDetector;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StepCountService extends Service  {

    private final StepBinder binder = new StepBinder(this);
    private MotionSensorRegistrar stepSensor;
    private StepDetector stepDataHelper;
    private StepListener stepListener;
    private boolean isCounting;
    private Intent stepIntent;

    public void setListener(StepCountService.StepListener listener) {
        this.stepListener = listener;
    }


    public static class StepBinder extends Binder {

        private final StepCountService service;

        public StepCountService getService() {
            return this.service;
        }

        private StepBinder(@NonNull StepCountService service) {
            this.service = service;
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        stepSensor = new MotionSensorRegistrar((SensorManager) getSystemService(Context.SENSOR_SERVICE), sensorListener);
        // The step counter is registered here and again on event 4; event 5 and onDestroy
        // unregister it.
        stepSensor.registerSensor(Sensor.TYPE_ACCELEROMETER, 3);
        stepSensor.registerSensor(Sensor.TYPE_STEP_COUNTER, 3);
        stepDataHelper = new StepDetector(dataListener);
        stepIntent = new Intent("com.garroto.kedi.STEP_COUNT");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stepSensor.unregisterSensor(Sensor.TYPE_ACCELEROMETER);
        stepSensor.unregisterSensor(Sensor.TYPE_STEP_COUNTER);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    /**
     * A baseSteps of 0 means no baseline has been taken yet. It is never cleared, so stopping and
     * restarting through events 5 and 4 keeps counting from the original baseline.
     */
    private int baseSteps = 0;
    private int stepOffset = 0;
    private int currentSteps = 0;
    private int lastSteps = 0;
    private int totalSteps = 0;
    private int stepsSinceStart = 0;
    private boolean started = false;

    /**
     * Field initializers run at construction, so this listener exists before onCreate hands it to
     * the registrar.
     */
    private MotionSensorRegistrar.MotionCallback sensorListener = new MotionSensorRegistrar.MotionCallback() {
        @Override
        public void onAccelerometer(float[] floats) {
        }

        @Override
        public void onStepEvent(int i) {
            started = true;
            // 当前计步
            currentSteps = i;
            // The first reading sets the baseline and reports 0; for example, readings 1200 then
            // 1215 broadcast 0 then 15. A first reading of 0 leaves the baseline unset, so the
            // next reading becomes the baseline instead.
            if (baseSteps == 0) {
                baseSteps = i;
            } else {
                stepsSinceStart = currentSteps - baseSteps;
            }
            dataMap.put(13, String.valueOf(stepsSinceStart));
            // The same Intent object is reused, so each broadcast carries only the latest total.
            // It names no target package, so any receiver registered for the action gets it.
            stepIntent.putExtra("STEP_DATA", stepsSinceStart);
            sendBroadcast(stepIntent);

        }
    };

    /**
     * Passed to StepDetector; every callback is ignored.
     */
    private StepDetector.StepDetectorListener dataListener = new StepDetector.StepDetectorListener() {
        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onWaveform(float[] data) {
        }

        @Override
        public void onStep(int step, float dist, float speed) {
        }
    };


    private Map<Integer, String> dataMap = new HashMap<>();

    /**
     * BACKGROUND delivers on a background thread when posted from the main thread, otherwise on
     * the posting thread. Sensor registration below may therefore run off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onStepEvent(StepEvent event) {
        int eventType = event.type;
        // 4 starts step gathering, 5 stops it
        switch (eventType) {
            case 4:
                // Only the switch into counting registers the sensor, so repeated type-4 events do
                // nothing. Type 5 clears the flag and unregisters the step counter.
                if (!this.isCounting) {
                    this.isCounting = true;
                    this.stepSensor.registerSensor(Sensor.TYPE_STEP_COUNTER, 3);
                }
                break;
            case 5:
                this.isCounting = false;
                this.stepSensor.unregisterSensor(Sensor.TYPE_STEP_COUNTER);
                break;
            default:
                break;
        }
    }




    public interface StepListener {
        void onStepData(Map<Integer, String> map);
    }

}
