package com.garroto.kedi.entity.network.bean.input;

import com.google.gson.annotations.SerializedName;

/**
 * Change of the bound phone or e-mail.
 */
public class ChangePhoneRequest {
    @SerializedName("num")
    private String num;
    @SerializedName("code")
    private String code;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
