package com.garroto.kedi.sensor.callback;

/**
 * A simple callback interface which enable transferring int arg to it's method.
 */
public interface IntCallback {
    /**
     * Carries a single int; what the value means is up to each caller.
     */
    void onValue(int value);
}
