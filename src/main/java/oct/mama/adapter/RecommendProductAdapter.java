/*
 * Fills product cards with a small picture, a title, a price and a struck-through market price,
 * both prices formatted with ui_price. Tapping a card opens the product's own url. If that url is
 * empty, it opens the groupon page link stored by addAll(models, url), a single link that serves
 * as the fallback for every item in the list.
 */
package oct.mama.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.ShoppingMallGrouponModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;

/**
 * 育儿团购下横向的推荐商品：图片、名称、团购价与市场价；点击打开商品链接，没有时打开团购页
 */
public class RecommendProductAdapter extends ArrayRecyclerAdapter<ShoppingMallGrouponModel, RecommendProductAdapter.ProductHolder> {

    private LayoutInflater mInflater;
    /**
     * Package-visible for the holder; null until the two-argument addAll is called.
     */
    String mGrouponUrl;

    public RecommendProductAdapter(Context context) {
        super(false);
        mInflater = LayoutInflater.from(context);
    }

    /** url 为所属团购页的链接 */
    public void addAll(List<ShoppingMallGrouponModel> models, String url) {
        // Stored before the items are added, so the fallback is in place when the rows appear. A
        // later call replaces it for the rows already shown as well.
        mGrouponUrl = url;
        // Delegates to the base adapter's single-argument addAll.
        addAll(models);
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductHolder(this, mInflater.inflate(R.layout.ui_item_recommend_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        ShoppingMallGrouponModel model = getItem(position);
        Context context = holder.itemView.getContext();
        holder.image.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(model.getPictureUuid(), PictureSize.SMALL)));
        holder.title.setText(model.getTitle());
        holder.price.setText(context.getString(R.string.ui_price, model.getPrice()));
        holder.marketPrice.setText(context.getString(R.string.ui_price, model.getMarketPrice()));
    }

    static class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final RecommendProductAdapter adapter;
        SimpleDraweeView image;
        TextView title;
        TextView price;
        TextView marketPrice;

        ProductHolder(RecommendProductAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            image = (SimpleDraweeView) itemView.findViewById(R.id.ui_image);
            title = (TextView) itemView.findViewById(R.id.ui_title);
            price = (TextView) itemView.findViewById(R.id.ui_price);
            marketPrice = (TextView) itemView.findViewById(R.id.ui_market_price);
            // setFlags replaces all of the paint's flags with strike-through plus anti-alias. It
            // is set once per holder because the paint belongs to the view, not to the item.
            marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            String url = adapter.getItem(getAdapterPosition()).getUrl();
            // A null or empty product url falls back to the stored groupon link. For example, an
            // item with url "" opens mGrouponUrl.
            ConnectUtils.handleMmlmUri(v.getContext(), TextUtils.isEmpty(url) ? adapter.mGrouponUrl : url);
        }
    }
}
