/*
 * Application subclass that, when created, records itself as the global instance and builds the
 * app-wide location, permission, toast, network, BLE device and heart-rate components, which other
 * code reaches through getInstance and the typed getters. The getters hand those objects out by
 * their interface types, so callers depend only on LocationProvider, BleDeviceManager and the
 * like. Configuration changes force the resources back to the Chinese locale.
 */
package com.garroto.kedi.manager;

import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;
import com.garroto.kedi.manager.device.ApiCaller;
import com.garroto.kedi.manager.device.BleDeviceManager;
import com.garroto.kedi.manager.device.HeartRateController;
import com.garroto.kedi.manager.device.LocationProvider;
import com.garroto.kedi.manager.device.MessageDisplay;
import com.garroto.kedi.manager.device.PermissionRequester;
import com.garroto.kedi.service.heart.HeartRateManger;

import java.util.LinkedList;
import java.util.Locale;

public class Application extends android.app.Application {

    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static Application instance = null;

    public static Application getInstance() {
        return instance;
    }

    public static LinkedList<Boolean> booleanQueue = new LinkedList<>();
    public static String manufacturer = "Xiaomi";

    private LocationServiceImpl locationProvider;
    private BleDeviceManager deviceManager;
    private NetworkManager apiCaller;
    private HeartRateManger heartRateManager;
    private ToastManager messageDisplay;
    private PermissionManager permissionRequester;

    /**
     * Initialize classes
     */
    private void initApp() {
        // Assigned before the components are built, so getInstance already returns this object
        // while their constructors run.
        instance = this;
        initComponents();
        Utils.init(this);
    }

    private void setChineseLocale() {
        Configuration config = getResources().getConfiguration(); // 获取设置对象
        config.locale = Locale.CHINESE;
        DisplayMetrics dm = getResources().getDisplayMetrics(); // 获取屏幕参数：
        getResources().updateConfiguration(config, dm);
    }

    /**
     * Initialization of applications components
     */
    private void initComponents() {
        locationProvider = new LocationServiceImpl(this);
        permissionRequester = new PermissionManager();
        messageDisplay = new ToastManager(this);
        apiCaller = new NetworkManager(this);
        // Stored under the BleDeviceManager type, so only that interface's methods are reachable
        // through getDeviceManager.
        deviceManager = new DeviceSessionManager(this);
        // Obtained from a static factory rather than constructed here, unlike the other
        // components.
        heartRateManager = HeartRateManger.getInstance(this);
    }

    /**
     * Return data provider
     */
    @NonNull
    public LocationProvider getLocationProvider() {
        return locationProvider;
    }

    @NonNull
    public BleDeviceManager getDeviceManager() {
        return deviceManager;
    }

    @NonNull
    public HeartRateController getHeartRateManager() {
        return heartRateManager;
    }

    @NonNull
    public ApiCaller getApiCaller() {
        return apiCaller;
    }

    @NonNull
    public MessageDisplay getMessageDisplay() {
        return messageDisplay;
    }

    @NonNull
    public PermissionRequester getPermissionRequester() {
        return permissionRequester;
    }

    public String getAppVersion() {
        // Stays empty when the package lookup throws, so callers get an empty string instead of an
        // exception.
        String appVersion = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pi.versionName;

        } catch (Exception pie) {
            pie.printStackTrace();
        }

        return appVersion;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs on every configuration change, so a system language switch is overridden; the
        // locale is not forced at startup in onCreate.
        setChineseLocale();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initApp();
    }
}
