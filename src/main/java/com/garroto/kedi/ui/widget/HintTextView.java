/*
 * Gives the text a moving gray-white-gray shine by putting a horizontal gradient shader on the
 * text paint and sliding it right on each redraw. onSizeChanged builds the gradient and matrix
 * once, at the first sizing. onDraw then shifts the gradient and schedules the next frame, so the
 * animation keeps running for as long as the view keeps drawing.
 */
package com.garroto.kedi.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HintTextView extends AppCompatTextView {

    private LinearGradient gradient;

    private Matrix matrix; // 矩阵

    private Paint paint;

    private int width, offset;

    public HintTextView(Context context) {
        this(context, null);
    }

    public HintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = getPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 每次将渐变右移控件宽度的1/8，超过两倍宽度后从左侧重新开始
        if (matrix != null) {
            offset += width / 8;
            if (offset > 2 * width) {
                offset = -width;
            }
            matrix.setTranslate(offset, 0);
            gradient.setLocalMatrix(matrix);
            postInvalidateDelayed(100); // 延迟100毫秒刷新重绘
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the first sizing builds the gradient; later size changes keep the original width
        // and shader.
        if (width == 0) {
            // 获得控件的宽度
            width = getMeasuredWidth();
            gradient = new LinearGradient(0, 0, width, 0, new int[]{Color.GRAY, Color.WHITE, Color.GRAY},
                    new float[]{0.3f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
            paint.setShader(gradient); // 设置着色器
            matrix = new Matrix();
        }
    }
}
