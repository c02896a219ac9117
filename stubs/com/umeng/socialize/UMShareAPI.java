// Stand-in for the Umeng login SDK (com.umeng.socialize, not served here): no QQ/WeChat/Weibo app
// signs the user in here, so getPlatformInfo answers with the user map handed to setPlatformUser
// for that platform (by a test or a debug hook), or with an error when none was handed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static final Map<SHARE_MEDIA, Map<String, String>> users = new EnumMap<>(SHARE_MEDIA.class);

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /** Hands the stand-in the account signed in to a platform's app (null removes it). */
    public static synchronized void setPlatformUser(SHARE_MEDIA platform, Map<String, String> user) {
        if (user == null) users.remove(platform);
        else users.put(platform, new HashMap<>(user));
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> user;
        synchronized (UMShareAPI.class) {
            user = users.get(platform);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (user == null) listener.onError(platform, 2, new IllegalStateException(platform.getName() + ": no signed-in account"));
            else listener.onComplete(platform, 2, new HashMap<>(user));
        });
    }

    /** True when the platform's app is installed on the device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg;
        switch (platform) {
            case QQ: case QZONE: pkg = "com.tencent.mobileqq"; break;
            case WEIXIN: case WEIXIN_CIRCLE: pkg = "com.tencent.mm"; break;
            case SINA: pkg = "com.sina.weibo"; break;
            case FACEBOOK: pkg = "com.facebook.katana"; break;
            default: pkg = "com.google.android.apps.plus";
        }
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The platform apps answer through the activity result; the stand-in answers directly. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
