/*
 * Holds the views of one flash-sale product row and handles clicks on it. From the current adapter
 * position, a click works out whether the row is in the evaluate or the relate section. It logs an
 * analytics event for the first five rows of that section, then opens the product's link through
 * ConnectUtils. FlashSaleAdapter fills the views in onBindViewHolder.
 */
package oct.mama.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import oct.mama.R;
import oct.mama.utils.ConnectUtils;

class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    SimpleDraweeView mSvGoods;
    View mVSaleEnd, mVGroupon;
    TextView mTvCornerSign, mTvGoodsTitle, mTvSalePrice, mTvMarketPrice, mTvBuyButton;
    View mVDiscountLogo;
    View mVDivider;

    /**
     * Back reference used on click to read the lists, the context and the position helpers.
     */
    final FlashSaleAdapter adapter;

    public ItemHolder(FlashSaleAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        mSvGoods = (SimpleDraweeView) itemView.findViewById(R.id.sv_goods);
        mVSaleEnd = itemView.findViewById(R.id.v_sale_end);
        mVGroupon = itemView.findViewById(R.id.v_groupon);
        mTvCornerSign = (TextView) itemView.findViewById(R.id.tv_corner_sign);
        mTvGoodsTitle = (TextView) itemView.findViewById(R.id.tv_goods_title);
        mTvSalePrice = (TextView) itemView.findViewById(R.id.tv_sale_price);
        mVDiscountLogo = itemView.findViewById(R.id.v_sale_discount);
        mTvMarketPrice = (TextView) itemView.findViewById(R.id.tv_market_price);
        mTvBuyButton = (TextView) itemView.findViewById(R.id.tv_buy_button);
        mVDivider = itemView.findViewById(R.id.v_divider);
        // The whole row is clickable, and the holder itself is the listener.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Uses getAdapterPosition, so the section is decided from the current layout. Positions
        // from 1 up to the evaluate list size are evaluate items, because the title sits at 0.
        if (getAdapterPosition() < adapter.mEvaluateGoodsList.size() + 1) {
            // Only list indexes 0 to 4 send an event; later rows send none.
            switch (adapter.getEvaluateListPosition(getAdapterPosition())) {
                case 0:
                    MobclickAgent.onEvent(adapter.mContext, "FLASH_SALE_EVALUATE_GOODS_1");
                    break;
                case 1:
                    MobclickAgent.onEvent(adapter.mContext, "FLASH_SALE_EVALUATE_GOODS_2");
                    break;
                case 2:
                    MobclickAgent.onEvent(adapter.mContext, "FLASH_SALE_EVALUATE_GOODS_3");
                    break;
                case 3:
                    MobclickAgent.onEvent(adapter.mContext, "FLASH_SALE_EVALUATE_GOODS_4");
                    break;
                case 4:
                    MobclickAgent.onEvent(adapter.mContext, "FLASH_SALE_EVALUATE_GOODS_5");
                    break;
                default:
                    break;
            }
            // Ended evaluate products open their end link instead of the normal link; relate
            // products below always open the normal link.
            if (adapter.getItemModel(getAdapterPosition()).isEnd()) {
                ConnectUtils.handleMmlmUri(adapter.mContext,
                        adapter.getItemModel(getAdapterPosition()).getEndLink());
            } else {
                ConnectUtils.handleMmlmUri(adapter.mContext,
                        adapter.getItemModel(getAdapterPosition()).getLink());
            }
        } else {
            switch (adapter.getRelateListPosition(getAdapterPosition())) {
                case 0:
                    MobclickAgent.onEvent(adapter.mContext, "FLASH_SALE_RELATE_GOODS_1");
                    break;
                case 1:
                    MobclickAgent.onEvent(adapter.mContext, "FLASH_SALE_RELATE_GOODS_2");
                    break;
                case 2:
                    MobclickAgent.onEvent(adapter.mContext, "FLASH_SALE_RELATE_GOODS_3");
                    break;
                case 3:
                    MobclickAgent.onEvent(adapter.mContext, "FLASH_SALE_RELATE_GOODS_4");
                    break;
                case 4:
                    MobclickAgent.onEvent(adapter.mContext, "FLASH_SALE_RELATE_GOODS_5");
                    break;
                default:
                    break;
            }
            ConnectUtils.handleMmlmUri(adapter.mContext,
                    adapter.getItemModel(getAdapterPosition()).getLink());
        }
    }
}
