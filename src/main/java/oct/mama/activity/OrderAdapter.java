/*
 * Lists the order's products, one row per OrderRemainProductModel, showing name, serial, a
 * two-decimal price, a count and a small thumbnail. Like the delivery adapters, it inflates rows
 * through OrderDetail's inflater and caches child views in an OrderViewHolder on the row tag. It
 * loads thumbnails with OrderDetail's shared image loader.
 */
package oct.mama.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.OrderRemainProductModel;
import oct.mama.utils.PictureUtils;

class OrderAdapter extends ArrayAdapter<OrderRemainProductModel> {
    final OrderDetail orderDetail;
    private int layout;

    public OrderAdapter(OrderDetail detail, Context context, int resource) {
        super(context, resource);
        this.orderDetail = detail;
        layout = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder orderHolder;

        // A holder is created only for a freshly inflated row; recycled rows get theirs back from
        // the tag.
        if (convertView == null) {
            convertView = orderDetail.inflater.inflate(layout, null);

            orderHolder = new OrderViewHolder(this);
            orderHolder.thumb = (RoundedImageView) convertView.findViewById(R.id.item_product_thumb);
            orderHolder.tag = (ImageView) convertView.findViewById(R.id.iv_product_tag);
            orderHolder.name = (TextView) convertView.findViewById(R.id.tv_order_name);
            orderHolder.amount = (TextView) convertView.findViewById(R.id.tv_product_quantity);
            orderHolder.price = (TextView) convertView.findViewById(R.id.tv_order_price);
            orderHolder.bn = (TextView) convertView.findViewById(R.id.tv_order_bn);
            convertView.setTag(orderHolder);
        } else {
            orderHolder = (OrderViewHolder) convertView.getTag();
        }
        OrderRemainProductModel data = getItem(position);
        String pictureUrl;
        // The picture source falls through three choices: the thumbnail path if non-empty, then
        // getGrouponPictureUuid if non-empty, and otherwise the product picture UUID, used even
        // when it is empty.
        if (!TextUtils.isEmpty(data.getThumbImage())) {
            pictureUrl = data.getThumbImage();
        } else if (!TextUtils.isEmpty(data.getGrouponPictureUuid())) {
            pictureUrl = data.getGrouponPictureUuid();
        } else {
            pictureUrl = data.getProductPictureUuid();
        }
        orderHolder.name.setText(data.getProductName());
        orderHolder.bn.setText(data.getBn());
        // The price goes through BigDecimal rounded half up to two places, so 8 shows as "8.00"
        // and 19.9 as "19.90".
        orderHolder.price.setText(new BigDecimal(data.getProductPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        // The count is shown with an "x " prefix, for example "x 2".
        orderHolder.amount.setText("x " + data.getProductCount());

        // The chosen source is turned into a SMALL-size access URL and loaded into the rounded
        // thumbnail.
        orderDetail.imageLoader.displayImage(PictureUtils.getPictureAccessUrl(pictureUrl, PictureSize.SMALL), orderHolder.thumb);
        return convertView;
    }
}
