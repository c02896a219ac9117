/*
 * Carries one device's details as Gson reads them from the listed JSON keys, and also offers one
 * process-wide instance through getInstance. That shared instance starts with null strings and an
 * id of 0. Only its setters change it, so whatever one caller sets, every other caller of
 * getInstance sees.
 */
package com.garroto.kedi.entity.network.bean.output.personal;

import com.google.gson.annotations.SerializedName;

public class DeviceData {
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("id")
    private int id;
    @SerializedName("bluetoothName")
    private String bluetoothName;
    @SerializedName("commercialName")
    private String commercialName;
    @SerializedName("customName")
    private String customName;
    @SerializedName("macAddress")
    private String macAddress;

    /**
     * The JVM initializes DeviceDataHolder only on the first call here, so the shared instance is
     * created once and lazily. Objects that Gson builds are separate instances.
     */
    public static DeviceData getInstance(){
        return DeviceDataHolder.INSTANCE;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getCommercialName() {
        return commercialName;
    }

    public String getCustomName() {
        return customName;
    }

    public int getId() {
        return id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getThumb() {
        return thumb;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setCommercialName(String commercialName) {
        this.commercialName = commercialName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Lists every field in declaration order; null strings print as null.
     */
    @Override
    public String toString() {
        return "DeviceData{" +
                "thumb='" + thumb + '\'' +
                ", id=" + id +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", commercialName='" + commercialName + '\'' +
                ", customName='" + customName + '\'' +
                ", macAddress='" + macAddress + '\'' +
                '}';
    }

    private static class DeviceDataHolder{
        private static final DeviceData INSTANCE = new DeviceData();
    }

}
