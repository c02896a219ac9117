/*
 * Draws a horizontally scrolling bar chart with one bar per item, sized by duration divided by 60,
 * and the item's x-label underneath; the user can drag, fling and tap bars. Item 0 sits in the
 * rightmost of five slots and higher indices lie to the left, so the view scrolls to negative
 * scrollX values, down to scrollLimit, to reveal them. Drags go through scrollByDelta and
 * updateIndex, which keep startIndex in step with the scroll. On release, handleFling either
 * starts the Scroller, which computeScroll then steps, or calls snapToItem directly. setAdapter
 * must be called before anything but the grid shows, and onDraw recomputes the metrics on every
 * frame.
 */
package com.garroto.kedi.ui.widget.ScrollBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.garroto.kedi.R;
import com.garroto.kedi.entity.network.bean.output.sport.SportReportData;
import com.garroto.kedi.manager.Application;
import com.garroto.kedi.utils.OtherUtils;

public class ScrollBarChart extends View {

    private final int visibleCount = 5;
    private final Paint textPaint;
    /**
     * Most negative scrollX allowed; it is 0 when five or fewer items leave nothing to scroll.
     */
    private int scrollLimit; // 最小滑动范围
    private float lastX;
    /**
     * Index drawn in the highlight colour; it starts at 0 and changes only on a tap.
     */
    private int highlightIndex;
    private int startIndex; // 可见区第一个项
    private int touchSlop; // 触发拖动的最小距离
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private float downX;
    private float downY;
    // 柱宽和间隙比例
    private final float barRatio = 0.35f;
    private ScrollBarAdapter adapter;
    private int itemWidth;
    /**
     * Top of the value scale, in the same units as duration / 60, set by updateMetrics.
     */
    private float maxValue;
    private Paint barPaint;
    private boolean isDragging = false;
    private Scroller scroller;
    /**
     * True while the Scroller runs, so that computeScroll snaps exactly once after the fling
     * stops.
     */
    private boolean isFlinging = false;
    private Paint gridPaint;
    private int textSize;
    /**
     * Width allowed per character when the label position is estimated in onDraw.
     */
    private int charWidth;
    private VelocityTracker velocityTracker;

    public ScrollBarChart(Context context) {
        this(context, null);
    }

    public ScrollBarChart(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollBarChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ScrollBarChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new Scroller(context);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textSize = OtherUtils.spToPx(Application.getInstance(), 12.0f);
        charWidth = OtherUtils.spToPx(Application.getInstance(), 20.0f);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(ResourcesCompat.getFont(context, R.font.harmony_os_regular));

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStrokeCap(Paint.Cap.SQUARE);
        barPaint.setColor(Color.parseColor("#144439"));
        barPaint.setStrokeWidth(OtherUtils.dpToPx(context, 19.0f));

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStrokeCap(Paint.Cap.BUTT);
        gridPaint.setColor(Color.parseColor("#454B56"));
        gridPaint.setStrokeWidth(OtherUtils.dpToPx(context, .5f));
        // The view is not laid out yet, so itemWidth is 0 here; onDraw recomputes it once the view
        // has a width.
        updateMetrics();
    }

    /**
     * Sets scrollX at once, without animation, to the position where startIndex fills the
     * rightmost slot. Example with 8 items and itemWidth 100: scrollLimit is -300. startIndex 3
     * gives offset 8-3-5 = 0 and scrollX -300, and startIndex 0 gives offset 3 and scrollX 0.
     */
    private void snapToItem() {
        int offset = adapter.getData().size() - startIndex - Math.min(visibleCount, adapter.getData().size());
        setScrollX(offset * itemWidth + scrollLimit);
    }

    private void updateMetrics() {
        itemWidth = getWidth() / visibleCount;
        if (adapter == null) {
            return;
        }
        // This equals -(n - min(5, n)) * itemWidth. With 8 items of width 100 it is -300, so at
        // most items 3 to 7 can be scrolled into view; with five or fewer items it is 0.
        scrollLimit = -(adapter.getData().size() - 1) * itemWidth + (Math.min(visibleCount, adapter.getData().size()) - 1) * itemWidth;
        // The scale never drops below 10 and then gets a third more as headroom. A largest
        // duration of 1800 gives 30 after division by 60, which is raised to 40.
        maxValue = 10.0f;
        for (SportReportData data : adapter.getData()) {
            maxValue = Math.max(maxValue, data.getDuration() / 60);
        }
        maxValue += maxValue / 3.0f;
    }

