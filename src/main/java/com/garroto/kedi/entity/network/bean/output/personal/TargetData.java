/*
 * Pairs a whole-number distance target with today's distance as read from JSON. Unlike the other
 * personal beans, todayOdometer is returned raw rather than through DistanceUtils.
 */
package com.garroto.kedi.entity.network.bean.output.personal;

import com.google.gson.annotations.SerializedName;

public class TargetData {

    @SerializedName("targetOdometer")
    private int targetOdometer;
    @SerializedName("todayOdometer")
    private double todayOdometer;

    public int getTargetOdometer() {
        return targetOdometer;
    }

    public double getTodayOdometer() {
        return todayOdometer;
    }

    public void setTargetOdometer(int targetOdometer) {
        this.targetOdometer = targetOdometer;
    }

    public void setTodayOdometer(double todayOdometer) {
        this.todayOdometer = todayOdometer;
    }
}
