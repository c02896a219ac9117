/*
 * Lists workout programs, each with its name, its duration and a SpeedAndInclineChartView of its
 * profile. The chartType fixed at construction decides which series the chart draws, and
 * LoadMoreModule adds load-more support.
 */
package com.garroto.kedi.adapter.recycler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garroto.kedi.R;
import com.garroto.kedi.entity.sport.ProgramItemData;
import com.garroto.kedi.ui.widget.SpeedAndInclineChartView;

import org.jetbrains.annotations.NotNull;

public final class ProgramItemAdapter extends BaseQuickAdapter<ProgramItemData, BaseViewHolder> implements LoadMoreModule {
    private final int chartType;

    public ProgramItemAdapter(int chartType) {
        super(R.layout.layout_item_program);
        this.chartType = chartType;
    }


    @Override
    protected void convert(@NotNull BaseViewHolder holder, ProgramItemData item) {
        // Duration is in seconds and is shown as minutes′seconds″, so 125 becomes 2′05″.
        SpeedAndInclineChartView view = holder.setText(R.id.program_item_name, item.getName())
                .setText(R.id.program_time, String.format("%d′%02d″", item.getDuration() / 60, item.getDuration() % 60))
                .getView(R.id.program_view);
        // Type 2 charts speed together with incline. Any other type charts resistance alone, with
        // null passed as the second series.
        if (chartType == 2) {
            view.setData(item.getDuration(), item.getSpeed(), item.getIncline());
        } else {
            view.setData(item.getDuration(), item.getResistance(), null);
        }

    }
}
