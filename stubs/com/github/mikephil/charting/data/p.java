// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.data;

import c.f.a.a.g.b.i;

import java.util.Collections;

/** PieData. */
public class p extends k<i> {
    public p(i set) { super(Collections.singletonList(set)); }
}
