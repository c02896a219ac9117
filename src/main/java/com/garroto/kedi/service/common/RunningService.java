/*
 * Base class for foreground workout services that keeps one ongoing notification, drawn from a
 * custom RemoteViews layout, in step with live workout figures. onCreate creates the notification
 * channel on Android O and later, points the tap action at the subclass's getActivityClass, and
 * enters the foreground with empty figures. Each onDataChanged call rebuilds the layout from a
 * key-to-text map and reposts it under the same NOTIFICATION_ID, replacing the previous view.
 * Clients reach the instance through RunningBinder. The notification is cleared on destroy and
 * when the task is removed.
 */
package com.garroto.kedi.service.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.garroto.kedi.R;
import com.garroto.kedi.common.service.BaseService;
import com.garroto.kedi.service.listener.DataListener;
import com.garroto.kedi.utils.DistanceUtils;

import java.util.Map;

public abstract class RunningService extends BaseService implements DataListener {
    /**
     * startForeground, notify and cancel all use this id, so every update replaces the foreground
     * notification instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * On Android O and later the builder and the channel must share this id, or the notification
     * is not shown.
     */
    public static final String CHANNEL_ID = "one";
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    private final RunningBinder binder = new RunningBinder(this);
    protected abstract Class<?> getActivityClass();

    /**
     * Map keys are 1 for distance text, 2 for elapsed seconds and 3 for calories. A null map
     * leaves the values at their layout defaults.
     */
    private RemoteViews buildRemoteViews(@Nullable Map<Integer, String> map, @Nullable String invoke) {

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_running_notification);
        if (map!=null) {
            String dis = map.get(1);
            try {
                // Missing distance text shows as 0.00; any present value is shown as given,
                // without parsing.
                dis = dis==null?"0.00":dis;
            } catch (NumberFormatException ignore) {
            }
            remoteViews.setTextViewText(R.id.running_dis, dis);
            int ti = 0;
            try {
                // A missing or non-numeric key 2 leaves 0, because parseInt(null) also throws
                // NumberFormatException, which is caught here.
                ti = Integer.parseInt(map.get(2));
            } catch (NumberFormatException ignore) {
            }
            // Minutes are not capped at 60; for example, 3725 seconds shows as 62:05.
            remoteViews.setTextViewText(R.id.running_time_value, String.format("%02d:%02d",  ti/60, ti%60));
            int cal = 0;
            try {
                String cal_ = map.get(3);
                cal = cal_==null?0:Integer.parseInt(cal_);
            } catch (NumberFormatException ignore) {
            }
            // Zero, negative, missing or unparseable calories all display as --.
            if (cal<=0) {
                remoteViews.setTextViewText(R.id.running_cal_data, "--");
            }else {
                remoteViews.setTextViewText(R.id.running_cal_data, String.valueOf(cal));

            }

        }
        // Title and distance unit are set on every build, including the initial one with a null
        // map.
        remoteViews.setTextViewText(R.id.running_title, getString(R.string.outdoor_running));
        remoteViews.setTextViewText(R.id.running_dis_unit, getString(DistanceUtils.getDistanceUnitRes()));
        return remoteViews;
    }

    @Override
    public void onDataChanged(@Nullable Map<Integer, String> map, @Nullable String invoke) {
        // Needs the manager and builder created in onCreate. The builder is reused, so icon, tap
        // intent and style set there carry over to each update.
        notificationManager.notify(NOTIFICATION_ID, this.notificationBuilder.setCustomContentView(buildRemoteViews(map, invoke)).build());
    }


    public static class RunningBinder extends Binder {

        private final RunningService service;

        public RunningService getService() {
            return this.service;
        }

        private RunningBinder(@NonNull RunningService service) {
            this.service = service;
        }
    }


    @NonNull
    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, getActivityClass());
        // FLAG_IMMUTABLE stops the receiver of the PendingIntent from filling in or changing its
        // intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        this.notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW makes the notification silent. From O on, channel importance governs
            // this and the builder's PRIORITY_HIGH applies only on older versions.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, getString(R.string.running_service_channel), NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("Channel description");
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Entering the foreground here shows the notification from creation, before any data
        // arrives.
        startForeground(NOTIFICATION_ID, this.notificationBuilder
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentIntent(contentIntent)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(buildRemoteViews(null, null))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setShowWhen(false)
                .build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.notificationManager.cancel(NOTIFICATION_ID);
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // cancelAll clears the notifications this app has posted. START_STICKY asks the system to
        // recreate the service if its process is killed.
        this.notificationManager.cancelAll();
        return START_STICKY;
    }

    /**
     * 清除内存后，清除notification
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Runs when the user removes the app's task, for example by swiping it from Recents.
        this.notificationManager.cancelAll();
        super.onTaskRemoved(rootIntent);
    }

}
