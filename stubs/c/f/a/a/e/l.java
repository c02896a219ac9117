// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package c.f.a.a.e;

import com.github.mikephil.charting.components.a_2;

/** ValueFormatter. */
public class l {
    public String h(float value) { return String.valueOf(value); }
    public String c(float value, a_2 axis) { return h(value); }
}
