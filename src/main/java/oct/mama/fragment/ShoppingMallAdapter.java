/*
 * Feeds the shopping mall RecyclerView one list built from five sections in a fixed order: a head
 * advertisement row, a classify row, common banners, parenting groupons and a top-and-new row.
 * getOffset turns the section sizes into start positions. getItemCount, getItemViewType and each
 * bind method derive their indexes from it, so any list change needs a notify before the next
 * layout. addAllData also seeds each groupon's countdown and starts the fragment's
 * TimeDownHandler, which later rebinds rows and ticks their timers. The horizontal scroll offset
 * of each groupon's inner product list is saved in mRecommendProductPosition when its row is
 * recycled.
 */
package oct.mama.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.AdvertisementGroupModel;
import oct.mama.model.CommonBannerModel;
import oct.mama.model.MallProductModel;
import oct.mama.model.ParentingGrouponModel;
import oct.mama.model.ProductCategoryModel;
import oct.mama.model.ShoppingMallGrouponModel;
import oct.mama.utils.AlarmUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.UIUtils;

class ShoppingMallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owning fragment; its mTimeDownHandler drives the groupon countdowns.
     */
    final ShoppingMall mMall;
    Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<AdvertisementGroupModel> mTopAdsList;
    private List<ProductCategoryModel> mClassifyList;
    List<CommonBannerModel> mCommonBannerList;
    List<ParentingGrouponModel> mParentingGrouponList;
    private List<MallProductModel> mBestSellerList;
    /**
     * Server time passed to addAllData and used as the starting point of each groupon countdown;
     * it is 0 before data arrives and again after clearAllData.
     */
    private long timeNow;

    /**
     * One saved horizontal scroll offset per groupon, with the same index as
     * mParentingGrouponList. addAllData fills it with zeros when the sizes differ, and
     * onViewRecycled writes to it.
     */
    List<Integer> mRecommendProductPosition;

    /**
     * Bottom text view of the bound top-and-new row, or null while that row is recycled or not yet
     * bound.
     */
    private TextView mBottomTextView;

    /**
     * 10dp converted to pixels, used as the bottom gap between common banners.
     */
    private int tenDp;

    /**
     * These values are view types and also the section indexes used by getOffset, so 0 to 4 must
     * stay in display order. TITLE is only a view type and never a section.
     */
    public static final int HEAD_ADVERTISEMENT = 0;
    public static final int CLASSIFY = 1;
    public static final int COMMON_BANNER = 2;
    public static final int GROUPON_PARENTING = 3;
    public static final int TOP_NEW = 4;
    public static final int TITLE = 7;

    public ShoppingMallAdapter(ShoppingMall fragment, Context context) {
        mMall = fragment;
        mContext = context;

        mLayoutInflater = LayoutInflater.from(mContext);

        timeNow = 0;

        mTopAdsList = new ArrayList<>();
        mClassifyList = new ArrayList<>();
        mCommonBannerList = new ArrayList<>();
        mParentingGrouponList = new ArrayList<>();
        mBestSellerList = new ArrayList<>();

        mRecommendProductPosition = new ArrayList<>();

        tenDp = UIUtils.dip2px(10);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a viewType that none of the cases handle.
        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            case HEAD_ADVERTISEMENT:
                view = mLayoutInflater.inflate(R.layout.layout_ads_top, parent, false);
                holder = new HeadAdvertisementHolder(this, view);
                break;
            case CLASSIFY:
                view = mLayoutInflater.inflate(R.layout.layout_mall_classify, parent, false);
                holder = new ClassifyHolder(this, view);
                break;
            case COMMON_BANNER:
                view = mLayoutInflater.inflate(R.layout.item_common_banner, parent, false);
                holder = new CommonBannerHolder(this, view);
                break;
            case GROUPON_PARENTING:
                view = mLayoutInflater.inflate(R.layout.item_parenting_groupon, parent, false);
                holder = new GrouponParentingHolder(this, view);
                break;
            case TOP_NEW:
                view = mLayoutInflater.inflate(R.layout.item_top_and_new, parent, false);
                holder = new TopAndNewHolder(this, view);
                break;
            case TITLE:
                view = mLayoutInflater.inflate(R.layout.item_mall_content_title, parent, false);
                holder = new TitleHolder(this, view);
                break;
        }

        return holder;
    }

    /**
     * Dispatches on the holder class rather than the position; each set method reads its own
     * position through getAdapterPosition.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeadAdvertisementHolder) {
            setHeadAdvertisement((HeadAdvertisementHolder) holder);
        } else if (holder instanceof ClassifyHolder) {
            setClassify((ClassifyHolder) holder);
        } else if (holder instanceof TitleHolder) {
            setTitle((TitleHolder) holder);
        } else if (holder instanceof CommonBannerHolder) {
            setCommonBanner((CommonBannerHolder) holder);
        } else if (holder instanceof GrouponParentingHolder) {
            setGrouponParenting((GrouponParentingHolder) holder);
        } else if (holder instanceof TopAndNewHolder) {
            setTopAndNew((TopAndNewHolder) holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if(holder instanceof GrouponParentingHolder) {
            GrouponParentingHolder parentingHolder = (GrouponParentingHolder) holder;
            // getAdapterPosition is -1 when the holder no longer maps to an item, so the save is
            // skipped then. Otherwise the position minus the groupon title row gives the groupon
            // index: with a start of 6, position 8 stores into slot 1.
            if(parentingHolder.getAdapterPosition() > -1) {
                mRecommendProductPosition.set(parentingHolder.getAdapterPosition() - getOffset(GROUPON_PARENTING) - 1, parentingHolder.mRecyclerRecommendProduct.computeHorizontalScrollOffset());
            }
        } else if(holder instanceof TopAndNewHolder) {
            // Cleared so getTopAndNewBottomTextView does not hand out a view that is about to be
            // reused.
            mBottomTextView = null;
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // The offset past the last section equals the total row count. With 2 ads, 3 banners and 2
        // groupons that is 1 + 1 + 4 + 3 + 1 = 10.
        return getOffset(TOP_NEW + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is tested against the next section's start, in order, and the first
        // position of the banner and groupon sections is their title row. With the counts above: 0
        // is head, 1 is classify, 2 is a title, 3 to 5 are banners, 6 is a title, 7 and 8 are
        // groupons and 9 is top-and-new. Positions outside these give -1.
        if (position >= 0) {
            if (position < getOffset(CLASSIFY)) {
                return HEAD_ADVERTISEMENT;
            } else if (position < getOffset(COMMON_BANNER)) {
                return CLASSIFY;
            } else if (position < getOffset(GROUPON_PARENTING)) {
                if(position == getOffset(COMMON_BANNER)) {
                    return TITLE;
                } else {
                    return COMMON_BANNER;
                }
            } else if (position < getOffset(TOP_NEW)) {
                if(position == getOffset(GROUPON_PARENTING)) {
                    return TITLE;
                } else {
                    return GROUPON_PARENTING;
                }
            } else if (position < getOffset(TOP_NEW + 1)) {
                return TOP_NEW;
            }
        }
        return -1;
    }

    /**
     * Appends rather than replaces, so loading again without clearAllData shows every entry twice.
     * Null lists are skipped, but timeNow is always overwritten.
     */
    public void addAllData(List<AdvertisementGroupModel> topAds,
                           List<ProductCategoryModel> classifyList,
                           List<CommonBannerModel> commonBannerList, List<ParentingGrouponModel> parentingGrouponList, long timeNow, List<MallProductModel> bestSellerList) {

        if (topAds != null) {
            mTopAdsList.addAll(topAds);
        }
        if (classifyList != null) {
            mClassifyList.addAll(classifyList);
        }
        if (commonBannerList != null) {
            mCommonBannerList.addAll(commonBannerList);
        }
        if (parentingGrouponList != null) {
            mParentingGrouponList.addAll(parentingGrouponList);
        }

        if (bestSellerList != null) {
            mBestSellerList.addAll(bestSellerList);
        }

        this.timeNow = timeNow;

        // Runs after the lists are updated, so every newly added groupon gets its first countdown.
        setGrouponParentingCountDownTime();

        notifyDataSetChanged();

        // Saved scroll offsets are reset to zero only when the groupon count changed; an equal
        // count keeps the old offsets.
        if(mRecommendProductPosition.size() != mParentingGrouponList.size()) {
            mRecommendProductPosition.clear();
            for (int i = 0; i < mParentingGrouponList.size(); i++) {
                mRecommendProductPosition.add(0);
            }
        }
    }

    /**
     * Neither notifies the adapter nor resets mRecommendProductPosition; addAllData resizes that
     * list and notifies.
     */
    public void clearAllData() {
        mTopAdsList.clear();
        mClassifyList.clear();
        mCommonBannerList.clear();
        mParentingGrouponList.clear();
        mBestSellerList.clear();

        timeNow = 0;
    }

    /**
     * Returns the first position of a section by summing the row counts of every section before
     * it. The head row counts only when there are ads and the classify row always counts. Banners
     * and groupons each add a title plus one row per item when non-empty, and top-and-new adds one
     * row. With no ads, no banners and 3 groupons, GROUPON_PARENTING starts at 1 and TOP_NEW at 5.
     */
    final int getOffset(int section) {
        int offset = 0;
        for (int i = 0; i < section; i++) {
            switch (i) {
                case HEAD_ADVERTISEMENT:
                    if (mTopAdsList.size() > 0) {
                        offset += 1;
                    }
                    break;
                case CLASSIFY:
                    offset += 1;
                    break;
                case COMMON_BANNER:
                    if (mCommonBannerList.size() > 0) {
                        offset += (1 + mCommonBannerList.size());
                    }
                    break;
                case GROUPON_PARENTING:
                    if (mParentingGrouponList.size() > 0) {
                        offset += (1 + mParentingGrouponList.size());
                    }
                    break;
                case TOP_NEW:
                    offset += 1;
                    break;
            }
        }
        return offset;
    }

    private void setGrouponParentingCountDownTime() {
        if(mParentingGrouponList.size() > 0) {
            for (int i = 0; i < mParentingGrouponList.size(); i++) {
                mParentingGrouponList.get(i).setFirstCountDownTime(timeNow);
            }
            // Skipped when message 1 is already queued, so a reload does not start a second,
            // parallel tick chain.
            if(!mMall.mTimeDownHandler.hasMessages(1)) {
                mMall.mTimeDownHandler.sendEmptyMessage(1);
            }
        }

    }

    private void setHeadAdvertisement(HeadAdvertisementHolder holder) {
        if (mTopAdsList != null) {
            holder.mAdvertisement.setUp(mTopAdsList);
            holder.mAdvertisement.setVisibility(View.VISIBLE);
        } else {
            holder.mAdvertisement.setVisibility(View.GONE);
        }
    }

    private void setClassify(ClassifyHolder holder) {
        holder.mGoodsClassify.update(mClassifyList);
    }

    private void setTitle(TitleHolder holder) {
        // The banner title sits at getOffset(COMMON_BANNER), which equals getOffset(CLASSIFY) + 1.
        // With no banners, that same position is the groupon title, hence the size check.
        if(holder.getAdapterPosition() == getOffset(CLASSIFY) + 1 && mCommonBannerList.size() > 0) {
            holder.mTxtTitle.setText(R.string.user_top_picture_common_banner_class_name);
        } else {
            holder.mTxtTitle.setText(R.string.activity_mall_groupon_parenting_title);
        }
    }

    private void setCommonBanner(CommonBannerHolder holder) {
        // Index of the banner inside mCommonBannerList. The last banner gets no bottom padding and
        // the others get a 10dp gap. With a start of 2 and 3 banners, position 5 is index 2, the
        // last one.
        if(holder.getAdapterPosition() - getOffset(COMMON_BANNER) - 1 == mCommonBannerList.size() - 1) {
            holder.mImgCommonBanner.setPadding(0, 0, 0, 0);
        } else {
            holder.mImgCommonBanner.setPadding(0, 0, 0, tenDp);
        }
        holder.mImgCommonBanner.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(mCommonBannerList.get(holder.getAdapterPosition() - getOffset(COMMON_BANNER) - 1).getPictureUuid(), PictureSize.MEDIUM)));
    }

    private void setTopAndNew(TopAndNewHolder holder) {
        holder.mTopAndNewLayout.update(mBestSellerList);
        // Kept for getTopAndNewBottomTextView until onViewRecycled clears it.
        mBottomTextView = holder.mTextView;
    }

    public TextView getTopAndNewBottomTextView() {
        return mBottomTextView;
    }

    private void setGrouponParenting(GrouponParentingHolder holder) {
        // Holders are reused across groupons, so the previous groupon's products are removed
        // first.
        holder.mRecommendProductAdapter.clear();

        // Skips the groupon title row; the position minus this value is the groupon index.
        int offset = getOffset(GROUPON_PARENTING) + 1;
        List<ShoppingMallGrouponModel> list = mParentingGrouponList.get(holder.getAdapterPosition() - offset).getGroupons();
        if (list != null && list.size() > 0) {
            holder.mRecommendProductAdapter.addAll(list, mParentingGrouponList.get(holder.getAdapterPosition() - offset).getUrl());
            setRecommendProductVisible(holder, true);
        } else {
            setRecommendProductVisible(holder, false);
        }

        // Queued on the inner list so it runs after the current bind, with this holder and the
        // groupon start.
        holder.mRecyclerRecommendProduct.post(new PostRunnable(this, holder, offset));

        ParentingGrouponModel parentingGrouponModel = mParentingGrouponList.get(holder.getAdapterPosition() - offset);
        // A countdown of -1 on a groupon that is not presale means the sale is over. A countdown
        // of -2 hides the timer, the end text and the presale block. A presale groupon gets a dark
        // overlay, its start time and its reminder state. Anything else is on sale with a running
        // timer.
        if(parentingGrouponModel.getCountDownTime() == -1 && !parentingGrouponModel.isPresell()) {
            //开售且发现结束
            holder.mTvEndSale.setText(R.string.activity_mall_groupon_parenting_sale_end);
            holder.mImgBanner.clearColorFilter();
            holder.mLinearTime.setVisibility(View.GONE);
            holder.mTvEndSale.setVisibility(View.VISIBLE);
            holder.mLlPrepareSale.setVisibility(View.GONE);
        } else if (parentingGrouponModel.getCountDownTime() == -2) {
            holder.mLinearTime.setVisibility(View.GONE);
            holder.mTvEndSale.setVisibility(View.GONE);
            holder.mLlPrepareSale.setVisibility(View.GONE);
            holder.mImgBanner.clearColorFilter();
        } else if (parentingGrouponModel.isPresell()) {
            //预售
            holder.mTvEndSale.setText(MessageFormat.format(mContext.getString(R.string.activity_mall_groupon_parenting_prepare_will_start_time), DateUtils.formatTime("MM月dd日HH时mm分", parentingGrouponModel.getGrouponStart())));
            holder.mImgBanner.setColorFilter(mContext.getResources().getColor(R.color.color_7f000000), PorterDuff.Mode.SRC_OVER);
            holder.mTvPrepareSaleTime.setText(DateUtils.formatTime("MM月dd日 HH:mm 开抢", parentingGrouponModel.getGrouponStart()));
            holder.mLinearTime.setVisibility(View.GONE);
            holder.mTvEndSale.setVisibility(View.GONE);
            holder.mLlPrepareSale.setVisibility(View.VISIBLE);
            displayPrepareSaleRemind(holder, parentingGrouponModel.getId());
        } else {
            // The timer block starts 500px to the left and transparent, then slides in over 300ms
            // each time the row binds.
            holder.mLinearTime.setTranslationX(-500);
            holder.mLinearTime.setAlpha(0);
            holder.mLinearTime.animate().translationX(0).alpha(1).setDuration(300).start();
            //开售
            holder.setTimer();
            holder.mImgBanner.clearColorFilter();
            holder.mLinearTime.setVisibility(View.VISIBLE);
            holder.mTvEndSale.setVisibility(View.GONE);
            holder.mLlPrepareSale.setVisibility(View.GONE);
        }

        holder.mImgBanner.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(parentingGrouponModel.getBigPictureUuid(), PictureSize.MEDIUM)));
    }

    private void setRecommendProductVisible(GrouponParentingHolder holder, boolean visible) {
        if(visible) {
            holder.mRecyclerRecommendProduct.setVisibility(View.VISIBLE);
            holder.mImgTriangle.setVisibility(View.VISIBLE);
        } else {
            holder.mRecyclerRecommendProduct.setVisibility(View.GONE);
            holder.mImgTriangle.setVisibility(View.GONE);
        }
    }

    /**
     * Shows whether a reminder alarm is already set for this groupon id: a grey circle with the
     * set text, otherwise a green circle with the unset text.
     */
    private void displayPrepareSaleRemind(GrouponParentingHolder holder, int preSellGrouponId) {
        if (AlarmUtils.isSetAlarm(preSellGrouponId)) {
            holder.mFlSaleRemind.setBackgroundResource(R.drawable.shape_circle_dark_gray);
            holder.mTvAlreadySetSaleRemind.setVisibility(View.VISIBLE);
            holder.mTvUnsetSaleRemind.setVisibility(View.GONE);
        } else {
            holder.mFlSaleRemind.setBackgroundResource(R.drawable.shape_circle_green);
            holder.mTvAlreadySetSaleRemind.setVisibility(View.GONE);
            holder.mTvUnsetSaleRemind.setVisibility(View.VISIBLE);
        }
    }
}
