/*
 * Draws MPAndroidChart line data with the line coloured by value band. configureGradient turns
 * three thresholds and four colours into a hard-edged vertical gradient measured against the left
 * axis range, and drawCubicBezier and drawLinear set it on the line paint as a shader when
 * enabled. drawHighlighted marks each highlighted entry with a ring in its band's colour, so the
 * marker matches the line under it. drawLinear leaves a gap wherever an entry's value is zero.
 * configureGradient reads the axis range when called, so it must run after that range is set and
 * before a draw with the gradient enabled.
 */
package com.garroto.kedi.ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.HashMap;

public class GradientColorLineChartRenderer extends LineChartRenderer {

    /**
     * Reused buffer of x, y pairs for drawLinear, mapped from values to pixels in place and
     * replaced when too small.
     */
    private float[] lineBuffer = new float[4];

    private HashMap<IDataSet, DataSetImageCache> imageCaches =
            new HashMap<>();

    /**
     * Reused x, y pair for the position of the highlight marker.
     */
    private float[] highlightPoint = new float[2];
    private Paint highlightPaint;
    private boolean gradientEnabled;
    /**
     * gradientColors holds each band colour twice and gradientStops holds each band's start and
     * end, so the shader changes colour sharply at every threshold; gradientBounds holds the
     * thresholds as low, middle, high.
     */
    int[] gradientColors;
    float[] gradientStops;
    int[] gradientBounds;

    public GradientColorLineChartRenderer(LineDataProvider chart, ChartAnimator animator,
                                          ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mChart = chart;
        // Replaces the inner circle paint with a white fill, used for the centre disc in circle
        // bitmaps.
        mCirclePaintInner=new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(Color.WHITE);
        highlightPaint=new Paint();
    }


