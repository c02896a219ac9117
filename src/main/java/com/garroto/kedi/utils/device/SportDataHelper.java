/*
 * Gathers workout samples and totals, then turns them into a SportData record. The put methods
 * store per-sample readings in maps keyed by an int the caller supplies, and the setters hold
 * scalar totals. toSportData then reduces the maps to max, min and average values plus JSON
 * copies, and deviceKind decides which sections it writes. fromMap is a separate static path that
 * copies string fields from an existing string map without computing anything. The class is
 * Parcelable, so a partly filled helper can be passed between Android components and keep
 * collecting afterwards.
 */
package com.garroto.kedi.utils.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.garroto.kedi.entity.db.SportData;
import com.garroto.kedi.entity.device.DeviceInfo;
import com.garroto.kedi.utils.OtherUtils;

import java.util.HashMap;
import java.util.Map;

public class SportDataHelper implements Parcelable {

    /**
     * The only map with Double values. Zero speeds are stored but skipped when the maximum and
     * average are computed.
     */
    private final Map<Integer, Double> speedMap;
    private final Map<Integer, Integer> heartRateMap;
    private final Map<Integer, Integer> paceMap;
    /**
     * Fixed at construction and used only to choose which statistics toSportData writes. The
     * "deviceId" field that is written out comes from the separate deviceId setter.
     */
    private final int deviceKind;
    private final Map<Integer, Integer> inclineMap;
    /**
     * Keyed by total elapsed time rather than a timestamp. It is only serialised, never averaged.
     */
    private final Map<Integer, Integer> paceTimeMap;
    private final Map<Integer, Integer> resistanceMap;
    private final Map<Integer, Integer> cadenceMap;   // 步频
    private String thumbImg;
    private int calorie;
    private int duration;
    private int deviceId;
    private int courseId;
    private int extraFlag;
    private int programId;

    private int equipId;
    private int unknownCount;
    private int rowingCount;
    private int rowingTime;
    private double odometer;
    private String bluetoothName;

    /**
     * Running sum and sample count fed by addRpm. They are averaged with integer division for
     * kinds 3 and 5 only.
     */
    private int rpmSum, rpmCount;

    /**
     * Every map starts empty, the numeric fields start at zero, and the String fields start as
     * null until their setters are called.
     */
    public SportDataHelper(@DeviceInfo.DeviceKind int deviceKind) {
        this.deviceKind = deviceKind;
        this.speedMap = new HashMap<>();
        this.inclineMap = new HashMap<>();
        this.heartRateMap = new HashMap<>();
        this.resistanceMap = new HashMap<>();
        this.cadenceMap = new HashMap<>();
        this.paceMap = new HashMap<>();
        this.paceTimeMap = new HashMap<>();
    }

    /**
     * 计算坡度相关指标
     */
    private void addInclineStats(SportData sportData) {
        // Unlike speed and pace, zero readings count toward the average here. maxInc starts at 0,
        // so inclines that are all negative report a maximum of 0. Example: {10:2, 20:0, 30:4}
        // gives maxIncline 4 and avgIncline 6/3 = 2.0.
        int maxInc = 0;
        double allInc = 0;
        int count = 0;

        for (Map.Entry<Integer, Integer> integerIntegerEntry : inclineMap.entrySet()) {
            Integer inc = integerIntegerEntry.getValue();
            maxInc = Math.max(maxInc, inc);
            allInc += inc;
            count += 1;
        }

        sportData.putInt("maxIncline", maxInc);
        sportData.putDouble("avgIncline", OtherUtils.roundToOneDecimal(count == 0 ? 0 : allInc / count));
        sportData.putString("incline", OtherUtils.toJson(inclineMap));

    }

