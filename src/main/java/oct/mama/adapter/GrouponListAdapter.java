/*
 * Binds a list of groupon rows to a RecyclerView. Each row shows a banner, a sale-state overlay
 * and a nested horizontal list of recommended products. Data enters through addAllData and
 * clearData, which keep mRecommendProductPosition the same length as mParentingGrouponList so
 * every row has a saved scroll offset. onViewDetachedFromWindow records the nested list's offset,
 * and onBindViewHolder replays it on the next bind. The countdown value picks one of four
 * overlays: ended, none, presale reminder or live countdown, and GrouponParentingHolder handles
 * taps by toggling a presale alarm or opening the row's URL.
 */
package oct.mama.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.ParentingGrouponModel;
import oct.mama.model.ShoppingMallGrouponModel;
import oct.mama.utils.AlarmUtils;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;

/**
 * getItemViewType is not overridden, so every row is inflated from parenting_groupon_list_item and
 * bound by the same holder type.
 */
public class GrouponListAdapter extends RecyclerView.Adapter<GrouponListAdapter.GrouponParentingHolder> {

    Context mContext;
    private LayoutInflater mLayoutInflater;
    List<ParentingGrouponModel> mParentingGrouponList;
    /**
     * Saved horizontal scroll offset, in pixels, of each row's recommended-product list, indexed
     * like mParentingGrouponList; zero means unscrolled.
     */
    List<Integer> mRecommendProductPosition;

