/*
 * Runs the pre-live countdown of EvaluatingBeforeLiveFragment by posting itself a message every
 * second. Each tick takes the gap between the model's live start time and MobileConfig's server
 * time and splits it into zero-padded day, hour, minute and second strings. It then updates the
 * fragment's four TextSwitchers, switching only the units that changed. Once the gap is negative
 * it broadcasts EVALUATING_COUNT_DOWN_FINISH and stops rescheduling.
 */
package oct.mama.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

import oct.mama.globalVar.MobileConfig;
import oct.mama.utils.DateUtils;

class WeakHandler extends Handler {

    /**
     * Weak so that queued messages do not keep a destroyed fragment alive; once the reference is
     * cleared, the tick ends without rescheduling.
     */
    private WeakReference<EvaluatingBeforeLiveFragment> objectWeakReference;
    /**
     * Holds the four strings currently shown; it is null until the first tick, which uses that to
     * take the non-animated path.
     */
    private String[] originTimeString;
    private String[] timeString;

    public WeakHandler(EvaluatingBeforeLiveFragment fragment) {
        objectWeakReference = new WeakReference<>(fragment);
        timeString = new String[4];
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        EvaluatingBeforeLiveFragment fragment = objectWeakReference.get();
        // A missing model, or a start time of 0 or less, ends the countdown without any broadcast.
        if (fragment != null && fragment.mDataModel != null && fragment.mDataModel.getLiveStartTime() > 0) {
            long serverTime = MobileConfig.getServerTime();
            long time = fragment.mDataModel.getLiveStartTime() - serverTime;
            // A gap of exactly 0 still renders and reschedules; the finish broadcast comes on the
            // next tick, once the gap is negative.
            if (time < 0) {
                LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(new Intent("EVALUATING_COUNT_DOWN_FINISH"));
            } else {
                timeString = lessThanTenAddZero(DateUtils.microCourseCountDown(time, false));
                if (originTimeString == null) {
                    originTimeString = new String[4];
                    originTimeString = timeString;
                    // The first tick sets the text directly, with no switch animation.
                    fragment.day.setCurrentText(originTimeString[0]);
                    fragment.hour.setCurrentText(originTimeString[1]);
                    fragment.minute.setCurrentText(originTimeString[2]);
                    fragment.second.setCurrentText(originTimeString[3]);
                } else {
                    // Resets each switcher to the shown value so that setText below switches from
                    // it, and units that did not change stay as they are.
                    fragment.day.setCurrentText(originTimeString[0]);
                    fragment.hour.setCurrentText(originTimeString[1]);
                    fragment.minute.setCurrentText(originTimeString[2]);
                    fragment.second.setCurrentText(originTimeString[3]);

                    // only animate the units whose value changed; seconds always change
                    if (!originTimeString[0].contains(timeString[0])) {
                        fragment.day.setText(timeString[0]);
                        originTimeString[0] = timeString[0];
                    }
                    if (!originTimeString[1].contains(timeString[1])) {
                        fragment.hour.setText(timeString[1]);
                        originTimeString[1] = timeString[1];
                    }
                    if (!originTimeString[2].contains(timeString[2])) {
                        fragment.minute.setText(timeString[2]);
                        originTimeString[2] = timeString[2];
                    }
                    fragment.second.setText(timeString[3]);
                    originTimeString[3] = timeString[3];
                }
                // Rescheduled only on this path, so a finished or abandoned countdown stops
                // itself.
                this.sendEmptyMessageDelayed(0, 1000L);
            }
        }
    }

    private String[] lessThanTenAddZero(String[] timeString) {
        for (int i = 0; i < timeString.length; i++) {
            // Example: "7" becomes "07" while "12" stays as it is; a part that is not an integer
            // throws NumberFormatException. The array is changed in place and returned.
            if (Integer.parseInt(timeString[i]) < 10) {
                timeString[i] = "0" + timeString[i];
            }
        }
        return timeString;
    }
}
