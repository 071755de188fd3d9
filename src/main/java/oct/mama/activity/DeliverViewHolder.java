/*
 * Holds the child views of one shipped-product row, so DeliverProductAdapter can rebind recycled
 * rows without repeated lookups.
 */
package oct.mama.activity;

import android.widget.ImageView;
import android.widget.TextView;

class DeliverViewHolder {
    final DeliverProductAdapter adapter;
    ImageView img;
    TextView productName;
    TextView productBn;
    TextView productNum;

    DeliverViewHolder(DeliverProductAdapter adapter) {
        this.adapter = adapter;
    }


}
