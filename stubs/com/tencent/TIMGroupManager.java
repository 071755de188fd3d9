// Stand-in for the Tencent IM SDK (not served by any registry): joins and leaves groups, membership kept by TIMManager.
package com.tencent;

import android.text.TextUtils;

/**
 * Any group id is joined at once, the group being made in memory on first join, with no server
 * involved.
 */
public class TIMGroupManager {

    private final TIMManager manager;

    private TIMGroupManager(TIMManager manager) {
        this.manager = manager;
    }

    public static TIMGroupManager getInstance() {
        return new TIMGroupManager(TIMManager.getInstance());
    }

    public static TIMGroupManager getInstanceById(String id) {
        return new TIMGroupManager(TIMManager.getInstanceById(id));
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        String me = manager.identifier;
        if (me == null) {
            TIMManager.reply(cb, 6014, "not logged in");
        } else if (TextUtils.isEmpty(groupId)) {
            TIMManager.reply(cb, 10015, "invalid group id");
        } else if (!TIMManager.join(groupId, me)) {
            TIMManager.reply(cb, 10013, "already a group member");
        } else {
            TIMManager.reply(cb, 0, null);
        }
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        String me = manager.identifier;
        if (me == null) {
            TIMManager.reply(cb, 6014, "not logged in");
        } else if (groupId == null || !TIMManager.quit(groupId, me)) {
            TIMManager.reply(cb, 10007, "not a group member");
        } else {
            TIMManager.reply(cb, 0, null);
        }
    }
}
