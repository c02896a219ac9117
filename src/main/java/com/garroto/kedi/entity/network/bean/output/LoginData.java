/*
 * Login response that Gson fills from the isNewUser and token keys. The extra pair is transient,
 * so Gson leaves it out and it exists only when code sets it.
 */
package com.garroto.kedi.entity.network.bean.output;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;

/**
 * 用户登录响应
 */
public class LoginData {
    /**
     * 是否新用户
     */
    @SerializedName("isNewUser")
    private boolean newUser;
    /**
     * 认证令牌
     */
    @SerializedName("token")
    private String token;

    /**
     * Null after Gson deserialization until setPair is called.
     */
    public Pair<String, String> getPair() {
        return pair;
    }

    public String getToken() {
        return token;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public void setPair(Pair<String, String> pair) {
        this.pair = pair;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private transient Pair<String, String> pair;

    @Override
    public String toString() {
        // Labels the output "LoginResponse", then appends a newline and Object's default
        // class-name-and-hash text.
        return "LoginResponse{" +
                "isNewUser=" + newUser +
                ", token='" + token + '\'' +
                '}' + "\n" + super.toString();
    }
}
