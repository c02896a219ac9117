/*
 * Stand-in for the vendor BLE SDK (com.ew.ble.library): one bike / elliptical / rower sport-data
 * frame (0xD3).
 */
package com.ew.ble.library.entity;

public class BikeSportData {
    private final int state;
    private final int workMode;
    private final double speed;
    private final int time;
    private final int distance;
    private final int calorie;
    private final float resistance;
    private final int resistanceLevel;
    private final int cadence;
    private final int bpm;
    private final int power;
    private final int powerRaw;
    private final int sensorB;
    private final int sensorA;

    public BikeSportData(int state, int workMode, double speed, int time, int distance, int calorie, float resistance,
                         int resistanceLevel, int cadence, int bpm, int power, int powerRaw, int sensorB, int sensorA) {
        this.state = state;
        this.workMode = workMode;
        this.speed = speed;
        this.time = time;
        this.distance = distance;
        this.calorie = calorie;
        this.resistance = resistance;
        this.resistanceLevel = resistanceLevel;
        this.cadence = cadence;
        this.bpm = bpm;
        this.power = power;
        this.powerRaw = powerRaw;
        this.sensorB = sensorB;
        this.sensorA = sensorA;
    }

    /** Calories. */
    public int a() { return calorie; }

    /** Distance. */
    public int b() { return distance; }

    /** Resistance. */
    public float d() { return resistance; }

    /** Whole minutes of the time in seconds. */
    public int e() { return time / 60; }

    /** Heart rate. */
    public int f() { return bpm; }

    /** Cadence. */
    public int g() { return cadence; }

    /** Seconds past the whole minutes. */
    public int k() { return time % 60; }

    /** Speed. */
    public double l() { return speed; }

    /** Power. */
    public int m() { return power; }

    /** Resistance level. */
    public int o() { return resistanceLevel; }

    /** Machine state. */
    public int p() { return state; }

    @Override
    public String toString() {
        return "BikeSportData{state=" + state + ", workMode=" + workMode + ", speed=" + speed + ", time=" + time
                + ", distance=" + distance + ", calorie=" + calorie + ", resistance=" + resistance + "/" + resistanceLevel
                + ", cadence=" + cadence + ", bpm=" + bpm + ", power=" + power + "/" + powerRaw
                + ", sensors=" + sensorA + "/" + sensorB + "}";
    }
}
