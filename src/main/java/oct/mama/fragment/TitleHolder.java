package oct.mama.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import oct.mama.R;

/**
 * Section title row above the banners and above the groupons.
 */
class TitleHolder extends RecyclerView.ViewHolder {

    final ShoppingMallAdapter mAdapter;
    TextView mTxtTitle;

    public TitleHolder(ShoppingMallAdapter adapter, View itemView) {
        super(itemView);
        mAdapter = adapter;
        // The cast needs txt_title to be a TextView in every title row layout.
        mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
    }
}
