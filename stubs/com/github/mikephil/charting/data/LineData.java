// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<ILineDataSet> {
    public LineData(List<? extends ILineDataSet> sets) { super(sets); }
}
