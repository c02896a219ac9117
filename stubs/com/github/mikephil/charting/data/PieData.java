// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.Collections;

/** PieData. */
public class PieData extends ChartData<IPieDataSet> {
    public PieData(IPieDataSet set) { super(Collections.singletonList(set)); }
}
