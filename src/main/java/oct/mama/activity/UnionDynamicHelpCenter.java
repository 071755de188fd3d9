/*
 * Shows the help feed from getHelpFeedList, refreshed by pull and extended by load-more. A refresh
 * replaces the adapter's items. A load-more sends the last item's update time as a cursor and
 * appends the reply. Each reply, good or bad, ends the spinner and updates the empty view.
 */
package oct.mama.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.adapter.UnionDynamicListAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IGroupFeedApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.UnionDynamicListResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.view.EmptyView;

/**
 * The help feed (GroupFeed/helpList): help posts paged by time line.
 */
public class UnionDynamicHelpCenter extends BaseMamaActivity implements SuperRefreshLayout.OnRefreshListener,
        LoadMoreInterface.onLoadMoreListener {

    private SuperRefreshLayout refreshLayout;
    private AutoLoadRecyclerView recyclerView;
    private EmptyView emptyView;
    private UnionDynamicListAdapter adapter;
    private IGroupFeedApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_dynamic_help_center);
        setTitle(R.string.screens2_help_center_title);
        emptyView = (EmptyView) findViewById(R.id.help_center_empty);
        emptyView.setText(R.string.screens2_help_center_empty);
        emptyView.setVisibility(View.GONE);
        refreshLayout = (SuperRefreshLayout) findViewById(R.id.help_center_refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (AutoLoadRecyclerView) findViewById(R.id.help_center_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UnionDynamicListAdapter(this, UnionDynamicListAdapter.TYPE_HELP);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this);
        api = ApiInvoker.getInvoker(IGroupFeedApi.class);
        // onRefresh is called directly for the first load, not by a pull gesture, so the spinner
        // is started by hand.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        load(true);
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded there is no last item to take a cursor from, so load-more reports
        // failure instead of requesting.
        if (adapter.isEmpty()) {
            recyclerView.onFailure();
        } else {
            load(false);
        }
    }

    private void load(final boolean refresh) {
        RequestParams params = new RequestParams();
        if (!refresh) {
            // Cursor: update time of the last loaded post.
            params.put("time_line", adapter.getItem(adapter.getModelsCount() - 1).getUpdateTime());
        }
        api.getHelpFeedList(this, params, new GenericResultResponseHandler<UnionDynamicListResult>(
                UnionDynamicListResult.class, this, false) {
            @Override
            public void onSuccess(UnionDynamicListResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    // A refresh replaces the list; a load-more appends to it.
                    if (refresh) {
                        adapter.clear();
                    }
                    adapter.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                    // Tells the list whether another page exists, so auto-loading stops at the
                    // end.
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
                // Evaluated after every reply, so the empty text shows only when nothing has been
                // loaded.
                emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter's context listener so it does not outlive the screen.
        adapter.removeMMContextListener();
    }
}
