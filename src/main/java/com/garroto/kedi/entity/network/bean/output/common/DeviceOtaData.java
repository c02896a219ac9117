/*
 * OTA firmware update details for a device, filled by Gson from the keys in each @SerializedName.
 * Every field is public and also has a getter and setter, so code may read it either way. All
 * values, including isUpdate, stay as the server's raw strings. No method here parses them, so
 * callers decide how to read the update flag or version.
 */
package com.garroto.kedi.entity.network.bean.output.common;

import com.google.gson.annotations.SerializedName;

/**
 * 设备相关的 OTA 更新信息
 */
public class DeviceOtaData {
    /**
     * 商用名称
     */
    @SerializedName("commercialName")
    public String commercialName;
    /**
     * 固件名称
     */
    @SerializedName("firmwareName")
    public String firmwareName;
    /**
     * 更新内容
     */
    @SerializedName("updateContent")
    public String updateContent;
    /**
     * 固件下载链接
     */
    @SerializedName("downloadLink")
    public String downloadLink;
    /**
     * 是否更新
     */
    @SerializedName("isUpdate")
    public String isUpdate;
    /**
     * 更新描述
     */
    @SerializedName("remark")
    public String remark;
    /**
     * 固件版本
     */
    @SerializedName("firmwareVersion")
    public String firmwareVersion;
    /**
     * 更新协议
     */
    @SerializedName("updateAgreement")
    public String updateAgreement;

    /**
     * Returns the public field directly, so a direct write to the field is seen here too.
     */
    public String getCommercialName() {
        return commercialName;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getFirmwareName() {
        return firmwareName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Raw string from the server. No conversion to boolean happens here, unlike the "Y" checks in
     * other response classes.
     */
    public String getIsUpdate() {
        return isUpdate;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * The updateAgreement value as sent. It is null when the key is absent.
     */
    public String getUpdateAgreement() {
        return updateAgreement;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setCommercialName(String commercialName) {
        this.commercialName = commercialName;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setFirmwareName(String firmwareName) {
        this.firmwareName = firmwareName;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdateAgreement(String updateAgreement) {
        this.updateAgreement = updateAgreement;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }
}
