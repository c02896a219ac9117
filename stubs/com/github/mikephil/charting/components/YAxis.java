// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.components;

public class YAxis extends a_2 {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }
    public enum AxisDependency { LEFT, RIGHT }
    public int zeroLineColor;

    public void q0(boolean drawZeroLine) { }
    public void r0(int color) { zeroLineColor = color; }
    public void X0(YAxisLabelPosition p) { }
    public void S0(boolean inverted) { }
}
