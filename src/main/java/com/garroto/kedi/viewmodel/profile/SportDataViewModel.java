/*
 * Loads sport statistics through RefreshViewModel, which is built with the hosting
 * RefreshFragment. It requests paged report lists, info for one record id, and a summary, each
 * selected by timeType and device id. onResponse lets the base class take a reply first, then
 * publishes the payload for request code 23, 24 or 28 to sportReports, dailyData or summaryMap.
 */
package com.garroto.kedi.viewmodel.profile;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.garroto.kedi.common.fragment.RefreshFragment;
import com.garroto.kedi.common.viewmodel.RefreshViewModel;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.output.personal.DateSportData;
import com.garroto.kedi.entity.network.bean.output.sport.SportReportData;

import java.util.HashMap;
import java.util.List;

/**
 * description ：运动数据统计的 viewmodel
 */

public class SportDataViewModel extends RefreshViewModel {

    private final MutableLiveData<List<SportReportData>> sportReports = new MutableLiveData<>();
    private final MutableLiveData<List<DateSportData.DateSportDayData>> dailyData = new MutableLiveData<>();
    private final MutableLiveData<HashMap<String, String>> summaryMap = new MutableLiveData<>();


    /**
     * The fragment is handed to RefreshViewModel unchanged.
     */
    public SportDataViewModel(@NonNull RefreshFragment<?, ?> fragment) {
        super(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onResponse(@NonNull Object arg, int what) {
        // RefreshViewModel may consume the reply; true stops routing here.
        if (super.onResponse(arg, what)) {
            return true;
        }

        switch (what) {
            case 23: {
                // Each case casts arg to ResponseBean itself, so a reply of another type throws
                // ClassCastException. Only the List part of the cast is checked at runtime, not
                // the element type.
                sportReports.setValue((List<SportReportData>) ((ResponseBean<Object>) arg).getData());
                return true;
            }
            case 24: {
                dailyData.setValue((List<DateSportData.DateSportDayData>) ((ResponseBean<Object>) arg).getData());
                return true;
            }
            case 28: {
                // The HashMap cast is checked, so a payload that is another Map implementation
                // throws ClassCastException here.
                summaryMap.setValue((HashMap<String, String>) ((ResponseBean<Object>) arg).getData());
                return true;
            }
        }

        // Unlisted codes are not published and return false.
        return false;
    }

    public MutableLiveData<List<DateSportData.DateSportDayData>> getDailyData() {
        return dailyData;
    }

    public MutableLiveData<List<SportReportData>> getSportReports() {
        return sportReports;
    }

    public MutableLiveData<HashMap<String, String>> getSummaryMap() {
        return summaryMap;
    }

    public void loadSportReport(int timeType, int deviceId, @NonNull String date,
                                int pageNum, int pageSize) {
        // The contract takes date before deviceId, the reverse of this method's
        // parameter order. Keep the swap when editing either side.
        getApiCaller().fetchRecordListPaged(timeType, date, deviceId, pageNum, pageSize, this);
    }

    public void loadRecordInfo(int recordId) {
        // The reply returns to onResponse, where its request code decides which LiveData, if any,
        // receives it.
        getApiCaller().fetchRecordInfo(recordId, this);
    }

    public void loadSummary(int timeType, int deviceId, int pageNum, int pageSize) {
        // Unlike loadSportReport, this request takes no date.
        getApiCaller().fetchSportReport(timeType, deviceId, pageNum, pageSize, this);
    }
}
