/*
 * Declares two listener contracts under one marker interface. ScanCallbacks reports when scanning
 * starts and stops and each device found. ConnectedCallbacks reports the connection lifecycle,
 * integer error codes and sport data keyed by integer.
 */
package com.garroto.kedi.manager.bluetooth;

import androidx.annotation.NonNull;

import com.garroto.kedi.entity.device.DeviceInfo;

import java.util.Map;

/**
 * 设备扫描与连接的回调接口
 */
public interface DeviceCallbacks {
    interface ScanCallbacks extends DeviceCallbacks {
        void onDeviceFound(@NonNull DeviceInfo scanDevice);

        void onScanStart();

        void onScanStop();
    }

    /**
     * These are connection events. The device passed to onConnect and onInfoReady is non-null.
     */
    interface ConnectedCallbacks extends DeviceCallbacks {
        void onDisconnected();

        void onConnect(@NonNull DeviceInfo device);

        void onInfoReady(@NonNull DeviceInfo device);

        void onError(int errorCode);

        void onSportData(Map<Integer, String> sportData);

    }
}
