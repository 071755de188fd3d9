/*
 * Backs a RecyclerView feed that works in three modes chosen by adapterType. Help lists show plain
 * item rows. Union lists put an optional remind card, a group-info card and up to two group
 * banners above the items. Discovery lists put optional top ads, a banner and an appraise-live
 * card above the items, and place a parenting card and an app-remark card inside the item run. Row
 * positions are not stored: getItemCount, getItemViewType, getItemModelPosition and most notify
 * calls recompute them from which header fields are non-null and how many items exist, so each
 * setter must change its field and send the matching notify together. The constructor registers
 * MMContext listeners and a local broadcast receiver, and removeMMContextListener undoes both.
 */
package oct.mama.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oct.mama.R;
import oct.mama.alert.ConfirmDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.apiInterface.IGroupFeedApi;
import oct.mama.apiInterface.IRelationApi;
import oct.mama.apiInterface.IStatisticApi;
import oct.mama.apiResult.UnionDynamicNewsFeedResult;
import oct.mama.dataType.CategoryCode;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.UnionDynamicEvent;
import oct.mama.globalVar.MMContext;
import oct.mama.model.AdvertisementGroupModel;
import oct.mama.model.DynamicSyncDataModel;
import oct.mama.model.LatestLivingEvaluateModel;
import oct.mama.model.LatestSalesCategoryModel;
import oct.mama.model.UnionDynamicGroupInfoModel;
import oct.mama.model.UnionDynamicItemModel;
import oct.mama.model.UnionDynamicNewsFeedModel;
import oct.mama.model.UnionDynamicUserInfoModel;
import oct.mama.utils.CoolNameByLevelUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.MarketUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.SharedPreferencesUtils;
import oct.mama.utils.UnionDynamicUtils;

/**
 *  同势力帖子的信息流列表资源适配器,求助、同势力、发现三种信息流共用
 */
public class UnionDynamicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements PropertyChangeListener {

    /**
     * Union header view types are the odd values 1, 3 and 5, in the order their rows appear.
     * getOffsetByUnionType walks them in steps of two from 1, so a new union header needs the next
     * odd value and a case there.
     */
    private static final int REMIND_VIEW = 1;
    private static final int GROUP_VIEW = 3;
    private static final int GROUP_BANNER_VIEW = 5;

    /**
     * Discovery view types are even. getOffsetByDiscoveryType walks 2, 4 and 6 in steps of two,
     * and the value 8 (PARENTING_VIEW) is its bound for counting all headers. The three top
     * headers must therefore keep values below 8, in row order, while parenting and app-remark
     * rows sit inside the item run.
     */
    private static final int HEAD_ADVERTISEMENT_VIEW = 2;
    private static final int BANNER_VIEW = 4;
    private static final int APPRAISE_BANNER_VIEW = 6;
    private static final int PARENTING_VIEW = 8;
    private static final int APP_REMARK_VIEW = 10;

    /**
     * Zero is the item row type and also the default branch in onCreateViewHolder. The offset
     * methods read a zero argument as "all headers".
     */
    public static final int ITEM_VIEW = 0;

    /**
     * Values for adapterType. Any other value behaves like TYPE_HELP in getItemCount and
     * getItemViewType.
     */
    public static final int TYPE_HELP = 0;
    public static final int TYPE_UNION = 1;
    public static final int TYPE_DISCOVERY = 2;

    private static final String UID = "uid";

    Context mContext;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mAvatarOptions;
    private CoolNameByLevelUtils mCoolNameByLevelUtils;
    ConfirmDialog mDeleteCommentDialog;

    IRelationApi mRationApi;

    ICommentApi mCommentApi;
    private IGroupFeedApi mGroupFeedApi;

    /**
     * Every layout method switches on this value, so rows stay consistent only if it keeps the
     * value given to the constructor.
     */
    int adapterType;
    /**
     * Read once in the constructor. When true, discovery lists place an app-remark card among the
     * items once there are more than eleven of them.
     */
    boolean displayAppRemark;
    /**
     * Adapter rows map to indexes in this list through getItemModelPosition; syncModel computes
     * the mapping in the other direction.
     */
    List<UnionDynamicItemModel> mItemModels;
    MMContext mmContext;

    /**
     * The receiver is registered in the constructor for USER_CONCERN_CHANGE and
     * PERSONAL_PAGE_DELETE_FEED and unregistered by removeMMContextListener.
     */
    LocalBroadcastManager mBroadcastManager;
    private BroadcastReceiver mReceiver;
    /**
     * Set through setCommentListener and null until then.
     */
    UnionDynamicListAdapter$CommentListener commentListener;

