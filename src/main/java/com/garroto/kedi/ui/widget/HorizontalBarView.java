/*
 * Draws one horizontal rounded bar per value in data, treating each value as seconds. Every row
 * but the last gets a green-to-transparent bar whose length follows its value, a time caption near
 * the bar's end, and its 1-based rank at the left. The last row gets a dark bar fixed at 70% of
 * the width, plus a string-resource label with its time. setData only stores the array; onMeasure
 * adds height for the rows, and each onDraw recomputes the scale and then draws bars before
 * labels.
 */
package com.garroto.kedi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.OtherUtils;

import java.util.Arrays;

public class HorizontalBarView extends View {

    private Paint textPaint;
    private Paint labelPaint, barPaint, accentPaint;
    private float startOffset, spacing = 20.0F;
    private float rowHeight, rowGap;
    private long maxValue;
    private float scale;
    private int totalHeight, measuredWidth;
    private int[] data;
    private long[] sortedData;

    private int extraInt = 0;
    private boolean textEnabled = false;

    public HorizontalBarView(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public HorizontalBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public HorizontalBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    private void drawBars(Canvas canvas) {
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            // barEndX is never less than 120 dp. The largest
            // value reaches measuredWidth - startOffset.
            float barEndX = Math.max(data[i] * scale, OtherUtils.dpToPx(getContext(), 120.0F));
            barPaint.setStrokeWidth(OtherUtils.dpToPx(getContext(), 20.0F));
            barPaint.setStrokeCap(Paint.Cap.ROUND);
            float left = OtherUtils.dpToPx(getContext(), 20.0F);
            // The bar centre is the row baseline moved up by half the amount the 20 dp stroke
            // exceeds the label text size, so the stroke surrounds the text. Rows step by
            // startOffset + rowGap; with the defaults of 40 and 10 px, row 2 starts from 40 + 2 *
            // 50 = 140.
            float y = (startOffset + i * (rowGap + startOffset)) - ((barPaint.getStrokeWidth() - labelPaint.getTextSize()) / 2);

            if (i == data.length - 1) {
                // The last row ignores its value for length: its bar always spans from 20 dp to
                // 70% of the measured width.
                LinearGradient gradient = new LinearGradient(left, y, measuredWidth * 0.7f, y, new int[]{Color.parseColor("#454b56"), Color.parseColor("#00000000")}, null, Shader.TileMode.CLAMP);
                barPaint.setShader(gradient);
                canvas.drawLine(left, y,
                        measuredWidth * 0.7f, y, barPaint);
            } else {
                LinearGradient gradient = new LinearGradient(left, y, barEndX, y, new int[]{Color.parseColor("#179b29"), Color.parseColor("#00000000")}, null, Shader.TileMode.CLAMP);
                barPaint.setShader(gradient);
                canvas.drawLine(left, y,
                        barEndX, y, barPaint);
                labelPaint.setColor(Color.WHITE);
                // The white color and STROKE style stay on labelPaint. The rank numbers in
                // drawLabels are drawn in this white, and drawLabels sets the style back to FILL.
                labelPaint.setStyle(Paint.Style.STROKE);
                String text = formatTime(data[i]);
                float x = barEndX - OtherUtils.dpToPx(getContext(), 35.0F);
                // Text rows step by startOffset + rowHeight, bars by startOffset + rowGap. Both
                // come from attribute 2 with the same default, so they always match.
                canvas.drawText(text, x, startOffset + i * (startOffset + rowHeight), textPaint);
            }
        }
    }

    private void drawLabels(Canvas canvas) {
        if (data == null) {
            return;
        }
        labelPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.length; i++) {
            if (i == data.length - 1) {
                labelPaint.setColor(Color.parseColor("#8F92A1"));
                // The last row is labeled with the less1_km_txt string plus its formatted time,
                // drawn in gray at 90 dp. That gray stays on the paint until drawBars sets white
                // again on the next frame.
                String text = getContext().getString(R.string.less1_km_txt) + " " + formatTime(data[i]);
                float x = OtherUtils.dpToPx(getContext(), 90.0F);
                canvas.drawText(text, x, startOffset + i * (startOffset + rowHeight), labelPaint);
            } else {
                String text = "" + (i + 1);
                float x = OtherUtils.dpToPx(getContext(), 40.0F);
                canvas.drawText(text, x, startOffset + i * (startOffset + rowHeight), labelPaint);
            }
        }
    }

    private void updateScale() {
        if (data == null || data.length == 0) {
            return;
        }
        // Values are copied into a long array before sorting so that data keeps its order, and
        // only the largest value is used. Example: at 1000 px wide with startOffset 40 and a
        // largest value of 300, scale is 3.2, so a value of 150 draws to 480 px.
        sortedData = new long[data.length];
        for (int i = 0; i < data.length; i++) {
            sortedData[i] = data[i];
        }
        Arrays.sort(sortedData);
        maxValue = sortedData[sortedData.length - 1];
        // With a zero maximum, the scale from the previous draw is kept, or 0 on the first draw.
        if (maxValue != 0) {
            scale = ((measuredWidth - startOffset) * 1.0f) / maxValue;
        }
    }

    private String formatTime(long time) {
        // Examples: 125 gives 2'05", and 610 gives 10'10". Exactly 60 stays 60" because only
        // values above 60 are split into minutes.
        if (time > 60) {
            long min = time / 60;
            long second = time % 60;
            if (second < 10) {
                return min + "'0" + second + "\"";
            } else {
                return min + "'" + second + "\"";
            }
        } else {
            return time + "\"";
        }
    }

    public void initFromAttributes(Context context, AttributeSet attrs) {
        // Every constructor calls this, and it creates every paint. Dimension
        // defaults are raw pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalBarView);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Index 7 sets the caption text size and index 6 its color; textPaint styles the time
        // captions drawn beside the bars.
        textPaint.setTextSize(a.getDimension(7, 28));
        textPaint.setColor(a.getColor(6, Color.BLACK));

        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setAntiAlias(true);
        labelPaint.setDither(true);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(a.getDimension(4, 16));
        labelPaint.setColor(a.getColor(3, Color.WHITE));
        accentPaint = new Paint();
        accentPaint.setStyle(Paint.Style.FILL);
        accentPaint.setAntiAlias(true);
        accentPaint.setDither(true);
        accentPaint.setColor(a.getColor(5, Color.RED));

        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setAntiAlias(true);
        barPaint.setDither(true);
        barPaint.setColor(a.getColor(0, Color.GRAY));

        startOffset = a.getDimension(1, 40);
        rowGap = a.getDimension(2, 10);
        rowHeight = a.getDimension(2, 10);
        a.recycle();
    }

    public int[] getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scale is rebuilt on every draw, so a new array or a new measured width takes effect
        // on the next invalidate.
        updateScale();
        drawBars(canvas);
        drawLabels(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        if (data == null) {
            return;
        }
        // The casts apply before multiplying. With startOffset 40, rowGap 10 and 5 values, 50 * 5
        // + 40 * 2 = 330 px are added to the measured height. setData has to run before measuring
        // for its rows to be counted.
        totalHeight = getMeasuredHeight() + ((int) (startOffset + rowGap) * data.length) + (int) startOffset * 2;
        setMeasuredDimension(measuredWidth, totalHeight);
    }

    public void setData(int[] data) {
        this.data = data;
    }

    public void setTextEnable(boolean enable) {
        this.textEnabled = enable;
    }

}
