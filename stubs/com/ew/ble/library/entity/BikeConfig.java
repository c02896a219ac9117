/*
 * Stand-in for the vendor BLE SDK (com.ew.ble.library): the bike's information frame (0xD1).
 */
package com.ew.ble.library.entity;

public class BikeConfig {
    public static boolean gradeEnabled;
    public static boolean bpmEnabled;
    public static int timeSetting;
    public static int recovery;
    public static boolean recoveryEnabled;
    public static String model;
}
