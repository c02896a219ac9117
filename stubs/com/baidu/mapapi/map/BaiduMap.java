package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's map controller (not served here). It keeps the camera
 * (target, zoom, overlook), map type, padding, own-position data and the overlays it is given,
 * and has its MapView redraw them plainly. snapshot hands back the drawn view as a Bitmap.
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    final List<Overlay> overlays = new ArrayList<>();
    int mapType = MAP_TYPE_NORMAL;
    LatLng target;
    float zoom = 12f;
    float overlook;
    int paddingLeft, paddingTop, paddingRight, paddingBottom;
    boolean myLocationEnabled;
    boolean compassEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    private OnMapLoadedCallback onMapLoadedCallback;

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
        view.postInvalidate();
    }

    public void setCompassEnable(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.postInvalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (data != null && myLocationConfiguration != null
                && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            target = new LatLng(data.latitude, data.longitude);
        }
        view.postInvalidate();
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
        view.postInvalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        if (update.status != null) {
            if (update.status.target != null) target = update.status.target;
            if (!Float.isNaN(update.status.zoom)) zoom = update.status.zoom;
            if (!Float.isNaN(update.status.overlook)) overlook = update.status.overlook;
        } else if (update.bounds != null) {
            LatLng ne = update.bounds.northeast, sw = update.bounds.southwest;
            target = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
            if (update.width > 0 && update.height > 0) {
                double dx = Math.abs(MapView.mercatorX(ne.longitude) - MapView.mercatorX(sw.longitude));
                double dy = Math.abs(MapView.mercatorY(ne.latitude) - MapView.mercatorY(sw.latitude));
                double zx = dx > 0 ? log2(update.width / (256 * dx)) : 21;
                double zy = dy > 0 ? log2(update.height / (256 * dy)) : 21;
                zoom = (float) Math.max(3, Math.min(21, Math.min(zx, zy)));
            }
        }
        view.postInvalidate();
    }

    /** The stand-in does not animate: the camera moves at once. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = new Overlay(this, options);
        overlays.add(overlay);
        view.postInvalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.postInvalidate();
    }

    public void snapshot(SnapshotReadyCallback callback) {
        callback.onSnapshotReady(view.drawToBitmap());
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (callback != null && view.getWidth() > 0) view.post(this::notifyLoaded);
    }

    void notifyLoaded() {
        OnMapLoadedCallback callback = onMapLoadedCallback;
        onMapLoadedCallback = null;
        if (callback != null) callback.onMapLoaded();
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
