/*
 * Shows a non-cancelable progress dialog for an over-the-air update, with a title, a progress bar
 * and a percentage label that setProgress updates and logs. show starts a Timer that checks after
 * 30 seconds and then every 60 seconds. If progress has not changed since the previous check, the
 * Timer stops and passes the current progress to the dismiss callback. onStop cancels the same
 * timer, and both sides lock on the dialog so only one of them cancels it. The callback runs on
 * the Timer's background thread, not the main thread.
 */
package com.garroto.kedi.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class OTAUpdateDialog extends Dialog
{
    private Activity activity;
    /**
     * Volatile because setProgress writes it on the caller's thread while the timer thread reads
     * it.
     */
    private volatile int progress;
    private int lastProgress;
    private Timer timer;
    private DialogDismissCallBack dismissCallBack;

    @BindView(R.id.ota_progress)
    ProgressBar ota_progress;
    @BindView(R.id.ota_title)
    TextView ota_title;
    @BindView(R.id.ota_percentage)
    TextView ota_percentage;

    public OTAUpdateDialog(@NonNull Context context)
    {
        super(context);
        setContentView(R.layout.dialog_ota_update);
        ota_progress = (ProgressBar) findViewById(R.id.ota_progress);
        ota_title = (TextView) findViewById(R.id.ota_title);
        ota_percentage = (TextView) findViewById(R.id.ota_percentage);

    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    public void setDismissCallBack(DialogDismissCallBack callBack)
    {
        this.dismissCallBack = callBack;
    }

    public void setProgress(int newProgress)
    {
        progress = newProgress;
        ota_progress.setProgress(newProgress);
        // Example: setProgress(42) shows "Upgraded 42%". %1d sets a minimum width of one digit,
        // and %% prints a literal percent sign.
        ota_percentage.setText(String.format("Upgraded %1d%%", progress));
        LogUtils.error("******OTA Progress******** " + String.format("Upgraded %1d%%", progress));
    }

    public void setTitleText(String text)
    {
        ota_title.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (getWindow() != null)
        {
            getWindow().setBackgroundDrawableResource(R.color.TransColor);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the dialog. Each message with what == 0
     * adds one to progress, updates the bar and label, and posts itself again after 1000 ms, so
     * once started it keeps counting until its messages are removed.
     */
    Handler progressHandler = new Handler()
    {
        @Override
        public void handleMessage(@NonNull Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == 0) {
                progress++;
                ota_progress.setProgress(progress);
                ota_percentage.setText(String.format("Upgraded %1d%%", progress));
                progressHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected void onStop()
    {
        super.onStop();
        synchronized (this)
        {
            if (timer != null)
            {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    public void show()
    {
        super.show();
        timer = new Timer();
        // Reports the current progress when it has not changed since the previous check
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // Example: if progress is still 0 at the 30-second check, it equals the initial
                // lastProgress and the callback fires with 0. If progress moved to 15,
                // lastProgress becomes 15 and the next comparison happens 60 seconds later.
                if (progress == lastProgress) {
                    synchronized (OTAUpdateDialog.this) {
                        // Checked again under the lock because onStop may already have cancelled
                        // and cleared the timer.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                            if (dismissCallBack != null) {
                                dismissCallBack.onDismissed(progress);
                            }
                        }
                    }
                } else {
                    lastProgress = progress;
                }
            }
        }, 30 * 1000, 60 * 1000);
    }

    public interface DialogDismissCallBack
    {
        void onDismissed(int progress);
    }
}
