// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.utils;

/** MPPointF. */
public class g_2 {
    public float x, y;

    public g_2(float x, float y) { this.x = x; this.y = y; }
}
