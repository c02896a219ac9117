/*
 * Sends a user-info update as a map of field names to values and passes the reply to the caller's
 * handler wrapped in BaseViewModel.HandlerWrapper with this view model.
 */
package com.garroto.kedi.viewmodel.profile;

import androidx.annotation.NonNull;

import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.manager.device.ResponseHandler;

import java.util.HashMap;

public final class UserInfoViewModel extends BaseViewModel {

    public UserInfoViewModel() {
        super();
    }

    public void updateUserInfo(@NonNull HashMap<String, Object> params, @NonNull ResponseHandler handler) {
        getApiCaller().updateUserInfo(params, new BaseViewModel.HandlerWrapper(this, handler));
    }
}
