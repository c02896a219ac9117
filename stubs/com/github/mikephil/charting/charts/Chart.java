// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.highlight.Highlight;

/** Common chart members: description, legend, no-data text and offsets (touch is ignored). */
public abstract class Chart extends View {
    protected final ComponentBase description = new ComponentBase(), legend = new ComponentBase();
    protected String noDataText = "No chart data available.";
    protected final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float offLeft, offTop, offRight, offBottom;

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        noDataPaint.setColor(0xff888888);
        noDataPaint.setTextSize(dp(12));
        setWillNotDraw(false);
    }

    protected float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    public ComponentBase getDescription() { return description; }
    public ComponentBase getLegend() { return legend; }
    public void setTouchEnabled(boolean b) { }
    public void setHighlightPerTapEnabled(boolean b) { }
    public void setDragDecelerationFrictionCoef(float f) { }
    public void setNoDataTextColor(int color) { noDataPaint.setColor(color); }
    public void setNoDataText(String text) { noDataText = text; }
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offLeft = left; offTop = top; offRight = right; offBottom = bottom;
    }
    public void setExtraLeftOffset(float f) { offLeft = f; }
    public void setExtraBottomOffset(float f) { offBottom = f; }
    public void animateY(int durationMillis, Easing easing) { invalidate(); }
    public void highlightValues(Highlight[] highs) { invalidate(); }

    protected abstract boolean hasData();

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasData()) {
            canvas.drawText(noDataText, (getWidth() - noDataPaint.measureText(noDataText)) / 2, getHeight() / 2f, noDataPaint);
        }
    }
}
