// Stand-in for rxtool's RxTool (com.tamsiree:rxtool is not served here): init(Context) keeps the
// application context for the other rxkit stand-ins.
package com.tamsiree.rxtool.rxkit;

import android.content.Context;

public final class RxTool {
    static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
