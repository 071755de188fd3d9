/*
 * Extends SwipeRefreshLayout so that, besides the built-in pull down, an upward swipe made once
 * the content cannot scroll further down also starts a refresh. The built-in refresh reaches all
 * three kinds of listener through notifyTop. The upward gesture is tracked in dispatchTouchEvent.
 * On release past four touch slops it shows the spinner and calls notifyBottom, which uses
 * onRefreshFromBottom of SuperRefreshListener2 or falls back to the top path.
 */
package oct.mama.refresh;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 下拉刷新，另可上拉（列表到底后继续上拉）刷新的布局
 */
public class SuperRefreshLayout extends SwipeRefreshLayout {

    /**
     * PULL_FROM_TOP turns the upward gesture off, PULL_FROM_BOTTOM turns pulling down off, and any
     * other value keeps both.
     */
    private RefreshDirection mDirection = RefreshDirection.PULL_FROM_TOP;
    /** 上拉也通过 onRefreshFromTop 通知 */
    private boolean isTopForceRefresh = false;

    private OnRefreshListener mRefreshListener;
    private SuperRefreshListener mSuperRefreshListener;
    private SuperRefreshListener2 mSuperRefreshListener2;

    private final int mTouchSlop;
    private float mDownY;
    private boolean isPullingUp = false;

    public SuperRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The base listener is taken by this internal one, and setOnRefreshListener is overridden
        // below. A caller's listener is therefore stored beside it rather than replacing it.
        super.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyTop();
            }
        });
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setSuperRefreshListener(SuperRefreshListener listener) {
        mSuperRefreshListener = listener;
    }

    public void setSuperRefreshListener2(SuperRefreshListener2 listener) {
        mSuperRefreshListener2 = listener;
    }

    public void setSwipeDirection(RefreshDirection direction) {
        mDirection = direction == null ? RefreshDirection.PULL_FROM_TOP : direction;
    }

    public void setTopForceRefresh() {
        isTopForceRefresh = true;
    }

    private void notifyTop() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
        if (mSuperRefreshListener != null) {
            mSuperRefreshListener.onRefreshFromTop();
        }
        if (mSuperRefreshListener2 != null) {
            mSuperRefreshListener2.onRefreshFromTop();
        }
    }

    private void notifyBottom() {
        // With no SuperRefreshListener2, a plain OnRefreshListener or SuperRefreshListener still
        // gets an upward refresh, as a top one.
        if (isTopForceRefresh || mSuperRefreshListener2 == null) {
            notifyTop();
        } else {
            mSuperRefreshListener2.onRefreshFromBottom();
        }
    }

    /**
     * Reporting that the child can still scroll up keeps SwipeRefreshLayout from ever starting its
     * pull-down gesture.
     */
    @Override
    public boolean canChildScrollUp() {
        // 只允许上拉时，屏蔽下拉手势
        return mDirection == RefreshDirection.PULL_FROM_BOTTOM || super.canChildScrollUp();
    }

    // 进度圈不会滚动，所以任一子 View 还能向下滚动即说明没到底
    private boolean canChildScrollDown() {
        for (int i = 0; i < getChildCount(); i++) {
            if (ViewCompat.canScrollVertically(getChildAt(i), 1)) {
                return true;
            }
        }
        return false;
    }

    /** 子 View 滚动时会禁止拦截，所以在 dispatch 中看上拉手势 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Skipped while refreshing, so releasing again during a refresh does not fire a second
        // one.
        if (mDirection != RefreshDirection.PULL_FROM_TOP && isEnabled() && !isRefreshing()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    // A gesture counts as pulling up from its start only when the content already
                    // sits at the bottom.
                    isPullingUp = !canChildScrollDown();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (canChildScrollDown()) {
                        // 到底后重新从当前位置算起
                        mDownY = ev.getY();
                        isPullingUp = false;
                    } else if (!isPullingUp) {
                        // Bottom reached mid-move: the distance is measured from here, so travel
                        // spent scrolling the list does not count.
                        mDownY = ev.getY();
                        isPullingUp = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: with a touch slop of 8 px the finger must rise more than 32 px.
                    // Down at y=500 and up at y=460 gives 40 and fires.
                    if (isPullingUp && mDownY - ev.getY() > mTouchSlop * 4) {
                        setRefreshing(true);
                        notifyBottom();
                    }
                    isPullingUp = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    isPullingUp = false;
                    break;
            }
        }
        // Every event still goes to the base class, so the child scrolls and the pull-down gesture
        // works; the tracking above only watches.
        return super.dispatchTouchEvent(ev);
    }

    public interface SuperRefreshListener {
        void onRefreshFromTop();
    }

    public interface SuperRefreshListener2 {
        void onRefreshFromTop();

        void onRefreshFromBottom();
    }
}
