/*
 * Shows a paged list of group-buy deals in a RecyclerView, loading five at a time from the groupon
 * API as either "preparing" or "sale" items, depending on the prepareSell flag. The first page
 * clears the list and starts a once-per-second Handler tick. The tick counts down every loaded
 * item and rewrites the timer text of the visible rows. A pull gesture asks for the next page
 * unless the server said there are no more. Changes to the "groupId" property of MMContext reload
 * from page 1 on the UI thread. Each row sends want/unwant requests, adds calendar reminders and
 * opens a detail web page.
 */
package oct.mama.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IGrouponApi;
import oct.mama.apiInterface.IStatisticApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.GrouponPageResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.EntityType;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.globalVar.MMContext;
import oct.mama.model.GrouponListItemModel;
import oct.mama.refresh.RefreshDirection;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.utils.CalendarUtils;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.view.EmptyView;
import oct.mama.widget.AlignCenterImageSpan;

public class GrouponFragment extends BaseFragment implements PropertyChangeListener {

    /**
     * Picks the request type in update() and the row layout in onBindViewHolder. It must be set
     * before onActivityCreated so that the first load asks for the right type.
     */
    private boolean prepareSell = false;
    /**
     * This class only ever sets it to true, in onBindViewHolder, when a preparing item's countdown
     * is found at zero. Outside code reads it through isNeedRefresh.
     */
    private boolean needRefresh = false;

    private MMContext mmContext;

    private RecyclerView mRecyclerView;
    private SuperRefreshLayout mRefreshLayout;
    private GrouponAdapter mGrouponAdapter;
    private EmptyView mEmptyView;

    private LinearLayoutManager mLayoutManager;

    private IGrouponApi api;

    /**
     * The 1-based page the next update() asks for. updateFromTop resets it to 1, and the success
     * handler only advances it.
     */
    private int mCurPage;
    private final int mPageSize = 5;
    /**
     * The server's "more" flag from the last response, where 0 means no further pages. It starts
     * at 0, so a pull before the first response has arrived also shows the no-more toast.
     */
    private int mHaveMore;

    /**
     * The item count just before the last append. afterCallback scrolls here so the first newly
     * added row comes into view.
     */
    private int mLastLocation;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment. Its
     * only message, what 1, re-posts itself every 1000 ms while any countdown is running.
     */
    private Handler mTimeDownCounter = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int first = mLayoutManager.findFirstVisibleItemPosition();
                    int last = mLayoutManager.findLastVisibleItemPosition();
                    boolean isNeedCountTime = false;

                    // Decrements every loaded item, not only the visible ones, so rows scrolled
                    // back into view still show the right time. Anything at or below one second is
                    // clamped to 0. For example, 2500 becomes 1500, then 500, then 0.
                    for (int index = 0; index < mGrouponAdapter.getItemCount(); index++) {
                        long time = mGrouponAdapter.getItem(index).getCountDownTime();
                        if (time > 1000) {
                            isNeedCountTime = true;
                            mGrouponAdapter.getItem(index).setCountDownTime(time - 1000);
                        } else {
                            mGrouponAdapter.getItem(index).setCountDownTime(0);
                        }
                    }

