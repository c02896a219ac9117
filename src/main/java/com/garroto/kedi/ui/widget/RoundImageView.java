/*
 * Draws an image view's drawable in one of three shapes: a bordered circle, a bordered rounded
 * rectangle with an optional overlay colour, or a cutout mode. In cutout mode the normal image is
 * drawn and everything outside a rounded path is erased. Every draw pass rebuilds a clamped bitmap
 * shader from the current drawable and scales it to the shape. onMeasure squares the view and adds
 * the border in circle and cutout modes, and onSizeChanged builds the rectangles the rectangle
 * modes draw into. The setters convert dp, refresh the corner radii and request a redraw or
 * relayout.
 */
package com.garroto.kedi.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

import com.garroto.kedi.R;

@SuppressLint("AppCompatCustomView")
public class RoundImageView extends AppCompatImageView {

    private static final int TYPE_CIRCLE = 0;
    private static final int TYPE_ROUND_RECT = 1;
    private static final int TYPE_CUTOUT_ROUND = 2;

    private int imageType;

    private int cornerRadius;

    public int borderWidth;
    @ColorInt
    public int borderColor;

    public Paint borderPaint;
    public Paint imagePaint;

    private Paint overlayPaint;

    public Matrix shaderMatrix;
    public RectF outerRect;
    public RectF innerRect;
    public BitmapShader shader;

    private Xfermode xfermode;

    private int diameter;

    /**
     * Eight values, an x and y radius per corner in the order top-left, top-right, bottom-right,
     * bottom-left, as Path.addRoundRect reads them.
     */
    private float[] pathRadii;
    private float[] outerRadii;

    public RoundImageView(Context context) {
        this(context, null);
    }

    // Only the top-left and bottom-left corners are rounded
    private void updateRadii() {
        outerRadii[0] = outerRadii[1] = cornerRadius;
        outerRadii[3] = outerRadii[2] = 0.0F;
        outerRadii[5] = outerRadii[4] = 0.0F;
        outerRadii[6] = outerRadii[7] = cornerRadius;

        // Inset by half the border: a 12 px corner with a 4 px border gives 10 px.
        pathRadii[0] = pathRadii[1] = cornerRadius - borderWidth / 2.0F;
        pathRadii[3] = pathRadii[2] = 0.0F;
        pathRadii[5] = pathRadii[4] = 0.0F;
        pathRadii[6] = pathRadii[7] = cornerRadius - borderWidth / 2.0F;
    }

