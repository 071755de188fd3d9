/*
 * Shows mall products in a two-column grid and shows an empty-state panel when there are none. The
 * constructor inflates the layout and sets up the grid manager and a GoodsAdapter that points back
 * to this view. update replaces the adapter's whole content and then toggles the empty panel from
 * the new item count.
 */
package oct.mama.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

import oct.mama.R;
import oct.mama.model.MallProductModel;

// 热卖与新品 包含一个gridview
public class ShoppingMallTopAndNewLayout extends LinearLayout {

    private RecyclerView mGridView;
    private RelativeLayout mRelativeEmptyView;

    private GoodsAdapter topAdapter;

    public ShoppingMallTopAndNewLayout(Context context) {
        this(context, null);
    }

    public ShoppingMallTopAndNewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.shoppingmall_topandnew_layout, this);
        this.setOrientation(LinearLayout.VERTICAL);
        mGridView = (RecyclerView) findViewById(R.id.gridview_shoppingmall_topnew);
        mRelativeEmptyView = (RelativeLayout) findViewById(R.id.relative_empty);
        mGridView.setLayoutManager(new GridLayoutManager(context, 2));
        topAdapter = new GoodsAdapter(this, getContext());
        mGridView.setAdapter(topAdapter);
    }

    /**
     * A null list counts as empty. The adapter is still cleared, so the old items go away and the
     * empty panel appears.
     */
    public void update(List<MallProductModel> list) {
        topAdapter.clear();
        if (list != null) topAdapter.addAll(list);
        setEmptyView(topAdapter.getItemCount());
    }

    private void setEmptyView(int count) {
        if (count == 0)
            mRelativeEmptyView.setVisibility(View.VISIBLE);
        else
            mRelativeEmptyView.setVisibility(View.GONE);
    }
}
