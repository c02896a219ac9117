/*
 * Shows a title and a message with cancel and confirm buttons, and can lock the cancel button
 * behind a countdown. startCountdown runs a java.util.Timer on its own thread that lowers
 * countdown once a second and sends messages to handler, which rewrites the cancel button's label.
 * While isCounting is true, the cancel button does nothing. Confirm stops the timer, calls its
 * listener and dismisses, and onStop also stops the timer. Back presses and outside touches cannot
 * close the dialog, because onCreate calls setCancelable(false).
 */
package com.garroto.kedi.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.OtherUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ConfirmDialog extends Dialog {
    @BindView(R.id.dialog_cancel_acb)
    AppCompatButton mCancelButton;

    @BindView(R.id.dialog_confirm_acb)
    AppCompatButton mConfirmButton;

    @BindView(R.id.dialog_hint_content)
    AppCompatTextView mDialogContent;

    @BindView(R.id.dialog_title_content)
    AppCompatTextView dialog_title_content;

    private boolean cancelable = true;

    private ConfirmDialogListener confirmListener;
    private ConfirmDialogListener cancelListener;
    private Timer countdownTimer;
    private boolean isCounting;
    private int countdown;
    /**
     * Number of seconds the cancel button stays locked after startCountdown.
     */
    private int initialCountdown = 15;

    public ConfirmDialog(@NonNull Activity context) {
        this(context, 0);
    }

    public ConfirmDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_confirm);
        ButterKnife.bind(this);
    }

    public AppCompatButton getCancelButton() {
        return mCancelButton;
    }

    public AppCompatButton getConfirmButton() {
        return mConfirmButton;
    }

    public void setCancelListener(ConfirmDialogListener listener){
        cancelListener = listener;
    }

    public void setConfirmListener(ConfirmDialogListener listener) {
        confirmListener = listener;
    }

    public void setContentRes(@StringRes int content) {
        mDialogContent.setText(content);
    }

    public void setContent(String content) {
        mDialogContent.setText(content);
    }

    @Override
    public void setTitle(@StringRes int content) {
        // The title view is shown only once a title is set.
        dialog_title_content.setVisibility(View.VISIBLE);
        dialog_title_content.setText(content);
    }

    public void setTitleText(String content) {
        dialog_title_content.setVisibility(View.VISIBLE);
        dialog_title_content.setText(content);
    }

    public void startCountdown() {
        // Cancels any running countdown first, so calling this again restarts from
        // initialCountdown.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        mCancelButton.setText(String.format("%s (%ds)", getContext().getString(R.string.confirm_text), initialCountdown));
        isCounting = true;
        countdownTimer = new Timer();
        countdown = initialCountdown;
        // Ticks start after one second and repeat every second. With 15: ticks 1 to 14 each post
        // an update and lower countdown to 1, and the 15th tick stops the timer and posts message
        // 1, which restores the plain label, about 15 seconds after the start.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (countdown <= 1) {
                    stopCountdown();
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                    countdown--;
                }
            }
        }, 1000, 1000);
    }

    /**
     * Synchronized because both the timer thread and the UI thread call it. Once it runs, cancel
     * taps work again.
     */
    public synchronized void stopCountdown() {
        isCounting = false;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * 取消确定按键事件
     */
    @OnClick({R.id.dialog_cancel_acb, R.id.dialog_confirm_acb})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_confirm_acb:
                stopCountdown();
                if (confirmListener != null) {
                    confirmListener.onAction();
                }
                break;
            case R.id.dialog_cancel_acb:
                // While counting, a cancel tap returns before dismiss, so the dialog stays open.
                if (isCounting) {
                    return;
                }
                if (cancelListener != null) {
                    cancelListener.onAction();
                }
                break;
            default:
                break;
        }
        // Both a confirm tap and a cancel tap made after the countdown end here and close the
        // dialog.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.TransColor);
            getWindow().setLayout(4 * OtherUtils.getScreenWidth(getContext()) / 5, getWindow().getAttributes().height);
        }
        // Back presses and outside touches no longer close the dialog, so only the buttons can.
        setCancelable(false);
    }

    @Override
    protected void onStop() {
        // Stops the timer so that it no longer posts label updates after the dialog is hidden.
        stopCountdown();
        super.onStop();
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    /**
     * Created with the no-argument constructor, it runs on the looper of the thread that builds
     * the dialog. Message 0 shows the remaining seconds, and message 1 restores the plain confirm
     * text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mCancelButton.setText(
                            String.format(
                                    "%s (%ds)",
                                    getContext().getString(R.string.confirm_text),
                                    countdown));
                    break;
                case 1:
                    mCancelButton.setText(R.string.confirm_text);
                    break;
                default:
                    break;
            }

        }
    };

    public interface ConfirmDialogListener {
        void onAction();
    }
}
