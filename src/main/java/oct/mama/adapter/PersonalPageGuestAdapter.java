/*
 * Drives the personal page list: an optional top info row, then one row per feed entry in mData,
 * or a single empty-state row when there are no entries. setResult loads the profile result with
 * its first entries, addAll appends more, insert adds a new entry at the head, and syncModel
 * copies like, want and comment changes into the entry with a matching id. Every row position
 * becomes an mData index by subtracting getTopInfoOffset. That offset is 1 only when the result
 * has user info and at least one of baby info, hobby tags or an evaluation story. The holders in
 * this package read and change mData, mResult, mMMContext and mStatisticApi directly.
 */
package oct.mama.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IStatisticApi;
import oct.mama.apiResult.UserInfoWithFollowResult;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.UnionDynamicEvent;
import oct.mama.globalVar.MMContext;
import oct.mama.model.DynamicSyncDataModel;
import oct.mama.model.EvaluateStoryModel;
import oct.mama.model.UnionDynamicItemModel;
import oct.mama.model.UserProfileModel;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;

public class PersonalPageGuestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * getItemViewType returns the literals 0, 1 and 2, which must stay equal to these constants
     * for onCreateViewHolder's switch.
     */
    private static final int TYPE_TOP_INFO = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_ITEM = 2;

    /**
     * ItemViewHolder uses this shared instance for its like and unlike requests.
     */
    IStatisticApi mStatisticApi;

    /**
     * Null until setResult is called; while it is null, getItemCount and getTopInfoOffset both
     * return 0, so the list shows nothing.
     */
    UserInfoWithFollowResult mResult;
    /**
     * Feed entries in display order. ItemViewHolder indexes into it after subtracting
     * getTopInfoOffset and removes entries from it after a successful deletion.
     */
    List<UnionDynamicItemModel> mData;
    MMContext mMMContext;

    public PersonalPageGuestAdapter() {
        mMMContext = MMContext.context();
        mStatisticApi = ApiInvoker.getInvoker(IStatisticApi.class);
    }

    /**
     * Replaces all state and redraws the whole list. result must be non-null because getData is
     * called on it, and a null entry list becomes an empty one so the empty row shows.
     */
    public void setResult(UserInfoWithFollowResult result) {
        mResult = result;
        mData = result.getData();
        if(mData == null) {
            mData = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public void addAll(List<UnionDynamicItemModel> result) {
        // A null or empty page is ignored and triggers no refresh; entries added before setResult
        // are stored but not shown, because getItemCount stays 0 while mResult is null.
        if(result != null && !result.isEmpty()) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.addAll(result);
            notifyDataSetChanged();
        }
    }

    public void insert(UnionDynamicItemModel model) {
        // A null model is skipped, and so is a model with the same entity id as the current head,
        // so inserting the same entry twice in a row adds it once. mData must already exist, which
        // setResult ensures.
        if(model != null && (mData.isEmpty() || mData.get(0).getEntityId() != model.getEntityId())) {
            boolean wasEmpty = mData.isEmpty();
            mData.add(0, model);
            // The new item goes directly below the top info row, if that row exists. When the list
            // was empty, the new item takes the place of the empty-state row.
            if (wasEmpty) {
                // With the top info row shown, the empty row at position 1 is rebound as the new
                // entry; without it, position 0 is.
                notifyItemChanged(getTopInfoOffset());
            } else {
                notifyItemInserted(getTopInfoOffset());
            }
        }
    }

    public void syncModel(DynamicSyncDataModel model) {
        // Linear search by id: position counts the entries before the match. Ids are compared with
        // equals, so m.getId() must not be null.
        int position = 0;
        for(UnionDynamicItemModel m : mData) {
            if (!m.getId().equals(model.getId())) {
                position++;
            } else {
                if(model.isHasChangeLike()) {
                    m.setHasLike(model.isLike());
                    m.setLike(model.getLikeNum());
                }
                if(model.isHasChangeWant()) {
                    m.setHasWant(model.isWant());
                    m.setWant(model.getWantNum());
                }
                // A comment count of -1 means the comment count did not change.
                if(model.getCommentNum() != -1) {
                    m.setCommentsNum(model.getCommentNum());
                }
                // Only the first matching entry is updated; a match at index 2 with the top info
                // row shown rebinds row 3.
                notifyItemChanged(position + getTopInfoOffset());
                break;
            }
        }
    }

    public long getLastFeedUpdateTime() {
        if(mData != null && !mData.isEmpty()) {
            // The last entry's update time, or 0 when there are no entries.
            return mData.get(mData.size() - 1).getUpdateTime();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than 0 or 1 gets a feed entry holder.
        switch (viewType) {
            case TYPE_TOP_INFO:
                holder = new TopInfoViewHolder(this, inflater.inflate(R.layout.personal_page_top_info, parent, false));
                break;
            case TYPE_EMPTY:
                holder = new EmptyViewHolder(this, inflater.inflate(R.layout.personal_page_empty, parent, false));
                break;
            default:
                holder = new ItemViewHolder(this, inflater.inflate(R.layout.n_item_dynamic_copy, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty-state holders bind nothing, so they pass both checks untouched.
        if(holder instanceof TopInfoViewHolder) {
            bindTopInfoHolder((TopInfoViewHolder) holder);
        } else if(holder instanceof ItemViewHolder) {
            bindItemViewHolder((ItemViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        if(mResult == null) {
            return 0;
        }
        // With the top info row and 3 entries there are 4 rows. With the top info row and no
        // entries there are 2, the top row and the empty row. With neither there is 1.
        return getTopInfoOffset() + ((mData == null || mData.isEmpty()) ? 1 : mData.size());
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Only position 0 can be the top info row, and only when the offset is 1; with no entries
        // every other position is the one empty row.
        if (position == 0 && getTopInfoOffset() == 1) {
            type = 0;
        } else if(mData == null || mData.isEmpty()) {
            type = 1;
        } else {
            type = 2;
        }
        return type;
    }

    final int getTopInfoOffset() {
        // Computed again on each call from mResult alone, so changes to mData, such as deletions
        // and inserts, never change it.
        if(mResult != null && mResult.getUserInfo() != null && (hasBabyInfo() || hasHobby() || hasEvalStory())) {
            return 1;
        }
        return 0;
    }

    private boolean hasBabyInfo() {
        UserProfileModel userInfo = mResult.getUserInfo();
        if(userInfo != null) {
            // Baby data counts when a gender is set and the birth value is neither 0 nor -3; a
            // non-empty source name counts on its own.
            if ((userInfo.getBabyGender() != null && userInfo.getBabyBirth() != 0 && userInfo.getBabyBirth() != -3)
                    || !TextUtils.isEmpty(userInfo.getSourceName())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasHobby() {
        List<String> list = mResult.getHobbyTags();
        return (list != null && !list.isEmpty());
    }

    private boolean hasEvalStory() {
        UserProfileModel userInfo = mResult.getUserInfo();
        EvaluateStoryModel evaluateStory = mResult.getEvaluateStory();
        // Only a user in the ident group who has a story counts here; the story's counts are
        // checked only when binding.
        return (userInfo != null && userInfo.isIdentGroup() && evaluateStory != null);
    }

    private void bindTopInfoHolder(TopInfoViewHolder holder) {
        UserProfileModel userInfo = mResult.getUserInfo();
        if (userInfo != null) {
            // Made visible first because holders are recycled and a previous bind may have hidden
            // it.
            holder.mBabyInfoLayout.setVisibility(View.VISIBLE);

            //baby info
            if (userInfo.getBabyGender() == null || userInfo.getBabyBirth() == 0 || userInfo.getBabyBirth() == -3) {
                // Without usable baby data only the source name is shown, and with neither one the
                // baby layout is hidden.
                if (TextUtils.isEmpty(userInfo.getSourceName())) {
                    holder.mBabyInfoLayout.setVisibility(View.GONE);
                } else {
                    holder.mBabyInfo.setText(userInfo.getSourceName());
                }
            } else {
                String babyInfo = oct.mama.utils.TextUtils.getPersonalBabyStatusText(userInfo.getBabyGender(), userInfo.getBabyBirth());
                holder.mBabyInfoLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(userInfo.getSourceName())) {
                    holder.mBabyInfo.setText(babyInfo);
                } else {
                    // The baby status text and the source name are joined by a full-width
                    // semicolon.
                    holder.mBabyInfo.setText(String.format("%s；%s", oct.mama.utils.TextUtils.getPersonalBabyStatusText(userInfo.getBabyGender(), userInfo.getBabyBirth()), userInfo.getSourceName()));
                }
            }
        }

        List<String> list = mResult.getHobbyTags();
        if (list != null && !list.isEmpty()) {
            holder.mHobbyView.setVisibility(View.VISIBLE);
            // Cleared before refilling because a recycled holder's HobbyAdapter may still hold
            // tags from an earlier bind.
            holder.mAdapter.clear();
            holder.mAdapter.addAll(list);
        } else {
            holder.mHobbyView.setVisibility(View.GONE);
        }

        EvaluateStoryModel eval = mResult.getEvaluateStory();
        // The story is hidden when the user is known not to be in the ident group, when there is
        // no story, or when both the evaluation count and the recommend sum are 0. With no user
        // info, a story with counts is still shown.
        if((userInfo != null && !userInfo.isIdentGroup()) || eval == null || (eval.getEvalCount() == 0 && eval.getRecommendSum() == 0)) {
            holder.mStoryLayout.setVisibility(View.GONE);
        } else {
            holder.mStoryLayout.setVisibility(View.VISIBLE);
            oct.mama.utils.TextUtils.getEvaluateStoryText(holder.mStoryContent, eval.getEvalCount(),
                    eval.getRecommendSum(), eval.getEvalHighestCount());
        }
    }

    private void bindItemViewHolder(ItemViewHolder holder, int position) {
        UnionDynamicItemModel model;
        Context context = holder.itemView.getContext();
        // Turns the row into an mData index; row 1 with the top info row shown becomes index 0,
        // which also shows the title.
        position -= getTopInfoOffset();
        model = mData.get(position);
        holder.mTitle.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // The page's profile avatar is used when there is user info; otherwise the entry's own
        // avatar is used.
        holder.mAvatar.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(
                mResult.getUserInfo() == null ? model.getAvatar() : mResult.getUserInfo().getAvatarUrl(), PictureSize.MINI)));
        holder.mEditorFavourite.setVisibility(model.isRecommended() ? View.VISIBLE : View.GONE);
        if(model.getRecommendRate() > 0) {
            holder.mRatingLayout.setVisibility(View.VISIBLE);
            holder.mRatingView.setRating(model.getRecommendRate());
        } else {
            holder.mRatingLayout.setVisibility(View.GONE);
        }

        holder.mContent.setText(model.getContent());
        List<String> images = model.getPictureUuidArr();
        if (images != null && !images.isEmpty()) {
            holder.mImageRecyclerView.setVisibility(View.VISIBLE);
            // A new adapter on each bind keeps a recycled row from showing the previous entry's
            // pictures.
            holder.mAdapter = new FeedImageAdapter(this);
            holder.mAdapter.addAll(images);
            holder.mImageRecyclerView.setAdapter(holder.mAdapter);
        } else {
            holder.mImageRecyclerView.setVisibility(View.GONE);
        }

        //商品信息
        if (!TextUtils.isEmpty(model.getRefererTitle())) {
            // The product card appears only when the entry has a referer title; the description
            // and both prices within it are optional.
            holder.goodsAppraise.setVisibility(View.VISIBLE);
            holder.imgAppraise.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(model.getRefererIcon(), PictureSize.MINI)));
            holder.txtAppraiseTitle.setText(model.getRefererTitle());
            if (!TextUtils.isEmpty(model.getRefererDesc())) {
                holder.txtAppraiseContent.setText(model.getRefererDesc());
                holder.txtAppraiseContent.setVisibility(View.VISIBLE);
            } else {
                holder.txtAppraiseContent.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(model.getProductSalesPrice())) {
                holder.txtAppraiseSalePrice.setText(String.format("%s%s", context.getString(R.string.simple_price), model.getProductSalesPrice()));
            } else {
                // The price is blanked instead of hidden, so a recycled view does not keep an old
                // price.
                holder.txtAppraiseSalePrice.setText("");
            }
            if (!TextUtils.isEmpty(model.getProductMarketPrice())) {
                holder.txtAppraiseMarketPrice.setText(String.format("%s%s", context.getString(R.string.simple_price), model.getProductMarketPrice()));
                // setFlags replaces all of the paint's flags, leaving only strike-through and
                // anti-aliasing on the market price.
                holder.txtAppraiseMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                holder.txtAppraiseMarketPrice.setText("");
            }
        } else {
            holder.goodsAppraise.setVisibility(View.GONE);
        }

        // The delete button shows only to the signed-in owner of this page, and only for posted
        // articles and the two comment kinds; ItemViewHolder sends those comment kinds to the
        // comment API and any other event to the feed API.
        if (mMMContext.hasLogin() && mResult != null && mResult.getUserInfo() != null && mResult.getUserInfo().getId() == mMMContext.getUserId()
                && (model.getEvent() == UnionDynamicEvent.POST_ARTICLE || model.getEvent() == UnionDynamicEvent.COMMENT_PRODUCT
                || model.getEvent() == UnionDynamicEvent.COMMENT_SALESCATEGROY)) {
            holder.mDelete.setVisibility(View.VISIBLE);
        } else {
            holder.mDelete.setVisibility(View.GONE);
        }

        holder.mTime.setText(DateUtils.getPersonalFeedTime(model.getCreateTime()));
        holder.mComment.setText(String.valueOf(model.getCommentsNum()));
        // The like count is shown by the same rule as ItemViewHolder's like toggle: the label
        // replaces a zero count unless the entry is liked.
        if (model.isHasLike()) {
            holder.mLikeImg.setImageResource(R.drawable.like);
            holder.mLikeText.setText(String.valueOf(model.getLike()));
        } else {
            holder.mLikeImg.setImageResource(R.drawable.like_default);
            if (model.getLike() == 0) {
                holder.mLikeText.setText(R.string.like);
            } else {
                holder.mLikeText.setText(String.valueOf(model.getLike()));
            }
        }
    }
}
