package com.garroto.kedi.ui.widget.timerPicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.Calendar;

/**
 * Collects the options of a year / month / day picker and builds a CustomTimePickerView.
 */
public class CustomTimePickerBuilder {

    final Context context;
    final CustomTimePickerView.OnTimeSelectListener timeSelectListener;
    View.OnClickListener submitClickListener;
    String submitText = "OK";
    String cancelText = "Cancel";
    String titleText = "";
    int buttonTextSize = 14;
    int titleSize = 16;
    int contentTextSize = 18;
    int titleColor = Color.BLACK;
    int submitColor = Color.WHITE;
    int cancelColor = Color.WHITE;
    int titleBgColor = Color.DKGRAY;
    int bgColor = Color.WHITE;
    int textColorCenter = Color.BLACK;
    int textColorOut = Color.GRAY;
    int dividerColor = Color.LTGRAY;
    int backgroundRes;
    int itemVisibleCount = 5;
    float lineSpacingMultiplier = 1.6f;
    boolean cyclic;
    String[] labels = {"", "", "", "", "", ""};
    Calendar startDate;
    Calendar endDate;
    Calendar date;

    public CustomTimePickerBuilder(Context context, CustomTimePickerView.OnTimeSelectListener listener) {
        this.context = context;
        this.timeSelectListener = listener;
    }

    public CustomTimePickerBuilder setOnSubmitClickListener(View.OnClickListener listener) {
        submitClickListener = listener;
        return this;
    }

    public CustomTimePickerBuilder setSubmitText(String text) {
        submitText = text;
        return this;
    }

    public CustomTimePickerBuilder setCancelText(String text) {
        cancelText = text;
        return this;
    }

    public CustomTimePickerBuilder setButtonTextSize(int size) {
        buttonTextSize = size;
        return this;
    }

    public CustomTimePickerBuilder setTitleText(String text) {
        titleText = text;
        return this;
    }

    public CustomTimePickerBuilder setTitleColor(int color) {
        titleColor = color;
        return this;
    }

    public CustomTimePickerBuilder setTitleSize(int size) {
        titleSize = size;
        return this;
    }

    public CustomTimePickerBuilder setTitleBgColor(int color) {
        titleBgColor = color;
        return this;
    }

    public CustomTimePickerBuilder setSubmitColor(int color) {
        submitColor = color;
        return this;
    }

    public CustomTimePickerBuilder setCancelColor(int color) {
        cancelColor = color;
        return this;
    }

    /** Labels after year, month, day, hour, minute, second. */
    public CustomTimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        labels = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    public CustomTimePickerBuilder setRangeDate(Calendar start, Calendar end) {
        startDate = start;
        endDate = end;
        return this;
    }

    public CustomTimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    public CustomTimePickerBuilder setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public CustomTimePickerBuilder setTextColorCenter(int color) {
        textColorCenter = color;
        return this;
    }

    public CustomTimePickerBuilder setTextColorOut(int color) {
        textColorOut = color;
        return this;
    }

    public CustomTimePickerBuilder setDividerColor(int color) {
        dividerColor = color;
        return this;
    }

    public CustomTimePickerBuilder setBgColor(int color) {
        bgColor = color;
        return this;
    }

    public CustomTimePickerBuilder setContentTextSize(int size) {
        contentTextSize = size;
        return this;
    }

    public CustomTimePickerBuilder setItemVisibleCount(int count) {
        itemVisibleCount = count;
        return this;
    }

    public CustomTimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        return this;
    }

    public CustomTimePickerBuilder setBackgroundRes(int res) {
        backgroundRes = res;
        return this;
    }

    public CustomTimePickerView build() {
        return new CustomTimePickerView(this);
    }
}
