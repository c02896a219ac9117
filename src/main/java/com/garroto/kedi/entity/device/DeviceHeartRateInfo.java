package com.garroto.kedi.entity.device;

/**
 * What the app knows of the connected heart-rate strap. HeartRateManger stores the strap's battery
 * level (0x2A19) through setBatteryLevel, and the firmware version (0x2A26) as firmwareVersion.
 */
public class DeviceHeartRateInfo {
    private String model;
    private String deviceName;
    private String macAddress;
    private String hardwareRevision;
    private String firmwareVersion = "";
    private int batteryLevel;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getHardwareRevision() {
        return hardwareRevision;
    }

    public void setHardwareRevision(String hardwareRevision) {
        this.hardwareRevision = hardwareRevision;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }
}
