/*
 * Refresh-capable screen model that fetches the sport tab list and publishes it both to its own
 * LiveData and to the global SportTabGlobal store. Responses that the base class leaves unclaimed
 * and that are not code 29 are reported back as unhandled.
 */
package com.garroto.kedi.viewmodel.activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.garroto.kedi.common.fragment.RefreshFragment;
import com.garroto.kedi.common.viewmodel.RefreshViewModel;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.output.sport.SportTabData;
import com.garroto.kedi.entity.sport.SportTabGlobal;

import java.util.List;

public final class SportViewModel extends RefreshViewModel {

    private final MutableLiveData<List<SportTabData>> sportTabs = new MutableLiveData<>();

    /**
     * The fragment is handed unchanged to the RefreshViewModel constructor.
     */
    public SportViewModel(@NonNull RefreshFragment<?, ?> refreshFragment) {
        super(refreshFragment);
    }

    @Override
    public boolean onResponse(@NonNull Object o, int requestCode) {
        if(super.onResponse(o, requestCode)) return true;
        @SuppressWarnings("unchecked") ResponseBean<Object> responseBean = (ResponseBean<Object>)o;
        Object data = responseBean.getData();
        switch (requestCode) {
            case 29:
                sportTabs.setValue((List<SportTabData>)data);
                SportTabGlobal.setTabs((List<SportTabData>)data);
                return true;
        }
        // Returning false tells the caller that this model did not consume the response.
        return false;
    }

    public void loadSportTabs() {
        getApiCaller().fetchSportTabs(this);
    }

    public MutableLiveData<List<SportTabData>> getSportTabs() {
        return sportTabs;
    }
}
