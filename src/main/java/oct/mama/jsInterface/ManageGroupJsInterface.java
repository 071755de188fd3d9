/*
 * Exposes one method to page JavaScript that lowers the shared pending-member count in MMContext
 * after an audit; the count is left as is when null or already zero, so this call never pushes it
 * below zero.
 */
package oct.mama.jsInterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import oct.mama.globalVar.MMContext;

/**
 * 此类现在只针对后台管理页面
 */
public class ManageGroupJsInterface {
    protected Activity context;
    
    public ManageGroupJsInterface(Activity context) {
        this.context = context;
    }
    
    /**
     * 审核完毕的时候调用，待审核成员数减一
     */
    @JavascriptInterface
    public void audit(String requestId) {
        MMContext manager = MMContext.context();
        Integer pendingCount = manager.getPendingMemberCount();
        if(pendingCount != null && pendingCount.intValue() > 0) {
            manager.setPendingMemberCount(pendingCount.intValue() -1);
        }
    }
}
