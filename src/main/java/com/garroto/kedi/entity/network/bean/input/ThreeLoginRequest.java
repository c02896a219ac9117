/*
 * Request body for a third-party login, turned into JSON by Gson under the key named in each
 * @SerializedName. Latitude, longitude, openId, threeTag and threeTagName start null and are
 * filled by the caller through the setters. The device fields get their values when the object is
 * constructed, from Android's Build class, so they describe the phone the app is running on. Every
 * field has a setter, so any default can be replaced before the request is sent.
 */
package com.garroto.kedi.entity.network.bean.input;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

/**
 * 三方登录
 */
public class ThreeLoginRequest {
    /**
     * 纬度
     */
    @SerializedName("lat")
    private String lat;
    /**
     * 经度
     */
    @SerializedName("lon")
    private String lon;
    /**
     * 手机系统
     */
    @SerializedName("phoneSystem")
    private int phoneSystem = 1;
    /**
     * 系统版本
     */
    @SerializedName("systemVersion")
    private String systemVersion = String.valueOf(Build.VERSION.SDK_INT);
    /**
     * 手机厂商
     */
    @SerializedName("phoneBrand")
    private String phoneBrand = Build.BRAND;
    /**
     * 手机型号
     */
    @SerializedName("phoneModel")
    private String phoneModel = Build.MODEL;
    /**
     * app版本
     */
    @SerializedName("appVersion")
    private String appVersion = "1.0.0.2";
    /**
     * 三方登录openId
     */
    @SerializedName("openId")
    private String openId;

    /**
     * Sent under the key threeTag with no default, so it stays null until setThreeTag is called.
     */
    @SerializedName("threeTag")
    private String threeTag;

    @SerializedName("threeTagName")
    private String threeTagName;

    /**
     * Defaults to a fixed string literal in this class rather than a value read from the installed
     * package, so it must be kept in step by hand.
     */
    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Defaults to Build.BRAND, read once when the request object is created.
     */
    public String getPhoneBrand() {
        return phoneBrand;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    /**
     * Starts at 1 unless setPhoneSystem replaces it.
     */
    public int getPhoneSystem() {
        return phoneSystem;
    }

    public void setPhoneSystem(int phoneSystem) {
        this.phoneSystem = phoneSystem;
    }

    /**
     * Defaults to the platform API level as a decimal string, for example an SDK_INT of 33 becomes
     * "33".
     */
    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getThreeTag() {
        return threeTag;
    }

    public void setThreeTag(String threeTag) {
        this.threeTag = threeTag;
    }

    public String getThreeTagName() {
        return threeTagName;
    }

    public void setThreeTagName(String threeTagName) {
        this.threeTagName = threeTagName;
    }
}
