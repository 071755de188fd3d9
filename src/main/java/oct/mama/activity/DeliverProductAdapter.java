/*
 * Lists the products packed in an order's shipments, one row per PackageDetailModel, with name,
 * serial, quantity and a small thumbnail. Rows reuse a DeliverViewHolder kept in the view tag. The
 * strings, colours, inflater and image loader all come from the owning OrderDetail.
 */
package oct.mama.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.PackageDetailModel;
import oct.mama.utils.PictureUtils;

class DeliverProductAdapter extends ArrayAdapter<PackageDetailModel> {
    final OrderDetail orderDetail;
    private int layout;

    public DeliverProductAdapter(OrderDetail detail, Context context, int resource) {
        super(context, resource);
        this.orderDetail = detail;
        layout = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeliverViewHolder deliverHolder;
        // On a row's first use it is inflated and its child views are cached in a holder on its
        // tag, so later recycled rows only rebind data.
        if (convertView == null) {
            convertView = orderDetail.inflater.inflate(layout, null);

            deliverHolder = new DeliverViewHolder(this);
            deliverHolder.img = (ImageView) convertView.findViewById(R.id.iv_deliver_check);
            deliverHolder.productName = (TextView) convertView.findViewById(R.id.tv_deliver_product_name);
            deliverHolder.productBn = (TextView) convertView.findViewById(R.id.tv_deliver_product_bn);
            deliverHolder.productNum = (TextView) convertView.findViewById(R.id.tv_deliver_product_num);
            convertView.setTag(deliverHolder);
        } else {
            deliverHolder = (DeliverViewHolder) convertView.getTag();
        }
        PackageDetailModel data = getItem(position);
        String pictureUrl;
        // A non-empty thumbnail path is preferred, otherwise the picture UUID is used. Either one
        // is turned into a SMALL-size access URL by PictureUtils before loading.
        if (!TextUtils.isEmpty(data.getThumbImage())) {
            pictureUrl = data.getThumbImage();
        } else {
            pictureUrl = data.getPictureUuid();
        }

        // The quantity text is the multiply string followed by the count; quantity 3 gives the
        // multiply sign then "3".
        SpannableStringBuilder numBuilder = new SpannableStringBuilder();
        numBuilder.append(orderDetail.getString(R.string.multiply));
        // start marks where the digits begin, so the green colour span covers only the count and
        // not the prefix.
        int start = numBuilder.length();
        numBuilder.append(String.valueOf(data.getQuantity())).setSpan(new ForegroundColorSpan(orderDetail.getResources().getColor(R.color.font_green_02)), start,
                numBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        deliverHolder.productName.setText(data.getProductName());
        // The serial string resource is prefixed directly to the product's bn, with no separator
        // added here.
        deliverHolder.productBn.setText(orderDetail.getString(R.string.serial) + data.getBn());
        deliverHolder.productNum.setText(numBuilder);

        // The shared ImageLoader fills the holder's image view from the SMALL URL built above.
        // Recycled rows are handed a new URL on every bind.
        orderDetail.imageLoader.displayImage(PictureUtils.getPictureAccessUrl(pictureUrl, PictureSize.SMALL), deliverHolder.img);
        return convertView;
    }
}
