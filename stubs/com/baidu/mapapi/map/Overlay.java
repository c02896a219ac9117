package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's overlay (not served here): one added marker or line, removable. */
public class Overlay {
    final OverlayOptions options;
    private final BaiduMap map;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