    IStatisticApi mStatisticApi;

    /******************************** 同势力列表头部元素 *****************************************/
    private UnionDynamicGroupInfoModel mGroupInfoModel;
    /**
     * Paired with mGroupInfoModel: setGroupInfoModel sets both together, and the group-info row
     * reads both when it is bound.
     */
    private UnionDynamicUserInfoModel mUserInfoModel;
    /**
     * Adds one row per entry while non-null; setGroupBanner trims it to at most two entries.
     */
    List<AdvertisementGroupModel> mGroupBannerList;
    /******************************* 发现列表头部元素 *******************************/
    private List<AdvertisementGroupModel> mTopAdsList;
    /**
     * The top-ads list, this banner list and the appraise-live model each add one header row while
     * non-null, as counted by getOffsetByDiscoveryType. mParentingModel instead adds a row after
     * the second item.
     */
    List<AdvertisementGroupModel> mTopBannerList;
    LatestSalesCategoryModel mParentingModel;
    LatestLivingEvaluateModel mLatestLivingEvaluateModel;


    /******************************* 提醒头部 *******************************/
    UnionDynamicNewsFeedModel mNewFeedModel;

    /******************************* 同势力福利角标和黄页 ********************************/
    boolean displayUnionBenefit;
    /**
     * Only whether this is empty matters here: it shows or hides the yellow-page entry on the
     * group-info row. displayUnionBenefit above decides whether that row shows the welfare count.
     */
    String yellowPageUrl;

