// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws the left and bottom axes with their labels, then the data through its renderer. */
public class LineChart extends Chart implements LineDataProvider {
    protected LineData mData;
    protected LineChartRenderer mRenderer;
    protected ChartAnimator mAnimator = new ChartAnimator();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer transformer = new Transformer();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) { this(context, null); }
    public LineChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() { mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler); }

    public void setData(LineData data) { mData = data; invalidate(); }
    @Override public LineData getLineData() { return mData; }
    @Override public Transformer getTransformer(YAxis.AxisDependency axis) { return transformer; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setDragEnabled(boolean b) { }
    public void setHighlightPerDragEnabled(boolean b) { }
    public void setScaleEnabled(boolean b) { }
    public void setPinchZoom(boolean b) { }
    public void setDrawGridBackground(boolean b) { }
    public void setDoubleTapToZoomEnabled(boolean b) { }
    public void setGridBackgroundColor(int color) { }
    public void setVisibleXRangeMaximum(float range) { }

    @Override
    protected boolean hasData() {
        if (mData == null) return false;
        for (ILineDataSet set : mData.sets) if (set.getEntryCount() > 0) return true;
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) return;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (ILineDataSet set : mData.sets) {
            for (int k = 0; k < set.getEntryCount(); k++) {
                Entry e = set.getEntryForIndex(k);
                xMin = Math.min(xMin, e.getX()); xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY()); yMax = Math.max(yMax, e.getY());
            }
        }
        if (axisLeft.customMin) yMin = axisLeft.min;
        yMax += (yMax - yMin) * 0.1f;
        if (yMax <= yMin) yMax = yMin + 1;
        if (xMax <= xMin) xMax = xMin + 1;
        axisLeft.min = yMin; axisLeft.max = yMax;
        xAxis.min = xMin; xAxis.max = xMax;
        mViewPortHandler.content.set(dp(8 + offLeft) + (axisLeft.enabled ? dp(28) : 0), dp(8),
                getWidth() - dp(12), getHeight() - dp(8 + offBottom) - (xAxis.enabled ? dp(16) : 0));
        transformer.set(xMin, xMax, yMin, yMax, mViewPortHandler.content);
        drawAxis(canvas, axisLeft, true);
        drawAxis(canvas, xAxis, false);
        mRenderer.drawData(canvas);
    }

    private void drawAxis(Canvas canvas, AxisBase axis, boolean vertical) {
        if (!axis.enabled) return;
        axisPaint.setColor(axis.axisLineColor);
        axisPaint.setStrokeWidth(1);
        float left = mViewPortHandler.content.left, bottom = mViewPortHandler.content.bottom;
        if (axis.drawAxisLine) {
            if (vertical) canvas.drawLine(left, mViewPortHandler.content.top, left, bottom, axisPaint);
            else canvas.drawLine(left, bottom, mViewPortHandler.content.right, bottom, axisPaint);
        }
        axisPaint.setTextSize(dp(axis.textSize));
        for (int k = 0; k < axis.labelCount; k++) {
            float value = axis.min + (axis.max - axis.min) * k / (axis.labelCount - 1);
            float[] pt = vertical ? new float[]{0, value} : new float[]{value, 0};
            transformer.pointValuesToPixel(pt);
            String label = axis.formatter.getAxisLabel(value, axis);
            axisPaint.setColor(axis.axisLineColor);
            if (axis.drawGrid) {
                if (vertical) canvas.drawLine(left, pt[1], mViewPortHandler.content.right, pt[1], axisPaint);
                else canvas.drawLine(pt[0], mViewPortHandler.content.top, pt[0], bottom, axisPaint);
            }
            axisPaint.setColor(axis.textColor);
            if (vertical) canvas.drawText(label, left - dp(4) - axisPaint.measureText(label), pt[1] + dp(4), axisPaint);
            else canvas.drawText(label, pt[0] - axisPaint.measureText(label) / 2, bottom + dp(13), axisPaint);
        }
    }
}
