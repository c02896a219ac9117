/*
 * Holds a sport report for a period together with per-device breakdowns. Gson parses it from JSON,
 * and Android passes it between components as a Parcelable. The outer parcel writes the scalar
 * fields first and the device list last with writeTypedList. The Parcel constructor reads them
 * back in that order, rebuilding each list element through SportTypeData.CREATOR. SportTypeData
 * has its own field order, so its read and write sides must be kept in step separately from the
 * outer ones.
 */
package com.garroto.kedi.entity.network.bean.output.sport;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SportReportData implements Parcelable {
    @SerializedName("duration")
    private int duration;
    @SerializedName("calorie")
    private int calorie;
    @SerializedName("odometer")
    private double odometer;
    @SerializedName("date")
    private String date;
    /**
     * Kept as a single string from the xData key; nothing in this class parses it.
     */
    @SerializedName("xData")
    private String xData;
    @SerializedName("days")
    private int days;
    /**
     * Filled from the deviceList key. In a parcel it travels as a typed list after all the scalar
     * fields.
     */
    @SerializedName("deviceList")
    private List<SportTypeData> deviceList;

    /**
     * Reads in write order rather than declaration order: date and xData come first, and the list
     * comes last because writeToParcel writes it last.
     */
    protected SportReportData(Parcel in) {
        date = in.readString();
        xData = in.readString();
        duration = in.readInt();
        calorie = in.readInt();
        odometer = in.readDouble();
        days = in.readInt();
        // Each element is rebuilt by SportTypeData.CREATOR, which keeps the element order that
        // writeTypedList wrote.
        deviceList = in.createTypedArrayList(SportTypeData.CREATOR);
    }

    public static final Creator<SportReportData> CREATOR = new Creator<SportReportData>() {
        @Override
        public SportReportData createFromParcel(Parcel in) {
            return new SportReportData(in);
        }

        @Override
        public SportReportData[] newArray(int size) {
            return new SportReportData[size];
        }
    };

    public int getCalorie() {
        return calorie;
    }

    public String getXData() {
        return xData;
    }

    public String getDate() {
        return date;
    }

    public int getDays() {
        return days;
    }

    public int getDuration() {
        return duration;
    }

    public double getOdometer() {
        return odometer;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setXData(String xData) {
        this.xData = xData;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    public void setOdometer(double odometer) {
        this.odometer = odometer;
    }

    /**
     * Per-device slice of the report. Its getters return raw sums with no minute or distance
     * conversion, unlike MyData.TotalDeviceData, which reads most of the same JSON keys.
     */
    public static class SportTypeData implements Parcelable {
        @SerializedName("deviceId")
        private int deviceId;
        @SerializedName("countDays")
        private int countDays;
        @SerializedName("durationSum")
        private int durationSum;
        @SerializedName("calorieSum")
        private int calorieSum;
        @SerializedName("odometerSum")
        private double odometerSum;
        @SerializedName("thumb")
        private String thumb;
        @SerializedName("deviceName")
        private String deviceName;

        /**
         * Reads in the order writeToParcel writes: durationSum, calorieSum, odometerSum,
         * countDays, deviceId, thumb, deviceName.
         */
        protected SportTypeData(Parcel in) {
            durationSum = in.readInt();
            calorieSum = in.readInt();
            odometerSum = in.readDouble();
            countDays = in.readInt();
            deviceId = in.readInt();
            thumb = in.readString();
            deviceName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(durationSum);
            dest.writeInt(calorieSum);
            dest.writeDouble(odometerSum);
            dest.writeInt(countDays);
            dest.writeInt(deviceId);
            dest.writeString(thumb);
            dest.writeString(deviceName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used through createTypedArrayList in the outer Parcel constructor, as well as by Android
         * directly.
         */
        public static final Creator<SportTypeData> CREATOR = new Creator<SportTypeData>() {
            @Override
            public SportTypeData createFromParcel(Parcel in) {
                return new SportTypeData(in);
            }

            @Override
            public SportTypeData[] newArray(int size) {
                return new SportTypeData[size];
            }
        };

        public int getCalorieSum() {
            return calorieSum;
        }

        public int getCountDays() {
            return countDays;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public int getDurationSum() {
            return durationSum;
        }

        public double getOdometerSum() {
            return odometerSum;
        }

        public String getThumb() {
            return thumb;
        }

        public void setCalorieSum(int calorieSum) {
            this.calorieSum = calorieSum;
        }

        public void setCountDays(int countDays) {
            this.countDays = countDays;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDurationSum(int durationSum) {
            this.durationSum = durationSum;
        }

        public void setOdometerSum(double odometerSum) {
            this.odometerSum = odometerSum;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must stay in step with the Parcel constructor. writeTypedList calls each element's own
     * writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(xData);
        dest.writeInt(duration);
        dest.writeInt(calorie);
        dest.writeDouble(odometer);
        dest.writeInt(days);
        dest.writeTypedList(deviceList);
    }
}
