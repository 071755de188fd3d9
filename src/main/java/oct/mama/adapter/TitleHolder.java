/*
 * Caches the divider, title and status views of a section title row. FlashSaleAdapter restyles all
 * three on every bind, since the same holder can serve either section.
 */
package oct.mama.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import oct.mama.R;

class TitleHolder extends RecyclerView.ViewHolder {
    View mVDivider;
    TextView mTvTitle, mTvStatus;

    final FlashSaleAdapter adapter;

    public TitleHolder(FlashSaleAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        mVDivider = itemView.findViewById(R.id.v_divider);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
    }
}
