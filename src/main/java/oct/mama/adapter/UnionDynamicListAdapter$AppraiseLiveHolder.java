/*
 * View holder for a row showing the latest live evaluation, with icon, title, join name, default
 * content and join-message views. Tapping anywhere on the row opens EvaluateDetailActivity for the
 * evaluation held in the adapter's mLatestLivingEvaluateModel.
 */
package oct.mama.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import oct.mama.R;
import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.utils.ConnectUtils;

class UnionDynamicListAdapter$AppraiseLiveHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final UnionDynamicListAdapter adapter;
    SimpleDraweeView mIvAppraiseLiveIcon;
    LinearLayout mLlJoinMsg;
    TextView mTvAppraiseLiveDefaultContent;
    TextView mTvAppraiseLiveJoinName;
    TextView mTvAppraiseLiveTitle;

    public UnionDynamicListAdapter$AppraiseLiveHolder(UnionDynamicListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.mIvAppraiseLiveIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_appraise_live_icon);
        this.mTvAppraiseLiveTitle = (TextView) itemView.findViewById(R.id.tv_appraise_live_title);
        this.mTvAppraiseLiveJoinName = (TextView) itemView.findViewById(R.id.tv_appraise_live_join_name);
        this.mTvAppraiseLiveDefaultContent = (TextView) itemView.findViewById(R.id.tv_appraise_live_default_content);
        this.mLlJoinMsg = (LinearLayout) itemView.findViewById(R.id.ll_join_msg);
        // The whole row is the click target, not a single child view.
        itemView.setOnClickListener(this);
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.mContext, EvaluateDetailActivity.class);
        // The id is read at tap time, so the row opens whatever mLatestLivingEvaluateModel holds
        // when tapped, not what it held when the holder was built.
        intent.putExtra("evaluate_id", this.adapter.mLatestLivingEvaluateModel.getId());
        if (this.adapter.mmContext.hasLogin()) {
            this.adapter.mContext.startActivity(intent);
        } else {
            // When not logged in, the detail intent is not started directly but wrapped in the
            // intent built by ConnectUtils.getSignInIntent, which is started instead.
            this.adapter.mContext.startActivity(ConnectUtils.getSignInIntent(this.adapter.mContext, intent, false));
        }
    }
}
