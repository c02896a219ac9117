// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    YAxis.AxisDependency A1();
    Entry S0(float x, float y);
    int k0();
    Entry e1(int index);
    boolean G();
    int K0();
    boolean u0();
    int D1();
    boolean t();
    List<Integer> s1();
    int g1(int index);
    int e();
    float F();
    float p0();
    int l0(int index);
}
