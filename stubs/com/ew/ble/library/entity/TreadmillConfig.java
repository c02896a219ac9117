/*
 * Stand-in for the vendor BLE SDK (com.ew.ble.library): the treadmill's information frame (0xD1).
 */
package com.ew.ble.library.entity;

public class TreadmillConfig {
    public static double maxSpeed;
    public static double minSpeed;
    public static int maxIncline;
    public static int minIncline;
    public static int unit;
    public static int programCount;
    public static int heartRateMode;
    public static String version;
    public static String unitName;
}
