/*
 * Turns taps on a group member row into navigation: the avatar or name opens that person's guest
 * profile, and the badge opens a help page in the in-app web view. It reads the adapter's owner,
 * member list, search flag and offset at click time, so it acts on whichever row is bound now.
 */
package oct.mama.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.PersonalPageGuestActivity;
import oct.mama.utils.ConnectUtils;

class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView mTvUserName;
    TextView mTvBabyBirth;
    ImageView mIvUserAvatar;
    ImageView mIvUserLevel;
    ImageView mIvAppraiseGroup;
    final UnionFriendAdapter adapter;

    public InfoViewHolder(UnionFriendAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        mTvUserName = (TextView) itemView.findViewById(R.id.tv_union_friend_user_name);
        mTvBabyBirth = (TextView) itemView.findViewById(R.id.tv_union_friend_birthday);
        mIvUserAvatar = (ImageView) itemView.findViewById(R.id.iv_union_friend_head_img);
        mIvUserLevel = (ImageView) itemView.findViewById(R.id.iv_union_friend_level);
        mIvAppraiseGroup = (ImageView) itemView.findViewById(R.id.iv_appraise_group);
        // Only these three views get click handling; the birthday text and level icon do not react
        // to taps.
        mIvAppraiseGroup.setOnClickListener(this);
        mIvUserAvatar.setOnClickListener(this);
        mTvUserName.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_union_friend_head_img:
            case R.id.tv_union_friend_user_name:
                // This is the same test the adapter uses when binding, so the owner row opens the
                // owner's profile. Any other row maps to a member by subtracting the leading rows,
                // e.g. with an owner shown, row 4 is member 4 - 3 = 1.
                if (getLayoutPosition() == 1 && adapter.mOwnerInfo != null && !adapter.isSearchMode) {
                    adapter.mContext.startActivity(PersonalPageGuestActivity.getIntent(adapter.mContext, adapter.mOwnerInfo.getUserId()));
                } else {
                    adapter.mContext.startActivity(PersonalPageGuestActivity.getIntent(adapter.mContext, adapter.mMemberList.get(getLayoutPosition() - adapter.getOffsetMemberInfo()).getUserId()));
                }
                break;
            case R.id.iv_appraise_group:
                Intent mIn = new Intent(adapter.mContext, CommonWebView.class);
                // A relative help path, expanded by ConnectUtils into the full "url" extra that
                // the web view loads.
                mIn.putExtra("url", ConnectUtils.getUrlByRelativePath("/index.php?id=84&c=help&a=detail&m=foundation"));
                adapter.mContext.startActivity(mIn);
                break;
        }
    }
}
