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
    /** The visible entry range: a first index, b last index, c = b - a. */
    public static class XBounds {
        public int a, b, c;

        public void a(LineDataProvider chart, ILineDataSet set) {
            a = 0;
            b = Math.max(0, set.getEntryCount() - 1);
            c = b - a;
        }
    }

    protected LineDataProvider i;
    protected ChartAnimator b;
    protected ViewPortHandler a_5;
    protected XBounds g = new XBounds();
    protected Path n = new Path(), o = new Path();
    protected Canvas l;
    protected Paint c_4 = new Paint(Paint.ANTI_ALIAS_FLAG), j_2;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        i = chart;
        b = animator;
        a_5 = viewPortHandler;
    }

    /** Called by the chart's onDraw. */
    public void drawData(Canvas c) {
        l = c;
        if (i.getLineData() == null) return;
        for (ILineDataSet set : i.getLineData().sets) {
            if (set.getEntryCount() < 1) continue;
            c_4.setShader(null);
            c_4.setStrokeWidth(set instanceof LineDataSet ? Math.max(2f, ((LineDataSet) set).lineWidth) : 2f);
            if (set instanceof LineDataSet && ((LineDataSet) set).mode == LineDataSet.Mode.CUBIC_BEZIER) v(set);
            else w(c, set);
        }
    }

    public void d(Canvas c, Highlight[] indices) { }

    public void v(ILineDataSet dataSet) { w(l, dataSet); }

    protected void w(Canvas c, ILineDataSet dataSet) {
        Transformer trans = i.getTransformer(dataSet.getAxisDependency());
        g.a(i, dataSet);
        if (dataSet.isDrawFilledEnabled()) x(c, dataSet, trans, g);
        Path path = valuePath(dataSet, g);
        trans.pathValueToPixel(path);
        c_4.setStyle(Paint.Style.STROKE);
        c_4.setColor(dataSet.getColor());
        c.drawPath(path, c_4);
    }

    protected void t(Canvas c, ILineDataSet dataSet, Path spline, Transformer trans, XBounds bounds) {
        Entry first = dataSet.getEntryForIndex(bounds.a), last = dataSet.getEntryForIndex(bounds.a + bounds.c);
        float bottom = ((com.github.mikephil.charting.charts.LineChart) i).getAxisLeft().getAxisMinimum();
        spline.lineTo(last.getX(), bottom);
        spline.lineTo(first.getX(), bottom);
        spline.close();
        trans.pathValueToPixel(spline);
        LineDataSet set = dataSet instanceof LineDataSet ? (LineDataSet) dataSet : null;
        if (set != null && set.fillDrawable != null) {
            c.save();
            c.clipPath(spline);
            set.fillDrawable.setBounds((int) a_5.getContentRect().left, (int) a_5.getContentRect().top, (int) a_5.getContentRect().right, (int) a_5.getContentRect().bottom);
            set.fillDrawable.draw(c);
            c.restore();
        } else {
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setColor(set != null ? set.fillColor : dataSet.getColor());
            fill.setAlpha(set != null ? set.fillAlpha : 85);
            c.drawPath(spline, fill);
        }
    }

    protected void x(Canvas c, ILineDataSet dataSet, Transformer trans, XBounds bounds) {
        t(c, dataSet, valuePath(dataSet, bounds), trans, bounds);
    }

    public void A() { l = null; }

    private Path valuePath(ILineDataSet set, XBounds bounds) {
        Path path = new Path();
        for (int j = bounds.a; j <= bounds.a + bounds.c; j++) {
            Entry e = set.getEntryForIndex(j);
            if (j == bounds.a) path.moveTo(e.getX(), e.getY() * b.getPhaseY());
            else path.lineTo(e.getX(), e.getY() * b.getPhaseY());
        }
        return path;
    }
}
