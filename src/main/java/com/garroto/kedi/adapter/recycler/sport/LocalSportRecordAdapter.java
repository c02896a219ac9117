/*
 * Lists workout records stored on the device. Each SportData's fields are read by key and
 * formatted into date, duration, calories, distance and average speed, plus an icon that depends
 * on whether the record's sid is nonzero. LoadMoreModule adds load-more support.
 */
package com.garroto.kedi.adapter.recycler.sport;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;
import com.garroto.kedi.entity.db.SportData;
import com.garroto.kedi.manager.Application;

import org.jetbrains.annotations.NotNull;

public class LocalSportRecordAdapter extends BaseQuickAdapter<SportData, BaseViewHolder> implements LoadMoreModule {
    private Context context;
    private int selectedPosition;

    public LocalSportRecordAdapter(Context context) {
        super(R.layout.layout_item_sport_local_record);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, SportData item) {
        // Odometer and avgSpeed are read as strings and parsed with Double.parseDouble, so a
        // non-numeric value throws NumberFormatException while the row binds.
        AppCompatTextView tvDate = helper.getView(R.id.tv_local_date);
        AppCompatImageView tvImg = helper.getView(R.id.tv_local_img);
        AppCompatTextView tvDistance = helper.getView(R.id.tv_local_distance);
        AppCompatTextView tvTime = helper.getView(R.id.tv_local_time);
        AppCompatTextView tvPace = helper.getView(R.id.tv_local_avg_speed);
        AppCompatTextView tvCalories = helper.getView(R.id.tv_local_cal);

        //日期
        tvDate.setText(item.getFinishTime());
        //用时
        int duration = item.getInt("duration");
        // Duration is taken as seconds and shown as h:mm:ss with a trailing space, so 3725 becomes
        // "1:02:05 ". Calories are then followed by the localized unit, distance gets two
        // decimals, and speed gets one decimal with a fixed km/h suffix.
        tvTime.setText(String.format("%d:%02d:%02d ", duration / 3600, (duration % 3600) / 60, duration % 60));
        //卡路里
        tvCalories.setText(item.getInt("calorie") + Application.getInstance().getString(R.string.qian_ka_txt));
        //距离
        tvDistance.setText(String.format("%.02f", Double.parseDouble(item.getString("odometer"))));
        //平均速度
        tvPace.setText(String.format("%.01f公里/小时", Double.parseDouble(item.getString("avgSpeed"))));

        // A sid of 0 picks ic_local_record_no; any other value picks ic_local_record_suc.
        if (item.getSid() != 0) {
            tvImg.setImageResource(R.drawable.ic_local_record_suc);
        } else {
            tvImg.setImageResource(R.drawable.ic_local_record_no);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
