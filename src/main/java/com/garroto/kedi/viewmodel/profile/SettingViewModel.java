/*
 * Backs a settings screen. loadSettingEntries builds the local rows, while checkVersion, logout
 * and deleteUser send requests whose replies onResponse publishes by request code to versionData,
 * updateResult or logoutResult. The bind and unbind calls hand their replies straight to a
 * caller-supplied handler. No loading dialog is shown or dismissed here.
 */
package com.garroto.kedi.viewmodel.profile;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.entity.network.ResponseBean;
import com.garroto.kedi.entity.network.bean.output.VersionData;
import com.garroto.kedi.entity.personal.PersonalEntity;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.manager.device.ResponseHandler;
import com.garroto.kedi.utils.CacheUtils;
import com.garroto.kedi.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingViewModel extends BaseViewModel {

    private final MutableLiveData<VersionData> versionData = new MutableLiveData<>();
    private final MutableLiveData<Object> updateResult = new MutableLiveData<>();
    private final MutableLiveData<Object> logoutResult = new MutableLiveData<>();
    /**
     * Filled only by loadSettingEntries; no server reply writes it.
     */
    private final MutableLiveData<List<PersonalEntity>> settingEntries = new MutableLiveData<>();


    @SuppressWarnings("unchecked")
    @Override
    public boolean onResponse(@NonNull Object arg, int what) {
        // A true result from the base class means it took the reply, so no routing happens here.
        if (super.onResponse(arg, what)) {
            return true;
        }

        // Unchecked cast: a reply that is not a ResponseBean throws ClassCastException here.
        ResponseBean<Object> bean = (ResponseBean<Object>) arg;
        switch (what) {
            case 16:
                // Codes 16 and 20 publish a new Object instead of the payload; only the event
                // matters, and each setValue notifies observers.
                updateResult.setValue(new Object());

                return true;
            case 14:
                // Code 14 carries VersionData; another payload type throws ClassCastException.
                versionData.setValue((VersionData) bean.getData());

                return true;
            case 20:
                logoutResult.setValue(new Object());
                return true;
        }

        return false;
    }

    @Override
    protected void sendLoginBroadcast(int responseCode) {
        super.sendLoginBroadcast(responseCode);
    }

    /**
     * The caller's handler receives the response directly, so this class's onResponse never sees
     * it. threeTagName may be null.
     */
    public void bindThirdParty(@NonNull String openId, @NonNull String threeTag,
                           @Nullable String threeTagName,
                           @NonNull ResponseHandler handler) {
        getApiCaller().bindThirdParty(openId, threeTag, threeTagName, handler);
    }

    public void checkVersion() {
        getApiCaller().fetchVersionInfo(1, this);
    }

    // 注销账号
    public void deleteUser() {
        getApiCaller().deleteUser(this);
    }

    public MutableLiveData<Object> getLogoutResult() {
        return logoutResult;
    }

    public MutableLiveData<List<PersonalEntity>> getSettingEntries() {
        return settingEntries;
    }

    public MutableLiveData<VersionData> getVersionData() {
        return versionData;
    }

    public void loadSettingEntries(@NonNull Context context) {
        // Rows get ids 2, 13, 5 and 3 and icon 0; only the version row and the cache row carry
        // trailing text.
        ArrayList<PersonalEntity> settings = new ArrayList<>();
        settings.add(new PersonalEntity(2, context.getString(R.string.accout_security_txt), 0, ""));

        settings.add(new PersonalEntity(13, context.getString(R.string.movement_data_txt), 0, ""));

        // The trailing text is "V " plus the installed version name, e.g. "V 2.3.1" for version
        // name 2.3.1.
        settings.add(new PersonalEntity(5, context.getString(R.string.update_txt), 0,
                "V " + OtherUtils.getVersionName(Application.getInstance())));
        // The cache size is read once, when the list is built, so the row shows the old value
        // until loadSettingEntries runs again.
        settings.add(new PersonalEntity(3, context.getString(R.string.cache_txt), 0,
                CacheUtils.getTotalCacheSize(Application.getInstance())));

        // setValue needs the main thread.
        settingEntries.setValue(settings);
    }

    public void logout() {
        getApiCaller().logout(this);
    }

    public MutableLiveData<Object> getUpdateResult() {
        return updateResult;
    }

    /**
     * Like bindThirdParty, this bypasses this view model's onResponse.
     */
    public void unbindAccount(@NonNull String type, @NonNull ResponseHandler handler) {
        // The same type string is passed as both of unbindThirdParty's first two arguments.
        getApiCaller().unbindThirdParty(type, type, handler);
    }
}
