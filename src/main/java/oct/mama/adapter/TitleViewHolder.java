package oct.mama.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import oct.mama.R;
import oct.mama.activity.UnionInviteFriend;

/**
 * Title row, in which only the invite link is clickable.
 */
class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView mTvNameTitle;
    TextView mTvInviteFriend;
    final UnionFriendAdapter adapter;

    public TitleViewHolder(UnionFriendAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        mTvNameTitle = (TextView) itemView.findViewById(R.id.tv_union_friend_title);
        mTvInviteFriend = (TextView) itemView.findViewById(R.id.tv_union_friend_invite);
        mTvInviteFriend.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The invite link is hidden on the owner and search titles, so this fires only from
            // the member title.
            case R.id.tv_union_friend_invite:
                Intent intent = new Intent(adapter.mContext, UnionInviteFriend.class);
                adapter.mContext.startActivity(intent);
                break;
        }
    }
}
