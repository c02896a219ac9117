/*
 * Builds the legend for a heart-rate chart. Each entry's type picks a colored dot, and the entry's
 * title is shown with its duration, given in seconds and displayed as whole minutes.
 */
package com.garroto.kedi.adapter.recycler.sport;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;
import com.garroto.kedi.entity.sport.ChartHeartDesEntity;

/**
 * 心率图表说明配置
 */
public class SportChartHeartDesAdapter extends BaseQuickAdapter<ChartHeartDesEntity, BaseViewHolder> {

    private int rangeStart;
    private int rangeEnd;

    public SportChartHeartDesAdapter() {
        super(R.layout.layout_chart_heart_des);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChartHeartDesEntity item) {
        int type = item.getType();
        // Types 1 to 5 map to red, light green, brown, blue and yellow dots. Any other type sets
        // no background, leaving the dot as the layout or an earlier bind left it.
        switch (type) {
            case 1:
                helper.setBackgroundResource(R.id.chart_des_color, R.drawable.bg_oval_red_5dp);
                break;
            case 2:
                helper.setBackgroundResource(R.id.chart_des_color, R.drawable.bg_oval_light_green_5dp);
                break;
            case 3:
                helper.setBackgroundResource(R.id.chart_des_color, R.drawable.bg_oval_brown_5dp);
                break;
            case 4:
                helper.setBackgroundResource(R.id.chart_des_color, R.drawable.bg_oval_blue_5dp);
                break;
            case 5:
                helper.setBackgroundResource(R.id.chart_des_color, R.drawable.bg_oval_yellow_5dp);
                break;
        }
        String des = "";
        // Durations of 60 seconds or more are cut down to whole minutes, so 119 shows "1分钟".
        // Anything under 60, including 0, shows "< 1分钟".
        if (item.getDuration() >= 60) {
            int s = (int) (item.getDuration() / 60.0);
            des = String.format("%d分钟", s);
        } else {
            des = "< 1分钟";
        }
        helper.setText(R.id.chart_des_title, item.getTitle());
        helper.setText(R.id.chart_des_data, des);
    }

    public void setRange(int start, int end) {
        rangeEnd = end;
        rangeStart = start;
    }
}
