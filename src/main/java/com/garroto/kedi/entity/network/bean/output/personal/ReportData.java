/*
 * Holds one dated report point read from JSON, with raw duration, distance, calorie and hrc
 * values. Its getters turn duration into whole minutes and distance into a display value.
 */
package com.garroto.kedi.entity.network.bean.output.personal;

import com.google.gson.annotations.SerializedName;
import com.garroto.kedi.utils.DistanceUtils;

public class ReportData {
    @SerializedName("duration")
    private int duration;
    @SerializedName("odometer")
    private float odometer;
    @SerializedName("calorie")
    private int calorie;
    @SerializedName("hrc")
    private int hrc;
    @SerializedName("date")
    private String date;

    public int getCalorie() {
        return calorie;
    }

    public String getDate() {
        return date;
    }

    /**
     * Truncating division: a duration of 61 gives 1.
     */
    public int getDurationMinutes() {
        return duration / 60;
    }

    public int getHrc() {
        return hrc;
    }

    /**
     * The float field is widened to double for DistanceUtils and the result is narrowed back to
     * float, so the returned value keeps only float precision.
     */
    public float getOdometer() {
        return (float) DistanceUtils.toDisplayDistance(odometer);
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHrc(int hrc) {
        this.hrc = hrc;
    }

    public void setOdometer(float odometer) {
        this.odometer = odometer;
    }
}
