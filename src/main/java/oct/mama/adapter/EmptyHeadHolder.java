/*
 * Caches the title and content views of the header row that FlashSaleAdapter shows when the
 * evaluate list is empty; the adapter fills both texts on each bind.
 */
package oct.mama.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import oct.mama.R;

class EmptyHeadHolder extends RecyclerView.ViewHolder {
    TextView mTvTitle, mTvContent;

    final FlashSaleAdapter adapter;

    public EmptyHeadHolder(FlashSaleAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
    }
}
