/*
 * Models the personal summary response, which Gson maps onto four parts: overall totals from
 * countData, readings from cuffData, a per-device totals list from dataList, and month strings
 * from monthList. The nested classes are plain holders whose getters return their fields directly.
 * The exceptions are the duration and odometer getters, which derive whole minutes or a
 * DistanceUtils display value. Any part missing from the JSON stays null, so callers need to check
 * it before use.
 */
package com.garroto.kedi.entity.network.bean.output.personal;

import com.google.gson.annotations.SerializedName;
import com.garroto.kedi.utils.DistanceUtils;

import java.util.List;

public class MyData {
    @SerializedName("cuffData")
    private CuffData cuffData;
    @SerializedName("countData")
    private CountData countData;
    /**
     * Read from the JSON key dataList, not deviceDataList; each entry holds one device's own
     * totals.
     */
    @SerializedName("dataList")
    private List<TotalDeviceData> deviceDataList;
    @SerializedName("monthList")
    private List<String> monthList;

    public CountData getCountData() {
        return countData;
    }

    public CuffData getCuffData() {
        return cuffData;
    }

    public List<TotalDeviceData> getDeviceDataList() {
        return deviceDataList;
    }

    public List<String> getMonthList() {
        return monthList;
    }

    public void setCountData(CountData countData) {
        this.countData = countData;
    }

    public void setCuffData(CuffData cuffData) {
        this.cuffData = cuffData;
    }

    public void setDeviceDataList(List<TotalDeviceData> deviceDataList) {
        this.deviceDataList = deviceDataList;
    }

    public void setMonthList(List<String> monthList) {
        this.monthList = monthList;
    }

    /**
     * Overall totals; countDays and continueDays are returned as received.
     */
    public static class CountData {
        @SerializedName("countDays")
        private int countDays;
        @SerializedName("durationSum")
        private int durationSum;
        @SerializedName("calorieSum")
        private int calorieSum;
        @SerializedName("continueDays")
        private int continueDays;
        @SerializedName("odometerSum")
        private double odometerSum;

        public int getCalorieSum() {
            return calorieSum;
        }

        public int getContinueDays() {
            return continueDays;
        }

        public int getCountDays() {
            return countDays;
        }

        /**
         * Truncates to whole minutes: a durationSum of 3599 gives 59.
         */
        public int getDurationMinutes() {
            return durationSum / 60;
        }

        /**
         * Converted through DistanceUtils on every call, while the field and setOdometerSum keep
         * the raw value. Feeding this result back into the setter would therefore convert it
         * twice.
         */
        public double getOdometerSum() {
            return DistanceUtils.toDisplayDistance(odometerSum);
        }

        public void setCalorieSum(int calorieSum) {
            this.calorieSum = calorieSum;
        }

        public void setContinueDays(int continueDays) {
            this.continueDays = continueDays;
        }

        public void setCountDays(int countDays) {
            this.countDays = countDays;
        }

        public void setDurationSum(int durationSum) {
            this.durationSum = durationSum;
        }

        public void setOdometerSum(double odometerSum) {
            this.odometerSum = odometerSum;
        }
    }

    /**
     * Readings from the cuffData object. pressure, hrc and oxygen arrive as strings and pass
     * through unparsed, while sleep and step are ints that stay 0 when their keys are missing.
     */
    public static class CuffData {

        @SerializedName("pressure")
        private String pressure;
        @SerializedName("sleep")
        private int sleep;
        @SerializedName("hrc")
        private String hrc;
        @SerializedName("step")
        private int step;
        @SerializedName("oxygen")
        private String oxygen;


        public String getHrc() {
            return hrc;
        }

        public String getOxygen() {
            return oxygen;
        }

        public String getPressure() {
            return pressure;
        }

        public int getSleep() {
            return sleep;
        }

        public int getStep() {
            return step;
        }

        public void setHrc(String hrc) {
            this.hrc = hrc;
        }

        public void setOxygen(String oxygen) {
            this.oxygen = oxygen;
        }

        public void setPressure(String pressure) {
            this.pressure = pressure;
        }

        public void setSleep(int sleep) {
            this.sleep = sleep;
        }

        public void setStep(int step) {
            this.step = step;
        }
    }



    /**
     * Per-device totals, one element of dataList, tied to a device by deviceId.
     */
    public static class TotalDeviceData {
        @SerializedName("odometerSum")
        private double odometerSum;
        @SerializedName("durationSum")
        private int durationSum;
        @SerializedName("calorieSum")
        private int calorieSum;
        @SerializedName("countDays")
        private int countDays;
        @SerializedName("deviceId")
        private int deviceId;
        @SerializedName("thumb")
        private String thumb;
        @SerializedName("deviceName")
        private String deviceName;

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

        /**
         * Uses the same truncating division as CountData: a durationSum of 150 gives 2.
         */
        public int getDurationMinutes() {
            return durationSum / 60;
        }

        /**
         * Converted on every call like CountData.getOdometerSum, so the setter still takes the raw
         * value.
         */
        public double getOdometerSum() {
            return DistanceUtils.toDisplayDistance(odometerSum);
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

}
