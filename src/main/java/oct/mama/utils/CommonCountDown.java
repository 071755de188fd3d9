/*
 * Drives a countdown label that shows the time until startDate, then the remaining time, then a
 * finished message, using the tick and finish callbacks of CountDownTimerUtils. hasStart records
 * whether the start moment has passed. Because of this, the listener's hasStarted fires at most
 * once, and only when the start is crossed while ticking. hasFinished fires on every finish.
 */
package oct.mama.utils;

import android.content.Context;
import android.widget.TextView;

import java.util.Date;

import oct.mama.R;
import oct.mama.globalVar.MyApplication;

public class CommonCountDown extends CountDownTimerUtils {

    // 默认倒计时时间间隔（毫秒）
    public static final long DEFAULT_INTERVAL = 1 * 1000;

    // 文本框
    private TextView remainTextView = null;
    // 倒计时的开始时间
    private Date startDate = null;
    // 是否已经开始
    private boolean hasStart = false;
    // 监听器
    private CountDownListener countDownListener = null;


    /**
     * 倒计时器的构造器
     *
     * @param millisInFuture    倒计时总时间
     * @param countDownInterval 计时间隔时间
     * @param startDate         开始时间
     * @param remainTextView    文本框
     */
    public CommonCountDown(long millisInFuture, long countDownInterval, Date startDate, TextView remainTextView) {
        super(millisInFuture, countDownInterval);

        this.startDate = startDate;
        this.remainTextView = remainTextView;

        // A start time that has already passed counts as started, so hasStarted is never called
        // back for such a timer.
        if (startDate != null && startDate.getTime() <= System.currentTimeMillis()) {
            this.hasStart = true;
        }
    }


    /**
     * 设置监听器
     */
    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }


    /**
     * 计时中
     *
     * @param millisUntilFinished 倒计时时间
     */
    @Override
    public void onTick(long millisUntilFinished) {

        // Without a text view nothing in onTick runs, and that includes the hasStarted callback.
        if (this.remainTextView != null) {
            Context context = MyApplication.getMyApplicationContext();
            long currentMillis = System.currentTimeMillis();

            // 还没有开始
            if (currentMillis < this.startDate.getTime()) {
                // Before the start, the label counts down to startDate and ignores
                // millisUntilFinished. For example, a start 90 seconds away shows a 90-second gap
                // followed by the begin-after text.
                this.remainTextView.setText(DateUtils.countDownTime(this.startDate.getTime() - currentMillis) + context.getString(R.string.begin_after));
            } else {
                this.remainTextView.setText(context.getString(R.string.remain) + DateUtils.countDownTime(millisUntilFinished));

                // 第一次开始时，回调监听器
                if (!this.hasStart) {
                    this.hasStart = true;
                    if (this.countDownListener != null) {
                        this.countDownListener.hasStarted();
                    }
                }
            }

        }
    }


    /**
     * 计时完成
     */
    @Override
    public void onFinish() {
        if (this.remainTextView != null) {
            this.remainTextView.setText(R.string.groupon_has_finished);
        }

        // 完成时回调监听器
        if (this.countDownListener != null) {
            this.countDownListener.hasFinished();
        }
    }


    /**
     * 时间到的监听器接口
     */
    public interface CountDownListener {
        // 开始
        public void hasStarted();

        // 结束
        public void hasFinished();
    }
}
