package com.garroto.kedi.utils;

import c.f.a.a.e.l;

public class HeartRateViewFormatter extends l {

    @Override
    public String h(float value) {
        int xPos = (int) value;
        if (xPos % 5 == 0) {
            return String.valueOf(xPos);
        } else {
            return "";
        }
    }

}
