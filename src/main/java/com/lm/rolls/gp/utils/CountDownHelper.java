package com.lm.rolls.gp.utils;

import android.os.CountDownTimer;

/**
 * 倒计时工具类
 *
 */
public class CountDownHelper extends CountDownTimer {

    /**
     * Must be set before start(), because the callbacks use it without a null check.
     */
    private TickListener listener;

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        // The listener is told before cancel() runs.
        listener.onFinish();
        cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Runs on the looper thread that created the timer, once every countDownInterval until the
        // end.
        listener.onTick(millisUntilFinished);
    }


    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
