package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's gesture switches (not served here): they are recorded; the stand-in map takes no gestures. */
public class UiSettings {
    boolean allGesturesEnabled = true;
    boolean zoomGesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
        zoomGesturesEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }
}
