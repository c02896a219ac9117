/*
 * Uploads a sport record. When the server replies with request code 13, it shows an upload-success
 * message and publishes the returned RecordData to recordData. Replies pass through the base
 * class's onResponse first, and the loading dialog is dismissed on every reply or failure.
 */
package com.garroto.kedi.viewmodel.profile;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.entity.db.SportData;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.output.sport.RecordData;

public class DataCheckFragmentViewModel extends BaseViewModel {

    private final MutableLiveData<RecordData> recordData = new MutableLiveData<>();

    @SuppressWarnings("unchecked")
    @Override
    public boolean onResponse(@NonNull Object arg, int what) {
        // Dismiss before the base check so the dialog closes even for replies the base class
        // takes.
        getMessagePresenter().dismiss();
        if (super.onResponse(arg, what)) {
            return true;
        }

        ResponseBean<Object> bean = (ResponseBean<Object>) arg;

        switch (what) {

            // 运动记录上传
            case 13: {
                // The message is shown before the cast below, so a payload that is not RecordData
                // still shows it and then throws ClassCastException.
                getMessagePresenter().showMessageRes(R.string.uploaded_suc_txt);
                recordData.setValue((RecordData) bean.getData());

                return true;
            }
        }

        // Any other request code is not published and returns false.
        return false;
    }

    @Override
    public boolean onFailure(Throwable throwable, int what) {
        getMessagePresenter().dismiss();
        return super.onFailure(throwable, what);
    }

    /**
     * Only sportData.getData() is sent; the caller shows the loading indicator, which the reply hides.
     */
    public void uploadSportData(@NonNull SportData sportData) {
        getApiCaller().addRecord(sportData.getData(), this);
    }

    public MutableLiveData<RecordData> getRecordData() {
        return recordData;
    }
}
