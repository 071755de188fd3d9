package oct.mama.adapter;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.b.a_2;
import android.support.v4.b.p;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.a.a.a;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.g;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oct.mama.R;
import oct.mama.activity.AccountOtherActivity;
import oct.mama.activity.AddAppRemarkQuestionOneActivity;
import oct.mama.activity.AnswerDetailActivity;
import oct.mama.activity.AppraiseDetailActivity;
import oct.mama.activity.BannerDetailActivity;
import oct.mama.activity.ChangWenAndSizePreviewActivity;
import oct.mama.activity.LoginActivity;
import oct.mama.activity.MessageCommentActivity;
import oct.mama.activity.MobileActivity;
import oct.mama.activity.OtherUserHomePageActivity;
import oct.mama.activity.ReportWebActivity;
import oct.mama.activity.UnionRemindActivity;
import oct.mama.activity.UnionRemindSolutionActivity;
import oct.mama.activity.UserGroupHomePageActivity;
import oct.mama.alert.ConfirmDialog;
import oct.mama.alert.CustomDialog;
import oct.mama.alert.RemindBabyInfoDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.api.MMHttpHandler;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.apiInterface.IGroupFeedApi;
import oct.mama.apiInterface.IRelationApi;
import oct.mama.apiInterface.IStatisticApi;
import oct.mama.apiResult.UnionDynamicNewsFeedResult;
import oct.mama.constant.AppConstants;
import oct.mama.constant.EventConstants;
import oct.mama.dataType.CategoryCode;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.UnionDynamicEvent;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MMProfile;
import oct.mama.globalVar.MamaApplication;
import oct.mama.model.AdvertisementGroupModel;
import oct.mama.model.DynamicSyncDataModel;
import oct.mama.model.LatestLivingEvaluateModel;
import oct.mama.model.LatestSalesCategoryModel;
import oct.mama.model.UnionDynamicGroupInfoModel;
import oct.mama.model.UnionDynamicItemModel;
import oct.mama.model.UnionDynamicNewsFeedModel;
import oct.mama.model.UnionDynamicUserInfoModel;
import oct.mama.service.WorkService;
import oct.mama.utils.AppUtils;
import oct.mama.utils.ClipboardUtils;
import oct.mama.utils.ConversationUtils;
import oct.mama.utils.CoolNameByLevelUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.EventUtils;
import oct.mama.utils.LogUtils;
import oct.mama.utils.MarketUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.SharedPreferencesUtils;
import oct.mama.utils.TCEventHelper;
import oct.mama.utils.UnionDynamicUtils;
import oct.mama.utils.UrlUtils;
import oct.mama.utils.WxUtil;
import oct.mama.view.CheckingLecturesButton;
import oct.mama.view.FollowButton;
import oct.mama.view.HeadAdvertisement;
import oct.mama.view.MMBadgeNumber;
import oct.mama.work.UnionDyanmicFavoriteWork;
import oct.mama.work.UnionDyanmicRemoveFavoriteWork;
import oct.mama.work.UnionDynamicLikeWork;

/**
 *  同势力帖子的信息流列表资源适配器,求助、同势力、发现三种信息流共用
 */
public class UnionDynamicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements PropertyChangeListener {

    /**
     * View-type codes follow the on-screen order of the header rows. Union headers use odd codes
     * (1, 3, 5) and discovery top headers use even codes (2, 4, 6). getOffsetByUnionType and
     * getOffsetByDiscoveryType walk these codes in steps of two. A new header therefore needs a
     * code of the right parity, placed between its neighbours, or the offsets and getItemViewType
     * go wrong.
     */
    private static final int REMIND_VIEW = 1;
    private static final int GROUP_VIEW = 3;
    private static final int GROUP_BANNER_VIEW = 5;

    private static final int HEAD_ADVERTISEMENT_VIEW = 2;
    private static final int BANNER_VIEW = 4;
    private static final int APPRAISE_BANNER_VIEW = 6;
    /**
     * PARENTING_VIEW and APP_REMARK_VIEW lie outside the range getOffsetByDiscoveryType walks.
     * They are placed inside the item list at fixed positions rather than counted as top headers.
     */
    private static final int PARENTING_VIEW = 8;
    private static final int APP_REMARK_VIEW = 10;

    public static final int ITEM_VIEW = 0;

    public static final int TYPE_HELP = 0;
    public static final int TYPE_UNION = 1;
    public static final int TYPE_DISCOVERY = 2;

    private static final String UID = "uid";

    Context mContext;
    private LayoutInflater mInflater;
    private g mImageLoader;
    private d_2 mAvatarOptions;
    private CoolNameByLevelUtils mCoolNameByLevelUtils;
    ConfirmDialog mDeleteCommentDialog;

    IRelationApi mRationApi;

    ICommentApi mCommentApi;
    private IGroupFeedApi mGroupFeedApi;

    int adapterType;
    boolean displayAppRemark;
    List<UnionDynamicItemModel> mItemModels;
    MMContext mmContext;

    p mBroadcastManager;
    private BroadcastReceiver mReceiver;
    UnionDynamicListAdapter.CommentListener commentListener;

    IStatisticApi mStatisticApi;

    /******************************** 同势力列表头部元素 *****************************************/
    private UnionDynamicGroupInfoModel mGroupInfoModel;
    private UnionDynamicUserInfoModel mUserInfoModel;
    List<AdvertisementGroupModel> mGroupBannerList;
    /******************************* 发现列表头部元素 *******************************/
    private List<AdvertisementGroupModel> mTopAdsList;
    List<AdvertisementGroupModel> mTopBannerList;
    LatestSalesCategoryModel mParentingModel;
    LatestLivingEvaluateModel mLatestLivingEvaluateModel;


    /******************************* 提醒头部 *******************************/
    UnionDynamicNewsFeedModel mNewFeedModel;

    /******************************* 同势力福利角标和黄页 ********************************/
    boolean displayUnionBenefit;
    String yellowPageUrl;

    public UnionDynamicListAdapter(Context ct, int adapterType) {
        mContext = ct;
        mInflater = LayoutInflater.from(ct);
        mImageLoader = g.a();
        mStatisticApi = ApiInvoker.getInvoker(IStatisticApi.class);
        mCommentApi = ApiInvoker.getInvoker(ICommentApi.class);
        mGroupFeedApi = ApiInvoker.getInvoker(IGroupFeedApi.class);
        this.adapterType = adapterType;
        mAvatarOptions = PictureUtils.getAvatarUserDisplayOption();
        mCoolNameByLevelUtils = CoolNameByLevelUtils.getInstance();
        displayAppRemark = MarketUtils.isFeedListNeedComment();
        mItemModels = new ArrayList<>();
        mmContext = MMContext.context();

        // The help list has no remind header, so it neither listens for the remind counts nor
        // fetches the remind feed. removeMMContextListener undoes this registration under the same
        // condition.
        if (adapterType != TYPE_HELP) {
            mmContext.registerListener("solutionNum", this);
            mmContext.registerListener("askingHelpNum", this);
            updateRemindText();
        }
        mDeleteCommentDialog = new ConfirmDialog(mContext,
                R.string.dialog_more_dialog_content, R.string.delete, R.string.cancel);

        mRationApi = ApiInvoker.getInvoker(IRelationApi.class);

        mBroadcastManager = p.a(mContext);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "USER_CONCERN_CHANGE":
                        // A missing uid reads as 0. Every item by that user is marked followed,
                        // and this receiver only ever sets the flag to true.
                        int userId = intent.getIntExtra(UID, 0);
                        for (int i = 0; i < mItemModels.size(); i++) {
                            if (mItemModels.get(i).getUserId() == userId) {
                                mItemModels.get(i).setFollowed(true);
                                notifyItemChanged(i + getOffsetByType());
                            }
                        }
                        break;
                    case "PERSONAL_PAGE_DELETE_FEED":
                        // A missing entity id reads as 0. delete does nothing when no item
                        // matches.
                        int entityId = intent.getIntExtra(EventUtils.DELETE_ENTITY_ID, 0);
                        delete(entityId);
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_CONCERN_CHANGE");
        filter.addAction("PERSONAL_PAGE_DELETE_FEED");
        // The receiver stays registered until removeMMContextListener runs.
        mBroadcastManager.a(mReceiver, filter);
    }

    public int getModelsCount() {
        return mItemModels == null ? 0 : mItemModels.size();
    }

    /**
     * Header models are kept, and only feed items are dropped.
     */
    public void clear() {
        mItemModels.clear();
        if (adapterType == TYPE_DISCOVERY) {
            notifyItemRangeChanged(getOffsetByDiscoveryType(0),
                    mItemModels.size() + getOffsetByType());
        } else {
            notifyItemRangeChanged(getOffsetByType(), mItemModels.size() + getOffsetByType());
        }
    }

    public void addAll(List<UnionDynamicItemModel> itemModels) {
        // A null list is ignored.
        if (itemModels != null) {
            this.mItemModels.addAll(itemModels);
            if (adapterType == TYPE_DISCOVERY) {
                notifyItemRangeChanged(getOffsetByDiscoveryType(0),
                        mItemModels.size() + getOffsetByType());
            } else {
                notifyItemRangeChanged(getOffsetByType(), mItemModels.size() + getOffsetByType());
            }
        }
    }

