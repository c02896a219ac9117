// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package c.f.a.a.g.b;

public interface e_2 { }
