package com.garroto.kedi.ui.activity;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseActivity;
import com.garroto.kedi.entity.UserInfo;
import com.garroto.kedi.ui.fragment.common.SplashFragment;

/**
 * The launcher: hands UserInfo its ApiCaller and opens the splash screen in R.id.root_view.
 */
public final class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        UserInfo.getInstance().initialize(application.getSessionProvider(), this);
        addFragment(SplashFragment.newInstance(), SplashFragment.TAG);
    }
}
