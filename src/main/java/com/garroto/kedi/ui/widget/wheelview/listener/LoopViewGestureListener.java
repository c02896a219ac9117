package com.garroto.kedi.ui.widget.wheelview.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.garroto.kedi.ui.widget.wheelview.WheelView;

public final class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final WheelView wheelView;

    public LoopViewGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        this.wheelView.fling(velocityY);
        return true;
    }
}
