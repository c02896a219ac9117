package com.garroto.kedi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A layout the user slides to the right to close its screen: a drag of more than a third of the
 * width reports onSlidingFinish, a shorter one springs back.
 */
public class SlidingFinishLayout extends RelativeLayout {
    private OnSlidingFinishListener listener;
    private float downX;

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }

    public SlidingFinishLayout(Context context) {
        super(context);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlidingFinishListener(OnSlidingFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downX = ev.getRawX();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getRawX() - downX > 20;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(Math.max(0, event.getRawX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean finished = event.getRawX() - downX > getWidth() / 3f;
                setTranslationX(0);
                if (finished && listener != null) listener.onSlidingFinish();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
