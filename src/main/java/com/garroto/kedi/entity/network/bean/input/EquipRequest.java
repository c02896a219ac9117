package com.garroto.kedi.entity.network.bean.input;

import com.google.gson.annotations.SerializedName;

/**
 * A machine to add to the equipment list.
 */
public class EquipRequest {
    @SerializedName("equipName")
    private String equipName;
    @SerializedName("equipType")
    private Integer equipType;

    public String getEquipName() {
        return equipName;
    }

    public void setEquipName(String equipName) {
        this.equipName = equipName;
    }

    public Integer getEquipType() {
        return equipType;
    }

    public void setEquipType(Integer equipType) {
        this.equipType = equipType;
    }
}
