package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's map view (not served here). No tiles are fetched: it draws a
 * plain background (lighter for the normal map, darker for satellite), every polyline and marker
 * overlay, and the own position as a blue dot, placed by a Web-Mercator projection around the
 * camera target at the camera zoom. Lifecycle calls and the custom style are only recorded.
 */
public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String customStylePath;
    private boolean customStyleEnabled;
    private boolean zoomControlsShown = true;
    private boolean paused;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        destroyed = true;
        map.overlays.clear();
    }

    public void setMapCustomStylePath(String path) {
        customStylePath = path;
    }

    public void setMapCustomStyleEnable(boolean enabled) {
        customStyleEnabled = enabled;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) post(map::notifyLoaded);
    }

    Bitmap drawToBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private float[] project(LatLng point, LatLng center, double scale) {
        float cx = (map.paddingLeft + getWidth() - map.paddingRight) / 2f;
        float cy = (map.paddingTop + getHeight() - map.paddingBottom) / 2f;
        return new float[]{
                (float) (cx + (mercatorX(point.longitude) - mercatorX(center.longitude)) * scale),
                (float) (cy + (mercatorY(point.latitude) - mercatorY(center.latitude)) * scale)};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(map.mapType == BaiduMap.MAP_TYPE_SATELLITE ? 0xff35513f : 0xffe9efe6);
        LatLng center = map.target;
        if (center == null && map.myLocationData != null) {
            center = new LatLng(map.myLocationData.latitude, map.myLocationData.longitude);
        }
        if (center == null) {
            for (Overlay overlay : map.overlays) {
                if (overlay.options instanceof MarkerOptions) center = ((MarkerOptions) overlay.options).position;
                else if (overlay.options instanceof PolylineOptions && !((PolylineOptions) overlay.options).points.isEmpty())
                    center = ((PolylineOptions) overlay.options).points.get(0);
                if (center != null) break;
            }
        }
        if (center == null) return;
        double scale = 256 * Math.pow(2, map.zoom);
        for (Overlay overlay : map.overlays) {
            if (!(overlay.options instanceof PolylineOptions)) continue;
            PolylineOptions line = (PolylineOptions) overlay.options;
            if (line.points.size() < 2) continue;
            Path path = new Path();
            for (int i = 0; i < line.points.size(); i++) {
                float[] p = project(line.points.get(i), center, scale);
                if (i == 0) path.moveTo(p[0], p[1]);
                else path.lineTo(p[0], p[1]);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.width);
            paint.setColor(line.color);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Overlay overlay : map.overlays) {
            if (!(overlay.options instanceof MarkerOptions)) continue;
            MarkerOptions marker = (MarkerOptions) overlay.options;
            if (marker.position == null) continue;
            float[] p = project(marker.position, center, scale);
            Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(getResources());
            if (icon != null) {
                canvas.drawBitmap(icon, p[0] - icon.getWidth() / 2f, p[1] - icon.getHeight(), paint);
            } else {
                paint.setColor(0xffe53935);
                canvas.drawCircle(p[0], p[1], 10, paint);
            }
        }
        if (map.myLocationEnabled && map.myLocationData != null) {
            float[] p = project(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude), center, scale);
            paint.setColor(0xff1e88e5);
            canvas.drawCircle(p[0], p[1], 12, paint);
        }
    }
}