    private void handleFling() {
        // Velocity is computed in pixels per second, capped at the system maximum, and read for
        // pointer 0.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        int initialVelocity = (int) velocityTracker.getXVelocity(0);
        if (Math.abs(initialVelocity) > minFlingVelocity) {
            scroller.forceFinished(true);
            // The velocity is negated because scrollX moves opposite to the finger. The fling is
            // bounded to the range [scrollLimit, 0] horizontally and has no vertical travel. A
            // release slower than the minimum snaps at once.
            scroller.fling(getScrollX(), getScrollY(), -initialVelocity, 0,
                    scrollLimit, 0, 0, 0);
            invalidate();
        } else {
            snapToItem();
        }
    }

    private void scrollByDelta(float dx) {
        // A move that would leave the range [scrollLimit, 0] is dropped whole rather than clamped,
        // so a drag can stop short of the edge by up to one move's distance.
        if (getScrollX() - dx >= scrollLimit && getScrollX() - dx <= 0) {
            scrollBy((int) -dx, 0);
            updateIndex(getScrollX());
        }
    }

    /**
     * Turns a scroll position into the first visible item. It rounds up once the leftover reaches
     * 0.325 of a slot, the half-width of the bar area set by barRatio. Example with itemWidth 100
     * and scrollX -240: x is 240, startIndex is 2, and the remainder 40 is at least 32.5, so
     * startIndex becomes 3. The result is then clamped to the range 0 to size-1.
     */
    private void updateIndex(int x) {
        x = -x;
        startIndex = x / itemWidth;
        if (Math.abs(x - startIndex * itemWidth) >= itemWidth * (1 - barRatio) / 2) {
            startIndex += x > 0 ? 1 : -1;
        }
        if (startIndex < 0) {
            startIndex = 0;
        }
        if (startIndex >= adapter.getData().size()) {
            startIndex = adapter.getData().size() - 1;
        }
        invalidate();
    }

