package com.garroto.kedi.entity.device;

/**
 * What the app knows of the connected heart-rate strap. HeartRateManger stores the strap's battery
 * level (0x2A19) through setHeartRate, and the firmware version (0x2A26) as the comment.
 */
public class DeviceHeartRateInfo {
    private String model;
    private String deviceName;
    private String serialNumber;
    private String macAddress;
    private String comment = "";
    private int heartRate;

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

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
}
