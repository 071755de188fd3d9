/*
 * Lists members with avatar, level-styled name, group text, a certified-group badge and a follow
 * toggle. A toggle change updates the model at once, disables the toggle and calls follow or
 * unfollow. A zero result code sends a "USER_CONCERN_CHANGE" local broadcast; any failure reverts
 * the model and the toggle. Every instance registers a receiver for that broadcast in its
 * constructor and must call onDetach to unregister it. The receiver updates the matching row,
 * which keeps this list in step with follow changes made elsewhere.
 */
package oct.mama.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.PersonalPageGuestActivity;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IRelationApi;
import oct.mama.apiResult.FollowResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.GreatListModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.CoolNameByLevelUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.TextUtils;
import oct.mama.view.FollowView;

public class GreatListAdapter extends ArrayRecyclerAdapter<GreatListModel, GreatListAdapter.MemberHolder> {

    /**
     * Uses the application context, so the manager does not depend on any activity.
     */
    LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.getMyApplicationContext());

    /**
     * Finds the first item whose user id matches the broadcast and redraws that row only if its
     * follow state differs. A row changed by this adapter's own toggle already holds the new
     * state, so it is not redrawn. A missing "uid" extra defaults to 0 and matches only an item
     * with user id 0.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int uid = intent.getIntExtra("uid", 0);
            boolean isFollowed = intent.getBooleanExtra("DATA_CONCERNED", false);
            for (int i = 0; i < getAll().size(); i++) {
                GreatListModel item = getItem(i);
                if (uid == item.getUserId()) {
                    if (isFollowed != item.isHasFollowed()) {
                        item.setHasFollowed(isFollowed);
                        notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Registration happens per instance, and the manager keeps a reference to the receiver and
     * adapter until onDetach runs.
     */
    public GreatListAdapter() {
        mBroadcastManager.registerReceiver(mReceiver, new IntentFilter("USER_CONCERN_CHANGE"));
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new MemberHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_great_list,
                parent, false));
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        GreatListModel model = getItem(position);
        holder.mAvatar.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(model.getAvatarUrl(),
                PictureSize.MINI)));
        holder.mName.setText(CoolNameByLevelUtils.getInstance().getUserName(model.getName(),
                model.getUserLevel()));
        CoolNameByLevelUtils.getInstance().setLevelImage(holder.mLevel, model.getUserLevel(), false);
        holder.mGroup.setText(TextUtils.getBabyStatusTextAndGroupName(model.getBabyBirth(), model.getGroupName()));
        // Uses the non-notifying setter so binding a row never fires onCheckChange and never sends
        // a follow request.
        holder.mFollowView.setCheckedWithoutNotify(model.isHasFollowed());
        // The badge and its tap target appear only for members of an identified group.
        if (model.isIdentGroup()) {
            holder.mIvAppraiseGroup.setVisibility(View.VISIBLE);
        } else {
            holder.mIvAppraiseGroup.setVisibility(View.GONE);
        }
    }

    public void onDetach() {
        mBroadcastManager.unregisterReceiver(mReceiver);
    }

    public static class MemberHolder extends RecyclerView.ViewHolder implements View.OnClickListener, FollowView
            .onCheckChangeListener {
        SimpleDraweeView mAvatar;
        TextView mName;
        ImageView mLevel;
        ImageView mIvAppraiseGroup;
        TextView mGroup;
        FollowView mFollowView;
        final GreatListAdapter adapter;

        public MemberHolder(GreatListAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // Clears the item's background from code.
            itemView.setBackground(null);
            mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            mName = (TextView) itemView.findViewById(R.id.name);
            mLevel = (ImageView) itemView.findViewById(R.id.level);
            mIvAppraiseGroup = (ImageView) itemView.findViewById(R.id.iv_appraise_group);
            mGroup = (TextView) itemView.findViewById(R.id.group);
            mFollowView = (FollowView) itemView.findViewById(R.id.follow);

            // Only a user toggle reaches onCheckChange; the adapter's bind and revert paths use
            // setCheckedWithoutNotify.
            mFollowView.setCheckChangeListener(this);

            mAvatar.setOnClickListener(this);
            mName.setOnClickListener(this);
            mIvAppraiseGroup.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            // Avatar and name both open the member's profile. The badge opens a help page whose
            // path is made absolute by ConnectUtils.
            switch (v.getId()) {
                case R.id.avatar:
                case R.id.name:
                    MobclickAgent.onEvent(context, "EVALUATE_DETAIL_MEMBER_USER");
                    Intent intent = PersonalPageGuestActivity.getIntent(context, adapter.getItem(getAdapterPosition())
                            .getUserId());
                    context.startActivity(intent);
                    break;
                case R.id.iv_appraise_group:
                    Intent appraiseIntent = new Intent(context, CommonWebView.class);
                    //认证小组链接
                    appraiseIntent.putExtra("url", ConnectUtils.getUrlByRelativePath(
                            "/index.php?id=84&c=help&a=detail&m=foundation"));
                    context.startActivity(appraiseIntent);
                    break;

            }
        }

        @Override
        public void onCheckChange(final FollowView view, boolean isChecked) {
            // Ignores toggles on a holder that is no longer bound to a row, since there is no
            // model to update.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }

            final Context context = view.getContext();
            IRelationApi api = ApiInvoker.getInvoker(IRelationApi.class);
            final GreatListModel model = adapter.getItem(getAdapterPosition());
            int uid = model.getUserId();
            // The broadcast intent is built before the request and sent only after a successful
            // response.
            final Intent intent = new Intent("USER_CONCERN_CHANGE");
            intent.putExtra("uid", uid);
            intent.putExtra("DATA_CONCERNED", isChecked);
            // The toggle stays disabled until afterCallback, so a second tap cannot start an
            // overlapping request for this row.
            mFollowView.setEnabled(false);
            // Optimistic update: the model already shows the new state while the request is in
            // flight.
            model.setHasFollowed(isChecked);
            if (isChecked) {
                api.follow(context, new RequestParams("uid", uid), new
                        GenericResultResponseHandler<FollowResult>(FollowResult.class, context, false) {
                            @Override
                            public void onSuccess(FollowResult result) {
                                super.onSuccess(result);
                                // A response with a non-zero code is handled as a failure, which
                                // reverts the state.
                                if (result.getCode() == 0) {
                                    adapter.mBroadcastManager.sendBroadcast(intent);
                                } else {
                                    onFailure(result);
                                }
                            }

                            @Override
                            public void onFailure(GenericResult result) {
                                super.onFailure(result);
                                // Restores the unfollowed state in both the model and the toggle
                                // without triggering another onCheckChange.
                                model.setHasFollowed(false);
                                mFollowView.setCheckedWithoutNotify(false);
                            }

                            @Override
                            protected void afterCallback() {
                                super.afterCallback();
                                // afterCallback is the only place the toggle is re-enabled.
                                mFollowView.setEnabled(true);
                            }
                        });
            } else {
                // This mirrors the follow branch, with the revert going back to followed.
                api.unfollow(context, new RequestParams("uid", uid), new
                        GenericResultResponseHandler<FollowResult>(FollowResult.class, context, false) {
                            @Override
                            public void onSuccess(FollowResult result) {
                                super.onSuccess(result);
                                if (result.getCode() == 0) {
                                    adapter.mBroadcastManager.sendBroadcast(intent);
                                } else {
                                    onFailure(result);
                                }
                            }

                            @Override
                            public void onFailure(GenericResult result) {
                                super.onFailure(result);
                                // Restores the followed state, because the unfollow did not take
                                // effect.
                                model.setHasFollowed(true);
                                mFollowView.setCheckedWithoutNotify(true);
                            }

                            @Override
                            protected void afterCallback() {
                                super.afterCallback();
                                mFollowView.setEnabled(true);
                            }
                        });
            }
        }
    }
}
