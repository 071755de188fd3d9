/*
 * Response handler for a like request on one article. It adds nothing on a non-zero code beyond
 * what the base handler does.
 */
package oct.mama.adapter;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.alert.MarketDialog;
import oct.mama.apiResult.LikeResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.utils.MarketUtils;
import oct.mama.utils.ToastUtil;

class UnionDynamicListAdapter$ItemViewHolder$2 extends GenericResultResponseHandler<LikeResult> {
    final UnionDynamicListAdapter$ItemViewHolder holder;
    final int articleId;

    UnionDynamicListAdapter$ItemViewHolder$2(UnionDynamicListAdapter$ItemViewHolder holder, Class modelClass, Context context, boolean showMsgBox, int i) {
        super(modelClass, context, showMsgBox);
        this.holder = holder;
        this.articleId = i;
    }

    public void onSuccess(LikeResult result) {
        super.onSuccess(result);
        if (result.getCode() == 0) {
            // A zero code queues the like in MMCollection under great and articles with this
            // article id, then logs an analytics event.
            MMCollection.getInstance().addToQueue("great", "articles", this.articleId);
            MobclickAgent.onEvent(this.holder.adapter.mContext, "FEED_LIST_LIKE");
            // Gained experience is shown as a formatted toast; an addedExp of zero shows no toast.
            if (result.getAddedExp() != 0) {
                ToastUtil.getInstance().showToast(MessageFormat.format(this.holder.adapter.mContext.getString(R.string.fragment_remind_format), new Object[]{Integer.valueOf(result.getAddedExp())}));
            }
            // The market dialog is offered only when adapterType is 1 or 2, and only when
            // MarketUtils.isLikeNeedShowDialog allows it.
            if ((this.holder.adapter.adapterType == 2 || this.holder.adapter.adapterType == 1) && MarketUtils.isLikeNeedShowDialog()) {
                new MarketDialog(this.holder.adapter.mContext).show();
            }
        }
    }
}
