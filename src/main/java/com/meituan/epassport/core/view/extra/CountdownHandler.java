package com.meituan.epassport.core.view.extra;

import android.os.Handler;
import android.os.Message;

/**
 * Counts down in whole seconds on the thread of this handler's looper; each tick is a delayed
 * message rescheduled by the previous tick.
 */
public class CountdownHandler extends Handler {

    /**
     * The count, in seconds, that each run starts from.
     */
    private long total;

    /**
     * The interval along the way to receive {@link CountdownCallback#onTick(long)} callbacks.
     */
    private final long interval;

    /**
     * To inform listen when the count is finished
     */
    private boolean finished = true;

    private CountdownCallback callback;

    /**
     * Seconds left in the current run.
     */
    private long remaining = 60;

    public CountdownHandler(CountdownCallback callback) {
        this.callback = callback;
        // Ticks are one second apart, so a run of 60 seconds gives ticks 59 to 1, then onFinish.
        this.interval = 1000;
        this.total = 60;
        this.remaining = total;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only messages with this code drive the countdown; any others are ignored.
        if (msg.what == 12306) {
            remaining -= 1;
            // At zero the chain of messages stops because nothing else is scheduled.
            if (remaining <= 0) {
                finished = true;
                callback.onFinish();
            } else {
                callback.onTick(remaining);
                scheduleNext();
            }
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Calling start while a run is going on resets remaining but adds a second message chain, so
     * ticks come twice as often.
     */
    public void start() {
        finished = false;
        remaining = total;
        callback.onStart(total);
        scheduleNext();
    }

    public void scheduleNext() {
        sendEmptyMessageDelayed(12306, interval);
    }

    /**
     * Callback interface for when a timer event is triggered.
     */
    public interface CountdownCallback {

        /**
         * Fired before the first timer tick
         *
         * @param seconds The timer tick will last for a time.
         */
        void onStart(long seconds);

        /**
         * Callback fired on regular interval.
         *
         * @param seconds The remaining time to the end.
         */
        void onTick(long seconds);

        /**
         * Callback fired when the time is up.
         */
        void onFinish();
    }

}
