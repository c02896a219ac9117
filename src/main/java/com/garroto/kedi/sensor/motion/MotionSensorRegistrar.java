package com.garroto.kedi.sensor.motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Forwards step-counter and accelerometer events to one MotionCallback; events from other sensor
 * types are ignored.
 */
public class MotionSensorRegistrar implements SensorEventListener{

    /**
     * Interface of motion sensor changes.
     */
    public interface MotionCallback{
        /**
         * On step change event.
         * @param totalSteps
         */
        void onStepEvent(int totalSteps);

        /**
         * On accelerometer change event.
         * @param newValues
         */
        void onAccelerometer(float[] newValues);
    }

    private MotionCallback callback;

    private SensorManager sensorManager;

    public MotionSensorRegistrar(SensorManager sensorManager,
                                 MotionCallback callback){
        this.sensorManager = sensorManager;
        this.callback = callback;
    }

    /**
     * Register sensor by it's type and sensor sampling period.
     * Registers this listener to the default sensor of that type.
     * @param sensorType Sensor you want to register.
     * @param samplingPeriod Sampling period you specified in SensorManager.
     * @return false when there is no sensor manager.
     */
    public boolean registerSensor(int sensorType, int samplingPeriod){
        if(sensorManager == null){
            return false;
        }
        Sensor sensor = sensorManager.getDefaultSensor(sensorType);
        // The result of registerListener is discarded, so true only means a manager was present.
        sensorManager.registerListener(this,sensor,samplingPeriod);
        return true;
    }

    /**
     * Unregisters this listener from the default sensor of that type.
     * @param sensorType Sensor you registered.
     */
    public void unregisterSensor(int sensorType){
        if(sensorManager != null){
            sensorManager.unregisterListener(this,sensorManager.getDefaultSensor(sensorType));
        }
    }

    @Override
    public void onSensorChanged(SensorEvent se) {
        // With no callback, every event is dropped.
        if(callback == null){
            return;
        }
        int type = se.sensor.getType();

        if (type == Sensor.TYPE_STEP_COUNTER) {
            // The step counter reports a float total; the cast truncates it to an int.
            int steps = (int) se.values[0];
            callback.onStepEvent(steps);
        }else if(type == Sensor.TYPE_ACCELEROMETER){
            // The framework may reuse the event's values array for later events, so the callback
            // gets its own copy.
            float[] newValues = se.values.clone();
            callback.onAccelerometer(newValues);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
