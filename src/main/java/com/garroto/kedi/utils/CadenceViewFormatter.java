package com.garroto.kedi.utils;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class CadenceViewFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        // Only multiples of five get a label. The value truncates first, so 4.9 gives "" and 5.7
        // gives "5".
        int xPos = (int) value;
        if (xPos % 5 == 0) {
            return String.valueOf(xPos);
        } else {
            return "";
        }
    }

}