    /**
     * mItemModels, mmContext and the APIs are set before updateRemindText runs, because that call
     * reads the login state, may clear the remind row and may start a network request.
     */
    public UnionDynamicListAdapter(Context ct, int adapterType) {
        mContext = ct;
        mInflater = LayoutInflater.from(ct);
        mImageLoader = ImageLoader.getInstance();
        mStatisticApi = ApiInvoker.getInvoker(IStatisticApi.class);
        mCommentApi = ApiInvoker.getInvoker(ICommentApi.class);
        mGroupFeedApi = ApiInvoker.getInvoker(IGroupFeedApi.class);
        this.adapterType = adapterType;
        mAvatarOptions = PictureUtils.getAvatarUserDisplayOption();
        mCoolNameByLevelUtils = CoolNameByLevelUtils.getInstance();
        displayAppRemark = MarketUtils.isFeedListNeedComment();
        mItemModels = new ArrayList<>();
        mmContext = MMContext.context();

        // Union and discovery lists follow MMContext's solutionNum and askingHelpNum so the remind
        // row can update. The first call fetches or clears the row immediately.
        if (adapterType != TYPE_HELP) {
            mmContext.registerListener("solutionNum", this);
            mmContext.registerListener("askingHelpNum", this);
            updateRemindText();
        }
        mDeleteCommentDialog = new ConfirmDialog(mContext,
                R.string.dialog_more_dialog_content, R.string.delete, R.string.cancel);

        mRationApi = ApiInvoker.getInvoker(IRelationApi.class);

        // The receiver stays registered with LocalBroadcastManager, and keeps this adapter
        // reachable, until removeMMContextListener is called.
        mBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        mReceiver = new UnionDynamicListAdapter$1(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_CONCERN_CHANGE");
        filter.addAction("PERSONAL_PAGE_DELETE_FEED");
        mBroadcastManager.registerReceiver(mReceiver, filter);
    }

    /**
     * Counts feed items only, unlike getItemCount, which also adds header rows and in-list card
     * rows.
     */
    public int getModelsCount() {
        return mItemModels == null ? 0 : mItemModels.size();
    }

    /**
     * Example: a discovery list with a banner and an appraise card (2 headers), 12 items, a
     * parenting model and the app remark on has 16 rows before clearing and 2 after. So 14 rows
     * are reported removed, starting at row 2, and the headers stay in place.
     */
    public void clear() {
        // The rows removed are the items and the in-list cards that went with them.
        int removed = getItemCount();
        mItemModels.clear();
        removed -= getItemCount();
        if (adapterType == TYPE_DISCOVERY) {
            notifyItemRangeRemoved(getOffsetByDiscoveryType(0), removed);
        } else {
            notifyItemRangeRemoved(getOffsetByType(), removed);
        }
    }

    /**
     * A null list is ignored. Example: a discovery list with a top-ads row, a parenting model and
     * 2 items has 3 rows. Adding one item makes the parenting card count, so the total becomes 5
     * and rows 3 and 4 are reported inserted.
     */
    public void addAll(List<UnionDynamicItemModel> itemModels) {
        if (itemModels != null) {
            // The new rows, in-list cards included, follow the rows already shown.
            int start = getItemCount();
            this.mItemModels.addAll(itemModels);
            notifyItemRangeInserted(start, getItemCount() - start);
        }
    }

    /**
     * Removes only the first item whose entityId matches and does nothing if none matches. A full
     * refresh is sent because removing one item can also move or drop the parenting and app-remark
     * cards.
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

    /**
     * Adds the item at the top of the items, below the headers. Duplicates are checked only
     * against the current first item, so the same entityId arriving twice in a row is inserted
     * once. Help lists and other types report row 0; union and discovery lists report the first
     * row after their headers.
     */
    public void insert(UnionDynamicItemModel itemModel) {
        if (itemModel != null && (mItemModels.isEmpty() || mItemModels.get(0).getEntityId() != itemModel.getEntityId())) {
            mItemModels.add(0, itemModel);
            if (adapterType != TYPE_UNION && adapterType != TYPE_DISCOVERY) {
                notifyItemInserted(0);
            } else {
                notifyItemInserted(adapterType == TYPE_UNION ? getOffsetByUnionType(0) : getOffsetByDiscoveryType(0));
            }
        }
    }

    /**
     * Finds the item by id and copies only the parts that dataModel marks as changed; a comment
     * count of -1 means unchanged. It then redraws that one row. The loop stops at the first
     * match, and no match changes nothing.
     */
    public void syncModel(DynamicSyncDataModel dataModel) {
        int position = 0;
        for (UnionDynamicItemModel itemModel : mItemModels) {
            if (itemModel.getId().equals(dataModel.getId())) {
                if (dataModel.isHasChangeLike()) {
                    itemModel.setHasLike(dataModel.isLike());
                    itemModel.setLike(dataModel.getLikeNum());
                }
                if (dataModel.isHasChangeWant()) {
                    itemModel.setHasWant(dataModel.isWant());
                    itemModel.setWant(dataModel.getWantNum());
                }
                if (dataModel.getCommentNum() != -1) {
                    itemModel.setCommentsNum(dataModel.getCommentNum());
                }
                // Discovery rows also count the parenting card after the second item and the
                // app-remark card, as getItemModelPosition does.
                int row = position;
                if (adapterType == TYPE_DISCOVERY) {
                    row += getOffsetByDiscoveryType(0);
                    if (mParentingModel != null && position >= 2) {
                        row++;
                    }
                    if (displayAppRemark && row >= getAppRemarkPosition()) {
                        row++;
                    }
                } else {
                    row += getOffsetByType();
                }
                notifyItemChanged(row);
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

    /**
     * The yellow-page URL is stored even when either model is null, and in that case nothing else
     * changes. The row position comes from the remind row count, which this call does not change,
     * so the same position holds before and after the models are set.
     */
    public void setGroupInfoModel(UnionDynamicGroupInfoModel groupInfoModel, UnionDynamicUserInfoModel userInfoModel,
                                  String yellowPage) {

        this.yellowPageUrl = yellowPage;
        if (groupInfoModel == null || userInfoModel == null) return;

        int position = getOffsetByUnionType(GROUP_VIEW);
        // The benefit badge shows only when the welfare count differs from the one saved under
        // union_benefit (default 0). The new count is saved at once, so a later call with the same
        // count hides the badge.
        if (groupInfoModel.getWelfareCount() != SharedPreferencesUtils.getPreferenceInt("union_benefit", 0)) {
            displayUnionBenefit = true;
            SharedPreferencesUtils.setPreferenceInt("union_benefit",
                    groupInfoModel.getWelfareCount());
        } else {
            displayUnionBenefit = false;
        }

        // The row is reported inserted only when no group header existed yet; otherwise the
        // existing row is redrawn.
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

    /**
     * Union lists only. A null list removes any banner rows, and a non-null list replaces them as
     * a whole. The start row is the same before and after each assignment, because
     * getOffsetByUnionType(GROUP_BANNER_VIEW) counts only the remind and group-info rows. An empty
     * list is stored but adds no rows.
     */
    public void setGroupBanner(List<AdvertisementGroupModel> mList) {
        if (adapterType == TYPE_UNION) {
            if (mList == null) {
                if (mGroupBannerList != null) {
                    int size = mGroupBannerList.size();
                    mGroupBannerList = null;
                    notifyItemRangeRemoved(getOffsetByUnionType(GROUP_BANNER_VIEW), size);
                }
                return;
            }

            // Keeps at most two banners. subList returns a view backed by the caller's list.
            if (mList.size() > 2) {
                mList = mList.subList(0, 2);
            }

            // Each banner is a row of its own.
            if (mGroupBannerList == null) {
                mGroupBannerList = mList;
                notifyItemRangeInserted(getOffsetByUnionType(GROUP_BANNER_VIEW), mList.size());
            } else {
                // The old rows are reported removed while the old list is still stored; then the
                // new list is stored and reported inserted, so the counts RecyclerView sees stay
                // in step.
                notifyItemRangeRemoved(getOffsetByUnionType(GROUP_BANNER_VIEW), mGroupBannerList.size());
                mGroupBannerList = mList;
                notifyItemRangeInserted(getOffsetByUnionType(GROUP_BANNER_VIEW), mList.size());
            }
        }
    }

    /**
     * Discovery lists only; the parameter shadows the field. When present, the top-ads row is row
     * 0, and the three branches remove, insert or redraw it depending on whether a list was there
     * before.
     */
    public void setTopAds(List<AdvertisementGroupModel> mTopAdsList) {
        if (adapterType == TYPE_DISCOVERY) {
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

    /**
     * The banner row follows the top-ads row, so getOffsetByDiscoveryType(BANNER_VIEW) is 0 or 1.
     * That value ignores the banner itself, so it is the same before and after the assignment.
     */
    public void setTopBanner(List<AdvertisementGroupModel> mTopBannerList) {
        if (adapterType == TYPE_DISCOVERY) {
            if (mTopBannerList == null) {
                if (this.mTopBannerList != null) {
                    this.mTopBannerList = null;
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

    /**
     * Same pattern for the appraise-live row, which follows the top-ads and banner rows:
     * getOffsetByDiscoveryType(APPRAISE_BANNER_VIEW) is 0, 1 or 2 and does not depend on this
     * model.
     */
    public void setAppraiseLive(LatestLivingEvaluateModel latestLivingEvaluateModel) {
        if (adapterType == TYPE_DISCOVERY) {
            if (latestLivingEvaluateModel == null) {
                if (this.mLatestLivingEvaluateModel != null) {
                    this.mLatestLivingEvaluateModel = null;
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

    /**
     * Union lists only. When present, the remind row is row 0.
     */
    public void setNewFeedModel(UnionDynamicNewsFeedModel newFeedModel) {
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

    /**
     * Discovery lists only. getParentingPosition depends on the header count and not on
     * mParentingModel, so the position is the same across the assignment: the row just after the
     * second item.
     */
    public void setLatestParenting(LatestSalesCategoryModel latestSalesCategoryModel) {
        if (adapterType == TYPE_DISCOVERY) {
            if (latestSalesCategoryModel == null) {
                if (mParentingModel != null) {
                    mParentingModel = null;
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

    /**
     * Builds one holder per view type and gives each holder this adapter. Unknown view types fall
     * through to the item layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case REMIND_VIEW: {
                View view = mInflater.inflate(R.layout.item_card_heard_remind, parent, false);
                holder = new UnionDynamicListAdapter$RemindViewHolder(this, view);
                break;
            }
            case GROUP_VIEW: {
                View view = mInflater.inflate(R.layout.item_union_dynamic_group, parent, false);
                holder = new UnionDynamicListAdapter$GroupInfoViewHolder(this, view);
                break;
            }
            case GROUP_BANNER_VIEW: {
                View view = mInflater.inflate(R.layout.item_union_dynamic_banner, parent, false);
                holder = new UnionDynamicListAdapter$GroupBannerHolder(this, view);
                break;
            }
            case HEAD_ADVERTISEMENT_VIEW: {
                View view = mInflater.inflate(R.layout.item_card_discovery_head_advertisement, parent, false);
                holder = new UnionDynamicListAdapter$HeadAdvertisementHolder(this, view);
                break;
            }
            case BANNER_VIEW: {
                View view = mInflater.inflate(R.layout.item_card_discovery_head_banner, parent, false);
                holder = new UnionDynamicListAdapter$BannerViewHolder(this, view);
                break;
            }
            case APPRAISE_BANNER_VIEW: {
                View view = mInflater.inflate(R.layout.item_card_discovery_head_appraise_live, parent, false);
                holder = new UnionDynamicListAdapter$AppraiseLiveHolder(this, view);
                break;
            }
            case PARENTING_VIEW: {
                View view = mInflater.inflate(R.layout.item_card_discovery_head_parenting, parent, false);
                holder = new UnionDynamicListAdapter$ParentingHolder(this, view);
                break;
            }
            case APP_REMARK_VIEW: {
                View view = mInflater.inflate(R.layout.item_card_discovery_head_app_remark, parent, false);
                holder = new UnionDynamicListAdapter$AppRemarkHolder(this, view);
                break;
            }
            case ITEM_VIEW:
            default: {
                View view = mInflater.inflate(R.layout.list_item_union_dynamic, parent, false);
                holder = new UnionDynamicListAdapter$ItemViewHolder(this, view);
                break;
            }
        }
        return holder;
    }

    /**
     * Chooses by the holder's class, not by position. Header rows read the adapter's header fields
     * directly, so a row's field must be non-null whenever getItemViewType reports that row's
     * type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UnionDynamicListAdapter$GroupInfoViewHolder) {
            UnionDynamicListAdapter$GroupInfoViewHolder groupInfoHolder = (UnionDynamicListAdapter$GroupInfoViewHolder) holder;
            mImageLoader.displayImage(PictureUtils.getPictureAccessUrl(mUserInfoModel.getUserAvatar(),
                    PictureSize.MINI), groupInfoHolder.imgUserAvatar, PictureUtils.getAvatarGroupDisplayOption());
            mCoolNameByLevelUtils.setLevelImage(groupInfoHolder.imgUserLevel, mUserInfoModel.getUserLevel(), true);
            groupInfoHolder.txtGroupName.setText(mGroupInfoModel.getGroupName());

            // The badge number is set to 0 when the welfare count has not changed since it was
            // last saved.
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

            // Without a background uuid, the view gets a URI with the file scheme and the
            // drawable's resource id as its path.
            if (mGroupInfoModel.getBackgroundUuid() != null) {
                groupInfoHolder.imgUnionBg.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(
                        mGroupInfoModel.getBackgroundUuid(), PictureSize.MEDIUM)));
            } else {
                groupInfoHolder.imgUnionBg.setImageURI(new Uri.Builder()
                        .scheme("file")
                        .path(String.valueOf(R.drawable.union_top_bg_image)).build());
            }
        } else if (holder instanceof UnionDynamicListAdapter$RemindViewHolder) {
            UnionDynamicListAdapter$RemindViewHolder remindViewHolder = (UnionDynamicListAdapter$RemindViewHolder) holder;
            remindViewHolder.remindTextView.setText(mNewFeedModel.getText());
            mImageLoader.displayImage(PictureUtils.getPictureAccessUrl(mNewFeedModel.getAvatar(),
                    PictureSize.MINI), remindViewHolder.avatarImageView, mAvatarOptions);
        } else if (holder instanceof UnionDynamicListAdapter$BannerViewHolder) {
            UnionDynamicListAdapter$BannerViewHolder bannerViewHolder = (UnionDynamicListAdapter$BannerViewHolder) holder;
            bannerViewHolder.updateData();
        } else if (holder instanceof UnionDynamicListAdapter$HeadAdvertisementHolder) {
            UnionDynamicListAdapter$HeadAdvertisementHolder headAdvertisementHolder = (UnionDynamicListAdapter$HeadAdvertisementHolder) holder;
            if (mTopAdsList != null) {
                headAdvertisementHolder.mAdvertisement.setUp(mTopAdsList);
                headAdvertisementHolder.mAdvertisement.setVisibility(View.VISIBLE);
            } else {
                headAdvertisementHolder.mAdvertisement.setVisibility(View.GONE);
            }
        } else if (holder instanceof UnionDynamicListAdapter$GroupBannerHolder) {
            UnionDynamicListAdapter$GroupBannerHolder groupBannerHolder = (UnionDynamicListAdapter$GroupBannerHolder) holder;
            // Banner rows map to list entries by subtracting the first banner row, so the first
            // banner is index 0 and the second is index 1.
            AdvertisementGroupModel model = mGroupBannerList.get(groupBannerHolder.getAdapterPosition() - getOffsetByUnionType(GROUP_BANNER_VIEW));
            groupBannerHolder.mImgGroupBanner.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(
                    model.getPictureUuid(), PictureSize.MEDIUM)));
        } else if (holder instanceof UnionDynamicListAdapter$ParentingHolder) {
            UnionDynamicListAdapter$ParentingHolder parentingHolder = (UnionDynamicListAdapter$ParentingHolder) holder;
            parentingHolder.imgIcon.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(mParentingModel.getBigPictureUuid(), PictureSize.MEDIUM)));
            parentingHolder.txtTitle.setText(mParentingModel.getTitle());
        } else if (holder instanceof UnionDynamicListAdapter$AppraiseLiveHolder) {
            UnionDynamicListAdapter$AppraiseLiveHolder appraiseLiveHolder = (UnionDynamicListAdapter$AppraiseLiveHolder) holder;
            appraiseLiveHolder.mTvAppraiseLiveTitle.setText(mLatestLivingEvaluateModel.getTitle());
            // The joined line is hidden when no names are given or the count is not positive.
            // Otherwise it shows the first name and the formatted count.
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

            // liveStartTime is in seconds, so it is multiplied by 1000 to compare with the clock
            // in milliseconds. Once the start time has passed, the play icon animates; before that
            // it stays still. setOldController lets Fresco reuse the view's existing controller.
            if (System.currentTimeMillis() > mLatestLivingEvaluateModel.getLiveStartTime() * 1000L) {
                appraiseLiveHolder.mIvAppraiseLiveIcon.setController(
                        Fresco.newDraweeControllerBuilder().setOldController(appraiseLiveHolder.mIvAppraiseLiveIcon.getController())
                                .setAutoPlayAnimations(true)
                                .setUri(new Uri.Builder().scheme("res")
                                        .path(String.valueOf(R.drawable.ic_appraise_live_play)).build())
                                .build());
            } else {
                appraiseLiveHolder.mIvAppraiseLiveIcon.setController(
                        Fresco.newDraweeControllerBuilder().setOldController(appraiseLiveHolder.mIvAppraiseLiveIcon.getController())
                                .setAutoPlayAnimations(false)
                                .setUri(new Uri.Builder().scheme("res")
                                        .path(String.valueOf(R.drawable.ic_appraise_live_play)).build())
                                .build());
            }
        } else if (holder instanceof UnionDynamicListAdapter$ItemViewHolder) {
            // Turns the row into an index in mItemModels, skipping the headers and the in-list
            // cards before it.
            int adjustPosition = getItemModelPosition(position);
            bindItemViewHolder((UnionDynamicListAdapter$ItemViewHolder) holder, adjustPosition);
        }
    }

    /**
     * Items plus every header row and in-list card row counted by getOffsetByType; help lists add
     * none.
     */
    @Override
    public int getItemCount() {
        return mItemModels.size() + getOffsetByType();
    }

    /**
     * Union example: a remind row, group info and two banners give REMIND at row 0, GROUP at row
     * 1, GROUP_BANNER at rows 2 and 3, and items from row 4. Discovery rows check the three top
     * headers first, then the parenting and app-remark positions, and treat anything else as an
     * item.
     */
    @Override
    public int getItemViewType(int position) {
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
     * Total number of non-item rows. Each count starts at 1 and drops to 0 when the first header
     * is absent, then adds the others. Discovery example: no top ads, a banner, no appraise card,
     * 5 items and a parenting model give 2; with 12 items and the app remark on, the total is 3.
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
                // The parenting card counts only after more than two items, and the app-remark
                // card only after more than eleven, so both rows appear and disappear as items are
                // added or cleared.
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
     * Maps a row back to an item index by subtracting the headers, then one more for each in-list
     * card before the row. Example: 2 headers, parenting at row 4, app remark at row 13: row 3
     * gives 1, row 5 gives 2 and row 14 gives 10. Help lists return the row unchanged.
     */
    final int getItemModelPosition(int position) {
        int pos = position;
        if (adapterType == TYPE_UNION) {
            pos -= getOffsetByUnionType(0);
        } else if (adapterType == TYPE_DISCOVERY) {
            pos -= getOffsetByDiscoveryType(0);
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
     * The parenting row is at headers + 2, just after items 0 and 1; with one header it is row 3.
     */
    private int getParentingPosition() {
        return getOffsetByDiscoveryType(0) - 1 + 3;
    }

    /**
     * The app-remark row is at headers + 11. With parenting shown, ten items and the parenting
     * card fill the eleven rows before it; without parenting, eleven items do.
     */
    private int getAppRemarkPosition() {
        return getOffsetByDiscoveryType(0) - 1 + 12;
    }

    // 通过Adapter适配器的type类型,和 对应的类型代表的View。查找有多少个View显示了
    public int getOffsetByDiscoveryType(int type) {
        // A zero type becomes 8, so all three top headers are counted. Example: a banner and an
        // appraise card but no ads: BANNER_VIEW gives 0, APPRAISE_BANNER_VIEW gives 1 and 0 gives
        // 2.
        int offset = 0;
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
        // A zero type becomes 7, so the remind, group and banner rows are all counted; banners add
        // their list size. Example: remind, group info and two banners: GROUP_VIEW gives 1,
        // GROUP_BANNER_VIEW gives 2 and 0 gives 4.
        int offset = 0;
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

    /**
     * Package-private. Passes the data to MMContext.setNeedRefreshData without touching this
     * adapter's rows.
     */
    final void sendSyncData(DynamicSyncDataModel dataModel) {
        mmContext.setNeedRefreshData(dataModel);
    }

    /**
     * position is already an index into mItemModels, adjusted by getItemModelPosition. The
     * branches below set visibility both ways because holders are reused and would otherwise keep
     * the previous item's state.
     */
    private void bindItemViewHolder(final UnionDynamicListAdapter$ItemViewHolder holder, final int position) {
        final UnionDynamicItemModel itemModel = mItemModels.get(position);

        holder.avatarImage.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(itemModel.getAvatar(),
                PictureSize.MINI)));
        if (itemModel.isIdentGroup()) {
            holder.ivAppraiseGroup.setVisibility(View.VISIBLE);
        } else {
            holder.ivAppraiseGroup.setVisibility(View.GONE);
        }

        // Official events hide the level badge and show the filtered raw name; other events get
        // the level image and the level-styled name.
        if (UnionDynamicUtils.isOfficial(itemModel.getEvent())) {
            holder.levelImage.setVisibility(View.GONE);
            holder.nameTextView.setText(oct.mama.utils.TextUtils.getFilteredString(itemModel.getUserName()));
        } else {
            mCoolNameByLevelUtils.setLevelImage(holder.levelImage, itemModel.getUserLevel(), false);
            holder.nameTextView.setText(mCoolNameByLevelUtils.getUserName(itemModel.getUserName(),
                    itemModel.getUserLevel()));
        }

        // Discovery rows show the baby status and group name in the time slot. Union and help rows
        // show the creation time, and any other type shows the update time.
        if (adapterType == TYPE_DISCOVERY) {
            holder.timeTextView.setText(oct.mama.utils.TextUtils.getBabyStatusTextAndGroupName(itemModel.getBabyBirth(), itemModel.getGroupName()));
        } else if (adapterType == TYPE_UNION || adapterType == TYPE_HELP) {
            holder.timeTextView.setText(DateUtils.getPublishTime(itemModel.getCreateTime()));
        } else {
            holder.timeTextView.setText(DateUtils.getPublishTime(itemModel.getUpdateTime()));
        }


        String pictureUuid;
        // Sales-category posts prefer the big picture and show it wide (aspect 2.13); other posts
        // use the normal picture at aspect 1. With no picture, the image and the rating are
        // hidden.
        if (itemModel.getEvent() == UnionDynamicEvent.POST_SALESCATEGORY) {
            pictureUuid = TextUtils.isEmpty(itemModel.getBigPictureUuid()) ? itemModel.getPictureUuid() : itemModel.getBigPictureUuid();
        } else {
            pictureUuid = itemModel.getPictureUuid();
        }
        if (TextUtils.isEmpty(pictureUuid)) {
            holder.mainImageView.setVisibility(View.GONE);
            holder.tvRating.setVisibility(View.GONE);
            holder.mrvRating.setVisibility(View.GONE);
        } else {
            holder.mainImageView.setVisibility(View.VISIBLE);
            if (itemModel.getEvent() == UnionDynamicEvent.POST_SALESCATEGORY) {
                holder.mainImageView.setAspectRatio(2.13f);
                holder.mainImageView.getHierarchy().setPlaceholderImage(R.drawable.image_wide_default);
                holder.mainImageView.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(pictureUuid,
                        PictureSize.MEDIUM)));
            } else {
                holder.mainImageView.setAspectRatio(1f);
                holder.mainImageView.getHierarchy().setPlaceholderImage(R.drawable.image_default);
                holder.mainImageView.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(pictureUuid,
                        PictureSize.MEDIUM)));
            }
            // The rating appears only with a picture and a non-zero recommend rate.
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
            // With albums, the content goes through setAddTagStringLink using the gray text color;
            // without albums, only through getFilteredString.
            if (itemModel.getAlbums() == null || itemModel.getAlbums().size() <= 0) {
                spannableStringBuilder.append(oct.mama.utils.TextUtils.getFilteredString(itemModel.getContent()));
            } else {
                spannableStringBuilder.append(oct.mama.utils.TextUtils.setAddTagStringLink(mContext, itemModel.getContent(),
                        itemModel.getAlbums(), ContextCompat.getColor(mContext, R.color.text_gray)));
            }
            holder.contentTextView.setText(spannableStringBuilder);
        } else {
            holder.contentTextView.setText("");
        }

        // Tags are passed to the holder's tag adapter on each bind; with no tags, the tag list is
        // hidden.
        if (itemModel.getTags() != null && itemModel.getTags().size() > 0) {
            holder.recyclerViewTag.setVisibility(View.VISIBLE);
            holder.tagAdapter.addTags(itemModel.getTags());
        } else {
            holder.recyclerViewTag.setVisibility(View.GONE);
        }

        // A referer title picks a card: with both a sale price and a market price, the goods card;
        // otherwise the plain refer view. With no title, both are hidden.
        if (!TextUtils.isEmpty(itemModel.getRefererTitle())) {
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
                    // The market price is drawn struck through. setFlags replaces all paint flags
                    // with these two.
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

        // Events matched by isNotCommentAndLike hide the whole action bar, so the counts below are
        // set only for other events.
        if (UnionDynamicUtils.isNotCommentAndLike(itemModel.getEvent())) {
            holder.bottomActionView.setVisibility(View.GONE);
        } else {
            holder.bottomActionView.setVisibility(View.VISIBLE);
            // A zero count shows the plain label; otherwise MessageFormat fills the count into the
            // string resource.
            if (itemModel.getCommentsNum() == 0) {
                holder.commentTextView.setText(R.string.item_card_list_union_dynamic_comment);
            } else {
                holder.commentTextView.setText(MessageFormat.format(
                        mContext.getString(R.string.item_card_list_union_dynamic_comment_can_view), itemModel.getCommentsNum()
                ));
            }

            // A liked item always shows its count with the active icon. An unliked item shows the
            // plain label only when it has zero likes.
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

        // The inline comment box starts hidden on every bind.
        holder.commentView.setVisibility(View.GONE);

        // A new comment adapter on each bind keeps a reused holder from showing another item's
        // comments.
        holder.commentAdapter = new UnionDynamicCommentAdapter(mContext);
        holder.commentListView.setAdapter(holder.commentAdapter);
        if (itemModel.getComments() == null || itemModel.getComments().isEmpty()) {
            holder.commentListView.setVisibility(View.GONE);
        } else {
            holder.commentAdapter.addAll(itemModel.getComments());
            holder.commentListView.setVisibility(View.VISIBLE);
        }

        // The view-all link needs more than ten comments in total and at least ten loaded, for
        // example 25 in total with 10 loaded.
        if (itemModel.getCommentsNum() > 10 && itemModel.getComments() != null
                && itemModel.getComments().size() >= 10) {
            holder.moreCommentTextView.setVisibility(View.VISIBLE);
            holder.moreCommentTextView.setText(MessageFormat.format(
                    mContext.getString(R.string.view_all_comments), itemModel.getCommentsNum()
            ));
        } else {
            holder.moreCommentTextView.setVisibility(View.GONE);
        }

        // Own posts, matched by user id, get no follow button.
        if (mmContext.getUserId() == itemModel.getUserId()) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
            holder.followButton.setCheckedWithoutNotify(itemModel.isFollowed());
        }
    }

    public void setCommentListener(UnionDynamicListAdapter$CommentListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Only for logged-in users. When both counts are zero, the remind row is cleared; otherwise
     * the news feed is requested with empty params and the result goes to
     * UnionDynamicListAdapter$2.
     */
    private void updateRemindText() {
        if (mmContext.hasLogin()) {
            if (mmContext.getSolutionNum() == 0 && mmContext.getAskingHelpNum() == 0) {
                clearNewFeedModel();
            } else {
                RequestParams params = new RequestParams();
                mGroupFeedApi.getNewsFeed(mContext, params, new UnionDynamicListAdapter$2(this,
                        UnionDynamicNewsFeedResult.class, mContext, false, 2));
            }
        }
    }

    /**
     * Updates the header user and every item by the current user, then redraws all rows, since any
     * row may hold one of those items.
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

    /**
     * Same walk as updateUserLevel, for the avatar.
     */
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

    /**
     * Acts only for union and discovery lists that have a remind model: row 0 is reported removed,
     * then the model is set to null.
     */
    public void clearNewFeedModel() {
        if (mNewFeedModel != null &&
                (adapterType == TYPE_UNION || adapterType == TYPE_DISCOVERY)) {
            notifyItemRemoved(0);
            mNewFeedModel = null;
        }
    }

    /**
     * Undoes both registrations made in the constructor. Until this is called, the MMContext
     * listeners and the receiver keep the adapter reachable and keep calling into it.
     */
    public void removeMMContextListener() {
        if (adapterType != TYPE_HELP) {
            mmContext.removeListener("askingHelpNum", this);
            mmContext.removeListener("solutionNum", this);
        }
        mBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * A combine_property event carries a Map whose keys name the changed properties. If either
     * count is among them, updateRemindText runs once, and each matching key runs it again through
     * propertyChangeField. Events for a single property go straight to propertyChangeField.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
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
     * Only the two remind counts trigger work; all other property names are ignored.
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
