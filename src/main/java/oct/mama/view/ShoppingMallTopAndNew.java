/*
 * Shows two tabbed lists of products, best sellers and newest, in one two-column grid. Each list
 * lives in its own GoodsAdapter. A tab click swaps which adapter the grid shows and records the
 * tab in mCurrentPage. onItemClick reads mCurrentPage to pick the adapter the tapped product comes
 * from, and opens its detail page in CommonWebView. update() refills both adapters at once,
 * whichever tab is showing.
 */
package oct.mama.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.model.MallProductModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.widget.AlignCenterImageSpan;
import oct.mama.widget.WrapContentGridView;

public class ShoppingMallTopAndNew extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener
{
    private TextView mTextTopSales, mTextNewGoods;
    private WrapContentGridView mGridView;
    private RelativeLayout mRelativeEmptyView;
    private LayoutInflater mLayoutInflater;
    /**
     * Both adapters keep their data while the other is showing, so switching tabs needs no reload.
     */
    private GoodsAdapter topAdapter, newAdapter;
    /**
     * Which adapter the grid shows. onItemClick needs it because a grid position only means
     * something within that adapter.
     */
    private int mCurrentPage = 0;
    private static final int Page_Of_Top_Sales = 0;
    private static final int Page_Of_New_Goods = 1;

    public ShoppingMallTopAndNew(Context context)
    {
        this(context, null);
    }

    public ShoppingMallTopAndNew(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mLayoutInflater = LayoutInflater.from(getContext());
        inflate(getContext(), R.layout.fragment_shopping_mall_top_and_new, this);
        setOrientation(LinearLayout.VERTICAL);

        mTextTopSales = (TextView) findViewById(R.id.text_top_sales);
        mTextNewGoods = (TextView) findViewById(R.id.text_new_goods);
        mGridView = (WrapContentGridView) findViewById(R.id.gird_top_and_new);
        mRelativeEmptyView = (RelativeLayout) findViewById(R.id.empty_view);

        // Two columns, matching GoodsAdapter's even-left and odd-right margin choice.
        mGridView.setNumColumns(2);
        // The empty view appears whenever the adapter currently showing has no items, for example
        // when update() got a null list for that tab.
        mGridView.setEmptyView(mRelativeEmptyView);
        // The disabled tab marks the one showing and no longer fires clicks; best sellers starts
        // selected to match topAdapter.
        mTextTopSales.setEnabled(false);
        mTextNewGoods.setEnabled(true);
        mGridView.setOnItemClickListener(ShoppingMallTopAndNew.this);
        mTextTopSales.setOnClickListener(ShoppingMallTopAndNew.this);
        mTextNewGoods.setOnClickListener(ShoppingMallTopAndNew.this);
        topAdapter = new GoodsAdapter(getContext());
        newAdapter = new GoodsAdapter(getContext());
        mGridView.setAdapter(topAdapter);
    }