    /**
     * Truncates, so 3 dp at density 1.5 gives 4 px.
     */
    private int dpToPx(int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, this.getResources().getDisplayMetrics());
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        // Drawables without an intrinsic size report -1 or 0, so no bitmap is made and the view
        // draws nothing.
        if (!(intrinsicWidth > 0 && intrinsicHeight > 0)) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);

        return bitmap;
    }

    private boolean updateShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return false;
        }

        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap == null) {
            return false;
        }

        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale = 1.0f;
        // Circle mode scales the shorter side to the diameter: a 200×100 bitmap with a 150 px
        // diameter gets scale 1.5. The rectangle modes take the larger ratio so the bitmap covers
        // the view: 100×100 in 300×200 gives max(3, 2) = 3.
        if (imageType == TYPE_CIRCLE) {
            int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
            scale = diameter * 1.0f / min;
        } else if (imageType == TYPE_ROUND_RECT || imageType == TYPE_CUTOUT_ROUND) {
            if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
            }
        }

        // The matrix only scales, with no translation, so the image is anchored at the top-left
        // corner rather than centred.
        shaderMatrix.setScale(scale, scale);

        //The shader used to draw a bitmap.
        shader.setLocalMatrix(shaderMatrix);
        imagePaint.setShader(shader);

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When no shader can be built, the pass returns before any drawing, including ImageView's
        // own.
        if (!updateShader()) {
            return;
        }

        if (imageType == TYPE_ROUND_RECT) {
            // The image round rect covers all of the border round rect except a borderWidth band;
            // the overlay then tints the image area.
            canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, borderPaint);
            canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, imagePaint);

            if (overlayPaint != null) {
                canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, overlayPaint);
            }
        }else if (imageType == TYPE_CUTOUT_ROUND){
            // The offscreen layer confines the xfermode to pixels drawn since this call, so the
            // erase does not reach what lies beneath the view.
            canvas.saveLayer(outerRect, null, Canvas.ALL_SAVE_FLAG);
            // Here ImageView draws the image itself, so its scale type applies instead of the
            // shader.
            super.onDraw(canvas);
            // reset also drops the border colour; in this mode borderPaint serves only as the mask
            // paint.
            borderPaint.reset();

            Path path = new Path();
            path.addRoundRect(outerRect, pathRadii, Path.Direction.CCW);

            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setXfermode(xfermode);

            // Both branches give the same shape. Up to O_MR1, DST_IN with the rounded path keeps
            // only what is inside it. Later, DST_OUT with the rectangle minus the path erases what
            // is outside it. The constructor picks the xfermode with this same check.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O_MR1){
                canvas.drawPath(path, borderPaint);
            }else{
                Path outerPath = new Path();
                outerPath.addRect(outerRect, Path.Direction.CCW);
                outerPath.op(path, Path.Op.DIFFERENCE);
                canvas.drawPath(outerPath, borderPaint);
            }

            borderPaint.setXfermode(null);
            canvas.restore();
        } else {
            // The ring is a filled circle borderWidth larger than the image circle over it. A 100
            // px diameter with a 4 px border centres both at 54, with ring radius 54 and image
            // radius 50.
            int radius = diameter / 2;
            canvas.drawCircle(borderWidth + radius, borderWidth + radius, borderWidth + radius, borderPaint);
            canvas.drawCircle(borderWidth + radius, borderWidth + radius, radius, imagePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (imageType == TYPE_CIRCLE || imageType == TYPE_CUTOUT_ROUND) {
            // The diameter is taken before the border is added: 120×80 with a 4 px border gives
            // diameter 80 and a size of 88×88.
            diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());

            setMeasuredDimension(diameter + borderWidth * 2, diameter + borderWidth * 2);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (imageType == TYPE_ROUND_RECT || imageType == TYPE_CUTOUT_ROUND) {
            outerRect = new RectF(0, 0, w, h);
            innerRect = new RectF(borderWidth, borderWidth, w - borderWidth, h - borderWidth);
        }
    }

    public void setBorder(int width) {
        int borderWidth = dpToPx(width);

        // Compared in pixels, so a dp value that converts to the current width does nothing. A
        // relayout follows because circle and cutout sizes include the border.
        if (this.borderWidth != borderWidth) {
            this.borderWidth = borderWidth;
            if (innerRect != null) {
                innerRect.set(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
            }
            updateRadii();
            requestLayout();
            invalidate();
        }
    }

    public void setBorderColor(@ColorInt int borderColor) {
        this.borderColor = borderColor;
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setCornerRadius(int cornerRadius) {
        int corner = dpToPx(cornerRadius);

        if (this.cornerRadius != corner) {
            this.cornerRadius = corner;
            updateRadii();
            invalidate();
        }
    }

    public void setImageType(int type) {
        if (imageType != type) {
            imageType = type;

            // Any other value, cutout included, falls back to circle, so cutout mode can be set
            // only through the XML attribute.
            if (imageType != TYPE_ROUND_RECT && imageType != TYPE_CIRCLE) {
                imageType = TYPE_CIRCLE;
            }

            // The rectangles are built here because onSizeChanged runs only when the size changes.
            // Before the first layout the width and height are 0, so they stay empty until then.
            if (imageType == TYPE_ROUND_RECT) {
                outerRect = new RectF(0, 0, getWidth(), getHeight());
                innerRect = new RectF(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth);
            }

            requestLayout();
        }
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Attributes are read by index. The corner radius, 6 dp by default, always loses 2 px,
        // whether set in XML or defaulted. The border defaults to 0 and the colour to opaque
        // white.
        cornerRadius = a.getDimensionPixelSize(2, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics())) - 2;
        borderWidth = a.getDimensionPixelSize(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        borderColor = a.getColor(1, 0xffffffff);
        imageType = a.getInt(3, TYPE_CIRCLE);

        boolean isOverlay = a.getBoolean(4, false);
        // overlayPaint stays null unless this flag is set, and onDraw checks for null before using
        // it.
        if (isOverlay) {
            overlayPaint = new Paint();
            overlayPaint.setAntiAlias(true);
            overlayPaint.setColor(getResources().getColor(R.color.gray_fg_color));
        }

        a.recycle();

        shaderMatrix = new Matrix();

        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);

        this.pathRadii = new float[8];
        this.outerRadii = new float[8];

        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O_MR1){
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        }else{
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        }

        // Radii are computed from the constructor values, and again when the corner or border changes.
        updateRadii();
    }
}
