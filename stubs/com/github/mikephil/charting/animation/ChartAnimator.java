// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public float getPhaseY() { return 1f; }
}
