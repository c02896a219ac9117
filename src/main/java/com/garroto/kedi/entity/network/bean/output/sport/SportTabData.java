/*
 * Describes one sport tab entry with a device name, images and totals. It is filled by Gson from
 * JSON, or by hand through the public no-argument constructor and the setters. It is passed
 * between Android components as a Parcelable. Parceling copies the raw int deviceId, so a 0 stays
 * 0 after a round trip and getDeviceId still reports it as absent.
 */
package com.garroto.kedi.entity.network.bean.output.sport;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SportTabData implements Parcelable {
    @SerializedName("image")
    private String image;
    @SerializedName("calorieSum")
    private int calorieSum;
    @SerializedName("deviceId")
    private int deviceId;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("programImage")
    private String programImage;
    @SerializedName("odometerSum")
    private double odometerSum;

    /**
     * Leaves strings null and numbers 0, which getDeviceId reports as no device.
     */
    public SportTabData() {
    }

    public int getCalorieSum() {
        return calorieSum;
    }

    /**
     * Treats 0 as no device and returns null; any other id is boxed. A caller that assigns the
     * result to an int gets a NullPointerException when the id is 0.
     */
    public Integer getDeviceId() {
        return deviceId == 0 ? null : deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getImage() {
        return image;
    }

    public double getOdometerSum() {
        return odometerSum;
    }

    public String getProgramImage() {
        return programImage;
    }

    public void setCalorieSum(int calorieSum) {
        this.calorieSum = calorieSum;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOdometerSum(double odometerSum) {
        this.odometerSum = odometerSum;
    }

    public void setProgramImage(String programImage) {
        this.programImage = programImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the raw deviceId, including 0, not the null that getDeviceId would return.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(image);
        dest.writeInt(calorieSum);
        dest.writeInt(deviceId);
        dest.writeString(deviceName);
        dest.writeString(programImage);
        dest.writeDouble(odometerSum);
    }

    /**
     * Reads the six fields in the same order writeToParcel writes them.
     */
    protected SportTabData(Parcel in) {
        image = in.readString();
        calorieSum = in.readInt();
        deviceId = in.readInt();
        deviceName = in.readString();
        programImage = in.readString();
        odometerSum = in.readDouble();
    }

    public static final Creator<SportTabData> CREATOR = new Creator<SportTabData>() {
        @Override
        public SportTabData createFromParcel(Parcel in) {
            return new SportTabData(in);
        }

        @Override
        public SportTabData[] newArray(int size) {
            return new SportTabData[size];
        }
    };
}
