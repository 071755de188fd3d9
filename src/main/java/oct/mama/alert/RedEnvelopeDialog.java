/*
 * Full-screen dialog that runs one red envelope round. show() plays an animated countdown and then
 * the click layout, where RedEnvelopeRemainHandler refreshes a four-digit remaining count and
 * CountDownTimeHandler times the grab window. Taps play a sound and animate the button, and once
 * the countdown falls to the random start threshold the first tap sends a single reward query.
 * setRedEnvelopeTime must run before setBaseData, which accepts data only while both times are
 * set. dismiss() clears the round state, and clearHandler() stops both handlers and unregisters
 * the broadcast receiver.
 */
package oct.mama.alert;

import android.animation.Animator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IEvaluateApi;
import oct.mama.apiResult.GetLotteryRewardResult;
import oct.mama.utils.UIUtils;
import oct.mama.widget.RedEnvelopeClickButton;

/**
 * 领取红包弹窗
 */
public class RedEnvelopeDialog extends Dialog implements View.OnClickListener {

    /**
     * Message codes for the two handlers, which repost them from their handleMessage.
     */
    static final int COUNT_DOWN_TIME = 12;
    static final int RED_ENVELOPE_REMAIN = 11;

    /**
     * Envelope id sent with both reward requests and matched against the broadcast "evaluate_id".
     */
    int id;

    //剩余红包数组
    int[] remainDataArray;
    //刷新剩余红包
    int remainRefreshTime;
    //刷新剩余红包次数
    int remainDownTime;

    //随机抢红包时间
    private int mStartTime;
    //倒计时
    int countDownTime;

    //点击红包按钮
    private RedEnvelopeClickButton mRbButton;

    /**
     * The four switchers show the thousands, hundreds, tens and ones digits of the remaining
     * count; they are assigned only in changeToClickDialog and stay null before it.
     */
    TextSwitcher mTsThousand;
    TextSwitcher mTsHundred;
    TextSwitcher mTsTen;
    TextSwitcher mTsOne;

    /**
     * Five click-sound players let rapid taps overlap; a tap starts the first idle player and gets
     * no sound if all five are busy.
     */
    private List<MediaPlayer> mPlayers = new ArrayList<>();

    private LocalBroadcastManager mBroadcastManager;
    private BroadcastReceiver mLeftPacketReceiver;

    /**
     * Set by setRedEnvelopeTime and zeroed by dismiss; setBaseData treats a zero as no round
     * configured.
     */
    private long mRedEnvelopeStartTime;
    private long mRedEnvelopeEndTime;

    private RedEnvelopeRemainHandler mRedEnvelopeRemainHandler;
    private CountDownTimeHandler mCountDownTimeHandler;

    /**
     * The receiver is registered once here, before show(), and clearHandler unregisters it; no
     * shown code registers it again.
     */
    public RedEnvelopeDialog(Context context, final int id) {
        super(context, R.style.DialogTransparent);
        mBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        mLeftPacketReceiver = new LeftPacketReceiver(this);
        this.id = id;
        mRedEnvelopeRemainHandler = new RedEnvelopeRemainHandler(this);
        mCountDownTimeHandler = new CountDownTimeHandler(this);
        mAnimatorListener = new CountDownAnimatorListener(this);
        // Back press and outside touches cannot close it; only the layout buttons and the handlers
        // dismiss it.
        setCancelable(false);
        mBroadcastManager.registerReceiver(mLeftPacketReceiver, new IntentFilter("live_evaluate_left_packet"));
        for (int i = 0; i < 5; i++) {
            mPlayers.add(MediaPlayer.create(getContext(), R.raw.click_sound));
        }
    }