    /**
     * Clears and refills both lists on every call. A null list leaves that tab empty rather than
     * keeping old items.
     */
    public void update(List<MallProductModel> bestSellerList, List<MallProductModel> latestProductList)
    {
        topAdapter.clear();
        newAdapter.clear();
        if(bestSellerList != null) {
            topAdapter.addAll(bestSellerList);
        }
        if (latestProductList != null){
            newAdapter.addAll(latestProductList);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Each case sets the page, the grid adapter and both tab states together, so they always
        // agree.
        switch (v.getId()){

            case R.id.text_top_sales:
                mCurrentPage = Page_Of_Top_Sales;
                mGridView.setAdapter(topAdapter);
                mTextTopSales.setEnabled(false);
                mTextNewGoods.setEnabled(true);
                break;
            case R.id.text_new_goods:
                mCurrentPage = Page_Of_New_Goods;
                mGridView.setAdapter(newAdapter);
                mTextNewGoods.setEnabled(false);
                mTextTopSales.setEnabled(true);
                break;
        }
    }

    /**
     * Opens the detail page for the tapped product in CommonWebView, passing the full URL under
     * the "url" extra.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent goToGoodDetails = new Intent(getContext(), CommonWebView.class);

        if (mCurrentPage == Page_Of_Top_Sales) {
            // The product's bn replaces the {0} placeholder in the relative path, and ConnectUtils
            // turns that path into a full URL.
            goToGoodDetails.putExtra("url",
                    MessageFormat.format(
                            ConnectUtils.getUrlByRelativePath(getContext(), "/index.php?m=Product&c=Index&a=detail&bn={0}"),
                            topAdapter.getItem(position).getBn()));

        } else if (mCurrentPage == Page_Of_New_Goods) {
            goToGoodDetails.putExtra("url",
                    MessageFormat.format(
                            ConnectUtils.getUrlByRelativePath(getContext(), "/index.php?m=Product&c=Index&a=detail&bn={0}"),
                            newAdapter.getItem(position).getBn()));

        } else {
            ToastUtil.getInstance().showToast("error");
        }
        getContext().startActivity(goToGoodDetails);
    }

    /**
     * Builds the product cards. It prepares margin params for each column and the two badge
     * drawables once, and reuses them for every item.
     */
    private class GoodsAdapter extends ArrayAdapter<MallProductModel>
    {
        private ImageLoader loader = ImageLoader.getInstance();
        private LinearLayout.LayoutParams leftParams;
        private LinearLayout.LayoutParams rightParams;
        private Drawable directMail;
        private Drawable kuaJing;

        public GoodsAdapter(Context context)
        {
            super(context, R.layout.mall_goods_detail_grid_item);

            // Outer edges get a full oneDP and inner edges half, so the middle gap is about one
            // oneDP. With oneDP at 3px, integer division gives 1px per inner side, a 2px gap
            // against 3px outer edges.
            int oneDp = (int) getResources().getDimension(R.dimen.oneDP);
            leftParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            leftParams.setMargins(oneDp, oneDp / 2, oneDp / 2, oneDp / 2);

            rightParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            rightParams.setMargins(oneDp / 2, oneDp / 2, oneDp, oneDp / 2);

            // Bounds are set to the drawable's minimum size because an image span draws the
            // drawable within its bounds.
            directMail = getResources().getDrawable(R.drawable.direct_mail_text);
            directMail.setBounds(0, 0, directMail.getMinimumWidth(), directMail.getMinimumHeight());

            kuaJing = getResources().getDrawable(R.drawable.kua_jing_gou_text);
            kuaJing.setBounds(0, 0, kuaJing.getMinimumWidth(), kuaJing.getMinimumHeight());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            MyViewHolder holder;
            if (convertView == null)
            {
                convertView = mLayoutInflater.inflate(R.layout.fragment_mall_goods_detail_grid_item, parent, false);
                holder = new MyViewHolder();
                holder.parent = convertView.findViewById(R.id.goods_item_parent);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.tag = (ImageView) convertView.findViewById(R.id.tag);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else
            {
                holder = (MyViewHolder) convertView.getTag();
            }

            MallProductModel item = getItem(position);

            // In a two-column grid even positions fall in the left column and odd ones in the
            // right, so each card gets the matching margins.
            if (position % 2 == 0) {
                holder.parent.setLayoutParams(leftParams);
            } else {
                holder.parent.setLayoutParams(rightParams);
            }
            loader.displayImage(PictureUtils.getPictureAccessUrl(item.getUuid(), PictureSize.MEDIUM, PictureType.PRODUCT), holder.img);

            // Each handled branch sets the tag's visibility and the text, so a recycled view never
            // keeps a badge from an earlier product.
            SpannableString spannableStr = null;
            if (item.getBusinessType() == null) {
                holder.tag.setVisibility(View.GONE);
                spannableStr = new SpannableString(item.getName());
            } else {
                switch (item.getBusinessType())
                {
                    case DEFAULT:
                        holder.tag.setVisibility(View.GONE);
                        spannableStr = new SpannableString(item.getName());
                        break;
                    case OVERSEA:
                        holder.tag.setVisibility(View.VISIBLE);
                        holder.tag.setImageResource(R.drawable.direct_mail_icon);
                        // The name is padded with three spaces, and the span swaps the first one
                        // for the badge image, leaving two spaces before the name.
                        spannableStr = new SpannableString("   " + item.getName());
                        spannableStr.setSpan(new AlignCenterImageSpan(directMail), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        break;
                    case KUAJING:
                        holder.tag.setVisibility(View.VISIBLE);
                        holder.tag.setImageResource(R.drawable.kua_jing_gou_icon);
                        spannableStr = new SpannableString("   " + item.getName());
                        spannableStr.setSpan(new AlignCenterImageSpan(kuaJing), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        break;
                }
            }
            holder.name.setText(spannableStr);
            // Rounds the price half up to two decimals: 9.5 shows as "9.50".
            holder.price.setText(new BigDecimal(item.getSales_price()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            // The count appears only when nonzero. It goes in as a String, so MessageFormat
            // inserts it as is, without number formatting.
            if (getItem(position).getPeopleOrderedCount() != 0) {
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(MessageFormat.format(
                        getContext().getString(R.string.already_sale_one), String.valueOf(item.getPeopleOrderedCount())));
            } else {
                holder.count.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * Cached child views, kept in each item view's tag.
         */
        class MyViewHolder
        {
            View parent;
            ImageView img, tag;
            TextView name, price, count;
        }
    }
}
