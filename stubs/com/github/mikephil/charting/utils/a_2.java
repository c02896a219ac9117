// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** ColorTemplate. */
public class a_2 {
    public static int e(String hex) { return Color.parseColor(hex); }
    public static int d() { return Color.rgb(51, 181, 229); }
}
