package com.garroto.kedi.utils;

import com.garroto.kedi.R;
import com.garroto.kedi.common.CommonConstants;

public class DistanceUtils {

    /**
     * Unit 1 means miles. Any other value returns kilometres unchanged. For example, 10 km shows
     * as about 6.21.
     */
    public static double toDisplayDistance(double km) {
        if (getDistanceUnit() == 1) {
            return km * 0.6213712;
        }
        return km;
    }

    public static int getDistanceUnit(){
        return CommonConstants.SharedCounter.distanceUnit;
    }

    public static int getDistanceUnitRes() {
        if (getDistanceUnit() == 1) {
            return R.string.miles;
        } else {
            return R.string.km;
        }
    }

    /**
     * This is the inverse of toDisplayDistance at 1.609344 km per mile, so 6.213712 returns about
     * 10.
     */
    public static double fromDisplayDistance(double displayDistance) {
        if (getDistanceUnit() == 1) {
            return displayDistance * 1.609344;
        }
        return displayDistance;
    }

    public static int getPaceUnitRes() {
        if (getDistanceUnit() == 1) {
            return R.string.mim_mi;
        } else {
            return R.string.min_km;
        }
    }

    /**
     * Speed uses the same km-to-mile factor, e.g. 20 km/h shows as about 12.43.
     */
    public static double toDisplaySpeed(double kmPerH) {
        if (getDistanceUnit() == 1) {
            return kmPerH * 0.6213712;
        } else {
            return kmPerH;
        }
    }

    public static int getSpeedUnitRes() {
        if (getDistanceUnit() == 1) {
            return R.string.kilo_mile_hour;
        } else {
            return R.string.km_hour;
        }
    }

}
