/*
 * Shows the user's profile page: name, group, avatar, baby status, and badge counts for cart,
 * coupons, evaluations, pending members and unread reminders, plus rows that open other screens.
 * Server data goes into MMContext, with user info arriving through refreshHandler and counts
 * through updateBadgeNumbers. MMContext then reports changes to the keys registered in
 * onActivityCreated back through propertyChange, which redraws the matching views. onCreateView
 * must bind the views before onActivityCreated uses them, and onDestroyView removes the same ten
 * keys. Scrolling drives a collapsing header, and tapping the avatar starts a take or pick, crop
 * and upload chain through onActivityResult.
 */
package oct.mama.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.umeng.analytics.MobclickAgent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.IdAuthentication;
import oct.mama.activity.ManageUnion;
import oct.mama.activity.MyMessageCentre;
import oct.mama.activity.MyCoupon;
import oct.mama.activity.MyData;
import oct.mama.activity.MyDeliverAddress;
import oct.mama.activity.MyInvitation;
import oct.mama.activity.MyEvaluate;
import oct.mama.activity.MyUnionFriend;
import oct.mama.activity.Setting;
import oct.mama.activity.ShoppingCart;
import oct.mama.activity.UnionDynamicFeedMessageCenter;
import oct.mama.alert.LoadingDialog;
import oct.mama.alert.PickOrTakeWindow;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.BadgeCountResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.UserInfoResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.globalVar.MMContext;
import oct.mama.refresh.RefreshDirection;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.GetPhotoUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.TextUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.view.BadgeNumberView;
import oct.mama.widget.PersonalPageScrollView;

import org.json.JSONObject;

/**
 * Acts as its own listener for clicks, MMContext property changes, top pull-to-refresh and the
 * custom scroll view's scroll offset, so each callback below is wired to `this`.
 */
public class PersonalPage extends BaseFragment implements View.OnClickListener, PropertyChangeListener, SuperRefreshLayout.SuperRefreshListener, PersonalPageScrollView.OnScrollListener {

  private MMContext mmContext;
  private ImageLoader imageLoader;
  private DisplayImageOptions options;
  private GetPhotoUtils photoUtils;

  private SuperRefreshLayout refreshLayout;
  private PickOrTakeWindow pickOrTakeWindow;
  private TextView name, status, groupName, isIdentifyOfID, meTextView;
  private RoundedImageView avatarImg;
  private BadgeNumberView couponView, evaluationView, unreadMessageNumberView, pendingJoinUnionView;
  private LinearLayout groupLayout;
  private TextView cartNumberView;
  private IProfileApi api;

  private View invitationLayout, tryUseLayout, invitationLine, tryUseLine, unionManage;

