/*
 * Shows one group-buy banner with a countdown that first runs to the sale's start and then to its
 * end. init() must run before update(), because the constructors only call super and all child
 * views are looked up in init(). update() chooses the phase from timeNow and the model's start and
 * end times, and setCountDownTime() runs the timer. When the pre-sale timer finishes, it starts
 * the in-sale timer. onDestroy() cancels the current timer, and a banner tap hands the model's URL
 * to ConnectUtils.
 */
package oct.mama.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.model.ParentingGrouponModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.CountDownTimerUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.UIUtils;

public class ShoppingMallParentingGroupon extends LinearLayout implements View.OnClickListener {

    private CountDownTimerUtils mCountDownTimer;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mLinearTime;
    private TextView mTextDay, mTextHour, mTextMinute, mTextSecond, mTextPrepare;
    private ImageView mImgBanner;
    /**
     * True while counting down to the start. In that phase ticks leave the day, hour, minute and
     * second fields alone.
     */
    private boolean isPrepare;
    private String[] mTimeString;
    private ImageLoader mImageLoader;
    private int mPosition;
    private ParentingGrouponModel parentingGrouponModel;
    /**
     * Milliseconds given to the most recent timer.
     */
    private long countDownTime;
    private long timeNow;

    public ShoppingMallParentingGroupon(Context context) {
        super(context);
    }

    public ShoppingMallParentingGroupon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShoppingMallParentingGroupon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout into this view and looks up all children. update() and onClick need
     * these fields, so init() must run first.
     */
    public void init() {
        mLayoutInflater = LayoutInflater.from(getContext());
        inflate(getContext(), R.layout.fragment_shopping_mall_parenting_groupon, this);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(0, 0, 0, UIUtils.dip2px(getContext(), 5));

        mLinearTime = (LinearLayout) findViewById(R.id.linear_layout_time);
        mTextDay = (TextView) findViewById(R.id.text_day);
        mTextHour = (TextView) findViewById(R.id.text_hour);
        mTextMinute = (TextView) findViewById(R.id.text_minute);
        mTextSecond = (TextView) findViewById(R.id.text_second);
        mTextPrepare = (TextView) findViewById(R.id.text_prepare_sale);
        mImgBanner = (ImageView) findViewById(R.id.img_banner);
        mTimeString = new String[4];
        mImageLoader = ImageLoader.getInstance();
        findViewById(R.id.relative_banner).setOnClickListener(this);
    }

    /**
     * Model times and timeNow are multiplied by 1000 before reaching the timer, so they are
     * handled as seconds and the timer gets milliseconds.
     */
    public void update(ParentingGrouponModel parentingGrouponModel, long timeNow) {
        this.parentingGrouponModel = parentingGrouponModel;
        this.timeNow = timeNow;

        // Before the start, the countdown runs to the start: start 100 and timeNow 40 give (100 -
        // 40) * 1000 = 60 000 ms.
        if (timeNow < this.parentingGrouponModel.getGrouponStart() && timeNow < this.parentingGrouponModel.getGrouponEnd()) {
            countDownTime = (this.parentingGrouponModel.getGrouponStart() - timeNow) * 1000;
            setCountDownTime(countDownTime, true);
            mTextPrepare.setVisibility(View.VISIBLE);
            mLinearTime.setVisibility(View.GONE);

        } else if (timeNow <= parentingGrouponModel.getGrouponEnd() && timeNow >= this.parentingGrouponModel.getGrouponStart()) {
            countDownTime = (this.parentingGrouponModel.getGrouponEnd() - timeNow) * 1000;
            setCountDownTime(countDownTime, false);
            mTextPrepare.setVisibility(View.GONE);
            mLinearTime.setVisibility(View.VISIBLE);

        } else if (timeNow > parentingGrouponModel.getGrouponStart() && timeNow > parentingGrouponModel.getGrouponEnd()) {
            mTextPrepare.setVisibility(View.VISIBLE);
            mTextPrepare.setText(R.string.goods_groupon_end);

        } else {
            isPrepare = false;
            mLinearTime.setVisibility(View.GONE);
            mTextPrepare.setVisibility(View.GONE);
        }

        // The banner image loads whatever the phase, with holder_banner as the placeholder.
        mImageLoader.displayImage(PictureUtils.getPictureAccessUrl(
                parentingGrouponModel.getBigPictureUuid(), PictureSize.LARGE, PictureType.ADVERTISE),
                mImgBanner, PictureUtils.getResourceDisplayOption(R.drawable.holder_banner));
    }

    /**
     * Replaces mCountDownTimer with a new timer that ticks every 1000 ms and starts it right away.
     * The final flag is captured by the tick and finish callbacks.
     */
    public void setCountDownTime(long countDownTime, final boolean isPrepare) {
        this.isPrepare = isPrepare;
        mCountDownTimer = new CountDownTimerUtils(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Casts the context to Activity, so this view needs an Activity context; the timer
                // cancels itself once that Activity is finishing.
                if (((Activity) getContext()).isFinishing()) {
                    cancel();
                } else {
                    // countDownTimeString's four entries fill day, hour, minute and second in that
                    // order.
                    mTimeString = DateUtils.countDownTimeString(millisUntilFinished);
                    if (!isPrepare) {
                        mTextDay.setText(mTimeString[0]);
                        mTextHour.setText(mTimeString[1]);
                        mTextMinute.setText(mTimeString[2]);
                        mTextSecond.setText(mTimeString[3]);
                    }
                }
            }

            // After the pre-sale timer, a new timer runs for the whole sale length (end - start),
            // not from the current time: start 100 and end 400 give 300 000 ms.
            @Override
            public void onFinish() {
                if (isPrepare) {//预热时间到
                    mTextPrepare.setVisibility(View.GONE);//预热时间
                    mLinearTime.setVisibility(View.VISIBLE);//观察时间 day hour minute second

                    setCountDownTime((parentingGrouponModel.getGrouponEnd() - parentingGrouponModel.getGrouponStart()) * 1000, false);//因为改变prepare，所以改变了时间计数

                } else {//observe时间到
                    mLinearTime.setVisibility(View.GONE);
                    mTextPrepare.setVisibility(View.VISIBLE);
                    mTextPrepare.setText(R.string.goods_groupon_end);
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Cancels only the timer stored last; the host should call this when it is torn down.
     */
    public void onDestroy() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // The banner is not clickable while the URL handler runs and becomes clickable again as
        // soon as that call returns.
        v.setClickable(false);

        switch (v.getId()) {
            case (R.id.relative_banner):
                ConnectUtils.handleMmlmUri(getContext(), parentingGrouponModel.getUrl());
                break;
            default:
                break;
        }

        v.setClickable(true);
    }
}
