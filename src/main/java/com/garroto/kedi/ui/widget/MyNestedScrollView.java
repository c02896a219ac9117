/*
 * Keeps NestedScrollView's vertical scrolling but stops intercepting a gesture once the finger has
 * moved sideways from its down point by more than the system touch slop, so a child can take
 * horizontal swipes.
 */
package com.garroto.kedi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class MyNestedScrollView extends NestedScrollView {
    private int downRawX;
    private int downRawY;
    private int currentRawX;
    private int currentRawY;
    private int touchSlop; //横向移动超过此距离时不拦截事件

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public MyNestedScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Screen coordinates are used, so the comparison is not shifted by the scroll
                // offset; returning false skips the parent's intercept logic for this move.
                currentRawY = (int) ev.getRawY();
                currentRawX = (int) ev.getRawX();
                if (Math.abs(currentRawX - downRawX) > touchSlop) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) ev.getRawX();
                downRawY = (int) ev.getRawY();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
