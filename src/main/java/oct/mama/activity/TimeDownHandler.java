/*
 * Drives the once-a-second countdown for GroupOnListActivity. Each message 1 scans all adapter
 * items: any item with at least 1000 ms left keeps the tick going, and an item at exactly 0 gets
 * changeCountDownTime and a changed notification. Visible rows with non-negative time then refresh
 * their timer text through their holders. The next tick is posted one second later only while some
 * item still has time left, so the chain ends on its own. The activity is held weakly, and a
 * message arriving after it is collected is ignored.
 */
package oct.mama.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import oct.mama.adapter.GrouponListAdapter;

class TimeDownHandler extends Handler {
    /**
     * A weak reference, so queued messages do not keep the activity alive.
     */
    private final WeakReference<GroupOnListActivity> mActivity;

    public TimeDownHandler(GroupOnListActivity mActivity) {
        // The no-argument Handler constructor binds to the looper of the thread that creates it,
        // here the activity's onCreate thread.
        super();
        this.mActivity = new WeakReference<>(mActivity);
    }

    @Override
    public void handleMessage(Message msg) {
        GroupOnListActivity activity = mActivity.get();
        if (activity != null) {
            switch (msg.what) {
                case 1:
                    int firstVisibleItem = activity.mLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = activity.mLayoutManager.findLastVisibleItemPosition();
                    boolean isDown = false;
                    for (int i = 0; i < activity.mGrouponListAdapter.getItemCount(); i++) {
                        long time = activity.mGrouponListAdapter.getmParentingGrouponList().get(i)
                                .getCountDownTime();
                        // With 1500 ms left the tick continues; with 500 ms nothing happens to
                        // that item; at exactly 0 the item's countdown is changed and its row
                        // redrawn.
                        if (time >= 1000) {
                            isDown = true;
                        } else {
                            if (time == 0) {
                                activity.mGrouponListAdapter.getmParentingGrouponList().get(i)
                                        .changeCountDownTime();
                                activity.mGrouponListAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                    // -1 means no row is laid out yet, so no holder is refreshed.
                    if (firstVisibleItem != -1 && lastVisibleItem != -1) {
                        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                            long time = activity.mGrouponListAdapter.getmParentingGrouponList().get(i)
                                    .getCountDownTime();
                            if (time >= 0) {
                                // The cast expects every visible row to be a
                                // GrouponParentingHolder; findViewHolderForAdapterPosition returns
                                // null for a row not yet bound, hence the check.
                                GrouponListAdapter.GrouponParentingHolder holder = (GrouponListAdapter.GrouponParentingHolder) activity.mRecyclerView
                                        .findViewHolderForAdapterPosition
                                                (i);
                                if (holder != null)
                                    holder.setTimer();
                            }
                        }
                    }
                    if (isDown) {
                        // The repost goes through the activity's handler field, the same instance
                        // that runs this code.
                        activity.mTimeDownHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    }
}
