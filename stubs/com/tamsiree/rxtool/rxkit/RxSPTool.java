// Stand-in for rxtool's RxSPTool (not served here): putString into the app's shared preferences.
package com.tamsiree.rxtool.rxkit;

import android.content.Context;

public final class RxSPTool {
    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("rxtool", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
