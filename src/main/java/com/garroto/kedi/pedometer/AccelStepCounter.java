package com.garroto.kedi.pedometer;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.garroto.kedi.sensor.callback.IntCallback;
import com.garroto.kedi.sensor.motion.MotionSensorRegistrar;
import com.garroto.kedi.sensor.motion.StepDetector;

/** Counts steps from the accelerometer through StepDetector, used where no step counter sensor exists. */
public class AccelStepCounter extends StepCounter implements MotionSensorRegistrar.MotionCallback, StepDetector.StepDetectorListener {
    private final StepDetector detector = new StepDetector(this);
    private int count;

    public AccelStepCounter(Context context, IntCallback callback) {
        super(context, callback);
    }

    @Override
    public boolean start() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager == null || manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) return false;
        registrar = new MotionSensorRegistrar(manager, this);
        return registrar.registerSensor(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void reset() {
        count = 0;
    }

    @Override
    public void onAccelerometer(float[] newValues) {
        detector.onSample(newValues, System.currentTimeMillis());
    }

    @Override
    public void onStepEvent(int totalSteps) {
    }

    @Override
    public void onStep(int totalSteps, float strideAverage, float totalStride) {
        if (!counting) return;
        count++;
        callback.onValue(count);
    }

    @Override
    public void onWaveform(float[] peaks) {
    }

    @Override
    public void onMessage(String message) {
    }
}
