/*
 * Shows the user's invitation screen: a QR code image, a coupon-expiry hint and a paged list of
 * invited members. It also supplies the share window with invite links, a title, a description and
 * a thumbnail. onCreate wires up the list, the refresh layout and the share callback, then calls
 * loadInvitation. loadInvitation requests page number page with pageSize rows. Each successful
 * reply is kept in inviteListResult, appended to the adapter, and decides whether page moves
 * forward. The share getters read inviteListResult, so until the first reply they return null or
 * an empty string.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.InviteListResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.model.InviteMemberModel;
import oct.mama.refresh.RefreshDirection;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.WxUtils;
import oct.mama.widget.WrapContentListView;

public class MyInvitation extends BaseTitleActivity implements WxUtils.IWxWebpageShareObject {

    private MyInvitationAdapter listAdapter;
    private InviteListResult inviteListResult;
    private ImageLoader imageLoader;
    private ImageView qrcodeImage;
    private TextView bottomHintText;

    /**
     * Sent as the page parameter. It starts at 1 and advances only after a full page that the
     * server says has more behind it.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Next-page flag from the latest reply. It is false until the first reply, so a refresh before
     * then only shows the no-more toast.
     */
    private boolean hasMore;
    /**
     * True until the first successful reply, so the QR code image is loaded once and not on every
     * page.
     */
    private boolean first = true;
    private SuperRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_invitation);
        setTitleText(R.string.personal_page_invite);
        bottomHintText = (TextView) findViewById(R.id.bottom_hint_text);
        qrcodeImage = (ImageView) findViewById(R.id.my_invite_QR_code);
        WrapContentListView listView = (WrapContentListView) findViewById(R.id.my_invitation_listview);

        showRightShare();
        // Registers this activity as the share window's source of URLs, title, description and
        // thumbnail, which the getters below supply.
        shareWindow.setWebpageShareObject(this);
        listAdapter = new MyInvitationAdapter(this);
        listView.setAdapter(listAdapter);

        refreshLayout = (SuperRefreshLayout) findViewById(R.id.super_refresh_layout);
        // Set to pull from the bottom, and the listener below treats every refresh as a request
        // for the next page.
        refreshLayout.setSwipeDirection(RefreshDirection.PULL_FROM_BOTTOM);
        refreshLayout.setTopForceRefresh();

        refreshLayout.setSuperRefreshListener(new SuperRefreshLayout.SuperRefreshListener() {

            @Override
            public void onRefreshFromTop() {
                // With no further rows no request is sent, so the spinner has to be stopped here;
                // afterCallback will not run to stop it.
                if (!hasMore) {
                    ToastUtil.getInstance().showToast(R.string.no_more);
                    refreshLayout.setRefreshing(false);
                } else {
                    loadInvitation();
                }
            }
        });
        // hasMore is still false at this point, so this direct call is what fetches the first
        // rows.
        loadInvitation();

        TextView emptyView = (TextView) findViewById(R.id.my_invite_empty_view);
        listView.setEmptyView(emptyView);
        imageLoader = ImageLoader.getInstance();
    }

    private void loadInvitation() {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("page_size", pageSize);
        IProfileApi api = ApiInvoker.getInvoker(IProfileApi.class);
        // The afterCallback override below stops the refresh spinner once the reply has been
        // handled.
        api.inviteList(this, params, new GenericResultResponseHandler<InviteListResult>(InviteListResult.class, this, false) {

            @Override
            public void onSuccess(InviteListResult result) {
                if (result.getCode() == 0) {
                    // The expiry days from each reply fill the coupon note's placeholder, so the
                    // hint follows the latest page.
                    bottomHintText.setText(MessageFormat.format(getResources().getString(R.string.coupon_use_note),
                            String.valueOf(result.getExpireDays())));
                    inviteListResult = result;
                    if (first) {
                        String url = result.getQrCode();
                        imageLoader.displayImage(url, qrcodeImage);
                        // This always yields false, because the branch runs only while first is
                        // true.
                        first = first ? false : true;
                    }
                    // A reply with no member list still updates hasMore but leaves page and the
                    // adapter unchanged.
                    if (result.getInviteMembers() == null) {
                        hasMore = result.getHasMore();
                    } else {
                        // Example with pageSize 10: ten members with hasMore true move page from 1
                        // to 2. Seven members keep page at 1, so the same page number is sent next
                        // time.
                        if (result.getInviteMembers().size() == pageSize && result.getHasMore()) {
                            page++;
                        }
                        hasMore = result.getHasMore();
                        // Rows are appended and never cleared, so pages build up in the order they
                        // were requested.
                        listAdapter.addAll(result.getInviteMembers());
                    }
                }

            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    // **********************************************我的邀请列表适配器**********************************************//
    class MyInvitationAdapter extends ArrayAdapter<InviteMemberModel> {

        /**
         * The layout id is passed to ArrayAdapter, but getView below inflates each row itself.
         */
        public MyInvitationAdapter(Context context) {
            super(context, R.layout.my_invitation_listview_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyInvitationAdapter.ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_invitation_listview_item, parent, false);
                holder.name = (TextView) convertView.findViewById(R.id.my_invite_name);
                holder.date = (TextView) convertView.findViewById(R.id.my_invite_date);
                holder.status = (TextView) convertView.findViewById(R.id.my_invite_status);
                convertView.setTag(holder);
            } else {
                holder = (MyInvitationAdapter.ViewHolder) convertView.getTag();
            }

            InviteMemberModel model = getItem(position);

            holder.name.setText(model.getName());
            // A create time of 0 is shown as "--". Any other value is formatted as year-month-day.
            if (model.getCreateTime() != 0) {
                holder.date.setText(DateUtils.formatTime("yyyy-MM-dd", model.getCreateTime()));
            } else {
                holder.date.setText("--");
            }

            // Acquired is checked first, so a member who is both acquired and expired shows as
            // acquired.
            if (model.getIsAcquired()) {
                holder.status.setText(R.string.get_it);
            } else if (model.getIsExpired()) {
                holder.status.setText(R.string.expired);
            } else {
                // Only the neither-acquired-nor-expired state is colored light blue and made
                // clickable, opening the coupon screen.
                holder.status.setText(R.string.not_get);
                holder.status.setTextColor(getContext().getResources().getColor(R.color.light_blue));
                holder.status.setOnClickListener(holder);
            }

            return convertView;
        }

        class ViewHolder implements View.OnClickListener {
            TextView name;
            TextView date;
            TextView status;

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyInvitation.this, MyCoupon.class);
                intent.putExtra("counpon_type", 0);
                startActivity(intent);
            }
        }
    }

    @Override
    public String getTargetWebpageUrl(int type) {
        // Type 0 returns the invite share link and type 1 the general share link. Any other type,
        // or no reply yet, returns null.
        if (type == 0 && inviteListResult != null) {
            return inviteListResult.getShareInviteUrl();
        }
        if (type == 1 && inviteListResult != null) {
            return inviteListResult.getShareUrl();
        }
        return null;
    }

    @Override
    public String getShareTitle(int type) {
        // Fills the title template with the user name and the group name. It stays empty until a
        // reply carrying group info has arrived.
        return inviteListResult != null && inviteListResult.getGroupInfo() != null ? MessageFormat.format(getString(R.string.share_invite_title), mmContext.getUserName(), inviteListResult.getGroupInfo().getGroupName()) : "";
    }

    @Override
    public String getDescription(int type) {
        // Fills the description template with the group name, the member count as text, and the
        // group description.
        return inviteListResult != null && inviteListResult.getGroupInfo() != null ? MessageFormat.format(getString(R.string.share_invite_description), inviteListResult.getGroupInfo().getGroupName(), String.valueOf(inviteListResult.getGroupInfo().getMemberCount()), inviteListResult.getGroupInfo().getDescription()) : "";
    }

    @Override
    public String getThumbImageUrl(int type) {
        // Turns the group avatar key into a small group-picture URL, or returns empty when there
        // is no avatar.
        return inviteListResult != null && inviteListResult.getGroupInfo() != null && !TextUtils.isEmpty(inviteListResult.getGroupInfo().getGroupAvatar()) ? PictureUtils.getPictureAccessUrl(inviteListResult.getGroupInfo().getGroupAvatar(), PictureSize.SMALL, PictureType.GROUP) : "";
    }

    @Override
    public void shareSuccess(int type) {
        // A successful share hides the window, while shareFailed leaves it open.
        if (shareWindow != null) {
            shareWindow.hide();
        }
    }

    @Override
    public void shareFailed(int type) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareWindow != null) {
            shareWindow.dismiss();
        }
    }
}
