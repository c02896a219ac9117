/*
 * App version record from the server: a numeric version, a link to the package, a display name,
 * notes, a phone-system value and a forced-update flag. The flag is kept as the raw string the
 * server sends, and the boolean accessors convert it in both directions.
 */
package com.garroto.kedi.entity.network.bean.output;

import com.google.gson.annotations.SerializedName;

/**
 * 应用版本
 */
public class VersionData {
    /**
     * app版本号
     */
    @SerializedName("appVersion")
    private int appVersion;
    /**
     * 安装包下载地址
     */
    @SerializedName("link")
    private String link;
    /**
     * 是否强制更新 Y-是
     */
    @SerializedName("isForced")
    private String isForced;
    /**
     * 版本名称
     */
    @SerializedName("versionName")
    private String versionName;
    /**
     * 手机系统
     */
    @SerializedName("phoneSystem")
    private int phoneSystem;
    /**
     * 版本说明
     */
    @SerializedName("instructions")
    private String instructions;

    /**
     * True only for the exact string "Y". A flag of "N", "y" or a missing value (null) all give
     * false.
     */
    public boolean isForced() {
        return "Y".equals(isForced);
    }

    /**
     * The int version for comparisons. versionName is a separate string meant for display.
     */
    public int getAppVersion() {
        return appVersion;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getLink() {
        return link;
    }

    public int getPhoneSystem() {
        return phoneSystem;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Stores "Y" for true and "N" for false, so that isForced reads back the same boolean.
     */
    public void setForced(boolean forced) {
        isForced = forced ? "Y" : "N";
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPhoneSystem(int phoneSystem) {
        this.phoneSystem = phoneSystem;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