    public void setQueryLetterFinishListener(onQueryLetterFinishListener queryLetterFinishListener) {
        mQueryLetterFinishListener = queryLetterFinishListener;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Posting rather than setting the attributes inline lets the full-size window parameters apply
     * after the new content view is in place.
     */
    private void changeToFullScreen() {
        getWindow().getDecorView().post(new FullScreenRunnable(this));
    }

    @Override
    public void show() {
        // The window must exist before the countdown content and animation are set.
        super.show();
        changeToBeforeStart();
    }

    ImageView mCountDownView;
    Animator.AnimatorListener mAnimatorListener;
    /**
     * Counts down from 5 in CountDownAnimatorListener; reaching 0 switches to the click layout.
     */
    int beforeStartCountTime;
    private void changeToBeforeStart() {
        setContentView(R.layout.layout_red_envelop_before_start);
        changeToFullScreen();
        mCountDownView = (ImageView) findViewById(R.id.tv_content);
        beforeStartCountTime = 5;
        mCountDownView.animate().scaleX(1.2f).scaleY(1.2f)
                .setDuration(1000).setListener(mAnimatorListener).start();

        // isShowing is already true because super.show ran first; the cue sound plays only when
        // the host activity is in the foreground.
        if (isShowing() && UIUtils.isContextRunningForeGround(getContext(), EvaluateDetailActivity.class.getName())) {
            MediaPlayer.create(getContext(), R.raw.get_ready).start();
        }
    }

    /**
     * The first remaining-count refresh runs immediately so digits appear at once, while the first
     * countdown tick comes after one second.
     */
    final void changeToClickDialog() {
        setContentView(R.layout.layout_red_envelop);
        changeToFullScreen();
        findViewById(R.id.iv_close).setOnClickListener(this);

        findViewById(R.id.rb_view).setOnClickListener(this);
        mRbButton = (RedEnvelopeClickButton) findViewById(R.id.rb_button);
        mTsThousand = (TextSwitcher) findViewById(R.id.tv_thousand);
        mTsHundred = (TextSwitcher) findViewById(R.id.tv_hundred);
        mTsTen = (TextSwitcher) findViewById(R.id.tv_ten);
        mTsOne = (TextSwitcher) findViewById(R.id.tv_one);
        mRedEnvelopeRemainHandler.sendEmptyMessage(RED_ENVELOPE_REMAIN);
        mCountDownTimeHandler.sendEmptyMessageDelayed(COUNT_DOWN_TIME, 1000);
    }

    /**
     * Also reached from the share reply; an empty exceedPercent or tip hides its line instead of
     * showing blank text.
     */
    final void showReward(String rewardType, String rewardValue, String exceedPercent, String tip) {
        setContentView(R.layout.layout_red_envelop_reward);
        changeToFullScreen();
        findViewById(R.id.yellow_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_result)).setText(rewardType);
        ((TextView) findViewById(R.id.tv_reward)).setText(rewardValue);
        if (!TextUtils.isEmpty(exceedPercent)) {
            ((TextView) findViewById(R.id.tv_reward_desc)).setText(exceedPercent);
        } else {
            findViewById(R.id.tv_reward_desc).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tip)) {
            ((TextView) findViewById(R.id.tv_reward_tip)).setText(tip);
        } else {
            findViewById(R.id.tv_reward_tip).setVisibility(View.GONE);
        }
    }

    final void showEmpty() {
        setContentView(R.layout.layout_red_envelop_empty);
        changeToFullScreen();
        findViewById(R.id.yellow_button).setOnClickListener(this);
    }

    /**
     * Calls super.show directly, so the pre-start countdown and round handlers of show() are
     * skipped for the share layout.
     */
    public void showAfterShare() {
        changeToFullScreen();
        setContentView(R.layout.layout_red_envelop_after_share);
        findViewById(R.id.red_button).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        super.show();
    }

    final void showEmptyAfterShare() {
        setContentView(R.layout.layout_red_envelop_empty);
        changeToFullScreen();
        ((TextView) findViewById(R.id.tv_msg)).setText(R.string.red_envelope_try_next_day);
        findViewById(R.id.yellow_button).setOnClickListener(this);
    }

    /**
     * The grab window is the difference of the two times, decremented once per second. The tap
     * threshold is drawn from 1..countDownTime/2: a difference of 10 gives (int)(random*5)+1, i.e.
     * 1 to 5, and a difference of 1 always gives 1.
     */
    public void setRedEnvelopeTime(long startTime, long endTime) {
        mRedEnvelopeStartTime = startTime;
        mRedEnvelopeEndTime = endTime;
        countDownTime = (int) (endTime - startTime);
        mStartTime = (int)(Math.random() * (countDownTime / 2)) + 1;
    }

    /**
     * Only the first array of a configured round is kept, and remainDownTime restarts at 0. The
     * refresh interval spreads the array over the round: a duration of 10 with 5 entries gives
     * 10/5*1000 = 2000 ms. An empty array gives an infinite quotient, which the int cast turns
     * into Integer.MAX_VALUE.
     */
    public void setBaseData(int[] remainDataArray) {
        if (this.remainDataArray == null && mRedEnvelopeStartTime != 0 && mRedEnvelopeEndTime != 0) {
            remainDownTime = 0;
            this.remainDataArray = remainDataArray;
            remainRefreshTime = (int) (((float) (mRedEnvelopeEndTime - mRedEnvelopeStartTime) / remainDataArray.length) * 1000);
        }
    }

    /**
     * Spins the share layout's red button one full turn over one second; ShareAnimatorListener
     * sends the share request when the spin ends.
     */
    public void openSharedRedEnvelope() {
        findViewById(R.id.red_button)
                .animate().rotationYBy(360).setDuration(1000)
                .setListener(new ShareAnimatorListener(this)).start();
    }

    /**
     * Per-round flags reset by dismiss and read by CountDownTimeHandler and
     * QueryRewardResponseHandler.
     */
    boolean mHasClickButton = false;
    boolean mHasQueryLetter = false;
    boolean mIsQueryFail = false;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Clearing the dismiss listener first makes the close button dismiss without
                // notifying any listener the caller registered.
                setOnDismissListener(null);
                dismiss();
                break;
            case R.id.red_button:
                openSharedRedEnvelope();
                break;
            case R.id.yellow_button:
                dismiss();
                break;
            case R.id.rb_view:
                mHasClickButton = true;
                for (int i = 0; i < 5; i++) {
                    if (!mPlayers.get(i).isPlaying()) {
                        mPlayers.get(i).start();
                        break;
                    }
                }
                mRbButton.animateStart();
                // countDownTime falls each second while mStartTime is fixed. With a threshold of 3
                // and a window of 10, taps in the first seven seconds only animate; after that, a
                // tap queries.
                if (mStartTime >= countDownTime) {
                    // Guarantees at most one reward query per round, whatever the number of taps.
                    if (!mHasQueryLetter) {
                        mHasQueryLetter = true;
                        ApiInvoker.getInvoker(IEvaluateApi.class).getLotteryReward(getContext(), new RequestParams("id", id),
                                new QueryRewardResponseHandler(this,
                                        GetLotteryRewardResult.class, getContext(), false));
                    }
                }
            default:
                break;
        }
    }

    /**
     * Set through setQueryLetterFinishListener and told after each successful reward reply whether
     * tries remain.
     */
    onQueryLetterFinishListener mQueryLetterFinishListener;

    public interface onQueryLetterFinishListener {
        void queryFinish(boolean isLeftTime);
    }

    @Override
    public void dismiss() {
        // Resetting the round state lets the same instance be configured again with
        // setRedEnvelopeTime and setBaseData.
        super.dismiss();
        clearHandler();
        remainDataArray = null;
        mRedEnvelopeStartTime = 0;
        mRedEnvelopeEndTime = 0;
        mHasClickButton = false;
        mHasQueryLetter = false;
        mIsQueryFail = false;
    }

    /**
     * removeMessages drops only messages with these codes; a ShowEmptyRunnable already queued with
     * postDelayed still runs.
     */
    final void clearHandler() {
        mRedEnvelopeRemainHandler.removeMessages(RED_ENVELOPE_REMAIN);
        mCountDownTimeHandler.removeMessages(COUNT_DOWN_TIME);
        mBroadcastManager.unregisterReceiver(mLeftPacketReceiver);
    }
}
