// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** ChartData. */
public class ChartData<T> {
    public final List<T> sets;
    public boolean drawValues = true;
    public ValueFormatter formatter = new ValueFormatter();
    public float valueTextSize = 10f;
    public int valueTextColor = 0xff000000;

    public ChartData(List<? extends T> sets) { this.sets = new ArrayList<>(sets); }

    public T getDataSetByIndex(int index) { return sets.get(index); }
    public void setDrawValues(boolean draw) { drawValues = draw; }
    public void setValueFormatter(ValueFormatter f) { formatter = f; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setValueTextColor(int color) { valueTextColor = color; }
}
