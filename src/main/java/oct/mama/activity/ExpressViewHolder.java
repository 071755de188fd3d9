/*
 * Caches the views of one tracking row, so DeliverAdapter can rebind a recycled row without
 * looking them up again.
 */
package oct.mama.activity;

import android.widget.ImageView;
import android.widget.TextView;

class ExpressViewHolder {
    final DeliverAdapter adapter;
    TextView expressId;
    TextView lastTime;
    TextView lastContext;
    ImageView moreImg;

    ExpressViewHolder(DeliverAdapter adapter) {
        this.adapter = adapter;
    }


}
