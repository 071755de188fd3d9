/*
 * Contract of the auto-loading list views: a listener is asked for pages, and each request must be
 * ended by onSuccess or onFailure.
 */
package oct.mama.refresh;

/**
 * 滑到底部自动加载更多的列表控件
 */
public interface LoadMoreInterface {

    void setOnLoadMoreListener(onLoadMoreListener listener);

    /** 是否还有下一页；没有时不再通知加载 */
    void setIsHaveMore(boolean isHaveMore);

    /** 一页加载成功，hasMore 为是否还有下一页 */
    void onSuccess(boolean hasMore);

    /** 一页加载失败，下次滑到底部时重新通知 */
    void onFailure();

    interface onLoadMoreListener {
        void onLoadMore();
    }
}
