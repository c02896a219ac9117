package com.garroto.kedi.ui.widget.timerPicker;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garroto.kedi.R;
import com.garroto.kedi.ui.widget.wheelview.WheelView;
import com.garroto.kedi.ui.widget.wheelview.adapter.ListWheelAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A bottom dialog with year, month and day wheels limited to the builder's date range. Submit
 * hands the picked date to the listener.
 */
public class CustomTimePickerView extends Dialog implements View.OnClickListener {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View view);
    }

    private final CustomTimePickerBuilder options;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final Calendar start;
    private final Calendar end;
    private int year;
    private int month;
    private int day;

    CustomTimePickerView(CustomTimePickerBuilder builder) {
        super(builder.context);
        options = builder;
        start = builder.startDate != null ? builder.startDate : rangeEdge(1900);
        end = builder.endDate != null ? builder.endDate : rangeEdge(2100);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (builder.backgroundRes != 0) {
            root.setBackgroundResource(builder.backgroundRes);
        } else {
            root.setBackgroundColor(builder.bgColor);
        }
        LinearLayout bar = new LinearLayout(getContext());
        bar.setBackgroundColor(builder.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = button(R.id.btnCancel, builder.cancelText, builder.cancelColor);
        TextView title = new TextView(getContext());
        title.setText(builder.titleText);
        title.setTextColor(builder.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleSize);
        title.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(R.id.btnSubmit, builder.submitText, builder.submitColor));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(getContext());
        yearWheel = wheel(wheels);
        monthWheel = wheel(wheels);
        dayWheel = wheel(wheels);
        root.addView(wheels);
        setContentView(root);

        yearWheel.setOnItemSelectedListener(index -> {
            year = start.get(Calendar.YEAR) + index;
            fillMonths();
        });
        monthWheel.setOnItemSelectedListener(index -> {
            month = firstMonth() + index;
            fillDays();
        });
        dayWheel.setOnItemSelectedListener(index -> day = firstDay() + index);

        List<String> years = new ArrayList<>();
        for (int y = start.get(Calendar.YEAR); y <= end.get(Calendar.YEAR); y++) {
            years.add(y + builder.labels[0]);
        }
        yearWheel.setAdapter(new ListWheelAdapter<>(years));
        setDate(builder.date != null ? builder.date : Calendar.getInstance());
    }

    private static Calendar rangeEdge(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, 0, 1);
        return calendar;
    }

    private Button button(int id, String text, int color) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.buttonTextSize);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(this);
        return button;
    }

    private WheelView wheel(LinearLayout parent) {
        WheelView wheel = new WheelView(getContext());
        wheel.setTextSize(options.contentTextSize);
        wheel.setTextColorCenter(options.textColorCenter);
        wheel.setTextColorOut(options.textColorOut);
        wheel.setDividerColor(options.dividerColor);
        wheel.setItemsVisibleCount(options.itemVisibleCount);
        wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        wheel.setCyclic(options.cyclic);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private boolean isStartYear() {
        return year == start.get(Calendar.YEAR);
    }

    private boolean isEndYear() {
        return year == end.get(Calendar.YEAR);
    }

    private int firstMonth() {
        return isStartYear() ? start.get(Calendar.MONTH) + 1 : 1;
    }

    private int firstDay() {
        return isStartYear() && month == firstMonth() ? start.get(Calendar.DAY_OF_MONTH) : 1;
    }

    private void fillMonths() {
        int first = firstMonth();
        int last = isEndYear() ? end.get(Calendar.MONTH) + 1 : 12;
        month = Math.max(first, Math.min(last, month));
        List<String> months = new ArrayList<>();
        for (int m = first; m <= last; m++) {
            months.add(m + options.labels[1]);
        }
        monthWheel.setAdapter(new ListWheelAdapter<>(months));
        monthWheel.setCurrentItem(month - first);
        fillDays();
    }

    private void fillDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        int first = firstDay();
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (isEndYear() && month == end.get(Calendar.MONTH) + 1) {
            last = end.get(Calendar.DAY_OF_MONTH);
        }
        day = Math.max(first, Math.min(last, day));
        List<String> days = new ArrayList<>();
        for (int d = first; d <= last; d++) {
            days.add(d + options.labels[2]);
        }
        dayWheel.setAdapter(new ListWheelAdapter<>(days));
        dayWheel.setCurrentItem(day - first);
    }

    /** Moves the wheels to the given date, kept inside the range. */
    public void setDate(Calendar date) {
        year = Math.max(start.get(Calendar.YEAR), Math.min(end.get(Calendar.YEAR), date.get(Calendar.YEAR)));
        month = date.get(Calendar.MONTH) + 1;
        day = date.get(Calendar.DAY_OF_MONTH);
        yearWheel.setCurrentItem(year - start.get(Calendar.YEAR));
        fillMonths();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnSubmit) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month - 1, day);
            if (options.timeSelectListener != null) {
                options.timeSelectListener.onTimeSelect(calendar.getTime(), view);
            }
            if (options.submitClickListener != null) {
                options.submitClickListener.onClick(view);
            }
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
