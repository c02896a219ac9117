package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's own-position display mode (not served here); FOLLOWING keeps the camera on the position. */
public class MyLocationConfiguration {
    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }

    public enum LocationMode {
        NORMAL,
        FOLLOWING,
        COMPASS
    }
}
