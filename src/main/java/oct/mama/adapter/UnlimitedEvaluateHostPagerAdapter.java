/*
 * Pages ApplyDataModel items as banner cards with a status badge and a countdown that updates
 * every second, looping without end when there are two or more items. setData stores the list and
 * restarts the WeakHandler tick. instantiateItem binds a model onto one of five pooled views and
 * tags the view with it. Each tick walks those five views, reads the tagged model and rewrites its
 * time text, and it switches BEFORE_APPLY models to APPLYING when their start countdown ends.
 * onClick reads the same tag to log an analytics event by list index and open the model's link.
 */
package oct.mama.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.dataType.EvaluateStatus;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.ApplyDataModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;

public class UnlimitedEvaluateHostPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * 定义ViewPager's Adapter最多的Item数量
     */
    public static final int MAX_COUNT = 20000;
    /**
     * 消息标识
     * 用户招租分页倒计时
     */
    private static final int MESSAGE_COUNT_DOWN = 2;

    /**
     * Five views are inflated once and reused for every position: position p uses mViews.get(p %
     * 5). The countdown handler walks exactly this list, not the data list.
     */
    List<View> mViews;
    /**
     * Never null after setData, which replaces null with an empty list. The handler reads this
     * field directly.
     */
    List<ApplyDataModel> data;

    /**
     * Holds the adapter only weakly, so a pending tick does not keep it alive. Once the adapter is
     * collected, the tick returns without rescheduling and the loop ends.
     */
    private WeakHandler mCountDownHandler = new WeakHandler(this);


    /**
     * Views are inflated with no parent because instantiateItem attaches them to the pager
     * container. Every pooled view shares this adapter as its click listener.
     */
    public UnlimitedEvaluateHostPagerAdapter(Context context) {
        data = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);
        mViews = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            View view = inflater.inflate(R.layout.item_evaluate_host, null);
            view.setOnClickListener(this);
            mViews.add(view);
        }
    }

    public void setData(List<ApplyDataModel> items) {
        this.data = items;
        if (data == null) data = new ArrayList<>();

        // Cancels the pending tick before sending a new one, so repeated calls keep a single loop
        // instead of parallel loops that would each update the text.
        mCountDownHandler.removeMessages(MESSAGE_COUNT_DOWN);
        // With an empty list the cancelled loop is not restarted, so no countdown runs.
        if (!data.isEmpty()) {
            mCountDownHandler.sendEmptyMessage(MESSAGE_COUNT_DOWN);
        }

        notifyDataSetChanged();
    }

    /**
     * One item gives a single page with no looping. Two or more items report MAX_COUNT pages so
     * swiping can continue, and instantiateItem maps each position back with a modulo.
     */
    @Override
    public int getCount() {
        //无限循环
        return data.size() > 1 ? MAX_COUNT : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Views are chosen by position modulo five and data by position modulo the list size. For
     * example, with three items, position 7 binds item 1 onto view 2.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position % mViews.size());
        // destroyItem never detaches pages, so a reused view may already sit in this container. A
        // view can have only one parent, so it is added only when it is not already a child here.
        if (!container.equals(view.getParent())) {
            container.addView(view);
        }

        ApplyDataModel viewPagerModel = data.get(position % data.size());
        SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.imageView);
        draweeView.setImageURI(PictureUtils.getPictureAccessUrl(viewPagerModel.getFlashSaleBanner(), PictureSize.MEDIUM));

        ImageView evaluateStatusImage = (ImageView) view.findViewById(R.id.resource_image_view);
        if (viewPagerModel.getEvaluateStatus() != null) {
            int srcId = viewPagerModel.getEvaluateStatus() == EvaluateStatus.APPLYING ? R.drawable.ic_evaluate_list_left_top_hiring : R.drawable.ic_evaluate_list_left_top_host_over;
            evaluateStatusImage.setImageResource(srcId);
            evaluateStatusImage.setVisibility(View.VISIBLE);
        } else {
            evaluateStatusImage.setVisibility(View.GONE);
        }
        // Marks the model so the next tick rewrites this view's time text. The model also becomes
        // the view tag that both onClick and the handler read back.
        viewPagerModel.setNeedUpdateTime(true);
        view.setTag(viewPagerModel);
        return view;
    }

    /**
     * Leaves the view attached, because the fixed pool of five is shared by all positions.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so new data is
     * rebound onto the reused views.
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }

    /**
     * Logs one analytics event for each list index 0 to 4 whose link equals the clicked model's
     * link; later indices log nothing. The link is opened whether or not a match was found.
     */
    @Override
    public void onClick(View view) {
        if (view.getTag() != null && view.getTag() instanceof ApplyDataModel) {
            ApplyDataModel viewPagerModel = (ApplyDataModel) view.getTag();

            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getLink().equals(viewPagerModel.getLink())) {
                    switch (i) {
                        case 0:
                            MobclickAgent.onEvent(MyApplication.getMyApplicationContext(), "EVALUATE_LIST_HIRE_1");
                            break;
                        case 1:
                            MobclickAgent.onEvent(MyApplication.getMyApplicationContext(), "EVALUATE_LIST_HIRE_2");
                            break;
                        case 2:
                            MobclickAgent.onEvent(MyApplication.getMyApplicationContext(), "EVALUATE_LIST_HIRE_3");
                            break;
                        case 3:
                            MobclickAgent.onEvent(MyApplication.getMyApplicationContext(), "EVALUATE_LIST_HIRE_4");
                            break;
                        case 4:
                            MobclickAgent.onEvent(MyApplication.getMyApplicationContext(), "EVALUATE_LIST_HIRE_5");
                            break;
                    }
                }
            }

            ConnectUtils.handleMmlmUri(view.getContext(), viewPagerModel.getLink());
        }
    }

    /**
     * Ticks once per second on the Looper of the thread that created the adapter. Each tick reads
     * the models tagged on the pooled views rather than the data list.
     */
    static class WeakHandler extends Handler {
        private WeakReference<UnlimitedEvaluateHostPagerAdapter> objectWeakReference;

        public WeakHandler(UnlimitedEvaluateHostPagerAdapter object){
            objectWeakReference = new WeakReference<UnlimitedEvaluateHostPagerAdapter>(object);
        }

        @Override
        public void handleMessage(Message msg) {
            UnlimitedEvaluateHostPagerAdapter object = objectWeakReference.get();
            if( object == null || object.data == null || object.mViews == null) return;

            for(View view : object.mViews) {
                if( view.getTag() == null || !( view.getTag() instanceof ApplyDataModel) ) {
                    continue;
                }

                ApplyDataModel model = (ApplyDataModel)view.getTag();
                // Skips views whose model has not been bound by instantiateItem.
                if (!model.isNeedUpdateTime()) continue;

                TextView timeTextView = (TextView)view.findViewById(R.id.list_item_comment_text_view_time);
                // The time text is hidden first, so statuses other than APPLYING and BEFORE_APPLY,
                // and finished countdowns, show no time.
                timeTextView.setVisibility(View.GONE);

                ImageView evaluateStatusImage = (ImageView)view.findViewById(R.id.resource_image_view);
                if(model.getEvaluateStatus() == null) continue;

                if( model.getEvaluateStatus() == EvaluateStatus.APPLYING ){ //招租中
                    // Remaining time is the end time minus the server clock. An empty result from
                    // DateUtils counts as the countdown having ended, and the text stays hidden.
                    String countDown = DateUtils.getEvaluateListHireCountDownTime(model.getEndTime() - MobileConfig.getServerTime());
                    if( !TextUtils.isEmpty(countDown) ) {
                        timeTextView.setVisibility(View.VISIBLE);
                        timeTextView.setText(MyApplication.getMyApplicationContext().getString(R.string.text_evaluate_list_recruit_count_down) + countDown);
                    } else {
                        // 倒计时结束，继续更新其余页面
                        continue;
                    }
                } else if( model.getEvaluateStatus() == EvaluateStatus.BEFORE_APPLY ) { // 抢租开始前
                    String countDown = DateUtils.getEvaluateListHireCountDownTime(model.getStartTime() - MobileConfig.getServerTime());
                    if( !TextUtils.isEmpty(countDown) ) {
                        timeTextView.setVisibility(View.VISIBLE);
                        timeTextView.setText(MyApplication.getMyApplicationContext().getString(R.string.text_evaluate_list_recruit_time_count_bofore_recruit_start) + countDown);
                    } else {
                        // When the start countdown runs out, the model switches to APPLYING and
                        // its badge changes, so the next tick shows its end countdown. The break
                        // skips the remaining views until that next tick.
                        model.setEvaluateStatus(EvaluateStatus.APPLYING);
                        evaluateStatusImage.setImageResource(R.drawable.ic_evaluate_list_left_top_hiring);
                        // 倒计时结束，本轮不再更新其余页面
                        break;
                    }
                }
            }
            // Reschedules on every tick while the adapter is alive. Only the removeMessages call
            // in setData, or collection of the adapter, stops the loop.
            sendEmptyMessageDelayed(MESSAGE_COUNT_DOWN, 1000);
        }
    }

}
