/*
 * Stand-in for the vendor BLE SDK (com.ew.ble.library): a treadmill program, with its user
 * settings (C4), targets (C5) and 20-step speed and incline tables (C8 / CA).
 */
package com.ew.ble.library.entity;

public class TreadmillSportModeSetInfo {
    private final int sportMode;
    private final int age;
    private final int sex;
    private final int height;
    private final int weight;
    private final int targetTime;
    private final int targetDistance;
    private final int targetCalories;
    private final int targetPace;
    private final int hrcValue;
    private final int[] speedArr;
    private final int[] inclineArr;

    public TreadmillSportModeSetInfo(int sportMode, int age, int sex, int height, int weight, int targetTime,
                                     int targetDistance, int targetCalories, int targetPace, int hrcValue,
                                     int[] speedArr, int[] inclineArr) {
        this.sportMode = sportMode;
        this.age = age;
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.targetTime = targetTime;
        this.targetDistance = targetDistance;
        this.targetCalories = targetCalories;
        this.targetPace = targetPace;
        this.hrcValue = hrcValue;
        this.speedArr = speedArr;
        this.inclineArr = inclineArr;
    }

    public int getSportMode() { return sportMode; }
    public int getAge() { return age; }
    public int getSex() { return sex; }
    public int getHeight() { return height; }
    public int getWeight() { return weight; }
    public int getTargetTime() { return targetTime; }
    public int getTargetDistance() { return targetDistance; }
    public int getTargetCalories() { return targetCalories; }
    public int getTargetPace() { return targetPace; }
    public int getHrcValue() { return hrcValue; }
    public int[] getSpeedArr() { return speedArr; }
    public int[] getInclineArr() { return inclineArr; }
}
