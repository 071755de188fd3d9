/*
 * Shows a paged list of followed accounts, either the current user's when no uid extra is passed
 * or another user's. getIntent leaves the uid extra out for the default -1, initViews reads it
 * back to pick the adapter mode, and initData picks the title and empty text and builds the
 * handler used for later pages. onDelayLoad and onLoadMore send the same type, uid, page and
 * pageSize parameters and advance the shared page counter only when the server reports more
 * results.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.adapter.MyFollowListAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.FollowerResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.utils.UIUtils;
import oct.mama.view.EmptyView;
import oct.mama.widget.RecyclerDivider;

public class MyFollowedListActivity extends BaseMamaActivity implements LoadMoreInterface.onLoadMoreListener {
    private static final String U_ID = "uid";
    /**
     * Sent with every request as the number of accounts per page.
     */
    private final int pageSize = 10;
    /**
     * Next page to request; it starts at 1 and advances only on a response with hasMore, e.g. page
     * 1 with more results makes it 2. onDelayLoad neither resets it nor clears the adapter.
     */
    int page = 1;

    private IProfileApi mApi;
    private GenericResultResponseHandler bottomHandler;
    private int userId;

    MyFollowListAdapter mAdapter;

    AutoLoadRecyclerView mRecyclerView;
    EmptyView mEmptyView;

    public static Intent getIntent(Context context) {
        // -1 stands for no user, which opens the current user's own list.
        return getIntent(context, -1);
    }

    public static Intent getIntent(Context context, int uid) {
        Intent intent = new Intent(context, MyFollowedListActivity.class);
        // With -1 no extra is written, so the activity reads -1 back as its default.
        if (uid != -1) {
            intent.putExtra(U_ID, uid);
        }
        return intent;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_my_follow_list);
        mRecyclerView = (AutoLoadRecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerDivider().setColor(ContextCompat.getColor(this, R.color.divider_level_0)).setSize(UIUtils.dip2px(0.5f)));
        this.userId = getIntent().getIntExtra(U_ID, -1);
        // The adapter mode depends only on whether a uid extra was passed, so passing the current
        // user's own id picks the mode 3 adapter while initData still shows the own-list title.
        if (userId == -1) {
            mAdapter = new MyFollowListAdapter(this, 1);
        } else {
            mAdapter = new MyFollowListAdapter(this, 3);
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
    }

    @Override
    protected void initData() {
        super.initData();
        // The own-list title and empty text are used when no uid was passed or when it equals the
        // logged-in user's id.
        if (userId == -1 || userId == mmContext.getUserId()) {
            setTitle(R.string.my_follow_list);
            mEmptyView.setText(R.string.my_follow_none);
        } else {
            setTitle(R.string.other_follow_list);
            mEmptyView.setText(R.string.other_follow_none);
        }
        mApi = ApiInvoker.getInvoker(IProfileApi.class);
        // Used for every load-more request; a non-zero code is sent to onFailure so the recycler
        // leaves its loading state.
        bottomHandler = new GenericResultResponseHandler<FollowerResult>(FollowerResult.class, this, false) {
            @Override
            public void onSuccess(FollowerResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    // A null list adds nothing, but the page counter and more-pages flag are still
                    // updated from the response.
                    if (result.getFollowerModelList() != null) {
                        mAdapter.addAll(result.getFollowerModelList());
                    }
                    if (result.isHasMore()) {
                        page++;
                    }
                    mRecyclerView.onSuccess(result.isHasMore());
                } else {
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(GenericResult result) {
                super.onFailure(result);
                mRecyclerView.onFailure();
            }
        };
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        RequestParams params = new RequestParams();
        params.put("type", "followed");
        // uid is sent only when a user was passed in; for the own list it is left out.
        if (userId != -1) {
            params.put("uid", userId);
        }
        params.put("page", page);
        params.put("pageSize", pageSize);
        mApi.getFollowList(this, params, new GenericResultResponseHandler<FollowerResult>(FollowerResult.class, this, true) {
            @Override
            public void onSuccess(FollowerResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    if (result.getFollowerModelList() != null) {
                        mAdapter.addAll(result.getFollowerModelList());
                    }
                    if (result.isHasMore()) {
                        page++;
                    }
                    mRecyclerView.onSuccess(result.isHasMore());
                } else {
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
                // The empty view is attached only after the first response has been handled, and
                // only once.
                if (mRecyclerView.getEmptyView() == null) {
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter gets its own teardown call when the activity is destroyed.
        mAdapter.onDestroy();
    }

    @Override
    public void onLoadMore() {
        RequestParams params = new RequestParams();
        params.put("type", "followed");
        if (userId != -1) {
            params.put("uid", userId);
        }
        params.put("page", page);
        params.put("pageSize", pageSize);
        // Uses the same parameters as the first load but the shared handler, which does not touch
        // the empty view.
        mApi.getFollowList(this, params, bottomHandler);
    }
}
