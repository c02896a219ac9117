package com.garroto.kedi.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.garroto.kedi.manager.Application;

/**
 * Finds and opens the vendor pages (auto-start, background, battery, security centre ...) that
 * keep the app running during a sport. A has/canOpen check is true when the phone has an activity
 * for one of the page's known components; the matching open starts it.
 */
public class SportPermissionUtil {

    private static final String[][] STARTUP = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"}};
    /** Huawei's app launch manager, shown after the two-step guide dialog. */
    private static final String[][] GUIDE = {
            {"com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"}};
    private static final String[][] LAUNCH = {
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"}};
    private static final String[][] BACKGROUND = {
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"}};
    private static final String[][] SECURITY = {
            {"com.meizu.safe", "com.meizu.safe.SecurityCenterActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"}};
    private static final String[][] BATTERY = {
            {"com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"},
            {"com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"}};
    private static final String[][] POWER = {
            {"com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"}};
    private static final String[][] PHONE = {
            {"com.iqoo.secure", "com.iqoo.secure.MainActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity"}};
    /** Huawei's battery page with "allow high power use in background". */
    private static final String[][] SPORT = {
            {"com.huawei.systemmanager", "com.huawei.systemmanager.power.ui.HwPowerManagerActivity"}};

    private static Context context() {
        return Application.getInstance();
    }

    private static Intent find(String[][] components) {
        for (String[] c : components) {
            Intent intent = new Intent().setComponent(new ComponentName(c[0], c[1]))
                    .putExtra("package_name", context().getPackageName())
                    .putExtra("packageName", context().getPackageName());
            if (resolves(intent)) {
                return intent;
            }
        }
        return null;
    }

    static boolean resolves(Intent intent) {
        return context().getPackageManager().resolveActivity(intent, 0) != null;
    }

    /** Starts the first page found, else the app's details page. */
    static void open(Intent intent) {
        if (intent == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context().getPackageName()));
        }
        context().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    // Guide dialog (Huawei: switch off automatic management, then allow every switch)
    public static boolean needsGuideDialog() {
        return OSUtils.isHuawei() && find(GUIDE) != null;
    }

    public static boolean shouldShowGuideDialog() {
        return needsGuideDialog();
    }

    public static void openGuideSetting() {
        open(find(GUIDE));
    }

    public static void openGuideSettings() {
        openGuideSetting();
    }

    // Auto-start
    public static boolean hasStartupManager() {
        return find(STARTUP) != null;
    }

    public static void openStartupManager() {
        open(find(STARTUP));
    }

    public static boolean canOpenAutoStartSettings() {
        return hasStartupManager();
    }

    public static void openAutoStartSettings() {
        openStartupManager();
    }

    // The vendor's permission page for the app (Xiaomi, Meizu)
    public static boolean usesPermissionPage() {
        return OSUtils.isXiaomi() || OSUtils.isMeizu();
    }

    public static boolean canOpenPermissionSettings() {
        return usesPermissionPage();
    }

    // Background running
    public static boolean hasBackgroundManager() {
        return find(BACKGROUND) != null;
    }

    public static void openBackgroundManager() {
        open(find(BACKGROUND));
    }

    public static boolean canOpenBackgroundSettings() {
        return hasBackgroundManager();
    }

    public static void openBackgroundSettings() {
        openBackgroundManager();
    }

    // Security centre
    public static boolean hasSecurityCenter() {
        return find(SECURITY) != null;
    }

    public static void openSecurityCenter() {
        open(find(SECURITY));
    }

    public static boolean canOpenSecuritySettings() {
        return hasSecurityCenter();
    }

    public static void openSecuritySettings() {
        openSecurityCenter();
    }

    // Battery
    public static boolean hasBatteryManager() {
        return find(BATTERY) != null;
    }

    public static void openBatteryManager() {
        open(find(BATTERY));
    }

    public static boolean canOpenBatterySettings() {
        return hasBatteryManager();
    }

    public static void openBatterySettings() {
        openBatteryManager();
    }

    // Power use (OPPO)
    public static boolean canOpenPowerSettings() {
        return find(POWER) != null;
    }

    public static void openPowerSettings() {
        open(find(POWER));
    }

    // Boot start (older Huawei)
    public static boolean canOpenLaunchSettings() {
        return find(LAUNCH) != null;
    }

    public static void openLaunchSettings() {
        open(find(LAUNCH));
    }

    // Vendors whose guide is the app's own details page (Samsung: app info > battery)
    public static boolean canOpenAppDetailSettings() {
        return OSUtils.isSamsung();
    }

    // Pages of makers with their own settings screens (Sony, LG, Letv)
    public static boolean usesVendorSettings() {
        return PermissionPageManager.vendorSettings() != null;
    }

    // Phone manager (vivo i管家, Huawei 手机管家)
    public static boolean hasPhoneManager() {
        return find(PHONE) != null;
    }

    public static void openPhoneManager() {
        open(find(PHONE));
    }

    // The system list of apps
    public static boolean hasAppManager() {
        return resolves(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
    }

    public static void openAppManager() {
        open(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
    }

    // High power use in background (Huawei), else the battery page
    public static void openSportSetting() {
        Intent intent = find(SPORT);
        open(intent != null ? intent : find(BATTERY));
    }
}
