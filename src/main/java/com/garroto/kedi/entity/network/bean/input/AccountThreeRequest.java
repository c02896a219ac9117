package com.garroto.kedi.entity.network.bean.input;

import com.google.gson.annotations.SerializedName;

/**
 * Third-party account to bind to the signed-in user.
 */
public class AccountThreeRequest {
    @SerializedName("openId")
    private String openId;
    @SerializedName("threeTag")
    private String threeTag;
    @SerializedName("threeTagName")
    private String threeTagName;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getThreeTag() {
        return threeTag;
    }

    public void setThreeTag(String threeTag) {
        this.threeTag = threeTag;
    }

    public String getThreeTagName() {
        return threeTagName;
    }

    public void setThreeTagName(String threeTagName) {
        this.threeTagName = threeTagName;
    }
}
