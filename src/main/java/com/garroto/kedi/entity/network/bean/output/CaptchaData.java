/*
 * Gson-filled response holding an image verification code and the uuid that identifies it;
 * toString prints both for logging.
 */
package com.garroto.kedi.entity.network.bean.output;

import com.google.gson.annotations.SerializedName;

/**
 * 验证码
 */
public final class CaptchaData {
    /**
     * 图片验证码
     */
    @SerializedName("img")
    private String img;
    /**
     * 图片验证码的uuid
     */
    @SerializedName("uuid")
    private String uuid;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * VerifyRequest has a uuid field next to imgCode, which is where this value can be passed on.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "CaptchaData{" +
                "img='" + img + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
