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
    private MemoryInfo memoryInfo = new MemoryInfo();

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

    public MemoryInfo getMemoryInfo() {
        return memoryInfo;
    }

    public void setMemoryInfo(MemoryInfo memoryInfo) {
        this.memoryInfo = memoryInfo;
    }

    /**
     * The machine's limits: used / total are the speed maximum / minimum, current / min the
     * level (treadmill incline) maximum / minimum, max / step the bike incline maximum / minimum.
     */
    public static class MemoryInfo {
        private double used;
        private double total;
        private int current;
        private int min;
        private int max;
        private int step;
        private int unit;

        public double getUsed() { return used; }
        public void setUsed(double used) { this.used = used; }
        public double getTotal() { return total; }
        public void setTotal(double total) { this.total = total; }
        public int getCurrent() { return current; }
        public void setCurrent(int current) { this.current = current; }
        public int getMin() { return min; }
        public void setMin(int min) { this.min = min; }
        public int getMax() { return max; }
        public void setMax(int max) { this.max = max; }
        public int getStep() { return step; }
        public void setStep(int step) { this.step = step; }
        public int getUnit() { return unit; }
        public void setUnit(int unit) { this.unit = unit; }
    }
}
