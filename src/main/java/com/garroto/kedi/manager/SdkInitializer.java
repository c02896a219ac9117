/*
 * Starts the Baidu map and location SDKs and local logcat capture; initSdks runs the map setup
 * first and logging second.
 */
package com.garroto.kedi.manager;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.garroto.kedi.utils.LogcatHelper;

public class SdkInitializer {
    // 地图初始化
    private static void initMapSdk(Context context) {
        // 同意百度地图SDK隐私政策
        SDKInitializer.setAgreePrivacy(context, true);
        // 同意百度定位SDK隐私政策
        LocationClient.setAgreePrivacy(true);
        // Privacy consent is set above before initialize; a failure here is printed and swallowed,
        // so logging setup still runs.
        try {
            SDKInitializer.initialize(context);
            // BD09LL makes the map SDK use Baidu's latitude/longitude coordinates.
            SDKInitializer.setCoordType(CoordType.BD09LL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化所有的sdk
     *
     * @param context 上下文
     */
    public static void initSdks(Context context) {
        initMapSdk(context);
        initLogging(context);
    }

    /**
     * 本地日志
     *
     * @param context 上下文
     */
    public static void initLogging(Context context) {
        LogcatHelper log = LogcatHelper.getInstance(context);
        log.start(context);
    }
}