    /**
     * 计算配速相关指标
     */
    private void addPaceStats(SportData sportData) {
        // Zero paces are skipped so they do not lower the average, but the full map, zeros
        // included, is still serialised. Example: {1:300, 2:0, 3:360} gives avgPace 660/2 = 330.0.
        double allPace = 0;
        int count = 0;

        for (Map.Entry<Integer, Integer> integerIntegerEntry : paceMap.entrySet()) {
            Number pace = integerIntegerEntry.getValue();
            if (Math.abs(pace.doubleValue()) < 0.00001) {
                continue;
            }
            allPace += pace.doubleValue();
            count += 1;
        }

        sportData.putDouble("avgPace", OtherUtils.roundToOneDecimal(count == 0 ? 0 : allPace / count));
        sportData.putString("pace", OtherUtils.toJson(paceMap));
    }

    /**
     * 计算阻力相关指标
     */
    private void addResistanceStats(SportData sportData) {
        // Every entry is counted, including zeros. Rounding is applied only when there is at least
        // one entry; otherwise 0 is stored directly.
        double allRes = 0;
        int count = 0;

        for (Map.Entry<Integer, Integer> integerIntegerEntry : resistanceMap.entrySet()) {
            Integer res = integerIntegerEntry.getValue();
            allRes += res;
            count += 1;
        }

        sportData.putDouble("avgResistance", count == 0 ? 0 : OtherUtils.roundToOneDecimal(allRes / count));
        sportData.putString("resistance", OtherUtils.toJson(resistanceMap));
    }

    private void addSpeedStats(SportData sportData) {
        // Zero speeds are skipped for both the maximum and the average. maxSpeed is stored
        // unrounded, while avgSpeed is rounded to one decimal. Example: {1:8.0, 2:0.0, 3:10.0}
        // gives maxSpeed 10.0 and avgSpeed 18.0/2 = 9.0.
        double maxSpeed = 0;
        double allSpeed = 0;
        int count = 0;

        for (Map.Entry<Integer, Double> integerIntegerEntry : speedMap.entrySet()) {
            double speed = integerIntegerEntry.getValue();
            if (Math.abs(speed) < 0.00001) {
                continue;
            }
            maxSpeed = Math.max(maxSpeed, speed);
            allSpeed += speed;
            count += 1;

        }

        sportData.putDouble("maxSpeed", maxSpeed);
        sportData.putDouble("avgSpeed", OtherUtils.roundToOneDecimal(count == 0 ? 0 : allSpeed / count));
        sportData.putString("speed", OtherUtils.toJson(speedMap));
    }

