/*
 * Shows a list of users with avatar, level badge, level-styled name, follower count and a follow
 * toggle, and opens a user's personal page when a row is tapped. Flipping the toggle calls the
 * follow or unfollow API with that user's id and disables the toggle until the request ends. On
 * success the handler updates the model and sends a local USER_CONCERN_CHANGE broadcast carrying
 * the uid and the new state. The receiver registered in the constructor listens for that broadcast
 * and updates each row of the same user whose state differs, keeping this list in step with
 * changes made elsewhere. onDestroy must be called to unregister that receiver.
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

import oct.mama.R;
import oct.mama.activity.PersonalPageGuestActivity;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IRelationApi;
import oct.mama.apiResult.FollowResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MMContext;
import oct.mama.model.FollowerModel;
import oct.mama.utils.CoolNameByLevelUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.view.FollowView;

/**
 * 粉丝 / 关注列表（listType：0 我的粉丝，1 我的关注，2 他人的粉丝，3 他人的关注，4 消息中心的新粉丝，
 * 各列表的行相同）。每行可关注 / 取消关注（自己那一行不显示按钮），点击进入对方主页。
 */
public class MyFollowListAdapter extends ArrayRecyclerAdapter<FollowerModel, MyFollowListAdapter.FollowHolder> {

    /**
     * Serves both as the extra key in the broadcast intent and as the request parameter name sent
     * to the relation API.
     */
    private static final String UID = "uid";

    /**
     * Package-visible so the holder can use it as the context for API calls and response handling.
     */
    final Context mContext;
    private LayoutInflater mInflater;
    private CoolNameByLevelUtils mCoolNameByLevelUtils;
    private LocalBroadcastManager mBroadcastManager;
    private BroadcastReceiver mReceiver;
    /**
     * Obtained from ApiInvoker; the holder calls follow or unfollow on it.
     */
    IRelationApi mRelationApi;

    public MyFollowListAdapter(Context context, int listType) {
        super(false);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCoolNameByLevelUtils = CoolNameByLevelUtils.getInstance();
        mRelationApi = ApiInvoker.getInvoker(IRelationApi.class);
        mBroadcastManager = LocalBroadcastManager.getInstance(context);
        // 其他页面关注状态变化时同步
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras fall back to uid 0 and not followed.
                int uid = intent.getIntExtra(UID, 0);
                boolean concerned = intent.getBooleanExtra("DATA_CONCERNED", false);
                // Every row with the matching user id is checked, not only the first. When this
                // adapter receives its own broadcast after a toggle, the model already holds the
                // new state, so the inequality fails and no extra rebind happens.
                for (int i = 0; i < getItemCount(); i++) {
                    if (getItem(i).getUserId() == uid && getItem(i).isHasFollowed() != concerned) {
                        getItem(i).setHasFollowed(concerned);
                        notifyItemChanged(i);
                    }
                }
            }
        };
        // Registration lasts until onDestroy; the manager keeps a reference to the receiver, and
        // through it to this adapter, until then.
        mBroadcastManager.registerReceiver(mReceiver, new IntentFilter("USER_CONCERN_CHANGE"));
    }

    /**
     * Call this when the owning page is destroyed, and only once, to pair with the registration in
     * the constructor.
     */
    public void onDestroy() {
        mBroadcastManager.unregisterReceiver(mReceiver);
    }

    @Override
    public FollowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowHolder(this, mInflater.inflate(R.layout.ui_item_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(FollowHolder holder, int position) {
        FollowerModel model = getItem(position);
        // The avatar value goes through getPictureAccessUrl at MINI size before it is loaded.
        holder.avatar.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(model.getAvatarUrl(), PictureSize.MINI)));
        mCoolNameByLevelUtils.setLevelImage(holder.level, model.getUserLevel(), false);
        holder.name.setText(mCoolNameByLevelUtils.getUserName(model.getName(), model.getUserLevel()));
        holder.count.setText(mContext.getString(R.string.ui_follower_count, model.getFollowerCount()));
        // The viewer's own row gets no follow button; it is matched against the logged-in user id
        // from MMContext.
        if (model.getUserId() == MMContext.context().getUserId()) {
            holder.follow.setVisibility(View.GONE);
        } else {
            holder.follow.setVisibility(View.VISIBLE);
            // Setting the state without notifying keeps a bind, including a bind of a recycled
            // row, from reaching onCheckChange and sending a follow or unfollow request.
            holder.follow.setCheckedWithoutNotify(model.isHasFollowed());
        }
    }

    /**
     * One holder handles both the row click, which opens the profile, and the toggle change, which
     * sends the request.
     */
    static class FollowHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            FollowView.onCheckChangeListener {
        final MyFollowListAdapter adapter;
        SimpleDraweeView avatar;
        ImageView level;
        TextView name;
        TextView count;
        FollowView follow;

        FollowHolder(MyFollowListAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.ui_image);
            level = (ImageView) itemView.findViewById(R.id.ui_level);
            name = (TextView) itemView.findViewById(R.id.ui_title);
            count = (TextView) itemView.findViewById(R.id.ui_subtitle);
            follow = (FollowView) itemView.findViewById(R.id.ui_follow);
            follow.setCheckChangeListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                v.getContext().startActivity(PersonalPageGuestActivity.getIntent(v.getContext(),
                        adapter.getItem(getAdapterPosition()).getUserId()));
            }
        }

        @Override
        public void onCheckChange(final FollowView view, final boolean checked) {
            // A row that has left the adapter has no model to act on, so the change is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            final FollowerModel model = adapter.getItem(getAdapterPosition());
            // Disabling blocks a second toggle while the request is in flight; afterCallback turns
            // it back on.
            view.setEnabled(false);
            GenericResultResponseHandler<FollowResult> handler = new GenericResultResponseHandler<FollowResult>(
                    FollowResult.class, adapter.mContext, false) {
                @Override
                public void onSuccess(FollowResult result) {
                    super.onSuccess(result);
                    // Only code 0 counts as success. Any other code is routed to onFailure, so the
                    // toggle is reverted exactly as for a failed request.
                    if (result.getCode() == 0) {
                        // The model is updated before the broadcast goes out, which is what lets
                        // this adapter's own receiver skip the row.
                        model.setHasFollowed(checked);
                        Intent intent = new Intent("USER_CONCERN_CHANGE");
                        intent.putExtra(UID, model.getUserId());
                        intent.putExtra("DATA_CONCERNED", checked);
                        adapter.mBroadcastManager.sendBroadcast(intent);
                    } else {
                        onFailure(result);
                    }
                }

                @Override
                public void onFailure(GenericResult result) {
                    super.onFailure(result);
                    // The toggle goes back to the opposite of the requested state without firing
                    // the listener. For example, a user turns it on, the request fails, and it
                    // shows unfollowed again with no new request. The model was never changed, so
                    // it still matches the view.
                    view.setCheckedWithoutNotify(!checked);
                }

                @Override
                protected void afterCallback() {
                    super.afterCallback();
                    // The toggle is re-enabled in the handler's afterCallback hook instead of in
                    // each outcome branch.
                    view.setEnabled(true);
                }
            };
            // The target user's id is sent under the same uid key used by the broadcast.
            RequestParams params = new RequestParams(UID, model.getUserId());
            // A checked toggle means follow; an unchecked one means unfollow.
            if (checked) {
                adapter.mRelationApi.follow(adapter.mContext, params, handler);
            } else {
                adapter.mRelationApi.unfollow(adapter.mContext, params, handler);
            }
        }
    }
}
