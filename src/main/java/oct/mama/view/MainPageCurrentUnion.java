/*
 * Shows the home-page card for the user's relation to a union, swapping in one of four layouts
 * each time update is called with a status string. A normal member with a group gets banners, a
 * two-item group-buy strip, and name and invite links. The create and join states show the group's
 * avatar and name, and any other status shows a login or join prompt. Every tappable child routes
 * to the single onClick, which starts the matching screen or opens a banner link stored by the
 * last update.
 */
package oct.mama.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.MyUnionFriend;
import oct.mama.activity.SearchUnion;
import oct.mama.activity.UnionInviteFriend;
import oct.mama.activity.UnionPending;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.dataType.UserGroupRelation;
import oct.mama.globalVar.MMContext;
import oct.mama.model.GroupBannerModel;
import oct.mama.model.GroupBuyInfoModel;
import oct.mama.model.GroupOwnerInfoModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;

public class MainPageCurrentUnion extends LinearLayout implements View.OnClickListener {
    private MMContext mmContext;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Links of the first and second banner from the most recent update that showed them, read by
     * onClick when a banner is tapped. They are not cleared when a later update hides the banners.
     */
    private String bannerLinkOne;
    private String bannerLinkTwo;
    /**
     * Within this class only onClick sets this, and only to true, when the group-buy list is
     * opened. It goes back to false only through setNeedRefresh.
     */
    private boolean needRefresh = false;

    public MainPageCurrentUnion(Context context) {
        this(context, null);
    }

