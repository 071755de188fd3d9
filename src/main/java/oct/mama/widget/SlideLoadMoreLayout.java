/*
 * Turns an upward drag, begun once the registered scrolling child can scroll no further down, into
 * scrolling of the parent view, then animates the parent to a loaded or original position on
 * release. dispatchTouchEvent decides when a drag starts and sets isSliding. onInterceptTouchEvent
 * then sends the rest of the gesture to onTouchEvent, which moves the parent and reports status.
 * On release a Scroller animation starts, and computeScroll advances it frame by frame. Touch
 * handling relies on onLayout having already set the parent and its height.
 */
package oct.mama.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import oct.mama.utils.StatusBarCompat;
import oct.mama.utils.UIUtils;

/**
 * 上拉加载更多的布局：子View无法继续向下滚动时，上拉会带动父控件滚动，
 * 松手时超过父控件高度的 1/5 则滚动到顶部并通知监听器。
 * 
 * 仅限纵向滚动的ViewGroup中使用。
 */
public class SlideLoadMoreLayout extends RelativeLayout {

	/** 用于 onSlideOption 中的 status 参数。*/
	public static final int STATUS_RELEASE = 0;
	/**
	 * Reported while the pull is still below the release threshold, and also on every release.
	 */
	public static final int STATUS_LOAD = 2;

	/** 父控件（ViewGroup）*/
	View mParentView;
	/** 父控件高度（包含底部NavBar）*/
	private int mViewHeight;
	/** 是否加载完毕 */
	private boolean isFinish = false;
	/** 是否正在滑动 */
	private boolean isSliding = false;

	/** 按下时的纵坐标 */
	private int mInitY;
	/** 最新动作的纵坐标 */
	private int mTempY;
	/** 按下时的横坐标 */
	private int mInitX;

	/** 系统认为的滑动距离临界值 */
	private int mTouchSlop;
	/** 可纵向滚动的子View */
	private View mScrollView;
	/** 状态栏高度 */
	private int mStatusBarHeight;
	/** 底部导航栏高度 */
	private int mNavBarHeight;

	private onSlideFinishListener finishListener;
	/**
	 * Animates the parent's scroll after release; computeScroll copies its position to the parent
	 * on each frame.
	 */
	private Scroller mScroller;

