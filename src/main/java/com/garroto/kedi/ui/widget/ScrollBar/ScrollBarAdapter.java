/*
 * Holds the report list that a ScrollBarChart draws, and filters the chart's tap selections before
 * passing them on. The chart reads the list through getData and calls onItemSelected on a tap. A
 * valid change goes to the listener given at construction, and choosing the last item also
 * notifies the optional IViewModel. addData appends and redraws, while setData replaces the list,
 * sets the selection back to 0 and scrolls the chart back to its start.
 */
package com.garroto.kedi.ui.widget.ScrollBar;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garroto.kedi.entity.network.bean.output.sport.SportReportData;

import java.util.ArrayList;
import java.util.List;

public class ScrollBarAdapter implements ScrollBarChart.OnSelectedListener {

    @NonNull
    private final List<SportReportData> reportData = new ArrayList<>();
    @Nullable
    private final ScrollBarChart chart;
    private int selectedIndex;
    private final int visibleCount;
    @NonNull
    private final ScrollBarChart.OnSelectedListener selectedListener;
    @Nullable
    private IViewModel viewModel;

    public ScrollBarAdapter(@Nullable ScrollBarChart chart, int visibleCount, @NonNull final ScrollBarChart.OnSelectedListener selectedListener) {
        this.chart = chart;
        this.visibleCount = visibleCount;
        this.selectedListener = selectedListener;
    }

    public void addData(List<SportReportData> data) {
        reportData.addAll(data);
        if (chart != null) {
            chart.invalidate();
        }
    }

    public SportReportData getItem(int index) {
        return reportData.get(index);
    }

    @Override
    public void onItemSelected(int position) {
        // A position equal to the current selection is dropped, so right after construction or
        // setData a tap on item 0 sends nothing. Negative or too-large positions are dropped as
        // well.
        if (selectedIndex != position) {
            if (reportData.size() > position) {
                if (position >= 0) {
                    selectedIndex = position;
                    selectedListener.onItemSelected(position);

                    // Reaching the final item, for example index 9 of a 10-item list, also tells
                    // the view model, if one is set.
                    if (selectedIndex == reportData.size() - 1) {
                        if (viewModel != null) {
                            viewModel.onLastSelected();
                        }
                    }
                }
            }
        }
    }

    public List<SportReportData> getData() {
        return reportData;
    }

    int getVisibleCount() {
        return visibleCount;
    }

    public void setData(List<SportReportData> list) {
        reportData.clear();
        reportData.addAll(list);
        selectedIndex = 0;
        if (chart != null) {
            chart.reset();
        }
    }

    public void setViewModel(IViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public interface IViewModel {
        void onLastSelected();
    }
}
