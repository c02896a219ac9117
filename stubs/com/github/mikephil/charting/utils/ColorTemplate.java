// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** ColorTemplate. */
public class ColorTemplate {
    public static int rgb(String hex) { return Color.parseColor(hex); }
    public static int getHoloBlue() { return Color.rgb(51, 181, 229); }
}
