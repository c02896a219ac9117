/*
 * Shows a full-screen countdown of 3, 2, 1 and GO images at one-second steps, then clears the
 * fragments and runs an optional finish callback. A java.util.Timer ticks on a background thread,
 * and each tick is posted through a Handler so that the image and callback work run on the
 * handler's thread. While the countdown runs, key events are blocked. MediaHelper is prepared when
 * the views are set up and released when the view is destroyed.
 */
package com.garroto.kedi.ui.fragment.activity;

import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.garroto.kedi.R;
import com.garroto.kedi.common.BaseActivity;
import com.garroto.kedi.common.BaseFragment;
import com.garroto.kedi.utils.MediaHelper;

import java.util.Timer;
import java.util.TimerTask;

public final class CountDownFragment extends BaseFragment<BaseFragment.FragmentContext> {

    @BindView(R.id.countdown_img)
    AppCompatImageView countdown_img;

    /**
     * Ticks go 4→ic_start_3, 3→ic_start_2, 2→ic_start_1, 1→GO, then 0 finishes, so the callback
     * runs on the fifth tick, about four seconds after start.
     */
    private int countdown = 4;
    private Timer timer;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private final Handler handler = new Handler();
    /**
     * Set only by newInstance and not stored in the arguments, so an instance built any other way
     * has a null callback.
     */
    private Runnable onFinish;

    private void disableBackKey() {
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            // Returning true consumes every key event, back included, while the view holds focus.
            getView().setOnKeyListener((v, keyCode, event) -> true);
        }
    }

    public static CountDownFragment newInstance(@Nullable Runnable onFinish) {
        CountDownFragment fragment = new CountDownFragment();
        fragment.onFinish = onFinish;
        return fragment;
    }

    @Override
    protected void initViews() {
        timer = new Timer();
        disableBackKey();
        MediaHelper.prepare();
        // The first run is immediate (delay 0), and later runs come every 1000 ms.
        timer.schedule(new TimerTask() {

            private void updateCountdownImage() {
                if (countdown == 1) {
                    if (countdown_img != null) {
                        countdown_img.setImageResource(R.drawable.ic_start_go);
                    }
                } else {
                    switch (countdown) {
                        case 2:
                            countdown_img.setImageResource(R.drawable.ic_start_1);
                            break;
                        case 3:
                            countdown_img.setImageResource(R.drawable.ic_start_2);
                            break;
                        case 4:
                            countdown_img.setImageResource(R.drawable.ic_start_3);
                            break;
                        default:
                            break;
                    }
                }
                if (countdown <= 0) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    getCallback().clearFragments();
                    BaseActivity activity = (BaseActivity) getActivity();
                    // If the activity is not resumed, the callback is handed to the activity to
                    // run later instead of being run now.
                    if (!activity.isActivityResumed()) {
                        activity.setPendingAction(onFinish);
                    } else if (onFinish != null) {
                        onFinish.run();
                    }
                } else {
                    --countdown;
                }
            }

            @Override
            public void run() {
                // Timer threads must not touch views, so the real work is posted to the handler.
                handler.post(this::updateCountdownImage);
            }
        }, 0, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further ticks once the view is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Pairs with MediaHelper.prepare() in initViews.
        MediaHelper.release();
    }

    public static final String TAG = "CountDownFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_count_down;
    }
}
