package com.garroto.kedi.ui.widget.viewgroup.inputcode;

import android.view.View;

/**
 * Told of each change of an InputCodeView's code and when all its boxes are filled.
 */
public interface OnCodeFinishListener {
    void onCodeChanged(View inputCodeView, String code);

    void onCodeFinish(View inputCodeView, String code);
}
