/*
 * Custom view that charts speed and incline samples in one of two layouts chosen by chartKind. The
 * speed kind fills the whole view with stacked block bars, one column per array slot, under a
 * stepped incline line. The incline kind draws a gridded plot with axes, gradient bars over a
 * sliding window of maxBarNum samples, an incline step line and numeric labels. Samples enter
 * through addData, setData or removeLastData into parallel arrays, and dataCount and currentIndex
 * mark the filled length and the newest sample. Each onDraw recomputes geometry and then draws
 * axes, bars, line and labels in turn, while a repeating animator supplies flashAlpha to blink the
 * newest sample.
 */
package com.garroto.kedi.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.LogUtils;
import com.garroto.kedi.utils.OtherUtils;

public class SpeedAndInclineChartView extends View {

    private static final String SPEED_KEY = "speed";
    private static final String INCLINE_KEY = "incline";
    private static final String INDEX_KEY = "index";
    private static final String RUNTIME_KEY = "runtime";
    private static final String DEFAULT_AXIS_X_TEXT = "时间";
    private static final String DEFAULT_AXIS_Y_TEXT = "速度/坡度";

    /**
     * These two values are also used as mode values, so mode 2 means the same number as the
     * incline kind.
     */
    public final static int CHART_KIND_SPEED = 1;
    public final static int CHART_KIND_INCLINE = 2;

    //坐标轴颜色
    private int coordinateAxisColor;
    //坡度线颜色
    private int inclineColor;
    //条状图填充颜色
    private int barColor;
    //条状图渐变顶色
    private int barTopColor;
    //条状图渐变中色
    private int barCenterColor;
    //条状图渐变底色
    private int barBottomColor;
    //文字大小
    private float textSize;
    //文字颜色
    private int textColor;
    //X坐标填充文字
    private String coordinateAxisXText;
    //Y坐标填充文字
    private String coordinateAxisYText;
    //右侧坐标Y轴单位文字
    private String coordinateAxisYTextRight;
    //闪烁颜色
    private int barFlashColor;
    //坐标轴颜色透明度（alpha）
    private int coordinateColorAlpha;
    /**
     * Number of horizontal grid steps; coordinateNum times intervalNum always equals maxSpeed
     * after the constructor or any of the three scale setters.
     */
    private int coordinateNum;
    private int maxBarNum;
    // 横向坐标轴间隔
    private int intervalNum;
    private int intervalNumRight = 2; // 右侧坡度刻度间隔
    private int rectUnitSpeed;
    private int maxSpeed;
    private int mode;
    private int maxRight = 10;

    /**
     * Only the first dataCount slots of the two parallel arrays hold samples; the arrays may be
     * longer and keep zeros or old values beyond it.
     */
    private int dataCount = 0;
    private double[] speedData = new double[2000];
    private double[] inclineData = new double[2000];
    private int chartKind;

    // region 成员变量
    private @interface Mode {
    }

    /**
     * 新数据的位置
     */
    private int currentIndex = -1;
    private float width; // view 的宽
    private float height; // view 的长

    private float chartHeight; // 图像长
    private float chartWidth; // 图像表身宽
    /**
     * Slot width per bar in the incline kind; the painted bar is narrower because barGap is cut
     * from its left side.
     */
    private float barWidth; // 每条状图的宽
    /**
     * Written by drawBars during each draw and read afterwards by drawInclineLine and drawLabels,
     * so drawBars must run first in a frame.
     */
    private float barGap; // 每条状图的间距
    private float bottomY;
    private float contentTop;
    private float contentRight;
    private float axisOriginX; // 坐标原点x
    private float unitSize; // 单位尺寸，view高度的1/250
    private Paint barPaint;
    private Paint inclinePaint;
    private ValueAnimator animator;
    private float flashAlpha = 1;
    private boolean running, paused;

    private boolean right = false; // 是否显示坡度值(右边的坐标刻度)
    // endregion