    /**
     * ScrollBarAdapter.setData calls this to return to the first item; highlightIndex is left as
     * it is.
     */
    void reset() {
        startIndex = 0;
        scrollTo(0, 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // On each frame of a fling, the scroller position is applied and startIndex follows it,
        // and invalidate keeps the frames coming. The first frame after the fling ends snaps to
        // the nearest item.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            updateIndex(scroller.getCurrX());
            isFlinging = true;
            invalidate();
        } else if (isFlinging) {
            isFlinging = false;
            snapToItem();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws three horizontal grid lines: the top edge, and two lines that split the area above
        // the labels (height minus two text sizes) in half, each raised by 2.2dp. They start at
        // getScrollX, so they cover the visible region at any scroll position.
        for (int i = 0; i < 3; i++) {
            if (i == 0) {
                canvas.drawLine(getScrollX(), 0, getWidth(), 0, gridPaint);
            } else {
                canvas.drawLine(getScrollX(), (getHeight() - textSize * 2) / 2 * i - OtherUtils.dpToPx(getContext(), 2.2f), getWidth(), (getHeight() - textSize * 2) / 2 * i - OtherUtils.dpToPx(getContext(), 2.2f), gridPaint);
            }
        }

        if (adapter == null || adapter.getData().size() == 0) {
            return;
        }

        // Runs before every draw, so a new size or new data updates itemWidth, scrollLimit and
        // maxValue first.
        updateMetrics();

        // Bar i is centred at y0 - i*itemWidth + barRatio*itemWidth/2. For item 0 that is 0.475 of
        // a slot in from the right edge, and each higher index sits one slot further left.
        int y0 = (int) (getWidth() - itemWidth * (1 - barRatio));
        // Five items on either side of startIndex are visited, so bars partly scrolled into view
        // still draw; indices outside the list are skipped.
        for (int i = startIndex - visibleCount; i <= startIndex + visibleCount; i++) {
            if (adapter.getData().size() <= i || i < 0) {
                continue;
            }

            if (i == highlightIndex) {
                barPaint.setColor(Color.parseColor("#48D792"));
                textPaint.setColor(Color.parseColor("#48D792"));
            } else {
                barPaint.setColor(Color.parseColor("#144439"));
                textPaint.setColor(getContext().getColor(R.color.login_grey_color));
            }

            // An item whose duration is not positive gets its label but no bar.
            if (adapter.getData().get(i).getDuration() > 0) {
                // A single item is drawn as a centred bar of fixed full height instead of being
                // scaled by maxValue.
                if (adapter.getData().size() == 1) {
                    RectF rectf = new RectF();
                    rectf.left = getWidth() / 2 - OtherUtils.dpToPx(getContext(), 12.0f);
                    rectf.right = getWidth() / 2 + OtherUtils.dpToPx(getContext(), 12.0f);
                    rectf.bottom = getHeight() - textSize * 9 / 4;
                    rectf.top = OtherUtils.dpToPx(getContext(), .5f);
                    canvas.drawRoundRect(rectf, OtherUtils.dpToPx(getContext(), 4.0f), OtherUtils.dpToPx(getContext(), 4.0f), barPaint);
                } else {
                    RectF rectf = new RectF();
                    rectf.left = y0 - i * itemWidth + barRatio * itemWidth / 2.0f - OtherUtils.dpToPx(getContext(), 12.0f);
                    rectf.right = y0 - i * itemWidth + barRatio * itemWidth / 2.0f + OtherUtils.dpToPx(getContext(), 12.0f);
                    rectf.bottom = getHeight() - textSize * 9 / 4;
                    // The top follows duration/60 against maxValue: a value of half maxValue puts
                    // the top at half the height. It is then raised by three text sizes, less 1dp,
                    // to keep it clear of the labels.
                    rectf.top = (1 - (adapter.getData().get(i).getDuration() / 60.0f) / maxValue) * getHeight() - textSize * 3 + OtherUtils.dpToPx(getContext(), 1.0f);
                    canvas.drawRoundRect(rectf, OtherUtils.dpToPx(getContext(), 4.0f), OtherUtils.dpToPx(getContext(), 4.0f), barPaint);
                }
            }
            // The label x moves left from the bar centre by length/6 * charWidth as an estimate of
            // half the text width; for example, a 6-character label moves left by one charWidth.
            if (adapter.getData().size() == 1) {
                canvas.drawText(
                        adapter.getData().get(i).getXData(),
                        getWidth() / 2 - adapter.getData().get(i).getXData().length() / 6.0f * charWidth,
                        getHeight() - textSize / 2,
                        textPaint);
            } else {
                canvas.drawText(
                        adapter.getData().get(i).getXData(),
                        y0 + (barRatio / 2.0f - i) * itemWidth - adapter.getData().get(i).getXData().length() / 6.0f * charWidth,
                        getHeight() - textSize / 2,
                        textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getData().size() == 0) {
            return super.onTouchEvent(event);
        }

        // The tracker is created once per gesture and released on up, cancel or detach.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                // 是否处于拖动中
                if (!isDragging && Math.abs(dx) > touchSlop) {
                    isDragging = true;
                    // Once the movement passes touchSlop, the slop is taken off dx so the content
                    // does not jump by that amount when the drag starts. lastX is updated only
                    // while dragging, so before that dx is the whole distance since the down
                    // event.
                    if (dx > 0) {
                        dx -= touchSlop;
                    } else {
                        dx += touchSlop;
                    }
                }
                if (isDragging) {
                    lastX = event.getX();
                    if (getParent() != null) {
                        // Keeps a scrolling parent from taking over the horizontal drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    scrollByDelta(dx);
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                handleFling();
                recycleVelocityTracker();

                float upX = event.getX();
                float upY = event.getY();
                float offsetX = Math.abs(upX - downX);
                float offsetY = Math.abs(upY - downY);

                // A total movement of 20 pixels or more counts as a drag, not a tap.
                if (offsetX + offsetY >= 20) {
                    break;
                }

                // Tap hit test by slot, counted from the right: slot k = i - startIndex spans
                // width-(k+1)*itemWidth to width-k*itemWidth in view coordinates. The highlight
                // moves even when the adapter ignores the position because it is already selected.
                for (int i = startIndex; startIndex + visibleCount > i; i++) {
                    if (i < adapter.getData().size() &&
                            upX > getWidth() - (i - startIndex + 1) * itemWidth &&
                            upX < getWidth() - (i - startIndex) * itemWidth) {
                        adapter.onItemSelected(i);
                        highlightIndex = i;
                        invalidate();
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view while there is data.
        return true;
    }

    public void setAdapter(ScrollBarAdapter _adapter) {
        adapter = _adapter;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleVelocityTracker();
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public interface OnSelectedListener{
        void onItemSelected(int position);
    }
}