  /**
   * Built once in onActivityCreated and reused by every getUserInfo call made from refreshStatus.
   */
  private GenericResultResponseHandler refreshHandler;
  /**
   * Holds the key returned by the picture upload, so the later editUserAvatar success callback can
   * store that same key in MMContext.
   */
  private String avatarUuid;
  /**
   * Only their measured heights and positions are read, in onScroll, to decide when the sticky bar
   * replaces the info block.
   */
  private View topStickyView, topInfoView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_personal_page, container, false);

    mmContext = MMContext.context();
    refreshLayout = (SuperRefreshLayout) view.findViewById(R.id.super_refresh_layout);
    name = (TextView) view.findViewById(R.id.personal_profile_name);
    groupName = (TextView) view.findViewById(R.id.personal_profile_group_name);
    groupLayout = (LinearLayout) view.findViewById(R.id.personal_profile_group_layout);
    avatarImg = (RoundedImageView) view.findViewById(R.id.personal_page_avatar);
    status = (TextView) view.findViewById(R.id.personal_profile_status);

    meTextView = (TextView) view.findViewById(R.id.personal_me_text_view);

    cartNumberView = (TextView) view.findViewById(R.id.shopping_cart_number);
    couponView = (BadgeNumberView) view.findViewById(R.id.unacquired_coupon_number);
    pendingJoinUnionView = (BadgeNumberView) view.findViewById(R.id.manage_group_pending_number);
    unreadMessageNumberView = (BadgeNumberView) view.findViewById(R.id.unread_message_number);
    evaluationView = (BadgeNumberView) view.findViewById(R.id.evaluate_pending_number);
    invitationLayout = view.findViewById(R.id.my_invitation);
    invitationLine = view.findViewById(R.id.my_invitation_line);
    tryUseLayout = view.findViewById(R.id.my_try_use);
    tryUseLine = view.findViewById(R.id.my_try_use_line);
    unionManage = view.findViewById(R.id.manage_my_group);
    isIdentifyOfID = (TextView) view.findViewById(R.id.id_authentication_is_setting);

    refreshLayout.setSwipeDirection(RefreshDirection.PULL_FROM_TOP);
    refreshLayout.setSuperRefreshListener(this);
    view.findViewById(R.id.my_cart).setOnClickListener(this);
    view.findViewById(R.id.my_coupon).setOnClickListener(this);
    view.findViewById(R.id.my_discount_code).setOnClickListener(this);
    view.findViewById(R.id.message_centre).setOnClickListener(this);
    view.findViewById(R.id.id_authentication).setOnClickListener(this);
    view.findViewById(R.id.deliver_address).setOnClickListener(this);
    view.findViewById(R.id.my_data).setOnClickListener(this);
    groupLayout.setOnClickListener(this);
    invitationLayout.setOnClickListener(this);
    tryUseLayout.setOnClickListener(this);
    view.findViewById(R.id.my_post).setOnClickListener(this);
    view.findViewById(R.id.about_us).setOnClickListener(this);
    view.findViewById(R.id.setting).setOnClickListener(this);
    view.findViewById(R.id.help).setOnClickListener(this);
    unionManage.setOnClickListener(this);
    photoUtils = GetPhotoUtils.getInstance();
    imageLoader = ImageLoader.getInstance();
    options = PictureUtils.getAvatarUserDisplayOption();
    api = ApiInvoker.getInvoker(IProfileApi.class);
    avatarImg.setOnClickListener(this);

    topStickyView = view.findViewById(R.id.top_layout);
    topInfoView = view.findViewById(R.id.personal_info_view);

    final PersonalPageScrollView scrollView = (PersonalPageScrollView) view.findViewById(R.id.scroll_view);
    scrollView.setOnScrollListener(this);

    // Re-runs onScroll with the current offset after every layout pass, because a pass can reset
    // the position that onScroll set with topStickyView.layout and can change the heights its
    // thresholds use.
    refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        onScroll(scrollView.getScrollY());
      }
    });
    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Created here rather than in onCreateView because it needs the attached activity.
    pickOrTakeWindow = new PickOrTakeWindow(getActivity());
    pickOrTakeWindow.setCameraOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The fragment is passed so the camera result comes back to this fragment's
        // onActivityResult under GetPhotoUtils.REQUEST_TAKE_PHOTO.
        photoUtils.takePhoto(PersonalPage.this);
        pickOrTakeWindow.dismiss();
      }
    });
    pickOrTakeWindow.setGalleryOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        photoUtils.pickPhoto(PersonalPage.this);
        pickOrTakeWindow.dismiss();
      }
    });
    // Each key registered here is removed in onDestroyView. Any key added here must be removed
    // there too, or MMContext keeps calling propertyChange after the views are gone.
    mmContext.registerListener("userName", this);
    mmContext.registerListener("groupName", this);
    mmContext.registerListener("avatarUrl", this);
    mmContext.registerListener("cartNum", this);
    mmContext.registerListener("couponNum", this);
    mmContext.registerListener("evaluateRequestCount", this);
    mmContext.registerListener("groupId", this);
    mmContext.registerListener("groupOwner", this);
    mmContext.registerListener("pendingMemberCount", this);
    mmContext.registerListener("unreadRemindCount", this);

    refreshHandler = new GenericResultResponseHandler<UserInfoResult>(UserInfoResult.class, getActivity(), false) {
      @Override
      public void onSuccess(UserInfoResult genericResult) {
        super.onSuccess(genericResult);
        // A code of 0 is treated as success by every handler in this class. Other codes leave the
        // views as they are, apart from the spinner, which afterCallback still stops.
        if (genericResult.getCode() == 0) {
          if (genericResult.getUserProfile() != null) {
            // Updating the context first lets the registered keys fire propertyChange for the new
            // name, avatar and counts before updateUserInfo reads them back.
            MMContext.updateContext(genericResult.getUserProfile());
            setGroupName(genericResult.getUserProfile().getGroupName());
            // A birth value of 0 is taken as unset, so the status text keeps its previous value
            // instead of showing an empty bracket.
            if (genericResult.getUserProfile().getBabyBirth() != 0) {
              status.setText("(" + TextUtils.getBabyStatusText(getActivity(),
                  genericResult.getUserProfile().getBabyGender(),
                  genericResult.getUserProfile().getBabyBirth(),
                  genericResult.getServerTime()) + ")");
            }
          }
          if (genericResult.getIsIdentifyOfID()) {
            isIdentifyOfID.setVisibility(View.GONE);
          } else {
            isIdentifyOfID.setVisibility(View.VISIBLE);
          }
          // Runs after updateContext so the badge numbers and the group-dependent rows reflect the
          // profile just received.
          updateUserInfo();
        }
      }

      @Override
      protected void afterCallback() {
        super.afterCallback();
        refreshLayout.setRefreshing(false);
      }
    };
    // Shows the cached name, group and avatar at once, before either network request returns.
    updateUserInfoAtFirstTime();
    // The spinner is started by hand for the first load. refreshHandler's afterCallback stops it,
    // or refreshStatus when logged out.
    refreshLayout.setRefreshing(true);

    // The badge request runs alongside the profile request; only the profile request ends the
    // spinner.
    updateBadgeNumbers();
    refreshStatus();
  }

  @Override
  public void onClick(View v) {
    // Each case maps a row id to its target screen; ids not listed fall through and do nothing.
    switch (v.getId()) {
      case R.id.personal_page_avatar:
        pickOrTakeWindow.show();
        break;
      case R.id.personal_profile_group_layout:
        Intent intent = new Intent(getActivity(), MyUnionFriend.class);
        startActivityForResult(intent, 3);
        break;
      case R.id.manage_my_group:
        startActivity(new Intent(getActivity(), ManageUnion.class));
        break;
      case R.id.my_cart:
        startActivity(new Intent(getActivity(), ShoppingCart.class));
        break;
      case R.id.my_coupon:
        startActivity(new Intent(getActivity(), MyCoupon.class));
        break;
      case R.id.my_discount_code:
        Intent goToDiscountCode = new Intent(getActivity(), CommonWebView.class);
        // The web view receives a full URL built from a relative path by ConnectUtils.
        goToDiscountCode.putExtra("url", ConnectUtils.getUrlByRelativePath(getActivity(), "/index.php?m=Coupon&c=Voucher&a=acquire"));
        startActivity(goToDiscountCode);
        break;
      case R.id.message_centre:
        startActivity(new Intent(getActivity(), MyMessageCentre.class));
        break;
      case R.id.id_authentication:
        startActivity(new Intent(getActivity(), IdAuthentication.class));
        break;
      case R.id.deliver_address:
        startActivity(new Intent(getActivity(), MyDeliverAddress.class));
        break;
      case R.id.my_data:
        // Uses request code 999, which onActivityResult checks before reading the baby_age extra.
        startActivityForResult(new Intent(getActivity(), MyData.class), 999);
        break;
      case R.id.my_invitation:
        startActivity(new Intent(getActivity(), MyInvitation.class));
        break;
      case R.id.my_try_use:
        startActivity(new Intent(getActivity(), MyEvaluate.class));
        break;
      case R.id.my_post:
        startActivity(new Intent(getActivity(), UnionDynamicFeedMessageCenter.class));
        break;
      case R.id.about_us:
        Intent aboutUsIntent = new Intent(getActivity(), CommonWebView.class);
        String url = ConnectUtils.getUrlByRelativePath(getActivity(), "/index.php?m=User&c=Profile&a=service&type=contact");
        aboutUsIntent.putExtra("url", url);
        startActivity(aboutUsIntent);
        break;
      case R.id.setting:
        startActivity(new Intent(getActivity(), Setting.class));
        break;
      case R.id.help:
        Intent helpIntent = new Intent(getActivity(), CommonWebView.class);
        String helpUrl = ConnectUtils.getUrlByRelativePath(getActivity(), "/index.php?m=Foundation&c=Help&a=index");
        helpIntent.putExtra("url", helpUrl);
        startActivity(helpIntent);
        break;
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results are handled, so a cancelled camera, gallery or crop step leaves the
    // current avatar untouched.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case GetPhotoUtils.REQUEST_TAKE_PHOTO:
          // The camera writes to photoUtils' own image URI, so the crop reads from there, while a
          // gallery pick supplies its URI in the returned intent. The last two crop arguments
          // differ by source.
          photoUtils.cropPhoto(this, photoUtils.getImgUri(), 960, 1);
          break;
        case GetPhotoUtils.REQUEST_PICK_PHOTO:
          photoUtils.cropPhoto(this, data.getData(), 960, 2);
          break;
        case GetPhotoUtils.REQUEST_CROP_PHOTO:
          // The crop has produced the file that changeAvatarRequest uploads.
          changeAvatarRequest();
          break;
        case 999:
          if (resultCode == 999) {
            status.setText("(" + data.getStringExtra("baby_age") + ")");
          }
          break;
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    mmContext.removeListener("userName", this);
    mmContext.removeListener("groupName", this);
    mmContext.removeListener("avatarUrl", this);
    mmContext.removeListener("cartNum", this);
    mmContext.removeListener("couponNum", this);
    mmContext.removeListener("evaluateRequestCount", this);
    mmContext.removeListener("pendingMemberCount", this);
    mmContext.removeListener("groupId", this);
    mmContext.removeListener("groupOwner", this);
    mmContext.removeListener("unreadRemindCount", this);
  }

  @Override
  public void propertyChange(final PropertyChangeEvent event) {
    // View updates are posted to the UI thread because the event arrives on whichever thread
    // changed MMContext.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        switch (event.getPropertyName()) {
          case "cartNum":
            // The new value is passed as an Integer; setcartNumberView shows only the label when
            // it is null or not positive.
            setcartNumberView((Integer) event.getNewValue());
            break;
          case "couponNum":
            couponView.setNumberText((Integer) event.getNewValue());
            break;
          case "evaluateRequestCount":
            evaluationView.setNumberText((Integer) event.getNewValue());
            break;
          case "pendingMemberCount":
            pendingJoinUnionView.setNumberText((Integer) event.getNewValue());
            break;
          case "groupId":
            // A positive group id shows the invitation row. The profile is then fetched again so
            // refreshHandler's updateUserInfo also updates the try-use rows and the owner-only
            // manage row.
            if (mmContext.getGroupId() != 0 && mmContext.getGroupId() > 0) {
              invitationLayout.setVisibility(View.VISIBLE);
              invitationLine.setVisibility(View.VISIBLE);
            } else {
              invitationLayout.setVisibility(View.GONE);
              invitationLine.setVisibility(View.GONE);
            }
            refreshStatus();
            break;
          case "groupOwner":
            // Group ownership changes the manage row through updateUserInfo. The refetch only runs
            // when logged in, which also keeps refreshStatus from just stopping the spinner.
            if (mmContext.hasLogin()) {
              refreshStatus();
            }
            break;
          case "unreadRemindCount":
            // Reads the count from MMContext instead of the event value, so the badge always
            // matches the stored count.
            unreadMessageNumberView.setNumberText(mmContext.getUnreadRemindCount());
            break;
          case "userName":
            name.setText(String.valueOf(event.getNewValue()));
            break;
          case "groupName":
            setGroupName(String.valueOf(event.getNewValue()));
            break;
          case "avatarUrl":
            // The stored value is a picture key; it is turned into a small avatar access URL
            // before loading.
            imageLoader.displayImage(PictureUtils.getPictureAccessUrl(String.valueOf(event.getNewValue()), PictureSize.SMALL, PictureType.AVATAR), avatarImg, options);
            break;
        }
      }
    });
  }

  @Override
  public void onRefreshFromTop() {
    // Reloads profile and badge counts. The spinner is cleared by refreshHandler's afterCallback
    // or by refreshStatus when logged out; updateBadgeNumbers does not touch it.
    refreshStatus();
    updateBadgeNumbers();
  }

  @Override public void onScroll(int scrollY) {
    // The scroll offset past which the sticky bar appears. For example, an info height of 600 and
    // a sticky height of 120 give 480.
    int distanceToShow =  topInfoView.getMeasuredHeight() - topStickyView.getMeasuredHeight();
    if (scrollY > distanceToShow) {
      topStickyView.setVisibility(View.VISIBLE);
      // With that 480 threshold and scrollY 500, margin is max(500, topInfoView top). The bar is
      // laid out from y 500 to 500 plus its height, so it follows the scroll.
      int margin = Math.max(scrollY, topInfoView.getTop());
      topStickyView.layout(0, margin, topStickyView.getWidth(), topStickyView.getHeight() + margin);
    } else {
      // The avatar's bottom edge. For example, top 40 plus height 160 gives 200, the scroll range
      // over which the avatar shrinks and fades.
      float avatarDistance = avatarImg.getTop() + avatarImg.getMeasuredHeight();

      if (scrollY > 0 && scrollY < avatarDistance) {
        //头像
        float per = 1 - scrollY / avatarDistance;
        ViewCompat.setScaleX(avatarImg, per);
        ViewCompat.setScaleY(avatarImg, per);
        avatarImg.setAlpha(per);
        //年龄
        status.setAlpha(1f);
        //昵称
        name.setAlpha(1f);
        //由xxx加入
        groupLayout.setAlpha(1f);
        //我的头衔
        meTextView.setAlpha(0f);
      } else {
        //头像
        ViewCompat.setScaleX(avatarImg, 1f);
        // Outside the shrink range, including scrollY 0, the avatar returns to full size and
        // opacity.
        ViewCompat.setScaleY(avatarImg, 1f);
        avatarImg.setAlpha(1f);

        //年龄
        int totalHeight = avatarImg.getTop() + avatarImg.getMeasuredHeight() + status.getTop();
        if (totalHeight < scrollY && scrollY < totalHeight + status.getMeasuredHeight()) {
          float per = (float) (scrollY - totalHeight) / status.getMeasuredHeight();
          status.setAlpha(1 - per);
          name.setAlpha(1 - per);
        } else {
          // Past the status band the group row fades out while the title fades in. For example,
          // with group top 60, totalHeight becomes 280; with a group height of 50, scrollY 300
          // gives group alpha 0.6 and title alpha 0.4. Outside both bands these alphas keep
          // whatever value was set last.
          totalHeight += groupLayout.getTop();
          if (totalHeight < scrollY && scrollY < totalHeight + groupLayout.getMeasuredHeight()) {
            float per = (float) (scrollY - totalHeight) / groupLayout.getMeasuredHeight();
            groupLayout.setAlpha(1 - per);
            meTextView.setAlpha(per);
          }
        }
      }
      // Below the threshold the sticky bar is always hidden, so only one of the two headers is on
      // screen.
      topStickyView.setVisibility(View.GONE);
    }
  }

  /**
   * Uses values already cached in MMContext, so the page is filled before any network request
   * returns.
   */
  private void updateUserInfoAtFirstTime() {
    name.setText(mmContext.getUserName());
    setGroupName(mmContext.getGroupName());
    imageLoader.displayImage(
        PictureUtils.getPictureAccessUrl(mmContext.getAvatarUrl(), PictureSize.SMALL, PictureType.AVATAR),
        avatarImg, options);
  }

  private void refreshStatus() {
    //刷新用户信息
    if (mmContext.hasLogin()) {
      // A new RequestParams is sent each time; the shared refreshHandler applies the result and
      // stops the spinner.
      api.getUserInfo(getActivity(), new RequestParams(), refreshHandler);
    } else {
      // No request runs, so no afterCallback stops the spinner.
      refreshLayout.setRefreshing(false);
    }
  }

  /**
   * Copies every cached count into its badge view and sets row visibility from MMContext.
   */
  private void updateUserInfo() {
    setcartNumberView(mmContext.getCartNum());
    couponView.setNumberText(mmContext.getCouponNum());
    evaluationView.setNumberText(mmContext.getEvaluateRequestCount());
    // The pending-member badge is set only for union owners, since the manage row that holds it is
    // hidden for everyone else.
    if (ConnectUtils.isUnionOwner(mmContext)) {
      pendingJoinUnionView.setNumberText(mmContext.getPendingMemberCount());
      unionManage.setVisibility(View.VISIBLE);
    } else {
      unionManage.setVisibility(View.GONE);
    }
    unreadMessageNumberView.setNumberText(mmContext.getUnreadRemindCount());
    // A positive group id shows both invitation and try-use rows with their divider lines; zero or
    // a negative id hides all four.
    if (mmContext.getGroupId() != 0 && mmContext.getGroupId() > 0) {
      invitationLayout.setVisibility(View.VISIBLE);
      tryUseLayout.setVisibility(View.VISIBLE);
      invitationLine.setVisibility(View.VISIBLE);
      tryUseLine.setVisibility(View.VISIBLE);
    } else {
      invitationLayout.setVisibility(View.GONE);
      tryUseLayout.setVisibility(View.GONE);
      invitationLine.setVisibility(View.GONE);
      tryUseLine.setVisibility(View.GONE);
    }
  }

  /**
   * Builds the cart label with the count appended in a smaller size. For example, a num of 3 gives
   * the label followed by " (3)", with only that suffix at 14 dip. A null or non-positive num
   * gives just the label.
   */
  private void setcartNumberView(Integer num) {
    SpannableStringBuilder sb = new SpannableStringBuilder();
    sb.append(getString(R.string.shopping_cart));
    if (num != null && num > 0) {
      int index = sb.length();
      // The span starts at the label's end index, so the label keeps its normal text size.
      sb.append(" (" + num + ")").setSpan(new AbsoluteSizeSpan(14, true),
          index,
          sb.length(),
          Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    }
    cartNumberView.setText(sb);
  }

  private void updateBadgeNumbers() {
    RequestParams params = ConnectUtils.getBadgeCountRequestParams();
    // On success only MMContext is updated; the badge views change through propertyChange for the
    // registered count keys. Unlike the other handlers here, this one does not call
    // super.onSuccess.
    api.badgeCount(getActivity(), params, new GenericResultResponseHandler<BadgeCountResult>(
        BadgeCountResult.class, getActivity(), false) {
      @Override public void onSuccess(BadgeCountResult genericResult) {
        if (genericResult.getCode() == 0) {
          MMContext.updateContext(genericResult);
        }
      }
    });
  }

  private void setGroupName(String text) {
    // A null or empty name hides the whole group row instead of showing an empty label.
    if (android.text.TextUtils.isEmpty(text)) {
      groupLayout.setVisibility(View.GONE);
    } else {
      groupLayout.setVisibility(View.VISIBLE);
      groupName.setText(text);
    }
  }

  /**
   * 更换头像请求
   */
  private void changeAvatarRequest() {
    // The dialog stays up across the config fetch, the upload and the editUserAvatar call, and is
    // dismissed on each path that ends the chain.
    final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
    loadingDialog.show();
    try {
      Map<String, String> params = new HashMap<>();
      // The timestamp is in seconds, and the same value feeds both ts and the key from
      // getEncryptedKeyString so the two match.
      long currentTimeStamp = System.currentTimeMillis()/1000;
      params.put("ts", String.valueOf(currentTimeStamp));
      params.put("token", mmContext.getToken());
      params.put("key", ConnectUtils.getEncryptedKeyString(currentTimeStamp, true));
      PictureUtils.getUploadPictureConfigWithAsyncMode("",
          8, params, new PictureUtils.IAfterGetPictureConfig() {
            @Override
            public void returnConfig(PictureUtils.QiNiuPictureConfig config) {
              // A null config means no upload settings came back, so the chain stops here with a
              // toast.
              if (config == null) {
                ToastUtil.getInstance().showToast(R.string.avatar_upload_fail);
                loadingDialog.dismiss();
              } else {
                // Uploads the file photoUtils kept from the crop step.
                File file = photoUtils.getImgFile();
                PictureUtils.uploadPicture(file, config, new UpCompletionHandler() {
                  @Override
                  public void complete(String key, ResponseInfo info, JSONObject response) {
                    if (info.isOK()) {
                      // The key reported by the upload identifies the stored picture and is what
                      // editUserAvatar sends as uuid.
                      avatarUuid = key;
                      RequestParams params = new RequestParams();
                      params.put("uuid", avatarUuid);
                      api.editUserAvatar(getActivity(), params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, getActivity(), false) {
                        @Override
                        public void onSuccess(GenericResult result) {
                          super.onSuccess(result);
                          //如果返回成功
                          if (result.getCode() == 0) {
                            // Clearing the image first makes the view reload the file, because
                            // setting the same URI again would be ignored as unchanged.
                            avatarImg.setImageURI(null);
                            avatarImg.setImageURI(photoUtils.getImgUri());
                            // Stores the new key as the avatar in the shared context.
                            mmContext.setAvatarUrl(avatarUuid);
                          } else {
                            // A non-zero code is passed to the handler's failure path so it is
                            // reported the same way as a failed request.
                            onFailure(result);
                          }
                        }
                        @Override
                        protected void afterCallback() {
                          super.afterCallback();
                          // Done in afterCallback so the dialog closes and the temporary pictures
                          // are deleted once the edit request finishes, whether or not it
                          // succeeded.
                          loadingDialog.dismiss();
                          photoUtils.deleteAllPicturesInCategory(getActivity());
                        }
                      });
                    } else {
                      // The upload failed, so editUserAvatar is never called and the cleanup runs
                      // here.
                      ToastUtil.getInstance().showToast(R.string.upload_fail);
                      //上传失败
                      loadingDialog.dismiss();
                      photoUtils.deleteAllPicturesInCategory(getActivity());
                    }
                  }
                }, null);
              }
            }
          }, getActivity());
    } catch (Exception e) {
      // Catches only exceptions thrown while setting up the requests; errors inside the async
      // callbacks are not caught here. The dialog is closed and the error is reported to
      // analytics.
      loadingDialog.dismiss();
      MobclickAgent.reportError(getActivity(), e);
    }
  }
}
