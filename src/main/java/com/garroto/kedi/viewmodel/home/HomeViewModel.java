/*
 * Backs the home screen: loadHome, loadSportSummary and loadEquipInfo send requests with this
 * model as handler, and onResponse fans the replies out by request code into home data, an
 * equipment list and a string map of extras. The equipment list is also stored in DeviceAllData
 * for use outside this model. Static resources are served from the StaticResourceData cache when
 * present. Otherwise they are fetched over the network, with the caller's handler wrapped together
 * with this model.
 */
package com.garroto.kedi.viewmodel.home;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.common.fragment.RefreshFragment;
import com.garroto.kedi.common.viewmodel.RefreshViewModel;
import com.garroto.kedi.entity.StaticResourceData;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.output.common.DeviceAllData;
import com.garroto.kedi.entity.network.bean.output.common.EquipInfoData;
import com.garroto.kedi.entity.network.bean.output.home.HomeData;
import com.garroto.kedi.manager.device.ResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeViewModel extends RefreshViewModel {

    private final MutableLiveData<HomeData> homeData = new MutableLiveData<>();
    private final MutableLiveData<List<EquipInfoData>> equipList = new MutableLiveData<>();
    private final MutableLiveData<HashMap<String, String>> extras = new MutableLiveData<>();

    public HomeViewModel(@NonNull RefreshFragment<?, ?> refreshFragment) {
        super(refreshFragment);
    }

    /**
     * Builds a list of exactly three default-constructed sport entries; each call returns new
     * objects, so callers may modify them without affecting other callers.
     */
    public static List<HomeData.HomeSportData> createEmptySportList() {
        List<HomeData.HomeSportData> list = new ArrayList<>();
        HomeData.HomeSportData data1 = new HomeData.HomeSportData();
        HomeData.HomeSportData data2 = new HomeData.HomeSportData();
        HomeData.HomeSportData data3 = new HomeData.HomeSportData();
        list.add(data1);
        list.add(data2);
        list.add(data3);
        return list;
    }

    @Override
    public boolean onResponse(@NonNull Object o, int requestCode) {
        // Responses the base class claims stop here and return true without touching any field.
        if(super.onResponse(o, requestCode)) return true;
        @SuppressWarnings("unchecked") ResponseBean<Object> responseBean = (ResponseBean<Object>)o;
        switch (requestCode) {
            case 17:
                homeData.setValue((HomeData)responseBean.getData());
                return true;
            case 28:
                extras.setValue((HashMap<String, String>)responseBean.getData());
                return true;
            case 30:
                equipList.setValue((List<EquipInfoData>)responseBean.getData());
                // Writing the same list to DeviceAllData keeps the static equipment info equal to
                // what observers of equipList receive.
                DeviceAllData.setEquipInfos((List<EquipInfoData>)responseBean.getData());
                return true;
        }
        return false;
    }

    @Override
    protected void onResponseCodeError(int requestCode) {
        super.onResponseCodeError(requestCode);
    }

    public MutableLiveData<List<EquipInfoData>> getEquipList() {
        return equipList;
    }

    public MutableLiveData<HomeData> getHomeData() {
        return homeData;
    }

    public MutableLiveData<HashMap<String, String>> getExtras() {
        return extras;
    }

    public void loadHome() {
        getApiCaller().fetchHome(this);
    }

    public void loadSportSummary() {
        getApiCaller().fetchEquipList(this);
    }

    public void loadStaticResource(@NonNull ResponseHandler responseHandler) {
        // Cache hit: a ResponseBean is built locally and the handler is called at once, on the
        // calling thread, with request code 7 and no network request.
        if(StaticResourceData.getItems() != null) {
            ResponseBean<Object> responseBean = new ResponseBean<>();
            responseBean.setData(StaticResourceData.getItems());
            responseHandler.onResponse(responseBean, 7);
        }
        else getApiCaller().fetchResources(new BaseViewModel.HandlerWrapper(this, responseHandler));
    }

    public void loadEquipInfo(int recordId) {
        getApiCaller().fetchRecordInfo(recordId, this);
    }
}
