/*
 * A fixed-size slide-to-unlock bar that draws a lock image near its left edge and moves it by
 * scrolling the view's content. onTouchEvent scrolls by the negative finger offset, so the image
 * moves right, clamped to the bar's end. A release short of the end starts a Scroller that
 * computeScroll plays back to the start, while a release at the end snaps back and calls
 * onUnLockListener.
 */
package com.garroto.kedi.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.garroto.kedi.R;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.utils.OtherUtils;

public class MyView extends View {
    private int viewWidth;
    private int viewHeight;
    private onUnLockListener unlockListener;
    private Paint paint;
    private int offsetX;
    private int downX;
    private int lockIconSize = 36;
    private int rectIconSize = 36;
    private final Bitmap lockBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lock);
    private final Bitmap rectangleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle);
    private final Bitmap unlockBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.unlock);

    private int handleOffset = 30;
    private int heightDp = 48;
    /**
     * Animates the return from offsetX to 0; computeScroll negates each value, matching the
     * negative scroll used while dragging.
     */
    private final Scroller scroller;
    private float scale;

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(-scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The image is the only content drawn, at its own pixel size, 15 dp from the left (half of
        // handleOffset) and 12 dp from the top.
        final int width = lockBitmap.getWidth();
        final int height = lockBitmap.getHeight();
        //原图大小
        Rect src = new Rect(0, 0, width, height);
        final int left = OtherUtils.dpToPx(Application.getInstance(), handleOffset / 2);
        final int top = OtherUtils.dpToPx(Application.getInstance(), 12);
        //绘制区域
        Rect dst = new Rect(left, top, left + width, top + height);
        canvas.drawBitmap(lockBitmap, src, dst, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec is ignored, so the view always measures 255 dp wide by heightDp (48 dp) high.
        viewWidth = getWidth();
        viewHeight = getHeight();
        setMeasuredDimension(OtherUtils.dpToPx(Application.getInstance(), 255), OtherUtils.dpToPx(Application.getInstance(), heightDp));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                offsetX = (int) (event.getX() - downX);
                if (offsetX < 0) {
                    offsetX = 0;
                } else if (offsetX > OtherUtils.dpToPx(Application.getInstance(), 255) - OtherUtils.dpToPx(Application.getInstance(), handleOffset / 2) - lockBitmap.getWidth()) {
                    // The largest offset is the bar width minus the 15 dp inset minus the image
                    // width; with density 2 and a 72 px wide image, that is 510 - 30 - 72 = 408
                    // px.
                    offsetX = OtherUtils.dpToPx(Application.getInstance(), 255)
                            - OtherUtils.dpToPx(Application.getInstance(), handleOffset / 2)
                            - lockBitmap.getWidth();
                }
                scrollTo(-offsetX, 0);
                break;
            case MotionEvent.ACTION_UP:
                // A release short of that maximum animates back; only a release at the maximum
                // unlocks, so the listener must be set before a drag can reach the end.
                if (offsetX < OtherUtils.dpToPx(Application.getInstance(), 255) - OtherUtils.dpToPx(Application.getInstance(), handleOffset / 2) - lockBitmap.getWidth()) {
                    downX = offsetX;
                    scroller.startScroll(offsetX, 0, 0 - offsetX, 0);
                    invalidate();
                } else {
                    scrollTo(0, 0);
                    offsetX = 0;
                    unlockListener.onUnlock(this);
                }
                break;
        }
        invalidate();
        // Returning true claims every gesture, so the moves and the release always arrive here.
        return true;
    }

    public void setOnLockListener(onUnLockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    public interface onUnLockListener {
        void onUnlock(MyView view);
    }
}
