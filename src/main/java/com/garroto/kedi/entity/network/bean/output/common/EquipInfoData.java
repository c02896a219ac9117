/*
 * Equipment description filled by Gson: an id, brand, comment, commercial name, console, sign,
 * firmware number, product, and min and max limits for speed, incline and resistance. The numeric
 * fields other than id are boxed Integers so that a missing JSON key leaves them null. Their
 * getters return int, which unboxes the value, and each has int and Integer setter overloads. id
 * is a package-private int that defaults to 0.
 */
package com.garroto.kedi.entity.network.bean.output.common;

import com.google.gson.annotations.SerializedName;

/**
 * 设备信息
 */
public class EquipInfoData {
    /**
     * id
     */
    @SerializedName("id")
    int id;
    /**
     * 品牌名称
     */
    @SerializedName("brandName")
    private String brandName;
    /**
     * 备注
     */
    @SerializedName("comment")
    private String comment;
    /**
     * 商用名称
     */
    @SerializedName("commercialName")
    private String commercialName;

    /**
     * 设备控制台
     */
    @SerializedName("console")
    private String console;
    /**
     * The numeric fields below are boxed, so a key absent from the JSON leaves them null instead
     * of 0.
     */
    @SerializedName("equipSign")
    private String equipSign;
    @SerializedName("firmware")
    private Integer firmware;
    @SerializedName("maxIncline")
    private Integer maxIncline;
    @SerializedName("maxResistance")
    private Integer maxResistance;
    @SerializedName("maxSpeed")
    private Integer maxSpeed;
    @SerializedName("minIncline")
    private Integer minIncline;
    @SerializedName("minResistance")
    private Integer minResistance;
    @SerializedName("minSpeed")
    private Integer minSpeed;
    @SerializedName("product")
    private String product;

    /**
     * The int overload boxes the value, so the field is never null after this call.
     */
    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     * Accepts null, which clears the value. A literal null argument resolves to this overload, not
     * the int one.
     */
    public void setMaxSpeed(Integer maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setMinIncline(int minIncline) {
        this.minIncline = minIncline;
    }

    public void setMinIncline(Integer minIncline) {
        this.minIncline = minIncline;
    }

    public void setMinResistance(int minResistance) {
        this.minResistance = minResistance;
    }

    public void setMinResistance(Integer minResistance) {
        this.minResistance = minResistance;
    }

    public void setMinSpeed(int minSpeed) {
        this.minSpeed = minSpeed;
    }

    public void setMinSpeed(Integer minSpeed) {
        this.minSpeed = minSpeed;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getComment() {
        return comment;
    }

    public String getCommercialName() {
        return commercialName;
    }

    public String getConsole() {
        return console;
    }

    public String getEquipSign() {
        return equipSign;
    }

    /**
     * Unboxes the Integer, so it throws NullPointerException if firmware was never set or was
     * missing from the JSON. The same holds for the min and max getters.
     */
    public int getFirmware() {
        return firmware;
    }

    /**
     * id is a primitive int, so this returns 0 when the key was absent instead of throwing.
     */
    public int getId() {
        return id;
    }

    /**
     * Call only once maxIncline has a value, because unboxing a null throws.
     */
    public int getMaxIncline() {
        return maxIncline;
    }

    public int getMaxResistance() {
        return maxResistance;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public int getMinIncline() {
        return minIncline;
    }

    public int getMinResistance() {
        return minResistance;
    }

    public int getMinSpeed() {
        return minSpeed;
    }

    public String getProduct() {
        return product;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommercialName(String commercialName) {
        this.commercialName = commercialName;
    }

    public void setConsole(String console) {
        this.console = console;
    }

    public void setEquipSign(String equipSign) {
        this.equipSign = equipSign;
    }

    /**
     * The int and Integer overloads store into the same boxed field, and only the Integer form can
     * store null.
     */
    public void setFirmware(int firmware) {
        this.firmware = firmware;
    }

    public void setFirmware(Integer firmware) {
        this.firmware = firmware;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxIncline(int maxIncline) {
        this.maxIncline = maxIncline;
    }

    public void setMaxIncline(Integer maxIncline) {
        this.maxIncline = maxIncline;
    }

    public void setMaxResistance(int maxResistance) {
        this.maxResistance = maxResistance;
    }

    public void setMaxResistance(Integer maxResistance) {
        this.maxResistance = maxResistance;
    }
}
