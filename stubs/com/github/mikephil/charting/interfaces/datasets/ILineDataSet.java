// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    YAxis.AxisDependency getAxisDependency();
    Entry getEntryForXValue(float x, float y);
    int getHighLightColor();
    Entry getEntryForIndex(int index);
    boolean isDrawFilledEnabled();
    int getColor();
    boolean isDrawSteppedEnabled();
    int getEntryCount();
    boolean isDashedLineEnabled();
    List<Integer> getColors();
    int getColor(int index);
    int getCircleColorCount();
    float getCircleRadius();
    float getCircleHoleRadius();
    int getCircleColor(int index);
}
