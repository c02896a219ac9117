/*
 * A hold-to-complete circular button drawn over an image. A press starts a 3-second animation of
 * progress from 0 to 300 that shrinks the filled circle and sweeps an arc; reaching 300 calls
 * onFinish once, and earlier values go to onProgress. When setLongClick has enabled it, releasing
 * before completion runs a 2-second animation back to 0 and calls onCancel. The finished and
 * animating flags, shared by the touch listener and both animators, stop onFinish from firing
 * twice in one run and ignore presses while a run is under way.
 */
package com.garroto.kedi.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.garroto.kedi.R;

public class ProgressCircleOutButton extends AppCompatImageView {
    // 画笔
    private Paint progressPaint;
    private Paint fillPaint;
    private Paint trackPaint;

    // 颜色背景色、进度条颜色、内圆背景颜色
    private int progressColor;
    private int fillColor;
    private int trackColor;
    // 半径大小、最大值、进度、完成度、径向宽度
    private float radius;
    private float ringRadius;
    private float diameter;
    private float currentRadius;
    /**
     * The target of the progress animation; the touch listener, the press and onDraw compare
     * against the literal 300, so a change here must be matched there.
     */
    private int maxProgress = 300;
    private int progress;
    private float strokeWidth;
    private int centerX;
    private int centerY;
    private boolean finished;
    // 完成后回调
    private ProgressOutButtonFinishCallback finishCallback;
    /**
     * Set when a press starts and cleared on completion or on release; while it is true, new
     * presses are ignored.
     */
    private boolean animating = false;
    private ValueAnimator mProgressAnimator;
    private ValueAnimator mResetAnimator;
    /**
     * Release handling is skipped unless setLongClick(true) was called, in which case the
     * animation runs on to completion after the finger lifts.
     */
    private boolean longClickEnabled = false;

