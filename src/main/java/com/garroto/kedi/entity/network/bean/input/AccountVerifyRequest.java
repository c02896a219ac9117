package com.garroto.kedi.entity.network.bean.input;

import com.google.gson.annotations.SerializedName;

/**
 * Phone or e-mail account with its verify code (bind/remove).
 */
public class AccountVerifyRequest {
    @SerializedName("num")
    private String num;
    @SerializedName("code")
    private String code;
    @SerializedName("password")
    private String password;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
