/*
 * Shows a two-column grid of goods for one tag name taken from the launching intent, loading them
 * from the tag API one page at a time. initData sends the request for page 1 with its own handler,
 * which also attaches the empty view once that reply is handled. Later pages come from onLoadMore
 * through update, which reuses the single mUpDateHandler built in initViews. Both handlers append
 * to the same adapter and advance mCurPage only when the server reports more pages, so the counter
 * always holds the next page to ask for.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.adapter.TagRecommendGoodsAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ITagApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.TagRecommendGoodsResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.utils.UIUtils;
import oct.mama.view.EmptyView;

public class TagRecommendGoodsActivity extends BaseMamaActivity implements
        LoadMoreInterface.onLoadMoreListener {


    private String mTagName;

    private ITagApi mApi;

    /**
     * The tag name travels under "tag_name", the same key initData reads back and sends as a
     * request parameter.
     */
    public static Intent getIntent(Context ctx, String body) {
        Intent intent = new Intent(ctx, TagRecommendGoodsActivity.class);
        intent.putExtra("tag_name", body);
        return intent;
    }

    AutoLoadRecyclerView mRecyclerView;

    EmptyView mEmptyView;

    TagRecommendGoodsAdapter mTagRecommendGoodsAdapter;

    /**
     * Built once in initViews and passed to every load-more request, so all later pages share
     * these callbacks and the adapter they fill.
     */
    private GenericResultResponseHandler mUpDateHandler;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_empty_recycler);
        mRecyclerView = (AutoLoadRecyclerView) findViewById(R.id.recyclerView);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        mTagRecommendGoodsAdapter = new TagRecommendGoodsAdapter(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(mTagRecommendGoodsAdapter);
        // The 2.5 dp padding is converted to pixels once and applied equally on all four sides of
        // the grid.
        final int paddingSize = UIUtils.dip2px(2.5f);
        mRecyclerView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        mEmptyView.setText(R.string.no_goods);
        mRecyclerView.setOnLoadMoreListener(this);
        mUpDateHandler = new GenericResultResponseHandler<TagRecommendGoodsResult>(TagRecommendGoodsResult.class,
                this, false) {
            @Override
            public void onSuccess(TagRecommendGoodsResult response) {
                super.onSuccess(response);
                if (response.getCode() == 0) {
                    if (response.getData() != null) {
                        mTagRecommendGoodsAdapter.addAll(response.getData());
                    }
                    // Example: page 1 comes back with more pages left, so mCurPage becomes 2 and
                    // the next onLoadMore asks for page 2. When hasMore is false the counter stays
                    // put and the recycler is told that nothing more can load.
                    if (response.hasMore()) {
                        mCurPage++;
                    }
                    mRecyclerView.onSuccess(response.hasMore());
                } else {
                    // This calls the base class's failure handling directly. The onFailure
                    // override below does not run for a non-zero code, so the recycler's
                    // loading state is settled here.
                    super.onFailure(response);
                    mRecyclerView.onFailure();
                }
            }

            @Override
            public void onFailure(GenericResult response) {
                super.onFailure(response);
                mRecyclerView.onFailure();
            }
        };
    }

    /**
     * Every request, first or later, asks for 10 goods per page.
     */
    final private int mPageSize = 10;
    int mCurPage = 1;

    @Override
    protected void initData() {
        super.initData();
        setTitle(getString(R.string.select_recommend_product));
        mTagName = getIntent().getStringExtra("tag_name");
        // Reset so that the first request always asks for page 1, whatever value the field held
        // before.
        mCurPage = 1;
        final RequestParams params = new RequestParams();
        params.put("tag_name", mTagName);
        params.put("page", mCurPage);
        params.put("page_size", mPageSize);
        mApi = ApiInvoker.getInvoker(ITagApi.class);
        // First-page request. On a non-zero code this handler only runs the base failure handling
        // and leaves the recycler's loading state unchanged, unlike mUpDateHandler.
        mApi.getProductsWithTag(this, params, new GenericResultResponseHandler<TagRecommendGoodsResult>(
                TagRecommendGoodsResult.class, this, true) {
            @Override
            public void onSuccess(TagRecommendGoodsResult response) {
                super.onSuccess(response);
                if (response.getCode() == 0) {
                    if (response.getData() != null) {
                        mTagRecommendGoodsAdapter.addAll(response.getData());
                    }
                    if (response.hasMore()) {
                        mCurPage++;
                    }
                    mRecyclerView.onSuccess(response.hasMore());
                } else {
                    super.onFailure(response);
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                // The empty view is attached only after the first reply has been handled, so the
                // no-goods view is not linked while that page is still loading; the null check
                // keeps it from being set twice.
                if (mRecyclerView.getEmptyView() == null) {
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        update();
    }

    /**
     * Sends the same three parameters as initData, with the current mCurPage, and relies on mApi
     * having been set there first.
     */
    public void update() {
        final RequestParams params = new RequestParams();
        params.put("tag_name", mTagName);
        params.put("page", mCurPage);
        params.put("page_size", mPageSize);
        mApi.getProductsWithTag(this,params,mUpDateHandler);
    }
}
