/*
 * Turns each StoreProductItemModel into a recycler row showing a small picture, the product name,
 * a groupon marker, the sale price and a struck-through market price. The constructor loads and
 * sizes the two label drawables once, and every bound row reuses them. onBindViewHolder picks a
 * label for the name from the business type. The ViewHolder's click handler opens the item's
 * detail URL through ConnectUtils. runEnterAnimation plays a staggered slide-and-fade on new rows
 * until the first such animation ends, using lastAnimatedPosition and isFirstPageLoadFinish, which
 * come from ArrayRecyclerAdapter.
 */
package oct.mama.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.StoreProductItemModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.TextUtils;
import oct.mama.widget.AlignCenterImageSpan;

public class TagRecommendGoodsAdapter extends ArrayRecyclerAdapter<StoreProductItemModel, TagRecommendGoodsAdapter.ViewHolder> {

    Context mContext;
    private LayoutInflater mLayoutInflater;
    private Drawable directMail;
    private Drawable kuaJing;

    public TagRecommendGoodsAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        // A freshly loaded drawable has empty bounds, so each label is sized to its minimum width
        // and height here, once, before any row puts it in a span.
        directMail = ContextCompat.getDrawable(mContext, R.drawable.label_shopping_from_oversea);
        if (directMail != null) {
            directMail.setBounds(0, 0, directMail.getMinimumWidth(), directMail.getMinimumHeight());
        }
        kuaJing = ContextCompat.getDrawable(mContext, R.drawable.label_shopping_from_kuajing);
        if (kuaJing != null) {
            kuaJing.setBounds(0, 0, kuaJing.getMinimumWidth(), kuaJing.getMinimumHeight());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
            int viewType) {
        // Inflating against the parent with attach set to false keeps the parent's layout params
        // but leaves attaching the row to RecyclerView.
        return new ViewHolder(
                mLayoutInflater.inflate(R.layout.view_item_tag_recommend_goods,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,
            int position) {
        super.onBindViewHolder(viewHolder, position);
        StoreProductItemModel storeProductItemModel = getItem(position);
        // 图片
        viewHolder.mIvIcon.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(
                storeProductItemModel.getPictureUuid(), PictureSize.SMALL)));

        SpannableString spannableString = null;
        // A null business type is handled before the switch because switching on a null enum
        // throws NullPointerException.
        if (storeProductItemModel.getBusinessType() == null) {
            spannableString = new SpannableString(storeProductItemModel.getProductName());
        } else {
            // the leading spaces leave room for the label icon placed over the first character
            switch (storeProductItemModel.getBusinessType()) {
                case DEFAULT:
                    spannableString = new SpannableString(storeProductItemModel.getProductName());
                    break;
                case KUAJING:
                    // For a name "Milk" the text becomes "   Milk"; the icon span covers only
                    // index 0, and the two remaining spaces keep a gap between the icon and the
                    // name.
                    spannableString = new SpannableString("   " + storeProductItemModel.getProductName());
                    spannableString.setSpan(new AlignCenterImageSpan(kuaJing), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
                case OVERSEA:
                    spannableString = new SpannableString("   " + storeProductItemModel.getProductName());
                    spannableString.setSpan(new AlignCenterImageSpan(directMail), 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    break;
            }
        }

        // 商品名
        viewHolder.mTvTitle.setText(spannableString);

        // Holders are recycled, so visibility is set in both branches; otherwise a marker shown
        // for an earlier item would stay on this row.
        if (storeProductItemModel.isGroupon()) {
            viewHolder.mIvGrouponSale.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvGrouponSale.setVisibility(View.GONE);
        }

        // 现价
        if (storeProductItemModel.getSalesPrice() > 0) {
            viewHolder.mTvSalePrice.setText(String.format("%s%s", mContext.getString(R.string.RMB), TextUtils.getDecimalAfterOneHalfUp(storeProductItemModel.getSalesPrice())));
        } else {
            viewHolder.mTvSalePrice.setText("");
        }


        // 市场价
        if (storeProductItemModel.getMarketPrice() > 0) {
            viewHolder.mTvMarketPrice.setText(String.format("%s%s", mContext.getString(R.string.RMB), TextUtils.getIntegerHalfUp(storeProductItemModel.getMarketPrice())));
            // setFlags replaces all paint flags, so anti-aliasing is passed again together with
            // strike-through. In the else branch the flag stays set, but the text is empty, so no
            // line is drawn.
            viewHolder.mTvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            viewHolder.mTvMarketPrice.setText("");
        }

    }


    @Override
    protected void runEnterAnimation(View view, int lastAnimatedPosition) {
        // Rows are animated only until the first animation ends. Within that window, a row
        // animates only when its position is beyond the highest one animated so far, so scrolling
        // back up does not replay it.
        if (!isFirstPageLoadFinish) {
            if (lastAnimatedPosition > this.lastAnimatedPosition) {
                this.lastAnimatedPosition = lastAnimatedPosition;

                // slide each newly shown item up and fade it in, staggered by position
                view.setTranslationY(150);
                view.setAlpha(0);
                // The delay grows 40 ms per position, so position 5 starts after 200 ms and
                // position 0 at once. Each animation lasts 100 ms and slows down as it ends.
                view.animate()
                        .translationY(0.0f)
                        .alpha(1)
                        .setStartDelay(lastAnimatedPosition * 40)
                        .setInterpolator(new DecelerateInterpolator(2.f))
                        .setDuration(100)
                        .setListener(
                                new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The first animation to finish flips the flag, so rows
                                        // bound after that point appear without animation.
                                        isFirstPageLoadFinish = true;
                                    }
                                }
                        )
                        .start();
            }
        }
    }

    /**
     * The holder is an inner, non-static class so that its click handler can reach the adapter's
     * mContext and getItem.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView mIvIcon;
        TextView mTvTitle;
        TextView mTvSalePrice;
        TextView mTvMarketPrice;
        ImageView mIvGrouponSale;

        public ViewHolder(View view) {
            super(view);
            mIvIcon = (SimpleDraweeView) view.findViewById(R.id.iv_tag_icon);
            mTvTitle = (TextView) view.findViewById(R.id.tv_feed_content);
            mTvSalePrice = (TextView) view.findViewById(R.id.tv_sale_price);
            mTvMarketPrice = (TextView) view.findViewById(R.id.tv_market_price);
            mIvGrouponSale = (ImageView) view.findViewById(R.id.iv_groupon_sale);

            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // getAdapterPosition is NO_POSITION while the holder is being removed or the data is
            // changing, and getItem must not be called with it.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                ConnectUtils.handleMmlmUri(mContext, getItem(getAdapterPosition()).getProductDetailUrl());
            }
        }
    }

}
