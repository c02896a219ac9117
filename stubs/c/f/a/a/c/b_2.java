// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package c.f.a.a.c;

/** Easing (no animation in the stand-in). */
public class b_2 {
    public static final b_2 e = new b_2();
}
