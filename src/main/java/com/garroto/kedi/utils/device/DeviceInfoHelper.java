/*
 * Static lookups that map a device kind code to a display name or drawable id, a battery
 * percentage to one of the battery drawables, and a page position to a home-bottom or guide image.
 * The methods share no state and do not call each other. Any input not listed in a switch falls
 * back to a default: an empty string, 0, or the first image.
 */
package com.garroto.kedi.utils.device;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garroto.kedi.R;
import com.garroto.kedi.entity.device.DeviceInfo;

public class DeviceInfoHelper {

    /**
     * Kind 1 has icons in the icon methods but no case here, so kind 1 and any other unlisted kind
     * return the empty string that name starts with.
     */
    public static String getMachineName(@NonNull Context context, @DeviceInfo.DeviceKind int kind) {

        String name = "";
        switch (kind) {

            case 2:
                //  跑步机
                name = context.getString(R.string.treadmill_machine);
                break;

            case 3:
                //  椭圆机
                name = context.getString(R.string.elliptical_machine);
                break;

            case 5:
                name = context.getString(R.string.bike_machine);
                break;

            case 4:
                name = context.getString(R.string.rower_machine);
                break;
        }
        return name;
    }

    /**
     * Same kind-to-string mapping as getMachineName, but a caller-supplied name wins whenever it
     * is non-null, even if it is an empty string; only null falls through to the switch.
     */
    public static String resolveMachineName(@DeviceInfo.DeviceKind int kind, @NonNull Context context, @Nullable String name) {

        if (name != null) {
            return name;
        }

        switch (kind) {

            case 2:
                //  跑步机
                name = context.getString(R.string.treadmill_machine);
                break;

            case 3:
                //  椭圆机
                name = context.getString(R.string.elliptical_machine);
                break;

            case 5:
                name = context.getString(R.string.bike_machine);
                break;

            case 4:
                name = context.getString(R.string.rower_machine);
                break;

            default:
                name = "";
                break;
        }
        return name;
    }

    @DrawableRes
    public static int getDeviceIcon(@DeviceInfo.DeviceKind int kind) {

        // 0 is what Android treats as "no resource", so an unlisted kind gives a value that cannot
        // be used as a drawable; callers should check for it before loading an image.
        int icon = 0;
        switch (kind) {

            case 2:
                //  跑步机
                icon = R.drawable.ic_treadmill_gray;
                break;

            case 3:
                //  椭圆机
                icon = R.drawable.ic_elliptical_gray;
                break;

            case 5:
                icon = R.drawable.ic_bike_gray;
                break;

            case 4:
                icon = R.drawable.ic_rower_gray;
                break;

            // Unlike the name methods, kind 1 is handled here and gets the outdoor drawable.
            case 1:
                icon = R.drawable.ic_outdoor_gray;
                break;

        }
        return icon;
    }

    @DrawableRes
    public static int getDeviceIconWhite(@DeviceInfo.DeviceKind int kind) {

        // Mirrors getDeviceIcon case for case, with the white drawables; keep the two switches in
        // step when adding a kind.
        int icon = 0;
        switch (kind) {

            case 2:
                //  跑步机
                icon = R.drawable.ic_treadmill_white;
                break;

            case 3:
                //  椭圆机
                icon = R.drawable.ic_elliptical_white;
                break;

            case 5:
                icon = R.drawable.ic_bike_white;
                break;

            case 4:
                icon = R.drawable.ic_rower_white;
                break;

            case 1:
                icon = R.drawable.ic_outdoor_white;
                break;

        }
        return icon;
    }

    @DrawableRes
    public static int getBatteryIcon(int battery) {
        // Each range is closed at the top. ic_battery_0 survives only for values above 100, and
        // anything at or below 20, including negatives, gets ic_battery_2. Example: 55 fails the
        // 20 and 40 tests, passes the 60 test, and returns ic_battery_6.
        int icon = R.drawable.ic_battery_0;
        if (battery <= 20) {
            icon = R.drawable.ic_battery_2;
        } else if (battery <= 40) {
            icon = R.drawable.ic_battery_4;
        } else if (battery <= 60) {
            icon = R.drawable.ic_battery_6;
        } else if (battery <= 80) {
            icon = R.drawable.ic_battery_8;
        } else if (battery <= 100) {
            icon = R.drawable.ic_battery_10;
        }
        return icon;
    }

    @DrawableRes
    public static int getHomeBottomIcon(int position) {
        // Positions 0 and 1 both keep home_bottom_1, so from 2 to 7 the image number equals the
        // position. Any position outside 0..7 also returns home_bottom_1.
        int icon = R.drawable.home_bottom_1;
        switch (position) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                icon = R.drawable.home_bottom_2;
                break;
            case 3:
                icon = R.drawable.home_bottom_3;
                break;
            case 4:
                icon = R.drawable.home_bottom_4;
                break;
            case 5:
                icon = R.drawable.home_bottom_5;
                break;
            case 6:
                icon = R.drawable.home_bottom_6;
                break;
            case 7:
                icon = R.drawable.home_bottom_7;
                break;
        }
        return icon;
    }

    @DrawableRes
    public static int getGuideIcon(int position) {
        // The initial value and case 0 are the same, so position 0 and any unlisted position both
        // give guide_1.
        int resId = R.drawable.guide_1;
        switch (position) {
            case 0:
                resId = R.drawable.guide_1;
                break;
            case 1:
                resId = R.drawable.guide_2;
                break;
            case 2:
                resId = R.drawable.guide_3;
                break;
        }

        return resId;
    }

}
