package com.garroto.kedi.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseActivity;
import com.garroto.kedi.common.BaseViewModel;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.ui.fragment.common.SplashFragment;
import com.garroto.kedi.ui.fragment.login.LoginFragment;
import com.garroto.kedi.utils.SharedPreferenceUtils;

/**
 * The launcher: hands UserInfo its ApiCaller and opens the splash screen in R.id.root_view. An
 * ended session (BaseViewModel.ACTION_LOGIN) drops the saved token and the user and opens the
 * login screen.
 */
public final class MainActivity extends BaseActivity {

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferenceUtils.put(context, "token", null);
            UserInfo.getInstance().setUserId(null);
            UserInfo.getInstance().reset();
            clearFragments();
            addFragment(LoginFragment.newInstance(), "LoginMainFragment");
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        UserInfo.getInstance().initialize(application.getApiCaller(), this);
        addFragment(SplashFragment.newInstance(), SplashFragment.TAG);
        IntentFilter filter = new IntentFilter(BaseViewModel.ACTION_LOGIN);
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(loginReceiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(loginReceiver, filter);
    }

    @Override
    protected void onBeforeDestroy() {
        super.onBeforeDestroy();
        unregisterReceiver(loginReceiver);
    }
}
