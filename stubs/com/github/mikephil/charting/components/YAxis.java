// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }
    public enum AxisDependency { LEFT, RIGHT }
    public int zeroLineColor;

    public void setDrawZeroLine(boolean drawZeroLine) { }
    public void setZeroLineColor(int color) { zeroLineColor = color; }
    public void setPosition(YAxisLabelPosition p) { }
    public void setInverted(boolean inverted) { }
}
