// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package c.f.a.a.g.b;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public interface f_2 extends ILineDataSet { }
