/*
 * Builds the list of permission entries locally, without a network call, and publishes it through
 * permissionList when loadPermissions is called. Labels come from the Application instance's
 * string resources, and target pages come from PermissionPageManager.
 */
package com.garroto.kedi.viewmodel.profile;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.entity.personal.PermissionEntity;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.utils.OSUtils;
import com.garroto.kedi.utils.PermissionPageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionViewModel extends BaseViewModel {

    private final MutableLiveData<List<PermissionEntity>> permissionList = new MutableLiveData<>();

    public PermissionViewModel() {
        super();
    }


    /**
     * Only delegates to the base class; this view model sends no requests of its own.
     */
    @Override
    public boolean onResponse(@NonNull Object arg, int what) {
        return super.onResponse(arg, what);
    }

    public MutableLiveData<List<PermissionEntity>> getPermissionList() {
        return permissionList;
    }

    public void loadPermissions() {
        // Entry ids go in the order 3, 2, 1, 5, 4. Entry 5 is added only when OSUtils reports
        // high-battery support, so the list holds four or five items.
        List<PermissionEntity> arrayList = new ArrayList<>();
        // Entries 3 and 4 carry no page, only an id and a label.
        arrayList.add(new PermissionEntity(3, Application.getInstance().getString(R.string.background_settings_un_txt),
                null, null));
        arrayList.add(new PermissionEntity(2, Application.getInstance().getString(R.string.background_settings_txt),
                PermissionPageManager.getBackgroundSettingsPage(),
                null));
        arrayList.add(new PermissionEntity(1, Application.getInstance().getString(R.string.location_permissions_txt),
                PermissionPageManager.getLocationPermissionsPage(),
                null));
        // Without braces, only the next add belongs to this if.
        if (OSUtils.isHighBatterySupported())
            arrayList.add(new PermissionEntity(5, Application.getInstance().getString(R.string.agree_high_battery_txt),
                    PermissionPageManager.getHighBatteryPage(),
                    null));
        arrayList.add(new PermissionEntity(4, Application.getInstance().getString(R.string.aler_window_txt),
                null,
                null));

        // setValue must run on the main thread, so loadPermissions has to be called from there.
        permissionList.setValue(arrayList);
    }
}
