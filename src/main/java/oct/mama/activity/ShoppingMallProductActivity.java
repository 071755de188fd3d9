/*
 * Shows products of one mall category or of a keyword search in a two-column grid, fetched page by
 * page from productPage. onCreate loads page 1. After that, the list's load-more callback asks for
 * mPage + 1, and mPage advances only on a successful reply. Replies are appended to ProductAdapter
 * and reported to AutoLoadRecyclerView, which decides whether more pages are fetched. A tap on a
 * product opens its detail link or, without one, GoodDetails.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.adapter.ArrayRecyclerAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProductApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.ProductClassPageResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.model.StoreProductItemModel;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.view.EmptyView;

/**
 * Products of one mall category ("classify" extra, the category name) or of a search ("keyword"
 * extra) in a two-column grid, 10 per page from Product/productPage.
 */
public class ShoppingMallProductActivity extends BaseMamaActivity implements LoadMoreInterface.onLoadMoreListener {

    /**
     * Sent as page_size with every request.
     */
    private static final int PAGE_SIZE = 10;

    private String mClassify;
    private String mKeyword;
    /**
     * Last page loaded without error. Because it moves only on success, a failed load-more asks
     * for the same page again.
     */
    private int mPage = 1;
    private AutoLoadRecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private ProductAdapter mAdapter;
    private IProductApi mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_mall_product);
        mClassify = getIntent().getStringExtra("classify");
        mKeyword = getIntent().getStringExtra("keyword");
        // Title priority is category, then keyword, then the generic title.
        if (!TextUtils.isEmpty(mClassify)) {
            setTitle(mClassify);
        } else if (!TextUtils.isEmpty(mKeyword)) {
            setTitle(mKeyword);
        } else {
            setTitle(R.string.screens2_mall_product_title);
        }
        mEmptyView = (EmptyView) findViewById(R.id.mall_product_empty);
        mEmptyView.setText(R.string.screens2_mall_product_empty);
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView = (AutoLoadRecyclerView) findViewById(R.id.mall_product_list);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new ProductAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mApi = ApiInvoker.getInvoker(IProductApi.class);
        load(1);
    }

    @Override
    public void onLoadMore() {
        load(mPage + 1);
    }

    private void load(final int page) {
        RequestParams params = new RequestParams();
        // Both filters are sent when both extras are present; with neither, only paging parameters
        // go out.
        if (!TextUtils.isEmpty(mClassify)) {
            params.put("classify", mClassify);
        }
        if (!TextUtils.isEmpty(mKeyword)) {
            params.put("keyword", mKeyword);
        }
        params.put("page", page);
        params.put("page_size", PAGE_SIZE);
        mApi.productPage(this, params, new GenericResultResponseHandler<ProductClassPageResult>(ProductClassPageResult.class, this, page == 1) {
            @Override
            public void onSuccess(ProductClassPageResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    mPage = page;
                    // Nothing is cleared, because page 1 is only requested once, into an empty
                    // adapter.
                    mAdapter.addAll(result.getProducts());
                    // Tells the list whether another page exists, so it stops asking for more when
                    // it does not.
                    mRecyclerView.onSuccess(result.hasMore());
                } else {
                    // A nonzero code is routed through onFailure so the list enters the same
                    // failure state as for a network error.
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(GenericResult result) {
                super.onFailure(result);
                mRecyclerView.onFailure();
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                if (page == 1) {
                    // The empty view is attached only after the first page answers, so it does not
                    // show while that page is still loading.
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            }
        });
    }

    class ProductAdapter extends ArrayRecyclerAdapter<StoreProductItemModel, ProductHolder> {

        ProductAdapter() {
            super(false);
        }

        @Override
        public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mall_goods_detail_grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            StoreProductItemModel item = getItem(position);
            ImageLoader.getInstance().displayImage(PictureUtils.getPictureAccessUrl(item.getPictureUuid(), PictureSize.MEDIUM), holder.img);
            holder.tag.setVisibility(View.GONE);
            holder.name.setText(item.getProductName());
            // Two decimals, half up, as in the mall grids.
            holder.price.setText(new BigDecimal(item.getSalesPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            // The sold count row is hidden when nobody has ordered the product.
            if (item.getPeopleOrderedCount() != 0) {
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(MessageFormat.format(getString(R.string.already_sale_one),
                        String.valueOf(item.getPeopleOrderedCount())));
            } else {
                holder.count.setVisibility(View.GONE);
            }
        }
    }

    class ProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView img;
        ImageView tag;
        TextView name;
        TextView price;
        TextView count;

        ProductHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            tag = (ImageView) itemView.findViewById(R.id.tag);
            name = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            count = (TextView) itemView.findViewById(R.id.count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder that is being removed or re-laid out has no position, so its click is
            // ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            StoreProductItemModel item = mAdapter.getItem(getAdapterPosition());
            // The product's own detail page when the server gives one, else the native detail.
            if (!TextUtils.isEmpty(item.getProductDetailUrl())) {
                ConnectUtils.handleMmlmUri(ShoppingMallProductActivity.this, item.getProductDetailUrl());
            } else {
                // The native detail page is given the product id and bn.
                Intent intent = new Intent(ShoppingMallProductActivity.this, GoodDetails.class);
                intent.putExtra("id", item.getProductId());
                intent.putExtra("bn", item.getBn());
                startActivity(intent);
            }
        }
    }
}