    @NonNull
    public static SportData fromMap(HashMap<String, String> sportDataMap) {
        SportData sportData = new SportData();

        if (sportDataMap != null) {

            if (sportDataMap.get("deviceId") != null) {
                // Integer.parseInt throws NumberFormatException if the deviceId value is not a
                // plain integer.
                int deviceId = Integer.parseInt(sportDataMap.get("deviceId"));
                sportData.putInt("deviceId", deviceId);

                switch (deviceId) {
                    case 1://户外奔跑
                        sportData.putString("path", sportDataMap.get("path"));
                        sportData.putString("thumbImg", sportDataMap.get("thumbImg"));
                        break;
                    case 2://跑步机

                        sportData.putString("speed", sportDataMap.get("speed"));
                        sportData.putString("maxSpeed", sportDataMap.get("maxSpeed"));
                        sportData.putString("incline", sportDataMap.get("incline"));
                        sportData.putString("maxIncline", sportDataMap.get("maxIncline"));
                        sportData.putString("avgIncline", sportDataMap.get("avgIncline"));
                        sportData.putString("stepNum", sportDataMap.get("stepNum"));
                        break;
                    case 3://椭圆机
                    case 5://动感车
                        sportData.putString("speed", sportDataMap.get("speed"));
                        sportData.putString("maxSpeed", sportDataMap.get("maxSpeed"));
                        sportData.putString("resistance", sportDataMap.get("resistance"));
                        sportData.putString("avgResistance", sportDataMap.get("avgResistance"));
                        sportData.putString("rpm", sportDataMap.get("rpm"));
                        break;

                    case 4://划船机
                        sportData.putString("rowingCount", sportDataMap.get("rowingCount"));
                        sportData.putString("rowingTime", sportDataMap.get("rowingTime"));
                        break;
                }
            }
            /*   公共部分 */
            sportData.putString("path", sportDataMap.get("path"));
            sportData.putString("thumbImg", sportDataMap.get("thumbImg"));
            sportData.putString("avgSpeed", sportDataMap.get("avgSpeed"));
            sportData.putString("calorie", sportDataMap.get("calorie"));
            sportData.putString("duration", sportDataMap.get("duration"));
            sportData.putString("courseId", sportDataMap.get("courseId"));
            sportData.putString("equipId", sportDataMap.get("equipId"));

            sportData.putString("isWatch", sportDataMap.get("isWatch"));

            sportData.putString("recordType", sportDataMap.get("recordType"));
            sportData.putString("lonlat", sportDataMap.get("lonlat"));

            sportData.putString("place", sportDataMap.get("place"));

            sportData.putString("programId", sportDataMap.get("programId"));
            sportData.putString("odometer", sportDataMap.get("odometer"));
            sportData.putString("maxHrc", sportDataMap.get("maxHrc"));
            sportData.putString("avgHrc", sportDataMap.get("avgHrc"));
            sportData.putString("minHrc", sportDataMap.get("minHrc"));
            sportData.putString("hrc", sportDataMap.get("hrc"));
            sportData.putString("paceTime", sportDataMap.get("paceTime"));
            sportData.putString("pace", sportDataMap.get("pace"));
            sportData.putString("avgPace", sportDataMap.get("avgPace"));
            sportData.putString("avgWatt", sportDataMap.get("avgWatt"));
            sportData.putString("watt", sportDataMap.get("watt"));
            sportData.putString("bluetoothName", sportDataMap.get("bluetoothName"));
            // finishTime is set through its own setter rather than the generic putString.
            sportData.setFinishTime(sportDataMap.get("finishTime"));

            sportData.putString("avgCadence", sportDataMap.get("avgCadence"));
            sportData.putString("maxCadence", sportDataMap.get("maxCadence"));
            sportData.putString("minCadence", sportDataMap.get("minCadence"));
            sportData.putString("cadence", sportDataMap.get("cadence"));
            sportData.putString("kmPath", sportDataMap.get("kmPath"));

        }

        return sportData;
    }

    /**
     * An empty map returns before writing anything, so no cadence keys appear. The average uses
     * integer division and truncates: {1:170, 2:171} gives 341/2 = 170.
     */
    private void addCadenceStats(SportData sportData) {
        int maxCad = 0;
        // Starts at MAX_VALUE so the first sample always replaces it. The count check below keeps
        // this sentinel from ever being written.
        int minCad = Integer.MAX_VALUE;
        int allCad = 0;
        int count = 0;

        for (Map.Entry<Integer, Integer> integerIntegerEntry : cadenceMap.entrySet()) {
            Integer cad = integerIntegerEntry.getValue();
            allCad += cad;
            minCad = Math.min(cad, minCad);
            maxCad = Math.max(cad, maxCad);

            count += 1;

        }

        if (count == 0) {
            return;
        }

        sportData.putInt("maxCadence", maxCad);
        sportData.putInt("minCadence", minCad);
        sportData.putInt("avgCadence", allCad / count);
        sportData.putString("cadence", OtherUtils.toJson(cadenceMap));
    }

    /**
     * putHeartRate never stores a zero, so the minimum reflects real readings. Example: {5:120,
     * 10:130, 15:141} gives max 141, min 120 and avg 391/3 = 130 (truncated). An empty map writes
     * no heart-rate keys.
     */
    private void addHeartRateStats(SportData sportData) {

        int maxHrc = 0;
        int minHrc = Integer.MAX_VALUE;
        int allHrc = 0;
        int count = 0;


        for (Map.Entry<Integer, Integer> integerIntegerEntry : heartRateMap.entrySet()) {
            Integer hrc = integerIntegerEntry.getValue();
            allHrc += hrc;
            minHrc = Math.min(hrc, minHrc);
            maxHrc = Math.max(hrc, maxHrc);

            count += 1;

        }

        if (count == 0) {
            return;
        }

        sportData.putInt("maxHrc", maxHrc);
        sportData.putInt("minHrc", minHrc);
        sportData.putInt("avgHrc", allHrc / count);
        sportData.putString("hrc", OtherUtils.toJson(heartRateMap));

    }

