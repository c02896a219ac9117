/*
 * Fills its whole area with a rounded rectangle, painted either in one color or as a left-to-right
 * gradient through consecutive entries of a fixed seven-color palette. setColors picks that run by
 * comparing two values against a descending threshold table, stores it in colors, and invalidates.
 * onDraw then builds a fresh shader across the width recorded by onSizeChanged. Nothing is drawn
 * until onSizeChanged has set bounds.
 */
package com.garroto.kedi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.OtherUtils;

import java.util.List;

public class GradualColor extends View{

    private LinearGradient gradient;
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint basePaint = new Paint();
    private RectF bounds;

    private int width;

    private float cornerRadius;

    //颜色
    private int firstColor;
    private int secondColor;
    private int thirdColor;
    private int fourthColor;

    private int[] colors;
    private int[] palette = new int[]{Color.parseColor("#6AEF2B"), Color.parseColor("#FAFF00"), Color.parseColor("#2AB2D0"),
            Color.parseColor("#0036F3"), Color.parseColor("#BD00FF"), Color.parseColor("#FF4D00"), Color.parseColor("#BE1F1F")};
    private int[] thresholds = new int[]{435, 395, 379, 343, 303, 284, 283};
    private int extraInt;

    List<Integer> colorList;

    public GradualColor(Context context, AttributeSet attrs){
        super(context, attrs);
        firstColor = Color.parseColor("#FFDDBB");
        thirdColor = Color.parseColor("#FFC0CD");
        fourthColor = Color.parseColor("#B5BBFF");
        secondColor = Color.parseColor("#AADCFF");
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyGradient);
            firstColor = a.getColor(1, firstColor);
            secondColor = a.getColor(0, secondColor);
            thirdColor = a.getColor(2, thirdColor);
            fourthColor = a.getColor(3, fourthColor);
            // Corner radius is only read here, so a view built without attributes keeps 0 and
            // draws square corners.
            cornerRadius = a.getDimension(4, OtherUtils.dpToPx(context, 10.0F));
            a.recycle();
        }
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);

        basePaint.setAntiAlias(true);
        basePaint.setDither(true);
        // Until setColors runs, the view shows the first palette entry as a flat fill.
        colors = new int[]{palette[0]};
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shader is cleared first so that a single-color fill set below is not covered by a
        // gradient left over from an earlier draw.
        fillPaint.setShader(null);
        if (colors.length >= 2) {
            gradient = new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP);
            fillPaint.setShader(gradient);
        } else if (colors.length == 1) {
            fillPaint.setColor(colors[0]);
        }else {
            fillPaint.setColor(Color.parseColor("#6AEF2B"));
        }
        if (bounds == null) {
            return;
        }
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds = new RectF(0, 0, w, h);
        width = w;
    }

    public void setColors(double minValue, double maxValue) {
        int start = 6;
        int end = 0;
        for (int i = 0; i < thresholds.length; i++) {
            // thresholds[6 - i] is checked from the smallest threshold up, so start ends as the
            // lowest index whose threshold is at or below minValue. end ends as the highest index
            // whose threshold is at or above maxValue. Example: minValue 400 and maxValue 300 give
            // start 1 (395) and end 4 (303), so colors holds palette entries 1 to 4.
            if (minValue >= thresholds[thresholds.length - 1 - i]) {
                start = thresholds.length - 1 - i;
            }
            if (maxValue <= thresholds[i]) {
                end = i;
            }
        }
        // When end is below start the array is empty and onDraw uses its fixed green; minValue 350
        // with maxValue 400 gives start 3 and end 0, for example.
        colors = new int[Math.max(0, end - start + 1)];
        for (int i = start; i <= end; i++) {
            colors[i - start] = palette[i];
        }
        invalidate();
    }


}
