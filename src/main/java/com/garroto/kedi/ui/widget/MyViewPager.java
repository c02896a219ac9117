/*
 * A ViewPager whose swiping can be switched off: while isScanScroll is false, both intercept and
 * touch handling return false, so drags are neither taken from children nor turned into page
 * changes.
 */
package com.garroto.kedi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
    public MyViewPager(@NonNull Context context) {
        super(context);
    }

    public MyViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isScanScroll = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isScanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScanScroll && super.onTouchEvent(ev);
    }

    /**
     * Defaults to true; only touch input is gated, so code that changes pages is unaffected.
     */
    public void setScanScroll(boolean isScanScroll) {
        this.isScanScroll = isScanScroll;
    }
}
