/*
 * View holder for a row whose button sends the user to the app market and then removes the row
 * from the list.
 */
package oct.mama.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import oct.mama.R;
import oct.mama.utils.MarketUtils;

class UnionDynamicListAdapter$AppRemarkHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final UnionDynamicListAdapter adapter;

    public UnionDynamicListAdapter$AppRemarkHolder(UnionDynamicListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.findViewById(R.id.btn_app_remark).setOnClickListener(this);
    }

    public void onClick(View view) {
        MarketUtils.goMarket(view.getContext());
        // The removal is announced by position, and displayAppRemark is cleared so the adapter
        // stops counting this row.
        this.adapter.notifyItemRemoved(getAdapterPosition());
        this.adapter.displayAppRemark = false;
    }
}
