// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.components;

public class ComponentBase {
    public boolean enabled = true;
    public int textColor = 0xff000000;
    public float textSize = 10f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setTextColor(int color) { textColor = color; }
    public void setTextSize(float size) { textSize = size; }
}
