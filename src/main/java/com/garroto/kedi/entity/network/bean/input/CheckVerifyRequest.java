package com.garroto.kedi.entity.network.bean.input;

import com.google.gson.annotations.SerializedName;

/**
 * Verify-code check (system/checkVerify).
 */
public class CheckVerifyRequest {
    @SerializedName("num")
    private String num;
    @SerializedName("code")
    private String code;
    @SerializedName("idIssue")
    private String idIssue;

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

    public String getIdIssue() {
        return idIssue;
    }

    public void setIdIssue(String idIssue) {
        this.idIssue = idIssue;
    }
}
