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

    public void z2(Mode mode) { this.mode = mode; }
    public void x2(boolean b) { }
    public void w2(boolean b) { }
    public void n2(int color) { circleColor = color; }
    public void g2(float width) { lineWidth = width; }
    public void t2(float radius) { circleRadius = radius; }
    public void r2(int color) { }
    public void s2(float radius) { holeRadius = radius; }
    public void C1(boolean drawCircles) { }
    public void R(boolean b) { }
    public void f2(Drawable d) { fillDrawable = d; }
    public void d2(int alpha) { fillAlpha = alpha; }
    public void a2(boolean filled) { drawFilled = filled; }
    public void Z1(boolean b) { }
    public void L0(boolean b) { }
    public void T1(int color) { fillColor = color; }
    public void b2(float width) { lineWidth = width; }

    @Override public YAxis.AxisDependency A1() { return YAxis.AxisDependency.LEFT; }
    @Override public Entry S0(float x, float y) {
        Entry best = null;
        for (Entry e : entries) if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        return best;
    }
    @Override public int k0() { return K0(); }
    @Override public boolean G() { return drawFilled; }
    @Override public boolean u0() { return mode == Mode.STEPPED; }
    @Override public boolean t() { return false; }
    @Override public int e() { return 1; }
    @Override public float F() { return circleRadius; }
    @Override public float p0() { return holeRadius; }
    @Override public int l0(int index) { return circleColor; }
}
