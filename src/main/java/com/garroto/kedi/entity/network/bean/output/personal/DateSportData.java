/*
 * Holds a period-of-sport response that Gson fills from JSON, with per-record entries under
 * "dataList" and period totals under "countData". Getters shape the raw values for display.
 * Duration getters turn raw second counts into whole minutes or an h:mm:ss string. Distance and
 * speed getters pass the raw values through DistanceUtils on every call. Setters store raw values,
 * so a getter's result is not what the matching setter took in.
 */
package com.garroto.kedi.entity.network.bean.output.personal;

import com.google.gson.annotations.SerializedName;
import com.garroto.kedi.utils.DistanceUtils;

import java.util.List;

public class DateSportData {
    /**
     * Gson fills this from the JSON key dataList, so the annotation, not the field name, decides
     * which key is read.
     */
    @SerializedName("dataList")
    private List<DateSportDayData> dayList;
    @SerializedName("countData")
    private CountData countData;

    public CountData getCountData() {
        return countData;
    }

    public List<DateSportDayData> getDayList() {
        return dayList;
    }

    public void setCountData(CountData countData) {
        this.countData = countData;
    }

    public void setDayList(List<DateSportDayData> dayList) {
        this.dayList = dayList;
    }

    /**
     * Totals for the whole period, read from countData.
     */
    public static class CountData {
        @SerializedName("durationSum")
        private int durationSum;
        @SerializedName("calorieSum")
        private int calorieSum;
        @SerializedName("odometerSum")
        private double odometerSum;

        public int getCalorieSum() {
            return calorieSum;
        }

        /**
         * Integer division drops the leftover seconds: a durationSum of 119 gives 1, and 59 gives
         * 0.
         */
        public int getDurationMinutes() {
            return durationSum / 60;
        }

        /**
         * Converted by DistanceUtils on every call from the raw field; setOdometerSum stores the
         * raw value.
         */
        public double getOdometerSum() {
            return DistanceUtils.toDisplayDistance(odometerSum);
        }

        public void setCalorieSum(int calorieSum) {
            this.calorieSum = calorieSum;
        }

        public void setDurationSum(int durationSum) {
            this.durationSum = durationSum;
        }

        public void setOdometerSum(double odometerSum) {
            this.odometerSum = odometerSum;
        }
    }

    /**
     * One sport record within the period, identified by recordId.
     */
    public static class DateSportDayData {
        @SerializedName("recordId")
        private int recordId;
        @SerializedName("duration")
        private int duration;
        @SerializedName("finishTime")
        private String finishTime;
        @SerializedName("odometer")
        private double odometer;
        @SerializedName("thumb")
        private String thumb;
        @SerializedName("avgSpeed")
        private double avgSpeed;
        @SerializedName("calorie")
        private int calorie;

        /**
         * Converted on each call from the raw avgSpeed; setAvgSpeed stores the raw value.
         */
        public double getAvgSpeed() {
            return DistanceUtils.toDisplaySpeed(avgSpeed);
        }

        public int getCalorie() {
            return calorie;
        }

        /**
         * Splits duration seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5, printed
         * as 1:02:05. Minutes and seconds are zero-padded to two digits, while hours are neither
         * padded nor capped, so 90000 prints 25:00:00.
         */
        public String formatDuration() {
            int hour = duration / 3600;
            int minutes = (duration % 3600) / 60;
            // Taking duration % 60 gives the seconds left after whole minutes, because 3600 is a
            // multiple of 60.
            int seconds = (duration % 60);
            return String.format("%d:%02d:%02d", hour,minutes,seconds);
        }

        public String getFinishTime() {
            return finishTime;
        }

        public double getOdometer() {
            return DistanceUtils.toDisplayDistance(odometer);
        }

        public int getRecordId() {
            return recordId;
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

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public void setOdometer(double odometer) {
            this.odometer = odometer;
        }

        public void setRecordId(int recordId) {
            this.recordId = recordId;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
