/*
 * Turns one finished workout's SportData into a list of result tiles when the adapter is
 * constructed. buildResults checks each known key and adds tiles only for keys that are present,
 * in a fixed order: time, calories, pace, speed, average and maximum heart rate, then incline.
 * convert draws each tile's icon, value, optional label, optional unit and, for completed tiles, a
 * hint. The list is built once, so later changes to the SportData do not appear.
 */
package com.garroto.kedi.adapter.recycler.sport;

import android.content.Context;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;
import com.garroto.kedi.entity.db.SportData;
import com.garroto.kedi.entity.sport.ResultEntity;
import com.garroto.kedi.utils.DistanceUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动结果适配器
 */
public final class SportResultAdapter extends BaseQuickAdapter<ResultEntity, BaseViewHolder> {

    public SportResultAdapter(@NonNull Context context, @NonNull SportData data) {
        super(R.layout.layout_item_sport_result);
        setList(buildResults(context, data));
    }

    /**
     * Each tile keeps its value in subtitle, an optional label resource in titleRes and its unit
     * text in title. The values are parsed from strings, so a non-numeric duration, pace, speed or
     * heart rate throws NumberFormatException during construction.
     */
    private List<ResultEntity> buildResults(@NonNull Context context, SportData data) {
        List<ResultEntity> datas = new ArrayList<ResultEntity>();
        if (data.hasKey("duration")) {//运动时间
            ResultEntity time = new ResultEntity();
            // Duration is parsed as whole seconds and shown as mm:ss, so 125 gives "02:05".
            // Minutes are not carried into hours, so 3725 gives "62:05".
            int time1 = Integer.parseInt(data.getString("duration"));
            time.setSubtitle(String.format("%02d:%02d", time1 / 60, time1 % 60));
            time.setTitleRes(R.string.time_txt);
            time.setIconRes(R.drawable.ic_running_time);
            datas.add(time);
        }

        if (data.hasKey("calorie")) {//卡路里
            ResultEntity calorie = new ResultEntity();
            calorie.setSubtitle(data.getString("calorie"));
            calorie.setTitleRes(R.string.calorie);
            calorie.setIconRes(R.drawable.ic_running_kcal);
            datas.add(calorie);
        }

        if (data.hasKey("avgPace")) {//配速
            ResultEntity pace = new ResultEntity();
            // The stored pace is parsed, passed through DistanceUtils.fromDisplayDistance and
            // formatted to one decimal. Its unit label comes from DistanceUtils.getPaceUnitRes.
            pace.setSubtitle(String.format("%.1f", DistanceUtils.fromDisplayDistance(Double.parseDouble(data.getString("avgPace")))));
            pace.setTitleRes(R.string.avg_pace);
            pace.setTitle(context.getString(DistanceUtils.getPaceUnitRes()));
            pace.setIconRes(R.drawable.ic_pace_gray);
            datas.add(pace);
        }

        if (data.hasKey("avgSpeed")) {//平均速度
            ResultEntity speed = new ResultEntity();
            speed.setSubtitle(String.format("%.1f", DistanceUtils.toDisplaySpeed(Double.parseDouble(data.getString("avgSpeed")))));
            speed.setTitle(context.getString(DistanceUtils.getSpeedUnitRes()));
            speed.setIconRes(R.drawable.ic_avg_speed);
            datas.add(speed);
        }

        // Heart rate adds two tiles together, average first and then maximum. maxHrc is read
        // whenever avgHrc exists, and a value of 0 shows "- -".
        ResultEntity heartRate = new ResultEntity();
        if (data.hasKey("avgHrc")) {//心率
            int avgHrc = Integer.parseInt(data.getString("avgHrc"));
            heartRate.setSubtitle(avgHrc == 0 ? "- -" : String.valueOf(avgHrc));
            heartRate.setIconRes(R.drawable.ic_heart_rate_grey);
            heartRate.setTitle(context.getString(R.string.bpm));
            datas.add(heartRate);
            ResultEntity maxRate = new ResultEntity();
            int maxHrc = Integer.parseInt(data.getString("maxHrc"));
            maxRate.setSubtitle(maxHrc == 0 ? "- -" : String.valueOf(maxHrc));
            maxRate.setIconRes(R.drawable.ic_heart_rate_grey);
            maxRate.setTitle(context.getString(R.string.bpm));
            // Only the maximum heart-rate tile is marked completed, which is what makes convert
            // show the hint view on that tile alone.
            maxRate.setCompleted(true);
            datas.add(maxRate);
        }

        if (data.hasKey("maxIncline")) {//坡度
            ResultEntity incline = new ResultEntity();
            incline.setSubtitle(String.valueOf(data.getString("maxIncline")));
            // The incline is shown as stored, with a literal percent sign as its unit.
            incline.setTitle("%");
            incline.setIconRes(R.drawable.ic_incline);
            datas.add(incline);
        }
        return datas;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, ResultEntity item) {
        // setGone hides the hint on every tile whose completed flag is false. A titleRes of 0
        // skips the label, leaving that view as the layout or an earlier bind left it.
        holder.setImageResource(R.id.result_item_ic, item.getIconRes())
                .setGone(R.id.result_item_hint, !item.isCompleted())
                .setText(R.id.result_item_value, item.getSubtitle());
        if (item.getTitleRes() != 0) holder.setText(R.id.result_item_title, item.getTitleRes());

        // A null title hides the unit view; any other title shows the unit view with that text.
        if (item.getTitle() == null) {
            holder.setGone(R.id.result_item_unit, true);
        } else {
            holder.setGone(R.id.result_item_unit, false)
                    .setText(R.id.result_item_unit, item.getTitle());
        }
    }
}
