package com.garroto.kedi.utils;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class HeartRateViewFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        int xPos = (int) value;
        if (xPos % 5 == 0) {
            return String.valueOf(xPos);
        } else {
            return "";
        }
    }

}
