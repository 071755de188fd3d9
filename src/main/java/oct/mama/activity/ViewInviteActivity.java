/*
 * Shows an invitation to join a group and leads the user to the next step. onCreate wires the
 * views, hides the action button and requests the invited info with whichever of the invite code
 * and user id extras are non-empty. A reply without code 0 and group info, or any failure, closes
 * the screen. bind stores the reply in info and fills the avatar, the texts and the button
 * according to the user's relation to the group. onClick reads that same info to open either the
 * pending application or the join application, then closes this screen.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IInviteApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.InvitedInfoResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.UserGroupRelation;
import oct.mama.model.GroupWithOwnerInfoModel;
import oct.mama.utils.PictureUtils;

/**
 * An invitation into a group ("invite_code" and/or "user_id" extras, Invite/getInvitedInfo): who
 * invites, the group, and the way on: apply with the invite code, or see the pending application.
 */
public class ViewInviteActivity extends BaseMamaActivity implements View.OnClickListener {

    /**
     * Kept from the starting intent so a click can pass it on to the join application; it may be
     * null or empty.
     */
    private String inviteCode;
    /**
     * Null until bind runs on a successful reply; clicks before then do nothing.
     */
    private InvitedInfoResult info;
    private ImageView groupAvatar;
    private TextView inviteText;
    private TextView tips;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_invite);
        setTitle(R.string.screens2_view_invite_title);
        groupAvatar = (ImageView) findViewById(R.id.view_invite_group_avatar);
        inviteText = (TextView) findViewById(R.id.invite_you_to_join);
        tips = (TextView) findViewById(R.id.invited_tips);
        button = (Button) findViewById(R.id.invited_btn);
        // Stays hidden until bind has chosen its label from the relation.
        button.setVisibility(View.GONE);
        button.setOnClickListener(this);

        inviteCode = getIntent().getStringExtra("invite_code");
        String userId = getIntent().getStringExtra("user_id");
        RequestParams params = new RequestParams();
        // Either extra may be missing, and empty values are left out of the request. For example,
        // with only user_id given, the request carries user_id alone.
        if (!TextUtils.isEmpty(inviteCode)) {
            params.put("inviteCode", inviteCode);
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        ApiInvoker.getInvoker(IInviteApi.class).getInvitedInfo(this, params,
                new GenericResultResponseHandler<InvitedInfoResult>(InvitedInfoResult.class, this) {
                    @Override
                    public void onSuccess(InvitedInfoResult result) {
                        super.onSuccess(result);
                        if (result.getCode() == 0 && result.getGroupInfo() != null) {
                            bind(result);
                        } else {
                            // Goes to the onFailure override below, so a bad code or a missing
                            // group also closes the screen.
                            onFailure(result);
                        }
                    }

                    @Override
                    public void onFailure(GenericResult result) {
                        super.onFailure(result);
                        // Every failure ends the screen, since there is no invitation to show.
                        finish();
                    }
                });
    }

    private void bind(InvitedInfoResult result) {
        info = result;
        GroupWithOwnerInfoModel group = result.getGroupInfo();
        ImageLoader.getInstance().displayImage(PictureUtils.getPictureAccessUrl(group.getGroupAvatar(), PictureSize.SMALL),
                groupAvatar, PictureUtils.getAvatarGroupDisplayOption());
        // A missing inviter shows as an empty name instead of failing.
        String inviter = result.getInviteUserInfo() == null ? "" : result.getInviteUserInfo().getName();
        inviteText.setText(MessageFormat.format(getString(R.string.screens2_view_invite_text), inviter, group.getGroupName()));
        String description = group.getDescription() == null ? "" : group.getDescription();
        tips.setText(MessageFormat.format(getString(R.string.screens2_view_invite_tips),
                String.valueOf(group.getMemberCount()), description));
        UserGroupRelation relation = result.getUserGroupRelation();
        // A null relation or NONE shows the apply button, and JOIN or GROUP_JOIN shows the pending
        // one. Any other relation replaces the tips and hides the button.
        if (relation == null || relation == UserGroupRelation.NONE) {
            button.setText(R.string.screens2_view_invite_apply);
            button.setVisibility(View.VISIBLE);
        } else if (relation == UserGroupRelation.JOIN || relation == UserGroupRelation.GROUP_JOIN) {
            button.setText(R.string.screens2_view_invite_pending);
            button.setVisibility(View.VISIBLE);
        } else {
            // Already a member or owner of a group: nothing to apply for.
            tips.setText(R.string.screens2_view_invite_member);
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks until a successful reply has been bound.
        if (info == null) {
            return;
        }
        UserGroupRelation relation = info.getUserGroupRelation();
        // Matches the pending branch of bind, so the pending label always leads here.
        if (relation == UserGroupRelation.JOIN || relation == UserGroupRelation.GROUP_JOIN) {
            startActivity(new Intent(this, UnionPending.class));
        } else {
            Intent intent = new Intent(this, JoinUnionApply.class);
            intent.putExtra(JoinUnionApply.GROUP_ID, String.valueOf(info.getGroupInfo().getId()));
            intent.putExtra(JoinUnionApply.GROUP_NAME, info.getGroupInfo().getGroupName());
            // The invite code is forwarded only when this screen received a non-empty one.
            if (!TextUtils.isEmpty(inviteCode)) {
                intent.putExtra(JoinUnionApply.INVITE_CODE, inviteCode);
            }
            startActivity(intent);
        }
        // Closes in both cases, so going back from the next screen skips the invitation.
        finish();
    }
}
