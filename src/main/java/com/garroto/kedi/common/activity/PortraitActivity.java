package com.garroto.kedi.common.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.garroto.kedi.common.BaseActivity;

/**
 * A BaseActivity fixed to portrait. registerCallbacks runs once the activity is created and
 * unregisterCallbacks before it is destroyed.
 */
public abstract class PortraitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        registerCallbacks();
    }

    @Override
    protected void onBeforeDestroy() {
        unregisterCallbacks();
        super.onBeforeDestroy();
    }

    @CallSuper
    protected void registerCallbacks() {
    }

    @CallSuper
    protected void unregisterCallbacks() {
    }
}
