// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.formatter;

/** PercentFormatter. */
public class PercentFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) { return String.format("%.1f %%", value); }
}
