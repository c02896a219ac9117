// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.animation;

/** Easing (no animation in the stand-in). */
public class Easing {
    public static final Easing EaseInOutQuad = new Easing();
}
