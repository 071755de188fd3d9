/*
 * Receives broadcasts carrying a user's follow state or a deleted feed id, and applies them to the
 * adapter's item list.
 */
package oct.mama.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UnionDynamicListAdapter$1 extends BroadcastReceiver {
    final UnionDynamicListAdapter adapter;

    UnionDynamicListAdapter$1(UnionDynamicListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, and both checks below treat 0 as nothing to do, so one
        // intent may carry a uid, a feed id, or both.
        int userId = intent.getIntExtra("uid", 0);
        int feedId = intent.getIntExtra("DELETE_FEED_ID", 0);
        if (userId != 0) {
            boolean isFollowed = intent.getBooleanExtra("DATA_CONCERNED", false);
            boolean needChange = false;
            for (int i = 0; i < this.adapter.mItemModels.size(); i++) {
                if (userId == this.adapter.getItem(i).getUserId()) {
                    // Items already in the new state are skipped, so the list is redrawn only when
                    // at least one item really changed.
                    if (isFollowed == this.adapter.getItem(i).isFollowed()) {
                        continue;
                    }
                    this.adapter.getItem(i).setFollowed(isFollowed);
                    needChange = true;
                }
            }
            if (needChange) {
                this.adapter.notifyDataSetChanged();
            }
        }
        if (feedId != 0) {
            this.adapter.delete(feedId);
        }
    }
}
