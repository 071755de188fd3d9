/*
 * Holds one hobby tag; the inflated item view is itself the label TextView that HobbyAdapter
 * writes into.
 */
package oct.mama.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

class HobbyHolder extends RecyclerView.ViewHolder {
    TextView tag;
    final HobbyAdapter hobbyAdapter;

    public HobbyHolder(HobbyAdapter hobbyAdapter, View itemView) {
        super(itemView);
        this.hobbyAdapter = hobbyAdapter;
        tag = (TextView) itemView;
    }
}
