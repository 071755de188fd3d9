/*
 * Binds one parenting groupon row of the mall list and handles taps on it. The constructor looks
 * up the row's views once and gives the row its own horizontal product list with a
 * RecommendProductAdapter. The holder stores no model: getModel maps the current adapter position
 * back into the ShoppingMallAdapter's groupon list, so onClick and setTimer read whatever entry is
 * bound at that moment. A tap on the pre-sale area sets or cancels an alarm reminder and swaps the
 * two reminder labels. Any other tap on the row logs an analytics event and opens the groupon's
 * URL.
 */
package oct.mama.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import oct.mama.R;
import oct.mama.adapter.RecommendProductAdapter;
import oct.mama.model.ParentingGrouponModel;
import oct.mama.utils.AlarmUtils;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.ToastUtil;

/**
 * A parenting groupon row of the mall: banner, countdown or pre-sale reminder, and a horizontal
 * list of its products.
 */
class GrouponParentingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Owning list adapter; it supplies the context, the groupon list and the section offset that
     * getModel needs to find this row's entry.
     */
    final ShoppingMallAdapter mAdapter;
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

    public GrouponParentingHolder(ShoppingMallAdapter adapter, View itemView) {
        super(itemView);
        mAdapter = adapter;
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

        // Built once per holder, so a recycled row reuses the same product adapter and layout
        // manager.
        mRecommendProductAdapter = new RecommendProductAdapter(adapter.mContext);
        mRecyclerRecommendProduct.setLayoutManager(new LinearLayoutManager(adapter.mContext, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerRecommendProduct.setAdapter(mRecommendProductAdapter);

        // Both listeners go to onClick, which tells the pre-sale area apart from the rest of the
        // row by view id.
        mLlPrepareSale.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    /**
     * The index is the adapter position minus the GROUPON_PARENTING offset minus one; with an
     * offset of 5 and a position of 7 it is 7 - 5 - 1 = 1. A position of NO_POSITION (-1) would
     * give a negative index, so callers check for it first.
     */
    private ParentingGrouponModel getModel() {
        return mAdapter.mParentingGrouponList.get(getAdapterPosition() - mAdapter.getOffset(ShoppingMallAdapter.GROUPON_PARENTING) - 1);
    }

    @Override
    public void onClick(View v) {
        // While a row is being removed or rebound its position is NO_POSITION, and getModel would
        // compute a wrong index.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        ParentingGrouponModel model = getModel();
        if (v.getId() == R.id.ll_prepare_sale) {
            // The visible label tells whether the reminder is set; the backgrounds match
            // ShoppingMallAdapter.displayPrepareSaleRemind.
            if (mTvUnsetSaleRemind.getVisibility() == View.VISIBLE) {
                // The alarm is keyed by the groupon id, so the cancelAlarm call in the other
                // branch, with the same id, matches it. It is set for the countdown time and gets
                // the "buy now" text, the groupon content and the URL.
                AlarmUtils.setAlarm(model.getCountDownTime(), model.getId(),
                        mAdapter.mContext.getString(R.string.text_buy_now), model.getGrouponContent(), model.getUrl());
                ToastUtil.getInstance().showToast(mAdapter.mContext.getString(R.string.text_sale_remind_set_success));
                // Changing the background and labels here keeps the row in step without a rebind,
                // and the next tap sees the other label and takes the other branch.
                mFlSaleRemind.setBackgroundResource(R.drawable.shape_circle_dark_gray);
                mTvUnsetSaleRemind.setVisibility(View.GONE);
                mTvAlreadySetSaleRemind.setVisibility(View.VISIBLE);
            } else {
                AlarmUtils.cancelAlarm(model.getId());
                ToastUtil.getInstance().showToast(mAdapter.mContext.getString(R.string.text_sale_remind_cancel_success));
                mFlSaleRemind.setBackgroundResource(R.drawable.shape_circle_green);
                mTvAlreadySetSaleRemind.setVisibility(View.GONE);
                mTvUnsetSaleRemind.setVisibility(View.VISIBLE);
            }
        } else {
            // Reached for a tap anywhere on the row outside the pre-sale area.
            MobclickAgent.onEvent(mAdapter.mContext, "MALL_AD_CATEGORY");
            ConnectUtils.handleMmlmUri(mAdapter.mContext, model.getUrl());
        }
    }

    /**
     * 设置倒计时
     */
    public void setTimer() {
        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // The returned array is read as day, hour, minute and second at indexes 0 to 3, so it must
        // hold at least four strings.
        String[] time = DateUtils.countDownTimeString(getModel().getCountDownTime());
        mTextDay.setText(time[0]);
        mTextHour.setText(time[1]);
        mTextMinute.setText(time[2]);
        mTextSecond.setText(time[3]);
    }
}
