package com.garroto.kedi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A horizontal ruler dragged under a fixed centre mark. Positions (first, min and max scale) are
 * given in scale units of ten ticks each; the value reported for a position is
 * minScale + (position - minScale) * maxScaleValue with one decimal, so with the default
 * maxScaleValue of 1 the value is the position itself, and with 10 each tick is one whole unit.
 */
public class RulerView extends View {

    public interface OnChooseResulterListener {
        void onScaleScrolling(String scale);

        void onScaleSelected(String scale);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float tickSpacing;
    private OnChooseResulterListener listener;
    private int maxScaleValue = 1;
    private float minScale = 0;
    private float maxScale = 100;
    private float currentScale = 0;
    private float lastX;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tickSpacing = 8 * density;
        linePaint.setStrokeWidth(density);
        linePaint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setStrokeWidth(3 * density);
        markPaint.setColor(0xFF48D792);
    }

    public void setOnChooseResulterListener(OnChooseResulterListener listener) {
        this.listener = listener;
    }

    /** Dark ticks and labels, for a light background. */
    public void setTextColor() {
        linePaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.BLACK);
        invalidate();
    }

    public void setMaxScaleValue(int maxScaleValue) {
        this.maxScaleValue = maxScaleValue;
        invalidate();
    }

    public void setFirstScale(float firstScale) {
        currentScale = firstScale;
        invalidate();
    }

    public void setMinScale(int minScale) {
        this.minScale = minScale;
        currentScale = Math.max(currentScale, minScale);
        invalidate();
    }

    public void setMaxScale(int maxScale) {
        this.maxScale = maxScale;
        currentScale = Math.min(currentScale, maxScale);
        invalidate();
    }

    private float valueOf(float scale) {
        return minScale + (scale - minScale) * maxScaleValue;
    }

    private String format(float scale) {
        return String.format(Locale.US, "%.1f", valueOf(scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float height = getHeight();
        int firstTick = (int) Math.ceil(minScale * 10);
        int lastTick = (int) Math.floor(maxScale * 10);
        for (int tick = firstTick; tick <= lastTick; tick++) {
            float x = centerX + (tick / 10f - currentScale) * 10 * tickSpacing;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            boolean major = tick % 10 == 0;
            canvas.drawLine(x, 0, x, height * (major ? 0.45f : 0.25f), linePaint);
            if (major) {
                canvas.drawText(String.valueOf(Math.round(valueOf(tick / 10f))), x, height * 0.8f, textPaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, height * 0.55f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                currentScale += (lastX - event.getX()) / tickSpacing / 10f;
                currentScale = Math.max(minScale, Math.min(maxScale, currentScale));
                lastX = event.getX();
                if (listener != null) {
                    listener.onScaleScrolling(format(currentScale));
                }
                invalidate();
                break;
            default:
                currentScale = Math.round(currentScale * 10) / 10f;
                if (listener != null) {
                    listener.onScaleSelected(format(currentScale));
                }
                invalidate();
                break;
        }
        return true;
    }
}
