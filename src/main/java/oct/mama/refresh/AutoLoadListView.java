/*
 * Extends ListView to ask a listener for the next page when the last row comes into view. The view
 * is its own scroll listener and checks on every scroll and when scrolling goes idle. It raises a
 * loading flag before notifying, so one page is asked for only once. The caller must end each load
 * with onSuccess or onFailure to clear that flag.
 */
package oct.mama.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到最后一项时通知加载下一页的 ListView
 */
public class AutoLoadListView extends ListView implements LoadMoreInterface, AbsListView.OnScrollListener {

    private onLoadMoreListener mLoadMoreListener;
    private boolean isLoading = false;
    private boolean isHaveMore = true;

    public AutoLoadListView(Context context) {
        this(context, null);
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public AutoLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // ListView keeps one scroll listener, so a later setOnScrollListener call by a caller
        // replaces this one and stops auto loading.
        super.setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        checkLoadMore();
    }

    // 最后一项可见、没有正在加载且还有下一页时通知加载（头部不算数据）
    private void checkLoadMore() {
        if (mLoadMoreListener == null || isLoading || !isHaveMore || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getCount();
        // Example: one header and one data row gives count 2, which is more than 1, and last index
        // 1.
        if (count > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() >= count - 1) {
            // Set before notifying, so a scroll callback that arrives while the listener runs does
            // not ask for the same page again.
            isLoading = true;
            mLoadMoreListener.onLoadMore();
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
    }

    @Override
    public void onFailure() {
        isLoading = false;
    }
}
