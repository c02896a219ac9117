/*
 * Plots integer samples as a smoothed curve over a horizontal grid, showing only the newest
 * maxPointNum samples, one per column, with sample numbers under the columns and grid values on
 * the left. addValue, replaceLastValue and setData change the samples and post a redraw. onDraw
 * then rebuilds every pixel measure from the current size in computeLayout, turns the visible
 * samples into points in computePoints, and draws axes, curve and labels in that order. A point on
 * the baseline splits the curve, so a zero sample shows as a gap. roundMaxPoint keeps maxPoint on
 * a whole grid row whenever the range or interval changes.
 */
package com.garroto.kedi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class CurveChartView extends View {

    /**
     * Bundle keys under which saveState stores the sample array and the valid-sample count, read
     * back by restoreState.
     */
    private static final String KEY_DATA = "data", KEY_RUNTIME = "runtime";

    /**
     * 最大数据量
     */
    private int maxPointNum;
    /**
     * 坐标轴颜色
     */
    private int coordinateAxisColor;
    /**
     * x坐标轴上的文本
     */
    private String coordinateAxisXText;
    /**
     * y坐标轴上的文本
     */
    private String coordinateAxisYText;
    /**
     * 最高波峰的值
     */
    private int maxPoint;
    /**
     * 曲线图的最低值
     */
    private int minPoint;
    /**
     * 每个单位区间的数量
     */
    private int intervalNum;
    /**
     * 总体需要显示的刻度区间数量
     */
    private int intervalCount;
    /**
     * 表格波浪线折线的颜色
     */
    private int lineColor;
    /**
     * 表格波浪线折线的宽度
     */
    private float lineWidth;
    /**
     * 表格文本画笔的颜色
     */
    private int textColor;
    /**
     * 表格文本画笔的大小
     */
    private float textSize;

    /**
     * Pixel geometry rebuilt by computeLayout on every draw; plotLeft, plotRight, plotTop and
     * plotBottom bound the axis box, while plotHeight leaves out the headroom strip at its top.
     */
    private float columnWidth;
    private float labelShift;
    private float spacing;
    private float headroom;
    private float chartWidth;
    private float chartHeight;
    private float plotWidth;
    private float plotHeight;
    private float plotLeft;
    private float plotRight;
    private float plotTop;
    private float plotBottom;

    /**
     * One point per visible column, oldest sample first, rebuilt by computePoints on each draw and
     * read by index in drawCurves.
     */
    private List<PointF> points;

    /**
     * Number of items in the {@link #dataValues} array that should be considered valid.
     */
    private int dataCount;
    /**
     * Samples in arrival order, with room for 2000 before addValue doubles the array; entries at
     * or after dataCount are ignored.
     */
    private int[] dataValues = new int[2000];

    /**
     * Optional vertical gradient for the curve, used only when both arrays are set with equal
     * lengths; position 0 is the top grid line and 1 the baseline.
     */
    private float[] shaderPositions;
    private int[] shaderColors;

    public CurveChartView(Context context) {
        this(context, null);
    }

    public CurveChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurveChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CurveChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Attributes are read by their position in the CurveChartView styleable array, with
        // defaults of 13 columns, an interval of 20, a range of 0 to 160 and a 5 px line, which
        // roundMaxPoint turns into 8 grid rows.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CurveChartView);
        coordinateAxisColor = typedArray.getColor(1, Color.parseColor("#C1C2C4"));
        textColor = typedArray.getColor(5, Color.parseColor("#6D6C6C"));
        coordinateAxisXText = typedArray.getString(2);
        if (coordinateAxisXText == null) {
            coordinateAxisXText = "";
        }
        coordinateAxisYText = typedArray.getString(3);
        if (coordinateAxisYText == null) {
            coordinateAxisYText = "";
        }
        maxPointNum = typedArray.getInt(8, 13);
        intervalNum = typedArray.getInt(4, 20);
        maxPoint = typedArray.getInt(7, 160);
        minPoint = typedArray.getInt(9, 0);
        roundMaxPoint();
        lineColor = typedArray.getColor(0, Color.BLACK);
        lineWidth = typedArray.getDimension(6, 5.0F);
        textSize = OtherUtils.spToPx(context, 14.0F);
        typedArray.recycle();
    }

    private void computeLayout() {
        chartWidth = getWidth();
        chartHeight = getHeight();

        // Every margin is a multiple of spacing, a 250th of the height: a 500 px tall view gives 2
        // px.
        spacing = chartHeight / 250;

        // The left margin fits two label characters plus padding and the right margin mirrors it;
        // with textSize 40, spacing 2 and width 1000 this gives plotLeft 86 and plotRight 914.
        plotLeft = 2 * textSize + 3 * spacing;
        plotRight = chartWidth - plotLeft;

        plotTop = textSize + spacing * 5;
        plotBottom = chartHeight - textSize - spacing;

        headroom = (plotBottom - plotTop) / 10f;

        plotHeight = plotBottom - plotTop - headroom;
        plotWidth = plotRight - plotLeft;

        // Continuing the example, (828 - 10) / 13 gives columns about 62.9 px wide.
        columnWidth = (plotWidth - spacing * 5) / maxPointNum;

        computePoints();
    }

    private void computePoints() {
        labelShift = columnWidth / 3;
        // Pixels per value unit; with plotHeight 400 and the default range of 0 to 160 this is
        // 2.5.
        float pointsY = plotHeight / (maxPoint - minPoint);
        points = new ArrayList<>();
        // Walks the columns left to right, since column k = maxPointNum - i runs from 1 to
        // maxPointNum.
        for (int i = maxPointNum - 1; i >= 0; i--) {

            int currentIndex;
            // With more samples than columns the window ends at the newest sample: with 20 samples
            // and 13 columns, column 1 gets index 7 and column 13 gets index 19; otherwise column
            // k shows index k - 1.
            if (dataCount > maxPointNum) {
                currentIndex = dataCount - i;
            } else {
                currentIndex = maxPointNum - i;
            }
            currentIndex--;
            // Stops at the first column with no sample, so points may hold fewer than maxPointNum
            // entries.
            if (currentIndex >= dataCount) {
                break;
            }
            if (currentIndex >= dataValues.length) {
                break;
            }
            float y;
            // values below the first interval are scaled into the lowest grid row
            if (dataValues[currentIndex] < minPoint + intervalNum) {
                // Maps 0 to the baseline and minPoint + intervalNum to the first grid line; with
                // minPoint 0, an interval of 20 and 50 px rows, a value of 10 sits 25 px up.
                y = plotBottom - dataValues[currentIndex] * (plotHeight / intervalCount) / (minPoint + intervalNum);
            } else {
                // Above that the scale is linear from minPoint: a value of 100 with pointsY 2.5
                // sits 250 px up, and at minPoint 0 both formulas agree at 20.
                y = plotBottom - (dataValues[currentIndex] - minPoint) * pointsY;
            }

            // Both branches place column k at plotLeft + columnWidth * (k - 1/3), where drawLabels
            // centres the column's number.
            if (i != maxPointNum - 1) {
                points.add(new PointF(plotLeft + columnWidth * (maxPointNum - i) - columnWidth / 3f, y));
            } else {
                points.add(new PointF(plotLeft + columnWidth * 2f / 3, y));
            }

        }
    }

    private void drawAxes(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(coordinateAxisColor);
        paint.setStrokeWidth(0);
        /// draw axis x line.
        canvas.drawLine(plotLeft, plotBottom, plotRight, plotBottom, paint);
        /// draw axis y line.
        canvas.drawLine(plotLeft, plotBottom, plotLeft, plotTop, paint);
        /// draw horizontal grid lines.
        float distance = plotHeight / intervalCount;
        // The last line, at i = intervalCount, lies at plotBottom - plotHeight, so the headroom
        // strip above it stays empty.
        for (int i = 1; i <= intervalCount; i++) {
            canvas.drawLine(plotLeft, plotBottom - i * distance, plotRight, plotBottom - i * distance, paint);
        }
    }

    /**
     * Appends to a path whose current point is p1; both control points sit on the horizontal
     * midpoint at the heights of p1 and p2, so the curve is flat at each point and never leaves
     * their y range.
     */
    private void addCurveSegment(Path path, PointF p1, PointF p2) {
        float centerX = (p1.x + p2.x) / 2;
        PointF p3 = new PointF();
        PointF p4 = new PointF();
        p3.y = p1.y;
        p3.x = centerX;
        p4.y = p2.y;
        p4.x = centerX;
        path.cubicTo(p3.x, p3.y, centerX, p4.y, p2.x, p2.y);
    }

    private void drawCurves(Canvas canvas) {
        if (dataCount <= 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (shaderPositions == null || shaderColors == null || shaderPositions.length != shaderColors.length) {
            paint.setColor(lineColor);
            circlePaint.setColor(lineColor);
        } else {
            // The gradient spans the top grid line to the baseline, so each shader position
            // matches a fixed value height.
            LinearGradient gradient = new LinearGradient(0, plotTop + headroom, 0, plotBottom,
                    shaderColors, shaderPositions, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            circlePaint.setShader(gradient);
        }
        paint.setStrokeWidth(lineWidth);
        paint.setStyle(Paint.Style.STROKE);

        // A round cap four times the line width makes drawPoint paint a dot of that diameter for
        // samples with no drawable neighbour.
        circlePaint.setStrokeWidth(lineWidth * 4);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        if (dataCount == 1) {
            if (points.get(0).y != plotBottom) {
                canvas.drawPoint(points.get(0).x, points.get(0).y, circlePaint);
            }
            return;
        }
        // segmentStart is true while a run of off-baseline points is being added to path; a
        // baseline point ends the run and flushes the path.
        boolean segmentStart = false;
        Path path = new Path();
        labelShift = columnWidth / 3;
        // Each pair (i - 1, i) falls into one case: both off the baseline extends the run; only i
        // off the baseline follows a flush, so path is empty; only i - 1 off the baseline closes
        // the run; and two baseline points draw nothing.
        for (int i = 1; points.size() > i; i++) {
            if (points.get(i - 1).y != plotBottom && points.get(i).y != plotBottom) {
                if (!segmentStart) {
                    path.moveTo(points.get(i - 1).x, points.get(i - 1).y);
                }
                segmentStart = true;
                addCurveSegment(path, points.get(i - 1), points.get(i));
                // The run is drawn at the last pair because no later pair would flush it.
                if (i == points.size() - 1) {
                    canvas.drawPath(path, paint);
                }
            } else if (points.get(i - 1).y == plotBottom && points.get(i).y != plotBottom) {
                segmentStart = false;
                if (i == points.size() - 1) {
                    // The newest sample after a gap has no following pair, so its dot is drawn
                    // here; an earlier one is settled by the next iteration.
                    canvas.drawPoint(points.get(i).x, points.get(i).y, circlePaint);
                }
                canvas.drawPath(path, paint);
                path.reset();
            } else if (points.get(i - 1).y != plotBottom && points.get(i).y == plotBottom) {
                // a single point without neighbours is drawn as a dot
                if (!segmentStart) {
                    canvas.drawPoint(points.get(i - 1).x, points.get(i - 1).y, circlePaint);
                }
                segmentStart = false;
                canvas.drawPath(path, paint);
                path.reset();
            }
        }
    }

    private void drawLabels(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        canvas.drawText(coordinateAxisXText, 0, chartHeight - spacing, paint);
        canvas.drawText(coordinateAxisYText, spacing, spacing + textSize, paint);

        for (int i = 1; i <= maxPointNum; i++) {
            int currentIndex;
            // Uses the same window as computePoints but numbers from 1: with 20 samples and 13
            // columns the labels run from 8 to 20, matching indices 7 to 19.
            if (dataCount >= maxPointNum) {
                currentIndex = dataCount + i - maxPointNum;
            } else {
                currentIndex = i;
            }
            if (currentIndex > dataCount || currentIndex > dataValues.length) {
                break;
            }
            String text = String.valueOf(currentIndex);
            // Centres the text on the point's x, columnWidth * (i - 1/3), by adding labelShift /
            // 2, a sixth of a column, and subtracting half the text width estimated from the digit
            // count, 7/12 textSize for two digits.
            canvas.drawText(text, plotLeft + columnWidth * (i - 0.5f) + labelShift / 2 - (text.length() / 3f - 1f / 12) * textSize, chartHeight, paint);
        }

        for (int i = 1; i <= intervalCount; i++) {
            float distance = plotHeight / intervalCount;
            // Puts each baseline textSize / 4 + spacing below grid line i, so the value straddles
            // its line.
            float baseLine = chartHeight - textSize * 3 / 4 - distance * i;
            String text = String.valueOf(minPoint + intervalNum * i);
            int textLength = text.length();
            // Right-aligns by digit count: a three-digit value starts at x 0, and each missing
            // digit shifts it right by half a text size.
            canvas.drawText(text, (3 - textLength) * textSize / 2, baseLine, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Geometry and points are rebuilt on every draw, so setter changes, which do not
        // invalidate, appear at the next redraw.
        computeLayout();
        drawAxes(canvas);
        drawCurves(canvas);
        drawLabels(canvas);
    }

    public void addValue(int value) {
        // When the array is full it doubles and the first dataCount samples are copied, so 2000
        // slots become 4000 on the 2001st sample.
        if (dataCount >= dataValues.length) {
            int[] newDataValues = new int[dataValues.length * 2];
            for (int i = 0; dataCount > i; i++) {
                newDataValues[i] = dataValues[i];
            }
            dataValues = newDataValues;
        }
        dataValues[dataCount++] = value;
        // postInvalidate queues the redraw, so samples may be added from a thread other than the
        // UI thread.
        postInvalidate();
    }

    public int getCoordinateAxisColor() {
        return coordinateAxisColor;
    }

    public String getCoordinateAxisXText() {
        return coordinateAxisXText;
    }

    public String getCoordinateAxisYText() {
        return coordinateAxisYText;
    }

    public int getIntervalNum() {
        return intervalNum;
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getMaxPoint() {
        return maxPoint;
    }

    public int getMaxPointNum() {
        return maxPointNum;
    }

    public int getMinPoint() {
        return minPoint;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void restoreState(@NonNull Bundle state) {
        // Takes the stored array and count as they are and does not redraw; the restored samples
        // appear at the next draw.
        dataValues = state.getIntArray(KEY_DATA);
        dataCount = state.getInt(KEY_RUNTIME, 0);
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        // Stores the whole array, unused capacity included, beside the count that marks its valid
        // part.
        state.putIntArray(KEY_DATA, dataValues);
        state.putInt(KEY_RUNTIME, dataCount);
        return state;
    }

    public void replaceLastValue(int value) {
        if (dataCount <= 0) {
            return;
        }
        dataValues[dataCount - 1] = value;
        postInvalidate();
    }

    public void setCoordinateAxisColor(int coordinateAxisColor) {
        this.coordinateAxisColor = coordinateAxisColor;
    }

    public void setCoordinateAxisXText(String coordinateAxisXText) {
        this.coordinateAxisXText = coordinateAxisXText;
    }

    public void setCoordinateAxisYText(String coordinateAxisYText) {
        this.coordinateAxisYText = coordinateAxisYText;
    }

    /**
     * The view keeps the caller's array itself, so later addValue calls write into it until it has
     * to grow; dataCount is how many leading entries are plotted.
     */
    public void setData(int dataCount, int[] dataValues) {
        this.dataCount = dataCount;
        this.dataValues = dataValues;
        postInvalidate();
    }

    public void setIntervalNum(int intervalNum) {
        this.intervalNum = intervalNum;
        // Rounds maxPoint up to minPoint plus a multiple of the new interval: 150 with minPoint 0
        // and interval 20 becomes 160, giving 8 rows.
        roundMaxPoint();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setMaxPoint(int maxPoint) {
        this.maxPoint = maxPoint;
        roundMaxPoint();
    }

    public void setMaxPointNum(int maxPointNum) {
        this.maxPointNum = maxPointNum;
    }

    public void setMinPoint(int minPoint) {
        this.minPoint = minPoint;
        roundMaxPoint();
    }

    /** Counts the grid rows from minPoint to maxPoint and moves maxPoint up to the last row. */
    private void roundMaxPoint() {
        intervalCount = (int) Math.ceil((maxPoint - minPoint) * 1f / intervalNum);
        maxPoint = minPoint + intervalCount * intervalNum;
    }

    public void setShader(float[] positions, int[] colors) {
        // drawCurves uses these only when both are set with equal lengths; this setter does not
        // redraw.
        shaderPositions = positions;
        shaderColors = colors;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        // Takes pixels directly, unlike the 14 sp default that the constructor converts.
        this.textSize = textSize;
    }
}
