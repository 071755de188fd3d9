/*
 * Shows a group invitation card and supplies the share data for a share window. init must run
 * first: it registers this view with the window, inflates the layout and looks up the child views.
 * update then fills the avatar, QR code and texts from an invite result and makes the share button
 * open the window. The share callbacks all read the result saved by update, so before it they
 * return empty strings, a null avatar key or the fallback thumbnail, and a successful share closes
 * the window.
 */
package oct.mama.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.alert.ChooseShareWindow;
import oct.mama.apiResult.InviteInfoResult;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.globalVar.MMContext;
import oct.mama.model.RecommendationGroupModel;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.UIUtils;
import oct.mama.utils.WxUtils;

public class UnionInviteFriend extends LinearLayout implements WxUtils.IWxWebpageShareObject{
    private ImageView avatar;
    private ImageView qrCode;
    private TextView name;
    private TextView info;
    private ImageView shareImageBtn;
    private Fragment fragment;
    private ImageLoader imageLoader;
    private InviteInfoResult inviteInfoResult = null;
    private ChooseShareWindow shareWindow;

    public UnionInviteFriend(Context context) {
        super(context);
    }

    public UnionInviteFriend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnionInviteFriend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The fragment supplies the activity for dip conversion and the strings that update formats
     * later. From the registration below on, the window can ask this view for share data.
     */
    public void init(Fragment fragment, ImageView shareImageBtn, ChooseShareWindow shareWindow) {
        this.fragment = fragment;
        this.shareImageBtn = shareImageBtn;
        this.shareWindow = shareWindow;
        this.shareWindow.setWebpageShareObject(this);

        inflate(getContext(), R.layout.union_invite_friend, this);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.common_white));
        // Padding is 10dp left and right, 20dp top and 15dp bottom, converted to pixels for the
        // activity's screen density.
        setPadding(UIUtils.dip2px(fragment.getActivity(), 10), UIUtils.dip2px(fragment.getActivity(), 20), UIUtils.dip2px(fragment.getActivity(), 10), UIUtils.dip2px(fragment.getActivity(), 15));

        avatar = (ImageView) findViewById(R.id.invite_friend_group_avatar);
        qrCode = (ImageView) findViewById(R.id.invite_friend_group_qrcode);
        name = (TextView) findViewById(R.id.invite_friend_group_name);
        info = (TextView) findViewById(R.id.invite_friend_group_info);

        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Must follow init, since it uses the views and image loader set there. The button listener is
     * only installed here, so the share window cannot be opened from that button until a result
     * arrives. Both the result and its group info are dereferenced without checks.
     */
    public void update(InviteInfoResult inviteInfoResult) {
        this.inviteInfoResult = inviteInfoResult;
        this.shareImageBtn.setVisibility(VISIBLE);

        RecommendationGroupModel groupInfo = inviteInfoResult.getGroupInfo();
        imageLoader.displayImage(PictureUtils.getPictureAccessUrl(groupInfo.getGroupAvatar(), PictureSize.SMALL, PictureType.AVATAR), avatar);
        imageLoader.displayImage(inviteInfoResult.getQrCodeUrl(), qrCode);

        // The member count goes in as a number, so MessageFormat may group its digits (1234 as
        // 1,234). getDescription passes the count as a string instead.
        String strInfo = MessageFormat.format(fragment.getString(R.string.invite_friend_group_info), groupInfo.getMemberCount(), groupInfo.getDescription());
        name.setText(MessageFormat.format(fragment.getString(R.string.you_are_inviting_friend_to_join), groupInfo.getGroupName()));
        name.setVisibility(VISIBLE);
        info.setText(strInfo);

        shareImageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWindow.show();
            }
        });
    }

    @Override
    public String getTargetWebpageUrl(int shareType) {
        // Type 0 gives the invite link and type 1 the general share link. Any other type, or no
        // result yet, gives an empty string.
        String result = "";
        if(inviteInfoResult != null) {
            if(shareType == 0) {
                result = inviteInfoResult.getShareInviteUrl();
            } else if(shareType == 1) {
                result = inviteInfoResult.getShareUrl();
            }
        }
        return result;
    }

    @Override
    public String getShareTitle(int shareType) {
        String title = "";
        if (inviteInfoResult != null && inviteInfoResult.getGroupInfo() != null) {
            MMContext context = MMContext.context();
            // Joins the signed-in user's name from the global context with the group name.
            title = MessageFormat.format(getResources().getString(R.string.share_invite_title), context.getUserName(), inviteInfoResult.getGroupInfo().getGroupName());
        }
        return title;
    }

    @Override
    public String getDescription(int shareType) {
        String result = "";
        if (inviteInfoResult != null && inviteInfoResult.getGroupInfo() != null) {
            result = MessageFormat.format(getResources().getString(R.string.share_invite_description),
                    inviteInfoResult.getGroupInfo().getGroupName(),
                    String.valueOf(inviteInfoResult.getGroupInfo().getMemberCount()),
                    inviteInfoResult.getGroupInfo().getDescription()
            );
        }
        return result;
    }

    /**
     * Uses whatever the avatar view shows at this moment. Before the image loader finishes, or
     * when conversion yields null, the bundled group picture is returned.
     */
    public Bitmap getThumbImage(int shareType) {
        Bitmap thumb = null;
        if (this.avatar.getDrawable() != null) {
            Drawable drawable = this.avatar.getDrawable();
            thumb = PictureUtils.drawableToBitmap(drawable);
        }

        if (thumb == null) {
            thumb = BitmapFactory.decodeResource(getResources(), R.drawable.avatar_group);
        }
        return thumb;
    }

    @Override
    public String getThumbImageUrl(int shareType) {
        // The avatar key; WxUtils makes the picture URL and falls back to the default share picture.
        return inviteInfoResult != null && inviteInfoResult.getGroupInfo() != null ? inviteInfoResult.getGroupInfo().getGroupAvatar() : null;
    }

    @Override
    public void shareSuccess(int shareType) {
        // Only success closes the window; shareFailed does nothing, so the window stays open after
        // a failed share.
        if (this.shareWindow != null) {
            this.shareWindow.dismiss();
        }
    }

    @Override
    public void shareFailed(int shareType) {
    }

}
