/*
 * Stand-in for the vendor BLE SDK (com.ew.ble.library): the level and incline limits of a bike,
 * elliptical or rower, from its information frame (0xD1).
 */
package com.ew.ble.library.entity;

public class BikeRange {
    public static int maxLevel;
    public static int minLevel;
    /** Highest incline. */
    public static int max;
    /** Lowest incline. */
    public static int step;
    public static int unit;
}
