// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    public final RectF content = new RectF();

    public RectF getContentRect() { return content; }
    public boolean isInBoundsRight(float x) { return content.right + 1 >= x; }
    public boolean isInBoundsLeft(float x) { return content.left - 1 <= x; }
    public boolean isInBoundsTop(float y) { return content.top - 1 <= y; }
    public boolean isInBoundsBottom(float y) { return content.bottom + 1 >= y; }
}
