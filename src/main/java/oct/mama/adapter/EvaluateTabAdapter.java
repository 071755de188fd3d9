/*
 * Shows a list of evaluation sessions from a GetRecommendedEvalResult in a RecyclerView. In list
 * mode (id of -1) a header row comes first, and every data index is shifted by getTopOffset.
 * setResult replaces the whole data set, addAll appends to it, and updateEvaluateAudiences patches
 * the audience counts in place. Each row sets its views by session status, holds a horizontal
 * product list whose scroll position is saved into the model on recycle and restored on bind, and
 * offers a remind toggle that calls the subscribe API and reverts itself on failure. setResult
 * must run before addAll, because addAll reads mResult without a null check.
 */
package oct.mama.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IEvaluateApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.GetRecommendedEvalResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.EvaluateStatus;
import oct.mama.dataType.EvaluateType;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.EvalLiveDataModel;
import oct.mama.model.EvaluateAudiencesModel;
import oct.mama.model.ProductDataModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.widget.CheckImageView;
import oct.mama.widget.UnlimitedViewPager;

public class EvaluateTabAdapter extends RecyclerView.Adapter {
    /**
     * View type of the single header row. It appears only at position 0, and only when
     * getTopOffset is 1.
     */
    public final static int TYPE_HEADER = 1;
    /**
     * View type of every session row. Each one maps to a data index equal to its adapter position
     * minus getTopOffset.
     */
    public final static int TYPE_ITEM = 2;

    IEvaluateApi api = ApiInvoker.getInvoker(IEvaluateApi.class);
    /**
     * Handler of the most recent remind request. Every toggle replaces it with a new handler.
     */
    GenericResultResponseHandler mSubscribeHandler;
    /**
     * Source of all rows and of the header content. While it is null, getItemCount is 0 and
     * nothing is bound.
     */
    GetRecommendedEvalResult mResult;

    /**
     * 测评室id：-1表示处于测评列表模式，可以展示广告，其他情况处于其他用途
     */
    private int id = -1;

