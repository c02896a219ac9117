package com.garroto.kedi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.garroto.kedi.entity.network.bean.output.personal.DeviceData;

import java.util.ArrayList;

/**
 * Data class for current device data.
 */
public class DeviceDataInfo implements Parcelable {

    /**
     * INSTANCE is created on the first getInstance call, and class initialization makes that
     * thread-safe. The public constructor still allows other instances.
     */
    private static class DeviceDataInfoHolder{
        private static final DeviceDataInfo INSTANCE = new DeviceDataInfo();
    }

    /**
     * Data change event callback.
     */
    public interface DeviceDataInfoObserver{
        void onDeviceDataChanged(DeviceDataInfo deviceData);
    }

    private final ArrayList<DeviceDataInfoObserver> observers = new ArrayList<>();

    private String thumb;
    private int id;
    private String bluetoothName;
    private String commercialName;
    private String customName;
    private String macAddress;

    public DeviceDataInfo() {}

    /**
     * Get the singleton instance.
     * @return
     */
    public static DeviceDataInfo getInstance() {
        return DeviceDataInfo.DeviceDataInfoHolder.INSTANCE;
    }

    /**
     * Add a observer.
     * @param deviceDataInfoObserver
     */
    public void addObserver(DeviceDataInfoObserver deviceDataInfoObserver){
        observers.add(deviceDataInfoObserver);
    }

    /**
     * Clear all device data info.
     */
    public void reset(){
        // The custom name is cleared last, so observers are notified once the other fields are
        // cleared.
        setBluetoothName(null);
        setId(0);
        setCommercialName(null);
        setThumb(null);
        setMacAddress(null);
        updateCustomName(null);
    }

    // Accessible getter and setter
    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getCommercialName() {
        return commercialName;
    }

    public String getCustomName() {
        // An empty or null custom name is replaced by the Bluetooth name and kept. Later Bluetooth
        // name changes do not reach it.
        if(this.customName == null || this.customName.equals("")){
            this.customName = bluetoothName;
        }
        return customName;
    }

    public int getId() {
        return id;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getThumb() {
        return thumb;
    }

    /**
     * Set the custom name and notify the observers.
     * @param data
     */
    public void setCustomName(String data) {
        // Update local custom name.
        this.customName = data;
        // Iterate through all observers and call onDeviceDataChanged.
        for(DeviceDataInfo.DeviceDataInfoObserver observer:new ArrayList<>(observers)){
            // Only this method notifies observers; the other setters change fields without notice.
            observer.onDeviceDataChanged(this);
        }
    }

    /**
     * Apply the data from an exist data.
     * @param data
     */
    public void applyData(DeviceData data){
        // data must be non-null. Observers are notified twice: here, while the other fields are
        // still stale, and again at the end, once every field is copied.
        updateCustomName(data.getCustomName());
        setBluetoothName(data.getBluetoothName());
        setId(data.getId());
        setCommercialName(data.getCommercialName());
        setThumb(data.getThumb());
        setMacAddress(data.getMacAddress());
        setCustomName(data.getCustomName());
    }

    /**
     * Removes this observer.
     * @param deviceDataInfoObserver
     */
    public void removeObserver(DeviceDataInfoObserver deviceDataInfoObserver){
        // The observer is removed at once. Notification iterates a copy of the list, so an
        // observer may remove itself inside its callback.
        observers.remove(deviceDataInfoObserver);
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setCommercialName(String commercialName) {
        this.commercialName = commercialName;
    }

    /**
     * Sets the field, then setCustomName sets it again and notifies.
     */
    public void updateCustomName(String customName) {
        this.customName = customName;
        setCustomName(customName);
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "DeviceData{" +
                "thumb='" + thumb + '\'' +
                ", id=" + id +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", commercialName='" + commercialName + '\'' +
                ", customName='" + customName + '\'' +
                ", macAddress='" + macAddress + '\'' +
                '}';
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. Observers are not
        // written, so an unparcelled copy has none and is separate from the singleton.
        dest.writeString(this.thumb);
        dest.writeInt(this.id);
        dest.writeString(this.bluetoothName);
        dest.writeString(this.commercialName);
        dest.writeString(this.customName);
        dest.writeString(this.macAddress);
    }

    protected DeviceDataInfo(Parcel in) {
        this.thumb = in.readString();
        this.id = in.readInt();
        this.bluetoothName = in.readString();
        this.commercialName = in.readString();
        this.customName = in.readString();
        this.macAddress = in.readString();
    }

    public static final Parcelable.Creator<DeviceDataInfo> CREATOR = new Parcelable.Creator<DeviceDataInfo>() {
        @Override
        public DeviceDataInfo createFromParcel(Parcel source) {
            return new DeviceDataInfo(source);
        }

        @Override
        public DeviceDataInfo[] newArray(int size) {
            return new DeviceDataInfo[size];
        }
    };
}
