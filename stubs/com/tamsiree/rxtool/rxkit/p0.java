// Stand-in for rxtool's RxTool (com.tamsiree:rxtool is not served here): init(Context) keeps the
// application context for the other rxkit stand-ins.
package com.tamsiree.rxtool.rxkit;

import android.content.Context;

public final class p0 {
    static Context context;

    public static void n(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
