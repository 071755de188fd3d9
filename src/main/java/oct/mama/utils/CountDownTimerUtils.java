/*
 * Counts down on the main thread's Handler. start records the end time on the elapsed-realtime
 * clock and posts one message. Each handled message then either calls onFinish or calls onTick and
 * posts the next message, with the delay trimmed by the time onTick took. A cancelled flag, read
 * under the object's lock before and after onTick, ends the chain even when onTick itself calls
 * cancel.
 */
package oct.mama.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Countdown with onTick every interval and onFinish at the end, like android.os.CountDownTimer,
 * except that after cancel() neither callback runs again.
 */
public abstract class CountDownTimerUtils {

    private static final int MSG = 1;

    private final long millisInFuture;
    private final long countdownInterval;
    /**
     * Kept on elapsedRealtime, which wall-clock changes do not move.
     */
    private long stopTimeInFuture;
    private boolean cancelled = false;

    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countDownInterval;
    }

    public synchronized final void cancel() {
        cancelled = true;
        handler.removeMessages(MSG);
    }

    public synchronized final CountDownTimerUtils start() {
        cancelled = false;
        // A zero or negative duration calls onFinish at once on the caller's thread, with no tick.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        // Drops any pending message, so calling start again restarts the chain instead of running
        // two.
        handler.removeMessages(MSG);
        handler.sendMessage(handler.obtainMessage(MSG));
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Bound to the main looper, so both callbacks run on the main thread whichever thread called
     * start.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerUtils.this) {
                if (cancelled) {
                    return;
                }
                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    if (cancelled) {
                        return;
                    }
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    if (millisLeft < countdownInterval) {
                        // Last, shorter step. Example: 400 ms left and a 30 ms tick give a 370 ms
                        // delay.
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) {
                            delay = 0;
                        }
                    } else {
                        delay = countdownInterval - lastTickDuration;
                        // Skips whole intervals the tick overran. Example: interval 1000 and a
                        // 2300 ms tick give -1300, then -300, then 700.
                        while (delay < 0) {
                            delay += countdownInterval;
                        }
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
