/*
 * Counts down whole seconds on the main thread by posting one delayed Handler message per second,
 * each carrying the last reported value in arg1. start reports the start value at once, and each
 * later tick reports one less until 0, after which onFinish runs; start(3) gives 3, 2, 1, 0 at
 * one-second steps, then onFinish. pause drops pending messages but keeps the listener, while
 * release also clears the listener and nulls the Handler.
 */
package com.peltebex.luckycat.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * <pre>
 *      description :计时器
 * </pre>
 */

public class CountdownHandler {

    private CountdownListener callback;

    private Handler handler;

    /**
     * The what code that marks this class's own messages; any other message reaching the handler
     * is ignored.
     */
    private final int tickWhat = 6000;

    public CountdownHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (tickWhat == msg.what) {
                    if (null == callback) {
                        return;
                    }
                    // arg1 holds the value reported last, so this tick reports one less.
                    int realValue = msg.arg1 - 1;
                    notifyTick(realValue, callback);
                    if (0 == realValue) {
                        callback.onFinish();
                        return;
                    }
                    // release may have nulled the handler between posts, and then the countdown
                    // stops without further callbacks.
                    if (null == handler) {
                        return;
                    }
                    Message message = CountdownHandler.this.obtainMessage(realValue);
                    handler.sendMessageDelayed(message, 1000);
                }
            }
        };
    }

    private Message obtainMessage(int value) {
        Message message = Message.obtain();
        message.what = tickWhat;
        message.arg1 = value;
        return message;
    }

    private void notifyTick(int realValue, CountdownListener callback) {
        if (callback != null) {
            callback.onTick(realValue);
        }
    }

    public void release() {
        callback = null;
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void start(int startValue, CountdownListener callback) {
        if (null != handler) {
            // Drops any countdown already pending, so a second start replaces the first instead of
            // running alongside it.
            handler.removeCallbacksAndMessages(null);
        }
        this.callback = callback;
        //一开始notify一次
        notifyTick(startValue, callback);
        Message message = obtainMessage(startValue);
        handler.sendMessageDelayed(message, 1000);
    }

    public void pause() {
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public interface CountdownListener {

        void onTick(int value);

        void onFinish();
    }
}
