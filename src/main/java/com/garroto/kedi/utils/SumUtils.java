package com.garroto.kedi.utils;

/**
 * Formatting for the statistics lists.
 */
public class SumUtils {

    /**
     * The date part of a list item's finish time: "12/16 20:30" gives "12/16".
     */
    public static String formatDate(String finishTime) {
        if (finishTime == null) return "";
        int space = finishTime.indexOf(' ');
        return space < 0 ? finishTime : finishTime.substring(0, space);
    }
}
