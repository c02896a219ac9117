package com.garroto.kedi.ui.widget.wheelview.timer;

import android.os.Handler;
import android.os.Message;

import com.garroto.kedi.ui.widget.wheelview.WheelView;

/**
 * Messages posted from the inertia timer thread are handled on the looper of the thread that
 * created this handler.
 */
public final class MessageHandler extends Handler {
    public static final int MSG_INVALIDATE = 1000;
    public static final int MSG_FLING = 2000;
    public static final int MSG_RESET_POSITION = 3000;
    private final WheelView wheelView;

    public MessageHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final void handleMessage(Message message) {
        // Unknown message codes are ignored.
        switch (message.what) {
            case MSG_FLING:
                this.wheelView.smoothScroll(WheelView.ACTION.FLING);
                return;
            case MSG_INVALIDATE:
                wheelView.invalidate();
                return;
            case MSG_RESET_POSITION:
                this.wheelView.resetPosition(0);
                return;
            default:
                return;
        }
    }
}
