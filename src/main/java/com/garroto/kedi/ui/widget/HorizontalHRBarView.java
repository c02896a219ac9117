/*
 * Draws a heart-rate zone chart where each ChartHeartDesEntity becomes one row. Each row has its
 * label at the left edge, a rounded bar that starts at 20% of the width, and a minutes caption on
 * the right. The bar's length follows the entry's count and its color follows its zone. setData
 * stores the entries together with the scale base, maximum and total duration; onMeasure adds
 * height for the rows. Each onDraw recomputes the horizontal layout from the measured width and
 * then draws all rows in one pass.
 */
package com.garroto.kedi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.garroto.kedi.R;
import com.garroto.kedi.entity.sport.ChartHeartDesEntity;
import com.garroto.kedi.utils.LogUtils;
import com.garroto.kedi.utils.OtherUtils;

import java.util.Arrays;
import java.util.List;

public class HorizontalHRBarView extends View {

    private Paint textPaint;
    private Paint labelPaint, barPaint, accentPaint;
    private float startOffset, spacing = 20.0F;
    private float rowHeight, rowGap;
    private float leftPadding = 0.0f;
    private long maxValue;
    private float scale;
    private int totalHeight, measuredWidth;
    private List<ChartHeartDesEntity> entries;
    private long[] sortedValues;

    private int durationSeconds;
    private int maxHeartRate;
    private float textInset = 0f;
    private int scaleBase;

    private int extraInt = 0;
    private boolean textEnabled = false;

    public HorizontalHRBarView(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public HorizontalHRBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public HorizontalHRBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    private void drawBars(Canvas canvas) {
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.size(); i++) {
            float value = entries.get(i).getCount() * scale;
            // The bar thickness equals startOffset, which also sets the row step together with
            // rowGap. With the defaults of 50 and 20, rows sit 70 px apart.
            barPaint.setStrokeWidth(startOffset);
            barPaint.setStrokeCap(Paint.Cap.ROUND);
            float left = leftPadding;
            float y = (startOffset + i * (rowGap + startOffset)) - ((barPaint.getStrokeWidth() - labelPaint.getTextSize()) / 2);

            int type = entries.get(i).getZone();
            // A zone outside 1 to 5 leaves barPaint with the previous row's color, or with the
            // attribute-0 gray on the first row.
            switch (type) {
                case 1:
                    barPaint.setColor(getContext().getColor(R.color.reshen_color));
                    break;
                case 2:
                    barPaint.setColor(getContext().getColor(R.color.ranzhi_color));
                    break;
                case 3:
                    barPaint.setColor(getContext().getColor(R.color.youyang_color));
                    break;
                case 4:
                    barPaint.setColor(getContext().getColor(R.color.wuyang_color));
                    break;
                case 5:
                    barPaint.setColor(getContext().getColor(R.color.jixan_color));
                    break;
            }

            canvas.drawLine(left, y,
                    left + value, y, barPaint);

            String label = entries.get(i).getLabel();
            labelPaint.setTextAlign(Paint.Align.LEFT);
            labelPaint.setStyle(Paint.Style.FILL);
            // The label paint is reconfigured on every row as left-aligned, filled, regular font
            // at 12 dp. This replaces the centred alignment and attribute text size set at init.
            labelPaint.setTypeface(ResourcesCompat.getFont(getContext(), R.font.harmony_os_regular));
            labelPaint.setTextSize(OtherUtils.dpToPx(getContext(), 12.0F));
            // Labels start at x 0 on the row baseline startOffset + i * (startOffset + rowGap),
            // the same baseline the bar is offset from.
            canvas.drawText(label, 0, startOffset + i * (startOffset + rowGap), labelPaint);

            // The test is on the raw count, not on the computed minutes, so any count under 60
            // prints < 1分钟.
            if (entries.get(i).getCount() >= 60) {
                // Minutes are the total duration in minutes, scaled by count over scaleBase and
                // truncated. Example: duration 1800 s, count 300 and scaleBase 600 give 30 * 0.5 =
                // 15, shown as 15分钟.
                double singleMinuteSec = durationSeconds / 60.0;
                int singleMinute = (int) (singleMinuteSec * (entries.get(i).getCount() / (scaleBase * 1.0f)));

                LogUtils.debug("heart: " + singleMinute);
                String minutes = String.format("%01d分钟", singleMinute);
                // Captions start at width - textInset + textInset / 3; at 1000 px wide that is
                // 1000 - 250 + 83.3 = 833.3.
                canvas.drawText(minutes, measuredWidth - textInset + textInset / 3, startOffset + i * (startOffset + rowGap), labelPaint);
            } else {
                canvas.drawText("< 1分钟", measuredWidth - textInset + textInset / 3, startOffset + i * (startOffset + rowGap), labelPaint);
            }
        }
    }

    private void updateScale() {
        if (entries == null || entries.size() == 0) {
            return;
        }
        // The scale divisor ends up as the maxHeartRate passed to setData. The largest count found
        // by sorting is replaced right after it is read.
        sortedValues = new long[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            sortedValues[i] = entries.get(i).getCount();
        }
        Arrays.sort(sortedValues);
        maxValue = sortedValues[sortedValues.length - 1];
        maxValue = maxHeartRate;
        // A stored width of zero is replaced by the view's current measured width.
        if (measuredWidth == 0) {
            measuredWidth = getMeasuredWidth();
        }
        // Layout is set in tenths of the width: 25% for captions, 20% left padding, and 45% minus
        // 15 px for the full bar span. Example: at 1000 px wide with maxHeartRate 500, scale is
        // 435 / 500 = 0.87, so a count of 500 spans x 200 to 635.
        textInset = 2.5f * (measuredWidth / 10f);
        leftPadding = 2f * (measuredWidth / 10f);
        if (maxValue != 0) {
            scale = ((measuredWidth / 10f * 4.5f) - 15) / maxValue;
        } else {
            // With a zero maximum, each count is multiplied by the whole span, 435 px at 1000 px
            // wide.
            scale = (measuredWidth / 10f * 4.5f) - 15;
        }
    }

    private String formatTime(long time) {
        if (time > 60) {
            long min = time / 60;
            long second = time % 60;
            if (second < 10) {
                return min + "′0" + second + "″";
            } else {
                return min + "′" + second + "″";
            }
        } else {
            return time + "″";
        }
    }

    public void initFromAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalBarView);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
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

        // These read the same styleable as HorizontalBarView but use larger raw-pixel defaults.
        // rowHeight defaults to 30 and rowGap to 20, yet drawing steps rows by rowGap only.
        startOffset = a.getDimension(1, 50);
        rowGap = a.getDimension(2, 20);
        rowHeight = a.getDimension(2, 30);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateScale();
        drawBars(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        if (entries == null) {
            return;
        }
        // The added height is (int)(startOffset + rowGap) per entry plus two startOffsets, which
        // is 70 * n + 100 px with the defaults.
        totalHeight = getMeasuredHeight() + ((int) (startOffset + rowGap) * entries.size()) + (int) startOffset * 2;
        setMeasuredDimension(measuredWidth, totalHeight);
    }

    public void setData(List<ChartHeartDesEntity> entries, int scaleBase, int maxHeartRate, int duration) {
        this.entries = entries;
        this.maxHeartRate = maxHeartRate;
        this.durationSeconds = duration;
        this.scaleBase = scaleBase;
    }

    public void setTextEnable(boolean enable) {
        this.textEnabled = enable;
    }

}
