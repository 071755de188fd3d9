/*
 * Lays out search results as one flat list of rows: a title, the parenting items, a second title,
 * then the products. Each title appears only when its section has items. addAll appends a page of
 * each kind and recomputes mProductOffset, the position of the first product. getItemCount,
 * getItemViewType and onBindViewHolder all map positions through this same layout, and the holders
 * use it to index back into mParentingList and mProductList. The activity's span lookup relies on
 * the same layout to give titles and parenting rows the full width.
 */
package oct.mama.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.SalesCategoryItemModel;
import oct.mama.model.StoreProductItemModel;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.TextUtils;
import oct.mama.widget.AlignCenterImageSpan;

class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    private ImageLoader mImageLoader;
    List<SalesCategoryItemModel> mParentingList;
    List<StoreProductItemModel> mProductList;
    private LayoutInflater mLayoutInflater;
    /**
     * Badge drawn before an item's name for the KUAJING business type; directMail serves OVERSEA.
     */
    private Drawable kuaJing;
    private Drawable directMail;
    final SearchResultActivity activity;
    /**
     * Adapter position of the first product row. It is the parenting count + 2 when parenting
     * items exist, skipping both titles, and otherwise 1, skipping only the product title.
     */
    int mProductOffset;

    public SearchResultAdapter(SearchResultActivity activity, Context context) {
        super();
        this.activity = activity;
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
        mParentingList = new ArrayList<>();
        mProductList = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(context);
        // Bounds are set to the drawable's minimum size because an ImageSpan sizes and draws the
        // drawable from its bounds. Each drawable is loaded once here and shared by every product
        // row.
        directMail = activity.getResources().getDrawable(R.drawable.direct_mail);
        if (directMail != null) {
            directMail.setBounds(0, 0, directMail.getMinimumWidth(), directMail.getMinimumHeight());
        }
        kuaJing = activity.getResources().getDrawable(R.drawable.kuajing);
        if (kuaJing != null) {
            kuaJing.setBounds(0, 0, kuaJing.getMinimumWidth(), kuaJing.getMinimumHeight());
        }
    }

    public void addAll(List<SalesCategoryItemModel> parentings, List<StoreProductItemModel> products) {
        if (parentings != null) {
            mParentingList.addAll(parentings);
        }
        if (products != null) {
            mProductList.addAll(products);
        }
        // For example, 3 parenting items give an offset of 5. When both lists are empty, the
        // previous value is kept; getItemCount is then 0, so no product row is bound with it.
        if (mParentingList.size() > 0) {
            mProductOffset = mParentingList.size() + 2;
        } else {
            if (mProductList.size() > 0) {
                mProductOffset = 1;
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Notifies the list so it shows no rows until the next addAll.
     */
    public void clear() {
        mParentingList.clear();
        mProductList.clear();
        notifyDataSetChanged();
    }

    public static final int TITLE = 0;
    public static final int PARENTING = 1;
    public static final int PRODUCT = 2;

    @Override
    public int getItemViewType(int position) {
        // With 3 parenting items and 4 products, position 0 is TITLE, 1 to 3 are PARENTING, 4 is
        // TITLE and 5 to 8 are PRODUCT. With no parenting items, position 0 is the product title
        // and every later position is PRODUCT.
        int result = TITLE;
        if (position != 0) {
            if (position < mParentingList.size() + 1) {
                result = PARENTING;
            } else {
                // Position parenting count + 1 is the product section's title only when a
                // parenting section exists; otherwise that position is already a product.
                if (position == mParentingList.size() + 1 && mParentingList.size() > 0) {
                    // title row of the product section
                } else {
                    result = PRODUCT;
                }
            }
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type outside the three constants, which getItemViewType never
        // returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case PARENTING:
                holder = new ParentingHolder(this, mLayoutInflater.inflate(R.layout.item_search_result_parenting, parent, false));
                break;
            case PRODUCT:
                holder = new ProductHolder(this, mLayoutInflater.inflate(R.layout.item_product, parent, false));
                break;
            case TITLE:
                holder = new TitleHolder(this, mLayoutInflater.inflate(R.layout.item_search_result_title, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            // Position 0 carries the parenting title only if parenting items exist. Every other
            // title row, including position 0 when there are none, shows the product title.
            if (mParentingList.size() > 0 && position == 0) {
                titleHolder.mTxtItemTitle.setText(activity.getString(R.string.text_search_result_parenting_title));
            } else {
                titleHolder.mTxtItemTitle.setText(activity.getString(R.string.text_search_result_product_title));
            }
        } else if (holder instanceof ParentingHolder) {
            ParentingHolder parentingHolder = (ParentingHolder) holder;
            // Same mapping as ParentingHolder.onClick: the title at position 0 shifts parenting
            // indexes by one.
            SalesCategoryItemModel salesCategoryItemModel = mParentingList.get(position - 1);
            mImageLoader.displayImage(PictureUtils.getPictureAccessUrl(salesCategoryItemModel.getPictureUuid(), PictureSize.SMALL), parentingHolder.mImageIcon);
            parentingHolder.mTxtTitle.setText(salesCategoryItemModel.getSubTitle());
            parentingHolder.mTxtBrowsedNum.setText(String.valueOf(salesCategoryItemModel.getViewQuantity()));
            // Each branch sets the tag, count and type views explicitly, because recycled holders
            // still show the previous item's values.
            switch (salesCategoryItemModel.getStatus()) {
                case EVALUATE:
                    parentingHolder.mTxtRecommendTag.setText(R.string.text_topics_tag);
                    parentingHolder.mTxtRecommendTag.setVisibility(View.VISIBLE);
                    parentingHolder.mTxtRecommendNum.setText(String.valueOf(salesCategoryItemModel.getEvaluateCount()));
                    parentingHolder.mImageType.setVisibility(View.VISIBLE);
                    parentingHolder.mImageType.setImageResource(R.drawable.topics);
                    break;
                default:
                    parentingHolder.mTxtRecommendTag.setText(R.string.text_store_tag);
                    // A non-topic row shows the store tag and product count only when that count
                    // is positive. The group-buy icon also needs a positive groupon count.
                    if (salesCategoryItemModel.getProductCount() > 0) {
                        parentingHolder.mTxtRecommendTag.setVisibility(View.VISIBLE);
                        parentingHolder.mTxtRecommendNum.setText(String.valueOf(salesCategoryItemModel.getProductCount()));
                        if (salesCategoryItemModel.getGrouponCount() > 0) {
                            parentingHolder.mImageType.setVisibility(View.VISIBLE);
                            parentingHolder.mImageType.setImageResource(R.drawable.purchase_together);
                        } else {
                            parentingHolder.mImageType.setVisibility(View.GONE);
                        }
                    } else {
                        parentingHolder.mTxtRecommendTag.setVisibility(View.GONE);
                        parentingHolder.mTxtRecommendNum.setText("");
                        parentingHolder.mImageType.setVisibility(View.GONE);
                    }
                    break;
            }
        } else if (holder instanceof ProductHolder) {
            ProductHolder productHolder = (ProductHolder) holder;
            StoreProductItemModel item = mProductList.get(position - mProductOffset);
            mImageLoader.displayImage(PictureUtils.getPictureAccessUrl(item.getPictureUuid(), PictureSize.SMALL), productHolder.mImgIcon);
            SpannableString productName = null;
            // A null business type falls back to the plain name.
            if (item.getBusinessType() == null) {
                productName = new SpannableString(item.getProductName());
            } else {
                switch (item.getBusinessType()){
                    case DEFAULT:
                        productName = new SpannableString(item.getProductName());
                        break;
                    case OVERSEA:
                        // Three leading spaces: the badge span covers the first (0 to 1), and the
                        // other two leave a gap before the name.
                        productName = new SpannableString("   " + item.getProductName());
                        productName.setSpan(new AlignCenterImageSpan(directMail), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        break;
                    case KUAJING:
                        productName = new SpannableString("   " + item.getProductName());
                        productName.setSpan(new AlignCenterImageSpan(kuaJing), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        break;
                }
            }
            productHolder.mTxtName.setText(productName);
            // The price reads as the currency symbol string followed by TextUtils' formatting of
            // the sales price.
            productHolder.mTxtPrice.setText(String.format("%s%s", mContext.getString(R.string.text_symbol_rmb), TextUtils.getFormatPrice(item.getSalesPrice())));
            // The ordered-count line is hidden when the count is 0. Otherwise it is filled by
            // MessageFormat from the text_product_order_count pattern.
            if (item.getPeopleOrderedCount() != 0) {
                productHolder.mTxtCount.setVisibility(View.VISIBLE);
                productHolder.mTxtCount.setText(MessageFormat.format(activity.getString(R.string.text_product_order_count), String.valueOf(item.getPeopleOrderedCount())));
            } else {
                productHolder.mTxtCount.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each non-empty section adds its items plus one title row. For example, 3 parenting items
        // and 4 products give 4 + 5 = 9 rows, and two empty lists give 0.
        int result = 0;
        if (mParentingList.size() > 0) {
            result += mParentingList.size() + 1;
        }
        if (mProductList.size() > 0) {
            result += mProductList.size() + 1;
        }
        return result;
    }
}
