/*
 * Swaps the stock renderer of an MPAndroidChart LineChart for GradientColorLineChartRenderer. It
 * also frees that renderer's offscreen drawing bitmap when the view leaves its window.
 */
package com.garroto.kedi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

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
    protected void init() {
        super.init();
        // Runs after super.init(), so mRenderer ends up holding the gradient renderer.
        mRenderer=new GradientColorLineChartRenderer(this,mAnimator,mViewPortHandler);
    }

    @Override
    public LineData getLineData() {
        // Returns the data field itself, the LineData the renderer draws.
        return mData;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mRenderer != null && mRenderer instanceof GradientColorLineChartRenderer) {
            // Drops the renderer's cached drawing bitmap before the superclass detaches, so it is
            // not held after the view is gone.
            mRenderer.releaseBitmap();
        }
        super.onDetachedFromWindow();
    }
}
