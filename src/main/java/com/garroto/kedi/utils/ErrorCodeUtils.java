package com.garroto.kedi.utils;

import androidx.annotation.StringRes;

import com.garroto.kedi.R;

public class ErrorCodeUtils {

    @StringRes
    public static int getErrorMessageRes(int errorCode) {
        switch (errorCode) {
            case 101:
                return R.string.unbind_tripartite_account;
            case 105:
                return -1;
            default:
                return 0;
        }
    }

}
