/*
 * Holds the views of one product row, from thumbnail to count, so OrderAdapter can rebind recycled
 * rows without repeated lookups.
 */
package oct.mama.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

class OrderViewHolder {
    final OrderAdapter adapter;
    RoundedImageView thumb;
    ImageView tag;
    TextView name;
    TextView bn;
    TextView price;
    TextView amount;

    OrderViewHolder(OrderAdapter adapter) {
        this.adapter = adapter;
    }

}
