/*
 * Shows one period tab of sport statistics: a scrollable bar chart of per-period reports, totals
 * for the chosen bar with their change against the neighbouring bar, and a paged list of that
 * bar's records. initData requests the first summary page, and lists delivered to getSportReports
 * are added to the chart, with the first bar selected on page one and the next page requested each
 * time. Every selection, from that observer or from onItemSelected, goes through showSummary,
 * which fills the totals and asks for record page nextPage. Lists delivered to getDailyData are
 * appended by appendDayData, and load-more asks for later pages. Tapping a record requests its
 * details, and a map delivered to getSummaryMap opens the outdoor result screen.
 */
package com.garroto.kedi.ui.fragment.profile.sport;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.garroto.kedi.R;
import com.garroto.kedi.adapter.recycler.sport.SportDataAdapter;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.common.fragment.RefreshFragment;
import com.garroto.kedi.entity.network.bean.output.personal.DateSportData;
import com.garroto.kedi.entity.network.bean.output.sport.SportReportData;
import com.garroto.kedi.ui.fragment.activity.OutDoorResultFragment;
import com.garroto.kedi.ui.fragment.activity.SportResultFragment;
import com.garroto.kedi.ui.widget.ScrollBar.ScrollBarAdapter;
import com.garroto.kedi.ui.widget.ScrollBar.ScrollBarChart;
import com.garroto.kedi.ui.widget.SlideRecyclerView;
import com.garroto.kedi.utils.OtherUtils;
import com.garroto.kedi.utils.device.SportDataHelper;
import com.garroto.kedi.viewmodel.profile.SportDataViewModel;

import java.util.HashMap;
import java.util.List;