    /**
     * Starts with the no-union layout so the card has content before the first update. The avatar
     * display options are fetched once and reused by the create and join branches.
     */
    public MainPageCurrentUnion(Context context, AttributeSet attrs) {
        super(context, attrs);
        mmContext = MMContext.context();
        this.setBackgroundResource(R.drawable.white_background_half_stroke_corners);
        this.inflate(getContext(), R.layout.current_union_no_union, this);

        imageLoader = ImageLoader.getInstance();
        options = PictureUtils.getAvatarGroupDisplayOption();
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void update(String status, final GroupOwnerInfoModel groupModel,
                       final List<GroupBannerModel> groupBanner, List<GroupBuyInfoModel> groupBuyInfo) {
        // Drops the previous layout's views before inflating the next one, so each call leaves
        // exactly one of the four layouts attached.
        removeAllViewsInLayout();
        // The member layout needs groupModel for the name and count. A normal status with a null
        // model drops through to the remaining status checks instead.
        if (status.equals(UserGroupRelation.NORMAL.getValue()) && groupModel != null) {
            this.inflate(getContext(), R.layout.current_union_had_union, this);

            ImageView currentUnionBannerOne = (ImageView) this.findViewById(R.id.current_union_banner_one);
            ImageView currentUnionBannerTwo = (ImageView) this.findViewById(R.id.current_union_banner_two);
            // An empty banner list is treated like a missing one. Only exactly two entries show
            // the second banner; any other size hides it and the divider.
            if (groupBanner != null && !groupBanner.isEmpty()) {
                imageLoader.displayImage(PictureUtils.getPictureAccessUrl(groupBanner.get(0).getPictureUuid(),
                                PictureSize.MEDIUM, PictureType.ADVERTISE),
                        currentUnionBannerOne,
                        PictureUtils.getResourceDisplayOption(R.drawable.holder_five_group_top));
                bannerLinkOne = groupBanner.get(0).getLink();
                currentUnionBannerOne.setOnClickListener(this);
                if (groupBanner.size() == 2) {
                    imageLoader.displayImage(PictureUtils.getPictureAccessUrl(groupBanner.get(1).getPictureUuid(),
                                    PictureSize.MEDIUM, PictureType.ADVERTISE),
                            currentUnionBannerTwo,
                            PictureUtils.getResourceDisplayOption(R.drawable.holder_five_group_top));
                    bannerLinkTwo = groupBanner.get(1).getLink();
                    currentUnionBannerTwo.setOnClickListener(this);
                } else {
                    this.findViewById(R.id.banner_divider_line).setVisibility(View.GONE);
                    currentUnionBannerTwo.setVisibility(View.GONE);
                }
            } else {
                // With no banners, both images, the divider between them and the shadow line under
                // them are hidden, so the card shows no banner area.
                currentUnionBannerOne.setVisibility(View.GONE);
                currentUnionBannerTwo.setVisibility(View.GONE);
                this.findViewById(R.id.banner_divider_line).setVisibility(View.GONE);
                this.findViewById(R.id.current_union_banner_shadow_line).setVisibility(View.GONE);
            }

            if (groupBuyInfo != null) {
                // The group-buy strip has two fixed slots, so it is filled only for exactly two
                // entries. A null list or any other size hides the whole strip.
                if (groupBuyInfo.size() == 2) {
                    // The headline names only the first entry's buyer, followed by the
                    // join-just-now text. Without a name it falls back to a generic group-buy
                    // line.
                    if (groupBuyInfo.get(0).getName() != null) {
                        ((TextView) this.findViewById(R.id.current_union_join_groupon_name)).setText(
                                groupBuyInfo.get(0).getName() + " " +
                                getResources().getString(R.string.join_just_now));
                    } else {
                        ((TextView) this.findViewById(R.id.current_union_join_groupon_name)).setText(R.string.groupbuy_with_other_mother);
                    }

                    ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
                    ImageView image1 = (ImageView) this.findViewById(R.id.five_people_groupon_img_1);
                    ImageView image2 = (ImageView) this.findViewById(R.id.five_people_groupon_img_2);
                    imageViews.add(image1);
                    imageViews.add(image2);

                    ArrayList<TextView> textViews = new ArrayList<TextView>();
                    TextView textView1 = (TextView) this.findViewById(R.id.five_people_groupon_txv_1);
                    TextView textView2 = (TextView) this.findViewById(R.id.five_people_groupon_txv_2);
                    textViews.add(textView1);
                    textViews.add(textView2);

                    // Index i pairs each entry with the image view and text view at the same
                    // position; the size check above keeps i within the two slots.
                    for (int i = 0; i < groupBuyInfo.size(); i++) {
                        imageLoader.displayImage(PictureUtils.getPictureAccessUrl(
                                        groupBuyInfo.get(i).getPictureUuid(), PictureSize.SMALL, PictureType.PRODUCT),
                                imageViews.get(i),
                                PictureUtils.getResourceDisplayOption(R.drawable.holder_five_group));
                        if (groupBuyInfo.get(i).getSavePrice() != null) {
                            // Trailing zeros after the decimal point are stripped from the saving:
                            // "12.0" parses to 12.0, prints as "12.0" and becomes "12", while
                            // "12.5" stays "12.5". An entry without a saving hides only its own
                            // text.
                            Double discount = Double.parseDouble(groupBuyInfo.get(i).getSavePrice());
                            textViews.get(i).setText(
                                    String.format(getContext().getString(R.string.five_people_groupon_format),
                                            discount.toString().replaceAll("[\\.]0+$", "")));
                        } else {
                            textViews.get(i).setVisibility(View.GONE);
                        }
                    }
                } else {
                    this.findViewById(R.id.five_people_groupon_establish).setVisibility(View.GONE);
                }
            } else {
                this.findViewById(R.id.five_people_groupon_establish).setVisibility(View.GONE);
            }

            final TextView unionName = (TextView) this.findViewById(R.id.current_union_name);
            final TextView unionCount = (TextView) this.findViewById(R.id.current_union_count);

            unionName.setText(groupModel.getGroupName());
            // The count text is built from a space, an opening parenthesis, the member count, the
            // person suffix and a closing parenthesis, so 8 members gives " (8" followed by the
            // suffix and ")".
            unionCount.setText(" (" + groupModel.getMemberCount() + getContext().getString(R.string.person) + ")");

            unionName.setOnClickListener(this);
            unionCount.setOnClickListener(this);

            // The strip gets its listener even when it was hidden above; as a gone view it
            // receives no taps.
            this.findViewById(R.id.five_people_groupon_establish).setOnClickListener(this);
            this.findViewById(R.id.current_union_invite_friend).setOnClickListener(this);
            this.findViewById(R.id.current_union_invite_friend_img).setOnClickListener(this);
        }
        else if (status.equals(UserGroupRelation.CREATE.getValue())) {
            this.inflate(getContext(), R.layout.current_union_creating_union, this);

            // The create state shows only the group's small avatar and name, using the shared
            // avatar options.
            imageLoader.displayImage(PictureUtils.getPictureAccessUrl(groupModel.getGroupAvatar(), PictureSize.SMALL, PictureType.DEFAULT),
                    ((ImageView) this.findViewById(R.id.current_union_img)), options);
            ((TextView) this.findViewById(R.id.current_union_name)).setText(groupModel.getGroupName());
        } else if (status.equals(UserGroupRelation.JOIN.getValue())) {
            // The join state is the pending-application card, and tapping its apply row leads to
            // UnionPending through onClick.
            this.inflate(getContext(), R.layout.current_union_apply_union, this);

            imageLoader.displayImage(PictureUtils.getPictureAccessUrl(groupModel.getGroupAvatar(), PictureSize.SMALL, PictureType.DEFAULT),
                    ((ImageView) this.findViewById(R.id.current_union_img)), options);
            ((TextView) this.findViewById(R.id.current_union_name)).setText(groupModel.getGroupName());
            this.setOnClickListener(this);
            ((LinearLayout) this.findViewById(R.id.current_union_apply_union)).setOnClickListener(this);
        } else {
            this.inflate(getContext(), R.layout.current_union_no_union, this);

            // The same no-union layout serves two prompts: logged-out users see a login call and
            // logged-in users a join-union call, and onClick picks the matching screen.
            if (!mmContext.hasLogin()) {
                ((TextView) this.findViewById(R.id.no_union_title)).setText(R.string.log_in_now);
            } else {
                ((TextView) this.findViewById(R.id.no_union_title)).setText(R.string.i_want_to_join_union);
            }

            ((LinearLayout) this.findViewById(R.id.current_union_no_union)).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view, so every clickable child wired in update needs
        // its id listed here.
        switch (view.getId()) {
            case R.id.current_union_apply_union:
                Intent goToUnionPending = new Intent(getContext(), UnionPending.class);
                getContext().startActivity(goToUnionPending);
                break;
            case R.id.current_union_name:
            case R.id.current_union_count:
                // The string passed to MobclickAgent.onEvent is an event id recorded with the
                // analytics service before navigating.
                MobclickAgent.onEvent(getContext(), "113");
                getContext().startActivity(new Intent(getContext(), MyUnionFriend.class));
                break;
            case R.id.current_union_invite_friend_img:
            case R.id.current_union_invite_friend:
                Intent goInviteIntent = new Intent(getContext(), UnionInviteFriend.class);
                getContext().startActivity(goInviteIntent);
                break;
            case R.id.current_union_banner_one:
                ConnectUtils.handleMmlmUri(getContext(), bannerLinkOne);
                break;
            case R.id.current_union_banner_two:
                ConnectUtils.handleMmlmUri(getContext(), bannerLinkTwo);
                break;
            case R.id.five_people_groupon_establish:
                // Set before the web view opens, so anything reading isNeedRefresh afterwards can
                // tell that the group-buy list was visited.
                needRefresh = true;
                Intent fiveGrouponIntent = new Intent(getContext(), CommonWebView.class);
                fiveGrouponIntent.putExtra("title", "五人成团列表");
                // ConnectUtils resolves the relative path into a full URL, and MessageFormat fills
                // in the action segment, giving a=index&STAT=HOME.TOPNAV.GROUPON.
                fiveGrouponIntent.putExtra("url", ConnectUtils.getUrlByRelativePath(getContext(),
                        MessageFormat.format("/index.php?m=Groupon&c=GroupBuy&a={0}",
                                "index&STAT=HOME.TOPNAV.GROUPON")));
                getContext().startActivity(fiveGrouponIntent);
                break;
            case R.id.current_union_no_union:
                MobclickAgent.onEvent(getContext(), "112");
                // Login state is checked again at tap time through MMContext rather than relying
                // on the prompt text chosen during update, so a user who has logged in since then
                // is sent to SearchUnion.
                if (!MMContext.context().hasLogin()) {
                    getContext().startActivity(ConnectUtils.getSignInIntent(getContext(), null, false));
                } else {
                    Intent goToSearchUnion = new Intent(getContext(), SearchUnion.class);
                    getContext().startActivity(goToSearchUnion);
                }
            default:
                break;
        }
    }
}
