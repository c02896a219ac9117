// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.data;

import c.f.a.a.g.b.f_2;

import java.util.List;

/** LineData under its obfuscated name. */
public class m extends LineData {
    public m(List<f_2> sets) { super(sets); }
}
