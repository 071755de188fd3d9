/*
 * Builds the group member list for a RecyclerView from an optional owner and a member list, with
 * title rows between them. Outside search mode with an owner, the rows are the owner title, the
 * owner row, the members title and then the members. Without an owner, they are the members title
 * and then the members. In search mode, a results title is followed by the members or by a single
 * empty row. getItemCount, getItemViewType, onBindViewHolder and the holders all work out
 * positions from getOffsetMemberInfo, so they must change together.
 */
package oct.mama.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.GroupMemberModel;
import oct.mama.model.GroupOwnerInfoModel;
import oct.mama.utils.CoolNameByLevelUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.TextUtils;

public class UnionFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mLayoutInflater;
    private ImageLoader imageLoader;
    private CoolNameByLevelUtils mCoolNameByLevelUtils;
    private DisplayImageOptions imageOptions;

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_INFO = 1;
    public static final int TYPE_EMPTY = 2;

    /**
     * Fixed at construction; it switches the rows and titles to the search-result form.
     */
    boolean isSearchMode = false;

    Context mContext;
    GroupOwnerInfoModel mOwnerInfo;
    /**
     * Starts empty; addMemberList and setMemberList may later replace it with the caller's own
     * list.
     */
    List<GroupMemberModel> mMemberList;

    public UnionFriendAdapter(Context context) {
        this(context, false);
    }

    public UnionFriendAdapter(Context context, boolean isSearchMode) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mMemberList = new ArrayList<>();
        this.isSearchMode = isSearchMode;
        mCoolNameByLevelUtils = CoolNameByLevelUtils.getInstance();
        imageLoader = ImageLoader.getInstance();
        imageOptions = PictureUtils.getAvatarUserDisplayOption();
    }

    @Override
    public int getItemViewType(int position) {
        // In search mode, row 0 is the title and every later row is a member, or a single empty
        // row when there are no members.
        if (isSearchMode) {
            switch (position) {
                case 0:
                    return TYPE_TITLE;
                default:
                    if (mMemberList.size() > 0) {
                        return TYPE_INFO;
                    } else {
                        return TYPE_EMPTY;
                    }
            }
        } else {
            // Rows 0 and 2 are the only places a title can appear. Row 2 is a member when there is
            // no owner, because the members title is then at row 0.
            switch (position) {
                case 0:
                    return TYPE_TITLE;
                case 2:
                    // With an owner shown, row 2 is the member list title
                    if (mOwnerInfo == null) {
                        return TYPE_INFO;
                    } else {
                        return TYPE_TITLE;
                    }
                default:
                    return TYPE_INFO;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_TITLE:
                viewHolder = new TitleViewHolder(this, mLayoutInflater.inflate(R.layout.list_item_of_union_title, parent, false));
                break;
            case TYPE_INFO:
                viewHolder = new InfoViewHolder(this, mLayoutInflater.inflate(R.layout.list_item_of_union_list, parent, false));
                break;
            case TYPE_EMPTY:
                viewHolder = new EmptyViewHolder(this, mLayoutInflater.inflate(R.layout.list_item_of_union_empty, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The owner row is the one at position 1 when an owner is set outside search mode,
        // matching the test in InfoViewHolder's click handler. Every other info row is a member at
        // position minus offset.
        if (holder instanceof InfoViewHolder) {
            InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
            if (position == 1 && mOwnerInfo != null && !isSearchMode) {
                infoViewHolder.mTvUserName.setText(mCoolNameByLevelUtils.getUserName(mOwnerInfo.getGroupOwnerName(), mOwnerInfo.getUserLevel()));
                mCoolNameByLevelUtils.setLevelImage(infoViewHolder.mIvUserLevel, mOwnerInfo.getUserLevel(), false);
                // A birth value of 0 clears the text instead of formatting it, so a recycled view
                // never keeps an earlier row's text.
                if (mOwnerInfo.getBabyBirth() != 0) {
                    infoViewHolder.mTvBabyBirth.setText(TextUtils.getBabyStatusText(mOwnerInfo.getBabyGender(), mOwnerInfo.getBabyBirth()));
                } else {
                    infoViewHolder.mTvBabyBirth.setText("");
                }
                if (!android.text.TextUtils.isEmpty(mOwnerInfo.getGroupOwnerAvatar())) {
                    String url = PictureUtils.getPictureAccessUrl(mOwnerInfo.getGroupOwnerAvatar(), PictureSize.SMALL);
                    imageLoader.displayImage(url, infoViewHolder.mIvUserAvatar, imageOptions);
                }
                if (mOwnerInfo.isIdentGroup()) {
                    infoViewHolder.mIvAppraiseGroup.setVisibility(View.VISIBLE);
                } else {
                    infoViewHolder.mIvAppraiseGroup.setVisibility(View.GONE);
                }
            } else {
                GroupMemberModel dataModel = mMemberList.get(position - getOffsetMemberInfo());
                infoViewHolder.mTvUserName.setText(mCoolNameByLevelUtils.getUserName(dataModel.getUserName(), dataModel.getUserLevel()));
                mCoolNameByLevelUtils.setLevelImage(infoViewHolder.mIvUserLevel, dataModel.getUserLevel(), false);
                if (dataModel.getBabyBirth() != 0) {
                    infoViewHolder.mTvBabyBirth.setText(TextUtils.getBabyStatusText(dataModel.getBabyGender(), dataModel.getBabyBirth()));
                } else {
                    infoViewHolder.mTvBabyBirth.setText("");
                }
                if (!android.text.TextUtils.isEmpty(dataModel.getAvatarUrl())) {
                    String url = PictureUtils.getPictureAccessUrl(dataModel.getAvatarUrl(), PictureSize.SMALL);
                    imageLoader.displayImage(url, infoViewHolder.mIvUserAvatar, imageOptions);
                }
                if (dataModel.isIdentGroup()) {
                    infoViewHolder.mIvAppraiseGroup.setVisibility(View.VISIBLE);
                } else {
                    infoViewHolder.mIvAppraiseGroup.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            if (isSearchMode) {
                titleViewHolder.mTvNameTitle.setText(R.string.union_friend_result);
                titleViewHolder.mTvInviteFriend.setVisibility(View.GONE);
            } else {
                // Outside search mode, only the owner title sits at position 0 while an owner is
                // set. The members title, at row 2 with an owner or row 0 without one, shows the
                // invite link.
                if (position == 0 && mOwnerInfo != null) {
                    String account = "";
                    if (mOwnerInfo.getGroupOwnerAccount() != null) {
                        account = MessageFormat.format(mContext.getString(R.string.account), mOwnerInfo.getGroupOwnerAccount());
                    }
                    titleViewHolder.mTvNameTitle.setText(MessageFormat.format(mContext.getString(R.string.union_friend_create_title), account));
                    titleViewHolder.mTvInviteFriend.setVisibility(View.GONE);
                } else {
                    titleViewHolder.mTvNameTitle.setText(R.string.union_friend_title);
                    titleViewHolder.mTvInviteFriend.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (isSearchMode) {
            if (mMemberList.size() == 0) {
                itemCount = 1 + 1;
            } else {
                itemCount = mMemberList.size() + 1;
            }
        } else {
            // Owner title and owner info rows
            if (mOwnerInfo != null) {
                // With no members there is no members title either. For example, an owner plus 5
                // members gives 2 + 5 + 1 = 8 rows, and no owner and no members gives 0.
                itemCount += 2;
            }
            if (mMemberList.size() > 0) {
                itemCount += mMemberList.size() + 1;
            }
        }
        return itemCount;
    }

    // Number of rows before the first member row
    final int getOffsetMemberInfo() {
        // With an owner set, the owner title, owner row and members title come before the members;
        // otherwise only the members title does. This does not look at isSearchMode.
        return mOwnerInfo != null ? 3 : 1;
    }

    /**
     * Only the first non-null owner is accepted and later calls are ignored. The two rows inserted
     * at 0 are the owner title and the owner row.
     */
    public void addOwnerInfo(GroupOwnerInfoModel ownerInfo) {
        if (mOwnerInfo == null && ownerInfo != null) {
            mOwnerInfo = ownerInfo;
            notifyItemRangeInserted(0, 2);
        }
    }

    public void addMemberList(List<GroupMemberModel> memberList) {
        if (memberList != null) {
            // The first batch is taken by reference, not copied, so later appends also go into the
            // caller's list. A full refresh is used because the members title row appears along
            // with it.
            if (mMemberList.size() == 0) {
                mMemberList = memberList;
                notifyDataSetChanged();
            } else {
                int itemCount = mMemberList.size();
                mMemberList.addAll(memberList);
                // New rows start after the existing members. For example, with an owner and 5
                // members, 3 more are inserted starting at 5 + 3 = 8.
                notifyItemRangeInserted(itemCount + getOffsetMemberInfo(), memberList.size());
            }
        }
    }

    public void setMemberList(List<GroupMemberModel> memberList) {
        // A null list clears the current list in place; a non-null one is kept by reference.
        if (memberList == null) {
            mMemberList.clear();
        } else {
            mMemberList = memberList;
        }
        notifyDataSetChanged();
    }
}
