/*
 * Animates rings, or discs when filled, that grow outward from the centre of the view. Each draw
 * pass paints every circle, grows it, removes it once past half the width, and starts a new one
 * when the newest has passed the spacing. The pass then calls invalidate, so drawing repeats while
 * the view is shown. The constructor reads attributes before initPaint builds the paint and seeds
 * the first circle.
 */
package com.garroto.kedi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;

import com.garroto.kedi.R;
import com.garroto.kedi.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

public class RippleView extends View{

    private Context context;
    /**
     * Kept in creation order, so the last element is the newest circle, which the spacing check
     * reads.
     */
    private List<Circle> circles;
    private Paint paint;

    private int maxRadius;
    private int rippleColor;
    private int speed;
    private int spacing;
    private boolean filled;
    private boolean fade;
    /**
     * Set by onMeasure; half the width is both the centre x and the radius at which a circle is
     * removed.
     */
    private float width;
    private float height;

    public RippleView(Context context){
        this(context, null);
    }

    private void drawRipples(Canvas canvas){
        canvas.save();

        for (int i = 0; i < circles.size(); i++){
            Circle circle = circles.get(i);

            paint.setAlpha(circle.alpha);

            // Subtracting the stroke width pulls each ring in by one stroke.
            canvas.drawCircle(width /2, height /2, circle.radius- paint.getStrokeWidth(), paint);

            if (circle.radius > width /2){
                // The post-decrement makes the next step revisit this index, which now holds the
                // following circle, so none is skipped.
                circles.remove(i--);
            }else{
                if (fade){
                    // Alpha falls linearly from 255 at the centre to 0 at the edge, using the
                    // radius before this frame's growth. With a width of 240 px, radius 60 gives
                    // 255 - 60 × 2.125 = 127.5, truncated to 127.
                    circle.alpha = (int) (255.0 - circle.radius * (255.0 / (width /2)));
                }

                circle.radius += speed;
            }
        }

        // Start a new ripple once the newest one has grown past the spacing
        if (circles.size() > 0){
            // New circles come only from here. With a spacing at or above half the width, the lone
            // circle is removed before this check, the list empties and no ripple starts again.
            if (circles.get(circles.size() - 1).radius > spacing){
                circles.add(new Circle(0, 255));
            }
        }

        // Requesting a redraw from inside the draw pass keeps the animation running.
        invalidate();
        canvas.restore();
    }

    private void drawRipplesToMaxRadius(Canvas canvas){
        canvas.save();

        maxRadius = (int) (Math.sqrt((width * width) + (height * height)) / 2);

        for (int i = 0; i < circles.size(); i++){
            Circle circle = circles.get(i);

            paint.setAlpha(circle.alpha);

            canvas.drawCircle(width /2, height /2, circle.radius- paint.getStrokeWidth(), paint);

            if (circle.radius > maxRadius){
                circles.remove(i--);
            }else{
                circle.alpha = (int) (255.0 - circle.radius * (255.0 / maxRadius));
                circle.radius++;
            }
        }

        if (circles.size() > 0){
            if (circles.get(circles.size() - 1).radius == 50){
                circles.add(new Circle(0, 255));
            }
        }

        invalidate();
        canvas.restore();

    }

    private void initPaint(){
        context = getContext();

        paint = new Paint();
        paint.setColor(rippleColor);
        paint.setStrokeWidth(OtherUtils.dpToPx(context, 1.0F));

        if (filled){
            paint.setStyle(Paint.Style.FILL);
        }else{
            paint.setStyle(Paint.Style.STROKE);
        }

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        circles = new ArrayList<>();
        Circle circle = new Circle(0, 255);
        circles.add(circle);

        // The spacing attribute is treated as dp and converted once, since initPaint runs only
        // from the constructor.
        spacing = OtherUtils.dpToPx(context, spacing);

        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);

        drawRipples(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only an exact spec is honoured; AT_MOST and UNSPECIFIED both give 120 dp per side.
        if (widthSpecMode == MeasureSpec.EXACTLY){
            width = widthSpecSize;
        }else{
            width = OtherUtils.dpToPx(context, 120.0F);
        }

        if (heightSpecMode == MeasureSpec.EXACTLY){
            height = heightSpecSize;
        }else{
            height = OtherUtils.dpToPx(context, 120.0F);
        }

        setMeasuredDimension((int)width, (int)height);
    }

    public void setRippleColor(@ColorRes int color){
        // Takes a colour resource id, not a colour value. The paint already exists from the
        // constructor, so it is updated in place.
        rippleColor = getContext().getColor(color);
        paint.setColor(rippleColor);
        invalidate();
    }

    public RippleView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        // Attributes are read by index: colour 0, spacing 1, fade 2, filled 3, speed 4. Defaults
        // are blue, 10, false, false and 1. They must be set before initPaint reads them.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.mRippleView);
        rippleColor = attributes.getColor(0, Color.BLUE);
        speed = attributes.getInt(4, 1);
        spacing = attributes.getInt(1, 10);
        filled = attributes.getBoolean(3, false);
        fade = attributes.getBoolean(2, false);
        attributes.recycle();

        initPaint();
    }

    class Circle{
        int radius;
        int alpha;

        Circle(int radius, int alpha){
            this.radius = radius;
            this.alpha = alpha;
        }
    }
}