    public ProgressCircleOutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
        // The listener always returns false, so the image view's own touch handling still runs
        // after it.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (animating) {
                            return false;
                        }

                        Log.e("ProgressButton", "startAnimationProgress*******");
                        startProgressAnimation(300);
                        break;

                    case MotionEvent.ACTION_UP:
                        if (!longClickEnabled) {
                            return false;
                        }
                        Log.e("ProgressButton", "mProgress** " + progress);
                        // Completion on release counts only if the animator has not already
                        // reported it; finishCallback must be set, because it is called without a
                        // null check.
                        if (progress >= 300 && !finished) {
                            // 完成任务
                            finishCallback.onFinish();
                            animating = false;
                            return false;
                        }
                        // 任务没完成就取消
                        else if (progress != 300 && progress < 300) {
                            // 重置进度
                            startResetAnimation(progress);
                            // Any progress below 300 counts as an early release: the reset
                            // animator runs back from the current value and onCancel follows.
                            finishCallback.onCancel();
                            animating = false;
                            return false;
                        }
                        break;
                }
                return false;
            }
        });

    }

    /**
     * Reads indices 0 to 4 of the TasksCompletedView styleable (fill colour, radius, track colour,
     * progress colour and stroke width) with the defaults given.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TasksCompletedView,
                0, 0);
        // 半径
        radius = attributes.getDimension(1, 80);
        // 径向宽度
        strokeWidth = attributes.getDimension(4, 10);
        fillColor = attributes.getColor(0, 16777215);
        progressColor = attributes.getColor(3, -1);
        trackColor = attributes.getColor(2, 13421772);
        // With radius 80 and stroke 10, ringRadius is 90 and diameter, which is also the starting
        // currentRadius, is 100, that is the radius plus two strokes.
        ringRadius = radius + strokeWidth;
        diameter = currentRadius = radius + strokeWidth * 2;
        attributes.recycle();
    }

    private void initPaints() {

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        // The track stroke is 2 px thinner than the progress stroke, so the progress arc fully
        // covers it.
        trackPaint.setStrokeWidth(strokeWidth - 2);
    }

    /**
     * 按下后开始进度动画
     */
    private void startProgressAnimation(int progress) {
        // Clearing finished lets this run fire onFinish again, and a running reset is cancelled
        // first so the two animators never write progress at the same time.
        finished = false;
        animating = true;
        if (mResetAnimator != null && mResetAnimator.isRunning()) {
            mResetAnimator.cancel();
        }
        // 点击完成动画
        mProgressAnimator = ValueAnimator.ofInt(0, progress);
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                ProgressCircleOutButton.this.progress = (int) value.getAnimatedValue();
                // 调用重绘方法
                ProgressCircleOutButton.this.invalidate();
                // While the animation runs, the filled circle shrinks to 80% of full size (80 for
                // diameter 100) and returns to full size on completion.
                currentRadius = 0.8f * diameter;
                Log.v("ProgressButton ", "" + ProgressCircleOutButton.this.progress);
                // OvershootInterpolator pushes the values past 300 before they settle at 300, so
                // the first value at or above maxProgress triggers completion and finished blocks
                // any repeat.
                if (ProgressCircleOutButton.this.progress >= maxProgress) {
                    if (!finished) {
                        currentRadius = diameter;
                        // 任务完成
                        finishCallback.onFinish();
                        animating = false;
                        finished = true;
                    }

                } else {
                    finishCallback.onProgress(ProgressCircleOutButton.this.progress);
                }
            }
        });
        // 设置插值器
        mProgressAnimator.setInterpolator(new OvershootInterpolator());
        // 设置动画时长
        mProgressAnimator.setDuration(3000);
        mProgressAnimator.start();
    }

    /**
     * 取消后重置
     */
    private void startResetAnimation(int progress) {
        if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
            mProgressAnimator.cancel();
        }
        // The reset also overshoots, dipping below 0 before it settles at 0; onDraw draws no arc
        // for those values, and the full circle radius is restored whenever 0 is hit.
        mResetAnimator = ValueAnimator.ofInt(progress, 0);
        mResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                ProgressCircleOutButton.this.progress = (int) value.getAnimatedValue();
                if (ProgressCircleOutButton.this.progress == 0) {
                    currentRadius = diameter;
                }
                ProgressCircleOutButton.this.invalidate();
            }

        });
        mResetAnimator.setInterpolator(new OvershootInterpolator());
        mResetAnimator.setDuration(2000);
        mResetAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获取组件中心位置
        centerX = (getWidth() / 2);
        centerY = (getHeight() / 2);
        canvas.drawCircle(centerX, centerY, currentRadius, fillPaint);


        // At exactly 300, a full 360° arc is drawn with fillPaint, whose FILL style turns it into
        // a disc of radius ringRadius.
        if (progress == 300) {
            // 点击中
            RectF ringRect = new RectF();
            ringRect.left = centerX - ringRadius;
            ringRect.top = centerY - ringRadius;
            ringRect.right = centerX + ringRadius;
            ringRect.bottom = centerY + ringRadius;
            canvas.drawArc(ringRect, -90, 360, false, fillPaint);
        }
        else if (progress > 0) {
            //点击到缩回中间过程
            RectF oval = new RectF();
            // The oval is the view bounds inset by half the stroke, so the stroke stays inside the
            // view. The sweep is progress/300 of 360°, going clockwise from the top: 150 gives
            // 180°, and overshoot values above 300 draw a full ring.
            oval.left = strokeWidth / 2;
            oval.top = strokeWidth / 2;
            oval.right = getWidth() - strokeWidth / 2;
            oval.bottom = getHeight() - strokeWidth / 2;
            canvas.drawArc(oval, -90, 360, false, trackPaint);
            // 迭代加圆环
            canvas.drawArc(oval, -90, (float) progress / maxProgress * 360, false,
                    progressPaint);

        }
    }

    /**
     * Must be set before the first press, since the animators call it without a null check.
     */
    public void setListener(ProgressOutButtonFinishCallback callback) {
        this.finishCallback = callback;
    }

    public void setLongClick(boolean longClickEnabled) {
        this.longClickEnabled = longClickEnabled;
    }

    /**
     * onProgress receives each value below maxProgress during the press animation.
     */
    public interface ProgressOutButtonFinishCallback {

        void onFinish();

        void onCancel();

        void onProgress(int progress);
    }

}
