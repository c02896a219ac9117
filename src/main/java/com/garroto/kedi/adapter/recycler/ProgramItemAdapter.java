package com.garroto.kedi.adapter.recycler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.g.e_2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;
import com.garroto.kedi.entity.sport.ProgramItemData;
import com.garroto.kedi.ui.widget.SpeedAndInclineChartView;

import g.b.a.d_2;

public final class ProgramItemAdapter extends BaseQuickAdapter<ProgramItemData, BaseViewHolder> implements e_2 {
    private final int chartType;

    public ProgramItemAdapter(int chartType) {
        super(R.layout.layout_item_program);
        this.chartType = chartType;
    }


    @Override
    protected void convert(@d_2 BaseViewHolder holder, ProgramItemData item) {
        // Duration is split into minutes and seconds: 125 shows as 2′05″.
        SpeedAndInclineChartView view = holder.setText(R.id.program_item_name, item.getName())
                .setText(R.id.program_time, String.format("%d′%02d″", item.getDuration() / 60, item.getDuration() % 60))
                .c(R.id.program_view);
        // Chart type 2 draws speed and incline. Every other type draws resistance with no second
        // series.
        if (chartType == 2) {
            view.setData(item.getDuration(), item.getSpeed(), item.getIncline());
        } else {
            view.setData(item.getDuration(), item.getResistance(), null);
        }

    }
}
