/*
 * Shows keyword search results as one two-column grid with a parenting section and a product
 * section, fetched page by page from the product API. onCreate builds the layout, the adapter and
 * two response handlers, and reads the keyword from the intent. The search itself starts in
 * onCreateOptionsMenu, where setQuery submits that keyword. A submitted query resets the page to
 * 1, empties the adapter and requests through firstLoad with firstHandler. Reaching the end of the
 * list calls onLoadMore, which requests through refresh with mSearchResultHandler. Both handlers
 * append to the adapter and advance mCurPage, which every request shares.
 */
package oct.mama.activity;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProductApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.SearchKeywordResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface.onLoadMoreListener;
import oct.mama.view.EmptyView;

public class SearchResultActivity extends BaseMamaActivity implements onLoadMoreListener{
    public static final String SEARCH_KEYWORD = "search_keyword";
    AutoLoadRecyclerView mRecyclerView;
    EmptyView mEmptyView;
    SearchResultAdapter mSearchResultAdapter;
    private static final int pageSize = 10;
    /**
     * Page number sent with the next request. It starts at 1, is reset to 1 on each submitted
     * query, and moves forward only when a response reports more pages.
     */
    int mCurPage = 1;

    private GenericResultResponseHandler firstHandler;
    private GenericResultResponseHandler mSearchResultHandler;
    private IProductApi mApi;
    SearchView mSearchView;
    String mKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        mRecyclerView = (AutoLoadRecyclerView)findViewById(R.id.recycler_list);
        mEmptyView = (EmptyView)findViewById(R.id.empty_view);
        mEmptyView.setText(R.string.text_product_detail_empty);
        mRecyclerView.setOnLoadMoreListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Titles and parenting rows span both columns, while products take one column each
                // and so sit two per row. With 3 parenting items, positions 0 to 4 (title,
                // parentings, product title) return 2 and positions 5 onward return 1. With no
                // parenting items, only the title at position 0 returns 2.
                int spanSize = 2;
                if (mSearchResultAdapter.mParentingList.size() > 0) {
                    if (position  >= mSearchResultAdapter.mParentingList.size() + 2) {
                        spanSize = 1;
                    }
                } else {
                    if (position != 0) {
                        spanSize = 1;
                    }
                }
                return spanSize;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mSearchResultAdapter = new SearchResultAdapter(this, this);
        mRecyclerView.setAdapter(mSearchResultAdapter);
        // Handles load-more responses; unlike firstHandler, it also hides the loading dialog after
        // each callback.
        mSearchResultHandler = new GenericResultResponseHandler<SearchKeywordResult>(SearchKeywordResult.class, this, false) {
            @Override
            public void onSuccess(SearchKeywordResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    // An empty answer swaps in the empty view only on page 1; on later pages the
                    // rows already shown stay visible.
                    if (mCurPage == 1 && result.getParentings().size() == 0 && result.getProducts().size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mSearchResultAdapter.addAll(result.getParentings(), result.getProducts());
                    }
                    if (result.getHasMore()) {
                        mCurPage++;
                    }
                    mRecyclerView.onSuccess(result.getHasMore());
                } else {
                    // A non-zero code is routed to this handler's own onFailure, so the list's
                    // loading state is reset as well.
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(GenericResult model) {
                super.onFailure(model);
                mRecyclerView.onFailure();
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                hideLoadingDialog();
            }
        };
        firstHandler = new GenericResultResponseHandler<SearchKeywordResult>(SearchKeywordResult.class, this, true) {
            @Override
            public void onSuccess(SearchKeywordResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    if (result.getParentings().size() == 0 && result.getProducts().size() == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mSearchResultAdapter.addAll(result.getParentings(), result.getProducts());
                    }
                    if (result.getHasMore()) {
                        mCurPage++;
                    }
                    mRecyclerView.onSuccess(result.getHasMore());
                } else {
                    // This calls the parent's onFailure directly, so a non-zero code skips the
                    // override below and mRecyclerView.onFailure is not called on this path.
                    super.onFailure(result);
                }
            }

            @Override
            public void onFailure(GenericResult model) {
                super.onFailure(model);
                mRecyclerView.onFailure();
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
            }
        };
        // The keyword is only stored here; the request waits until the search view is set up in
        // onCreateOptionsMenu.
        mKeyword = getIntent().getStringExtra(SEARCH_KEYWORD);
        mApi = ApiInvoker.getInvoker(IProductApi.class);
    }

    @Override
    public void onLoadMore() {
        refresh();
    }

    /**
     * Sends the current page, the page size and the keyword, answered by firstHandler. The caller
     * sets mCurPage to 1 and clears the adapter first, so the answer fills an empty list.
     */
    final void firstLoad() {
        RequestParams params = new RequestParams();
        params.put("page", mCurPage);
        params.put("page_size", pageSize);
        params.put("keyword", mKeyword);
        mApi.search(this, params, firstHandler);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        mSearchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));

        // Expands the search view at once, so the query field shows open in the action bar rather
        // than as an icon.
        mSearchView.onActionViewExpanded();

        mSearchView.setQueryHint(getString(R.string.search_hint));
        mSearchView.setLayoutParams(new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        mSearchView.setMaxWidth(Integer.MAX_VALUE);
        mSearchView.setIconified(false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Empty submissions are ignored, leaving the current results and page untouched.
                if (query.length() > 0) {
                    mKeyword = query;
                    mCurPage = 1;
                    mSearchResultAdapter.clear();
                    firstLoad();
                    mSearchView.clearFocus();
                }
                // Returning false leaves SearchView free to run its default submit action after
                // this listener.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // Fills the field with the intent's keyword and submits it, which runs onQueryTextSubmit
        // and so the first search.
        mSearchView.setQuery(mKeyword, true);

        return true;
    }

    /**
     * Same request as firstLoad, but answered by mSearchResultHandler, so the results are appended
     * as further pages.
     */
    private void refresh() {
        RequestParams params = new RequestParams();
        params.put("page", mCurPage);
        params.put("page_size", pageSize);
        params.put("keyword", mKeyword);
        mApi.search(this, params, mSearchResultHandler);
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the soft keyboard opened by the expanded search view, using the search view's
        // window token.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
    }
}
