/*
 * Binds one product cell of the search results and, on tap, opens that product's detail page in
 * CommonWebView, taking the product from the adapter's list.
 */
package oct.mama.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.model.StoreProductItemModel;
import oct.mama.utils.ConnectUtils;

class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    ImageView mImgIcon;
    TextView mTxtName;
    TextView mTxtPrice;

    /**
     * 购买数量
     */
    TextView mTxtCount;
    final SearchResultAdapter adapter;
    public ProductHolder(SearchResultAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        mImgIcon = (ImageView)view.findViewById(R.id.product_icon);
        mTxtName = (TextView)view.findViewById(R.id.product_name);
        mTxtPrice = (TextView)view.findViewById(R.id.product_price);
        mTxtCount = (TextView)view.findViewById(R.id.product_count);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.mContext, CommonWebView.class);
        // mProductOffset is the adapter position of the first product. With 3 parenting rows it is
        // 5 (title, 3 rows, product title), so position 6 reads mProductList.get(1).
        StoreProductItemModel item = adapter.mProductList.get(getAdapterPosition() - adapter.mProductOffset);
        // The {0} placeholder survives path resolution and is filled with the product's bn
        // afterwards.
        intent.putExtra("url", MessageFormat.format(ConnectUtils.getUrlByRelativePath("/index.php?m=Product&c=Index&a=detail&bn={0}"), item.getBn()));
        adapter.activity.startActivity(intent);
    }
}
