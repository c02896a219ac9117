/*
 * Foreground workout service for outdoor runs that counts elapsed seconds and hands the total to
 * one registered callback. A Timer thread ticks about once a second and adds the rounded
 * wall-clock seconds since the previous tick. It then posts this Runnable to a Handler bound to
 * the thread that constructed the service, and run forwards the total to the callback there.
 */
package com.garroto.kedi.service;

import android.os.Handler;
import android.util.Log;

import com.garroto.kedi.service.common.RunningService;
import com.garroto.kedi.ui.activity.OutDoorRunningBDActivity;

import java.util.Timer;
import java.util.TimerTask;

public final class OutDoorService extends RunningService implements Runnable {
    private final Handler handler = new Handler();
    private Timer timer;
    /**
     * Written on the Timer thread and read on the handler thread. It is never reset, so stopping
     * and restarting the timer continues the count.
     */
    private int seconds = 0;
    private OutDoorCallback callback;
    private long lastTimeMillis = 0;


    @Override
    protected Class<?> getActivityClass() {
        return OutDoorRunningBDActivity.class;
    }

    public void setCallback(OutDoorCallback callback) {
        this.callback = callback;
    }

    public void startTimer() {
        lastTimeMillis = System.currentTimeMillis();
        // Cancels any running timer first, so repeated calls never leave two timers adding to
        // seconds.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // Measuring the real gap keeps the count near wall time when ticks run late. For
                // example, a 1.6 s gap adds 2 and a 1.4 s gap adds 1.
                float l = (float) (System.currentTimeMillis() - lastTimeMillis) / 1000;
                seconds += Math.round(l);
                lastTimeMillis = System.currentTimeMillis();
                handler.post(OutDoorService.this);
            }
        }, 1000, 1000);

    }

    public void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("sunny&&&&&&", " outDoorService onDestroy ");
        stopTimer();
    }

    @Override
    public void run() {
        if (this.callback != null) {
            this.callback.onTick(seconds);
        }
    }

    public interface OutDoorCallback {
        void onTick(int seconds);
    }

}
