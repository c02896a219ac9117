package com.garroto.kedi.pedometer;

import android.content.Context;

import com.garroto.kedi.sensor.callback.IntCallback;

/**
 * A step counter of StepService: start() begins counting and says whether the sensor it needs
 * exists, reset() zeroes the count. stepCount is the last count handed on; while counting is false
 * steps are not added.
 */
public abstract class StepCounter {
    public static int stepCount;
    public static boolean counting = true;
    protected final Context context;
    protected final IntCallback callback;

    protected StepCounter(Context context, IntCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public abstract boolean start();

    public abstract void reset();
}
