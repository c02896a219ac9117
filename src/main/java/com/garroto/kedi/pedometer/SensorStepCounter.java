package com.garroto.kedi.pedometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.garroto.kedi.sensor.callback.IntCallback;
import com.garroto.kedi.sensor.motion.MotionSensorRegistrar;

/** Counts steps from the hardware step counter (TYPE_STEP_COUNTER): steps since start or the last reset. */
public class SensorStepCounter extends StepCounter implements MotionSensorRegistrar.MotionCallback {
    private int base = -1;
    private int lastTotal;
    private int count;

    public SensorStepCounter(Context context, IntCallback callback) {
        super(context, callback);
    }

    @Override
    public boolean start() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager == null || manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) == null) return false;
        registrar = new MotionSensorRegistrar(manager, this);
        return registrar.registerSensor(Sensor.TYPE_STEP_COUNTER, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void reset() {
        if (base >= 0) base = lastTotal;
        count = 0;
    }

    @Override
    public void onStepEvent(int totalSteps) {
        if (base < 0 || !counting) base = totalSteps - count;
        lastTotal = totalSteps;
        count = totalSteps - base;
        callback.onValue(count);
    }

    @Override
    public void onAccelerometer(float[] newValues) {
    }
}
