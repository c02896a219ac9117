package com.garroto.kedi.ui.widget.wheelview.timer;

import com.garroto.kedi.ui.widget.wheelview.WheelView;

import java.util.TimerTask;

public final class InertiaTimerTask extends TimerTask {
    // Integer.MAX_VALUE as float marks "not yet initialised from the fling velocity"
    private float currentVelocity = 2.14748365E9f;
    private final WheelView wheelView;
    private final float initialVelocity;

    public InertiaTimerTask(WheelView wheelView, float velocity) {
        this.wheelView = wheelView;
        this.initialVelocity = velocity;
    }

    @Override
    public final void run() {
        // On the first run the velocity is clamped to ±2000, so one tick moves at most 20 pixels
        // (2000 / 100).
        if (this.currentVelocity == 2.14748365E9f) {
            if (Math.abs(this.initialVelocity) > 2000.0f) {
                this.currentVelocity = this.initialVelocity > 0.0f ? 2000.0f : -2000.0f;
            } else {
                this.currentVelocity = this.initialVelocity;
            }
        }
        // Inertia ends within 20 of zero: scrolling is cancelled and a fling message is sent so
        // the handler can settle the final position.
        if (Math.abs(this.currentVelocity) >= 0.0f && Math.abs(this.currentVelocity) <= 20.0f) {
            this.wheelView.cancelScroll();
            this.wheelView.getHandler().sendEmptyMessage(MessageHandler.MSG_FLING);
            return;
        }
        // The step truncates toward zero, e.g. a velocity of 1850 moves 18 pixels this tick.
        int i = (int) (this.currentVelocity / 100.0f);
        WheelView wheelView = this.wheelView;
        float totalScrollY = (float) wheelView.getTotalScrollY();
        float step = (float) i;
        wheelView.setTotalScrollY(totalScrollY - step);
        if (!this.wheelView.isLoop()) {
            float itemHeight = this.wheelView.getItemHeight();
            // Without looping, the scroll range runs from the first item to the last, relative to
            // the initial position. For example, with initPosition 2, item height 40 and 5 items,
            // the range is -80 to 80.
            float itemsCount = (float) (-this.wheelView.getInitPosition()) * itemHeight;
            float itemsCount2 = ((float) ((this.wheelView.getItemsCount() - 1) - this.wheelView.getInitPosition())) * itemHeight;
            // Within a quarter item of a bound, that bound becomes the pre-step position. The
            // check below then clamps to it and reverses the velocity to ±40, which bounces the
            // wheel back.
            if (((double) this.wheelView.getTotalScrollY()) - (((double) itemHeight) * 0.25d) < ((double) itemsCount)) {
                itemsCount = this.wheelView.getTotalScrollY() + step;
            } else if (((double) this.wheelView.getTotalScrollY()) + (((double) itemHeight) * 0.25d) > ((double) itemsCount2)) {
                itemsCount2 = this.wheelView.getTotalScrollY() + step;
            }
            if (((float) this.wheelView.getTotalScrollY()) <= itemsCount) {
                this.currentVelocity = 40.0f;
                this.wheelView.setTotalScrollY((int) itemsCount);
            } else if (((float) this.wheelView.getTotalScrollY()) >= itemsCount2) {
                this.wheelView.setTotalScrollY((int) itemsCount2);
                this.currentVelocity = -40.0f;
            }
        }
        // Decay is 20 per tick toward zero, so a clamped 2000 drops to 20 or less after 99 ticks.
        if (this.currentVelocity < 0.0f) {
            this.currentVelocity += 20.0f;
        } else {
            this.currentVelocity -= 20.0f;
        }
        this.wheelView.getHandler().sendEmptyMessage(MessageHandler.MSG_INVALIDATE);
    }
}
