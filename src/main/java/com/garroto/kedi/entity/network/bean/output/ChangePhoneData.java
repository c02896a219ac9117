/*
 * Response holding a token read from the token key. Gson does not read or write the transient pair
 * field.
 */
package com.garroto.kedi.entity.network.bean.output;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;

/**
 * 改绑手机号
 */
public class ChangePhoneData {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private transient Pair<String, String> pair;
}