    /**
     * Changes getTopOffset and therefore whether a header exists. Set it before data arrives so
     * positions and view types stay consistent.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Replaces the entire result and rebinds every row, the header included.
     */
    public void setResult(GetRecommendedEvalResult result) {
        mResult = result;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list held by the current result, so setResult must have supplied a result
     * with a non-null list first.
     */
    public void addAll(List<EvalLiveDataModel> data) {
        mResult.getEvalLiveData().addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns null until a result has been set.
     */
    public List<EvalLiveDataModel> getAll() {
        if (mResult == null) {
            return null;
        } else {
            return mResult.getEvalLiveData();
        }
    }

    public GetRecommendedEvalResult getResult() {
        return mResult;
    }

    /**
     * Copies live audience numbers onto matching sessions by id. Only EVALING sessions take the
     * watching count and only OVER sessions take the watched count; other statuses are ignored.
     * The inner loop stops at the first session with a matching id.
     */
    public void updateEvaluateAudiences(ArrayList<EvaluateAudiencesModel> list) {
        // Nothing can be matched when either side is missing, so the method returns without
        // notifying.
        if (list == null || mResult == null || mResult .getEvalLiveData() == null)
            return ;

        boolean update = false;
        for (EvaluateAudiencesModel model : list) {
            for (EvalLiveDataModel dataModel : mResult.getEvalLiveData()) {
                if (dataModel.getId() == model.getEvaluateId()) {
                    if (dataModel.getEvaluateStatus() == EvaluateStatus.EVALING) {
                        update = true;
                        dataModel.setWatchingNumber(model.getWatching());
                    } else if (dataModel.getEvaluateStatus() == EvaluateStatus.OVER) {
                        update = true;
                        dataModel.setWgNumber(model.getWatched());
                    }
                    break;
                }
            }
        }

        // Rows are redrawn only when at least one count was actually written. The range starts at
        // getTopOffset so the header is not rebound.
        if (update) {
            notifyItemRangeChanged(getTopOffset(), getItemCount());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Header rows and session rows use different layouts and holder classes, chosen by
        // getItemViewType.
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.evaluate_list_header, parent, false));
        } else {
            return new ItemViewHolder(inflater.inflate(R.layout.list_item_evaluate, parent, false));
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Before a session row is reused, the first visible index of its product list is stored in
        // the model, so bindItemViewHolder can scroll back to it later.
        if (holder instanceof ItemViewHolder) {
            // A holder whose item has been removed has no position, and so no model to save into.
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                EvalLiveDataModel model = mResult.getEvalLiveData().get(holder.getAdapterPosition() - getTopOffset());
                model.setPosition(((LinearLayoutManager) ((ItemViewHolder) holder).mProductRecyclerView
                        .getLayoutManager()).findFirstVisibleItemPosition());

                // Index 0 of getCompoundDrawables is the left drawable, whose animation
                // bindItemViewHolder starts for live sessions. Stopping it here keeps it from
                // running on a recycled view.
                AnimationDrawable drawable = (AnimationDrawable) (((ItemViewHolder) holder).mEvaluatingTag)
                        .getCompoundDrawables()[0];
                if (drawable != null) {
                    drawable.stop();
                }
            }
        }
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        } else {
            // Converts the adapter position to a data index. With a header, position 3 becomes
            // index 2.
            bindItemViewHolder((ItemViewHolder) holder, position - getTopOffset());
        }
    }

    @Override
    public int getItemCount() {
        // With no data there is also no header, because the count is 0 rather than getTopOffset.
        if (mResult == null || mResult.getEvalLiveData() == null) {
            return 0;
        }
        return mResult.getEvalLiveData().size() + getTopOffset();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only in list mode. Otherwise position 0 is the first session.
        if (position == 0 && getTopOffset() == 1) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    public int getTopOffset() {
        // Maps id -1 to one leading header row and any other id to none.
        return id == -1 ? 1 : 0;
    }

    /**
     * Holds the tips text, the looping pager of apply data and the ad image, with one click
     * listener that dispatches on view id.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder implements SimpleDraweeView.OnClickListener {
        TextView mUnBuyText;
        View mHireLayout;
        UnlimitedViewPager mViewPager;
        UnlimitedEvaluateHostPagerAdapter mPagerAdapter;
        SimpleDraweeView mAdView;

        public HeaderViewHolder(final View view) {
            super(view);

            mUnBuyText = (TextView) view.findViewById(R.id.evl_tv_unbuy);
            mHireLayout = view.findViewById(R.id.luo_layout_host);

            mViewPager = (UnlimitedViewPager) view.findViewById(R.id.viewpager);
            mPagerAdapter = new UnlimitedEvaluateHostPagerAdapter(view.getContext());
            mViewPager.setAdapter(mPagerAdapter);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                ((View) mViewPager.getParent()).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // Keeps two pages on each side attached, so neighbouring pages stay drawn while they
            // are scaled.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
                public void transformPage(View page, float position) {
                    // Pages shrink by 15 percent per page of distance from the centre. Position 0
                    // gives 1.0, -1 and 1 give 0.85, and 0.5 gives 0.925.
                    float scale = position <= 0 ? 1f + 0.15f * position : 1f - 0.15f * position;
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                }
            });

            mAdView = (SimpleDraweeView) view.findViewById(R.id.mine_iv_host_ad);

            mUnBuyText.setOnClickListener(this);
            mAdView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Context context = view.getContext();
            switch (view.getId()) {
                // The ad view is hidden by bindHeader when getEvalAdver is null, so a click here
                // comes only from a bound ad.
                case R.id.mine_iv_host_ad: {
                    ConnectUtils.handleMmlmUri(context, mResult.getEvalAdver().getLink());
                    MobclickAgent.onEvent(MyApplication.getMyApplicationContext(), "EVALUATE_LIST_AD");
                }
                break;
                // The tips text is hidden when getTips is null, so its link is read only after
                // tips were bound.
                case R.id.evl_tv_unbuy: {
                    ConnectUtils.handleMmlmUri(context, mResult.getTips().getLink());
                }
                break;
            }
        }
    }

    /**
     * Each of the three header sections is hidden when its data is missing and shown again when
     * present, because a reused holder may keep an earlier visibility.
     */
    private void bindHeader(HeaderViewHolder holder) {
        if (mResult.getTips() == null) {
            holder.mUnBuyText.setVisibility(View.GONE);
        } else {
            holder.mUnBuyText.setText(mResult.getTips().getContent());
            holder.mUnBuyText.setVisibility(View.VISIBLE);
        }

        if (mResult.getApplyData() == null || mResult.getApplyData().isEmpty()) {
            holder.mHireLayout.setVisibility(View.GONE);
        } else {
            // The pager is told the real data size alongside the data before its starting page is
            // chosen.
            holder.mViewPager.setAdapterDataSize(mResult.getApplyData().size());
            holder.mPagerAdapter.setData(mResult.getApplyData());
            // Starts on the largest multiple of the data size not above 10000, far from either
            // end. Size 3 gives 10000 - 1 = 9999, and size 4 gives 10000. The false argument jumps
            // there without animation.
            int item = 10000 - (10000 % mResult.getApplyData().size());
            holder.mViewPager.setCurrentItem(item, false);
            holder.mHireLayout.setVisibility(View.VISIBLE);
        }

        if (mResult.getEvalAdver() == null) {
            holder.mAdView.setVisibility(View.GONE);
        } else {
            holder.mAdView.setImageURI(PictureUtils.getPictureAccessUrl(mResult.getEvalAdver().getPictureUuid(),
                    PictureSize.MEDIUM));
            holder.mAdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * position here is already a data index, because onBindViewHolder has removed the header
     * offset.
     */
    private void bindItemViewHolder(final ItemViewHolder holder, int position) {
        final EvalLiveDataModel model = mResult.getEvalLiveData().get(position);
        Context context = holder.itemView.getContext();
        holder.mAvatar.setImageURI(PictureUtils.getPictureAccessUrl(model.getPictureUuid(), PictureSize.MINI));
        holder.mTitle.setText(model.getTitle());
        if (TextUtils.isEmpty(model.getZbtTips())) {
            holder.mPeople.setVisibility(View.GONE);
        } else {
            holder.mPeople.setVisibility(View.VISIBLE);
            holder.mPeople.setText(MessageFormat.format(context.getString(R.string.evaluate_people_tips), model.getZbtTips()));
        }

        // All status-dependent views are hidden first, because a reused holder may still show the
        // tags of another status. The switch below then turns on only what this status needs.
        holder.mAudience.setVisibility(View.GONE);
        holder.mRemind.setVisibility(View.GONE);
        holder.mEvaluatedTag.setVisibility(View.GONE);
        holder.mEvaluatingTag.setVisibility(View.GONE);
        holder.mPreViewTag.setVisibility(View.GONE);
        holder.mMask.setVisibility(View.GONE);
        holder.mShow.setVisibility(View.GONE);

        switch (model.getEvaluateStatus()) {
            case BEFORE_APPLY:
            case BEFORE_EVAL:
                holder.mRemind.setVisibility(View.VISIBLE);
                // Sets the toggle from the model without firing onCheckChange, so binding never
                // sends a subscribe request.
                holder.mRemind.setCheckedWithoutNotify(model.isSubscribed());
                holder.mTime.setText(String.format("%s%s",
                        DateUtils.getEvaluateListBeforeTime(model.getLiveStartTime()), context.getString(R.string.evaluate_starts_suffix)));
                holder.mPreViewTag.setVisibility(View.VISIBLE);
                // 列表模式下，当天开始的测评显示倒计时
                if (id == -1 && android.text.format.DateUtils.isToday(model.getLiveStartTime() * 1000L)) {
                    holder.mMask.setVisibility(View.VISIBLE);
                    holder.mCountDown.setText(DateUtils.getEvaluateListBeforeDistanceTime(model.getLiveStartTime()
                            - MobileConfig.getServerTime()));
                } else {
                    holder.mMask.setVisibility(View.GONE);
                }
                break;
            case EVALING:
                // Shows how long the live session has run, from its start time to the server time.
                holder.mTime.setText(String.format("%s%s", context.getString(R.string.evaluate_live_for),
                        DateUtils.getDistanceTime(model.getLiveStartTime(), MobileConfig.getServerTime())));
                // The watching count is shown only when positive. updateEvaluateAudiences can
                // change it later.
                if (model.getWatchingNumber() > 0) {
                    holder.mAudience.setText(MessageFormat.format(context.getString(R.string.evaluate_watching_now),
                            model.getWatchingNumber()));
                    holder.mAudience.setVisibility(View.VISIBLE);
                }
                holder.mShow.setVisibility(View.VISIBLE);
                holder.mEvaluatingTag.setVisibility(View.VISIBLE);
                ((AnimationDrawable) holder.mEvaluatingTag.getCompoundDrawables()[0]).start();
                break;
            case OVER:
                holder.mTime.setText(String.format("%s%s", DateUtils.getEvaluateListEndTime(model.getLiveEndTime()),
                        context.getString(R.string.evaluate_ended_suffix)));
                // The watched count is always shown for ended sessions, even when it is zero.
                holder.mAudience.setVisibility(View.VISIBLE);
                holder.mAudience.setText(MessageFormat.format(context.getString(R.string.evaluate_watched), model.getWgNumber()));
                // Product launches show only a background without a score. Other types show their
                // score text on a different background.
                if (model.getEvaluatType() == EvaluateType.PRODUCT_LAUNCH) {
                    holder.mEvaluatedTag.setBackgroundResource(R.drawable.bg_evaluate_score_launch);
                    holder.mEvaluatedTag.setText("");
                } else {
                    holder.mEvaluatedTag.setBackgroundResource(R.drawable.bg_evaluate_score);
                    holder.mEvaluatedTag.setText(model.getEvalScore());
                }
                holder.mEvaluatedTag.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        holder.mImg.setImageURI(PictureUtils.getPictureAccessUrl(model.getBannerUuid(), PictureSize.MEDIUM));
        // The nested product list is hidden when the session has no products.
        if (model.getProductsData() == null || model.getProductsData().isEmpty()) {
            holder.mProductRecyclerView.setVisibility(View.GONE);
        } else {
            // The session id is handed over first, because the trailing "more" entry needs it to
            // open the detail page.
            holder.mProductAdapter.setEid(model.getId());
            holder.mProductRecyclerView.setVisibility(View.VISIBLE);
            // Clearing before adding makes the list hold only this session's products, not those
            // of the session bound earlier.
            holder.mProductAdapter.clear();
            holder.mProductAdapter.addAll(model.getProductsData());
            // 恢复商品列表上次的滚动位置
            if (model.getPosition() != -1) {
                holder.mProductRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.mProductRecyclerView.scrollToPosition(model.getPosition());
                    }
                });
            }
        }
    }

    /**
     * Binds one session row. A click anywhere on the row opens the detail page, and the remind
     * toggle subscribes or unsubscribes.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements SimpleDraweeView.OnClickListener,
            CheckImageView.onCheckChangeListener {
        SimpleDraweeView mAvatar;
        TextView mTitle;
        TextView mPeople;
        CheckImageView mRemind;
        TextView mAudience;
        public TextView mTime;
        SimpleDraweeView mImg;
        View mMask;
        TextView mEvaluatedTag;
        TextView mEvaluatingTag;
        View mPreViewTag;  //预览标记
        public TextView mCountDown;
        View mShow;
        RecyclerView mProductRecyclerView;
        ProductAdapter mProductAdapter;

        public ItemViewHolder(View view) {
            super(view);

            mAvatar = (SimpleDraweeView) view.findViewById(R.id.seller_img_icon);
            mTitle = (TextView) view.findViewById(R.id.tv_center_title);
            mPeople = (TextView) view.findViewById(R.id.sum_text);
            mRemind = (CheckImageView) view.findViewById(R.id.remind_me);
            mAudience = (TextView) view.findViewById(R.id.tv_people_text);
            mTime = (TextView) view.findViewById(R.id.time_text);
            mImg = (SimpleDraweeView) view.findViewById(R.id.product_img);
            mMask = view.findViewById(R.id.ll_mask_view);
            mEvaluatedTag = (TextView) view.findViewById(R.id.evaluate_score);
            mEvaluatingTag = (TextView) view.findViewById(R.id.despatching);
            mPreViewTag = view.findViewById(R.id.preview_img);
            mCountDown = (TextView) view.findViewById(R.id.tv_count_down);
            mShow = view.findViewById(R.id.tv_goods_lun);
            mProductRecyclerView = (RecyclerView) view.findViewById(R.id.product_item_recycle_view);
            // Horizontal, non-reversed layout. onViewRecycled reads this LinearLayoutManager to
            // save the scroll position.
            mProductRecyclerView.setLayoutManager(new LinearLayoutManager(
                    view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            mProductAdapter = new ProductAdapter();
            mProductRecyclerView.setAdapter(mProductAdapter);

            mRemind.setNeedLogin(true);
            mRemind.setCheckChangeListener(this);

            view.setOnClickListener(this);
        }

        @Override
        public void onCheckChange(final CheckImageView view, boolean checked) {
            // A row that is being removed has no position and no model, so the change is ignored.
            if (super.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            final Context context = view.getContext();
            if (!MMContext.context().hasLogin()) {
                Intent intent = ConnectUtils.getSignInIntent(context, null, false);
                context.startActivity(intent);
                return;
            }

            final EvalLiveDataModel model = mResult.getEvalLiveData().get(super.getAdapterPosition()
                    - getTopOffset());
            RequestParams params = new RequestParams();
            params.put("eid", model.getId());
            mSubscribeHandler = new GenericResultResponseHandler<GenericResult>(GenericResult.class,
                    context, false) {
                @Override
                public void onSuccess(GenericResult result) {
                    super.onSuccess(result);
                    // Code 0 confirms the change, so the model's subscribed flag is flipped to
                    // match the toggle and the matching toast is shown.
                    if (result.getCode() == 0) {
                        model.setSubscribed(!model.isSubscribed());
                        if (model.isSubscribed()) {
                            ToastUtil.getInstance().showToast(R.string.evl_remind_success);
                        } else {
                            ToastUtil.getInstance().showToast(R.string.evl_remind_cancel);
                        }
                    } else {
                        // A non-zero code is handled as a failure, so the toggle reverts just as
                        // it does for a failed request.
                        onFailure(result);
                    }
                }

                @Override
                public void onFailure(GenericResult result) {
                    super.onFailure(result);
                    // Flips the toggle back without notifying, so the view matches the unchanged
                    // model and no new request is sent.
                    mRemind.toggleWithoutNotify();
                }

                @Override
                protected void afterCallback() {
                    super.afterCallback();
                    // Enables the toggle again after either outcome.
                    mRemind.setEnabled(true);
                }
            };
            // Disabled while the request is pending, so a second tap cannot send an overlapping
            // request.
            view.setEnabled(false);
            if (checked) {
                params.put("type", "do");
                api.subscribe(context, params, mSubscribeHandler);
                MobclickAgent.onEvent(MyApplication.getMyApplicationContext(), "EVALUATE_LIST_REMIND_DO");
            } else {
                params.put("type", "undo");
                api.subscribe(context, params, mSubscribeHandler);
                MobclickAgent.onEvent(MyApplication.getMyApplicationContext(), "EVALUATE_LIST_REMIND_UNDO");
            }
        }

        @Override
        public void onClick(View v) {
            if (super.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Context context = v.getContext();
            Intent intent = EvaluateDetailActivity.getIntent(context,
                    mResult.getEvalLiveData().get(super.getAdapterPosition() - getTopOffset()).getId());
            context.startActivity(intent);
        }
    }

    /**
     * Lists a session's products and appends one trailing "more" entry. eid is the session id,
     * which that entry passes to the detail page.
     */
    class ProductAdapter extends ArrayRecyclerAdapter<ProductDataModel, ProductAdapter.ProductViewHolder> {
        int eid;

        public ProductAdapter() {
            super(false);
        }

        public void setEid(int eid) {
            this.eid = eid;
        }

        @Override
        public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_product, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position) {
            // Mask and hint are reset on every bind because holders are reused. Only the branches
            // below turn them on.
            holder.mMask.setVisibility(View.GONE);
            holder.mHint.setVisibility(View.GONE);
            // The last position has no product behind it. It is the "more" entry, with cleared
            // texts and a local drawable resource as its image.
            if (position == getItemCount() - 1) {
                holder.mTitle.setText("");
                holder.mSalePrice.setText("");
                holder.mMarketPrice.setText("");
                holder.mAvatar.setImageURI(new Uri.Builder()
                        .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                        .path(String.valueOf(R.drawable.ic_more))
                        .build());
            } else {
                ProductDataModel item = getItem(position);
                holder.mTitle.setText(item.getProductName());
                holder.mAvatar.setImageURI(PictureUtils.getPictureAccessUrl(item.getPictureUuid(), PictureSize.SMALL));
                if (TextUtils.isEmpty(item.getCopywriting())) {
                    holder.mHint.setVisibility(View.GONE);
                } else {
                    // The copywriting text is passed through toDBC before display.
                    holder.mHint.setText(oct.mama.utils.TextUtils.toDBC(item.getCopywriting()));
                    holder.mHint.setVisibility(View.VISIBLE);
                }

                Context context = holder.itemView.getContext();
                // Both prices get the currency string as a prefix. The market price is struck
                // through by the holder's constructor.
                holder.mSalePrice.setText(String.format("%s%s", context.getString(R.string.Rmb),
                        oct.mama.utils.TextUtils.getDecimalAfterOneHalfUp(item.getSalesPrice())));
                holder.mMarketPrice.setText(String.format("%s%s", context.getString(R.string.Rmb),
                        oct.mama.utils.TextUtils.getDecimalAfterOneHalfUp(item.getMarketPrice())));

                // Ended products are covered with the mask.
                if (item.isEnd()) {
                    holder.mMask.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 末尾多出一项“更多”入口
         */
        @Override
        public int getItemCount() {
            // With 3 products this returns 4. With none it returns 0, so no lone "more" entry is
            // shown.
            return super.getItemCount() > 0 ? (super.getItemCount() + 1) : 0;
        }

        class ProductViewHolder extends RecyclerView.ViewHolder implements SimpleDraweeView.OnClickListener {
            SimpleDraweeView mAvatar;
            View mMask;
            TextView mHint;
            TextView mTitle;
            TextView mSalePrice;
            TextView mMarketPrice;

            public ProductViewHolder(View view) {
                super(view);

                mAvatar = (SimpleDraweeView) view.findViewById(R.id.product_img);
                mMask = view.findViewById(R.id.ll_mask_view);
                mHint = (TextView) view.findViewById(R.id.large_img_hint);
                mTitle = (TextView) view.findViewById(R.id.tv_center_title);
                mSalePrice = (TextView) view.findViewById(R.id.sale_price_show);
                mMarketPrice = (TextView) view.findViewById(R.id.market_price);
                // setFlags replaces every paint flag at once, so anti-aliasing is set again
                // alongside the strike-through.
                mMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Ignores taps on a row that is being removed.
                if (super.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // Any entry but the last opens its product link. The analytics event depends on
                // whether operateType is "products".
                if (super.getAdapterPosition() != ProductAdapter.this.getItemCount() - 1) {
                    ConnectUtils.handleMmlmUri(v.getContext(),
                            ProductAdapter.this.getItem(super.getAdapterPosition()).getLink());
                    if (ProductAdapter.this.getItem(super.getAdapterPosition()).getOperateType().equals("products")) {
                        MobclickAgent.onEvent(MyApplication.getMyApplicationContext(),
                                "EVALUATE_LIST_GOODS");
                    } else {
                        MobclickAgent.onEvent(MyApplication.getMyApplicationContext(),
                                "EVALUATE_LIST_GOODS_GROUP");
                    }
                } else {
                    // The "more" entry opens the detail page of this list's session, using the eid
                    // set in bindItemViewHolder.
                    v.getContext().startActivity(EvaluateDetailActivity.getIntent(v.getContext(),
                            ProductAdapter.this.eid, 1));
                    MobclickAgent.onEvent(MyApplication.getMyApplicationContext(),
                            "EVALUATE_LIST_GOODS_MORE");
                }
            }
        }
    }
}
