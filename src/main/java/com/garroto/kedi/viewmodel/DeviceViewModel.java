/*
 * Sends device-related requests through the shared API caller with itself as the response handler,
 * then routes each reply by request code into one LiveData that screens observe. The request
 * methods return nothing, and results arrive only later through onResponse, so callers read them
 * from the getters. The sport-tab reply also updates the process-wide SportTabGlobal list, so
 * other screens see the same tabs as this model's observers.
 */
package com.garroto.kedi.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.input.EquipUserRequest;
import com.garroto.kedi.entity.network.bean.output.common.DeviceOtaData;
import com.garroto.kedi.entity.network.bean.output.personal.DeviceData;
import com.garroto.kedi.entity.network.bean.output.sport.SportTabData;
import com.garroto.kedi.entity.sport.SportTabGlobal;

import java.util.List;

public class DeviceViewModel extends BaseViewModel {

    private final MutableLiveData<Boolean> connectedState = new MutableLiveData<>();
    private final MutableLiveData<List<DeviceData>> devices = new MutableLiveData<>();
    private final MutableLiveData<List<DeviceOtaData>> otaData = new MutableLiveData<>();
    private final MutableLiveData<Object> result = new MutableLiveData<>();
    private final MutableLiveData<List<SportTabData>> sportTabs = new MutableLiveData<>();

    public void renameDevice(int deviceId, String deviceName) {
        getApiCaller().updateDeviceName(deviceId, deviceName, this);
    }

    @Override
    public boolean onResponse(@NonNull Object o, int requestCode) {
        // When the base class claims the response by returning true, none of the fields below
        // change; only responses it leaves unhandled reach the switch.
        if(super.onResponse(o, requestCode)) return true;

        @SuppressWarnings("unchecked") ResponseBean<Object> responseBean = (ResponseBean<Object>)o;

        switch (requestCode) {
            case 22:
                result.setValue(responseBean.getData());
                return true;
            case 26:
                devices.setValue((List<DeviceData>)responseBean.getData());
                return true;
            case 27:
                // Publishes true only when the body's code equals 200; any other code publishes
                // false rather than leaving the previous state in place.
                connectedState.setValue(responseBean.getCode() == 200);
                return true;
            case 29:
                sportTabs.setValue((List<SportTabData>)responseBean.getData());
                // Storing the same list globally keeps SportTabGlobal in step with the tabs
                // observers of sportTabs receive.
                SportTabGlobal.setTabs((List<SportTabData>)responseBean.getData());
                return true;
            case 31:
                otaData.setValue((List<DeviceOtaData>)responseBean.getData());
                return true;
        }

        // any other request code counts as handled
        return true;
    }

    public void updateUser(@NonNull EquipUserRequest request) {
        getApiCaller().addUserDevice(request, this);
    }

    public MutableLiveData<Object> getResult() {
        return result;
    }

    /**
     * Issues the same fetchUserDevices call as loadDevices; both deliver their list into devices.
     */
    public void refreshDevices() {
        getApiCaller().fetchUserDevices(this);
    }

    public MutableLiveData<List<DeviceData>> getDevices() {
        return devices;
    }

    public MutableLiveData<List<DeviceOtaData>> getOtaData() {
        return otaData;
    }

    public void loadSportTabs() {
        getApiCaller().fetchSportTabs(this);
    }

    public MutableLiveData<List<SportTabData>> getSportTabs() {
        return sportTabs;
    }

    public MutableLiveData<Boolean> getConnectedState() {
        return connectedState;
    }

    public void loadOtaInfo(int equipId) {
        getApiCaller().fetchEquipOta(equipId, this);
    }

    public void loadDevices() {
        getApiCaller().fetchUserDevices(this);
    }
}