                    // findFirst/LastVisibleItemPosition return -1 when nothing is laid out, so the
                    // row refresh is skipped in that case.
                    if (first >= 0 && last >= 0) {
                        for (int i = first; i <= last; i++) {
                            // A position can have no bound holder yet. setTimer rewrites only the
                            // timer text and does not rebind the whole row.
                            GrouponAdapter.ViewHolder v = (GrouponAdapter.ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i);
                            if (v != null) {
                                ((GrouponAdapter.ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(i)).setTimer(i);
                            }
                        }
                    }

                    // The chain stops once every item has reached zero. It restarts when a first
                    // page arrives, or when onBindViewHolder finds a single preparing item at
                    // zero.
                    if (isNeedCountTime) {
                        mTimeDownCounter.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

    private GenericResultResponseHandler mRefreshHandler;

    private Drawable directMail;
    private Drawable kuaJing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout supplies the recycler, an empty-state view and the SuperRefreshLayout that
        // wraps them.
        View view = inflater.inflate(R.layout.super_refresh_recycler_view, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);

        mRefreshLayout = (SuperRefreshLayout) view.findViewById(R.id.super_refresh_layout);
        mRefreshLayout.setSwipeDirection(RefreshDirection.PULL_FROM_BOTTOM);
        mRefreshLayout.setTopForceRefresh();
        mRefreshLayout.setSuperRefreshListener(new SuperRefreshLayout.SuperRefreshListener() {

            @Override
            public void onRefreshFromTop() {
                // The pull calls update() without resetting mCurPage, so a new page is appended to
                // the current list instead of replacing it.
                if (mHaveMore == 0) {
                    ToastUtil.getInstance().showToast(R.string.no_more);
                    mRefreshLayout.setRefreshing(false);
                } else {
                    update();
                }
            }

        });

        // Both badge drawables are shared by every row's title span, in the KUAJING and OVERSEA
        // cases of onBindViewHolder.
        directMail = getResources().getDrawable(R.drawable.direct_mail_text);
        // 这一步必须要做,否则不会显示.
        if (directMail != null) {
            directMail.setBounds(0, 0, directMail.getMinimumWidth(), directMail.getMinimumHeight());
        }

        kuaJing = getResources().getDrawable(R.drawable.kua_jing_gou_text);
        // 这一步必须要做,否则不会显示.
        if (kuaJing != null) {
            kuaJing.setBounds(0, 0, kuaJing.getMinimumWidth(), kuaJing.getMinimumHeight());
        }

        api = ApiInvoker.getInvoker(IGrouponApi.class);

        mmContext = MMContext.context();
        // Paired with removeListener in onDestroyView. Until then, any change to "groupId" reaches
        // propertyChange.
        mmContext.registerListener("groupId", this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is created here, after onCreateView. updateFromTop and the response handler
        // both use it, so they can only run from this point on.
        mGrouponAdapter = new GrouponAdapter(getActivity());
        mRecyclerView.setAdapter(mGrouponAdapter);

        // The handler is built once and reused for every page request, both first-page and
        // follow-up.
        mRefreshHandler = new GenericResultResponseHandler<GrouponPageResult>(GrouponPageResult.class, getActivity(), false) {

            @Override
            public void onSuccess(GrouponPageResult result) {
                // Code 0 means success. Any other code goes to the base class failure handling,
                // and the list is left unchanged.
                if (result.getCode() == 0) {
                    mHaveMore = result.getMore();
                    List<GrouponListItemModel> models = result.getGroupons();
                    if (null != models) {
                        // Removing pending ticks before sending a fresh one keeps a single chain
                        // running. Two chains would subtract two seconds from each item every
                        // second.
                        if (mCurPage == 1) {
                            mTimeDownCounter.removeMessages(1);
                            mTimeDownCounter.sendEmptyMessage(1);
                        }
                        // The page only advances after a full page with more set. For example,
                        // five items with more=1 moves page 1 to 2. Three items, or more=0, leave
                        // mCurPage where it was.
                        if (models.size() == mPageSize && result.getMore() != 0) {
                            mCurPage++;
                        }

                        // Each model is stamped with the server time from the same response before
                        // it is added and before the tick reads its countdown.
                        for (int index = 0; index < models.size(); index++) {
                            models.get(index).setStartCountDownTime(result.getServerTime());
                        }

                        mLastLocation = mGrouponAdapter.getItemCount();
                        mGrouponAdapter.addAll(models);
                        mHaveMore = result.getMore();
                    }
                } else {
                    super.onFailure(result);
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                if (mGrouponAdapter.getItemCount() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    if (isPrepareSell()) {
                        mEmptyView.setText(R.string.groupon_pre_empty_text);
                    } else {
                        mEmptyView.setText(R.string.groupon_ing_empty_text);
                    }
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }

                // Only later pages scroll. For example, five rows followed by an appended page
                // gives mLastLocation 5, so the list scrolls to the first new row.
                if (mCurPage > 1) {
                    if (mLastLocation >= 1) {
                        mRecyclerView.smoothScrollToPosition(mLastLocation);
                    }
                }
                // Ends the refresh indicator, whichever branch the response took.
                mRefreshLayout.setRefreshing(false);
            }
        };
        updateFromTop();
    }


    @Override
    public void onResume() {
        // Rebinding every row on resume re-reads CalendarUtils.query and the current countdowns.
        // Changes made while the user was away, such as in the calendar app, then show up.
        mGrouponAdapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending tick so the Handler no longer touches the views or the adapter after
        // they go.
        mTimeDownCounter.removeMessages(1);
        mmContext.removeListener("groupId", this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        switch (evt.getPropertyName()) {
            case "groupId":
                // The property event may arrive off the main thread. The reload clears the adapter
                // and touches views, so it is posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateFromTop();
                    }
                });
                break;
        }
    }

    /**
     * Sends one page request with the current mCurPage, a page size of five, and a type of
     * "preparing" or "sale". The shared mRefreshHandler appends the result.
     */
    private void update() {
        RequestParams params = new RequestParams();
        params.put("page", mCurPage);
        params.put("page_size", mPageSize);

        if (isPrepareSell()) {
            params.put("type", "preparing");
        } else {
            params.put("type", "sale");
        }
        api.grouponPage(getActivity(), params, mRefreshHandler);
    }

    /**
     * Clearing before the request means the page-1 response fills an empty list. On a page-1
     * response, the handler also restarts the tick.
     */
    private void updateFromTop() {
        mCurPage = 1;
        mGrouponAdapter.clear();
        update();
    }

    public boolean isPrepareSell() {
        return prepareSell;
    }

    public void setPrepareSell(boolean prepareSell) {
        this.prepareSell = prepareSell;
    }

    public int getItemCount() {
        return mGrouponAdapter.getItemCount();
    }

    /**
     * On an empty list, items.get(0) throws IndexOutOfBoundsException, so callers need
     * getItemCount() > 0 first.
     */
    public String getFirstItemUuid() {
        return mGrouponAdapter.getItem(0).getPictureUuid();
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Holds the loaded models in one growing list. Only clear() and addAll() change it, and each
     * triggers a full rebind.
     */
    private class GrouponAdapter extends RecyclerView.Adapter<GrouponAdapter.ViewHolder> {

        private Context mContext;
        private ImageLoader imageLoader;
        private DisplayImageOptions mDisplayImageOptions;
        private List<GrouponListItemModel> items;

        public GrouponAdapter(Context context) {
            mContext = context;
            items = new ArrayList<>();
            imageLoader = ImageLoader.getInstance();
            // Rows show the holder_parenting resource while their product image loads.
            mDisplayImageOptions = PictureUtils.getResourceDisplayOption(R.drawable.holder_parenting);
        }


        @SuppressWarnings("unused")
        public GrouponAdapter(Context context, List<GrouponListItemModel> items) {
            mContext = context;
            this.items = items;
            imageLoader = ImageLoader.getInstance();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.group_purchase_listview_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Records the bound position so click handlers and request callbacks can find this
            // row's model.
            holder.setPosition(position);

            GrouponListItemModel item = items.get(position);

            // view holder reuse
            if (holder.mRoundedImagePicture.getTag() != item.getPictureUuid()) {
                // The image loads only when the view's tag differs from this item's uuid. The tag
                // then records it, so rebinding the same item does not restart the load.
                imageLoader.displayImage(PictureUtils.getPictureAccessUrl(item.getPictureUuid(), PictureSize.LARGE, PictureType.PRODUCT),
                        holder.mRoundedImagePicture, mDisplayImageOptions);
                holder.mRoundedImagePicture.setTag(item.getPictureUuid());
            }

            SpannableString spannableStr = null;
            // A null business type falls back to the plain name, the same as DEFAULT.
            if (item.getBusinessType() == null) {
                spannableStr = new SpannableString(item.getName());
            } else {
                switch (item.getBusinessType()) {
                    case DEFAULT:
                        spannableStr = new SpannableString(item.getName());
                        break;
                    case KUAJING:
                        // The first of the three leading spaces is replaced by the badge image
                        // through a span over index 0 to 1. The other two spaces separate the
                        // badge from the name.
                        spannableStr = new SpannableString("   " + item.getName());
                        AlignCenterImageSpan alignCenterSpan = new AlignCenterImageSpan(kuaJing);
                        spannableStr.setSpan(alignCenterSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        break;
                    case OVERSEA:
                        spannableStr = new SpannableString("   " + item.getName());
                        AlignCenterImageSpan alignCenterSpan2 = new AlignCenterImageSpan(directMail);
                        spannableStr.setSpan(alignCenterSpan2, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        break;
                }
            }
            holder.mTextTitle.setText(spannableStr);

            // The price is rounded half-up to two decimals, so 12.5 shows as "12.50" after the
            // money sign.
            holder.mTextSalePrice.setText(getString(R.string.money_logo) + new BigDecimal(item.getSalesPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            // A market price of zero or less hides the struck-through comparison price.
            if (item.getMarketPrice() > 0) {
                holder.mTextMarketPrice.setText(new BigDecimal(item.getMarketPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                holder.mTextMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.mTextMarketPrice.setVisibility(View.VISIBLE);
            } else {
                holder.mTextMarketPrice.setVisibility(View.GONE);
            }

            // In preparing mode, every row shows the timer and hides the sold-out marks and the
            // dimming filter, whatever the stock.
            if (prepareSell) {
                holder.mTextTimer.setVisibility(View.VISIBLE);
                holder.mImageButtonWantBuy.setVisibility(View.GONE);
                holder.mImageSold.setVisibility(View.GONE);
                holder.mRoundedImagePicture.clearColorFilter();
                // A preparing countdown found at zero resets the model's countdown through the
                // no-argument setStartCountDownTime. It restarts the tick only when the list holds
                // exactly one item, and it flags needRefresh.
                if (item.getCountDownTime() == 0) {
                    item.setStartCountDownTime();
                    if (mGrouponAdapter.getItemCount() == 1) {
                        mTimeDownCounter.sendEmptyMessage(1);
                    }
                    setNeedRefresh(true);
                }


                // A non-presell item shows "remain" before the time, together with a start label.
                // A presell item shows the time followed by "begin after", together with the
                // reminder button.
                if (!item.isPresell()) {
                    holder.mTextQuantity.setVisibility(View.VISIBLE);
                    holder.mLinearAlarm.setVisibility(View.GONE);
                    holder.mLinearAlarm.setEnabled(false);
                    holder.mTextTimer.setText(mContext.getString(R.string.remain) + DateUtils.countDownTime(item.getCountDownTime()));
                    holder.mTextQuantity.setText(mContext.getString(R.string.groupon_start));
                } else {
                    holder.mTextQuantity.setVisibility(View.GONE);
                    holder.mLinearAlarm.setVisibility(View.VISIBLE);
                    holder.mLinearAlarm.setEnabled(true);
                    holder.mTextTimer.setText(DateUtils.countDownTime(item.getCountDownTime()) + mContext.getString(R.string.begin_after));

                    // If the calendar already holds a reminder for this id, the button is greyed
                    // out and disabled. Otherwise it stays green and clickable.
                    if (CalendarUtils.query(getActivity(), item.getId())) {
                        holder.mImageAlarm.setImageResource(R.drawable.groupon_set_alarm_clock);
                        holder.mTextAlarm.setText(mContext.getString(R.string.about_to_begin_notify));
                        holder.mTextAlarm.setTextColor(mContext.getResources().getColor(R.color.grey_text));
                        holder.mLinearAlarm.setEnabled(false);
                    } else {
                        holder.mImageAlarm.setImageResource(R.drawable.groupon_unset_alarm_clock);
                        holder.mTextAlarm.setText(mContext.getString(R.string.about_to_begin_groupon));
                        holder.mTextAlarm.setTextColor(mContext.getResources().getColor(R.color.free_duty_green));
                        holder.mLinearAlarm.setEnabled(true);
                    }
                }
            } else {
                holder.mTextQuantity.setVisibility(View.VISIBLE);
                holder.mLinearAlarm.setVisibility(View.GONE);

                // The count is passed as a String so MessageFormat does not add grouping. 1234
                // shows as "1234", not "1,234".
                if (item.getPeopleOrderedCount() > 0) {
                    holder.mTextQuantity.setText(MessageFormat.format(mContext.getString(R.string.already_sale), String.valueOf(item.getPeopleOrderedCount())));
                    holder.mTextQuantity.setVisibility(View.VISIBLE);
                } else {
                    holder.mTextQuantity.setVisibility(View.GONE);
                }

                // Items with stock show a timer. A countdown of zero marks the deal finished and
                // replaces the ordered count with the closed label.
                if (item.getStock() > 0) {
                    holder.mTextTimer.setVisibility(View.VISIBLE);
                    holder.mImageButtonWantBuy.setVisibility(View.GONE);
                    holder.mImageSold.setVisibility(View.GONE);
                    holder.mRoundedImagePicture.clearColorFilter();
                    if (item.getCountDownTime() == 0) {
                        holder.mTextTimer.setText(R.string.groupon_has_finished);
                        holder.mTextQuantity.setVisibility(View.VISIBLE);
                        holder.mTextQuantity.setText(getContext().getString(R.string.has_closed));
                    } else {
                        holder.mTextTimer.setText(getString(R.string.remain) + DateUtils.countDownTime(item.getCountDownTime()));
                    }
                } else {
                    // Sold-out rows hide the timer, show the sold mark and the want-buy button,
                    // and dim the picture with a translucent color filter.
                    holder.mImageButtonWantBuy.setVisibility(View.VISIBLE);
                    holder.mImageSold.setVisibility(View.VISIBLE);
                    holder.mTextTimer.setVisibility(View.GONE);

                    holder.mRoundedImagePicture.setColorFilter(getResources().getColor(R.color.twenty_percent_alpha));

                    // A participate value of 1 means the user already marked "want". Zero and any
                    // other value show the unset state.
                    if (item.getParticipate() != 0) {
                        if (item.getParticipate() == 1) {
                            holder.mImageButtonWantBuy.setImageResource(R.drawable.groupon_set_want_buy);
                        } else {
                            holder.mImageButtonWantBuy.setImageResource(R.drawable.groupon_unset_want_buy);
                        }
                    } else {
                        holder.mImageButtonWantBuy.setImageResource(R.drawable.groupon_unset_want_buy);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public GrouponListItemModel getItem(int position) {
            // Throws IndexOutOfBoundsException for a position outside the list rather than
            // returning null.
            return null != items ? items.get(position) : null;
        }

        public void clear() {
            items.clear();
            this.notifyDataSetChanged();
        }

        /**
         * A null list is ignored, and no rebind happens.
         */
        public void addAll(List<GrouponListItemModel> data) {
            if (null != data) {
                items.addAll(data);
                this.notifyDataSetChanged();
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            /**
             * Set on every bind. The click handlers and response callbacks read it when they run,
             * not when the request was sent.
             */
            private int mPosition;
            private IStatisticApi statisticApi;

            private GenericResultResponseHandler wantBuyHandler;
            private GenericResultResponseHandler cancelWantBuyHandler;

            public View mView;
            public ImageView mRoundedImagePicture;
            public LinearLayout mLinearAlarm;
            public TextView mTextAlarm;
            public TextView mTextTimer;
            public TextView mTextTitle;
            public TextView mTextSalePrice;
            public TextView mTextMarketPrice;
            public TextView mTextQuantity;
            public ImageButton mImageButtonWantBuy;
            public ImageView mImageAlarm;
            public ImageView mImageSold;

            public ViewHolder(View view) {
                super(view);
                statisticApi = ApiInvoker.getInvoker(IStatisticApi.class);
                // On code 0, queues a "want_groupon" collection event for the item at mPosition
                // and shows the set icon. Other codes go to the failure handling.
                wantBuyHandler = new GenericResultResponseHandler<GenericResult>(GenericResult.class, getActivity(), false) {

                    @Override
                    public void onSuccess(GenericResult result) {
                        super.onSuccess(result);
                        if (result.getCode() == 0) {
                            MMCollection.getInstance().addToQueue(
                                    "want_groupon",
                                    "groupon_activities",
                                    GrouponAdapter.this.getItem(mPosition).getId());
                            mImageButtonWantBuy.setImageResource(R.drawable.groupon_set_want_buy);
                        } else {
                            super.onFailure(result);
                        }
                    }
                };

                // Mirrors wantBuyHandler. On success it queues "cancel_want_groupon" and shows the
                // unset icon.
                cancelWantBuyHandler = new GenericResultResponseHandler<GenericResult>(GenericResult.class, getActivity(), false) {

                    @Override
                    public void onSuccess(GenericResult result) {
                        super.onSuccess(result);
                        if (result.getCode() == 0) {
                            MMCollection.getInstance().addToQueue(
                                    "cancel_want_groupon",
                                    "groupon_activities",
                                    GrouponAdapter.this.getItem(mPosition).getId());
                            mImageButtonWantBuy.setImageResource(R.drawable.groupon_unset_want_buy);
                        } else {
                            super.onFailure(result);
                        }
                    }
                };

                mView = view;
                mRoundedImagePicture = (ImageView) view.findViewById(R.id.rounded_image_groupon_picture);
                mLinearAlarm = (LinearLayout) view.findViewById(R.id.Linear_groupon_alarm);
                mTextAlarm = (TextView) view.findViewById(R.id.text_groupon_alarm);
                mTextTimer = (TextView) view.findViewById(R.id.text_groupon_timer);
                mTextTitle = (TextView) view.findViewById(R.id.text_groupon_title);
                mTextSalePrice = (TextView) view.findViewById(R.id.text_groupon_sale_price);
                mTextMarketPrice = (TextView) view.findViewById(R.id.text_groupon_market_price);
                mTextQuantity = (TextView) view.findViewById(R.id.text_groupon_quantity);
                mImageButtonWantBuy = (ImageButton) view.findViewById(R.id.image_button_groupon_want_buy);
                mImageAlarm = (ImageView) view.findViewById(R.id.image_groupon_alarm);
                mImageSold = (ImageView) view.findViewById(R.id.image_groupon_sold);

                mImageButtonWantBuy.setOnClickListener(this);
                mLinearAlarm.setOnClickListener(this);
                // Opens the item detail page in CommonWebView. The id is passed as a String so
                // MessageFormat inserts it without grouping separators.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intentItemDetail = new Intent(getActivity(), CommonWebView.class);
                        intentItemDetail.putExtra("url",
                                MessageFormat.format(ConnectUtils.getUrlByRelativePath(getActivity(), "/index.php?m=Groupon&c=Index&a=detail&groupon_id={0}"),
                                        String.valueOf(mGrouponAdapter.getItem(mPosition).getId())));
                        startActivity(intentItemDetail);
                    }
                });
            }

            /**
             * Called by the tick for visible rows each second, and it changes only the timer text.
             * A preparing item at zero asks for a full rebind so the zero-count branch of
             * onBindViewHolder runs. Sale rows are updated only when they have stock, because
             * sold-out rows hide the timer.
             */
            public void setTimer(int position) {
                GrouponListItemModel listItemModel = items.get(position);
                if (prepareSell) {
                    if (listItemModel.getCountDownTime() == 0) {
                        notifyItemChanged(getAdapterPosition());
                    }

                    if (!listItemModel.isPresell()) {
                        mTextTimer.setText(mContext.getString(R.string.remain) + DateUtils.countDownTime(listItemModel.getCountDownTime()));
                    } else {
                        mTextTimer.setText(DateUtils.countDownTime(listItemModel.getCountDownTime()) + mContext.getString(R.string.begin_after));
                    }
                } else {
                    if (listItemModel.getStock() > 0) {
                        if (listItemModel.getCountDownTime() == 0) {
                            mTextTimer.setText(R.string.groupon_has_finished);
                        } else {
                            mTextTimer.setText(getString(R.string.remain) + DateUtils.countDownTime(listItemModel.getCountDownTime()));
                        }
                    }
                }
            }

            public void setPosition(int position) {
                mPosition = position;
            }

            @Override
            public void onClick(View view) {
                // The view is disabled only for the length of this call and is re-enabled at its
                // end. The network requests complete later.
                view.setClickable(false);
                GrouponListItemModel item = getItem(mPosition);
                switch (view.getId()) {
                    case R.id.image_button_groupon_want_buy:
                        // A logged-out user gets a toast and the sign-in screen, and no request is
                        // sent.
                        if (mmContext.hasLogin()) {
                            RequestParams params = new RequestParams();
                            params.put("entity_type", EntityType.GROUPON_ACTIVITIES);
                            params.put("entity_id", item.getId());
                            params.put("type", "want");

                            // The local participate value flips as soon as the request is sent.
                            // The icon changes only in the success callback.
                            if (item.getParticipate() == 1) {
                                statisticApi.unlike(getActivity(), params, cancelWantBuyHandler);
                                item.setParticipate(0);
                            } else {
                                statisticApi.like(getActivity(), params, wantBuyHandler);
                                item.setParticipate(1);
                            }
                        } else {
                            ToastUtil.getInstance().showToast(R.string.please_log_in);
                            startActivity(ConnectUtils.getSignInIntent(getActivity(), null, false));
                        }
                        break;
                    case R.id.Linear_groupon_alarm:
                        String title = item.getName();
                        int id = item.getId();
                        // Both dates are read before the try block, so the reminder uses the
                        // item's start and end times.
                        long startTime = item.getStartDate().getTime();
                        long endTime = item.getEndDate().getTime();
                        try {
                            Intent intent = new Intent();
                            ComponentName cn;
                            // Build.VERSION.SDK is a string and is parsed here. Both branches
                            // insert the same reminder, and only the component name differs.
                            if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                                cn = new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity");
                                CalendarUtils.insert(getActivity(), title, id, startTime, endTime);
                            } else {
                                cn = new ComponentName("com.google.android.calendar", "com.android.calendar.LaunchActivity");
                                CalendarUtils.insert(getActivity(), title, id, startTime, endTime);
                            }
                            intent.setComponent(cn);

                            // The reminder UI switches to its set state only after
                            // CalendarUtils.insert returns. Any exception in parsing or inserting
                            // skips this and shows the error toast.
                            mImageAlarm.setImageResource(R.drawable.groupon_set_alarm_clock);
                            mTextAlarm.setText(getString(R.string.about_to_begin_notify));
                            mTextAlarm.setTextColor(getResources().getColor(R.color.grey_text));
                        } catch (Exception e) {
                            ToastUtil.getInstance().showToast(getString(R.string.groupon_remind_error_message));
                        }
                        break;
                }
                view.setClickable(true);
            }
        }
    }
}
