package com.garroto.kedi.entity.network.bean.input;

import com.google.gson.annotations.SerializedName;

/**
 * Registration (system/appRegister); account fields are RSA-encrypted by the caller.
 */
public class RegisterRequest {
    @SerializedName("account")
    private String account;
    @SerializedName("code")
    private String code;
    @SerializedName("password")
    private String password;
    @SerializedName("registrationId")
    private String registrationId;
    @SerializedName("inviteCode")
    private String inviteCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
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

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
