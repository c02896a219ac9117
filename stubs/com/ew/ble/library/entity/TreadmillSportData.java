/*
 * Stand-in for the vendor BLE SDK (com.ew.ble.library): one treadmill sport-data frame (0xD3).
 */
package com.ew.ble.library.entity;

public class TreadmillSportData {
    private final int workMode;
    private final int program;
    private final double speed;
    private final int time;
    private final int distance;
    private final float incline;
    private final int level;
    private final int calorie;
    private final int status;
    private final int heartRate;
    private final int signalA;
    private final int signalB;
    private final int signalC;

    public TreadmillSportData(int workMode, int program, double speed, int time, int distance, float incline,
                              int level, int calorie, int status, int heartRate, int signalA, int signalB, int signalC) {
        this.workMode = workMode;
        this.program = program;
        this.speed = speed;
        this.time = time;
        this.distance = distance;
        this.incline = incline;
        this.level = level;
        this.calorie = calorie;
        this.status = status;
        this.heartRate = heartRate;
        this.signalA = signalA;
        this.signalB = signalB;
        this.signalC = signalC;
    }

    /** Calories. */
    public int a() { return calorie; }

    /** Distance. */
    public int c() { return distance; }

    /** Incline. */
    public float e() { return incline; }

    /** Minutes of the time field (minutes * 100 + seconds). */
    public int f() { return time / 100; }

    /** Heart rate. */
    public int l() { return heartRate; }

    /** Seconds of the time field. */
    public int m() { return time % 100; }

    /** Speed. */
    public double n() { return speed; }

    /** Level. */
    public int p() { return level; }

    @Override
    public String toString() {
        return "TreadmillSportData{workMode=" + workMode + ", program=" + program + ", speed=" + speed + ", time=" + time
                + ", distance=" + distance + ", incline=" + incline + ", level=" + level + ", calorie=" + calorie
                + ", status=" + status + ", heartRate=" + heartRate + ", signals=" + signalA + "/" + signalB + "/" + signalC + "}";
    }
}
