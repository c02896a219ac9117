package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

/** Stand-in for the Baidu map SDK's camera change factory (not served here). */
public final class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status, null, 0, 0);
    }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
        return new MapStatusUpdate(null, bounds, width, height);
    }
}
