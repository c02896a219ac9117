package com.garroto.kedi.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;


/**
 * Opens the app's permission pages (the vendor's own where there is one, else the system's app
 * details) and gives the steps that lead there, for the permission list and the hint texts.
 */
public class PermissionPageManager {

    private static final String APP = "科笛希奥";

    private static final String[][] VENDOR = {
            {"com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"},
            {"com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps"}};

    /** The vendor's permission editor for this app (Xiaomi, Meizu), or the app details page. */
    public static void openPermissionPage(Activity activity) {
        String pkg = activity.getPackageName();
        Intent intent = null;
        if (OSUtils.isXiaomi()) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR").putExtra("extra_pkgname", pkg);
        } else if (OSUtils.isMeizu()) {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC").putExtra("packageName", pkg);
        }
        if (intent != null && SportPermissionUtil.resolves(intent)) {
            SportPermissionUtil.open(intent);
        } else {
            openAppDetailSettings(activity);
        }
    }

    public static void openPermissionSettings(Activity activity) {
        openPermissionPage(activity);
    }

    public static void openAppDetailSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName())));
    }

    static Intent vendorSettings() {
        for (String[] c : VENDOR) {
            Intent intent = new Intent().setComponent(new ComponentName(c[0], c[1]));
            if (SportPermissionUtil.resolves(intent)) {
                return intent;
            }
        }
        return null;
    }

    public static void openVendorSettings(Activity activity) {
        Intent intent = vendorSettings();
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            openAppDetailSettings(activity);
        }
    }

    /** Steps to allow auto-start and background running. */
    public static String[] getBackgroundSettingsPage() {
        if (OSUtils.isHuawei()) {
            return new String[]{"手机管家", "应用启动管理", APP, "手动管理", "允许后台活动"};
        } else if (OSUtils.isXiaomi()) {
            return new String[]{"设置", "应用设置", APP, "自启动", "省电策略", "无限制"};
        } else if (OSUtils.isOppo()) {
            return new String[]{"设置", "电池", APP, "允许后台运行"};
        } else if (OSUtils.isVivo()) {
            return new String[]{"i管家", "应用管理", "自启动", APP, "允许"};
        }
        return new String[]{"设置", "应用", APP, "电池", "允许后台运行"};
    }

    /** Steps to allow the location all the time. */
    public static String[] getLocationPermissionsPage() {
        if (OSUtils.isHuawei()) {
            return new String[]{"设置", "应用", "应用管理", APP, "权限", "位置信息", "始终允许"};
        }
        return new String[]{"设置", "应用", APP, "权限", "位置信息", "始终允许"};
    }

    /** Steps to allow high power use in background (Huawei). */
    public static String[] getHighBatteryPage() {
        return new String[]{"设置", "电池", "耗电排行", APP, "允许后台高耗电"};
    }

    private static String steps(String[] page) {
        return "\n\n请如下操作：" + String.join(" > ", page);
    }

    public static String getLocationPermissionHint(Context context) {
        return steps(getLocationPermissionsPage());
    }

    public static String getBackgroundPermissionHint() {
        return "为避免运动记录异常、距离不准确、轨迹点漂移等问题，需要你为\"" + APP + "\"开启自启动和后台运行权限"
                + steps(getBackgroundSettingsPage());
    }

    public static String getPermissionTips() {
        return "为正常使用相机和存储，需要你为\"" + APP + "\"开启相应权限" + steps(new String[]{"设置", "应用", APP, "权限", "允许"});
    }
}
