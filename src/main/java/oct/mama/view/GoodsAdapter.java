/*
 * Binds mall product models to the cells of a two-column grid. Each bind does four things: it sets
 * the cell's side margins by column, puts a badge before the name according to business type,
 * rounds the price to two places, and shows or hides the sold count. Both badge drawables are
 * loaded once in the constructor, and every bind reuses them. The owning layout is kept so that
 * holders can reach its context.
 */
package oct.mama.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.adapter.ArrayRecyclerAdapter;
import oct.mama.dataType.PictureSize;
import oct.mama.model.MallProductModel;
import oct.mama.utils.PictureUtils;
import oct.mama.widget.AlignCenterImageSpan;

class GoodsAdapter extends ArrayRecyclerAdapter<MallProductModel, GoodsViewHolder> {

    /**
     * This is the owning grid layout. Binding reads its resources and strings, and GoodsViewHolder
     * uses its context to start the detail page.
     */
    final ShoppingMallTopAndNewLayout layout;
    private LayoutInflater mLayoutInflater;
    private LinearLayout.LayoutParams leftParams;
    private LinearLayout.LayoutParams rightParams;
    private Drawable kuaJing;
    private Drawable directMail;

    public GoodsAdapter(ShoppingMallTopAndNewLayout layout, Context context) {
        super(false);
        this.layout = layout;
        // The margins make an even gutter. Outer edges get the full space and the shared inner
        // edge gets half from each cell. With a space of 30px, a left cell has margins 30/15/15/15
        // and a right cell 15/15/30/15, which leaves 30px between the columns.
        int space = (int) layout.getResources().getDimension(R.dimen.product_list_margin_15dp);
        leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        leftParams.setMargins(space, space / 2, space / 2, space / 2);
        rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rightParams.setMargins(space / 2, space / 2, space, space / 2);
        mLayoutInflater = LayoutInflater.from(context);
        directMail = layout.getResources().getDrawable(R.drawable.icon_directmail);
        // The image span draws the drawable at its bounds, so the bounds are fixed here to the
        // drawable's minimum size.
        directMail.setBounds(0, 0, directMail.getMinimumWidth(), directMail.getMinimumHeight());
        kuaJing = layout.getResources().getDrawable(R.drawable.icon_kuajing);
        kuaJing.setBounds(0, 0, kuaJing.getMinimumWidth(), kuaJing.getMinimumHeight());
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(this, mLayoutInflater.inflate(R.layout.griditem_product, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        MallProductModel model = getItem(position);
        // Even positions are the left column and odd positions the right one, matching the
        // two-span grid set up by the owning layout.
        if (position % 2 == 0) {
            holder.parent.setLayoutParams(leftParams);
        } else {
            holder.parent.setLayoutParams(rightParams);
        }

        holder.mImgGoods.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(model.getUuid(), PictureSize.SMALL)));
        SpannableString spannableString = null;
        if (model.getBusinessType() == null) {
            spannableString = new SpannableString(model.getName());
        } else {
            switch (model.getBusinessType()) {
                case DEFAULT:
                    spannableString = new SpannableString(model.getName());
                    break;
                case KUAJING:
                    // The three leading spaces make room for the badge. The span covers only index
                    // 0 and replaces that first space with the icon, and the other two spaces
                    // separate the icon from the name.
                    spannableString = new SpannableString("   " + model.getName());
                    spannableString.setSpan(new AlignCenterImageSpan(kuaJing), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                case OVERSEA:
                    spannableString = new SpannableString("   " + model.getName());
                    spannableString.setSpan(new AlignCenterImageSpan(directMail), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
            }
        }
        holder.mTxtName.setText(spannableString);
        // The price is rounded half-up to two places, so 7.5 shows as "7.50".
        holder.mTxtPrice.setText(new BigDecimal(model.getSales_price()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        // A zero count hides the sold text with GONE so it takes no space. Otherwise the count
        // fills the first placeholder of the mall_sold string.
        if (getItem(position).getPeopleOrderedCount() != 0) {
            holder.mTxtCount.setVisibility(View.VISIBLE);
            holder.mTxtCount.setText(MessageFormat.format(layout.getContext().getString(R.string.mall_sold), String.valueOf(model.getPeopleOrderedCount())));
        } else {
            holder.mTxtCount.setVisibility(View.GONE);
        }
    }
}
