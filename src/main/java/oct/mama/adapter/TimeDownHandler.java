/*
 * Drives FlashSaleAdapter's per-second countdown. Each message 1 checks both sections against
 * server time. An expired countdown rolls over to the queued next round, or the section is marked
 * ended. The handler then redraws and posts itself again while either section is still counting.
 */
package oct.mama.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import oct.mama.globalVar.MobileConfig;

class TimeDownHandler extends Handler {
    /**
     * Weak, so queued messages do not keep the adapter alive; once the adapter is collected, the
     * chain ends.
     */
    private final WeakReference<FlashSaleAdapter> mAdapter;

    public TimeDownHandler(FlashSaleAdapter adapter) {
        mAdapter = new WeakReference<>(adapter);
    }

    @Override
    public void handleMessage(Message msg) {
        FlashSaleAdapter adapter = mAdapter.get();
        if (adapter == null || msg.what != 1) {
            return;
        }

        boolean needRefreshEval = false, needRefreshRelate = false, refreshAll = false;

        // A difference of 0 or below moves to the next round or ends the section. Once a section
        // has ended (count down time 0) nothing changes, and the section stops asking for ticks.
        long evalCountDown = adapter.getEvaluateCountDownTime() - MobileConfig.getServerTime();
        if (evalCountDown >= 1) {
            needRefreshEval = true;
        } else if (evalCountDown <= 0 && adapter.getEvaluateCountDownTime() > 0) {
            if (adapter.getEvaluateNextTime() > 0) {
                //有下场鉴赏团
                adapter.setEvaluateCountDownTime(adapter.getEvaluateNextTime());
                adapter.setEvaluateNextTime(0);
                needRefreshEval = true;
            } else {
                refreshAll = true;
                needRefreshEval = true;
                adapter.setEvaluateCountDownTime(0);
                adapter.setEvaluateGoodsListAllEnd();
            }
        }

        long relateCountDown = adapter.getRelateCountDownTime() - MobileConfig.getServerTime();
        if (relateCountDown >= 1) {
            needRefreshRelate = true;
        } else if (relateCountDown <= 0 && adapter.getRelateCountDownTime() > 0) {
            if (adapter.getRelateNextTime() > 0) {
                //有下场鉴赏团
                adapter.setRelateCountDownTime(adapter.getRelateNextTime());
                adapter.setRelateNextTime(0);
                needRefreshRelate = true;
            } else {
                refreshAll = true;
                needRefreshRelate = true;
                adapter.setRelateCountDownTime(0);
                adapter.setRelateGoodsListAllEnd();
            }
        }

        // An ended section changes every item's sale-end state, so all rows are redrawn. Otherwise
        // only the title rows, at 0 and just after the evaluate items, are rebound.
        if (refreshAll) {
            adapter.notifyDataSetChanged();
        } else {
            if (needRefreshEval) {
                adapter.notifyItemChanged(0);
            }

            if (needRefreshRelate) {
                adapter.notifyItemChanged(adapter.mEvaluateGoodsList.size() + 1);
            }
        }

        // When neither section is counting, no new message is posted, and only setData restarts
        // the chain.
        if (needRefreshEval || needRefreshRelate) {
            sendEmptyMessageDelayed(1, 1000);
        }
    }
}
