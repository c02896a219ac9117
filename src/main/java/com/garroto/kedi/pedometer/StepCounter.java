package com.garroto.kedi.pedometer;

import android.content.Context;
import android.hardware.SensorManager;

import com.garroto.kedi.sensor.callback.IntCallback;
import com.garroto.kedi.sensor.motion.MotionSensorRegistrar;

/**
 * A step counter of StepService: start() begins counting and says whether the sensor it needs
 * exists, stop() unregisters that sensor, reset() zeroes the count. stepCount is the last count
 * handed on; while counting is false steps are not added.
 */
public abstract class StepCounter {
    public static int stepCount;
    public static boolean counting = true;
    protected final Context context;
    protected final IntCallback callback;
    /** The listener that start() registered. */
    protected MotionSensorRegistrar registrar;

    protected StepCounter(Context context, IntCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public abstract boolean start();

    public void stop() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null && registrar != null) manager.unregisterListener(registrar);
    }

    public abstract void reset();
}
