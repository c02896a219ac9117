/*
 * Backs a personal-profile screen. It builds the local menu entries and loads devices, target
 * progress and static resources through the API caller. Replies are published by request code to
 * deviceList, targetData or resultBean. This view model neither shows nor dismisses a loading
 * dialog.
 */
package com.garroto.kedi.viewmodel.profile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.entity.StaticResourceData;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.input.EquipUserRequest;
import com.garroto.kedi.entity.network.bean.output.personal.DeviceData;
import com.garroto.kedi.entity.network.bean.output.personal.TargetData;
import com.garroto.kedi.entity.personal.PersonalEntity;
import com.garroto.kedi.manager.device.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class PersonalViewModel extends BaseViewModel {

    /**
     * Filled only by loadPersonalEntries; no server reply writes it.
     */
    private final MutableLiveData<List<PersonalEntity>> personalEntries = new MutableLiveData<>();
    private final MutableLiveData<List<DeviceData>> deviceList = new MutableLiveData<>();
    private final MutableLiveData<Object> resultBean = new MutableLiveData<>();
    private final MutableLiveData<TargetData> targetData = new MutableLiveData<>();

    @SuppressWarnings("unchecked")
    @Override
    public boolean onResponse(@NonNull Object arg, int what) {
        // A true result from the base class means it took the reply, so nothing is published here.
        if (super.onResponse(arg, what)) {
            return true;
        }

        // Unchecked cast: a reply that is not a ResponseBean throws ClassCastException here.
        ResponseBean<Object> bean = (ResponseBean<Object>) arg;
        switch (what) {

            case 32:
                targetData.setValue((TargetData) bean.getData());

                return true;

            case 26:
                // Only the List part of this cast is checked at runtime, not the element type, so
                // a wrong element type fails later when an observer reads an item.
                deviceList.setValue((List<DeviceData>) bean.getData());

                return true;
            case 22:
                // Code 22 publishes the whole ResponseBean, not its data, so observers receive the
                // bean itself.
                resultBean.setValue(bean);

                return true;
        }

        return false;
    }

    public void equipUser(@NonNull EquipUserRequest request) {
        getApiCaller().addUserDevice(request, this);
    }

    public MutableLiveData<Object> getResultBean() {
        return resultBean;
    }

    public MutableLiveData<List<DeviceData>> getDeviceList() {
        return deviceList;
    }

    public MutableLiveData<List<PersonalEntity>> getPersonalEntries() {
        return personalEntries;
    }

    public void loadDevices() {
        getApiCaller().fetchUserDevices(this);
    }

    public MutableLiveData<TargetData> getTargetData() {
        return targetData;
    }

    public void loadPersonalEntries(@NonNull Context context) {
        // Four fixed entries with ids 12, 6, 9 and 10 in that order, each with its icon and an
        // empty trailing string.
        ArrayList<PersonalEntity> entities = new ArrayList<>();

        entities.add(new PersonalEntity(12, context.getString(R.string.sport_setting_txt), R.drawable.ic_sport_permission_icon, ""));

        entities.add(new PersonalEntity(6, context.getString(R.string.personal_setting_txt), R.drawable.ic_setting, ""));

        entities.add(new PersonalEntity(9, context.getString(R.string.personal_privacy_txt), R.drawable.ic_privacy, ""));

        entities.add(new PersonalEntity(10, context.getString(R.string.personal_about_txt), R.drawable.ic_about, ""));

        // setValue needs the main thread.
        personalEntries.setValue(entities);
    }

    public void loadTargets() {
        getApiCaller().fetchTargetProgress(this);
    }

    public void loadStaticResource(@NonNull ResponseHandler handler) {
        // Cached StaticResourceData items go to the handler at once as a ResponseBean with request
        // code 7, skipping the network.
        if (StaticResourceData.getItems() != null) {
            ResponseBean responseBean = new ResponseBean<>();
            responseBean.setData(StaticResourceData.getItems());

            handler.onResponse(responseBean, 7);
            return;
        }

        // The network path wraps the caller's handler in a HandlerWrapper together with this view
        // model, while the cached path above calls the handler directly.
        getApiCaller().fetchResources(new HandlerWrapper(this, handler));
    }
}
