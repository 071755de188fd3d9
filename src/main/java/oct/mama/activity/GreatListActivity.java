/*
 * Paged list of "great" entries for one article id. The static getIntent builds the launching
 * Intent carrying that id. onDelayLoad fetches the first page and replaces the adapter contents,
 * and onLoadMore, called by AutoLoadRecyclerView, requests the page held in page and appends the
 * results. page is reset to 2 after each successful first load and advanced only after a
 * successful load-more, so a failed load-more asks for the same page again. After each successful
 * response the recycler is told whether more pages remain.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.adapter.GreatListAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IArticleApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.GetAllGreatListResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.utils.UIUtils;
import oct.mama.view.EmptyView;
import oct.mama.widget.RecyclerDivider;

public class GreatListActivity extends BaseMamaActivity implements LoadMoreInterface.onLoadMoreListener {

    private static final String A_ID = "aid";
    AutoLoadRecyclerView mRecyclerView;
    GreatListAdapter mAdapter;
    EmptyView mEmptyView;
    /**
     * Next page number to request. The initial load covers page 1, so the first load-more asks for
     * page 2.
     */
    int page = 2;
    private int aid;
    private IArticleApi mApi;

    public static Intent getIntent(Context context, int aid) {
        Intent intent = new Intent(context, GreatListActivity.class);
        intent.putExtra(A_ID, aid);
        return intent;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_common_list);
        mRecyclerView = (AutoLoadRecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerDivider().setColor(
                ContextCompat.getColor(GreatListActivity.this, R.color.listViewDivider))
                .setSize(UIUtils.dip2px(0.5f)));
        mRecyclerView.setOnLoadMoreListener(this);
        mAdapter = new GreatListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mEmptyView = (EmptyView) findViewById(R.id.empty);
        mEmptyView.setText(R.string.empty_great_list);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.great_name);
        mApi = ApiInvoker.getInvoker(IArticleApi.class);
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        // The id is read here and kept in aid so onLoadMore sends the same id; it is 0 when the
        // extra is missing.
        aid = getIntent().getIntExtra(A_ID, 0);
        mApi.getAllGreatList(this, new RequestParams(A_ID, aid),
                new GenericResultResponseHandler<GetAllGreatListResult>(
                        GetAllGreatListResult.class, this) {
                    @Override
                    public void onSuccess(GetAllGreatListResult result) {
                        super.onSuccess(result);
                        if (result.getCode() == 0) {
                            // A successful first load discards earlier pages, so page restarts at
                            // 2 and the adapter is cleared before the new items are added, which
                            // keeps repeated loads from duplicating rows.
                            page = 2;
                            mAdapter.clear();
                            mAdapter.addAll(result.getData());
                            mRecyclerView.setIsHaveMore(result.isHasMore());
                        } else {
                            super.onFailure(result);
                        }
                    }

                    @Override
                    protected void afterCallback() {
                        super.afterCallback();
                        if (mRecyclerView.getEmptyView() == null)
                            mRecyclerView.setEmptyView(mEmptyView);
                    }
                });
    }

    @Override
    public void onLoadMore() {
        RequestParams params = new RequestParams();
        params.put(A_ID, aid);
        params.put("page", page);
        // Each load-more reuses the single mLoadHandler, with the current aid and page.
        mApi.getAllGreatList(this, params, mLoadHandler);
    }

    /**
     * Load-more handler created when the activity is constructed and shared by every onLoadMore
     * request.
     */
    private GenericResultResponseHandler mLoadHandler = new GenericResultResponseHandler<GetAllGreatListResult>(GetAllGreatListResult.class, this, false) {
        @Override
        public void onSuccess(GetAllGreatListResult result) {
            super.onSuccess(result);
            if (result.getCode() == 0) {
                // page advances before the append. After a successful request for page 2, the next
                // load-more asks for 3.
                page++;
                mAdapter.addAll(result.getData());
                mRecyclerView.onSuccess(result.isHasMore());
            } else {
                // A non-zero code goes through this handler's own onFailure, so the recycler also
                // gets its onFailure call, as it does for a transport failure.
                onFailure(result);
            }
        }

        @Override
        public void onFailure(GenericResult result) {
            super.onFailure(result);
            // Reports the failed load to the recycler; page is unchanged, so the next attempt
            // requests the same page.
            mRecyclerView.onFailure();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.onDetach();
    }
}
