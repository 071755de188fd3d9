/*
 * Shows the pre-live screen of an evaluation: a dimmed banner, a teacher line, a
 * day/hour/minute/second countdown run by WeakHandler, and a subscribe toggle. onViewCreated binds
 * the views and builds the subscribe response handler. onLazyLoad then reads the "evaluate_result"
 * JSON and the id from the arguments, sets the toggle state and passes the information model to
 * setData, which starts the countdown. A click disables the toggle, and callSubscribeApi asks the
 * server to do or undo the subscription. When the result code is zero, the handler flips
 * mIsSubscribed, redraws the toggle and broadcasts the new state locally.
 */
package oct.mama.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IEvaluateApi;
import oct.mama.apiResult.EvaluateDetailsResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.connect.JsonParserFactory;
import oct.mama.dataType.PictureSize;
import oct.mama.model.EvaluateInformationModel;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;

public class EvaluatingBeforeLiveFragment extends BaseFragment implements View.OnClickListener {

    private SimpleDraweeView mTopBanner;
    /**
     * WeakHandler reads and updates these on each tick, reaching the package-private fields
     * directly.
     */
    TextSwitcher day, hour, minute, second;
    /**
     * Only setData sets this, and only with a non-null model; WeakHandler does nothing while it is
     * null.
     */
    EvaluateInformationModel mDataModel;
    private WeakHandler mHandler;

    /**
     * Boxed flag that onLazyLoad must fill before setSubscribe or callSubscribeApi run, since both
     * unbox it.
     */
    Boolean mIsSubscribed;
    int mEvaluateId;
    /**
     * The same key is used to read the id from the arguments and to carry it in the
     * EVALUATE_SUBSCRIBE broadcast.
     */
    public static final String service = "evaluate_id";
    ImageView mIvEvaluateSubscribe;
    private TextView mTeacher;
    private IEvaluateApi mApi;
    private GenericResultResponseHandler<GenericResult> mSubscribeHandler;
    LocalBroadcastManager mBroadcastManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluating_before_live, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTopBanner = (SimpleDraweeView) view.findViewById(R.id.topBanner);
        day = (TextSwitcher) view.findViewById(R.id.tsEvaluateDay);
        hour = (TextSwitcher) view.findViewById(R.id.tsEvaluateHour);
        minute = (TextSwitcher) view.findViewById(R.id.tsEvaluateMinute);
        second = (TextSwitcher) view.findViewById(R.id.tsEvaluateSecond);
        mTeacher = (TextView) view.findViewById(R.id.tvEvaluateTeacher);
        mIvEvaluateSubscribe = (ImageView) view.findViewById(R.id.ivEvaluateSubscribe);
        mIvEvaluateSubscribe.setOnClickListener(this);

        mApi = ApiInvoker.getInvoker(IEvaluateApi.class);
        // One handler is reused for every subscribe request; it flips the flag only after the
        // server confirms, so the toggle follows the server result rather than the tap.
        mSubscribeHandler = new GenericResultResponseHandler<GenericResult>(GenericResult.class, getContext(), true) {
            @Override
            public void onSuccess(GenericResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    // The request asked for the opposite of the old state, so toggling here
                    // matches it: a flag of true sent "undo" and becomes false.
                    mIsSubscribed = !mIsSubscribed;
                    setSubscribe();
                    ToastUtil.getInstance().showToast(result.getMessage());
                    Intent intent = new Intent("EVALUATE_SUBSCRIBE");
                    intent.putExtra(service, mEvaluateId);
                    intent.putExtra("DATA_IS_SUBSCRIBED", mIsSubscribed);
                    mBroadcastManager.sendBroadcast(intent);
                } else {
                    // A non-zero code goes down the failure path, leaving the flag and the
                    // selection unchanged.
                    onFailure(result);
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                // Re-enables the toggle that onClick disabled, so taps cannot stack requests while
                // one is pending.
                mIvEvaluateSubscribe.setEnabled(true);
            }
        };
        mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        String resultJson = getArguments().getString("evaluate_result");
        EvaluateDetailsResult result = JsonParserFactory.getGson().fromJson(resultJson, EvaluateDetailsResult.class);
        // Defaults to 0 when the argument is absent.
        mEvaluateId = getArguments().getInt(service, 0);
        mIsSubscribed = result.isSubscribed();
        setSubscribe();
        setData(result.getEvaluateInformationModel());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            // Drops the pending tick so the handler stops rescheduling once the views are gone.
            mHandler.removeMessages(0);
        }
    }

    private void callSubscribeApi() {
        RequestParams params = new RequestParams();
        params.put("eid", mEvaluateId);
        // Worked case: a flag of true sends type "undo", and false sends "do".
        if (mIsSubscribed) {
            params.put("type", "undo");
        } else {
            params.put("type", "do");
        }

        mApi.subscribe(getContext(), params, mSubscribeHandler);
    }

    final void setSubscribe() {
        if (mIsSubscribed) {
            mIvEvaluateSubscribe.setSelected(true);
        } else {
            mIvEvaluateSubscribe.setSelected(false);
        }
    }

    private void setData(EvaluateInformationModel dataModel) {
        // A null model leaves the banner, the teacher text and the countdown untouched.
        if (dataModel != null) {
            mDataModel = dataModel;

            // Draws a translucent black layer over the banner image.
            mTopBanner.setColorFilter(mContext.getResources().getColor(R.color.alpha_55black), PorterDuff.Mode.SRC_OVER);
            mTopBanner.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(dataModel.getBannerUuid(), PictureSize.MEDIUM)));
            mTeacher.setText(MessageFormat.format(getContext().getString(R.string.evaluate_details_teacher), dataModel.getLiveTeacher()));

            // Each call creates a new handler and ticks at once with message 0, the same what
            // value that onDestroyView removes.
            mHandler = new WeakHandler(this);
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivEvaluateSubscribe) {
            // Stays disabled until afterCallback, so repeated taps do not send overlapping do/undo
            // requests.
            mIvEvaluateSubscribe.setEnabled(false);
            callSubscribeApi();
        }
    }
}
