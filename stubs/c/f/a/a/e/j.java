// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package c.f.a.a.e;

/** PercentFormatter. */
public class j extends l {
    @Override
    public String h(float value) { return String.format("%.1f %%", value); }
}
