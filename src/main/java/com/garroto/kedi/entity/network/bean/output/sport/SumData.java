/*
 * Carries summed sport figures for a date range, with total distance, duration, calories, maximum
 * distance and day count. It also holds labels such as date, year and dateInfo, which Gson reads
 * from lowercase JSON keys. It is Parcelable: the Parcel constructor and writeToParcel move the
 * nine fields in one fixed order. Changing either side alone misaligns every later field. Every
 * getter returns the stored value unchanged.
 */
package com.garroto.kedi.entity.network.bean.output.sport;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SumData implements Parcelable {


    @SerializedName("date")
    private String date;
    /**
     * The JSON keys here are lowercase with no separators, such as sumodometer and sumduration, so
     * only the annotations tie them to the camel-case fields.
     */
    @SerializedName("sumodometer")
    private double sumOdometer;
    @SerializedName("sumduration")
    private int sumDuration;
    @SerializedName("sumcalorie")
    private int sumCalorie;
    @SerializedName("maxodometer")
    private double maxOdometer;
    /**
     * Arrives as an int and is passed through unchanged; this class gives it no meaning.
     */
    @SerializedName("info")
    private int info;
    @SerializedName("year")
    private int year;
    @SerializedName("numdays")
    private int numDays;
    @SerializedName("dateInfo")
    private String dateInfo;

    /**
     * Reads date, sumOdometer, sumDuration, sumCalorie, maxOdometer, info, year, numDays and
     * dateInfo, in the same order as writeToParcel.
     */
    protected SumData(Parcel in) {
        date = in.readString();
        sumOdometer = in.readDouble();
        sumDuration = in.readInt();
        sumCalorie = in.readInt();
        maxOdometer = in.readDouble();
        info = in.readInt();
        year = in.readInt();
        numDays = in.readInt();
        dateInfo = in.readString();
    }

    public static final Creator<SumData> CREATOR = new Creator<SumData>() {
        @Override
        public SumData createFromParcel(Parcel in) {
            return new SumData(in);
        }

        @Override
        public SumData[] newArray(int size) {
            return new SumData[size];
        }
    };

    public String getDate() {
        return date;
    }

    public String getDateInfo() {
        return dateInfo;
    }

    public int getInfo() {
        return info;
    }

    public double getMaxOdometer() {
        return maxOdometer;
    }

    public int getNumDays() {
        return numDays;
    }

    public int getSumCalorie() {
        return sumCalorie;
    }

    public int getSumDuration() {
        return sumDuration;
    }

    public double getSumOdometer() {
        return sumOdometer;
    }

    public int getYear() {
        return year;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateInfo(String dateInfo) {
        this.dateInfo = dateInfo;
    }

    public void setInfo(int info) {
        this.info = info;
    }

    public void setMaxOdometer(double maxOdometer) {
        this.maxOdometer = maxOdometer;
    }

    public void setNumDays(int numDays) {
        this.numDays = numDays;
    }

    public void setSumCalorie(int sumCalorie) {
        this.sumCalorie = sumCalorie;
    }

    public void setSumDuration(int sumDuration) {
        this.sumDuration = sumDuration;
    }

    public void setSumOdometer(double sumOdometer) {
        this.sumOdometer = sumOdometer;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the fixed order the Parcel constructor reads; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeDouble(sumOdometer);
        dest.writeInt(sumDuration);
        dest.writeInt(sumCalorie);
        dest.writeDouble(maxOdometer);
        dest.writeInt(info);
        dest.writeInt(year);
        dest.writeInt(numDays);
        dest.writeString(this.dateInfo);
    }
}
