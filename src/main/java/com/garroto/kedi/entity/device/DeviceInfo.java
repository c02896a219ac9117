package com.garroto.kedi.entity.device;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.ble.device.CommandQueue;

/**
 * A machine found or linked over BLE: its command queue (whose type tells the machine), its kind
 * and the limits read from it.
 */
public class DeviceInfo {

    /**
     * 1 outdoor, 2 treadmill, 3 elliptical, 4 rower, 5 bike.
     */
    @IntDef({1, 2, 3, 4, 5})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceKind {
    }

    private final CommandQueue device;
    @DeviceKind
    private int kind;
    private Limits limits = new Limits();

    public DeviceInfo(CommandQueue device) {
        this.device = device;
    }

    public CommandQueue getDevice() {
        return device;
    }

    /**
     * The BLE name the machine advertises.
     */
    public String getSerialNumber() {
        return device.getConnection().getName();
    }

    @DeviceKind
    public int getKind() {
        return kind;
    }

    public void setKind(@DeviceKind int kind) {
        this.kind = kind;
    }

    public Limits getLimits() {
        return limits;
    }

    public void setLimits(Limits limits) {
        this.limits = limits;
    }

    /**
     * The machine's limits: speed, level (on a treadmill its incline) and bike incline, each
     * maximum and minimum.
     */
    public static class Limits {
        private double maxSpeed;
        private double minSpeed;
        private int maxLevel;
        private int minLevel;
        private int maxIncline;
        private int minIncline;
        private int unit;

        public double getMaxSpeed() { return maxSpeed; }
        public void setMaxSpeed(double maxSpeed) { this.maxSpeed = maxSpeed; }
        public double getMinSpeed() { return minSpeed; }
        public void setMinSpeed(double minSpeed) { this.minSpeed = minSpeed; }
        public int getMaxLevel() { return maxLevel; }
        public void setMaxLevel(int maxLevel) { this.maxLevel = maxLevel; }
        public int getMinLevel() { return minLevel; }
        public void setMinLevel(int minLevel) { this.minLevel = minLevel; }
        public int getMaxIncline() { return maxIncline; }
        public void setMaxIncline(int maxIncline) { this.maxIncline = maxIncline; }
        public int getMinIncline() { return minIncline; }
        public void setMinIncline(int minIncline) { this.minIncline = minIncline; }
        public int getUnit() { return unit; }
        public void setUnit(int unit) { this.unit = unit; }
    }
}