    public GrouponListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mParentingGrouponList = new ArrayList<>();
        mRecommendProductPosition = new ArrayList<>();
    }

    @Override
    public GrouponParentingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder receives this adapter so its click handler can read the current row's model
        // and the context.
        return new GrouponParentingHolder(this, mLayoutInflater.inflate(R.layout.parenting_groupon_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final GrouponParentingHolder holder, int position) {
        // The nested adapter is emptied first because a recycled holder still carries the products
        // of the row it showed before.
        holder.mRecommendProductAdapter.clear();
        List<ShoppingMallGrouponModel> grouponList = mParentingGrouponList.get(holder.getAdapterPosition()).getGroupons();
        if (grouponList != null && grouponList.size() > 0) {
            holder.mRecommendProductAdapter.addAll(
                    grouponList, mParentingGrouponList.get(holder.getAdapterPosition()).getUrl());
            setRecommendProductVisible(holder, true);
        }else {
            setRecommendProductVisible(holder, false);
        }
        // The offset is restored only when there are more than three products and the row had been
        // scrolled. Posting runs scrollBy after this bind returns, once the new items are in the
        // nested list. Example: an offset of 240 saved on detach scrolls the list 240 px right on
        // rebind.
        if (grouponList != null && grouponList.size() > 0 && grouponList.size() > 3 && mRecommendProductPosition.get(holder.getAdapterPosition()) > 0) {
            holder.mRecyclerRecommendProduct.post(new Runnable() {
                @Override
                public void run() {
                    // getAdapterPosition returns -1 if the holder was unbound or its row removed
                    // before the Runnable ran, and this guard keeps -1 from being used as an
                    // index.
                    if (holder.getAdapterPosition() > -1)
                    holder.mRecyclerRecommendProduct.scrollBy(mRecommendProductPosition.get(holder.getAdapterPosition()), 0);
                }
            });
        }

        ParentingGrouponModel grouponModel = mParentingGrouponList.get(holder.getAdapterPosition());

        // -1 means ended only for non-presale rows; a presale row with -1 falls through to the
        // presale branch. -2 hides every overlay.
        if (grouponModel.getCountDownTime() == -1 && !grouponModel.isPresell()) {
            holder.mTvEndSale.setText(R.string.text_sale_end);
            holder.mImgBanner.clearColorFilter();
            holder.mLinearTime.setVisibility(View.GONE);
            holder.mTvEndSale.setVisibility(View.VISIBLE);
            holder.mLlPrepareSale.setVisibility(View.GONE);
        } else if (grouponModel.getCountDownTime() == -2) {
            holder.mLinearTime.setVisibility(View.GONE);
            holder.mTvEndSale.setVisibility(View.GONE);
            holder.mLlPrepareSale.setVisibility(View.GONE);
            holder.mImgBanner.clearColorFilter();
        } else if (grouponModel.isPresell()) {
            holder.mTvEndSale.setText(MessageFormat.format(mContext.getString(R.string.text_sale_remind), DateUtils.formatTime("MM月dd日HH时mm分", grouponModel.getGrouponStart())));
            // Presale banners get a translucent colour drawn over the image with SRC_OVER; the
            // other branches clear it because holders are reused.
            holder.mImgBanner.setColorFilter(mContext.getResources().getColor(R.color.c1_tran), PorterDuff.Mode.SRC_OVER);
            holder.mTvPrepareSaleTime.setText(DateUtils.formatTime("MM月dd日 HH:mm 开抢", mParentingGrouponList.get(position).getGrouponStart()));
            holder.mLinearTime.setVisibility(View.GONE);
            holder.mTvEndSale.setVisibility(View.GONE);
            holder.mLlPrepareSale.setVisibility(View.VISIBLE);
            // The reminder state comes from AlarmUtils rather than from the holder, so a recycled
            // view shows the alarm status of its new row.
            displayPrepareSaleRemind(holder, mParentingGrouponList.get(position).getId());
        } else {
            // On every bind of a live row, including rebinds after scrolling, the countdown block
            // slides in from 500 px to the left and fades in over 300 ms.
            holder.mLinearTime.setTranslationX(-500);
            holder.mLinearTime.setAlpha(0);
            holder.mLinearTime.animate()
                    .translationX(0)
                    .alpha(1)
                    .setDuration(300)
                    .start();
            holder.setTimer();
            holder.mImgBanner.clearColorFilter();
            holder.mLinearTime.setVisibility(View.VISIBLE);
            holder.mTvEndSale.setVisibility(View.GONE);
            holder.mLlPrepareSale.setVisibility(View.GONE);
        }

        // The banner loads in every state, from the medium-size picture URL built from the model's
        // picture UUID.
        holder.mImgBanner.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(grouponModel.getBigPictureUuid(), PictureSize.MEDIUM)));
    }

    @Override
    public int getItemCount() {
        return mParentingGrouponList.size();
    }

    @Override
    public void onViewDetachedFromWindow(GrouponParentingHolder holder) {
        // The nested list's current horizontal offset is stored under the row's position for a
        // later bind to scroll back to. It is skipped when the holder has no position (-1).
        if (holder.getAdapterPosition() > -1)
        mRecommendProductPosition.set(holder.getAdapterPosition(), holder.mRecyclerRecommendProduct.computeHorizontalScrollOffset());
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Returns the backing list itself, so changes made through it are seen by the adapter; only
     * addAllData and clearData also resize mRecommendProductPosition.
     */
    public List<ParentingGrouponModel> getmParentingGrouponList() {
        return mParentingGrouponList;
    }

    /**
     * Both parallel lists are cleared together, but no change notification is sent here.
     */
    public void clearData() {
        mParentingGrouponList.clear();
        mRecommendProductPosition.clear();
    }

    public void addAllData(List<ParentingGrouponModel> data) {
        if (data != null) {
            mParentingGrouponList.addAll(data);
            // After addAll the list is empty only if it was empty and data was empty too; then the
            // offset list is reset and a full refresh is sent.
            if (mParentingGrouponList.size() == 0) {
                if (mRecommendProductPosition.size() != mParentingGrouponList.size()) {
                    mRecommendProductPosition.clear();
                    for (int i = 0; i < mParentingGrouponList.size(); i++) {
                        mRecommendProductPosition.add(0);
                    }
                }
                notifyDataSetChanged();
            } else {
                // Offsets are padded with zeros for the new rows, and only the appended range is
                // announced. Example: 5 rows plus 3 new gives size 8, offsets grow from 5 to 8
                // entries, and notifyItemRangeInserted(5, 3) is called.
                for  (int i = mRecommendProductPosition.size(); i < mParentingGrouponList.size(); i++) {
                    mRecommendProductPosition.add(0);
                }
                notifyItemRangeInserted(mParentingGrouponList.size() - data.size(), data.size());
            }
        }
    }

    /**
     * The nested list and mImgTriangle are always shown or hidden together.
     */
    private void setRecommendProductVisible(GrouponParentingHolder holder, boolean isVisible) {
        if (isVisible) {
            holder.mRecyclerRecommendProduct.setVisibility(View.VISIBLE);
            holder.mImgTriangle.setVisibility(View.VISIBLE);
        } else {
            holder.mRecyclerRecommendProduct.setVisibility(View.GONE);
            holder.mImgTriangle.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the set or unset reminder background and label according to whether AlarmUtils reports
     * an alarm for this groupon id.
     */
    private void displayPrepareSaleRemind(GrouponParentingHolder holder, int id) {
        if (AlarmUtils.isSetAlarm(id)) {
            holder.mFlSaleRemind.setBackgroundResource(R.drawable.bg_sale_remind_set);
            holder.mTvAlreadySetSaleRemind.setVisibility(View.VISIBLE);
            holder.mTvUnsetSaleRemind.setVisibility(View.GONE);
        } else {
            holder.mFlSaleRemind.setBackgroundResource(R.drawable.bg_sale_remind_unset);
            holder.mTvAlreadySetSaleRemind.setVisibility(View.GONE);
            holder.mTvUnsetSaleRemind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Caches the row's views and owns its own RecommendProductAdapter with a horizontal
     * LinearLayoutManager. It serves as the click listener for both the presale block and the
     * whole row.
     */
    public static class GrouponParentingHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        final GrouponListAdapter adapter;
        View mLinearTime;
        private TextView mTextDay, mTextHour, mTextMinute, mTextSecond;
        TextView mTvEndSale;
        TextView mTvPrepareSaleTime;
        SimpleDraweeView mImgBanner;
        ImageView mImgTriangle;
        RecyclerView mRecyclerRecommendProduct;
        LinearLayout mLlPrepareSale;
        FrameLayout mFlSaleRemind;
        TextView mTvUnsetSaleRemind;
        TextView mTvAlreadySetSaleRemind;

        RecommendProductAdapter mRecommendProductAdapter;

        private String[] mTimeString;

        public GrouponParentingHolder(GrouponListAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            mLinearTime = itemView.findViewById(R.id.linear_time);
            mTextDay = (TextView) itemView.findViewById(R.id.text_day);
            mTextHour = (TextView) itemView.findViewById(R.id.text_hour);
            mTextMinute = (TextView) itemView.findViewById(R.id.text_minute);
            mTextSecond = (TextView) itemView.findViewById(R.id.text_second);
            mTvEndSale = (TextView) itemView.findViewById(R.id.tv_groupon_end);
            mTvPrepareSaleTime = (TextView) itemView.findViewById(R.id.tv_prepare_sale_time);
            mImgBanner = (SimpleDraweeView) itemView.findViewById(R.id.img_groupon_banner);
            mImgTriangle = (ImageView) itemView.findViewById(R.id.img_triangle);
            mRecyclerRecommendProduct = (RecyclerView) itemView.findViewById(R.id.recycler_recommend_product);
            mLlPrepareSale = (LinearLayout) itemView.findViewById(R.id.ll_prepare_sale);
            mFlSaleRemind = (FrameLayout) itemView.findViewById(R.id.fl_sale_remind);
            mTvUnsetSaleRemind = (TextView) itemView.findViewById(R.id.tv_unset_sale_remind);
            mTvAlreadySetSaleRemind = (TextView) itemView.findViewById(R.id.tv_already_set_sale_remind);

            mRecommendProductAdapter = new RecommendProductAdapter(adapter.mContext);
            mRecyclerRecommendProduct.setLayoutManager(new LinearLayoutManager(adapter.mContext, LinearLayoutManager.HORIZONTAL, false));
            mRecyclerRecommendProduct.setAdapter(mRecommendProductAdapter);

            mTimeString = new String[4];

            // A tap on the clickable presale block is consumed by that block and does not reach
            // the row listener, so onClick tells the two apart by view id.
            mLlPrepareSale.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_prepare_sale) {
                ParentingGrouponModel grouponModel = adapter.mParentingGrouponList.get(getAdapterPosition());
                // The visible label is the toggle state. Unset schedules an alarm from the
                // countdown time with the groupon's id, title text, content and URL; set cancels
                // the alarm by id. The views are then switched directly instead of rebinding the
                // row.
                if (mTvUnsetSaleRemind.getVisibility() == View.VISIBLE) {
                    AlarmUtils.setAlarm(grouponModel.getCountDownTime(),
                            grouponModel.getId(),
                            adapter.mContext.getString(R.string.text_buy_now), grouponModel.getGrouponContent(),
                            grouponModel.getUrl());
                    ToastUtil.getInstance().showToast(adapter.mContext.getString(R.string.text_sale_remind_set_success));
                    mFlSaleRemind.setBackgroundResource(R.drawable.bg_sale_remind_set);
                    mTvUnsetSaleRemind.setVisibility(View.GONE);
                    mTvAlreadySetSaleRemind.setVisibility(View.VISIBLE);
                } else if (mTvAlreadySetSaleRemind.getVisibility() == View.VISIBLE) {
                    AlarmUtils.cancelAlarm(grouponModel.getId());
                    ToastUtil.getInstance().showToast(adapter.mContext.getString(R.string.text_sale_remind_cancel_success));
                    mFlSaleRemind.setBackgroundResource(R.drawable.bg_sale_remind_unset);
                    mTvAlreadySetSaleRemind.setVisibility(View.GONE);
                    mTvUnsetSaleRemind.setVisibility(View.VISIBLE);
                }
            } else {
                // Any other tap on the row logs an analytics event and opens the row's URL.
                MobclickAgent.onEvent(adapter.mContext, "MALL_AD_CATEGORY");
                ConnectUtils.handleMmlmUri(adapter.mContext, adapter.mParentingGrouponList.get(getAdapterPosition()).getUrl());
            }
        }

        /**
         * 设置倒计时
         */
        public void setTimer() {
            // countDownTimeString returns day, hour, minute and second strings at indices 0 to 3.
            mTimeString = DateUtils.countDownTimeString(adapter.mParentingGrouponList.get(getAdapterPosition()).getCountDownTime());

            mTextDay.setText(mTimeString[0]);
            mTextHour.setText(mTimeString[1]);
            mTextMinute.setText(mTimeString[2]);
            mTextSecond.setText(mTimeString[3]);
        }
    }
}
