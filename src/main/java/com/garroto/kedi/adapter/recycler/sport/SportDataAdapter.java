/*
 * Lists workout records fetched as DateSportDayData. Each row's date is formatted according to a
 * display mode the host sets, followed by a fixed outdoor-running type, duration, calories,
 * two-decimal distance and one-decimal average speed. LoadMoreModule adds load-more support.
 * setDisplayMode only stores the mode, so rows bound earlier keep their old date layout until they
 * are rebound.
 */
package com.garroto.kedi.adapter.recycler.sport;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;
import com.garroto.kedi.entity.network.bean.output.personal.DateSportData;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.SumUtils;

import org.jetbrains.annotations.NotNull;

public class SportDataAdapter extends BaseQuickAdapter<DateSportData.DateSportDayData, BaseViewHolder> implements LoadMoreModule {
    public static final int MODE_DATE = 1;
    public static final int MODE_TOTAL = 2;
    public static final int MODE_DATE_TEXT = 3;
    public static final int MODE_MONTH = 4;
    /**
     * MODE_MONTH_DAY is 0, which is also displayMode's default. A new adapter therefore uses the
     * month/day split until setDisplayMode is called.
     */
    public static final int MODE_MONTH_DAY = 0;
    private Context context;
    private int displayMode;

    public SportDataAdapter(Context context) {
        super(R.layout.layout_item_sport_record);
        this.context = context;
        // Registering the delete text routes taps on it, with the row's position, to the host's
        // child-click listener.
        addChildClickViewIds(R.id.sport_record_delete_txt);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, DateSportData.DateSportDayData item) {
        TextView tvDate = helper.getView(R.id.tv_sports_date);
        TextView tvType = helper.getView(R.id.tv_sports_type);
        TextView tvDistance = helper.getView(R.id.tv_distance);
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvSpeed = helper.getView(R.id.tv_avg_speed);
        TextView tvCalories = helper.getView(R.id.tv_cal);
        TextView tvUnit = helper.getView(R.id.tv_distance_unit);
        LinearLayout monthDataRoot = helper.getView(R.id.month_data_root);
        AppCompatTextView tvMonth = helper.getView(R.id.tv_sports_mon);
        AppCompatTextView tvMonthDay = helper.getView(R.id.tv_sports_mon_day);

        // A mode other than the five constants matches no case, so the date views stay as the
        // layout or an earlier bind left them.
        switch (displayMode) {
            case MODE_DATE:
                //日期
                tvDate.setText(item.getFinishTime());
                monthDataRoot.setVisibility(View.GONE);
                break;
            case MODE_TOTAL:
                //日期
                tvDate.setTextSize(16);
                tvDate.setText(SumUtils.formatDate(item.getFinishTime()));
                monthDataRoot.setVisibility(View.GONE);
                break;
            case MODE_DATE_TEXT:
                //日期
                tvDate.setText(item.getFinishTime());
                monthDataRoot.setVisibility(View.GONE);
                break;
            // The finish time is split on "/" and its first two parts fill the month and day
            // views, so "03/15" shows "03" and "15". A string with no "/" throws
            // ArrayIndexOutOfBoundsException.
            case MODE_MONTH:
                monthDataRoot.setVisibility(View.VISIBLE);
                tvMonth.setText(item.getFinishTime().split("/")[0]);
                tvMonthDay.setText(item.getFinishTime().split("/")[1]);
                break;
            // Month-day mode binds exactly like month mode.
            case MODE_MONTH_DAY:
                monthDataRoot.setVisibility(View.VISIBLE);
                tvMonth.setText(item.getFinishTime().split("/")[0]);
                tvMonthDay.setText(item.getFinishTime().split("/")[1]);
                break;
        }

        //类型
        tvType.setText(R.string.out_door_running_txt);
        //用时
        tvTime.setText(item.formatDuration());
        //卡路里
        tvCalories.setText(item.getCalorie() + Application.getInstance().getString(R.string.qian_ka_txt));
        //距离
        tvDistance.setText(String.format("%.02f", item.getOdometer()));
        //时速
        tvSpeed.setText(OtherUtils.formatDecimal(item.getAvgSpeed(), 1) + Application.getInstance().getString(R.string.km_hour_txt));
    }

    public void setDisplayMode(int mode) {
        this.displayMode = mode;
    }
}
