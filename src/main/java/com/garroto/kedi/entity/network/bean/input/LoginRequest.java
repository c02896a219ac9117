package com.garroto.kedi.entity.network.bean.input;

import com.google.gson.annotations.SerializedName;

/**
 * Password or verify-code login (system/appLogin); account fields are RSA-encrypted by the caller.
 */
public class LoginRequest {
    @SerializedName("account")
    private String account;
    @SerializedName("password")
    private String password;
    @SerializedName("code")
    private String code;
    @SerializedName("registrationId")
    private String registrationId;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
