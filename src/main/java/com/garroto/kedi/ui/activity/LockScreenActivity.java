/*
 * Shows a lock-screen overlay with the current time, date and live workout figures, closed by a
 * sliding gesture. initViews sets window flags so the activity appears over the keyguard, writes
 * the clock labels once, and registers a receiver for the com.garroto.kedi.SPORT_DATA broadcast,
 * which onDestroy unregisters. Each broadcast carries a JSON map from integer keys to strings; the
 * receiver parses it into sportData and hands it to updateSportData to fill the distance, duration
 * and heart-rate labels. shouldInterceptBackPress reports true to the base activity.
 */
package com.garroto.kedi.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.garroto.kedi.R;
import com.garroto.kedi.common.activity.PortraitActivity;
import com.garroto.kedi.ui.widget.SlidingFinishLayout;
import com.garroto.kedi.utils.OtherUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LockScreenActivity extends PortraitActivity implements SlidingFinishLayout.OnSlidingFinishListener {
    public static final String TAG = "LockScreenActivity";
    @BindView(R.id.lock_screen_dis_value)
    AppCompatTextView lock_screen_dis_value;
    @BindView(R.id.lock_screen_time_value)

    AppCompatTextView lock_screen_time_value;
    @BindView(R.id.lock_screen_heart_value)

    AppCompatTextView lock_screen_heart_value;
    @BindView(R.id.lock_screen_img)

    AppCompatTextView lock_screen_img;
    @BindView(R.id.lock_time)
    AppCompatTextView lock_time;
    @BindView(R.id.lock_date)
    AppCompatTextView lock_date;
    @BindView(R.id.lock_root)
    SlidingFinishLayout vLockRoot;
    private Map<Integer, String> sportData = new HashMap<>();

    /**
     * On API 21 and up the content is laid out under a transparent status bar that the window
     * draws; on API 19 and 20 a translucent status bar flag is used instead; below 19 nothing
     * changes.
     */
    public static void setFullScreenFlags(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = context.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = context.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                final int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }


    private void updateSportData(Map<Integer, String> sportData) {
        if (null != sportData) {
            try {
                // Key 1 holds ready-formatted distance text, shown as is; a missing entry shows
                // 0.00.
                String dis = sportData.get(1);
                if (null == dis)
                    dis = "0.00";
                lock_screen_dis_value.setText(dis);
            } catch (NumberFormatException e) {

            }

            int seconds = 0;
            try {
                // Key 2 is whole seconds; a missing or non-numeric value leaves 0 and shows 00:00.
                // Example: "125" gives 02:05, and "3725" gives 62:05, since minutes are not capped
                // at 60.
                seconds = Integer.parseInt(sportData.get(2));
            } catch (NumberFormatException e) {

            }
            lock_screen_time_value.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));


            int heartRate = 0;
            try {
                // Key 4 is the heart rate; missing, unparsable, zero or negative values all
                // display as --.
                String heartRateStr = sportData.get(4);
                if (null != heartRateStr)
                    heartRate = Integer.parseInt(heartRateStr);
            } catch (NumberFormatException e) {

            }
            if (heartRate <= 0) {
                lock_screen_heart_value.setText("--");
            } else {
                lock_screen_heart_value.setText(String.valueOf(heartRate));
            }
        }

    }

    BroadcastReceiver sportDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.garroto.kedi.SPORT_DATA")) {
                String sportDataJson = intent.getStringExtra("SPORT_DATA");
                // Each broadcast replaces the whole sportData map rather than merging into it, so
                // keys absent from the latest JSON fall back to their defaults.
                sportData = (Map<Integer, String>) OtherUtils.fromJsonType(sportDataJson, new TypeToken<HashMap<Integer, String>>() {
                }.getType());
                updateSportData(sportData);
            }
        }
    };

    @Override
    public void onSlidingFinish() {
        this.finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lock_screen;
    }

    @Override
    protected void initViews() {
        // Together these flags let the activity appear above the lock screen and ask the system to
        // dismiss a keyguard that has no secure lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setFullScreenFlags(this);
        vLockRoot.setOnSlidingFinishListener(this);

        // Time and date are formatted in one pass and split on the hyphen: the part before it
        // (HH:mm) goes to lock_time, the rest (month, day and weekday) to lock_date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm-M月dd日 E", Locale.CHINESE);
        String timeStr = simpleDateFormat.format(new Date());
        String[] dataStr = timeStr.split("-");

        lock_time.setText(dataStr[0]);
        lock_date.setText(dataStr[1]);


        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.garroto.kedi.SPORT_DATA");
        // This registration must stay paired with the unregisterReceiver in onDestroy.
        registerReceiver(sportDataReceiver, mIntentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(sportDataReceiver);
        super.onDestroy();
    }

    @Override
    protected boolean shouldInterceptBackPress() {
        return true;
    }

}
