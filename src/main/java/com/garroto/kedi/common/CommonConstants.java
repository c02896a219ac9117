package com.garroto.kedi.common;

public final class CommonConstants {

    public static final class SharedCounter {
        /**
         * 0 kilometres, 1 miles.
         */
        public static int distanceUnit = 0;
    }
}
