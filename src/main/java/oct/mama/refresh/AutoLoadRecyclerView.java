/*
 * Extends RecyclerView to ask a listener for the next page when the last item comes into view. It
 * can also toggle an empty view by item count. A scroll listener added in the constructor forwards
 * every event to an optional OnScrolledListener and runs the load check on downward scrolls and on
 * idle. A data observer, moved along by setAdapter, keeps the empty view in step with the adapter.
 * The loading flag set before each request blocks further requests until the caller reports
 * onSuccess or onFailure.
 */
package oct.mama.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑到最后一项时通知加载下一页的 RecyclerView，可设置无数据时显示的 emptyView
 */
public class AutoLoadRecyclerView extends RecyclerView implements LoadMoreInterface {

    private onLoadMoreListener mLoadMoreListener;
    private OnScrolledListener mScrolledListener;
    private View mEmptyView;
    private boolean isLoading = false;
    private boolean isHaveMore = true;

    /**
     * Reacts only to whole changes, inserts and removes, the callbacks here that can change the
     * item count.
     */
    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public AutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Added rather than set, so other scroll listeners can coexist; mScrolledListener hears
        // each event before the load check.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mScrolledListener != null) {
                    mScrolledListener.scrolled(recyclerView, dx, dy);
                }
                // Upward scrolls never load. dy of 0 also passes, which covers the zero-distance
                // onScrolled RecyclerView sends after a layout, so a first page too short to
                // scroll can still ask for more.
                if (dy >= 0) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mScrolledListener != null) {
                    mScrolledListener.scrollStateChanged(recyclerView, newState);
                }
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregisters from the old adapter so its later changes stop toggling the empty view. This
        // also avoids registering the observer twice on the same adapter, which RecyclerView's
        // observable rejects.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        // A new adapter may already hold items, or be null, so the empty view is set at once.
        updateEmptyView();
    }

    // 最后一项可见、没有正在加载且还有下一页时通知加载
    private void checkLoadMore() {
        if (mLoadMoreListener == null || isLoading || !isHaveMore || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        // An empty list never asks. Example: 20 items and last visible position 19 triggers a
        // load; 18 does not.
        if (count > 0 && getLastVisiblePosition() >= count - 1) {
            isLoading = true;
            mLoadMoreListener.onLoadMore();
        }
    }

    /**
     * GridLayoutManager is a LinearLayoutManager, so the first branch covers it. Any other layout
     * manager gives -1, which never reaches count - 1, so it never loads.
     */
    private int getLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            // Spans end at different positions, so the largest one counts. Visible ends {17, 19}
            // give 19.
            for (int pos : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, pos);
            }
            return last;
        }
        return -1;
    }

    private void updateEmptyView() {
        if (mEmptyView != null) {
            // A missing adapter counts as empty.
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setOnLoadMoreListener(onLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void setIsHaveMore(boolean isHaveMore) {
        this.isHaveMore = isHaveMore;
    }

    @Override
    public void onSuccess(boolean hasMore) {
        isLoading = false;
        isHaveMore = hasMore;
        // The empty view is refreshed here too, since a load may finish without any data change
        // reaching the observer.
        updateEmptyView();
    }

    @Override
    public void onFailure() {
        isLoading = false;
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setScrolledListener(OnScrolledListener listener) {
        mScrolledListener = listener;
    }

    /**
     * Receives every scroll event unfiltered, including upward ones that skip the load check.
     */
    public interface OnScrolledListener {
        void scrolled(RecyclerView recyclerView, int dx, int dy);

        void scrollStateChanged(RecyclerView recyclerView, int newState);
    }
}
