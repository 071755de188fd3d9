/*
 * Shows a RecyclerView list of members, each row with an avatar, a level-styled name, group text,
 * an identification badge and a follow toggle. The adapter owns the model list. Rows read from it
 * on bind and write the follow flag back when the toggle changes. A follow or unfollow request is
 * sent at once; on success, a local "USER_CONCERN_CHANGE" broadcast carries the uid and the new
 * state, and this adapter's own receiver also gets it. The constructor registers that receiver,
 * and the owner must call onDetach to unregister it.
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

import java.util.ArrayList;
import java.util.List;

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
import oct.mama.model.EvaluateMembersModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.CoolNameByLevelUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.TextUtils;
import oct.mama.view.FollowView;

public class EvaluateDetailMemberAdapter extends RecyclerView.Adapter<EvaluateDetailMemberAdapter.MemberHolder> {
  List<EvaluateMembersModel> models = new ArrayList<>();
  LocalBroadcastManager     mBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.getMyApplicationContext());
  /**
   * Keeps follow flags in step with changes broadcast from anywhere. It finds the first model
   * whose id equals the broadcast uid (a missing uid reads as 0) and redraws that one row, only if
   * the flag differs. A broadcast sent by this adapter after its own optimistic update finds the
   * flag already equal, so it causes no redraw.
   */
  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      int     uid        = intent.getIntExtra("uid", 0);
      boolean concerned  = intent.getBooleanExtra("DATA_CONCERNED", false);
      for (int i = 0; i < models.size(); i++) {
        EvaluateMembersModel mMember = models.get(i);
        if (uid == mMember.getId()) {
          if (concerned != mMember.isHasFollowed()) {
            mMember.setHasFollowed(concerned);
            notifyItemChanged(i);
          }
          break;
        }
      }
    }
  };

  public EvaluateDetailMemberAdapter() {
    mBroadcastManager.registerReceiver(mReceiver, new IntentFilter("USER_CONCERN_CHANGE"));
  }

  /**
   * Skips the notify when the list is already empty, so an empty list never triggers a full
   * rebind.
   */
  public void clear() {
    if (!models.isEmpty()) {
      models.clear();
      notifyDataSetChanged();
    }
  }

  /**
   * Appends to the end of the list; null or empty input leaves both the list and the view
   * untouched.
   */
  public void addAll(List<EvaluateMembersModel> data) {
    if (data != null && !data.isEmpty()) {
      models.addAll(data);
      notifyDataSetChanged();
    }
  }

  /**
   * Pairs with the registration in the constructor; until this is called, the receiver stays
   * registered with the shared local broadcast manager.
   */
  public void onDetach() {
    mBroadcastManager.unregisterReceiver(mReceiver);
  }

  @Override
  public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_evaluate_member, parent, false);
    return new MemberHolder(v);
  }

  @Override
  public void onBindViewHolder(MemberHolder holder, int position) {
    EvaluateMembersModel model = models.get(position);
    holder.mAvatar.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(model.getAvatarUrl(), PictureSize.MINI)));
    holder.mName.setText(CoolNameByLevelUtils.getInstance().getUserName(model.getName(), model.getUserLevel()));
    CoolNameByLevelUtils.getInstance().setLevelImage(holder.mLevel, model.getUserLevel(), false);
    holder.mGroup.setText(TextUtils.getBabyStatusTextAndGroupName(model.getBabyBirth(), model.getGroupName()));
    // The holder is the toggle's change listener, so binding sets the state through the
    // without-notify setter rather than a plain check, keeping rebinding apart from the request
    // path in onCheckChange.
    holder.mFollowView.setCheckedWithoutNotify(model.isHasFollowed());
    // Both branches set visibility because holders are reused, and a badge shown for one member
    // must be hidden when the row is rebound to another.
    if (model.isIdentGroup()) {
      holder.mIvAppraiseGroup.setVisibility(View.VISIBLE);
    } else {
      holder.mIvAppraiseGroup.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    return models.size();
  }

  /**
   * Finds its views once and routes clicks and toggle changes to the adapter's list through its
   * current adapter position, not a position captured at bind time.
   */
  public class MemberHolder extends RecyclerView.ViewHolder implements View.OnClickListener, FollowView.onCheckChangeListener {
    final EvaluateDetailMemberAdapter adapter;
    SimpleDraweeView mAvatar;
    TextView         mName;
    ImageView        mLevel;
    TextView         mGroup;
    ImageView        mIvAppraiseGroup;
    FollowView       mFollowView;

    public MemberHolder(View itemView) {
      super(itemView);
      adapter = EvaluateDetailMemberAdapter.this;
      mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.evaluate_member_avatar);
      mName = (TextView) itemView.findViewById(R.id.evaluate_member_name);
      mLevel = ((ImageView) itemView.findViewById(R.id.evaluate_member_level));
      mIvAppraiseGroup = (ImageView) itemView.findViewById(R.id.evaluate_appraise_member);
      mGroup = ((TextView) itemView.findViewById(R.id.evaluate_member_group));
      mFollowView = ((FollowView) itemView.findViewById(R.id.evaluate_member_follow));
      mFollowView.setCheckChangeListener(this);
      mAvatar.setOnClickListener(this);
      mName.setOnClickListener(this);
      mIvAppraiseGroup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      Context context = v.getContext();
      switch (v.getId()) {
        case R.id.evaluate_member_avatar:
        case R.id.evaluate_member_name:
          MobclickAgent.onEvent(context, "EVALUATE_DETAIL_MEMBER_USER");
          int position = getAdapterPosition();
          // NO_POSITION means the holder no longer maps to a list item, for example after removal,
          // so the click is dropped instead of indexing the list.
          if (position == RecyclerView.NO_POSITION) {
            break;
          }
          EvaluateMembersModel model = adapter.models.get(position);
          context.startActivity(PersonalPageGuestActivity.getIntent(context, model.getId()));
          break;
        // The badge opens a help page in CommonWebView; ConnectUtils builds the full URL from the
        // relative path.
        case R.id.evaluate_appraise_member:
          Intent intent = new Intent(context, CommonWebView.class);
          intent.putExtra("url", ConnectUtils.getUrlByRelativePath("/index.php?id=84&c=help&a=detail&m=foundation"));
          context.startActivity(intent);
          break;
      }
    }

    @Override
    public void onCheckChange(FollowView followView, final boolean checked) {
      // Same guard as in onClick; without it, get(NO_POSITION) would index the list with -1.
      if (getAdapterPosition() == RecyclerView.NO_POSITION) {
        return;
      }
      Context context = followView.getContext();
      IRelationApi invoker = ApiInvoker.getInvoker(IRelationApi.class);
      final EvaluateMembersModel model = adapter.models.get(getAdapterPosition());
      int uid = model.getId();
      final Intent intent = new Intent("USER_CONCERN_CHANGE");
      intent.putExtra("uid", uid);
      intent.putExtra("DATA_CONCERNED", checked);
      // Disabled so the user cannot toggle again while the request is pending; afterCallback in
      // the chosen handler enables it again.
      mFollowView.setEnabled(false);
      // Optimistic update: the model takes the new state before any response, and the failure
      // paths below undo it.
      model.setHasFollowed(checked);
      if (checked) {
        invoker.follow(context, new RequestParams("uid", uid),
                       new GenericResultResponseHandler<FollowResult>(FollowResult.class, context, false) {
                         @Override
                         public void onSuccess(FollowResult result) {
                           super.onSuccess(result);
                           // A nonzero code counts as failure. For example, with checked true and
                           // code 1, onFailure sets the model back to false and unchecks the
                           // toggle, and no broadcast goes out.
                           if (result.getCode() == 0) {
                             adapter.mBroadcastManager.sendBroadcast(intent);
                           } else {
                             onFailure(result);
                           }
                         }

                         @Override
                         public void onFailure(GenericResult errorResult) {
                           super.onFailure(errorResult);
                           model.setHasFollowed(false);
                           mFollowView.setCheckedWithoutNotify(false);
                         }

                         @Override
                         protected void afterCallback() {
                           super.afterCallback();
                           mFollowView.setEnabled(true);
                         }
                       });
      } else {
        // Mirrors the follow branch; here, failure restores the state to followed (true).
        invoker.unfollow(context, new RequestParams("uid", uid),
                         new GenericResultResponseHandler<FollowResult>(FollowResult.class, context, false) {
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
                           public void onFailure(GenericResult errorResult) {
                             super.onFailure(errorResult);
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
