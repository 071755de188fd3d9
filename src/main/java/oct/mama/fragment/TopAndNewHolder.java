/*
 * Holds the views of the top-and-new row: a layout filled with best sellers and a bottom text
 * view, which the adapter exposes through getTopAndNewBottomTextView.
 */
package oct.mama.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import oct.mama.R;
import oct.mama.view.ShoppingMallTopAndNewLayout;

class TopAndNewHolder extends RecyclerView.ViewHolder {

    final ShoppingMallAdapter mAdapter;
    ShoppingMallTopAndNewLayout mTopAndNewLayout;
    TextView mTextView;

    public TopAndNewHolder(ShoppingMallAdapter adapter, View itemView) {
        super(itemView);
        mAdapter = adapter;
        mTopAndNewLayout = (ShoppingMallTopAndNewLayout) itemView.findViewById(R.id.ll_top_and_new);
        mTextView = (TextView) itemView.findViewById(R.id.layout_good_on_sale);
    }
}
