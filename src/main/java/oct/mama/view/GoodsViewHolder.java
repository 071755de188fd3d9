/*
 * Holds the views of one product grid cell. A tap on the cell logs an analytics event and opens
 * the product's detail page in the in-app web view. The holder relies on its adapter for both the
 * tapped item and the owning layout's context.
 */
package oct.mama.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.utils.ConnectUtils;

class GoodsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final GoodsAdapter adapter;
    View parent;
    SimpleDraweeView mImgGoods;
    TextView mTxtName;
    TextView mTxtPrice;
    TextView mTxtCount;

    public GoodsViewHolder(GoodsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        parent = itemView.findViewById(R.id.parent_layout);
        mImgGoods = (SimpleDraweeView) itemView.findViewById(R.id.img_griditem_product_product);
        mTxtName = (TextView) itemView.findViewById(R.id.txt_griditem_product_name);
        mTxtPrice = (TextView) itemView.findViewById(R.id.txt_griditem_product_price);
        mTxtCount = (TextView) itemView.findViewById(R.id.txt_griditem_product_count_sell);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.layout.getContext(), CommonWebView.class);
        // getAdapterPosition gives the item's position at the moment of the click. That item's bn
        // fills the {0} of the detail path, which getUrlByRelativePath turns into a full URL.
        intent.putExtra("url", MessageFormat.format(ConnectUtils.getUrlByRelativePath("/index.php?m=Product&c=Index&a=detail&bn={0}"), adapter.getItem(getAdapterPosition()).getBn()));
        MobclickAgent.onEvent(adapter.layout.getContext(), "MALL_PRODUCT_TOP");
        adapter.layout.getContext().startActivity(intent);
    }
}