    /**
     * Builds a new SportData on each call and leaves the collected data untouched, so it can be
     * called more than once. Kind 4 derives speed and pace from odometer and duration. Kind 2 adds
     * incline. Every kind except 2 gets resistance. Kinds 3 and 5 get rpm, and kind 4 gets the
     * rowing totals.
     */
    public SportData toSportData() {
        SportData sportData = new SportData();

        sportData.putString("bluetoothName", bluetoothName);
        sportData.putInt("calorie", calorie);
        sportData.putInt("duration", duration);
        sportData.putInt("deviceId", deviceId);
        sportData.putString("thumbImg", thumbImg);

        // Cadence is written for every device kind, but only when samples exist.
        this.addCadenceStats(sportData);

        // A zero id is treated as unset and left out of the record.
        if (this.courseId != 0) {
            sportData.putInt("courseId", courseId);
        }

        if (this.programId != 0) {
            sportData.putInt("programId", programId);
        }

        if (this.equipId != 0) {
            sportData.putInt("equipId", equipId);
        }

         // Written for every kind, including a value of 0.
         sportData.putDouble("odometer", odometer);


        // 速度相关
        if (deviceKind != 4) {
            this.addSpeedStats(sportData);
        } else {
            // The average is odometer divided by duration/3600, and it is not rounded. Example:
            // odometer 2.0 and duration 1800 give 2.0 / 0.5 = 4.0. A zero duration writes 0
            // instead of dividing.
            sportData.putDouble("avgSpeed", duration == 0 ? 0 : odometer / ((double) duration / 3600.0));
        }

        // 坡度相关
        if (deviceKind == 2) {
            this.addInclineStats(sportData);
        }


        // 心率相关
        this.addHeartRateStats(sportData);

        // 配速相关
        if (deviceKind != 4) {
            this.addPaceStats(sportData);
            // paceTime is written only when it has entries; otherwise the key is omitted.
            if (paceTimeMap.size() != 0) {
                sportData.putString("paceTime", OtherUtils.toJson(paceTimeMap));
            }

        } else {
            // The guard is on odometer, not duration. With odometer ≥ 0.01 and duration 0, the
            // double division gives Infinity and 60/Infinity stores 0.0. Example: odometer 2.0 and
            // duration 1800 give speed 4.0, so avgPace is 60/4.0 = 15.0.
            if (this.odometer < 0.01) {
                sportData.putDouble("avgPace", 0);
            } else {
                sportData.putDouble("avgPace", 60.0 / (odometer / ((double) duration / 3600.0)));
            }


        }

        // 阻力相关
        if (deviceKind != 2) {
            // Covers kinds 1, 3, 4, 5 and any other value except 2.
            this.addResistanceStats(sportData);
        }

        // 平均 rpm
        if (deviceKind == 3 || deviceKind == 5) {
            // Integer division truncates: rpmSum 250 over rpmCount 3 stores 83.
            sportData.putInt("rpm", rpmCount == 0 ? 0 : rpmSum / rpmCount);
        }

        // rowing count
        if (deviceKind == 4) {
            sportData.putInt("rowingCount", rowingCount);
        }

        if (deviceKind == 4) {
            sportData.putInt("rowingTime", rowingTime);
        }

        return sportData;
    }

    public void putHeartRate(int timestamp, int heartRate) {
        // Zero readings are dropped here so they never pull down the minimum or average computed
        // in addHeartRateStats.
        if (heartRate == 0) {
            // 过滤掉 心率为0的数据
            return;
        }

        heartRateMap.put(timestamp, heartRate);
    }

    public void putIncline(int timestamp, int incline) {
        // A repeated timestamp overwrites the earlier sample; the same holds for every put method
        // below.
        inclineMap.put(timestamp, incline);
    }

    public void putPace(int timestamp, int pace) {
        paceMap.put(timestamp, pace);
    }

    public void putPaceTime(int totalTime, int pace) {
        paceTimeMap.put(totalTime, pace);
    }

