/*
 * Home screen payload made of the user's summary (HomeMyData), a list of recent workouts
 * (HomeSportData) and a list of adverts (AdData), all filled by Gson. sportData and ad are public
 * fields as well as having accessors. Only HomeMyData has derived values: getDate fills a missing
 * date with yesterday's date, and getDurationMinutes turns the stored seconds into minutes.
 */
package com.garroto.kedi.entity.network.bean.output.home;

import com.google.gson.annotations.SerializedName;
import com.garroto.kedi.entity.network.bean.output.common.AdData;
import com.garroto.kedi.utils.OtherUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 首页数据
 */
public class HomeData {
    /**
     * 我的数据
     */
    @SerializedName("myData")
    private HomeMyData myData;
    /**
     * 锻炼数据数组
     */
    @SerializedName("sportData")
    public List<HomeSportData> sportData;
    /**
     * 广告
     */
    @SerializedName("ad")
    public List<AdData> ad;

    /**
     * Returns the list Gson built, or null when the ad key was missing. An empty JSON array gives
     * an empty list instead.
     */
    public List<AdData> getAd() {
        return ad;
    }

    public HomeMyData getMyData() {
        return myData;
    }

    public List<HomeSportData> getSportData() {
        return sportData;
    }

    public void setAd(List<AdData> ad) {
        this.ad = ad;
    }

    public void setMyData(HomeMyData myData) {
        this.myData = myData;
    }

    public void setSportData(List<HomeSportData> sportData) {
        this.sportData = sportData;
    }

    /**
     * One workout entry: thumbnail, id, distance and finish time as the server sent them.
     */
    public static class HomeSportData {
        /**
         * 缩略图
         */
        @SerializedName("thumb")
        private String thumb;
        /**
         * Id
         */
        @SerializedName("id")
        private int id;
        /**
         * 里程
         */
        @SerializedName("odometer")
        private double odometer;
        /**
         * 结束时间
         */
        @SerializedName("finishTime")
        private String finishTime;

        public String getFinishTime() {
            return finishTime;
        }

        public int getId() {
            return id;
        }

        public double getOdometer() {
            return odometer;
        }

        public String getThumb() {
            return thumb;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOdometer(double odometer) {
            this.odometer = odometer;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        /**
         * Prints the odometer field under the label odometerSum.
         */
        @Override
        public String toString() {
            return "HomeSportData{" +
                    "thumb='" + thumb + '\'' +
                    ", id=" + id +
                    ", odometerSum=" + odometer +
                    ", finishTime='" + finishTime + '\'' +
                    '}';
        }
    }

    /**
     * The user's totals: days exercised, total distance, calories, total duration in seconds, plus
     * the latest distance, finish time, BMI string and a date.
     */
    public static class HomeMyData {
        /**
         * id
         */
        @SerializedName("id")
        private int id;
        /**
         * 昵称
         */
        @SerializedName("nickName")
        private String nickName;
        /**
         * 锻炼天数
         */
        @SerializedName("countDays")
        private int countDays;
        /**
         * 总里程
         */
        @SerializedName("odometerSum")
        private double odometerSum;
        /**
         * 总卡路里
         */
        @SerializedName("calorieSum")
        private int calorieSum;
        /**
         * 结束时间
         */
        @SerializedName("finishTime")
        private String finishTime;
        /**
         * 里程
         */
        @SerializedName("odometer")
        private double odometer;
        /**
         * BMI
         */
        @SerializedName("bmi")
        private String bmi;
        /**
         * 日期，为空时取昨天
         */
        @SerializedName("date")
        private String date;

        /**
         * 总时长（秒）
         */
        @SerializedName("durationSum")
        private int durationSum;

        public String getBmi() {
            return bmi;
        }

        public int getCalorieSum() {
            return calorieSum;
        }

        public int getCountDays() {
            return countDays;
        }

        /**
         * When date is null, computes yesterday from the current clock and formats it with
         * OtherUtils.formatDateIso. The result is stored, so later calls return that same value
         * even after midnight. setDate(null) makes the next call compute it again.
         */
        public String getDate() {
            if (date == null) {
                // Calendar.add with -1 days rolls the month and year as needed, so on the first of
                // a month this gives the last day of the month before.
                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.DATE, -1);
                date = OtherUtils.formatDateIso(calendar);
            }
            return date;
        }

        /**
         * Integer division drops the remainder, for example 125 seconds gives 2 minutes and 59
         * seconds gives 0.
         */
        public int getDurationMinutes() {
            return durationSum / 60;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public int getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public double getOdometer() {
            return odometer;
        }

        public double getOdometerSum() {
            return odometerSum;
        }

        public void setBmi(String bmi) {
            this.bmi = bmi;
        }

        public void setCalorieSum(int calorieSum) {
            this.calorieSum = calorieSum;
        }

        public void setCountDays(int countDays) {
            this.countDays = countDays;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Takes seconds. There is no getter for the raw value, only the whole-minute one.
         */
        public void setDurationSum(int durationSum) {
            this.durationSum = durationSum;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setOdometer(double odometer) {
            this.odometer = odometer;
        }

        public void setOdometerSum(double odometerSum) {
            this.odometerSum = odometerSum;
        }
    }
}
