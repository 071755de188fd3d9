package oct.mama.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import oct.mama.R;
import oct.mama.view.ShoppingMallGoodsClassifyLayout;

/**
 * Holder for the single category row; each category opens its product list.
 */
class ClassifyHolder extends RecyclerView.ViewHolder {

    final ShoppingMallAdapter mAdapter;
    ShoppingMallGoodsClassifyLayout mGoodsClassify;

    /**
     * The adapter reference gives access to the adapter's context and shared lists. The classify
     * layout is looked up once per holder.
     */
    public ClassifyHolder(ShoppingMallAdapter adapter, View itemView) {
        super(itemView);
        mAdapter = adapter;
        mGoodsClassify = (ShoppingMallGoodsClassifyLayout) itemView.findViewById(R.id.goods_classify_layout);
    }
}