    public void putResistance(int timestamp, int resistance) {
        resistanceMap.put(timestamp, resistance);
    }

    public void putSpeed(int timestamp, double speed) {
        speedMap.put(timestamp, speed);
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setRowingCount(int rowingCount) {
        this.rowingCount = rowingCount;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setOdometer(double odometer) {
        this.odometer = odometer;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public void setRowingTime(int rowingTime) {
        this.rowingTime = rowingTime;
    }

    /**
     * Each call counts as one sample. Nothing resets the sum or count, so every call for the whole
     * lifetime of the object feeds the average.
     */
    public void addRpm(int rpm) {
        this.rpmSum += rpm;
        this.rpmCount += 1;
    }

    public void setUnknownCount(int unknownCount) {
        this.unknownCount = unknownCount;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    /**
     * Standard Parcelable factory; it rebuilds an instance through the protected Parcel
     * constructor.
     */
    public static final Creator<SportDataHelper> CREATOR = new Creator<SportDataHelper>() {
        @Override
        public SportDataHelper createFromParcel(Parcel source) {
            return new SportDataHelper(source);
        }

        @Override
        public SportDataHelper[] newArray(int size) {
            return new SportDataHelper[size];
        }
    };

    /**
     * The write order here must exactly match the read order in the Parcel constructor. thumbImg,
     * rpmSum and rpmCount are written last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deviceKind);
        dest.writeInt(this.calorie);
        dest.writeInt(this.duration);
        dest.writeInt(this.deviceId);
        dest.writeInt(this.courseId);
        dest.writeInt(this.programId);
        dest.writeInt(this.equipId);
        dest.writeDouble(this.odometer);
        dest.writeInt(this.extraFlag);
        dest.writeInt(this.rowingCount);
        dest.writeInt(this.rowingTime);
        dest.writeInt(this.unknownCount);
        dest.writeString(this.bluetoothName);
        // writeMap records the type of each boxed value, so Integer and Double values come back as
        // the same types when readHashMap reads them.
        dest.writeMap(this.speedMap);
        dest.writeMap(this.inclineMap);
        dest.writeMap(this.heartRateMap);
        dest.writeMap(this.resistanceMap);
        dest.writeMap(this.cadenceMap);
        dest.writeMap(this.paceMap);
        dest.writeMap(this.paceTimeMap);
        dest.writeString(this.thumbImg);
        dest.writeInt(this.rpmSum);
        dest.writeInt(this.rpmCount);
    }

    protected SportDataHelper(Parcel parcel) {
        // This path assigns the final fields directly and never runs the public constructor. The
        // maps are the HashMaps produced by readHashMap.
        this.deviceKind = parcel.readInt();
        this.calorie = parcel.readInt();
        this.duration = parcel.readInt();
        this.deviceId = parcel.readInt();
        this.courseId = parcel.readInt();
        this.programId = parcel.readInt();
        this.equipId = parcel.readInt();
        this.odometer = parcel.readDouble();
        this.extraFlag = parcel.readInt();
        this.rowingCount = parcel.readInt();
        this.rowingTime = parcel.readInt();
        this.unknownCount = parcel.readInt();
        this.bluetoothName = parcel.readString();
        // readHashMap returns a raw HashMap, so this assignment to a typed map is unchecked. It
        // relies on the matching writeMap call having written values of the expected type.
        this.speedMap = parcel.readHashMap(HashMap.class.getClassLoader());
        this.inclineMap = parcel.readHashMap(HashMap.class.getClassLoader());
        this.heartRateMap = parcel.readHashMap(HashMap.class.getClassLoader());
        this.resistanceMap = parcel.readHashMap(HashMap.class.getClassLoader());
        this.cadenceMap = parcel.readHashMap(HashMap.class.getClassLoader());
        this.paceMap = parcel.readHashMap(HashMap.class.getClassLoader());
        this.paceTimeMap = parcel.readHashMap(HashMap.class.getClassLoader());
        this.thumbImg = parcel.readString();
        this.rpmSum = parcel.readInt();
        this.rpmCount = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
}
