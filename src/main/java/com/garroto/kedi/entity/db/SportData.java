package com.garroto.kedi.entity.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.garroto.kedi.manager.sportdb.MapTypeConverter;

import java.util.HashMap;

/**
 * One locally stored run (Room table SportData): id (auto), sid (the server's record id once
 * uploaded, else 0), uid (the user), data (the run's figures by name, stored as JSON) and
 * finishTime. After a JSON round trip numbers come back as doubles (60 as 60.0): getInt and
 * getString/getValue read them back as 60 and "60".
 */
@Entity
public class SportData implements Parcelable {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private long sid;
    private long uid;
    private HashMap<String, Object> data = new HashMap<>();
    private String finishTime;

    public SportData() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data == null ? new HashMap<>() : data;
    }

    /** The run puts its finish time into the data map; that value wins over the column. */
    public String getFinishTime() {
        String time = getString("finishTime");
        return time != null ? time : finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void putInt(String key, int value) {
        data.put(key, value);
    }

    public void putDouble(String key, double value) {
        data.put(key, value);
    }

    public void putString(String key, String value) {
        data.put(key, value);
    }

    public boolean hasKey(String key) {
        return data.get(key) != null;
    }

    public String getString(String key) {
        Object value = data.get(key);
        if (value == null) return null;
        if (value instanceof Double && (Double) value == Math.rint((Double) value) && !((Double) value).isInfinite()) {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public int getInt(String key) {
        Object value = data.get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        return value == null ? 0 : (int) Double.parseDouble(String.valueOf(value));
    }

    public double getDouble(String key) {
        Object value = data.get(key);
        if (value instanceof Number) return ((Number) value).doubleValue();
        return value == null ? 0 : Double.parseDouble(String.valueOf(value));
    }

    protected SportData(Parcel in) {
        id = in.readLong();
        sid = in.readLong();
        uid = in.readLong();
        setData(new MapTypeConverter().fromJson(in.readString()));
        finishTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(sid);
        dest.writeLong(uid);
        dest.writeString(new MapTypeConverter().toJson(data));
        dest.writeString(finishTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
}
