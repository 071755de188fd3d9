/*
 * Wraps one hot-topic grid cell, which is itself a SimpleDraweeView, and handles taps on it. A tap
 * logs an analytics event for the cell's position and then passes the item's link to
 * ConnectUtils.handleMmlmUri.
 */
package oct.mama.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import oct.mama.utils.ConnectUtils;

class HotEditItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    final HotEditAdapter adapter;
    SimpleDraweeView mView;

    public HotEditItemViewHolder(HotEditAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        mView = (SimpleDraweeView) itemView;
        mView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION means the holder no longer maps to an item, so the click is ignored rather
        // than looking up an entry that is gone.
        if(getAdapterPosition() != RecyclerView.NO_POSITION){
            // Only positions 0 to 5 send an event, numbered 1 to 6. A seventh or later cell logs
            // nothing but still opens its link.
            switch (getAdapterPosition()){
                case 0:
                    MobclickAgent.onEvent(v.getContext(), "DISCOVERY_HOT_TOPIC_1");
                    break;
                case 1:
                    MobclickAgent.onEvent(v.getContext(), "DISCOVERY_HOT_TOPIC_2");
                    break;
                case 2:
                    MobclickAgent.onEvent(v.getContext(), "DISCOVERY_HOT_TOPIC_3");
                    break;
                case 3:
                    MobclickAgent.onEvent(v.getContext(), "DISCOVERY_HOT_TOPIC_4");
                    break;
                case 4:
                    MobclickAgent.onEvent(v.getContext(), "DISCOVERY_HOT_TOPIC_5");
                    break;
                case 5:
                    MobclickAgent.onEvent(v.getContext(), "DISCOVERY_HOT_TOPIC_6");
                    break;
            }
            ConnectUtils.handleMmlmUri(v.getContext(), adapter.getItem(getAdapterPosition()).getLink());
        }
    }
}