    /**
     * Removes only the first item with that entity id and refreshes everything, so header
     * positions need no mapping. An unknown id changes nothing.
     */
    public void delete(int entityId) {
        for (int i = 0; i < mItemModels.size(); i++) {
            if (mItemModels.get(i).getEntityId() == entityId) {
                mItemModels.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void insert(UnionDynamicItemModel itemModel) {
        // Skips null and an item whose entity id equals the current first item's. Only the head is
        // checked for duplicates.
        if (itemModel != null && (mItemModels.isEmpty() || mItemModels.get(0).getEntityId() != itemModel.getEntityId())) {
            mItemModels.add(0, itemModel);
            // The help list has no headers, so the new item is row 0. Other types insert after
            // their headers.
            if (adapterType != TYPE_UNION && adapterType != TYPE_DISCOVERY) {
                notifyItemInserted(0);
            } else {
                notifyItemInserted(getItemModelPosition(0));
            }
        }
    }

    public void syncModel(DynamicSyncDataModel dataModel) {
        int position = 0;
        for (UnionDynamicItemModel itemModel : mItemModels) {
            // Items match by id, not entity id, and only the first match is updated.
            if (itemModel.getId().equals(dataModel.getId())) {
                if (dataModel.isHasChangeLike()) {
                    itemModel.setHasLike(dataModel.isLike());
                    itemModel.setLike(dataModel.getLikeNum());
                }
                if (dataModel.isHasChangeWant()) {
                    itemModel.setHasWant(dataModel.isWant());
                    itemModel.setWant(dataModel.getWantNum());
                }
                // A comment count of -1 means unchanged.
                if (dataModel.getCommentNum() != -1) {
                    itemModel.setCommentsNum(dataModel.getCommentNum());
                }
                notifyItemChanged(position + getOffsetByType());
                break;
            }
            position++;
        }
    }

    public boolean isEmpty() {
        return mItemModels == null || mItemModels.isEmpty();
    }

    public UnionDynamicItemModel getItem(int position) {
        return mItemModels.get(position);
    }

    public void setGroupInfoModel(UnionDynamicGroupInfoModel groupInfoModel, UnionDynamicUserInfoModel userInfoModel,
                                  String yellowPage) {

        // The yellow-page URL is stored even when the models are null, so the link follows the
        // latest call.
        this.yellowPageUrl = yellowPage;
        if (groupInfoModel == null || userInfoModel == null) return;

        // Computed before the models are assigned. It depends only on the remind header, so the
        // assignment does not move it.
        int position = getOffsetByUnionType(GROUP_VIEW);
        // The badge shows when the welfare count differs from the saved one. The new count is
        // saved at once, so a later call with the same count hides it again.
        if (groupInfoModel.getWelfareCount() != SharedPreferencesUtils.getPreferenceInt("union_benefit", 0)) {
            displayUnionBenefit = true;
            SharedPreferencesUtils.setPreferenceInt("union_benefit",
                    groupInfoModel.getWelfareCount());
        } else {
            displayUnionBenefit = false;
        }

        // Inserted on the first call, and changed in place on later calls.
        if (mGroupInfoModel == null && mUserInfoModel == null) {
            mGroupInfoModel = groupInfoModel;
            mUserInfoModel = userInfoModel;
            notifyItemInserted(position);
        } else {
            mGroupInfoModel = groupInfoModel;
            mUserInfoModel = userInfoModel;
            notifyItemChanged(position);
        }
    }

    public void setGroupBanner(List<AdvertisementGroupModel> mList) {
        // Ignored for every list type except union.
        if (adapterType == TYPE_UNION) {
            if (mList == null) {
                if (mGroupBannerList != null) {
                    // The size is read before the list is cleared, so the removal covers every
                    // banner row.
                    int size = mGroupBannerList.size();
                    mGroupBannerList = null;
                    notifyItemRangeRemoved(getOffsetByUnionType(GROUP_BANNER_VIEW), size);
                }
                return;
            }

            // At most two group banners are kept.
            if (mList.size() > 2) {
                mList = mList.subList(0, 2);
            }

            if (mGroupBannerList == null) {
                mGroupBannerList = mList;
                notifyItemInserted(getOffsetByUnionType(GROUP_BANNER_VIEW));
            } else {
                mGroupBannerList = mList;
                notifyItemChanged(getOffsetByUnionType(GROUP_BANNER_VIEW));
            }
        }
    }

    public void setTopAds(List<AdvertisementGroupModel> mTopAdsList) {
        if (adapterType == TYPE_DISCOVERY) {
            // Null removes the row if it is shown, the first non-null value inserts it, and later
            // values replace it. Ads are always the first discovery header, hence position 0.
            if (mTopAdsList == null) {
                if (this.mTopAdsList != null) {
                    this.mTopAdsList = null;
                    notifyItemRemoved(0);
                }
            } else if (this.mTopAdsList == null) {
                this.mTopAdsList = mTopAdsList;
                notifyItemInserted(0);
            } else {
                this.mTopAdsList = mTopAdsList;
                notifyItemChanged(0);
            }
        }
    }

    public void setTopBanner(List<AdvertisementGroupModel> mTopBannerList) {
        if (adapterType == TYPE_DISCOVERY) {
            if (mTopBannerList == null) {
                if (this.mTopBannerList != null) {
                    this.mTopBannerList = null;
                    // The banner row sits after the ads row when ads are shown, so its position is
                    // 0 or 1.
                    notifyItemRemoved(getOffsetByDiscoveryType(BANNER_VIEW));
                }
            } else if (this.mTopBannerList == null) {
                this.mTopBannerList = mTopBannerList;
                notifyItemInserted(getOffsetByDiscoveryType(BANNER_VIEW));
            } else {
                this.mTopBannerList = mTopBannerList;
                notifyItemChanged(getOffsetByDiscoveryType(BANNER_VIEW));
            }
        }
    }

    public void setAppraiseLive(LatestLivingEvaluateModel latestLivingEvaluateModel) {
        if (adapterType == TYPE_DISCOVERY) {
            if (latestLivingEvaluateModel == null) {
                if (this.mLatestLivingEvaluateModel != null) {
                    this.mLatestLivingEvaluateModel = null;
                    // The appraise row follows ads and banner, whichever of them are shown.
                    notifyItemRemoved(getOffsetByDiscoveryType(APPRAISE_BANNER_VIEW));
                }
            } else if (this.mLatestLivingEvaluateModel == null) {
                this.mLatestLivingEvaluateModel = latestLivingEvaluateModel;
                notifyItemInserted(getOffsetByDiscoveryType(APPRAISE_BANNER_VIEW));
            } else {
                this.mLatestLivingEvaluateModel = latestLivingEvaluateModel;
                notifyItemChanged(getOffsetByDiscoveryType(APPRAISE_BANNER_VIEW));
            }
        }
    }

    public void setNewFeedModel(UnionDynamicNewsFeedModel newFeedModel) {
        // The remind row is always the first union row, hence position 0.
        if (adapterType == TYPE_UNION) {
            if (newFeedModel == null) {
                if (mNewFeedModel != null) {
                    mNewFeedModel = null;
                    notifyItemRemoved(0);
                }
            } else if (mNewFeedModel == null) {
                mNewFeedModel = newFeedModel;
                notifyItemInserted(0);
            } else {
                mNewFeedModel = newFeedModel;
                notifyItemChanged(0);
            }
        }
    }

    public void setLatestParenting(LatestSalesCategoryModel latestSalesCategoryModel) {
        if (adapterType == TYPE_DISCOVERY) {
            if (latestSalesCategoryModel == null) {
                if (mParentingModel != null) {
                    mParentingModel = null;
                    // The position is derived from the current top headers. See
                    // getParentingPosition.
                    notifyItemRemoved(getParentingPosition());
                }
            } else if (mParentingModel == null) {
                mParentingModel = latestSalesCategoryModel;
                notifyItemInserted(getParentingPosition());
            } else {
                mParentingModel = latestSalesCategoryModel;
                notifyItemChanged(getParentingPosition());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case REMIND_VIEW: {
                View view = mInflater.inflate(R.layout.item_card_heard_remind, parent, false);
                holder = new RemindViewHolder(view);
                break;
            }
            case GROUP_VIEW: {
                View view = mInflater.inflate(R.layout.item_union_dynamic_group, parent, false);
                holder = new GroupInfoViewHolder(view);
                break;
            }
            case GROUP_BANNER_VIEW: {
                View view = mInflater.inflate(R.layout.item_union_dynamic_banner, parent, false);
                holder = new GroupBannerHolder(view);
                break;
            }
            case HEAD_ADVERTISEMENT_VIEW: {
                View view = mInflater.inflate(R.layout.item_card_discovery_head_advertisement, parent, false);
                holder = new HeadAdvertisementHolder(view);
                break;
            }
            case BANNER_VIEW: {
                View view = mInflater.inflate(R.layout.item_card_discovery_head_banner, parent, false);
                holder = new BannerViewHolder(view);
                break;
            }
            case APPRAISE_BANNER_VIEW: {
                View view = mInflater.inflate(R.layout.item_card_discovery_head_appraise_live, parent, false);
                holder = new AppraiseLiveHolder(view);
                break;
            }
            case PARENTING_VIEW: {
                View view = mInflater.inflate(R.layout.item_card_discovery_head_parenting, parent, false);
                holder = new ParentingHolder(view);
                break;
            }
            case APP_REMARK_VIEW: {
                View view = mInflater.inflate(R.layout.item_card_discovery_head_app_remark, parent, false);
                holder = new AppRemarkHolder(view);
                break;
            }
            // Unknown view types fall back to the feed-item layout.
            case ITEM_VIEW:
            default: {
                View view = mInflater.inflate(R.layout.list_item_union_dynamic, parent, false);
                holder = new ItemViewHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding needs both mGroupInfoModel and mUserInfoModel. setGroupInfoModel assigns them
        // together and only when both are non-null, and this row exists only when mGroupInfoModel
        // is set.
        if (holder instanceof GroupInfoViewHolder) {
            GroupInfoViewHolder groupInfoHolder = (GroupInfoViewHolder) holder;
            mImageLoader.a(PictureUtils.getPictureAccessUrl(mUserInfoModel.getUserAvatar(),
                    PictureSize.MINI), groupInfoHolder.imgUserAvatar, PictureUtils.getAvatarGroupDisplayOption());
            mCoolNameByLevelUtils.setLevelImage(groupInfoHolder.imgUserLevel, mUserInfoModel.getUserLevel(), true);
            groupInfoHolder.txtGroupName.setText(mGroupInfoModel.getGroupName());

            // The welfare count shows only while displayUnionBenefit is set. Otherwise 0 is
            // passed.
            if (displayUnionBenefit) {
                groupInfoHolder.benefitBadgeNumber.setNumberText(mGroupInfoModel.getWelfareCount());
            } else {
                groupInfoHolder.benefitBadgeNumber.setNumberText(0);
            }
            groupInfoHolder.txtGroupMemberNum.setText(String.valueOf(
                    mGroupInfoModel.getMemberCount() + mContext.getString(R.string.group_member_count)));

            if (TextUtils.isEmpty(yellowPageUrl)) {
                groupInfoHolder.groupYellowPage.setVisibility(View.GONE);
            } else {
                groupInfoHolder.groupYellowPage.setVisibility(View.VISIBLE);
            }

            if (mGroupInfoModel.getBackgroundUuid() != null) {
                groupInfoHolder.imgUnionBg.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(
                        mGroupInfoModel.getBackgroundUuid(), PictureSize.MEDIUM)));
            } else {
                // With no background uuid, the bundled drawable is used, with its resource id as
                // the path of a file Uri.
                groupInfoHolder.imgUnionBg.setImageURI(new Uri.Builder()
                        .scheme("file")
                        .path(String.valueOf(R.drawable.union_top_bg_image)).build());
            }
        } else if (holder instanceof RemindViewHolder) {
            RemindViewHolder remindViewHolder = (RemindViewHolder) holder;
            remindViewHolder.remindTextView.setText(mNewFeedModel.getText());
            mImageLoader.a(PictureUtils.getPictureAccessUrl(mNewFeedModel.getAvatar(),
                    PictureSize.MINI), remindViewHolder.avatarImageView, mAvatarOptions);
        } else if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            bannerViewHolder.updateData();
        } else if (holder instanceof HeadAdvertisementHolder) {
            HeadAdvertisementHolder headAdvertisementHolder = (HeadAdvertisementHolder) holder;
            if (mTopAdsList != null) {
                headAdvertisementHolder.mAdvertisement.setUp(mTopAdsList);
                headAdvertisementHolder.mAdvertisement.setVisibility(View.VISIBLE);
            } else {
                headAdvertisementHolder.mAdvertisement.setVisibility(View.GONE);
            }
        } else if (holder instanceof GroupBannerHolder) {
            GroupBannerHolder groupBannerHolder = (GroupBannerHolder) holder;
            // Banner index = adapter position minus the rows above the banners. Example: remind
            // and group info shown put banner rows at positions 2 and 3, which map to indices 0
            // and 1.
            AdvertisementGroupModel model = mGroupBannerList.get(groupBannerHolder.getAdapterPosition() - getOffsetByUnionType(GROUP_BANNER_VIEW));
            groupBannerHolder.mImgGroupBanner.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(
                    model.getPictureUuid(), PictureSize.MEDIUM)));
        } else if (holder instanceof ParentingHolder) {
            ParentingHolder parentingHolder = (ParentingHolder) holder;
            parentingHolder.imgIcon.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(mParentingModel.getBigPictureUuid(), PictureSize.MEDIUM)));
            parentingHolder.txtTitle.setText(mParentingModel.getTitle());
        } else if (holder instanceof AppraiseLiveHolder) {
            AppraiseLiveHolder appraiseLiveHolder = (AppraiseLiveHolder) holder;
            appraiseLiveHolder.mTvAppraiseLiveTitle.setText(mLatestLivingEvaluateModel.getTitle());
            // The joined-users line stays hidden when there are no names or the count is 0 or
            // less.
            if (mLatestLivingEvaluateModel.getJoinedName() == null || mLatestLivingEvaluateModel.getJoinedCount() <= 0) {
                appraiseLiveHolder.mLlJoinMsg.setVisibility(View.GONE);
            } else {
                appraiseLiveHolder.mTvAppraiseLiveJoinName.setText((CharSequence) mLatestLivingEvaluateModel.getJoinedName().get(0));
                appraiseLiveHolder.mTvAppraiseLiveDefaultContent.setText(
                        String.format(mContext.getString(R.string.appraise_live_joined_count), mLatestLivingEvaluateModel.getJoinedCount()));
                appraiseLiveHolder.mTvAppraiseLiveJoinName.setVisibility(View.VISIBLE);
                appraiseLiveHolder.mTvAppraiseLiveDefaultContent.setVisibility(View.VISIBLE);
                appraiseLiveHolder.mLlJoinMsg.setVisibility(View.VISIBLE);
            }

            // The live start time is in seconds. 1000L keeps the product in long arithmetic. Both
            // branches set the same play icon and differ only in the boolean passed to the
            // builder.
            if (System.currentTimeMillis() > mLatestLivingEvaluateModel.getLiveStartTime() * 1000L) {
                appraiseLiveHolder.mIvAppraiseLiveIcon.setController(
                        a.a().a(appraiseLiveHolder.mIvAppraiseLiveIcon.getController())
                                .a(true)
                                .a(new Uri.Builder().scheme("res")
                                        .path(String.valueOf(R.drawable.ic_appraise_live_play)).build())
                                .h());
            } else {
                appraiseLiveHolder.mIvAppraiseLiveIcon.setController(
                        a.a().a(appraiseLiveHolder.mIvAppraiseLiveIcon.getController())
                                .a(false)
                                .a(new Uri.Builder().scheme("res")
                                        .path(String.valueOf(R.drawable.ic_appraise_live_play)).build())
                                .h());
            }
        } else if (holder instanceof ItemViewHolder) {
            // The position is converted to a model index before binding.
            int adjustPosition = getItemModelPosition(position);
            bindItemViewHolder((ItemViewHolder) holder, adjustPosition);
        }
    }

    @Override
    public int getItemCount() {
        // Feed items plus every header row and in-list card.
        return mItemModels.size() + getOffsetByType();
    }

    @Override
    public int getItemViewType(int position) {
        // Union order is remind, group info, group banners, then items. Discovery order is ads,
        // banner, appraise card, then items, with the parenting and app-remark cards at fixed
        // positions among them. Help shows items only.
        switch (adapterType) {
            case TYPE_UNION:
                if (position < getOffsetByUnionType(GROUP_VIEW)) {
                    return REMIND_VIEW;
                } else if (position < getOffsetByUnionType(GROUP_BANNER_VIEW)) {
                    return GROUP_VIEW;
                } else if (position < getOffsetByUnionType(0)) {
                    return GROUP_BANNER_VIEW;
                } else {
                    return ITEM_VIEW;
                }
            case TYPE_DISCOVERY:
                if (position < getOffsetByDiscoveryType(BANNER_VIEW)) {
                    return HEAD_ADVERTISEMENT_VIEW;
                } else if (position < getOffsetByDiscoveryType(APPRAISE_BANNER_VIEW)) {
                    return BANNER_VIEW;
                } else if (position < getOffsetByDiscoveryType(0)) {
                    return APPRAISE_BANNER_VIEW;
                } else if (mItemModels == null) {
                    return ITEM_VIEW;
                } else if (mParentingModel != null && position == getParentingPosition()) {
                    return PARENTING_VIEW;
                } else if (displayAppRemark && position == getAppRemarkPosition()) {
                    return APP_REMARK_VIEW;
                } else {
                    return ITEM_VIEW;
                }
            case TYPE_HELP:
            default:
                return ITEM_VIEW;
        }
    }

    /**
     * Number of rows not backed by mItemModels. For union this equals getOffsetByUnionType(0). For
     * discovery it is the three top headers, plus the parenting card once there are more than 2
     * items and a parenting model exists, plus the app-remark card once there are more than 11
     * items and it is enabled. Example: ads and banner with 12 items and both extras gives 2 + 1 +
     * 1 = 4 and getItemCount 16. The help list has no headers.
     */
    private int getOffsetByType() {
        switch (adapterType) {
            case TYPE_UNION: {
                int count = 1;
                count = mNewFeedModel == null ? 0 : count;
                count = mGroupInfoModel == null ? count : count + 1;
                count = mGroupBannerList == null ? count : count + mGroupBannerList.size();
                return count;
            }
            case TYPE_DISCOVERY: {
                int count = 1;
                count = mTopAdsList == null ? 0 : count;
                count = mTopBannerList == null ? count : count + 1;
                count = mLatestLivingEvaluateModel == null ? count : count + 1;
                count = (mItemModels.size() <= 2 || mParentingModel == null) ? count : count + 1;
                count = (mItemModels.size() <= 11 || !displayAppRemark) ? count : count + 1;
                return count;
            }
            case TYPE_HELP:
            default:
                return 0;
        }
    }

    /**
     * Maps an adapter position to an index into mItemModels. Union example: 4 header rows make
     * position 4 map to index 0. Discovery example: 3 top headers, with the parenting card at 5
     * and app remark at 14, make position 6 map to 6 - 3 - 1 = 2 and position 15 map to 15 - 3 - 2
     * = 10. For the help list the position is returned unchanged.
     */
    final int getItemModelPosition(int position) {
        int pos = position;
        if (adapterType == TYPE_UNION) {
            pos -= getOffsetByUnionType(0);
        } else if (adapterType == TYPE_DISCOVERY) {
            pos -= getOffsetByDiscoveryType(0);
            // Each in-list card shifts every later feed row down by one, so positions past it lose
            // one more.
            if (mParentingModel != null && position > getParentingPosition()) {
                pos--;
            }
            if (displayAppRemark && position > getAppRemarkPosition()) {
                pos--;
            }
        }
        return pos;
    }

    /**
     * The parenting card comes right after the first two feed items, at the header count + 2.
     * Example: 3 top headers put it at position 5, after items at 3 and 4.
     */
    private int getParentingPosition() {
        return getOffsetByDiscoveryType(0) - 1 + 3;
    }

    /**
     * The app-remark card sits at the header count + 11. Example: 3 top headers put it at position
     * 14.
     */
    private int getAppRemarkPosition() {
        return getOffsetByDiscoveryType(0) - 1 + 12;
    }

    // 通过Adapter适配器的type类型,和 对应的类型代表的View。查找有多少个View显示了
    public int getOffsetByDiscoveryType(int type) {
        int offset = 0;
        // 0 becomes 8, the first even code past APPRAISE_BANNER_VIEW, so the loop visits 2, 4 and
        // 6 only.
        type = type == 0 ? 8 : type;
        for (int i = 2; i < type; i = i + 2) {
            switch (i) {
                case HEAD_ADVERTISEMENT_VIEW:
                    offset = mTopAdsList == null ? offset : offset + 1;
                    break;
                case BANNER_VIEW:
                    offset = mTopBannerList == null ? offset : offset + 1;
                    break;
                case APPRAISE_BANNER_VIEW:
                    offset = mLatestLivingEvaluateModel == null ? offset : offset + 1;
                    break;
            }
        }
        return offset;
    }

    // 同势力列表中,指定type之前显示了多少个头部View
    final int getOffsetByUnionType(int type) {
        int offset = 0;
        // 0 becomes 7, the first odd code past GROUP_BANNER_VIEW, so the loop covers every union
        // header.
        type = type == 0 ? 7 : type;
        for (int i = 1; i < type; i = i + 2) {
            switch (i) {
                case REMIND_VIEW:
                    offset = mNewFeedModel == null ? offset : offset + 1;
                    break;
                case GROUP_VIEW:
                    offset = mGroupInfoModel == null ? offset : offset + 1;
                    break;
                case GROUP_BANNER_VIEW:
                    offset = mGroupBannerList == null ? offset
                            : offset + mGroupBannerList.size();
                    break;
            }
        }
        return offset;
    }

    final void sendSyncData(DynamicSyncDataModel dataModel) {
        mmContext.setNeedRefreshData(dataModel);
    }

    private void bindItemViewHolder(final ItemViewHolder holder, final int position) {
        // `position` is already a model index.
        final UnionDynamicItemModel itemModel = mItemModels.get(position);

        holder.avatarImage.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(itemModel.getAvatar(),
                PictureSize.MINI)));
        if (itemModel.isIdentGroup()) {
            holder.ivAppraiseGroup.setVisibility(View.VISIBLE);
        } else {
            holder.ivAppraiseGroup.setVisibility(View.GONE);
        }

        if (UnionDynamicUtils.isOfficial(itemModel.getEvent())) {
            holder.levelImage.setVisibility(View.GONE);
            holder.nameTextView.setText(oct.mama.utils.TextUtils.getFilteredString(itemModel.getUserName()));
        } else {
            mCoolNameByLevelUtils.setLevelImage(holder.levelImage, itemModel.getUserLevel(), false);
            holder.nameTextView.setText(mCoolNameByLevelUtils.getUserName(itemModel.getUserName(),
                    itemModel.getUserLevel()));
        }

        // In discovery the time line shows baby status and group name instead. Union and help show
        // the creation time.
        if (adapterType == TYPE_DISCOVERY) {
            holder.timeTextView.setText(oct.mama.utils.TextUtils.getBabyStatusTextAndGroupName(itemModel.getBabyBirth(), itemModel.getGroupName()));
        } else if (adapterType == TYPE_UNION || adapterType == TYPE_HELP) {
            holder.timeTextView.setText(DateUtils.getPublishTime(itemModel.getCreateTime()));
        } else {
            holder.timeTextView.setText(DateUtils.getPublishTime(itemModel.getUpdateTime()));
        }


        String pictureUuid;
        // Sales-category posts prefer the big picture and fall back to the regular one when it is
        // empty.
        if (itemModel.getEvent() == UnionDynamicEvent.POST_SALESCATEGORY) {
            pictureUuid = TextUtils.isEmpty(itemModel.getBigPictureUuid()) ? itemModel.getPictureUuid() : itemModel.getBigPictureUuid();
        } else {
            pictureUuid = itemModel.getPictureUuid();
        }
        // With no picture the rating is hidden too, even when the item has a rating.
        if (TextUtils.isEmpty(pictureUuid)) {
            holder.mainImageView.setVisibility(View.GONE);
            holder.tvRating.setVisibility(View.GONE);
            holder.mrvRating.setVisibility(View.GONE);
        } else {
            holder.mainImageView.setVisibility(View.VISIBLE);
            if (itemModel.getEvent() == UnionDynamicEvent.POST_SALESCATEGORY) {
                // Sales-category images use a wide 2.13:1 frame and a wide placeholder. Other
                // posts use a square frame.
                holder.mainImageView.setAspectRatio(2.13f);
                holder.mainImageView.getHierarchy().a(R.drawable.image_wide_default);
                holder.mainImageView.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(pictureUuid,
                        PictureSize.MEDIUM)));
            } else {
                holder.mainImageView.setAspectRatio(1f);
                holder.mainImageView.getHierarchy().a(R.drawable.image_default);
                holder.mainImageView.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(pictureUuid,
                        PictureSize.MEDIUM)));
            }
            // A rating of 0 means no rating. The bar's maximum is set to 5 when the holder is
            // created.
            if (itemModel.getRecommendRate() != 0) {
                holder.tvRating.setVisibility(View.VISIBLE);
                holder.mrvRating.setVisibility(View.VISIBLE);
                holder.mrvRating.setRating(itemModel.getRecommendRate());
            } else {
                holder.tvRating.setVisibility(View.GONE);
                holder.mrvRating.setVisibility(View.GONE);
            }
        }
        // The want icon shows for trial-report articles and for any item with a purchase URL.
        if ((itemModel.getEvent() == UnionDynamicEvent.POST_ARTICLE
                && itemModel.getCategoryCode() == CategoryCode.TRIAL_REPORT)
                || !TextUtils.isEmpty(itemModel.getPurchaseUrl())) {
            holder.wantImageView.setVisibility(View.VISIBLE);
        } else {
            holder.wantImageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemModel.getContent())) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if (itemModel.getAlbums() == null || itemModel.getAlbums().size() <= 0) {
                spannableStringBuilder.append(oct.mama.utils.TextUtils.getFilteredString(itemModel.getContent()));
            } else {
                spannableStringBuilder.append(oct.mama.utils.TextUtils.setAddTagStringLink(mContext, itemModel.getContent(),
                        itemModel.getAlbums(), a_2.c(mContext, R.color.text_gray)));
            }
            holder.contentTextView.setText(spannableStringBuilder);
        }

        if (itemModel.getTags() != null && itemModel.getTags().size() > 0) {
            holder.recyclerViewTag.setVisibility(View.VISIBLE);
            holder.tagAdapter.addTags(itemModel.getTags());
        } else {
            holder.recyclerViewTag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(itemModel.getRefererTitle())) {
            // The goods card needs both prices. Otherwise the plain referer layout is shown.
            if (!TextUtils.isEmpty(itemModel.getProductSalesPrice()) && !TextUtils.isEmpty(itemModel.getProductMarketPrice())) {
                holder.goodsAppraise.setVisibility(View.VISIBLE);
                holder.referView.setVisibility(View.GONE);
                holder.imgAppraise.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(itemModel.getRefererIcon(),
                        PictureSize.MINI)));
                holder.txtAppraiseTitle.setText(itemModel.getRefererTitle());
                if (!TextUtils.isEmpty(itemModel.getRefererDesc())) {
                    holder.txtAppraiseContent.setText(itemModel.getRefererDesc());
                    holder.txtAppraiseContent.setVisibility(View.VISIBLE);
                } else {
                    holder.txtAppraiseContent.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(itemModel.getProductSalesPrice())) {
                    holder.txtAppraiseSalePrice.setText(String.format("%s%s",
                            mContext.getString(R.string.forums_rmb), itemModel.getProductSalesPrice()));
                } else {
                    holder.txtAppraiseSalePrice.setText("");
                }
                if (!TextUtils.isEmpty(itemModel.getProductMarketPrice())) {
                    holder.txtAppraiseMarketPrice.setText(String.format("%s%s",
                            mContext.getString(R.string.forums_rmb), itemModel.getProductMarketPrice()));
                    // setFlags replaces every paint flag with strikethrough plus anti-aliasing.
                    holder.txtAppraiseMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                            | Paint.ANTI_ALIAS_FLAG);
                } else {
                    holder.txtAppraiseMarketPrice.setText("");
                }
            } else {
                holder.goodsAppraise.setVisibility(View.GONE);
                holder.referView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(itemModel.getRefererIcon())) {
                    holder.referAvatar.setImageURI(Uri.parse(PictureUtils
                            .getPictureAccessUrl(itemModel.getRefererIcon(), PictureSize.MINI)));
                }
                holder.referTitleTextView.setText(itemModel.getRefererTitle());
                if (itemModel.getRefererDesc() != null && !TextUtils.isEmpty(itemModel.getRefererDesc())) {
                    holder.referContext.setText(itemModel.getRefererDesc());
                    holder.referContext.setVisibility(View.VISIBLE);
                } else {
                    holder.referContext.setVisibility(View.GONE);
                }
            }

        } else {
            holder.goodsAppraise.setVisibility(View.GONE);
            holder.referView.setVisibility(View.GONE);
        }

        // Events that take no comments or likes hide the whole action bar.
        if (UnionDynamicUtils.isNotCommentAndLike(itemModel.getEvent())) {
            holder.bottomActionView.setVisibility(View.GONE);
        } else {
            holder.bottomActionView.setVisibility(View.VISIBLE);
            if (itemModel.getCommentsNum() == 0) {
                holder.commentTextView.setText(R.string.item_card_list_union_dynamic_comment);
            } else {
                holder.commentTextView.setText(MessageFormat.format(
                        mContext.getString(R.string.item_card_list_union_dynamic_comment_can_view), itemModel.getCommentsNum()
                ));
            }

            if (itemModel.isHasLike()) {
                holder.likeImageView.setImageResource(R.drawable.spinner_small_like_active);
                holder.likeTextView.setText(
                        MessageFormat.format(
                                mContext.getString(R.string.item_card_list_union_dynamic_can_like), itemModel.getLike()
                        ));
            } else {
                holder.likeImageView.setImageResource(R.drawable.spinner_small_like_inactive);
                if (itemModel.getLike() == 0) {
                    holder.likeTextView.setText(R.string.item_card_list_union_dynamic_like);
                } else {
                    holder.likeTextView.setText(
                            MessageFormat.format(
                                    mContext.getString(R.string.item_card_list_union_dynamic_can_add_like), itemModel.getLike()
                            ));
                }
            }
        }

        holder.commentView.setVisibility(View.GONE);

        // A fresh comment adapter on every bind keeps a recycled row from showing the previous
        // item's comments.
        holder.commentAdapter = new UnionDynamicCommentAdapter(mContext);
        holder.commentListView.setAdapter(holder.commentAdapter);
        if (itemModel.getComments() == null || itemModel.getComments().isEmpty()) {
            holder.commentListView.setVisibility(View.GONE);
        } else {
            holder.commentAdapter.addAll(itemModel.getComments());
            holder.commentListView.setVisibility(View.VISIBLE);
        }

        // "View all" appears only when the total is over 10 and at least 10 comments are loaded.
        // Example: 12 total with 10 loaded shows "view all 12".
        if (itemModel.getCommentsNum() > 10 && itemModel.getComments() != null
                && itemModel.getComments().size() >= 10) {
            holder.moreCommentTextView.setVisibility(View.VISIBLE);
            holder.moreCommentTextView.setText(MessageFormat.format(
                    mContext.getString(R.string.view_all_comments), itemModel.getCommentsNum()
            ));
        } else {
            holder.moreCommentTextView.setVisibility(View.GONE);
        }

        // The follow button is hidden on the current user's own posts.
        if (mmContext.getUserId() == itemModel.getUserId()) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setCheckedWithoutNotify(itemModel.isFollowed());
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        SimpleDraweeView avatarImage, imgAppraise, referAvatar;
        TextView txtAppraiseTitle, txtAppraiseContent, txtAppraiseSalePrice, txtAppraiseMarketPrice, referContext, referTitleTextView;
        LinearLayout goodsAppraise;
        RelativeLayout referView;
        TextView nameTextView;
        TextView timeTextView;
        SimpleDraweeView mainImageView;
        ImageView wantImageView;
        ListView commentListView;
        TextView contentTextView;
        ImageView levelImage;
        TextView tvRating;
        ImageView ivAppraiseGroup;
        RatingBar mrvRating;
        View commentView;
        TextView commentTextView;
        TextView moreCommentTextView;
        TextView likeTextView;
        ImageView likeImageView;
        FollowButton followButton;
        View bottomActionView;
        View itemView;
        Button btnAbout;
        UnionDynamicCommentAdapter commentAdapter;
        RecyclerView recyclerViewTag;
        TagAdapter tagAdapter;

        ItemViewHolder(View itemView) {
            super(itemView);

            commentListView = (ListView) itemView.findViewById(R.id.card_list_comment_list_view);
            followButton = (FollowButton) itemView.findViewById(R.id.card_list_follow_button);
            followButton.setOnClickListener(this);
            avatarImage = (SimpleDraweeView) itemView.findViewById(R.id.card_list_avatar_image);
            levelImage = (ImageView) itemView.findViewById(R.id.imgLevel);
            ivAppraiseGroup = (ImageView) itemView.findViewById(R.id.ivAppraiseGroup);

            nameTextView = (TextView) itemView.findViewById(R.id.item_home_card_goods_name);
            timeTextView = (TextView) itemView.findViewById(R.id.card_list_feed_time);
            mainImageView = (SimpleDraweeView) itemView.findViewById(R.id.card_list_main_image);
            contentTextView = (TextView) itemView.findViewById(R.id.card_list_feed_content);

            recyclerViewTag = (RecyclerView) itemView.findViewById(R.id.rvTag);
            // Each holder owns a horizontal tag list and its adapter.
            tagAdapter = new TagAdapter(mContext, -1);
            recyclerViewTag.setAdapter(tagAdapter);
            recyclerViewTag.setLayoutManager(new LinearLayoutManager(mContext,
                    LinearLayoutManager.HORIZONTAL, false));

            imgAppraise = (SimpleDraweeView) itemView.findViewById(R.id.img_appraise_preview);
            txtAppraiseTitle = (TextView) itemView.findViewById(R.id.txt_appraise_title);
            txtAppraiseContent = (TextView) itemView.findViewById(R.id.txt_appraise_content);
            txtAppraiseSalePrice = (TextView) itemView.findViewById(R.id.txt_appraise_cells_price);
            txtAppraiseMarketPrice = (TextView) itemView.findViewById(R.id.txt_appraise_marks_price);
            goodsAppraise = (LinearLayout) itemView.findViewById(R.id.ll_goods_appraise_root);

            referView = (RelativeLayout) itemView.findViewById(R.id.rl_once);
            referAvatar = (SimpleDraweeView) itemView.findViewById(R.id.once_remark_user_icon);
            referTitleTextView = (TextView) itemView.findViewById(R.id.once_remark_title);
            referContext = (TextView) itemView.findViewById(R.id.once_remark_text);

            wantImageView = (ImageView) itemView.findViewById(R.id.card_list_feed_want_image);
            tvRating = ((TextView) itemView.findViewById(R.id.tvRating));
            mrvRating = ((RatingBar) itemView.findViewById(R.id.mrvRating));
            // Ratings are shown on a 0 to 5 scale.
            mrvRating.setMax(5);
            commentView = itemView.findViewById(R.id.card_list_comment_view);
            bottomActionView = itemView.findViewById(R.id.card_list_action_view);
            commentTextView = (TextView) itemView.findViewById(R.id.card_list_bottom_comment_text);
            moreCommentTextView = (TextView) itemView.findViewById(R.id.card_list_comment_text);
            moreCommentTextView.setOnClickListener(this);
            likeTextView = (TextView) itemView.findViewById(R.id.card_list_like_text);
            likeTextView.setOnClickListener(this);
            likeImageView = (ImageView) itemView.findViewById(R.id.card_list_like_image);
            likeImageView.setOnClickListener(this);
            wantImageView.setOnClickListener(this);

            this.itemView = itemView;
            // The holder is stored as the view's tag.
            itemView.setTag(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            btnAbout = (Button) itemView.findViewById(R.id.btn_about);
            btnAbout.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (v.getId() == R.id.card_list_comment_text) {
                // The "view all comments" text acts as a click on the whole card, so it takes the
                // detail-page path.
                this.itemView.performClick();
                return;
            }

            // The adapter position is turned into a model index, which skips header rows and
            // in-list cards.
            final int position = getItemModelPosition(getAdapterPosition());
            final UnionDynamicItemModel model = mItemModels.get(position);

            //进入产品点评页
            if (v.getId() == R.id.goods_appraise_root) {
                Intent appraiseDetailIntent = new Intent(mContext, AppraiseDetailActivity.class);
                appraiseDetailIntent.putExtra(AppraiseDetailActivity.APPRAISE_TID, model.getEntityId());
                mContext.startActivity(appraiseDetailIntent);
                TCEventHelper.onEvent(mContext, EventUtils.A_PDETAIL);
                return;
            }
            //进入产品的活动列表
            if (v.getId() == R.id.rl_once) {
                Intent urlIntent = new Intent(mContext, BannerDetailActivity.class);
                UrlUtils.addUrlParameter(urlIntent, model.getRefererUrl());
                mContext.startActivity(urlIntent);
                return;
            }

            if (v.getId() == R.id.btn_about) {
                int about;
                if (UnionDynamicEvent.ARTICLE_FORUM.equals(model.getEvent())) {
                    about = AppConstants.BubbleType.TOAEARN_FORUM;
                } else {
                    about = AppConstants.BubbleType.TOAEARN_DAILY_DISCUSSION;
                }
                ConversationUtils.startConversationActivity(mContext, about,
                        itemView.getContext().getString(R.string.chat_about_dynamic));
                return;
            }

            // Every click that reaches this point first opens a page. A help request opens the
            // solution page for its author and the answer page for others; any other item opens
            // the post detail. This happens for like, want and comment clicks too, before the
            // switch below runs their own action.
            if (model.getEvent() == UnionDynamicEvent.ASKING_HELP &&
                    model.getEntityType() == UnionDynamicUtils.ENTITY_ASKING_HELP) {
                if (model.getUserId() == mmContext.getUserId()) {
                    Intent remindIntent = new Intent(mContext, UnionRemindSolutionActivity.class);
                    remindIntent.putExtra("titleText", model.getText());
                    remindIntent.putExtra("solutionId", model.getEntityId());
                    mContext.startActivity(remindIntent);
                } else {
                    Intent solutionIntent = new Intent(mContext, AnswerDetailActivity.class);
                    solutionIntent.putExtra("asking_detail", model.getEntityId());
                    solutionIntent.putExtra("comment_num", model.getCommentsNum());
                    mContext.startActivity(solutionIntent);
                    TCEventHelper.onEvent(mContext, EventUtils.VIEW, EventUtils.HELP_CONTENT);
                }
            } else {
                UrlUtils.startPostDetailActivity(mContext, model.getEvent(),
                        model.getUrl(), model.getEntityId(), model.getAvatar(),
                        model.getUserName(), model.getUserId());
            }

            switch (v.getId()) {
                case R.id.card_list_like_image:
                case R.id.card_list_like_text:
                    // Liking only goes one way here, and an item already liked ignores the click.
                    // The flag, the count and the sync data change locally at once, and the server
                    // call is queued as work.
                    if (model != null && !model.isHasLike()) {
                        if (mmContext.hasLogin()) {
                            AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext,
                                    R.animator.animator_spinner_small_like_active);
                            animatorSet.setTarget(likeImageView);
                            animatorSet.start();
                            WorkService.getInstance().addWork(new UnionDynamicLikeWork(model.getId()));
                            model.setHasLike(true);
                            model.setLike(model.getLike() + 1);

                            // setHasLike(true) flags the like state as changed and setLike carries
                            // the new value. syncModel applies the like fields only when the flag
                            // is set.
                            DynamicSyncDataModel dataModel = new DynamicSyncDataModel(model.getId());
                            dataModel.setHasLike(true);
                            dataModel.setLike(true);
                            dataModel.setLikeNum(model.getLike());

                            sendSyncData(dataModel);
                        } else {
                            LoginActivity.startLoginActivity(mContext);
                        }
                        // This analytics event fires whether or not the user is logged in.
                        TCEventHelper.onEvent(mContext, EventUtils.PRAISE, EventUtils.UNOINDYNAMIC);
                    }
                    break;
                case R.id.card_list_feed_want_image:
                    if (mmContext.hasLogin()) {
                        // Posts without a purchase URL open a conversation about the post instead
                        // of a purchase page, and they do not toggle the want state.
                        if (UnionDynamicUtils.isNoUrlPostEvent(model.getEvent())) {
                            ConversationUtils.startConversationActivity(mContext, model.getId(), AppConstants.BubbleType.FORUM, model.getPictureUuid(), model.getContent());
                        } else {
                            TCEventHelper.onEvent(mContext, EventUtils.GOTOWANT, "办事处");
                            if (model.getEvent() == UnionDynamicEvent.POST_TRIAL_REPORT_PUBLIC) {
                                Intent intent = new Intent(mContext, ReportWebActivity.class);
                                UrlUtils.addUrlParameter(intent, model.getPurchaseUrl());
                                intent.putExtra(ReportWebActivity.REPORT_DATA, model.getTrialData());
                                mContext.startActivity(intent);
                            } else {
                                UrlUtils.addUrlParameter(mContext, model.getPurchaseUrl());
                            }
                            hasWant(model, v);
                        }
                    } else {
                        LoginActivity.startLoginActivity(mContext);
                    }
                    break;
                case R.id.card_list_bottom_comment_text:
                    if (model.isNeedsLogin() && !mmContext.hasLogin()) {
                        LoginActivity.startLoginActivity(mContext);
                        return;
                    }

                    // Official posts take no comments, even after the login check passes.
                    if (UnionDynamicUtils.isOfficial(model.getEvent())) {
                        return;
                    }

                    Intent commentIntent = new Intent(mContext, MessageCommentActivity.class);
                    commentIntent.putExtra(EventConstants.DYNAMICMODEL, model);
                    // This is the model index, not the adapter position.
                    commentIntent.putExtra(EventConstants.VIEWHOLDERPOSTION, position);
                    EventUtils.setQueryUrl(commentIntent, model.getEvent(), model.getEntityId(), model.getCategoryCode());
                    mContext.startActivity(commentIntent);

                    if (UnionDynamicUtils.checkPosting(model.getEvent())) {
                        TCEventHelper.onEvent(mContext, EventUtils.A_COMMENT_POST, EventUtils.A_COMMENT);
                    } else if (UnionDynamicUtils.checkAppraise(model.getEvent())) {
                        TCEventHelper.onEvent(mContext, EventUtils.A_COMMENT_APPRAISE, EventUtils.A_COMMENT);
                    } else {
                        TCEventHelper.onEvent(mContext, EventUtils.A_COMMENT_OTHER, EventUtils.A_COMMENT);
                    }
                    break;
                default:
                    boolean hasLog = false;
                    Map<String, String> map = new HashMap<>();
                    if (UnionDynamicUtils.checkPosting(model.getEvent())) {
                        hasLog = true;
                        TCEventHelper.onEvent(mContext, EventUtils.A_PDETAIL, EventUtils.A_POST);
                        map.put(EventUtils.PLACE, "动态秀");
                    } else if (UnionDynamicUtils.checkAppraise(model.getEvent())) {
                        hasLog = true;
                        TCEventHelper.onEvent(mContext, EventUtils.A_PDETAIL, EventUtils.A_APPRAISE);
                        map.put(EventUtils.PLACE, "动态秀");
                    }

                    // The post id is recorded unless the post needs login and the user is logged
                    // out.
                    if (model.isNeedsLogin() && mmContext.hasLogin() || !model.isNeedsLogin()) {
                        map.put(EventUtils.DYNAMIC_POST_ID, String.valueOf(model.getEntityId()));
                        hasLog = true;
                    }

                    if (hasLog) {
                        TCEventHelper.onEvent(mContext, EventUtils.POST_CLICK, EventUtils.POST_CLICK_LABEL, map);
                    } else {
                        // Only debug builds log a click for posts that none of the checks above
                        // classified, tagged with the event.
                        if (AppUtils.isAppInDebugMode()) {
                            TCEventHelper.onEvent(mContext, EventUtils.POST_CLICK,
                                    EventUtils.POST_CLICK_LABEL + "_Stubs_" + model.getEvent());
                        }
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View view) {
            final int position = getItemModelPosition(getAdapterPosition());
            final UnionDynamicItemModel model = mItemModels.get(position);
            // Long-press menu layout. A non-post has 7 slots: 0 about user, 1 font size, 2 report,
            // 3 share, 4 copy or save image, 5 copy, 6 delete. For a post, `about` is 2: the array
            // has 9 slots, slots 2 and 3 stay null and report onward shift up by two. Slot 4 +
            // about stays null when neither copy nor an image applies, and slot 6 + about stays
            // null unless the item belongs to the current user.
            final int about = UnionDynamicUtils.isPosting(model.getEvent()) ? 2 : 0;
            String[] items = new String[7 + about];
            items[0] = mContext.getString(R.string.dynamic_popup_menu_about, model.getUserName());
            items[1] = mContext.getString(R.string.font_size);
            items[2 + about] = mContext.getString(R.string.dynamic_popup_menu_report);
            items[3 + about] = WxUtil.getShareText(2, model.getUserId());

            if (model.isHasWant() || UnionDynamicUtils.isAsking(model.getEvent())) {
                items[4 + about] = mContext.getString(R.string.dynamic_popup_menu_copy);
            } else if (PictureUtils.getPictureAccessUrl(model.getPictureUuid(), PictureSize.LARGE) != null) {
                items[4 + about] = mContext.getString(R.string.save_image);
            }

            items[5 + about] = mContext.getString(R.string.copy);
            if (model.getUserId() == MamaApplication.getInstance().getMMProfile().getUserInfo().getId()) {
                items[6 + about] = mContext.getString(R.string.delete);
            }
            CustomDialog.MenuDialog menuDialog = new CustomDialog.MenuDialog(mContext, items);
            menuDialog.setOnMenuClickListener(new CustomDialog.MenuDialog.OnMenuSelectedListener() {
                @Override
                public void onMenuSelected(int position, String text) {
                    // The selected index is shifted back by `about`, so cases 2 to 6 match the
                    // shifted slots filled above.
                    switch (position - about) {
                        case 0: {
                            //gohomepage
                            Intent intent = new Intent(mContext, OtherUserHomePageActivity.class);
                            intent.putExtra(OtherUserHomePageActivity.EXTRA_USER_ID, model.getUserId());
                            mContext.startActivity(intent);
                            break;
                        }
                        case 1:
                            mContext.startActivity(new Intent(mContext, ChangWenAndSizePreviewActivity.class));
                            break;
                        case 2:
                            if (UnionDynamicUtils.isPosting(model.getEvent())) {
                                //举报
                                CustomDialog.ReportDialog reportDialog = new CustomDialog.ReportDialog(mContext,
                                        model.getEntityId(), UnionDynamicUtils.getEventReportType(model.getEvent()));
                                reportDialog.show();
                            }
                            break;
                        case 3: {
                            WxUtil.Options options = new WxUtil.Options();
                            options.shareType = 2;
                            options.shareUrl = model.getEntityId();
                            options.title = model.getContent();
                            options.content = model.getContent();
                            WxUtil.setUrl(options);
                            options.userId = model.getUserId();
                            WxUtil.popupMenuWx(mContext, options);
                            TCEventHelper.onEvent(mContext, EventUtils.SHARE, EventUtils.UNOINDYNAMIC);
                            break;
                        }
                        case 4:
                            String url = PictureUtils.getPictureAccessUrl(model.getPictureUuid(), PictureSize.LARGE);
                            // Uses the same test as when slot 4 was labelled, so the action always
                            // matches the label: copy text first, otherwise the image dialog.
                            if (model.isHasWant() || UnionDynamicUtils.isAsking(model.getEvent())) {
                                ClipboardUtils.copyMessage(mContext, model.getContent());
                            } else if (url != null) {
                                CustomDialog.ImageDialog imageDialog = new CustomDialog.ImageDialog(mContext, url);
                                imageDialog.show();
                            } else if (LogUtils.isAndroidRelease) {
                                ClipboardUtils.copyMessage(mContext, model.getContent());
                            }
                            break;
                        case 5:
                            ClipboardUtils.copyMessage(mContext, model.getContent());
                            break;
                        case 6:
                            ConfirmDialog dialog = new ConfirmDialog(mContext,
                                    R.string.dialog_content, R.string.delete, R.string.cancel);
                            dialog.setOkListener(new ConfirmDialog.OnOkListener() {
                                @Override
                                public void onOK() {
                                    delete(model.getEntityId());
                                }
                            });
                            dialog.showDialog();
                            break;
                    }
                }
            });
            menuDialog.show();
            return true;
        }


        /**
         * Toggles the want state. Model flag, count, sync data and queued work all change
         * together, and the work is keyed by post id rather than item id. The animation plays only
         * when adding.
         */
        void hasWant(UnionDynamicItemModel model, View v) {
            DynamicSyncDataModel dataModel = new DynamicSyncDataModel(model.getId());
            if (model.isHasWant()) {
                model.setHasWant(false);
                model.setWant(model.getWant() - 1);
                // On DynamicSyncDataModel, setHasWant(true) flags the want state as changed and
                // setWant carries its new value. syncModel reads them back through isHasChangeWant
                // and isWant, so both branches pass true here.
                dataModel.setHasWant(true);
                dataModel.setWant(false);
                dataModel.setWantNum(model.getWant());
                WorkService.getInstance().addWork(new UnionDyanmicRemoveFavoriteWork(model.getPostId()));
            } else {
                model.setHasWant(true);
                model.setWant(model.getWant() + 1);
                dataModel.setHasWant(true);
                dataModel.setWant(true);
                dataModel.setWantNum(model.getWant());
                WorkService.getInstance().addWork(new UnionDyanmicFavoriteWork(model.getPostId()));
                AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater
                        .loadAnimator(mContext, R.animator.animator_feed_favorite_button);
                animatorSet.setTarget(v);
                animatorSet.start();
            }
            sendSyncData(dataModel);
        }
    }

    class GroupInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView imgUserAvatar;
        ImageView imgUserLevel;
        TextView txtGroupName;
        TextView txtGroupMemberNum;
        CheckingLecturesButton groupYellowPage;
        Button gotoGroupObtainGoldCoin;
        SimpleDraweeView imgUnionBg;
        MMBadgeNumber benefitBadgeNumber;

        GroupInfoViewHolder(View itemView) {
            super(itemView);

            imgUserAvatar = (SimpleDraweeView) itemView.findViewById(R.id.imgUserAvatar);
            imgUserLevel = (ImageView) itemView.findViewById(R.id.imgLevel);
            txtGroupName = (TextView) itemView.findViewById(R.id.txtGroupName);
            txtGroupMemberNum = (TextView) itemView.findViewById(R.id.txtGroupMemberNum);
            groupYellowPage = (CheckingLecturesButton) itemView.findViewById(R.id.group_yellow_page);
            gotoGroupObtainGoldCoin = (Button) itemView.findViewById(R.id.bt_goto_group_obtain_gold_coin);
            imgUnionBg = (SimpleDraweeView) itemView.findViewById(R.id.iv_union_bg);
            benefitBadgeNumber = (MMBadgeNumber) itemView.findViewById(R.id.mb_benefit_badge_number);

            imgUserAvatar.setOnClickListener(this);
            groupYellowPage.setOnClickListener(this);
            gotoGroupObtainGoldCoin.setOnClickListener(this);
            imgUnionBg.setOnClickListener(this);
            txtGroupMemberNum.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.imgUserAvatar:
                    intent = new Intent(mContext, AccountOtherActivity.class);
                    intent.putExtra(AppConstants.USER_ID, mUserInfoModel.getUserId());
                    mContext.startActivity(intent);
                    break;
                case R.id.group_yellow_page:
                    // Does nothing without a URL. The analytics event is recorded even when the
                    // user is sent to login.
                    if (!TextUtils.isEmpty(yellowPageUrl)) {
                        if (mmContext.hasLogin()) {
                            UrlUtils.startBrowserActivity(mContext, yellowPageUrl);
                        } else {
                            LoginActivity.startLoginActivity(mContext);
                        }
                        TCEventHelper.onEvent(mContext, "同势力埋点_浏览_图标_同势力主页", "同势力主页");
                    }
                    break;
                case R.id.bt_goto_group_obtain_gold_coin:
                    if (mmContext.hasLogin()) {
                        intent = new Intent(mContext, MobileActivity.class);
                        intent.putExtra("FLOOR_AIM", 1);
                        mContext.startActivity(intent);
                        TCEventHelper.onEvent(mContext, "同势力埋点_浏览_图标_换金币", "同势力主页");
                    } else {
                        LoginActivity.startLoginActivity(mContext);
                    }
                    break;
                case R.id.iv_union_bg:
                case R.id.txtGroupMemberNum:
                    intent = new Intent(mContext, UserGroupHomePageActivity.class);
                    mContext.startActivity(intent);
                    TCEventHelper.onEvent(mContext, "同势力埋点_浏览_图标_图片", "同势力主页");

                    // Saving the current count clears the badge on the next setGroupInfoModel with
                    // the same count.
                    if (displayUnionBenefit) {
                        SharedPreferencesUtils.setPreferenceInt("union_benefit",
                                mGroupInfoModel.getWelfareCount());
                    }
                    break;
            }
        }
    }

    class RemindViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView remindTextView;
        SimpleDraweeView avatarImageView;

        RemindViewHolder(View itemView) {
            super(itemView);
            remindTextView = (TextView) itemView.findViewById(R.id.item_card_list_union_dynamic_remind);
            avatarImageView = (SimpleDraweeView) itemView.findViewById(R.id.item_card_list_union_dynamic_remind_avatar);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (!mmContext.hasLogin()) {
                LoginActivity.startLoginActivity(mContext);
            } else if (mNewFeedModel.getSolutionNums() == 0) {
                if (mNewFeedModel.getAskingHelpNums() == 1) {
                    Intent intent = new Intent(mContext, UnionRemindSolutionActivity.class);
                    intent.putExtra("solutionId", mmContext.getOnlySolutionId());
                    intent.putExtra("titleText", mmContext.getAskingHelpTitle());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, UnionRemindActivity.class);
                    intent.putExtra("from", "UnionRemind");
                    mContext.startActivity(intent);
                }
            } else {
                if (mNewFeedModel.getSolutionNums() == 1) {
                    Intent intent = new Intent(mContext, AnswerDetailActivity.class);
                    intent.putExtra("asking_detail", mmContext.getOnlySolutionId());
                    mContext.startActivity(intent);
                    TCEventHelper.onEvent(mContext, EventUtils.VIEW, EventUtils.HELP_CONTENT);
                } else {
                    Intent intent = new Intent(mContext, UnionRemindActivity.class);
                    intent.putExtra("from", "UnionRemind");
                    mContext.startActivity(intent);
                }
            }
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        HorizontalScrollView mScrollView;
        SimpleDraweeView mImgBanner01, mImgBanner02;
        TextView mTvBanner01, mTvBanner02;
        LinearLayout mLlBanner01, mLlBanner02;

        BannerViewHolder(View itemView) {
            super(itemView);

            mScrollView = (HorizontalScrollView) itemView.findViewById(R.id.hsv_head_banner);
            mImgBanner01 = (SimpleDraweeView) itemView.findViewById(R.id.iv_head_left_banner_image);
            mTvBanner01 = (TextView) itemView.findViewById(R.id.tv_head_left_banner_title);
            mLlBanner01 = (LinearLayout) itemView.findViewById(R.id.ll_head_left_banner_layout);
            mImgBanner02 = (SimpleDraweeView) itemView.findViewById(R.id.iv_head_right_banner_image);
            mTvBanner02 = (TextView) itemView.findViewById(R.id.tv_head_right_banner_title);
            mLlBanner02 = (LinearLayout) itemView.findViewById(R.id.ll_head_right_banner_layout);

            mLlBanner01.setOnClickListener(this);
            mLlBanner02.setOnClickListener(this);
        }

        public void updateData() {

            // The banner needs exactly two entries. Otherwise the scroll view is hidden, though
            // the row itself stays.
            if (mTopBannerList != null && mTopBannerList.size() == 2) {
                mScrollView.setVisibility(View.VISIBLE);
                AdvertisementGroupModel model1 = mTopBannerList.get(0);
                String banner1 = model1.getPictureUuid();
                if (!TextUtils.isEmpty(banner1)) {
                    mImgBanner01.setImageURI(Uri.parse(
                            PictureUtils.getPictureAccessUrl(banner1, PictureSize.LARGE)));
                }

                String title1 = model1.getTitle();
                if (!TextUtils.isEmpty(title1)) {
                    mTvBanner01.setText(title1);
                }
                // The URL is kept in the view's tag and read back in onClick.
                mLlBanner01.setTag(model1.getUrl());

                AdvertisementGroupModel model2 = mTopBannerList.get(1);
                String banner2 = model2.getPictureUuid();
                if (!TextUtils.isEmpty(banner2)) {
                    mImgBanner02.setImageURI(Uri.parse(
                            PictureUtils.getPictureAccessUrl(banner2, PictureSize.LARGE)));
                }

                String title2 = model2.getTitle();
                if (!TextUtils.isEmpty(title2)) {
                    mTvBanner02.setText(title2);
                }
                mLlBanner02.setTag(model2.getUrl());
            } else {
                mScrollView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_head_left_banner_layout:
                case R.id.ll_head_right_banner_layout:
                    Intent intent = new Intent(mContext, BannerDetailActivity.class);
                    UrlUtils.addUrlParameter(intent, (String) v.getTag());
                    mContext.startActivity(intent);
                    break;
            }
        }
    }

    class ParentingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView imgIcon;
        TextView txtTitle;

        ParentingHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.rl_head_parenting).setOnClickListener(this);
            imgIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_head_parenting_icon);
            txtTitle = (TextView) itemView.findViewById(R.id.tv_head_parenting_title);
        }

        @Override
        public void onClick(View v) {
            UrlUtils.startBannerDetailActivity(mContext, mParentingModel.getUrl());
        }
    }

    class AppRemarkHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtInviteFriend;

        AppRemarkHolder(View itemView) {
            super(itemView);

            txtInviteFriend = (TextView) itemView.findViewById(R.id.tv_head_invite_friend);
            itemView.findViewById(R.id.rl_head_app_remark).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_head_app_remark:
                    TCEventHelper.onEvent(mContext, EventUtils.A_RECOMMEND, EventUtils.ADD_FRIENDS);
                    int typeCode = 0;
                    switch (adapterType) {
                        case TYPE_HELP:
                        case TYPE_UNION:
                            typeCode = 20;
                            break;
                        case TYPE_DISCOVERY:
                            typeCode = 30;
                            break;
                    }
                    MMProfile mmProfile = MamaApplication.getInstance().getMMProfile();
                    // Baby info is required before the remark flow starts. Without it the reminder
                    // dialog opens with the same type code.
                    if (mmProfile.hasBabyInfo()) {
                        Intent intent = new Intent(mContext, AddAppRemarkQuestionOneActivity.class);
                        intent.putExtra("types", typeCode);
                        mContext.startActivity(intent);
                    } else {
                        RemindBabyInfoDialog.showDialog(mContext, v.toString(), typeCode);
                    }
                    break;
            }
        }
    }

    class AppraiseLiveHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTvAppraiseLiveTitle;
        TextView mTvAppraiseLiveJoinName;
        TextView mTvAppraiseLiveDefaultContent;
        SimpleDraweeView mIvAppraiseLiveIcon;
        LinearLayout mLlJoinMsg;

        AppraiseLiveHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.rl_head_appraise_live).setOnClickListener(this);
            mTvAppraiseLiveTitle = (TextView) itemView.findViewById(R.id.tv_head_appraise_live_title);
            mTvAppraiseLiveJoinName = (TextView) itemView.findViewById(R.id.tv_head_appraise_live_join_name);
            mTvAppraiseLiveDefaultContent = (TextView) itemView.findViewById(R.id.tv_head_appraise_live_default_content);
            mIvAppraiseLiveIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_head_appraise_live_icon);
            mLlJoinMsg = (LinearLayout) itemView.findViewById(R.id.ll_head_appraise_live_join_msg);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_head_appraise_live:
                    // After the live start time, an album id above 0 opens the live screen: the
                    // room variant when the live type is above 0, the video-URL variant otherwise.
                    // Without an album id the banner page opens. Before the start time, the order
                    // page opens.
                    if (System.currentTimeMillis() > mLatestLivingEvaluateModel.getLiveStartTime() * 1000L) {
                        if (mLatestLivingEvaluateModel.getLiveAlbumId() > 0L) {
                            if (mLatestLivingEvaluateModel.getLiveType() > 0) {
                                UrlUtils.startLiveActivity(mContext, mLatestLivingEvaluateModel.getLiveAlbumId(), null,
                                        mLatestLivingEvaluateModel.getJoinedImages(), mLatestLivingEvaluateModel.getJoinedIds(), mLatestLivingEvaluateModel.getLiveWebUrl(),
                                        mLatestLivingEvaluateModel.getLiveType(), mLatestLivingEvaluateModel.getLiveRoomId());
                            } else {
                                UrlUtils.startLiveActivity(mContext, mLatestLivingEvaluateModel.getLiveAlbumId(), mLatestLivingEvaluateModel.getLiveVideoUrl(),
                                        mLatestLivingEvaluateModel.getJoinedImages(), mLatestLivingEvaluateModel.getJoinedIds());
                            }
                        } else {
                            UrlUtils.startBannerDetailActivity(mContext, mLatestLivingEvaluateModel.getUrl());
                        }
                    } else {
                        UrlUtils.startLiveOrder(mContext, mLatestLivingEvaluateModel.getLiveAlbumId(), mLatestLivingEvaluateModel.getLiveRoomId(),
                                mLatestLivingEvaluateModel.getLiveType(), mLatestLivingEvaluateModel.getUrl());
                    }
                    TCEventHelper.onEvent(mContext, EventUtils.A_EVALUATELIVE);
                    break;
            }
        }
    }

    class GroupBannerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView mImgGroupBanner;

        GroupBannerHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            mImgGroupBanner = (SimpleDraweeView) itemView.findViewById(R.id.img_group_banner);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Same index rule as in onBindViewHolder: adapter position minus the union rows above
            // the banners.
            int offsetBanner = position - getOffsetByUnionType(GROUP_BANNER_VIEW);
            AdvertisementGroupModel model = mGroupBannerList.get(offsetBanner);
            if (!TextUtils.isEmpty(model.getUrl())) {
                UrlUtils.startBannerDetailActivity(mContext, model.getUrl());
            }
        }
    }

    class HeadAdvertisementHolder extends RecyclerView.ViewHolder {

        HeadAdvertisement mAdvertisement;

        HeadAdvertisementHolder(View itemView) {
            super(itemView);
            mAdvertisement = (HeadAdvertisement) itemView.findViewById(R.id.ha_head_advertisement);
            // initUI runs once per holder. setUp runs on every bind with the current ads.
            mAdvertisement.initUI();
        }
    }

    public void setCommentListener(UnionDynamicListAdapter.CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    public interface CommentListener {
        void onClickCommentImage(UnionDynamicItemModel itemModel, int position);

        void onClickLikeImage(UnionDynamicItemModel itemModel, int position);
    }

    private void updateRemindText() {
        // Logged-out users get no change to the remind header.
        if (mmContext.hasLogin()) {
            // With no solutions and no help requests, the header is dropped without a request.
            if (mmContext.getSolutionNum() == 0 && mmContext.getAskingHelpNum() == 0) {
                clearNewFeedModel();
            } else {
                RequestParams params = new RequestParams();
                mGroupFeedApi.getNewsFeed(mContext, params, new MMHttpHandler(
                        UnionDynamicNewsFeedResult.class, mContext, false, 2) {
                    @Override
                    protected void onSuccess(Object data) {
                        UnionDynamicNewsFeedResult newsFeedResult = (UnionDynamicNewsFeedResult) data;
                        if (newsFeedResult == null || newsFeedResult.getData() == null || newsFeedResult.getData().isEmpty()) {
                            return;
                        }
                        // Results are ignored unless this is a union list, and only the first
                        // entry is used.
                        if (adapterType != TYPE_UNION) {
                            return;
                        }
                        setNewFeedModel(newsFeedResult.getData().get(0));
                    }

                    @Override
                    protected void onWrongData(String status, String message) {
                    }
                });
            }
        }
    }

    /**
     * Updates the header user and every item by the current user. Those rows can be anywhere, so
     * the whole list is refreshed.
     */
    public void updateUserLevel(int level) {
        if (mUserInfoModel != null) {
            mUserInfoModel.setUserLevel(level);
        }
        for (UnionDynamicItemModel itemModel : mItemModels) {
            if (itemModel.getUserId() == mmContext.getUserId()) {
                itemModel.setUserLevel(level);
            }
        }
        notifyDataSetChanged();
    }

    public void updateUserAvatar(String avatar) {
        if (mUserInfoModel != null) {
            mUserInfoModel.setUserAvatar(avatar);
        }
        for (UnionDynamicItemModel itemModel : mItemModels) {
            if (itemModel.getUserId() == mmContext.getUserId()) {
                itemModel.setAvatar(avatar);
            }
        }
        notifyDataSetChanged();
    }

    public void clearNewFeedModel() {
        if (mNewFeedModel != null &&
                adapterType == TYPE_UNION || adapterType == TYPE_DISCOVERY) {
            notifyItemRemoved(0);
            mNewFeedModel = null;
        }
    }

    /**
     * Undoes the listener and receiver registrations made in the constructor. Until it runs,
     * MMContext and the broadcast manager keep this adapter registered.
     */
    public void removeMMContextListener() {
        if (adapterType != TYPE_HELP) {
            mmContext.removeListener("askingHelpNum", this);
            mmContext.removeListener("solutionNum", this);
        }
        mBroadcastManager.a(mReceiver);
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // A combined event carries a map whose keys are the names of the changed properties.
        if (event.getPropertyName().equals("combine_property")) {
            Map map = (Map) event.getNewValue();
            Set set = map.keySet();
            if (set.contains("askingHelpNum") || set.contains("solutionNum")) {
                updateRemindText();
            }
            for (String key : (Set<String>) set) {
                propertyChangeField(key);
            }
        } else {
            propertyChangeField(event.getPropertyName());
        }
    }

    /**
     * Only the two remind counters trigger work. Other properties are ignored.
     */
    private void propertyChangeField(String propName) {
        switch (propName) {
            case "askingHelpNum":
            case "solutionNum":
                updateRemindText();
                break;
            default:
                break;
        }
    }

}
