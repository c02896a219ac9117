// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.utils;

/** MPPointF. */
public class MPPointF {
    public float x, y;

    public MPPointF(float x, float y) { this.x = x; this.y = y; }
}
