package com.garroto.kedi.manager.device;

/**
 * Callback interface for measurement data
 */
public interface MeasureCallback {
        /**
         * Integer and fractional readings arrive through separate methods.
         */
        void onIntValue(int value);
        void onDoubleValue(double value);
        void cancel();
}
