/*
 * Shows a paged list of followers, either for the signed-in user (no uid extra) or for the user
 * whose uid was passed in. initViews reads the uid and picks the adapter mode, initData sets the
 * title and empty text and creates mApi and the reusable load-more handler, and onDelayLoad
 * fetches the first page with a one-off handler. After that, onLoadMore fetches each later page
 * through bottomHandler, so it depends on mApi and bottomHandler already existing. Both handlers
 * append to mAdapter and share the page counter, moving it forward only when the server reports
 * more data.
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

/**
 * 我的粉丝列表
 *
 */
public class MyFollowerListActivity extends BaseMamaActivity implements LoadMoreInterface.onLoadMoreListener {
    AutoLoadRecyclerView mRecyclerView;
    EmptyView mEmptyView;

    private static final String U_ID = "uid";
    private static final String IS_MESSAGE_CENTER = "IS_MESSAGE_CENTER";
    private GenericResultResponseHandler bottomHandler;
    /**
     * Sent as pageSize on every request, both for the first load and for load-more.
     */
    private final int pageSize = 10;
    private IProfileApi mApi;
    /**
     * Next page to ask for, shared by onDelayLoad and onLoadMore; it starts at 1 and stays where
     * it is once a response reports no more data.
     */
    int page = 1;
    int userId;
    MyFollowListAdapter mAdapter;

    public static Intent getIntent(Context context) {
        return getIntent(context, -1, false);
    }

    public static Intent getIntent(Context context, int uid) {
        return getIntent(context, uid, false);
    }

    public static Intent getIntent(Context context, boolean isMessageCenter) {
        return getIntent(context, -1, isMessageCenter);
    }

    /**
     * -1 stands for "no uid", and each extra is written only when it differs from the default that
     * initViews reads back (-1, false). Omitting an extra therefore gives the same result as
     * passing its default.
     */
    public static Intent getIntent(Context context, int uid, boolean isMessageCenter) {
        Intent intent = new Intent(context, MyFollowerListActivity.class);
        if (uid != -1)
            intent.putExtra(U_ID, uid);
        if (isMessageCenter)
            intent.putExtra(IS_MESSAGE_CENTER, true);
        return intent;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_refresh_recycler_view);
        mRecyclerView = (AutoLoadRecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecyclerDivider().setColor(ContextCompat.getColor(this, R.color.divider_color)).setSize(UIUtils.dip2px(0.5f)));

        // When a uid is present it takes priority over the message-center flag: any uid gives mode
        // 2, no uid with the flag gives mode 4, and neither gives mode 0.
        userId = getIntent().getIntExtra(U_ID, -1);
        if (userId == -1) {
            if (getIntent().getBooleanExtra(IS_MESSAGE_CENTER, false))
                mAdapter = new MyFollowListAdapter(this, 4);
            else
                mAdapter = new MyFollowListAdapter(this, 0);
        } else
            mAdapter = new MyFollowListAdapter(this, 2);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(this);

        mEmptyView = (EmptyView) findViewById(R.id.common_view_empty);
    }

    @Override
    protected void initData() {
        super.initData();

        // Passing the signed-in user's own id is treated like passing no uid, so the same title
        // and empty text appear for both.
        if (userId == -1 || userId == mmContext.getUserId()) {
            setTitle(R.string.personal_title_my_follower);
            mEmptyView.setText(R.string.follower_list_empty);
        } else {
            setTitle(R.string.person_target_follower_title);
            mEmptyView.setText(R.string.empty_follower_anther_user);
        }

        mApi = ApiInvoker.getInvoker(IProfileApi.class);

        // Built once and reused for every load-more request, so its callbacks always act on the
        // current page and mAdapter fields.
        bottomHandler = new GenericResultResponseHandler<FollowerResult>(FollowerResult.class,
                this, false) {

            @Override
            public void onSuccess(FollowerResult result) {
                super.onSuccess(result);
                // A non-zero code is sent to onFailure so the recycler view still leaves its
                // loading state.
                if (result.getCode() == 0) {
                    if (result.getFollowerModelList() != null)
                        mAdapter.addAll(result.getFollowerModelList());
                    // For example, if page 1 comes back with hasMore true, the next onLoadMore
                    // asks for page 2; if hasMore is false, page is not advanced.
                    if (result.isHasMore())
                        page++;
                    mRecyclerView.onSuccess(result.isHasMore());
                } else
                    onFailure(result);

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
        params.put("type", "follower");
        if (userId != -1)
            params.put("uid", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // First-page request. Unlike bottomHandler, it also clears the new-follower count, but
        // only when no uid was passed. Opening the list with the user's own explicit uid does not
        // clear it.
        mApi.getFollowList(this, params, new GenericResultResponseHandler<FollowerResult>(FollowerResult.class,
                this, true) {
            @Override
            public void onSuccess(FollowerResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    if (result.getFollowerModelList() != null)
                        mAdapter.addAll(result.getFollowerModelList());

                    if (result.isHasMore())
                        page++;

                    mRecyclerView.onSuccess(result.isHasMore());
                    if (userId == -1)
                        mmContext.setNewFollowerCount(0);
                } else
                    onFailure(result);
            }

            @Override
            public void onFailure(GenericResult result) {
                super.onFailure(result);
                mRecyclerView.onFailure();
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                // The empty view is attached after the first request's callback and only once, so
                // an empty state is not shown before any data has come back.
                if (mRecyclerView.getEmptyView() == null)
                    mRecyclerView.setEmptyView(mEmptyView);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Builds the same parameters as onDelayLoad, using the page value the previous response
        // has already advanced.
        RequestParams params = new RequestParams();
        params.put("type", "follower");
        if (userId != -1)
            params.put("uid", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);

        mApi.getFollowList(this, params, bottomHandler);
    }
}
