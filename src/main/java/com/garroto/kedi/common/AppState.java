package com.garroto.kedi.common;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;

/**
 * Process-wide state shared between screens and services.
 */
public final class AppState {
    public static volatile boolean isRecording;
    public static volatile boolean isSyncing;
    public static volatile boolean isConnected;
    public static volatile int batteryLevel;
    public static BluetoothDevice bluetoothDevice;
    public static String userName = "";
    public static String userPhone;
    public static String userToken;
    public static Bitmap qrCodeBitmap;

    private AppState() {
    }
}
