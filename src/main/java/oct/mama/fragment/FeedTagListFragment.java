/*
 * Shows a two-column grid of posts for one tag, loaded page by page from the tag API. The
 * "tag_name" and "IsQuality" arguments choose the tag and whether only recommended posts are
 * requested. onLazyLoad fetches page 1. Each later page comes through onLoadMore, which reuses the
 * handler built in onActivityCreated, and both paths append to the adapter and share mCurPage. The
 * fragment also listens on MMContext for "needRefreshData" events and passes like-state changes to
 * the matching adapter item.
 */
package oct.mama.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Map;

import oct.mama.R;
import oct.mama.activity.FeedTagListActivity;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ITagApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.TagListResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.MMContext;
import oct.mama.model.DynamicSyncDataModel;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.utils.UIUtils;
import oct.mama.view.EmptyView;

/**
 * tag list for specific dynamic recommendation
 * isQuality: true -->  quality dynamic list  false -->   all dynamic list
 */
public class FeedTagListFragment extends BaseFragment implements PropertyChangeListener, LoadMoreInterface.onLoadMoreListener {

    /**
     * Read from the "IsQuality" argument, default false, and sent to the server as is_recommended
     * 1 or 0.
     */
    boolean isQuality;
    TagListAdapter mTagListAdapter;
    /**
     * Page number of the next request. onLazyLoad resets it to 1, and it grows only when a
     * response reports more pages.
     */
    int mCurPage = 1;
    String mTagName = null;
    MMContext mmContext;
    AutoLoadRecyclerView mRecyclerView;
    /**
     * Shared by every load-more request and created in onActivityCreated. Results are appended to
     * the adapter, never replacing what is already shown.
     */
    private GenericResultResponseHandler mRefreshHandler;
    EmptyView mEmptyView;

    private ITagApi mApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed_tag_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.rv);
        mRecyclerView.setBackgroundResource(R.color.BG);
        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
        mEmptyView.setText(getString(R.string.the_tag_has_not_posted_dynamic));

        mRecyclerView.setOnLoadMoreListener(this);

        mmContext = MMContext.context();
        // Paired with removeListener in onDestroyView, so MMContext stops calling this fragment
        // once its view is gone.
        mmContext.registerListener("needRefreshData", this);

        mApi = ApiInvoker.getInvoker(ITagApi.class);
        // Arguments must be present here; the tag name and quality flag are read once and reused
        // for every page request.
        mTagName = getArguments().getString("tag_name");
        isQuality = getArguments().getBoolean("IsQuality", false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Two columns; TagListAdapter gives the two columns mirrored margins based on whether the
        // position is even or odd.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        mTagListAdapter = new TagListAdapter(this, getContext());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mTagListAdapter);

        mRefreshHandler = new GenericResultResponseHandler<TagListResult>(TagListResult.class, getContext(), false) {
            @Override
            public void onSuccess(TagListResult entity) {
                super.onSuccess(entity);

                // A non-zero code or missing data goes through onFailure, so the recycler view is
                // told the load failed instead of getting an empty page.
                if (entity.getCode() != 0 || entity.getData() == null) {
                    onFailure(entity);
                    return;
                }

                mRecyclerView.onSuccess(entity.isHasMore());
                mTagListAdapter.addAll(entity.getData());

                // Example: page 2 arrives with hasMore true, so mCurPage becomes 3 for the next
                // onLoadMore; with hasMore false it stays at 2.
                if (entity.isHasMore()) {
                    mCurPage++;
                }
            }

            @Override
            public void onFailure(GenericResult entity) {
                super.onFailure(entity);
                mRecyclerView.onFailure();
            }
        };
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Restarts paging so the first request always asks for page 1.
        mCurPage = 1;

        RequestParams params = new RequestParams();
        params.put("tag_name", mTagName);
        params.put("is_recommended", isQuality ? 1 : 0);
        params.put("page", mCurPage);

        // First-page request with its own handler. On a bad code it calls super.onFailure
        // directly, so mRecyclerView.onFailure is not called on this path.
        mApi.getTagPost(getActivity(), params, new GenericResultResponseHandler<TagListResult>(TagListResult.class, getContext(), true) {
            @Override
            public void onSuccess(TagListResult entity) {
                super.onSuccess(entity);

                if (entity.getCode() != 0 || entity.getData() == null) {
                    super.onFailure(entity);
                    return;
                }

                mTagListAdapter.addAll(entity.getData());

                // Items are added before the recycler view is told whether more pages exist. The
                // load-more handler does these two steps in the opposite order.
                boolean hasMore = entity.isHasMore();
                if (hasMore) {
                    mCurPage++;
                }

                mRecyclerView.onSuccess(hasMore);
            }

            @Override
            protected void afterCallback() {
                // The empty view is attached only after the first response has been handled, and
                // only once, since later calls find it already set.
                super.afterCallback();
                if (mRecyclerView.getEmptyView() == null) {
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Load-more requests the page held in mCurPage using the shared mRefreshHandler.
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mmContext.removeListener("needRefreshData", this);
    }

    private void refresh() {
        RequestParams params = new RequestParams();
        params.put("tag_name", mTagName);
        params.put("is_recommended", isQuality ? 1 : 0);
        params.put("page", mCurPage);
        mApi.getTagPost(getActivity(), params, mRefreshHandler);
    }

    /**
     * Sync "like" state changes broadcast through MMContext while the tag list is not in the foreground.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // Drops the event if the fragment is detached. It also drops "needRefreshData" while
        // FeedTagListActivity is in the foreground, because ItemHolder has already updated that
        // screen's items directly.
        if (!isAdded() || (event.getPropertyName().equals("needRefreshData")
                && UIUtils.isContextRunningForeGround(getActivity(), FeedTagListActivity.class.getName()))) {
            return;
        }

        Activity activity = getActivity();
        // Adapter updates must run on the main thread, and the event may arrive from another
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For "combine_property" the new value is a Map, and each key is dispatched with a
                // null value. A "needRefreshData" key therefore reaches propertyChangeField with
                // null and changes nothing.
                if (event.getPropertyName().equals("combine_property")) {
                    Map map = (Map) event.getNewValue();

                    Iterator keys = map.keySet().iterator();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        propertyChangeField(key, null);
                    }
                } else {
                    propertyChangeField(event.getPropertyName(), event.getNewValue());
                }
            }
        });
    }

    /**
     * Only "needRefreshData" with a non-null DynamicSyncDataModel value reaches the adapter; every
     * other name or value type is ignored.
     */
    final void propertyChangeField(String propertyName, Object newValue) {

        switch (propertyName) {
            case "needRefreshData":
                if (newValue != null) {
                    if (mTagListAdapter != null && newValue instanceof DynamicSyncDataModel) {
                        mTagListAdapter.syncModel((DynamicSyncDataModel) newValue);
                    }
                }
                break;
        }
    }
}
