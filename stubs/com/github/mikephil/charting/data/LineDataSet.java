// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }
    public Mode mode = Mode.LINEAR;
    public float lineWidth = 1f, circleRadius = 4f, holeRadius = 2f;
    public int circleColor = 0xff8ceaff, fillColor = 0xff8ceaff, fillAlpha = 85;
    public boolean drawFilled;
    public Drawable fillDrawable;

    public LineDataSet(List<Entry> entries, String label) { super(entries, label); }

    public void setMode(Mode mode) { this.mode = mode; }
    public void x2(boolean b) { }
    public void w2(boolean b) { }
    public void setCircleColor(int color) { circleColor = color; }
    public void setLineWidth(float width) { lineWidth = width; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public void setCircleHoleColor(int color) { }
    public void setCircleHoleRadius(float radius) { holeRadius = radius; }
    public void setDrawCircles(boolean drawCircles) { }
    public void R(boolean b) { }
    public void setFillDrawable(Drawable d) { fillDrawable = d; }
    public void setFillAlpha(int alpha) { fillAlpha = alpha; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public void Z1(boolean b) { }
    public void L0(boolean b) { }
    public void setFillColor(int color) { fillColor = color; }
    public void b2(float width) { lineWidth = width; }

    @Override public YAxis.AxisDependency getAxisDependency() { return YAxis.AxisDependency.LEFT; }
    @Override public Entry getEntryForXValue(float x, float y) {
        Entry best = null;
        for (Entry e : entries) if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        return best;
    }
    @Override public int getHighLightColor() { return getColor(); }
    @Override public boolean isDrawFilledEnabled() { return drawFilled; }
    @Override public boolean isDrawSteppedEnabled() { return mode == Mode.STEPPED; }
    @Override public boolean isDashedLineEnabled() { return false; }
    @Override public int getCircleColorCount() { return 1; }
    @Override public float getCircleRadius() { return circleRadius; }
    @Override public float getCircleHoleRadius() { return holeRadius; }
    @Override public int getCircleColor(int index) { return circleColor; }
}
