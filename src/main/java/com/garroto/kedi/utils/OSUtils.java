package com.garroto.kedi.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Tells the phone's maker from Build.MANUFACTURER / Build.BRAND, for the vendor-specific
 * permission pages and labels.
 */
public class OSUtils {

    private static String vendor() {
        return (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT);
    }

    public static boolean isHuawei() {
        return vendor().contains("huawei") || vendor().contains("honor");
    }

    public static boolean isXiaomi() {
        return vendor().contains("xiaomi") || vendor().contains("redmi");
    }

    public static boolean isOppo() {
        return vendor().contains("oppo") || vendor().contains("realme") || vendor().contains("oneplus");
    }

    public static boolean isVivo() {
        return vendor().contains("vivo") || vendor().contains("iqoo");
    }

    public static boolean isMeizu() {
        return vendor().contains("meizu");
    }

    public static boolean isSamsung() {
        return vendor().contains("samsung");
    }

    /** Huawei's battery page has the "allow high power use in background" switch. */
    public static boolean isHighBatterySupported() {
        return isHuawei();
    }

    /** vivo names ACTIVITY_RECOGNITION "身体运动信息". */
    public static boolean usesBodySportInfoLabel() {
        return isVivo();
    }

    /** Huawei and OPPO name ACTIVITY_RECOGNITION "身体活动". */
    public static boolean usesBodyActivityLabel() {
        return isHuawei() || isOppo();
    }

    /** Huawei's start-up manager covers background running, so only auto-start is asked for. */
    public static boolean isAutoStartOnly() {
        return isHuawei();
    }
}
