package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options (not served here): whether GPS is used, the
 * coordinate type named (fixes are passed on unconverted) and the interval between fixes in ms.
 */
public class LocationClientOption {
    boolean openGps;
    String coorType;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
