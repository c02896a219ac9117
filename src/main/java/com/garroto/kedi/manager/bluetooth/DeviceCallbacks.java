package com.garroto.kedi.manager.bluetooth;

import androidx.annotation.NonNull;

import com.garroto.kedi.entity.device.DeviceInfo;

import java.util.Map;

/**
 * 设备扫描与连接的回调接口
 */
public interface DeviceCallbacks {
    /**
     * These are scanning events. Found devices are passed as non-null.
     */
    interface ScanCallbacks extends DeviceCallbacks {
        void onDeviceFound(@NonNull DeviceInfo scanDevice);

        void onScanStart();

        void onScanStop();
    }

    /**
     * These are connection events. The device passed on connect and disconnect is non-null.
     */
    interface ConnectedCallbacks extends DeviceCallbacks {
        void onStart();

        void onConnect(@NonNull DeviceInfo device);

        void onDisconnect(@NonNull DeviceInfo device);

        void onProgress(int progress);

        void onMapUpdate(Map<Integer, String> sampleBuffer);

    }
}
