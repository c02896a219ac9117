/*
 * Draws a slide-to-unlock bar: a grey track, a teal progress strip, a vertically centred label and
 * a dark thumb with three arrow images, all placed from slideOffset. onMeasure derives every size
 * from the view's width and height. onTouchEvent drags the thumb between 0 and slideRange, and on
 * release animateTo either carries it to the end and then calls UnlockListener.onUnlock, or
 * returns it to 0. A Handler posts itself a message every 50 ms while the view is attached,
 * shifting a gradient matrix and invalidating, so the view redraws continuously. A press pauses
 * that loop, and a failed release or resetSlider restarts it.
 */
package com.garroto.kedi.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.garroto.kedi.R;

public class LoadAwaySlideUnlockView extends View {

    private float density = getResources().getDisplayMetrics().density;

    // 滑块长度
    private int thumbSize;
    // 滑动范围
    private int slideRange;
    // 滑动偏移量
    private float slideOffset;
    //shader矩阵平移量
    private int shaderOffset;
    /**
     * Translation matrix for gradientShader; onMeasure rebuilds it, and the handler creates it if
     * a frame runs before any measure.
     */
    private Matrix shaderMatrix;

    private int[] gradientColors;
    private LinearGradient gradientShader;

    // 当用户快速移动时采用的速度阀值
    private float speedThreshold = 1000;

    // 松手时滑动距离超过此值，滑块滑到终点并解锁
    private int maxSlide;
    // 在手按下时的localX、localY以及在手滑动时的坐标
    private float downX, downY, lastX;

    // 滑块的画笔
    private Paint thumbPaint;
    //滑块背景画笔
    private Paint trackPaint;
    //滑块进度
    private Paint progressPaint;
    //文字
    private String label;
    //文字坐标
    private int textX;

    private int textSize;
    private Paint textPaint;
    int viewWidth;
    int viewHeight;
    /**
     * Non-down events move the thumb only when the press landed inside this rectangle; onMeasure
     * builds it, so a measure pass must come before the first such event.
     */
    private Rect trackRect;
    //padding
    private float padding;

    // 用于获取滑动速度
    private VelocityTracker velocityTracker;
    // 手指滑动的最大速度
    private int maxFlingVelocity;
    //线性渐变
    private LinearGradient overlayGradient;

    // 动画插补器
    private Interpolator interpolator;
    /**
     * The `what` code of the self-posting redraw message; removeMessages with it drops any pending
     * frame.
     */
    private static final int MSG_ANIMATE = 1;
    //动画帧更新速度
    private static final int FRAME_DELAY_MS = 50;
    //刷新步长
    private static final int SHADER_STEP = 10;
    /**
     * Kept so a new press or resetSlider can cancel a release animation that is still running.
     */
    private ValueAnimator slideAnimator;

    public LoadAwaySlideUnlockView(Context context) {
        this(context, null);
    }

    public LoadAwaySlideUnlockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadAwaySlideUnlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every other constructor chains here; the sizes set below stand until onMeasure recomputes
     * slideRange, textX and the thumb geometry from the real size.
     */
    public LoadAwaySlideUnlockView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Upper bound, in pixels per second, handed to computeCurrentVelocity on release.
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        interpolator = new AccelerateDecelerateInterpolator();

        // 确保这个View是可以被点击的，这样才可以在onTouchEvent返回true
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Defaults that onMeasure overwrites; slideOffset 0 puts the thumb at the left edge.
        slideRange = 200;
        textSize = 30;
        textX = 10;
        slideOffset = 0;
        shaderOffset = 0;

