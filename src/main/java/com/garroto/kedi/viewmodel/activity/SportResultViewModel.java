/*
 * Uploads a locally stored sport record and, once the server accepts it, writes the server's
 * record id back onto the local row. uploadRecord must run first, because the response handler
 * reads the local id it saved.
 */
package com.garroto.kedi.viewmodel.activity;

import androidx.annotation.NonNull;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.entity.db.SportData;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.output.sport.RecordData;
import com.garroto.kedi.manager.AppDataBase;
import com.garroto.kedi.manager.Application;

public final class SportResultViewModel extends BaseViewModel {

    /**
     * Local id of the record passed to the latest uploadRecord call; 0 until one is made.
     */
    private long recordId = 0L;

    @Override
    public boolean onResponse(@NonNull Object o, int requestCode) {
        if (super.onResponse(o, requestCode)) return true;
        //noinspection unchecked
        ResponseBean<Object> responseBean = (ResponseBean<Object>)o;
        switch (requestCode) {
            case 13:
                getMessagePresenter().showMessageRes(R.string.uploaded_suc_txt);
                RecordData recordData = (RecordData)responseBean.getData();
                int id = recordData.getRecordId();
                // The server id is copied into a local before the thread starts, and the database
                // update runs on that new thread rather than on the callback's thread.
                new Thread(() -> saveRecord(id)).start();
                return true;
            default:
                return false;
        }
    }

    private void saveRecord(int id) {
        AppDataBase
                .getInstance(Application.getInstance())
                .sportDao()
                .updateSid(id, recordId);
    }

    public void uploadRecord(@NonNull SportData record) {
        recordId = record.getId();
        getApiCaller().addRecord(record.getData(), this);
    }
}