public class ItemSportDataFragment
        extends RefreshFragment<SportDataViewModel, BaseFragment.FragmentContext>
        implements OnLoadMoreListener, ScrollBarAdapter.IViewModel, ScrollBarChart.OnSelectedListener {
    public static final String TAG = "SportDataFragment";
    public static final String DATE_TYPE_KEY = "date_type";
    /**
     * Period kind read from the arguments; in SportDataFragment's tabs 1 is day, 2 week, 3 month,
     * 4 year and 0 the all tab, and 0 makes requestFirstPage return early and initViews hide the
     * change row.
     */
    private int dateType = 0;
    /**
     * Together with loadedCount, counts the reports added to the chart for the current dateType;
     * the count restarts whenever dateType differs from the last one seen.
     */
    private int lastDateType = 0;

    /**
     * Next page of day records to request; clearData sets it back to 1 and appendDayData advances
     * it after each delivered list.
     */
    private int nextPage = 1;
    private int unusedCounter = 0;
    /**
     * Next summary page to request for the chart; while it is 1 the first page has not arrived,
     * and that is when the first bar gets selected.
     */
    private int currentPage;
    @BindView(R.id.chart_data)
    ScrollBarChart dataChart;
    ScrollBarAdapter scrollBarAdapter;

    SportDataAdapter sportAdapter;
    @BindView(R.id.recycler_data)
    SlideRecyclerView recyclerSportsData;
    @BindView(R.id.tv_total_date_titles)
    TextView tv_total_titles;
    @BindView(R.id.tv_total_dis_value)
    TextView tv_total_dis_value;
    @BindView(R.id.tv_total_calorie_value)
    TextView tv_total_calorie_value;
    @BindView(R.id.tv_total_minutes)
    TextView tv_total_minutes;
    @BindView(R.id.tv_total_dis_change_state)
    AppCompatImageView tv_total_dis_change_state;
    @BindView(R.id.tv_total_cal_change_state)
    AppCompatImageView tv_total_cal_change_state;
    @BindView(R.id.tv_total_dis_change)
    TextView tv_total_dis_change;
    @BindView(R.id.tv_total_cal_change)
    TextView tv_total_cal_change;
    @BindView(R.id.tv_total_time_des)
    TextView tv_total_time_des;
    /**
     * Bar whose totals and records are shown and the base of every comparison; updateSummaryChange
     * and onLoadMore dereference it, so they need a selection first.
     */
    @Nullable
    private SportReportData selectedReport;
    @BindView(R.id.tv_no_data)
    AppCompatTextView tv_no_data;
    private boolean isReady = false;
    /**
     * Time of the last record tap, whether it was accepted or dropped, used by the 500 ms tap
     * filter.
     */
    private long lastClickTime;
    private int loadedCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_item_sport_data;
    }

    @Override
    protected void initViews() {
        super.initViews();

        if (dateType == 0) {
            hideSummaryChange();
        }
        initScrollBar();
        initRecycler();
    }



    /**
     * The base result is discarded, so this screen returns false whatever the base would return.
     */
    @Override
    protected boolean isStatusBarDark() {
        super.isStatusBarDark();
        return false;
    }

    /**
     * Switching bars empties the record list and resets nextPage before showSummary requests page
     * 1 of the new bar's records. The last bar has no later neighbour, so the change row is
     * hidden; otherwise the bar at position + 1 is the comparison. Example: with 5 bars, selecting
     * 2 compares with 3, and selecting 4 hides the row.
     */
    @Override
    public void onItemSelected(int position) {
        clearData();
        selectedReport = scrollBarAdapter.getItem(position);
        showSummary(selectedReport);
        if (position == scrollBarAdapter.getData().size() - 1) {
            hideSummaryChange();
        }else {
            updateSummaryChange(position + 1);
        }
    }

    @Override
    public void onLastSelected() {

    }

    /**
     * nextPage is reset together with the list so page numbers stay in step with what the adapter
     * holds; notifyDataSetChanged is needed because the adapter's list is cleared directly.
     */
    private void clearData() {
        nextPage = 1;
        sportAdapter.getData().clear();
        sportAdapter.notifyDataSetChanged();
    }

    /**
     * Restarts the chart's summary paging from page 1 for the period tabs; the chart's existing
     * bars are not removed here.
     */
    protected void requestFirstPage() {
        if (dateType == 0) {
            return;
        }
        clearData();
        currentPage = 1;
        nextPage = 1;
        viewModel.loadSummary(dateType, 1, 1, 10);
    }

    /**
     * Fills the change row by comparing the bar at position with selectedReport. When that bar's
     * duration is at least the selected one, the text says the selection is lower by the gap: 3600
     * there and 1800 selected gives 减少了 with formatDurationChinese(1800). Percentages divide the
     * gap by the compared bar's value and round up: calorie 200 there and 250 selected gives
     * ceil(50 / 200 * 100) = 25%, shown with ic_up.
     */
    private void updateSummaryChange(int position) {
        tv_total_time_des.setVisibility(View.VISIBLE);
        tv_total_dis_change.setVisibility(View.VISIBLE);
        tv_total_dis_change_state.setVisibility(View.VISIBLE);
        tv_total_cal_change.setVisibility(View.VISIBLE);
        tv_total_cal_change_state.setVisibility(View.VISIBLE);

        SportReportData d = scrollBarAdapter.getItem(position);

        int duration = d.getDuration();
        int calorie = d.getCalorie();
        double distance = d.getOdometer();

        String dateTitle = d.getDate();

        // For weeks only the second '/'-separated piece of the date is kept, followed by 周; a date
        // without '/' is used unchanged.
        if (dateType == 2 && dateTitle.split("/").length > 1) { // 周
            dateTitle = dateTitle.split("/")[1]+"周";
        }

        if ((duration - selectedReport.getDuration()) >= 0) { // 时间减少了
            com.garroto.kedi.utils.LogUtils.error(d.getDate() + "--" + d.getDuration());
            com.garroto.kedi.utils.LogUtils.error("==-----------==");
            com.garroto.kedi.utils.LogUtils.error(selectedReport.getDate() + "--" + selectedReport.getDuration());
            String duration2 = OtherUtils.formatDurationChinese((duration - selectedReport.getDuration()));
            tv_total_time_des.setText(String.format("比%s减少了%s", dateTitle, duration2));
        } else {
            String duration2 = OtherUtils.formatDurationChinese((selectedReport.getDuration() - duration));
            tv_total_time_des.setText(String.format("比%s增加了%s", dateTitle,duration2));
         }
        double cal_ch;
        if ((calorie - selectedReport.getCalorie()) < 0) { //  卡路里增加
            cal_ch = selectedReport.getCalorie() - calorie;
            tv_total_cal_change_state.setImageResource(R.drawable.ic_up);
        } else { // 卡路里减少了
            cal_ch = calorie - selectedReport.getCalorie();
            tv_total_cal_change_state.setImageResource(R.drawable.ic_down);
        }
        // A zero calorie value on the compared bar shows -- rather than dividing by zero; the
        // distance line below follows the same rule with the odometer.
        tv_total_cal_change.setText(calorie == 0 ? "--" : String.format("%1d%%", (int) Math.ceil( (cal_ch/calorie)*100 )));

        double dis_ch;
        if ((distance - selectedReport.getOdometer()) < 0) { // distance 增加
            dis_ch = selectedReport.getOdometer() - distance;
            tv_total_dis_change_state.setImageResource(R.drawable.ic_up);
        } else { // distance 减少了
            dis_ch = distance - selectedReport.getOdometer();
            tv_total_dis_change_state.setImageResource(R.drawable.ic_down);
        }
        tv_total_dis_change.setText(distance == 0 ? "--" : String.format("%1d%%", (int) Math.ceil( (dis_ch/distance)*100 )));
    }

    /**
     * On a null list, nextPage stays as it is and only the load-more failure is reported. A full page
     * of 10 and a shorter page lead to different load-more calls; 10 matches the page size requested
     * in onLoadMore() and showSummary.
     */
    private void appendDayData(List<DateSportData.DateSportDayData> reports) {
        if (reports == null) {
            sportAdapter.getLoadMoreModule().loadMoreFail();
            return;
        }
        // Advanced before adding, so the next onLoadMore asks for the page after the one just
        // received.
        nextPage++;
        // The mode is set before addData so the added rows are bound with this tab's period type.
        sportAdapter.setDisplayMode(dateType);
        sportAdapter.addData(reports);
        if (reports.size() == 10) {
            sportAdapter.getLoadMoreModule().loadMoreComplete();
        } else {
            sportAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Pushes the outdoor result screen onto the back stack, building its data from the delivered
     * map through SportDataHelper.fromMap.
     */
    private void openOutDoorResult(HashMap<String, String> map) {
        getCallback().addFragmentWithBackStack(OutDoorResultFragment.newInstance(new SportResultFragment.SportResultFragmentContext(SportDataHelper.fromMap(map),
                getString(R.string.outdoor),true),2),"OutDoorResultFragment");
    }

    /**
     * Builds the record-list adapter, registers this fragment for load-more and keeps the adapter
     * in sportAdapter, which clearData and appendDayData use.
     */
    private SportDataAdapter createSportAdapter() {
        sportAdapter = new SportDataAdapter(getActivity());
        sportAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        sportAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                DateSportData.DateSportDayData d = (DateSportData.DateSportDayData) adapter.getItem(position);

                if (viewModel == null) return;

                long nowClickTime = System.currentTimeMillis();
                long dtime = nowClickTime - lastClickTime;

                // A tap under 500 ms after the previous one is dropped but still moves
                // lastClickTime, so a steady burst stays blocked: after an accepted tap, taps at
                // 300 and 700 ms are both dropped and one at 1300 ms goes through.
                if (dtime < 500) {
                    lastClickTime = nowClickTime;
                    return;
                }

                lastClickTime = nowClickTime;

                // Only the record details are requested here; navigation happens in the
                // getSummaryMap observer.
                viewModel.loadRecordInfo(d.getRecordId());
            }
        });

        return sportAdapter;
    }

    @Override
    public void onDestroyView() {
        // Clearing these before the view goes means observers that become active later receive
        // null instead of the old lists: the report observer then takes its empty branch and
        // appendDayData reports a load-more failure.
        viewModel.getDailyData().setValue(null);
        viewModel.getSportReports().setValue(null);
        super.onDestroyView();
    }

    /**
     * Shortens a count to one decimal: 999 stays 999, 12345 gives 12.3K and 2500000 gives 2.5M,
     * while from one billion up the value is shown in thousands with K. String.format uses the
     * default locale, so the decimal mark follows the device.
     */
    private String formatCount(int n) {
        if (n < 1000) {
            return String.valueOf(n);
        } else if (n < 1000000) {
            return String.format("%.1fK", n / 1000.0);
        } else if (n < 1000000000) {
            return String.format("%.1fM", n / 1E06);
        } else {
            double c = n / 1000.0;
            return String.format("%.1fK", c);
        }
    }

    /**
     * Same steps for a distance: 523.456 gives 523.46, 1500 gives 1.5K and 2500000 gives 2.5M,
     * while from one billion up the value is divided by 1000 and shown with two decimals and no
     * suffix.
     */
    private String formatDistance(double m) {
        if (m < 1000) {
            return String.format("%.2f", m);
        } else if (m < 1000000) {
            return String.format("%.1fK", m / 1000);
        } else if (m < 1000000000) {
            return String.format("%.1fM", m / 1000000);
        } else {
            double c = m / 1000;
            return String.format("%.2f", c);
        }
    }

    private void initScrollBar() {
        // The adapter receives dateType's value at this moment, and this fragment is passed both
        // here and below as its IViewModel.
        scrollBarAdapter = new ScrollBarAdapter(dataChart, dateType, this);
        scrollBarAdapter.setViewModel(this);
        dataChart.setAdapter(scrollBarAdapter);
    }


    /**
     * The period type goes into the arguments so initData can read it back, also after the system
     * recreates the fragment.
     */
    public static ItemSportDataFragment newInstance(int type) {
        ItemSportDataFragment fragment = new ItemSportDataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DATE_TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fills the totals for a bar and then requests its records starting at nextPage, ten per page;
     * callers reset nextPage through clearData when the bar changes. A null bar shows placeholders
     * and hides the change row without making any request.
     */
    public void showSummary(@Nullable SportReportData reportData) {
        if (reportData != null) {
            if (dateType == 2) {// 周
                // Without a '/' in the date, week mode leaves the title text as it was.
                if(reportData.getDate().split("/").length>1){
                    tv_total_titles.setText(reportData.getDate() != null ? String.format("%s 周", reportData.getDate().split("/")[1]) : "");
                }
            } else {
                tv_total_titles.setText(reportData.getDate() != null ? reportData.getDate() : "");
            }
            tv_total_minutes.setText(OtherUtils.formatDuration(reportData.getDuration()));
            tv_total_calorie_value.setText(formatCount(reportData.getCalorie()));
            // The odometer is rounded to two decimals before formatDistance scales it.
            tv_total_dis_value.setText(formatDistance(OtherUtils.roundToTwoDecimals(reportData.getOdometer())));
            viewModel.loadSportReport(dateType,1,reportData.getDate(),nextPage,10);
        } else {
            tv_total_titles.setText("--");
            tv_total_minutes.setText("0分钟");
            tv_total_calorie_value.setText("--");
            tv_total_dis_value.setText("--");
            hideSummaryChange();
        }
    }

    private void hideSummaryChange() {
        tv_total_time_des.setVisibility(View.GONE);
        tv_total_dis_change.setVisibility(View.GONE);
        tv_total_dis_change_state.setVisibility(View.GONE);
        tv_total_cal_change.setVisibility(View.GONE);
        tv_total_cal_change_state.setVisibility(View.GONE);
    }

    private void initRecycler() {
        // The adapter is created here, so sportAdapter only exists once initRecycler has run; row
        // swiping is turned off.
        recyclerSportsData.setAdapter(createSportAdapter());
        recyclerSportsData.setSlideEnabled(false);
        recyclerSportsData.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initData() {
        // getArguments() is null when the fragment was made without newInstance, so this line then
        // throws.
        dateType = getArguments().getInt(DATE_TYPE_KEY);
        if (viewModel == null) return;
        currentPage = 1;
        // Only the first summary page is requested here; the getSportReports observer requests the
        // rest.
        viewModel.loadSummary(dateType, 1, 1, 10);
    }

    @Override
    protected void initView() {
        if (viewModel == null) return;
        // Each non-empty reply is appended to the chart and requests the next page; the first page
        // makes the first chart item the selection. Pages chain this way until a null or empty reply arrives.
        viewModel.getSportReports().observe(this, new Observer<List<SportReportData>>() {
            @Override
            public void onChanged(List<SportReportData> sportReportData) {
                if (sportReportData != null && sportReportData.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    scrollBarAdapter.addData(sportReportData);
                    // Page one makes the first bar the selection and, when at least two bars
                    // arrived, compares it with the second.
                    if (currentPage == 1) selectedReport = sportReportData.size() == 0 ? null : scrollBarAdapter.getItem(0);
                    if (currentPage == 1 && sportReportData.size() > 1)
                        updateSummaryChange(1);
                    if (currentPage == 1) showSummary(selectedReport);
                    currentPage++;
                    // A changed dateType since the last counted page restarts the count before
                    // this page is added.
                    if (dateType != lastDateType) {
                        loadedCount = 0;
                        lastDateType = dateType;
                    }
                    loadedCount += sportReportData.size();

                    viewModel.loadSummary(dateType,1,currentPage,10);
                } else {
                    // An empty first page still calls showSummary, which shows placeholders while
                    // nothing is selected.
                    if (currentPage == 1) showSummary(selectedReport);
                }
            }
        });

        viewModel.getDailyData().observe(this, new Observer<List<DateSportData.DateSportDayData>>() {
            @Override
            public void onChanged(List<DateSportData.DateSportDayData> dateSportDayData) {
                appendDayData(dateSportDayData);
            }
        });
        viewModel.getSummaryMap().observe(this, this::openOutDoorResult);
    }

    @Override
    @NonNull
    protected Class<SportDataViewModel> getViewModelClass() {
        return SportDataViewModel.class;
    }

    private boolean isReadyToLoad() {
        return isReady && isRefreshing();
    }

    /**
     * Requests the next day-record page for the selected report, for device 1 as the first page
     * and the totals are. This needs a non-null selectedReport.
     */
    @Override
    public void onLoadMore() {
        if (viewModel == null) return;
        viewModel.loadSportReport(dateType, 1,selectedReport.getDate(), nextPage, 10);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pull-to-refresh is turned off on every resume, so this tab loads only through initData,
        // chart paging and load-more.
        setRefreshEnabled(false);
    }
}
