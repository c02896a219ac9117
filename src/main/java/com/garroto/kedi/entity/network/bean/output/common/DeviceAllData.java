/*
 * Holds the device list in a static field shared by the whole process, not in instances.
 * writeToParcel writes nothing and the Parcel constructor reads nothing, so a parceled instance
 * carries no data, and the list stays reachable through the static accessors.
 */
package com.garroto.kedi.entity.network.bean.output.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息
 */
public class DeviceAllData implements Parcelable {
    /**
     * Static, so one list is shared by every caller in the process.
     */
    private static List<EquipInfoData> equipInfos;

    /**
     * When nothing was set, returns a new empty list on every call without storing it, so items
     * added to that list are lost.
     */
    public static List<EquipInfoData> getEquipInfos() {
        return equipInfos == null ? new ArrayList<>() : equipInfos;
    }

    public static void setEquipInfos(List<EquipInfoData> list) {
        equipInfos = list;
    }

    protected DeviceAllData(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<DeviceAllData> CREATOR = new Creator<DeviceAllData>() {
        @Override
        public DeviceAllData createFromParcel(Parcel in) {
            return new DeviceAllData(in);
        }

        @Override
        public DeviceAllData[] newArray(int size) {
            return new DeviceAllData[size];
        }
    };
}
