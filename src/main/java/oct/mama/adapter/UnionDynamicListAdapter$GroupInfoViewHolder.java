/*
 * View holder for the group header. It looks up the group's background, avatar, level, name,
 * member count and benefit badge views, and routes taps on the header's buttons to other screens.
 * All click targets share one listener, and onClick picks the action from the id of the tapped
 * view. The adapter supplies the contexts, the owner check and yellowPageUrl, and a benefit tap
 * writes back to the adapter's displayUnionBenefit.
 */
package oct.mama.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.MainActivity;
import oct.mama.activity.MyUnionFriend;
import oct.mama.activity.PhotoSelectedActivity;
import oct.mama.activity.UnionInviteFriend;
import oct.mama.globalVar.AppConstant;
import oct.mama.utils.ConnectUtils;
import oct.mama.view.BadgeNumberView;

public class UnionDynamicListAdapter$GroupInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final UnionDynamicListAdapter adapter;
    View groupBenefit;
    View groupGroupon;
    View groupYellowPage;
    SimpleDraweeView imgUnionBg;
    ImageView imgUploadUnionBg;
    ImageView imgUserAvatar;
    ImageView imgUserLevel;
    BadgeNumberView benefitBadgeNumber;
    TextView txtGroupName;
    TextView txtGroupMemberNum;

    public UnionDynamicListAdapter$GroupInfoViewHolder(UnionDynamicListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.imgUnionBg = (SimpleDraweeView) itemView.findViewById(R.id.img_union_bg);
        this.imgUploadUnionBg = (ImageView) itemView.findViewById(R.id.img_upload_union_bg);
        this.imgUserAvatar = (ImageView) itemView.findViewById(R.id.img_user_avatar);
        this.imgUserLevel = (ImageView) itemView.findViewById(R.id.img_user_level);
        this.txtGroupName = (TextView) itemView.findViewById(R.id.txt_group_name);
        this.txtGroupMemberNum = (TextView) itemView.findViewById(R.id.txt_group_member_num);
        this.benefitBadgeNumber = (BadgeNumberView) itemView.findViewById(R.id.benefit_badge_number);
        this.groupGroupon = itemView.findViewById(R.id.group_groupon);
        this.groupBenefit = itemView.findViewById(R.id.group_benefit);
        this.groupYellowPage = itemView.findViewById(R.id.group_yellow_page);
        // These views, plus three looked up only to attach a listener, all send taps to onClick
        // below.
        this.groupGroupon.setOnClickListener(this);
        this.groupBenefit.setOnClickListener(this);
        this.groupYellowPage.setOnClickListener(this);
        this.txtGroupMemberNum.setOnClickListener(this);
        this.txtGroupName.setOnClickListener(this);
        itemView.findViewById(R.id.txt_union_notify).setOnClickListener(this);
        itemView.findViewById(R.id.img_union_user).setOnClickListener(this);
        itemView.findViewById(R.id.txt_union_invite_member).setOnClickListener(this);
        // Only union owners see the background-upload button and get a listener for it. For others
        // it is GONE and takes no space.
        if (ConnectUtils.isUnionOwner(adapter.mmContext)) {
            this.imgUploadUnionBg.setVisibility(View.VISIBLE);
            this.imgUploadUnionBg.setOnClickListener(this);
            return;
        }
        this.imgUploadUnionBg.setVisibility(View.GONE);
    }

    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.img_upload_union_bg:
                // Ownership is checked again at tap time, and the context must be an Activity
                // because startActivityForResult is an Activity method; otherwise the tap does
                // nothing.
                if (ConnectUtils.isUnionOwner(this.adapter.mmContext) && (this.adapter.mContext instanceof Activity)) {
                    intent = new Intent(this.adapter.mContext, PhotoSelectedActivity.class);
                    intent.putExtra("type", 5);
                    ((Activity) this.adapter.mContext).startActivityForResult(intent, AppConstant.GET_PHOTO_FROM_GALLERY);
                    return;
                }
                return;
            case R.id.img_union_user:
                MobclickAgent.onEvent(this.adapter.mContext, "FEED_HEADER_USER_ICON");
                intent = new Intent(this.adapter.mContext, MainActivity.class);
                intent.putExtra("select_page", 4);
                this.adapter.mContext.startActivity(intent);
                return;
            // Group name and member count share one action, opening MyUnionFriend.
            case R.id.txt_group_member_num /*2131624788*/:
            case R.id.txt_group_name /*2131624110*/:
                this.adapter.mContext.startActivity(new Intent(this.adapter.mContext, MyUnionFriend.class));
                MobclickAgent.onEvent(this.adapter.mContext, "FEED_HEADER_GROUPNAME");
                return;
            case R.id.txt_union_invite_member:
                MobclickAgent.onEvent(this.adapter.mContext, "FEED_HEADER_INVITE");
                this.adapter.mContext.startActivity(new Intent(this.adapter.mContext, UnionInviteFriend.class));
                return;
            case R.id.group_groupon:
                // The groupon button goes through the same URI handler as the yellow-page button,
                // but with a fixed URI.
                ConnectUtils.handleMmlmUri(this.adapter.mContext, "mmlm://groupon_together");
                MobclickAgent.onEvent(this.adapter.mContext, "FEED_HEADER_GROUPONTOGETHER");
                return;
            case R.id.group_benefit:
                intent = new Intent(this.adapter.mContext, CommonWebView.class);
                intent.putExtra("url", ConnectUtils.getUrlByRelativePath("/index.php?m=User&c=Welfare&a=index"));
                this.adapter.mContext.startActivity(intent);
                // Clearing displayUnionBenefit and zeroing the badge drop the benefit marker both
                // in the adapter and on screen once the page is opened.
                this.adapter.displayUnionBenefit = false;
                this.benefitBadgeNumber.setNumberText(0);
                MobclickAgent.onEvent(this.adapter.mContext, "FEED_HEADER_GROUPBENEFIT");
                return;
            case R.id.group_yellow_page:
                MobclickAgent.onEvent(this.adapter.mContext, "FEED_HEADER_YELLOWPAGE");
                // The target is whatever yellowPageUrl holds at tap time.
                ConnectUtils.handleMmlmUri(this.adapter.mContext, this.adapter.yellowPageUrl);
                return;
            // Taps on any other view are ignored.
            default:
                return;
        }
    }
}
