// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Draws each data set as straight segments (or the subclass's curve), with an optional fill. */
public class LineChartRenderer {
    /** The visible entry range: min first index, max last index, range = max - min. */
    public static class XBounds {
        public int min, max, range;

        public void set(LineDataProvider chart, ILineDataSet set) {
            min = 0;
            max = Math.max(0, set.getEntryCount() - 1);
            range = max - min;
        }
    }

    protected LineDataProvider mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected XBounds mXBounds = new XBounds();
    protected Path cubicPath = new Path(), cubicFillPath = new Path();
    protected Canvas mBitmapCanvas;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG), mCirclePaintInner;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
    }

    /** Called by the chart's onDraw. */
    public void drawData(Canvas c) {
        mBitmapCanvas = c;
        if (mChart.getLineData() == null) return;
        for (ILineDataSet set : mChart.getLineData().sets) {
            if (set.getEntryCount() < 1) continue;
            mRenderPaint.setShader(null);
            mRenderPaint.setStrokeWidth(set instanceof LineDataSet ? Math.max(2f, ((LineDataSet) set).lineWidth) : 2f);
            if (set instanceof LineDataSet && ((LineDataSet) set).mode == LineDataSet.Mode.CUBIC_BEZIER) drawCubicBezier(set);
            else drawLinear(c, set);
        }
    }

    public void drawHighlighted(Canvas c, Highlight[] indices) { }

    public void drawCubicBezier(ILineDataSet dataSet) { drawLinear(mBitmapCanvas, dataSet); }

    protected void drawLinear(Canvas c, ILineDataSet dataSet) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        mXBounds.set(mChart, dataSet);
        if (dataSet.isDrawFilledEnabled()) drawLinearFill(c, dataSet, trans, mXBounds);
        Path path = valuePath(dataSet, mXBounds);
        trans.pathValueToPixel(path);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(dataSet.getColor());
        c.drawPath(path, mRenderPaint);
    }

    protected void drawCubicFill(Canvas c, ILineDataSet dataSet, Path spline, Transformer trans, XBounds bounds) {
        Entry first = dataSet.getEntryForIndex(bounds.min), last = dataSet.getEntryForIndex(bounds.min + bounds.range);
        float bottom = ((com.github.mikephil.charting.charts.LineChart) mChart).getAxisLeft().getAxisMinimum();
        spline.lineTo(last.getX(), bottom);
        spline.lineTo(first.getX(), bottom);
        spline.close();
        trans.pathValueToPixel(spline);
        LineDataSet set = dataSet instanceof LineDataSet ? (LineDataSet) dataSet : null;
        if (set != null && set.fillDrawable != null) {
            c.save();
            c.clipPath(spline);
            set.fillDrawable.setBounds((int) mViewPortHandler.getContentRect().left, (int) mViewPortHandler.getContentRect().top, (int) mViewPortHandler.getContentRect().right, (int) mViewPortHandler.getContentRect().bottom);
            set.fillDrawable.draw(c);
            c.restore();
        } else {
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setColor(set != null ? set.fillColor : dataSet.getColor());
            fill.setAlpha(set != null ? set.fillAlpha : 85);
            c.drawPath(spline, fill);
        }
    }

    protected void drawLinearFill(Canvas c, ILineDataSet dataSet, Transformer trans, XBounds bounds) {
        drawCubicFill(c, dataSet, valuePath(dataSet, bounds), trans, bounds);
    }

    public void releaseBitmap() { mBitmapCanvas = null; }

    private Path valuePath(ILineDataSet set, XBounds bounds) {
        Path path = new Path();
        for (int j = bounds.min; j <= bounds.min + bounds.range; j++) {
            Entry e = set.getEntryForIndex(j);
            if (j == bounds.min) path.moveTo(e.getX(), e.getY() * mAnimator.getPhaseY());
            else path.lineTo(e.getX(), e.getY() * mAnimator.getPhaseY());
        }
        return path;
    }
}
