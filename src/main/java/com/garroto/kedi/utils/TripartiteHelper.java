package com.garroto.kedi.utils;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * QQ / WeChat / Weibo sign-in through the Umeng login SDK.
 */
public class TripartiteHelper {

    public interface LoginDataObserver {
        void onLoginDataObtained(SHARE_MEDIA platform, Map<String, String> data);
    }

    /**
     * Asks the platform for the user's info; the observer gets it while owner is not destroyed.
     */
    public static void login(@NonNull SHARE_MEDIA platform, @NonNull Activity activity,
                             @NonNull LoginDataObserver observer, @NonNull LifecycleOwner owner) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA p) {
            }

            @Override
            public void onComplete(SHARE_MEDIA p, int action, Map<String, String> data) {
                if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    observer.onLoginDataObtained(p, data);
                }
            }

            @Override
            public void onError(SHARE_MEDIA p, int action, Throwable t) {
                LogUtils.error("third-party login failed: " + t);
            }

            @Override
            public void onCancel(SHARE_MEDIA p, int action) {
            }
        });
    }

    public static boolean isInstalled(@NonNull Activity activity, SHARE_MEDIA platform) {
        return UMShareAPI.get(activity).isInstall(activity, platform);
    }

    public static String getPlatformName(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
            case QZONE:
                return "QQ";
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "WeChat";
            case SINA:
                return "Weibo";
            case FACEBOOK:
                return "Facebook";
            default:
                return "Google+";
        }
    }
}
