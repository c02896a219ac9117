/*
 * Request body asking for a verification code, carrying a type, a number, an image-code answer and
 * the uuid of that image. The constructor fills all four fields, so no field is left at its
 * default unless the caller passes null.
 */
package com.garroto.kedi.entity.network.bean.input;

import com.google.gson.annotations.SerializedName;

/**
 * 验证码
 */
public class VerifyRequest {
    /**
     * 类型
     */
    @SerializedName("type")
    private int type;
    /**
     * 手机号
     */
    @SerializedName("num")
    private String num;
    /**
     * 图片验证码的码字
     */
    @SerializedName("imgCode")
    private String imgCode;
    /**
     * 图片验证码UUID
     */
    @SerializedName("uuid")
    private String uuid;

    /**
     * Arguments arrive as imgCode, num, type, uuid, which is not the order of the fields, so
     * callers must match this parameter order.
     */
    public VerifyRequest(String imgCode, String num, @VerifyType int type, String uuid) {
        setImgCode(imgCode);
        setNum(num);
        setType(type);
        setUuid(uuid);
    }

    public String getImgCode() {
        return imgCode;
    }

    public void setImgCode(String imgCode) {
        this.imgCode = imgCode;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(@VerifyType int authType) {
        this.type = authType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Marker annotation with no elements, applied to the int type parameters.
     */
    public @interface VerifyType {

    }

    /**
     * Values for the type field.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
}