	public SlideLoadMoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop(); // Get system identification slide distance critical value
		mStatusBarHeight = StatusBarCompat.getStatusBarHeight(context);
		mNavBarHeight = UIUtils.getNavigationBarHeight(context);
		mScroller = new Scroller(context);
	}

	public SlideLoadMoreLayout(Context context) {
		this(context, null);
	}

	public void setOnFinishListener(onSlideFinishListener listener) {
		finishListener = listener;
	}

	public void setScrollView(View scrollView) {
		mScrollView = scrollView;
	}

	/**
	 * With no scroll view set this returns false, so a pull may start from any content position.
	 */
	private boolean isScrollViewCanScrollDown() {
		return mScrollView != null && ViewCompat.canScrollVertically(mScrollView, 1);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (changed) {
			mParentView = (View) getParent();
			// Includes the navigation bar, so with a 1000 px layout and a 100 px bar the release
			// threshold mViewHeight / 5 is 220 px.
			mViewHeight = getHeight() + mNavBarHeight;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = MotionEventCompat.getActionMasked(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 记录按下时的坐标。
			mTempY = mInitY = (int) event.getRawY();
			mInitX = (int) event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Turns the view-local y into a rough screen y by adding the status bar height, so it
			// can be compared with the raw mInitY; a smaller value means the finger is above where
			// it went down.
			int ry = (int) event.getY() + mStatusBarHeight;
			int dx = Math.abs((int) event.getRawX() - mInitX);
			int dy = Math.abs((int) event.getRawY() - mInitY);

			// Returning false keeps movement within the touch slop from reaching the children.
			if (dx < mTouchSlop && dy < mTouchSlop) {
				// 点击事件
				return false;
			} else if (!isSliding && ry < mInitY && !isScrollViewCanScrollDown()) {
				// 水平位移临界较小, 否则不予处理。
				// The vertical move must exceed the slop and dy must beat 0.7 of dx. For example,
				// dx 10 and dy 8 passes because 7 < 8.
				if (dy > mTouchSlop && dx * 0.7 < dy) {
					// From here onInterceptTouchEvent takes the gesture away from the children;
					// this move itself is consumed without being dispatched.
					isSliding = true;
					return true;
				}
			}
			break;
		default:
			break;
		}

		return super.dispatchTouchEvent(event);
	}

	// 拦截 子 Touch事件
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return isSliding || super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = MotionEventCompat.getActionMasked(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			isSliding = false;

			if (finishListener != null) {
				finishListener.onSlideOption(STATUS_LOAD);
			}

			// A pull of at least a fifth of mViewHeight animates to the loaded position; anything
			// less animates back to zero.
			if (mParentView.getScrollY() >= mViewHeight / 5) {
				// 使之处于加载中的状态
				isFinish = true;
				scrollToTop();
			} else {
				isFinish = false;
				scrollToOrigin();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			isSliding = false;
			isFinish = false;
			scrollToOrigin();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mParentView.getScrollY() >= mViewHeight / 5) {
				if (finishListener != null) {
					finishListener.onSlideOption(STATUS_RELEASE);
				}
			} else {
				if (finishListener != null) {
					finishListener.onSlideOption(STATUS_LOAD);
				}
			}

			int rawY = (int) event.getRawY();
			if (rawY < mInitY && isSliding) {
				// Scrolls by the finger's travel since the previous event: moving from 500 to 490
				// scrolls the parent 10 px further.
				mParentView.scrollBy(0, mTempY - rawY);
			} else if (rawY > mInitY) {
				// Dragging below the starting point snaps the parent back to unscrolled.
				mParentView.scrollTo(0, 0);
			}
			// Updated on every move so that scrollBy applies only the increment.
			mTempY = rawY;
			break;
		}
		return true;
	}

	// 加载中 scrollTo() 的非线性滚动处理。
	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();

			// 滚动已经处于到底部时。强制停止。
			if (mScroller.getCurrY() > mViewHeight - mStatusBarHeight - mNavBarHeight) {
				// Stops once past getHeight() minus the status bar height, since mViewHeight minus
				// the navigation bar is the layout height.
				mScroller.forceFinished(true);
			}

			// 动画结束后通知监听器，并延时复位父控件。
			if (mScroller.isFinished() && isFinish) {
				if (finishListener != null) {
					finishListener.onSlideFinish();
					// Resets the parent 100 ms after the listener is told; with no listener the
					// parent stays scrolled.
					postDelayed(new Runnable() {
						@Override
						public void run() {
							mParentView.scrollTo(0, 0);
							invalidate();
						}
					}, 100);
				}
			}
		}
	}

	private void scrollToOrigin() {
		int deltaY = mParentView.getScrollY();
		// The duration is half the distance in milliseconds, so a 300 px scroll returns in 150 ms.
		mScroller.startScroll(0, mParentView.getScrollY(), 0, -deltaY, Math.abs(deltaY) / 2);
		postInvalidate();
	}

	private void scrollToTop() {
		// With mViewHeight 1100, a status bar of 50 and scrollY 250, this scrolls 800 px over 400
		// ms, but computeScroll stops it once it passes 950.
		int deltaY = mViewHeight - mParentView.getScrollY() - mStatusBarHeight;
		mScroller.startScroll(0, mParentView.getScrollY(), 0, deltaY, Math.abs(deltaY) / 2);
		postInvalidate();
	}

	public interface onSlideFinishListener {

		/**
		 * Called when a release past the threshold has finished animating toward the top.
		 */
		void onSlideFinish();

		void onSlideOption(int status);
	}

}
