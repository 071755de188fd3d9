/*
 * A countdown header for an evaluation live session. setData stores the model, shows a banner
 * image and teacher line, and starts a Handler that ticks once a second. Each tick works out the
 * seconds left until the model's start time, corrected by the offset between the supplied clock
 * and the device clock. It splits the result into day, hour, minute and second strings and
 * animates only the switchers whose value changed. When the start time has passed, it sends a
 * local EVALUATING_COUNT_DOWN_FINISH broadcast and stops rescheduling. Detaching from the window
 * removes pending ticks.
 */
package oct.mama.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;
import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.EvaluateInformationModel;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;

public class EvaluatingLivingBeforeStartView extends LinearLayout {

    /**
     * Read by the handler on every tick; while it is null the handler does nothing.
     */
    EvaluateInformationModel model;
    // difference between the given time and the local clock, in seconds
    long mTimeOffset;
    TextSwitcher day;
    TextSwitcher hour;
    TextSwitcher minute;
    TextSwitcher second;
    private WeakHandler mHandler;
    private TextView mTeacher;
    private SimpleDraweeView mTopBanner;

    public EvaluatingLivingBeforeStartView(Context context) {
        this(context, null);
    }

    public EvaluatingLivingBeforeStartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluatingLivingBeforeStartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.evaluating_before_start_item, this);
        setOrientation(VERTICAL);
        mTopBanner = (SimpleDraweeView) findViewById(R.id.top_banner);
        day = (TextSwitcher) findViewById(R.id.day);
        hour = (TextSwitcher) findViewById(R.id.hour);
        minute = (TextSwitcher) findViewById(R.id.minute);
        second = (TextSwitcher) findViewById(R.id.second);
        mTeacher = (TextView) findViewById(R.id.teacher);
    }

    /**
     * now is in seconds, because it is compared with currentTimeMillis()/1000. A null info leaves
     * the view and any running countdown untouched.
     */
    public void setData(EvaluateInformationModel info, long now) {
        if (info != null) {
            model = info;
            // Example: now = 1000 while the device reads 990 gives an offset of 10, so later
            // device readings plus 10 track the supplied clock.
            mTimeOffset = now - System.currentTimeMillis() / 1000;
            mTopBanner.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(info.getBannerUuid(), oct.mama.dataType.PictureSize.MEDIUM)));
            mTeacher.setText(MessageFormat.format(getContext().getString(R.string.evaluating_teacher), info.getLiveTeacher()));
            // The handler keeps only a weak reference, so a queued tick does not keep a discarded
            // view alive.
            mHandler = new WeakHandler(this);
            // The first tick runs right away instead of after one second, so digits appear
            // immediately.
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when setData was never given a non-null model.
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    /**
     * Static so the Handler holds no implicit reference to the outer view; it reaches the view
     * only through the weak reference.
     */
    static class WeakHandler extends Handler {

        /**
         * The most recently computed day, hour, minute and second strings.
         */
        private String[] timeString;

        /**
         * The strings currently displayed; null until the first tick fills them without animation.
         */
        private String[] originTimeString;

        private WeakReference<EvaluatingLivingBeforeStartView> viewWeakReference;



        public WeakHandler(EvaluatingLivingBeforeStartView view) {
            viewWeakReference = new WeakReference<>(view);
            timeString = new String[4];

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            EvaluatingLivingBeforeStartView view = viewWeakReference.get();

            // Stops quietly if the view was collected or has no model; no further tick is
            // scheduled.
            if (view == null || view.model == null) return;
            // A start time of zero or less means no countdown, and nothing is rescheduled.
            if (view.model.getLiveStartTime() > 0) {
                // Example: device time 990 plus offset 10 gives 1000; a start time of 1065 leaves
                // 65 seconds.
                final long current_time = System.currentTimeMillis() / 1000 + view.mTimeOffset;
                final long left = view.model.getLiveStartTime() - current_time;
                // At left == 0 the zeros are shown and another tick is queued. The next tick sees
                // -1, broadcasts once and schedules nothing more.
                if (left < 0) {
                    LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(new Intent("EVALUATING_COUNT_DOWN_FINISH"));
                } else {
                    // The four parts are expected to be numeric strings, in the order day, hour,
                    // minute, second; single digits are padded, so "5" becomes "05".
                    timeString = lessThanTenAddZero(DateUtils.microCourseCountDown(left, false));
                    if (originTimeString == null) {
                        originTimeString = new String[4];
                        // On the first tick both fields refer to the same array, and the texts are
                        // set without animation.
                        originTimeString = timeString;
                        view.day.setCurrentText(originTimeString[0]);
                        view.hour.setCurrentText(originTimeString[1]);
                        view.minute.setCurrentText(originTimeString[2]);
                        view.second.setCurrentText(originTimeString[3]);
                    } else {
                        // Reapplies the displayed values without animation before switching only
                        // the parts that changed.
                        view.day.setCurrentText(originTimeString[0]);
                        view.hour.setCurrentText(originTimeString[1]);
                        view.minute.setCurrentText(originTimeString[2]);
                        view.second.setCurrentText(originTimeString[3]);
                        // Animates the day switcher only when its value differs, for example "05"
                        // to "04"; hours and minutes follow the same check.
                        if (!originTimeString[0].contains(timeString[0])) {
                            view.day.setText(timeString[0]);
                            originTimeString[0] = timeString[0];
                        }
                        if (!originTimeString[1].contains(timeString[1])) {
                            view.hour.setText(timeString[1]);
                            originTimeString[1] = timeString[1];
                        }
                        if (!originTimeString[2].contains(timeString[2])) {
                            view.minute.setText(timeString[2]);
                            originTimeString[2] = timeString[2];
                        }
                        // Seconds change on every tick, so they are always switched without a
                        // comparison.
                        view.second.setText(timeString[3]);
                        originTimeString[3] = timeString[3];
                    }

                    // Schedules the next tick one second later; removeMessages(0) in
                    // onDetachedFromWindow cancels it.
                    this.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }

        /**
         * Pads in place and returns the same array, so "7" becomes "07" and "12" is unchanged.
         * parseInt throws if a part is not numeric.
         */
        private String[] lessThanTenAddZero(String[] o) {
            for (int i = 0; i < o.length; i++) {
                if (Integer.parseInt(o[i]) < 10) {
                    o[i] = "0" + o[i];
                }
            }
            return o;
        }


    }
}
