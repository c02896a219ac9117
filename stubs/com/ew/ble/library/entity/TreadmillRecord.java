/*
 * Stand-in for the vendor BLE SDK (com.ew.ble.library): the treadmill's workout record and
 * machine pages (0xDE, 0xDF, 0xE0, 0xE1).
 */
package com.ew.ble.library.entity;

public class TreadmillRecord {
    public static int totalDistance;
    public static int totalTime;
    public static int totalRuns;
    public static int lastDistance;
    public static int lastDuration;
    public static int lastSpeed;
    public static int lastIncline;
    public static int lastCalories;
    public static int lastHeartRate;
    public static int lastProgram;

    public static int motorType;
    public static int motorRpm;
    public static int speedCalibration;
    public static int inclineCalibration;
    public static int maxSpeedSetting;
    public static int minSpeedSetting;
    public static int maxInclineSetting;
    public static int minInclineSetting;
    public static int speedGain;
    public static int inclineGain;
    public static int sensorMode;
    public static int safetyMode;
    public static float speedRatio;
    public static float inclineRatio;

    public static int odometer;
    public static float lubricationDistance;
    public static int lubricationFlag;

    public static int runStatus;
    public static int runMode;
    public static int runProgram;
    public static int calories;

    public static double recordDistance;
    public static int recordTime;
    public static int recordCalories;
    public static int recordHeartRate;
    public static float recordSpeed;
    public static float recordIncline;
    public static int recordProgram;
    public static int recordLevel;
    public static int recordMode;
}
