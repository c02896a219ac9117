package com.garroto.kedi.common;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

/**
 * Process-wide state shared between screens and services.
 */
public final class AppState {
    public static volatile boolean isRecording;
    public static volatile boolean strapConnected;
    public static volatile boolean gnssRunning;
    public static volatile int lastErrorCode;
    public static BluetoothDevice strapDevice;
    public static String strapName = "";
    public static String strapHardwareRevision;
    public static String strapFirmware;
    public static Bitmap mapSnapshot;

    private AppState() {
    }
}
