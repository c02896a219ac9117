// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served here): only the members the app calls, drawing plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/** Draws one ring slice per entry, sized by its share of the total, in the data set's colours. */
public class PieChart extends Chart {
    private ChartData<? extends IPieDataSet> data;
    private boolean drawHole = true;
    private float holeRadius = 50f, rotationAngle = 270f;

    public PieChart(Context context) { this(context, null); }
    public PieChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setData(ChartData<? extends IPieDataSet> data) { this.data = data; invalidate(); }
    public ChartData<? extends IPieDataSet> getData() { return data; }
    public void setUsePercentValues(boolean b) { }
    public void setDrawHoleEnabled(boolean b) { drawHole = b; }
    public void setHoleColor(int color) { }
    public void setTransparentCircleColor(int color) { }
    public void setTransparentCircleAlpha(int alpha) { }
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleRadius(float percent) { }
    public void setDrawCenterText(boolean b) { }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public void setRotationEnabled(boolean b) { }

    @Override
    protected boolean hasData() { return data != null && !data.sets.isEmpty() && ((PieDataSet) data.getDataSetByIndex(0)).getEntryCount() > 0; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) return;
        PieDataSet set = (PieDataSet) data.getDataSetByIndex(0);
        float total = 0;
        for (PieEntry e : set.entries) total += e.getY();
        if (total <= 0) return;
        float w = getWidth() - dp(offLeft + offRight), h = getHeight() - dp(offTop + offBottom);
        float radius = Math.min(w, h) / 2, inner = drawHole ? radius * holeRadius / 100f : 0;
        float cx = dp(offLeft) + w / 2, cy = dp(offTop) + h / 2, mid = (radius + inner) / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(radius - inner);
        RectF oval = new RectF(cx - mid, cy - mid, cx + mid, cy + mid);
        float angle = rotationAngle;
        for (int k = 0; k < set.entries.size(); k++) {
            float sweep = set.entries.get(k).getY() / total * 360f;
            paint.setColor(set.getColor(k));
            canvas.drawArc(oval, angle, sweep, false, paint);
            angle += sweep;
        }
    }
}
