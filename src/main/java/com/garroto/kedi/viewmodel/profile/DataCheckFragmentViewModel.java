package com.garroto.kedi.viewmodel.profile;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.entity.db.SportData;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.output.sport.RecordData;

/**
 * Uploads one stored sport record and publishes the RecordData the server returns.
 */
public class DataCheckFragmentViewModel extends BaseViewModel {

    private final MutableLiveData<RecordData> recordData = new MutableLiveData<>();

    @SuppressWarnings("unchecked")
    @Override
    public boolean onResponse(@NonNull Object arg, int what) {
        if (super.onResponse(arg, what)) {
            return true;
        }

        ResponseBean<Object> bean = (ResponseBean<Object>) arg;

        switch (what) {

            // 运动记录上传
            case 13: {
                // The success message is shown here, before observers get the record.
                getMessagePresenter().showMessage(R.string.uploaded_suc_txt);
                recordData.setValue((RecordData) bean.getData());

                return true;
            }
        }

        return false;
    }

    /**
     * Only sportData.getData() is sent, and no loading indicator is shown.
     */
    public void uploadSportData(@NonNull SportData sportData) {
        getViewContract().uploadSportData(sportData.getData(), this);
    }

    public MutableLiveData<RecordData> getRecordData() {
        return recordData;
    }
}
