// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** AxisBase. */
public class AxisBase extends ComponentBase {
    public boolean drawGrid = true, drawAxisLine = true, customMin;
    public int axisLineColor = 0xff888888, labelCount = 6;
    public float min, max = 1, granularity;
    public ValueFormatter formatter = new ValueFormatter() {
        @Override
        public String getFormattedValue(float value) { return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value); }
    };

    public void setDrawGridLines(boolean b) { drawGrid = b; }
    public void setDrawAxisLine(boolean b) { drawAxisLine = b; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public void n0(boolean b) { }
    public void setGranularity(float g) { granularity = g; }
    public void setLabelCount(int count, boolean force) { labelCount = Math.max(2, count); }
    public void setValueFormatter(ValueFormatter f) { formatter = f; }
    public void setAxisMinimum(float min) { this.min = min; customMin = true; }
    public float getAxisMaximum() { return max; }
    public float getAxisMinimum() { return min; }
}