    public SpeedAndInclineChartView(Context context) {
        this(context, null);
    }

    public SpeedAndInclineChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpeedAndInclineChartView);
        // Kind is read first because the default incline colour below depends on it.
        chartKind = ta.getInt(10, CHART_KIND_SPEED);
        coordinateAxisColor = ta.getColor(5, Color.parseColor("#C1C2C4"));
        if (chartKind == CHART_KIND_SPEED) {
            inclineColor = ta.getColor(11, Color.parseColor("#C1C2C4"));
        } else {
            inclineColor = ta.getColor(11, Color.parseColor("#DE3936"));
        }
        barColor = ta.getColor(2, Color.parseColor("#0082C3"));
        // 图标填充颜色什么的
        barTopColor = ta.getColor(4, Color.parseColor("#A4A6A9"));
        barCenterColor = ta.getColor(1, Color.parseColor("#80A4A6A9"));
        barBottomColor = ta.getColor(0, Color.parseColor("#00A4A6A9"));
        textColor = ta.getColor(17, Color.parseColor("#6D6C6C"));
        coordinateAxisXText = ta.getString(6);
        if (coordinateAxisXText == null) coordinateAxisXText = getContext().getString(R.string.time_txt);
        coordinateAxisYText = ta.getString(7);
        if (coordinateAxisYText == null) coordinateAxisYText = DEFAULT_AXIS_Y_TEXT;
        barFlashColor = ta.getColor(3, Color.parseColor("#0282C2"));
        coordinateColorAlpha = ta.getInt(8, 51);
        maxBarNum = ta.getInt(12, 13);
        intervalNum = ta.getInt(9, 5);
        rectUnitSpeed = ta.getInt(16, 5);
        maxSpeed = ta.getInt(14, 25);
        mode = ta.getInt(15, CHART_KIND_SPEED);
        // Rounds the scale up to whole grid steps, for example maxSpeed 23 with intervalNum 5
        // gives ceil(4.6) = 5 steps and maxSpeed becomes 25.
        coordinateNum = (int) Math.ceil(((float) maxSpeed) / intervalNum);
        maxSpeed = coordinateNum * intervalNum;
        this.textSize = OtherUtils.spToPx(getContext(), 14f);
        ta.recycle();
    }

    public SpeedAndInclineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SpeedAndInclineChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The chained constructor sets mode first; the two-argument constructor then overwrites it
        // from the attributes.
        mode = 1;
    }

    //region 辅助方法

    /**
     * 绘制条状图
     */
    private void drawBars(Canvas canvas) {
        if (speedData == null || speedData.length <= 0) {
            return;
        }
        // A new paint is built each frame, so colours changed through setters take effect on the
        // next redraw.
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (chartKind == CHART_KIND_SPEED) {
            barPaint.setColor(barColor);
            int i;
            // Number of stacked blocks a full column can hold; maxSpeed 25 and rectUnitSpeed 5
            // give 5 blocks, each chartHeight / 5 tall with a 10% gap.
            int maxRectNum = (int) Math.ceil(maxSpeed * 1.0 / rectUnitSpeed);
            float barHigh = chartHeight / maxRectNum;
            this.barGap = barHigh * 0.1f;
            // The width is split across the whole array length, not dataCount, so a 2000-slot
            // array yields 2000 columns.
            float w = (chartWidth - this.barGap * (speedData.length - 1)) / (float) speedData.length;
            for (int k = 0; speedData.length > k; k++) {
                float speed = (float) speedData[k];
                float x = w * k + this.barGap * k + axisOriginX;
                // Each pass draws one block and subtracts one unit. With speed 12, units of 5 and
                // block height 100, block 0 is full (100), block 1 is full (bottomY-210 to
                // bottomY-110), block 2 is 40 high for the remaining 2, then the loop stops.
                for (i = 0; maxRectNum > i; i++) {
                    if (speed > 0) {
                        float h = 0;
                        // The tolerance lets a value equal to the unit within rounding still count
                        // as a full block.
                        if (speed > rectUnitSpeed || Math.abs(speed - rectUnitSpeed) < 0.000001) {
                            h = barHigh * (i + 1) + this.barGap * i;
                        } else {
                            h = i * barHigh + this.barGap * i + (barHigh * speed / rectUnitSpeed);
                        }
                        canvas.drawRect(x, bottomY - h, x + w, bottomY - i * (barHigh + this.barGap), barPaint);
                        speed = speed - rectUnitSpeed;
                    } else {
                        break;
                    }
                }
            }
        } else {
            this.barGap = barWidth / 3f;
            for (int i = 0; maxBarNum > i; i++) {
                int index = i;
                // Slides the window once the newest index passes the visible count, for example
                // currentIndex 20 with 13 bars draws indices 8 to 20.
                if (currentIndex >= maxBarNum) {
                    index += (currentIndex - maxBarNum + 1);
                }
                if (index >= dataCount || index >= speedData.length) {
                    break;
                }
                float x1 = i * barWidth + barGap + axisOriginX;
                // The bar height is proportional to speed over maxSpeed, so a value above maxSpeed
                // reaches past the top of the plot area.
                float y1 = bottomY - (float) ((speedData[index] / maxSpeed) * chartHeight);
                float x2 = axisOriginX + (i + 1) * barWidth;
                float y2 = bottomY;
                int[] colors = {barTopColor, barCenterColor, barBottomColor};
                float[] positions = {0.0f, 0.3f, 1.0f};
                // A vertical gradient runs from the bar top to the baseline; the shader is rebuilt
                // for each bar because y1 differs.
                LinearGradient shader = new LinearGradient(x1 + (barWidth - barGap), y1, (x1 + (barWidth - barGap)),
                        y2, colors, positions, Shader.TileMode.CLAMP);
                barPaint.setShader(shader);
                try {
                    canvas.drawRect(x1, y1, x2, y2, barPaint);
                } catch (IllegalArgumentException exception) {
                    LogUtils.error(exception.toString());
                }
                // The newest bar gets a solid overlay whose alpha follows the animator, producing
                // the blink.
                if (index == currentIndex) { // 最新的数据条，会有额外的颜色显示
                    barPaint.setColor(barFlashColor);
                    barPaint.setShader(null);
                    barPaint.setAlpha((int) (255f * flashAlpha));
                    canvas.drawRect(x1, y1, x2, y2, barPaint);
                    barPaint.setAlpha(255);
                }
                // In mode 2 the window stops after the newest sample; when there is no sample yet
                // it stops after the first slot.
                if (mode == CHART_KIND_INCLINE && (currentIndex == index || (currentIndex == -1 && chartKind == CHART_KIND_INCLINE))) {
                    break;
                }
            }
        }
    }

    /**
     * 绘制标识线的方法
     */
    private void drawCoordinateAxis(Canvas canvas) {
        // Only the incline kind draws axes and grid; the speed kind has none.
        if (chartKind == CHART_KIND_INCLINE) {
            Paint axisYPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            axisYPaint.setColor(coordinateAxisColor);
            axisYPaint.setStrokeWidth(0f);
            canvas.drawLine(axisOriginX, bottomY, contentRight, bottomY, axisYPaint);
            canvas.drawLine(axisOriginX, bottomY, axisOriginX, contentTop, axisYPaint);
            if (right) {
                canvas.drawLine(contentRight, bottomY, contentRight, contentTop, axisYPaint);
            }
            // Grid lines are spaced over chartHeight, which leaves a free strip of xSpace below
            // contentTop.
            float h = chartHeight / coordinateNum;
            // 绘制Y轴刻度
            for (int i = 1; coordinateNum >= i; i++) {
                float y = bottomY - h * i;
                canvas.drawLine(axisOriginX, y, contentRight, y, axisYPaint);
            }
        }
    }

    private void drawInclineLine(Canvas canvas) {
        if (inclineData == null || inclineData.length <= 0) {
            return;
        }
        float rate;
        // Pixels per incline unit, for example a 400 px plot with maxRight 10 gives 40 px per
        // unit.
        rate = chartHeight / maxRight;
        inclinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (chartKind == CHART_KIND_SPEED) {
            inclinePaint.setStrokeWidth(chartHeight / 40);
        } else {
            inclinePaint.setStrokeWidth(unitSize * 5f / 3f);
        }
        inclinePaint.setStyle(Paint.Style.STROKE);
        inclinePaint.setColor(inclineColor);
        // 计算“点”的步长
        float w;
        if (chartKind == CHART_KIND_SPEED) {
            // Uses the same column width and gap as the speed bars, so the steps line up with the
            // block columns.
            w = (chartWidth - this.barGap * (inclineData.length - 1)) / (float) inclineData.length;
        } else {
            w = (chartWidth - this.barGap * (maxBarNum - 1)) / (float) maxBarNum;
        }

        Path mPath = new Path();
        float x = 0;
        float x2 = 0;
        float y2 = 0;
        // Builds a step line: a vertical move to each new level, then a horizontal run across one
        // column.
        if (chartKind == CHART_KIND_SPEED) {
            for (int i = 0; inclineData.length > i; i++) {
                float y = (float) (bottomY - inclineData[i] * rate);
                if (i != 0) {
                    mPath.rLineTo(0, y - (float) (bottomY - inclineData[i - 1] * rate));
                } else {
                    mPath.moveTo(axisOriginX, y);
                }
                // The first run is only half a gap wide so later steps start at column edges; a
                // single sample gets the full width.
                if (i != 0 || inclineData.length == 1) {
                    mPath.rLineTo(w + this.barGap, 0);
                } else {
                    mPath.rLineTo(w + this.barGap / 2f, 0);
                }
            }
        } else {
            // Walks from the oldest to the newest visible index; lastIndex is at least maxBarNum -
            // 1, so with few samples the window starts at index 0 and stops at dataCount.
            for (int i = maxBarNum - 1; i >= 0; i--) {
                int lastIndex = currentIndex;
                if (lastIndex < maxBarNum) {
                    lastIndex = maxBarNum - 1;
                }
                int index = lastIndex - i;
                if (index >= dataCount || index >= inclineData.length) {
                    break;
                }
                float y = (float) (bottomY - inclineData[index] * rate);
                if (i != maxBarNum - 1) {
                    // y2 follows the current pen height so the highlight segment can be redrawn at
                    // the right level after the path is built.
                    y2 += y - (float) (bottomY - inclineData[index - 1] * rate); // y2跟踪当前线段的y坐标
                    mPath.rLineTo(0, y - (float) (bottomY - inclineData[index - 1] * rate));
                } else {
                    x = axisOriginX;
                    y2 = y;
                    mPath.moveTo(x, y);
                }
                if (i == maxBarNum - 1) {
                    // x stops advancing at the newest sample, leaving x to x2 as that sample's
                    // segment for the highlight.
                    if (currentIndex == index) {
                        x2 = x + barWidth + this.barGap / 2;
                    } else {
                        x += barWidth + this.barGap / 2;
                    }
                    mPath.rLineTo(barWidth + this.barGap / 2f, 0);
                } else {
                    if (currentIndex == index) {
                        x2 = x + barWidth;
                    } else {
                        x += barWidth;
                    }
                    mPath.rLineTo(barWidth, 0);
                }
                if (mode == CHART_KIND_INCLINE && (currentIndex == index || (currentIndex == -1 && chartKind == CHART_KIND_INCLINE))) {
                    break;
                }
            }
        }
        // After the full path, the newest segment is stroked again in the flash colour with the
        // animator alpha, then the paint is restored.
        canvas.drawPath(mPath, inclinePaint);
        inclinePaint.setColor(barFlashColor);
        inclinePaint.setAlpha((int) (255f * flashAlpha));
        canvas.drawLine(x, y2, x2, y2, inclinePaint);
        inclinePaint.setAlpha(255);
        inclinePaint.setColor(inclineColor);
    }

    private void drawLabels(Canvas canvas) {
        if (chartKind == CHART_KIND_INCLINE) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            // The axis title sits in the bottom-left corner, below the plot baseline.
            canvas.drawText(coordinateAxisXText, 0, (height - 2 * unitSize), paint);
            String str = "";
            for (int i = 1; maxBarNum >= i; i++) {
                int num = i;
                // Labels are 1-based and use the same window offset as the bars, for example
                // currentIndex 20 with 13 bars labels 9 to 21.
                if (currentIndex >= maxBarNum) {
                    num += (currentIndex - maxBarNum + 1);
                }
                if (num > dataCount || num > speedData.length) {
                    break;
                }
                str = num + "";

                // Subtracting about a third of the text size per character roughly centres the
                // number under its bar.
                canvas.drawText(str, axisOriginX + (i - 0.5f) * barWidth + barGap / 2f - (str
                        .length() / 3f - 0.5f / 6) * textSize, height, paint);
                if (mode == CHART_KIND_INCLINE && (currentIndex == i - 1 || (currentIndex == -1 && chartKind == CHART_KIND_INCLINE))) {
                    break;
                }
            }
            for (int i = 1; coordinateNum >= i; i++) {
                float y = height - (textSize * 3 / 4) - (chartHeight / coordinateNum) * i;
                String leftStr = (intervalNum * i) + "";
                String rightStr = (intervalNumRight * i) + "";
                // Shifts shorter numbers right so they line up at the axis, with one digit at
                // textSize and two digits at textSize / 2.
                canvas.drawText(leftStr, textSize * (3 - leftStr.length()) / 2f, y, paint);
                if (this.right) {
                    canvas.drawText(rightStr, contentRight + textSize / 2, y, paint);
                }
            }
        }

    }

    /**
     * Called from every onDraw, so geometry always matches the current size, kind and text size.
     */
    private void updateLayout() {
        width = getWidth();
        height = getHeight();
        unitSize = height / 250f;
        float xSpace = 0;
        if (chartKind == CHART_KIND_SPEED) {
            axisOriginX = 0;
            contentRight = width;
            bottomY = height;
            contentTop = 0;
            chartHeight = bottomY - contentTop;
        } else {
            axisOriginX = unitSize * 3 + textSize * 2;
            contentRight = width - axisOriginX;
            bottomY = height - textSize - unitSize;
            contentTop = textSize + unitSize * 5;
            // A tenth of the plot height is kept free at the top, above the highest grid line.
            xSpace = (bottomY - contentTop) / 10f;
            chartHeight = bottomY - contentTop - xSpace;
        }
        chartWidth = contentRight - axisOriginX;
        // Five unit sizes are taken off the width before splitting it into maxBarNum slots.
        barWidth = (chartWidth - unitSize * 5) / (float) maxBarNum;
    }

    private void updateFlashAlpha(ValueAnimator animation) {
        flashAlpha = (float) animation.getAnimatedValue();
        postInvalidate();
    }
    //endregion

    /**
     * 外部加入一条数据
     */
    public void addData(double speed, double incline) {
        // When full, both arrays are doubled together (2000 to 4000) and the first dataCount
        // samples are copied over.
        if (dataCount >= speedData.length || dataCount >= inclineData.length) {
            double[] tempSpeed = speedData;
            double[] tempIncline = inclineData;
            speedData = new double[speedData.length * 2];
            inclineData = new double[inclineData.length * 2];
            for (int i = 0; dataCount > i; i++) {
                speedData[i] = tempSpeed[i];
                inclineData[i] = tempIncline[i];
            }
        }
        speedData[dataCount] = speed;
        inclineData[dataCount] = incline;
        dataCount++;
        // currentIndex moves with dataCount, so after addData it always points at the sample just
        // stored.
        currentIndex++;
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    public boolean isRight() {
        return right;
    }

    public ValueAnimator getAnimator() {
        return this.animator;
    }

    public int getBarBottomColor() {
        return this.barBottomColor;
    }

    public int getBarCenterColor() {
        return this.barCenterColor;
    }

    public int getBarColor() {
        return this.barColor;
    }

    public int getBarFlashColor() {
        return this.barFlashColor;
    }

    public int getBarTopColor() {
        return this.barTopColor;
    }

    public int getChartKind() {
        return this.chartKind;
    }

    public int getCoordinateAxisColor() {
        return this.coordinateAxisColor;
    }

    public String getCoordinateAxisXText() {
        return this.coordinateAxisXText;
    }

    public String getCoordinateAxisYText() {
        return this.coordinateAxisYText;
    }

    public String getCoordinateAxisYTextRight() {
        return coordinateAxisYTextRight;
    }

    public int getCoordinateColorAlpha() {
        return this.coordinateColorAlpha;
    }

    public int getCoordinateNum() {
        return coordinateNum;
    }

    public int getInclineColor() {
        return this.inclineColor;
    }

    public double[] getInclineData() {
        return inclineData;
    }

    public int getIntervalNum() {
        return this.intervalNum;
    }

    public int getIntervalNumRight() {
        return intervalNumRight;
    }

    /**
     * 获取允许绘制的长条柱子的最大数量
     */
    public int getMaxBarNum() {
        return this.maxBarNum;
    }

    public int getMaxRight() {
        return maxRight;
    }

    public int getMaxSpeed() {
        return this.maxSpeed;
    }

    public int getMode() {
        return mode;
    }

    /**
     * 获取每个矩形块表示的速度值
     */
    public int getRectUnitSpeed() {
        return this.rectUnitSpeed;
    }

    public int getRuntime() {
        // Returns the visible bar count, not the number of stored samples.
        return maxBarNum;
    }

    public double[] getSpeedData() {
        return speedData;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public float getTextSize() {
        return this.textSize;
    }

    public void restoreState(@NonNull Bundle bundle) {
        // Uses the same keys as saveState; the restored arrays replace the current ones and no
        // redraw is requested here.
        currentIndex = bundle.getInt(INDEX_KEY, -1);
        dataCount = bundle.getInt(RUNTIME_KEY, 0);
        inclineData = bundle.getDoubleArray(INCLINE_KEY);
        speedData = bundle.getDoubleArray(SPEED_KEY);
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        bundle.putInt(INDEX_KEY, currentIndex);
        bundle.putInt(RUNTIME_KEY, dataCount);
        bundle.putDoubleArray(INCLINE_KEY, inclineData);
        bundle.putDoubleArray(SPEED_KEY, speedData);
        return bundle;
    }

    public void pause() {
        // Pause and resume only act between start and stop, and each acts at most once in a row.
        if (!running || paused) {
            return;
        }
        animator.pause();
        paused = true;
    }

    public void resume() {
        if (!running || !paused) {
            return;
        }
        paused = false;
        animator.resume();
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        // The animator is created once and reused; one passed in through setAnimator beforehand is
        // started as is, without the alpha listener.
        if (animator == null) {
            // Alpha goes 0 to 1 and back to 0 over two seconds and repeats until stop cancels it.
            animator = ValueAnimator.ofFloat(0, 1, 0);
            animator.addUpdateListener(this::updateFlashAlpha);
            animator.setDuration(2000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        animator.start();
    }

    public void stop() {
        if (!running) {
            return;
        }
        // Clears the counters but keeps the arrays, so the next addData overwrites from slot 0; no
        // redraw is requested.
        dataCount = 0;
        running = false;
        paused = false;
        animator.cancel();
        currentIndex = -1;
    }

    //region 重写父类方法
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing order matters: grid first, then bars over it, the incline line over the bars,
        // and labels last.
        updateLayout();
        drawCoordinateAxis(canvas);
        drawBars(canvas);
        drawInclineLine(canvas);
        drawLabels(canvas);
    }
    //endregion

    /**
     * 替换最后一条数据
     */
    public void removeLastData(double speed, double incline) {
        if (dataCount <= 0) {
            return;
        }
        // Overwrites the newest sample in place; dataCount and currentIndex stay unchanged.
        speedData[dataCount - 1] = speed;
        inclineData[dataCount - 1] = incline;
        postInvalidate();
    }

    public void setAnimator(ValueAnimator animator) {
        this.animator = animator;
    }

    public void setBarBottomColor(int barBottomColor) {
        this.barBottomColor = barBottomColor;
    }

    public void setBarCenterColor(int barCenterColor) {
        this.barCenterColor = barCenterColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public void setBarFlashColor(int barFlashColor) {
        this.barFlashColor = barFlashColor;
    }

    public void setBarTopColor(int barTopColor) {
        this.barTopColor = barTopColor;
    }

    public void setChartKind(int chartKind) {
        this.chartKind = chartKind;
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

    public void setCoordinateAxisYTextRight(String coordinateAxisYTextRight) {
        this.coordinateAxisYTextRight = coordinateAxisYTextRight;
    }

    public void setCoordinateColorAlpha(int coordinateColorAlpha) {
        this.coordinateColorAlpha = coordinateColorAlpha;
    }

    public void setCoordinateNum(int coordinateNum) {
        this.coordinateNum = coordinateNum;
        // Rounds both scales up to a multiple of the new step count, for example maxSpeed 25 with
        // 4 steps becomes 28 with intervalNum 7, and maxRight 10 becomes 12 with intervalNumRight
        // 3.
        this.maxSpeed = (int) Math.ceil(maxSpeed * 1.0 / coordinateNum) * coordinateNum;
        this.maxRight = (int) Math.ceil(maxRight * 1.0 / coordinateNum) * coordinateNum;
        this.intervalNum = maxSpeed / coordinateNum;
        this.intervalNumRight = maxRight / coordinateNum;
    }

    public void setData(int dataCount, double speedData[], double inclineData[]) {
        this.dataCount = dataCount;
        // The given arrays are adopted as they are, and addData later grows them when dataCount
        // reaches their length.
        this.speedData = speedData;
        this.inclineData = inclineData;
        // Marks the last supplied sample as newest, so it is the one that blinks.
        this.currentIndex = dataCount - 1;
        postInvalidate();
    }

    public void setInclineColor(int inclineColor) {
        this.inclineColor = inclineColor;
    }

    public void setIntervalNum(int intervalNum) {
        this.intervalNum = intervalNum;
        // For example maxSpeed 25 with interval 4 rounds up to 28 and gives 7 grid steps.
        this.maxSpeed = (int) (Math.ceil(maxSpeed * 1.0 / intervalNum) * intervalNum);
        this.coordinateNum = maxSpeed / intervalNum;
    }

    public void setMaxBarNum(int maxBarNum) {
        this.maxBarNum = maxBarNum;
    }

    public void setMaxRight(int maxRight) {
        this.maxRight = maxRight;
    }

    public void setMaxSpeed(int maxSpeed) {
        // Keeps the current step count and rounds the limit up, for example 23 with 5 steps
        // becomes 25 with intervalNum 5.
        this.maxSpeed = (int) (Math.ceil(maxSpeed * 1.0 / coordinateNum) * coordinateNum);
        this.intervalNum = this.maxSpeed / coordinateNum;
    }

    public void setMode(@Mode int mode) {
        this.mode = mode;
    }

    public void setRectUnitSpeed(int rectUnitSpeed) {
        this.rectUnitSpeed = rectUnitSpeed;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        // The value is stored as pixels directly, unlike the constructor default, which is
        // converted from sp.
        this.textSize = textSize;
    }
}
