/*
 * Represents one sport record that Gson reads from JSON and that Android passes between components
 * as a Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them. Adding or moving a field on one side only shifts every later value. Values are held raw,
 * and no getter converts units.
 */
package com.garroto.kedi.entity.network.bean.output.sport;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SportData implements Parcelable {


    @SerializedName("id")
    private int id;
    @SerializedName("date")
    private String date;
    @SerializedName("duration")
    private int duration;
    /**
     * The JSON keys here are rope_number, avgspeed and deviceid, unlike the camel-case keys of the
     * other beans. Each annotation must match the server key exactly.
     */
    @SerializedName("rope_number")
    private int ropeNumber;
    @SerializedName("avgspeed")
    private double avgSpeed;
    @SerializedName("calorie")
    private int calorie;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("odometer")
    private double odometer;
    @SerializedName("deviceid")
    private int deviceId;

    /**
     * Mirrors writeToParcel field for field. ropeNumber is declared fourth but read last, because
     * writeToParcel writes it last.
     */
    protected SportData(Parcel in) {
        id = in.readInt();
        date = in.readString();
        duration = in.readInt();
        avgSpeed = in.readDouble();
        calorie = in.readInt();
        thumb = in.readString();
        odometer = in.readDouble();
        deviceId = in.readInt();
        ropeNumber = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances and arrays when
     * unparceling.
     */
    public static final Creator<SportData> CREATOR = new Creator<SportData>() {
        @Override
        public SportData createFromParcel(Parcel in) {
            return new SportData(in);
        }

        @Override
        public SportData[] newArray(int size) {
            return new SportData[size];
        }
    };

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public int getCalorie() {
        return calorie;
    }

    public String getDate() {
        return date;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public double getOdometer() {
        return odometer;
    }

    public int getRopeNumber() {
        return ropeNumber;
    }

    public String getThumb() {
        return thumb;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOdometer(double odometer) {
        this.odometer = odometer;
    }

    public void setRopeNumber(int ropeNumber) {
        this.ropeNumber = ropeNumber;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Labels use the JSON key names rope_number, avgspeed and deviceid rather than the field
     * names.
     */
    @Override
    public String toString() {
        return "SportData{" +
                "id=" + id +
                ", date='" + date + '\'' +
                ", duration=" + duration +
                ", rope_number=" + ropeNumber +
                ", avgspeed=" + avgSpeed +
                ", calorie=" + calorie +
                ", thumb='" + thumb + '\'' +
                ", odometer=" + odometer +
                ", deviceid=" + deviceId +
                '}';
    }

    /**
     * Returning 0 means no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. The order of these writes is the order the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(date);
        dest.writeInt(duration);
        dest.writeDouble(avgSpeed);
        dest.writeInt(calorie);
        dest.writeString(thumb);
        dest.writeDouble(odometer);
        dest.writeInt(deviceId);
        dest.writeInt(ropeNumber);
    }
}
