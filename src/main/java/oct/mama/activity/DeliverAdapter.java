/*
 * Lists a shipment's tracking entries, one row per ExpressInfoModel, showing an express id, the
 * last update time and the latest tracking text. Rows are inflated through the owning
 * OrderDetail's inflater and reuse an ExpressViewHolder stored as the row's tag.
 */
package oct.mama.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import oct.mama.R;
import oct.mama.model.ExpressInfoModel;

class DeliverAdapter extends ArrayAdapter<ExpressInfoModel> {
    final OrderDetail orderDetail;
    private int layout;
    /**
     * The resource id goes to ArrayAdapter and is also kept in layout, because getView inflates
     * rows itself.
     */
    public DeliverAdapter(OrderDetail detail , Context context, int resource) {
        super(context, resource);
        this.orderDetail = detail;
        layout = resource;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpressViewHolder expressHolder;
        // A null convertView means there is no recycled row. The holder built here is cached with
        // setTag, so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = orderDetail.inflater.inflate(layout, null);
            expressHolder = new ExpressViewHolder(this);

            expressHolder.expressId = (TextView) convertView.findViewById(R.id.tv_deliver_expressid);
            expressHolder.lastTime = (TextView) convertView.findViewById(R.id.tv_deliver_lastupdatetime);
            expressHolder.lastContext = (TextView) convertView.findViewById(R.id.tv_deliver_lastcontext);
            expressHolder.moreImg = (ImageView) convertView.findViewById(R.id.img_more);
            convertView.setTag(expressHolder);
        } else {
            expressHolder = (ExpressViewHolder) convertView.getTag();
        }
        ExpressInfoModel data = getItem(position);
        // String.valueOf turns the id into text, so a numeric id never reaches the setText
        // overload that expects a string resource id.
        expressHolder.expressId.setText(String.valueOf(data.getDeliverId()));
        expressHolder.lastTime.setText(data.getExpressLastUpdate());
        expressHolder.lastContext.setText(data.getExpressLastContext());
        return convertView;
    }
}
