package com.garroto.kedi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

/**
 * LineChart that draws through GradientColorLineChartRenderer to get banded gradient lines.
 */
public class GradientColorLineChart extends LineChart {

    public GradientColorLineChart(Context context) {
        super(context);
    }

    public GradientColorLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientColorLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void L() {
        super.L();
        // Runs after super.L(), so y ends up holding the gradient renderer.
        y=new GradientColorLineChartRenderer(this,B,A);
    }

    @Override
    public LineData getLineData() {
        return i;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (y != null && y instanceof GradientColorLineChartRenderer) {
            ((GradientColorLineChartRenderer) y).A();
        }
        super.onDetachedFromWindow();
    }
}
