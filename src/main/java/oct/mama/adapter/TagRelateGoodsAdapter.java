/*
 * Turns each TagRelateProductsModel into a recycler row with a small picture, the name, a groupon
 * marker, the sale price and a struck-through market price. The tag name given to the constructor
 * is reported with an analytics event on every row click, before the product's detail URL is
 * opened through ConnectUtils.
 */
package oct.mama.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.TagRelateProductsModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.TextUtils;

public class TagRelateGoodsAdapter extends ArrayRecyclerAdapter<TagRelateProductsModel, TagRelateGoodsAdapter.ViewHolder> {

    Context mContext;
    String mTagName;
    private LayoutInflater mLayoutInflater;

    public TagRelateGoodsAdapter(Context context, String tagName) {
        this.mContext = context;
        this.mTagName = tagName;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.view_item_tag_relate_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,
            int position) {

        // getItem(position) is looked up again for each field rather than being held in a local
        // variable.
        viewHolder.mIvGoodsIcon.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(getItem(position).getPictureUuid(),
                PictureSize.SMALL)));

        viewHolder.mTvTitle.setText(getItem(position).getProductName());
        // Recycled holders need the marker's visibility set both ways, or an earlier item's
        // groupon marker would remain.
        if (getItem(position).isGroupon()) {
            viewHolder.mIvGrouponSALE.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvGrouponSALE.setVisibility(View.GONE);
        }

        // 现价
        if (getItem(position).getSalesPrice() > 0) {
            viewHolder.mTvSalePrice.setText(String.format("%s%s", mContext.getString(R.string.RMB), TextUtils.getDecimalAfterOneHalfUp(getItem(position).getSalesPrice())));
        } else {
            viewHolder.mTvSalePrice.setText("");
        }

        // 市场价
        if (getItem(position).getMarketPrice() > 0) {
            viewHolder.mTvMarketPrice.setText(String.format("%s%s", mContext.getString(R.string.RMB), TextUtils.getIntegerHalfUp(getItem(position).getMarketPrice())));
            // setFlags overwrites the paint's flags, hence anti-aliasing is set together with
            // strike-through.
            viewHolder.mTvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            viewHolder.mTvMarketPrice.setText("");
        }

    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView mIvGoodsIcon;
        ImageView mIvGrouponSALE;
        TextView mTvTitle;
        TextView mTvSalePrice;
        TextView mTvMarketPrice;

        public ViewHolder(View view) {
            super(view);

            mIvGoodsIcon = (SimpleDraweeView) view.findViewById(R.id.iv_related_goods_icon);
            mIvGrouponSALE = (ImageView) view.findViewById(R.id.iv_relate_goods_groupon_icon);
            mTvTitle = (TextView) view.findViewById(R.id.tv_related_goods_title);
            mTvSalePrice = (TextView) view.findViewById(R.id.tv_related_goods_price);
            mTvMarketPrice = (TextView) view.findViewById(R.id.tv_relate_goods_market_price);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The Umeng event is sent before the position check, so a click on a row that is being
            // removed is still counted but opens nothing.
            Map<String, String> map = new HashMap<>();
            map.put("tag", mTagName);
            MobclickAgent.onEvent(mContext, "FEED_TAG_RELATE_GOODS", map);

            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                ConnectUtils.handleMmlmUri(mContext, getItem(getAdapterPosition()).getProductDetailUrl());
            }
        }
    }

}
