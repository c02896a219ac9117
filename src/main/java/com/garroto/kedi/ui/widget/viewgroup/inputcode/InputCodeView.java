package com.garroto.kedi.ui.widget.viewgroup.inputcode;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * A row of four one-digit boxes for a verify code; focus moves on as digits are typed and back on
 * delete.
 */
public class InputCodeView extends LinearLayout {
    public interface OnCodeFinishListener extends com.garroto.kedi.ui.widget.viewgroup.inputcode.OnCodeFinishListener {
    }

    private static final int BOXES = 4;
    private com.garroto.kedi.ui.widget.viewgroup.inputcode.OnCodeFinishListener listener;

    public InputCodeView(Context context) {
        this(context, null);
    }

    public InputCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOXES; i++) {
            final int index = i;
            AppCompatEditText box = new AppCompatEditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1 && index < BOXES - 1) getChildAt(index + 1).requestFocus();
                    String code = getCode();
                    if (listener != null) {
                        listener.onCodeChanged(InputCodeView.this, code);
                        if (code.length() == BOXES) listener.onCodeFinish(InputCodeView.this, code);
                    }
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && box.length() == 0 && index > 0) {
                    getChildAt(index - 1).requestFocus();
                }
                return false;
            });
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnCodeFinishListener(com.garroto.kedi.ui.widget.viewgroup.inputcode.OnCodeFinishListener listener) {
        this.listener = listener;
    }

    public String getCode() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            Editable e = ((AppCompatEditText) getChildAt(i)).getText();
            if (e != null) sb.append(e);
        }
        return sb.toString();
    }
}
