/*
 * Ticks the shopping mall's groupon countdowns through message 1, sent again every second. Each
 * tick rebinds groupons whose countdown reached zero and refreshes the timers of visible groupon
 * rows. It reschedules itself while any countdown still has at least a second left.
 */
package oct.mama.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class TimeDownHandler extends Handler {

    /**
     * Weak, so queued messages do not keep the fragment alive; once the fragment is collected,
     * messages are ignored.
     */
    private final WeakReference<ShoppingMall> mFragment;

    public TimeDownHandler(ShoppingMall fragment) {
        mFragment = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        ShoppingMall fragment = mFragment.get();
        if(fragment != null) {
            switch (msg.what) {
                case 1:
                    int first = fragment.mLayoutManager.findFirstVisibleItemPosition();
                    int last = fragment.mLayoutManager.findLastVisibleItemPosition();
                    int offset = fragment.mShoppingAdapter.getOffset(ShoppingMallAdapter.GROUPON_PARENTING) + 1;
                    boolean needContinue = false;
                    for(int i = 0; i < fragment.mShoppingAdapter.mParentingGrouponList.size(); i++) {
                        long countDownTime = fragment.mShoppingAdapter.mParentingGrouponList.get(i).getCountDownTime();
                        // A second or more left keeps the chain alive. Exactly 0 makes the model
                        // change its countdown state, and the row then rebinds into that new
                        // state.
                        if(countDownTime >= 1000) {
                            needContinue = true;
                        } else if(countDownTime == 0) {
                            fragment.mShoppingAdapter.mParentingGrouponList.get(i).changeCountDownTime();
                            //time's out
                            fragment.mShoppingAdapter.notifyItemChanged(offset + i);
                        }
                    }
                    // Intersects the visible rows with the groupon rows: with two groupons
                    // starting at 7 and rows 5 to 8 visible, b is 7 and e is 8.
                    int e = offset + fragment.mShoppingAdapter.mParentingGrouponList.size() - 1;
                    if(e > last) {
                        e = last;
                    }
                    int b = first > offset ? first : offset;
                    for(; b <= e; b++) {
                        // A negative countdown marks an ended or timerless groupon, which has no
                        // timer to refresh.
                        if(fragment.mShoppingAdapter.mParentingGrouponList.get(b - offset).getCountDownTime() < 0) {
                            continue;
                        }
                        GrouponParentingHolder holder = (GrouponParentingHolder) fragment.mRecyclerParentingGroupon.findViewHolderForAdapterPosition(b);
                        if(holder != null) {
                            holder.setTimer();
                        }
                    }
                    if (needContinue) {
                        fragment.mTimeDownHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    }
}
