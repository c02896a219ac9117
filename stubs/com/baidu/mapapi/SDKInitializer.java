package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer (not served here): it records the privacy consent,
 * that initialize ran and the coordinate type chosen; the stand-in map needs nothing else.
 */
public class SDKInitializer {
    private static boolean agreePrivacy;
    private static boolean initialized;
    private static CoordType coordType = CoordType.BD09LL;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
