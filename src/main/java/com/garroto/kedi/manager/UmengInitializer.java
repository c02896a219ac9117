package com.garroto.kedi.manager;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

/**
 * Starts Umeng statistics; the app key and channel come from the manifest meta-data
 * UMENG_APPKEY / UMENG_CHANNEL.
 */
public final class UmengInitializer {

    private UmengInitializer() {
    }

    public static void initUmeng(Context context) {
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
