/*
 * Lists comments or likes on my posts, one kind at a time, refreshed by pull and extended by
 * load-more. showType resets the title, empty text, unread counter and list, then starts a
 * refresh. load pages by the update time of the last item shown. The reply handler snapshots the
 * current type and ignores replies for a type the user has since left. With tabs, each switch
 * changes type and calls showType again.
 */
package oct.mama.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RadioGroup;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.adapter.UnionDynamicListAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IMessageApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.UnionDynamicListResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.view.EmptyView;

/**
 * Comments ("type" comment_article, Message/myComments) and likes ("type" like_article,
 * Message/myLikes) on my posts, as feed items paged by time line; without a type both are offered
 * as tabs. "category_code" true keeps the comments to help posts.
 */
public class UnionDynamicFeedMessage extends BaseMamaActivity implements SuperRefreshLayout.OnRefreshListener,
        LoadMoreInterface.onLoadMoreListener, RadioGroup.OnCheckedChangeListener {

    public static final String TYPE_COMMENT = "comment_article";
    public static final String TYPE_LIKE = "like_article";

    /**
     * The list currently shown; onCheckedChanged changes it, and the reply handler compares it
     * with the type the request was made for.
     */
    private String type;
    private boolean helpOnly;
    private SuperRefreshLayout refreshLayout;
    private AutoLoadRecyclerView recyclerView;
    private EmptyView emptyView;
    private UnionDynamicListAdapter adapter;
    private IMessageApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_dynamic_feed_message);
        type = getIntent().getStringExtra("type");
        // Defaults to false; it only affects the comments request.
        helpOnly = getIntent().getBooleanExtra("category_code", false);
        RadioGroup tabs = (RadioGroup) findViewById(R.id.feed_message_tabs);
        // Without a type the tabs appear, starting on comments; with a type the screen is fixed to
        // that list.
        if (type == null) {
            type = TYPE_COMMENT;
            tabs.setVisibility(View.VISIBLE);
            tabs.check(R.id.feed_message_tab_comment);
            tabs.setOnCheckedChangeListener(this);
        } else {
            tabs.setVisibility(View.GONE);
        }
        emptyView = (EmptyView) findViewById(R.id.feed_message_empty);
        emptyView.setVisibility(View.GONE);
        refreshLayout = (SuperRefreshLayout) findViewById(R.id.feed_message_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (AutoLoadRecyclerView) findViewById(R.id.feed_message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The same adapter mode is used for comments and likes.
        adapter = new UnionDynamicListAdapter(this, UnionDynamicListAdapter.TYPE_HELP);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
        api = ApiInvoker.getInvoker(IMessageApi.class);
        showType();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the like tab means comments.
        type = checkedId == R.id.feed_message_tab_like ? TYPE_LIKE : TYPE_COMMENT;
        showType();
    }

    private void showType() {
        boolean like = TYPE_LIKE.equals(type);
        setTitle(like ? R.string.screens2_feed_message_like : R.string.screens2_feed_message_comment);
        emptyView.setText(like ? R.string.screens2_feed_message_like_empty : R.string.screens2_feed_message_comment_empty);
        // Opening the list counts its news as read.
        if (like) {
            mmContext.setNewGreatCount(0);
        } else {
            mmContext.setNewCommentCount(0);
        }
        // Cleared before reloading so the previous tab's items do not remain visible while the new
        // list loads.
        adapter.clear();
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        // onRefresh is called directly, not by a pull gesture, so the spinner is started by hand.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        load(true);
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded there is no last item to take a time line from, so load-more reports
        // failure instead of requesting.
        if (adapter.isEmpty()) {
            recyclerView.onFailure();
        } else {
            load(false);
        }
    }

    private void load(final boolean refresh) {
        // Snapshot of the type at request time, checked against type when the reply arrives.
        final String loadingType = type;
        RequestParams params = new RequestParams();
        if (!refresh) {
            // Cursor for the next page: the update time of the last item loaded; the server pages
            // from it.
            params.put("time_line", adapter.getItem(adapter.getModelsCount() - 1).getUpdateTime());
        }
        GenericResultResponseHandler<UnionDynamicListResult> handler = new GenericResultResponseHandler<UnionDynamicListResult>(
                UnionDynamicListResult.class, this, false) {
            @Override
            public void onSuccess(UnionDynamicListResult result) {
                super.onSuccess(result);
                // A reply for the tab left meanwhile is dropped.
                if (!loadingType.equals(type)) {
                    return;
                }
                if (result.getCode() == 0) {
                    if (refresh) {
                        adapter.clear();
                    }
                    adapter.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                    recyclerView.onSuccess(result.isNextPage());
                } else {
                    // A nonzero code goes through onFailure so the list leaves its loading state.
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(GenericResult result) {
                super.onFailure(result);
                recyclerView.onFailure();
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                refreshLayout.setRefreshing(false);
                // Evaluated after every reply, so the empty text shows only when nothing is
                // loaded.
                emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        if (TYPE_LIKE.equals(type)) {
            api.getMyLikesList(this, params, handler);
        } else {
            if (helpOnly) {
                // Only the comments request is narrowed to help posts; likes ignore helpOnly.
                params.put("category_code", "help");
            }
            api.getMyCommentList(this, params, handler);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter's context listener so it does not outlive the screen.
        adapter.removeMMContextListener();
    }
}
