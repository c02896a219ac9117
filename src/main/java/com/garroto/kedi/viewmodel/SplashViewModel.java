/*
 * Runs a token check at startup and reduces every outcome to one splashDone flag: true only when
 * the base class leaves the response unclaimed, and false on a claimed response, a failure or a
 * login broadcast.
 */
package com.garroto.kedi.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.garroto.kedi.common.BaseViewModel;

public final class SplashViewModel extends BaseViewModel {

    private final MutableLiveData<Boolean> splashDone = new MutableLiveData<>();

    @Override
    public boolean onResponse(@NonNull Object o, int requestCode) {
        if (super.onResponse(o, requestCode)) splashDone.setValue(false);
        else splashDone.setValue(true);
        return true;
    }

    @Override
    public boolean onFailure(Throwable t, int requestCode) {
        splashDone.setValue(false);
        return super.onFailure(t, requestCode);
    }

    @Override
    protected void sendLoginBroadcast(int code) {
        super.sendLoginBroadcast(code);
        // Set after the base broadcast, so observers see false once the broadcast has gone out.
        splashDone.setValue(false);
    }

    public MutableLiveData<Boolean> getSplashDone() {
        return splashDone;
    }

    public void loadConfig() {
        getApiCaller().checkToken(this);
    }
}