    /**
     * Reads four colours, top band first, and expects low >= middle >= high, so low is the largest
     * value; positions run from the axis maximum at 0 to the minimum at 1, the direction the
     * shader runs from the content top.
     */
    public void configureGradient(boolean isEnabled, int high, int middle, int low,int[] gradientColors) {

        gradientEnabled = isEnabled;
        gradientBounds = new int[3];
        gradientBounds[0] = low;
        gradientBounds[1] = middle;
        gradientBounds[2] = high;

        float[] normalPositionArray = new float[4];

        // Example: getAxisMaximum() 200, getAxisMinimum() 0, low 150, middle 100 and high 50 give positions 0.25, 0.5, 0.75
        // and 1. The stops become 0, 0.25, 0.25, 0.5, 0.5, 0.75, 0.75, 1.
        float length = ((LineChart) mChart).getAxisLeft().getAxisMaximum() - ((LineChart) mChart).getAxisLeft().getAxisMinimum();

        normalPositionArray[0] = (((LineChart) mChart).getAxisLeft().getAxisMaximum() - low) / length;

        normalPositionArray[1] = ((float) (low - middle)) / length + normalPositionArray[0];

        normalPositionArray[2] = ((float) (middle - high)) / length + normalPositionArray[1];

        // The last band always reaches the bottom of the axis range.
        normalPositionArray[3] = 1;

        gradientStops = new float[8];
        this.gradientColors = new int[gradientColors.length*2];

        // every color covers one band, so each color appears twice with its band's start and end
        for (int i = 0, i2 = 0; i < 4; i++, i2+=2) {
            this.gradientColors[i2] = gradientColors[i];
            this.gradientColors[i2 + 1] = gradientColors[i];

            // The first band starts at 0, the top of the shader.
            if (i == 0) {
                gradientStops[i2] = 0;
            } else {
                gradientStops[i2] = normalPositionArray[i - 1];
            }
            gradientStops[i2 + 1] = normalPositionArray[i];
        }

    }


    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        // The library's highlight drawing runs first, then a two-circle marker goes on top for
        // each highlight.
        super.drawHighlighted(c,indices);
        float phaseY = mAnimator.getPhaseY();
        // Only the first data set is looked up, so every highlight is matched against its entries.
        ILineDataSet set = mChart.getLineData().getDataSetByIndex(0);
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        highlightPoint[0] = 0f;
        highlightPoint[1] = 0f;
        for (Highlight high : indices) {

            // Finds the entry nearest the highlight's x, using its y to choose among entries that
            // share that x.
            Entry e = set.getEntryForXValue(high.getX(), high.getY());

            float y = e.getY();

            highlightPoint[0] = e.getX();
            // Scaling by phaseY keeps the marker on the line while a y animation runs.
            highlightPoint[1] = y * phaseY;

            trans.pointValuesToPixel(highlightPoint);

            highlightPaint.setColor(set.getHighLightColor());

            // Mirrors the bands of configureGradient: a value at or above low takes the first
            // colour, [middle, low) the second, [high, middle) the third, and anything lower the
            // fourth, each read at an even index since colours are stored twice; with 150, 100 and
            // 50, a value of 120 takes the second.
            if (gradientEnabled) {
                if (e.getY() >= gradientBounds[0]) {
                    highlightPaint.setColor(gradientColors[0]);
                }else if (e.getY() < gradientBounds[0] && e.getY() >= gradientBounds[1]) {
                    highlightPaint.setColor(gradientColors[2]);
                } else if (e.getY()>=gradientBounds[2] && e.getY() < gradientBounds[1]) {
                    highlightPaint.setColor(gradientColors[4]);
                }else{
                    highlightPaint.setColor(gradientColors[6]);
                }
            }

            // A 10 px disc in the band colour with a 5 px white centre.
            c.drawCircle(highlightPoint[0], highlightPoint[1], 10.0f, highlightPaint);
            highlightPaint.setColor(Color.WHITE);
            c.drawCircle(highlightPoint[0], highlightPoint[1], 5.0f, highlightPaint);
        }
    }

    @Override
    public void drawCubicBezier(ILineDataSet dataSet) {
        float phaseY = mAnimator.getPhaseY();
        Transformer trans =  mChart.getTransformer(dataSet.getAxisDependency());

        // mXBounds gives the first visible entry index and the number of segments to draw after
        // it.
        mXBounds.set(mChart, dataSet);

        cubicPath.reset();

        if (mXBounds.range >= 1) {
            Entry prev = dataSet.getEntryForIndex(mXBounds.min);


            cubicPath.moveTo(prev.getX(), prev.getY() * phaseY);

            // Covers mXBounds.range segments after the starting entry.
            for (int j = mXBounds.min + 1; j <= mXBounds.range + mXBounds.min; j++) {
                Entry cur = dataSet.getEntryForIndex(j);

                // Both control points share the x midpoint and take the two entries' heights, so
                // the curve is flat at every entry; entries at x 0 and x 4 get control points at x
                // 2.
                float cpx = prev.getX() + (cur.getX() - prev.getX()) / 2.0f;

                cubicPath.cubicTo(cpx, prev.getY() * phaseY,
                        cpx, cur.getY() * phaseY,
                        cur.getX(), cur.getY() * phaseY);

                prev = cur;
            }
        }

        if (dataSet.isDrawFilledEnabled()) {
            // The fill copy is taken before cubicPath is transformed below.
            cubicFillPath.reset();
            cubicFillPath.addPath(cubicPath);
            drawCubicFill(mBitmapCanvas, dataSet, cubicFillPath, trans, mXBounds);
        }
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStyle(Paint.Style.STROKE);

        trans.pathValueToPixel(cubicPath);
        if (gradientEnabled) {
            // The shader spans the content area from top to bottom, the same span over which
            // configureGradient's stops are measured.
            mRenderPaint.setShader(new LinearGradient(0f, mViewPortHandler.getContentRect().top, 0, mViewPortHandler.getContentRect().bottom,
                    gradientColors, gradientStops, Shader.TileMode.CLAMP));
        }
        // Draws into the renderer's offscreen bitmap canvas, not into a canvas passed in.
        mBitmapCanvas.drawPath(cubicPath, mRenderPaint);
        mRenderPaint.setPathEffect(null);
    }

    @Override
    protected void drawLinear(Canvas c, ILineDataSet dataSet) {

        int entryCount = dataSet.getEntryCount();

        boolean stepped = dataSet.isDrawSteppedEnabled();

        int pointsPerEntryPair = stepped ? 4 : 2;

        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        float phaseY = mAnimator.getPhaseY();

        mRenderPaint.setStyle(Paint.Style.STROKE);

        Canvas canvas;

        // Dashed lines go to the offscreen bitmap canvas; all others go straight to the given
        // canvas.
        if (dataSet.isDashedLineEnabled())
            canvas = mBitmapCanvas;
        else
            canvas = c;

        mXBounds.set(mChart, dataSet);

        if (dataSet.isDrawFilledEnabled() && entryCount > 0) {
            drawLinearFill(c, dataSet, trans, mXBounds);
        }

        // With several colours each entry gets its own drawLines call so its segment can take its
        // own colour; with one colour every segment is collected and drawn in a single call.
        if (dataSet.getColors().size() > 1) {

            // A pair needs 4 floats, or 8 when stepped, and the buffer is allocated at twice that.
            if (lineBuffer.length <= pointsPerEntryPair * 2)
                lineBuffer = new float[pointsPerEntryPair * 4];

            for (int j = mXBounds.min; j <= mXBounds.range + mXBounds.min; j++) {

                Entry e = dataSet.getEntryForIndex(j);

                // entries with a zero value are not drawn
                if (e == null || e.getY() == 0.0F) continue;

                lineBuffer[0] = e.getX();
                lineBuffer[1] = e.getY() * phaseY;

                // Before the last visible entry the segment runs to the next entry; at the last
                // one it shrinks to a zero-length segment on the entry itself.
                if (j < mXBounds.max) {

                    Entry e2 = dataSet.getEntryForIndex(j + 1);

                    if (e2 == null || e2.getY() == 0.0F) continue;

                    // A stepped pair is two lines: one flat at the first entry's height to the
                    // next x, then one vertical to the next entry's height.
                    if (stepped) {

                        lineBuffer[2] = e2.getX();
                        lineBuffer[3] = lineBuffer[1];
                        lineBuffer[4] = lineBuffer[2];
                        lineBuffer[5] = lineBuffer[3];
                        lineBuffer[6] = e2.getX();
                        lineBuffer[7] = e2.getY() * phaseY;
                    } else {
                        lineBuffer[2] = e2.getX();
                        lineBuffer[3] = e2.getY() * phaseY;
                    }
                } else {
                    lineBuffer[2] = lineBuffer[0];
                    lineBuffer[3] = lineBuffer[1];
                }

                trans.pointValuesToPixel(lineBuffer);

                // Once a segment starts past the right edge, no later one can be visible, so the
                // loop ends.
                if (!mViewPortHandler.isInBoundsRight(lineBuffer[0]))
                    break;

                // Skips segments that end left of the viewport or lie wholly above or below it.
                if (!mViewPortHandler.isInBoundsLeft(lineBuffer[2]) || (!mViewPortHandler.isInBoundsTop(lineBuffer[1]) && !mViewPortHandler.isInBoundsBottom(lineBuffer[3])))
                    continue;

                mRenderPaint.setColor(dataSet.getColor(j));
                canvas.drawLines(lineBuffer, 0, pointsPerEntryPair * 2, mRenderPaint);
            }
        } else { // only one color per dataSet

            if (lineBuffer.length < Math.max(entryCount * pointsPerEntryPair, pointsPerEntryPair) * 2)
                lineBuffer = new float[Math.max(entryCount * pointsPerEntryPair, pointsPerEntryPair) * 4];

            Entry e1, e2;

            e1 = dataSet.getEntryForIndex(mXBounds.min);
            if (e1 != null) {


                int j = 0;

                for (int x = mXBounds.min; x <= mXBounds.range + mXBounds.min; x++) {

                    // Each step pairs entry x with the entry before it; at x 0 it pairs entry 0
                    // with itself, a zero-length segment.
                    e1 = dataSet.getEntryForIndex((x == 0) ? 0 : (x - 1));
                    e2 = dataSet.getEntryForIndex(x);

                    // segments touching a zero value are not drawn
                    if (e1.getY() == 0.0F || e2.getY() == 0.0F) continue;

                    lineBuffer[j++] = e1.getX();
                    lineBuffer[j++] = e1.getY() * phaseY;

                    // The stepped form adds a corner at the next x and the previous height,
                    // written twice so the buffer holds two whole line segments.
                    if (stepped) {
                        lineBuffer[j++] = e2.getX();
                        lineBuffer[j++] = e1.getY() * phaseY;

                        lineBuffer[j++] = e2.getX();
                        lineBuffer[j++] = e1.getY() * phaseY;
                    }

                    lineBuffer[j++] = e2.getX();
                    lineBuffer[j++] = e2.getY() * phaseY;
                }

                if (j > 0) {

                    // Maps the whole buffer at once, though only the first j floats are drawn.
                    trans.pointValuesToPixel(lineBuffer);

                    mRenderPaint.setColor(dataSet.getColor());
                    if (gradientEnabled) {
                        mRenderPaint.setShader(new LinearGradient(0f, mViewPortHandler.getContentRect().top, 0, mViewPortHandler.getContentRect().bottom,
                                gradientColors, gradientStops, Shader.TileMode.CLAMP));
                    }

                    canvas.drawLines(lineBuffer, 0, j, mRenderPaint);
                }
            }
        }

        mRenderPaint.setPathEffect(null);
    }

    /**
     * Circle bitmaps for one data set, one for each circle colour.
     */
    private class DataSetImageCache {

        private Path circlePath = new Path();

        private Bitmap[] circleBitmaps;

        /**
         * circleBitmaps must already hold dataSet.getCircleColorCount() slots, which updateBitmaps allocates.
         */
        protected void generateBitmaps(ILineDataSet dataSet,boolean drawCircles,boolean drawCircleHole) {
            int size = dataSet.getCircleColorCount();
            float circleRadius = dataSet.getCircleRadius();
            float circleHoleRadius = dataSet.getCircleHoleRadius();
            for (int i = 0; i < size; i++) {

                Bitmap.Config conf = Bitmap.Config.ARGB_4444;
                // The side is 2.1 times the radius, truncated, a little more than the diameter.
                int diameter = (int) (circleRadius * 2.1);
                Bitmap b = Bitmap.createBitmap(diameter, diameter, conf);
                Canvas c = new Canvas(b);
                circleBitmaps[i] = b;
                // Sets the colour of the shared render paint; drawLinear and drawCubicBezier set
                // their own colour before drawing.
                mRenderPaint.setColor(dataSet.getCircleColor(i));

                if (drawCircleHole) {

                    circlePath.reset();
                    circlePath.addCircle(circleRadius,
                            circleRadius,
                            circleRadius,
                            Path.Direction.CW);
                    // The inner circle winds the other way, so only the ring between the two radii
                    // is filled and the hole stays transparent.
                    circlePath.addCircle(circleRadius,
                            circleRadius,
                            circleHoleRadius,
                            Path.Direction.CCW);
                    c.drawPath(circlePath, mRenderPaint);
                } else {
                    // Without a hole the full disc is filled, and drawCircles adds a white inner
                    // disc with the hole radius.
                    c.drawCircle(circleRadius, circleRadius, circleRadius, mRenderPaint);
                    if (drawCircles) {
                        c.drawCircle(circleRadius, circleRadius, circleHoleRadius, mCirclePaintInner);
                    }
                }
            }
        }


        protected Bitmap getBitmap(int index) {
            // Colours repeat cyclically: with three bitmaps, index 4 uses bitmap 1.
            return circleBitmaps[index % circleBitmaps.length];
        }


        protected boolean updateBitmaps(ILineDataSet dataSet) {
            int size = dataSet.getCircleColorCount();
            boolean changes = false;

            // A new array is made when the circle-colour count changes, and true tells the caller
            // that generateBitmaps must fill the empty slots.
            if (circleBitmaps == null) {
                circleBitmaps = new Bitmap[size];
                changes = true;
            } else if (circleBitmaps.length != size) {
                circleBitmaps = new Bitmap[size];
                changes = true;
            }

            return changes;
        }

    }
}
