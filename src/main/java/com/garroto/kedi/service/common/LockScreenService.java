/*
 * Started service that opens LockScreenActivity each time the screen turns off. onCreate registers
 * a receiver filtered to ACTION_SCREEN_OFF, a broadcast that must be registered at runtime rather
 * than in the manifest, and onDestroy unregisters it. The receiver hands the intent to
 * handleScreenOff, which launches the activity as a new task kept out of Recents. onBind returns
 * null, so the service can be started but not bound.
 */
package com.garroto.kedi.service.common;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.garroto.kedi.ui.activity.LockScreenActivity;

public class LockScreenService extends Service {
    private final String className = this.getClass().getName();

    ScreenBroadcastReceiver screenReceiver;

    public class ScreenBroadcastReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF: // 锁屏
                    handleScreenOff(intent);
                    break;
            }
        }
    }

    private void handleScreenOff(Intent intent) {
        // Rechecks the action, so any other intent passed here is ignored.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Intent intent2 = new Intent(this, LockScreenActivity.class);
            // NEW_TASK is needed because a service has no activity task to start into;
            // EXCLUDE_FROM_RECENTS keeps the screen out of the recent-apps list.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent2);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        screenReceiver = new ScreenBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