        // 初始化画笔
        thumbPaint = new Paint();
        thumbPaint.setColor(Color.parseColor("#4a4c5b"));
        thumbPaint.setAntiAlias(true);

        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#a6a6a6"));
        trackPaint.setAntiAlias(true);

        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#009496"));
        progressPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        // The text size stays at 30 px; only its x position follows the height.
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * Obtains one VelocityTracker per gesture on first use and feeds it each event that reaches
     * the drag logic; recycleVelocityTracker releases it after the release is handled.
     */
    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // 处理滑动结束之后的动画
    private void animateTo(float start, float end, float velocity, final boolean unlock) {
        // 通过速度计算时间
        if (velocity < speedThreshold) {
            // Slow or leftward (negative) velocities are raised to the 1000 px/s floor, so the
            // animation never takes more than about one ms per pixel.
            velocity = speedThreshold;
        }
        // Duration in ms is distance over speed: going from 150 to 460 at 1000 px/s gives 310 ms,
        // and a 3100 px/s fling over the same distance gives 100 ms.
        int duration = (int) (Math.abs(end - start) * 1000 / velocity);

        // Each frame writes the animated value into slideOffset and redraws, so the thumb and
        // progress strip follow the animation.
        slideAnimator = ValueAnimator.ofFloat(start, end);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                slideOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        slideAnimator.setDuration(duration);
        slideAnimator.setInterpolator(interpolator);
        // Only an unlocking animation gets an end listener. Cancelling an animator also ends it,
        // so a press or resetSlider that cancels this run still reaches onUnlock.
        if (unlock) {
            slideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Log.e("SlideU", "解锁");
                    if (unlockListener != null) {
                        unlockListener.onUnlock();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        slideAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers go back to front (track, progress strip, label, thumb, arrows), so the thumb
        // covers the label as it passes over it.
        super.onDraw(canvas);
        //绘制滑块背景
        canvas.drawRect(new RectF(padding, padding, viewWidth - padding, viewHeight - padding), trackPaint);

        //绘制滑过后的进度条
        canvas.drawRect(new RectF(padding, padding, slideOffset + padding, thumbSize * 2 + 3 * padding), progressPaint);

        //获取画笔字体高度
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离

        //基线中间点的y轴计算公式
        int baseLineY = (int) (viewHeight / 2 - top / 2 - bottom / 2);

        //绘制提示文字
        canvas.drawText(label, textX, baseLineY, textPaint);

        // 绘制滑动块,绘制主矩形
        canvas.drawRect(new RectF(slideOffset + padding, padding, slideOffset + thumbSize * 3 + padding * 3, thumbSize * 2 + 3 * padding), thumbPaint);
        //绘制箭头
        Bitmap arrow = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_arrow_right_black);
        // The arrow x works out to slideOffset plus half the thumb width (3*thumbSize +
        // 3*padding), so the three copies sit 15 px apart around the thumb's middle, with their
        // top edge at y = thumbSize - padding.
        if (arrow != null) {
            int offset = 15;
            canvas.drawBitmap(arrow, slideOffset + (slideOffset + thumbSize * 3 + padding * 3 - slideOffset) / 2 - offset, thumbSize - padding, thumbPaint);
            canvas.drawBitmap(arrow, slideOffset + (slideOffset + thumbSize * 3 + padding * 3 - slideOffset) / 2, thumbSize - padding, thumbPaint);
            canvas.drawBitmap(arrow, slideOffset + (slideOffset + thumbSize * 3 + padding * 3 - slideOffset) / 2 + offset, thumbSize - padding, thumbPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取View的宽、高
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Sizes come straight from the spec sizes. With height 100 and width 600: padding 5,
        // thumbSize 90/2 - 5 = 40, thumb width 3*40 + 3*5 = 135, slideRange 600 - (135 + 5) = 460,
        // maxSlide 440 and textX 150.
        int height = MeasureSpec.getSize(heightMeasureSpec);
        shaderMatrix = new Matrix();
        //控件宽度
        viewWidth = width;
        viewHeight = height;
        //文字x横坐标
        textX = (int) (height * 1.5);

        // height / 20 is integer division before the float conversion, so a 99 px height gives
        // padding 4.
        padding = height / 20;

        // 设置滑块的大小
        thumbSize = (int) ((height - 2 * padding) / 2 - padding);

        // 确定滑块边界
        slideRange = (int) (width - (slideOffset + thumbSize * 3 + padding * 3 - slideOffset + padding));
        // A release that stops less than 20 px short of the full range still counts as an unlock.
        maxSlide = slideRange - 20;

        // The right edge is fixed at 300 px whatever the width, so only presses on the left part
        // of the bar start a drag.
        trackRect = new Rect((int) padding, (int) padding, 300, (int) (viewHeight - padding));

        gradientColors = new int[]{
                Color.argb(255, 120, 120, 120),
                Color.argb(255, 120, 120, 120),
                Color.argb(255, 255, 255, 255)};

        // Two equal greys then white, with stops at 0, 0.7 and 1 over half the view width and
        // MIRROR tiling, so a bright band repeats along x; animHandler slides it by translating
        // its local matrix.
        gradientShader = new LinearGradient(0, 0, viewWidth / 2, 0, gradientColors, new float[]{0, 0.7f, 1},
                Shader.TileMode.MIRROR);

        overlayGradient = new LinearGradient(0, 0, 0, (float) (viewHeight / 2.0), Color.argb(80, 119, 119, 119),
                Color.argb(200, 17, 17, 17), Shader.TileMode.CLAMP);

        //刷新
        animHandler.removeMessages(MSG_ANIMATE);
        // Each measure restarts the redraw loop; the pending frame is removed just before, so only
        // one chain of messages runs.
        animHandler.sendEmptyMessageDelayed(MSG_ANIMATE, FRAME_DELAY_MS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //按下坐标不在滑块范围内，交给父类处理
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            // For moves and releases, the saved down point decides who handles the event: outside
            // trackRect it goes to View's default handling and the thumb stays where it is.
            if (!trackRect.contains((int) downX, (int) downY)) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    //回去特效
                    animHandler.sendEmptyMessageDelayed(MSG_ANIMATE, FRAME_DELAY_MS);
                }
                return super.onTouchEvent(event);
            }
        }
        // Any down, and only events of a gesture that began inside trackRect, reach the velocity
        // tracker.
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastX = downX;
                // A new press stops a running release animation and pauses the redraw loop until
                // the gesture ends.
                if (null != slideAnimator) {
                    slideAnimator.cancel();
                }
                //按下取消动画
                animHandler.removeMessages(MSG_ANIMATE);
                Log.e("SlideU", "按下");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("SlideU", "移动");
                //新的坐标
                lastX = event.getX();
                //向右滑动，判断滑动范围
                if (lastX > downX) {
                    //判断滑动是否越界
                    if (lastX - downX > slideRange) {
                        // Clamping lastX as well keeps lastX - downX equal to the offset, which
                        // the release code uses as the animation's start.
                        lastX = downX + slideRange;
                        //滑块最右边位置，恰好滑到背景图最右边
                        slideOffset = slideRange;
                    } else {
                        slideOffset = (int) (lastX - downX);
                    }
                } else {
                    // Dragging left of the down point pins both lastX and the offset, so a release
                    // from here animates from 0.
                    lastX = downX;
                    //向左滑动，保持最小位移
                    slideOffset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.e("SlideU", "超出或抬起");
                //抬起或超出
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getXVelocity();
                Log.e("SlideU", "速度" + velocity);
                // 判断滑动的距离或者速度是否能够触发解锁
                if (lastX - downX > maxSlide || velocity / 2 > speedThreshold) {
                    animateTo(lastX - downX, slideRange, velocity, true);
                } else {
                    // Returning to 0 restarts the redraw loop, while the unlock branch leaves it
                    // paused.
                    animateTo(lastX - downX, 0, velocity, false);
                    //回去特效
                    animHandler.sendEmptyMessageDelayed(MSG_ANIMATE, FRAME_DELAY_MS);

                }
                // The tracker is recycled after each release, so the next gesture obtains a fresh
                // one in trackVelocity.
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        // Because the view is clickable, View's handling claims the gesture, so the later moves
        // and the release keep arriving here.
        return super.onTouchEvent(event);
    }

    /**
     * 恢复初始状态
     */
    public void resetSlider() {
        // Cancels any slide animation, returns the thumb to 0, restores full text opacity and
        // resumes the redraw loop after 200 ms.
        if (null != slideAnimator) {
            slideAnimator.cancel();
        }
        slideOffset = 0;
        textPaint.setAlpha(255);
        animHandler.removeMessages(MSG_ANIMATE);
        animHandler.sendEmptyMessageDelayed(MSG_ANIMATE, 200);
    }

    //设置文字
    public void setText(String text) {
        // onDraw reads the label each time, so a change appears on the next frame of the running
        // redraw loop.
        this.label = text;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching starts the redraw loop, and detaching removes pending frames so no messages
        // are left for a detached view.
        animHandler.removeMessages(MSG_ANIMATE);
        animHandler.sendEmptyMessageDelayed(MSG_ANIMATE, FRAME_DELAY_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        animHandler.removeMessages(MSG_ANIMATE);
        super.onDetachedFromWindow();
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the view.
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_ANIMATE) {
                if (null == shaderMatrix) {
                    shaderMatrix = new Matrix();
                }
                // Each frame offsets the gradient by shaderOffset, then advances shaderOffset by
                // SHADER_STEP (10 px every 50 ms) and posts the next frame.
                shaderMatrix.setTranslate(shaderOffset, 0);
                // Builds the gradient if a frame runs before onMeasure has created it.
                if (gradientShader == null) {
                    gradientColors = new int[]{
                            Color.argb(255, 120, 120, 120),
                            Color.argb(255, 120, 120, 120),
                            Color.argb(255, 255, 255, 255)};
                    gradientShader = new LinearGradient(0, 0, viewWidth / 2, 0, gradientColors, new float[]{0, 0.7f, 1},
                            Shader.TileMode.MIRROR);
                }
                gradientShader.setLocalMatrix(shaderMatrix);
                invalidate();
                shaderOffset += SHADER_STEP;
                if (shaderOffset >= Integer.MAX_VALUE)
                    shaderOffset = 0;
                animHandler.sendEmptyMessageDelayed(MSG_ANIMATE, FRAME_DELAY_MS);
            }
        }
    };

    //解锁接口
    public interface UnlockListener {
        /**
         * Called when an unlocking release animation ends.
         */
        void onUnlock();
    }

    private UnlockListener unlockListener;

    /**
     * May stay null, because the animation's end listener checks it before calling.
     */
    public void setUnlockListener(UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }
}
