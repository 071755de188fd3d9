/*
 * Drives a RecyclerView for a logged-in user's own profile page: one header row with baby status,
 * hobby tags and an evaluation-story summary, then that user's feed entries, or a single
 * placeholder row when there are none. setResult supplies the header data and the feed list, and
 * addAll appends further pages. Changes made elsewhere arrive through three local broadcasts and
 * one MMContext property listener, and each one updates the shared list or the header fields
 * before notifying the matching row. Every feed position is its list index plus the header offset
 * of 1. The constructor registers the listeners and removePropertyChangeListener unregisters them,
 * so the two calls must be made as a pair.
 */
package oct.mama.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.EvaluateStoryActivity;
import oct.mama.activity.Gallery;
import oct.mama.activity.PhotoSelectedActivity;
import oct.mama.activity.SetMyStatus;
import oct.mama.alert.AddHobbyTagDialog;
import oct.mama.alert.ConfirmDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.apiInterface.IGroupFeedApi;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiInterface.IStatisticApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.LikeResult;
import oct.mama.apiResult.UnionDynamicListResult;
import oct.mama.apiResult.UserInfoWithFollowResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.UnionDynamicEvent;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.DynamicSyncDataModel;
import oct.mama.model.EvaluateStoryModel;
import oct.mama.model.GalleryItemModel;
import oct.mama.model.UnionDynamicItemModel;
import oct.mama.model.UserProfileModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.UIUtils;
import oct.mama.view.MyRatingView;
import oct.mama.widget.GridSpacingItemDecoration;

/**
 * Row 0 is always the header, and rows from 1 onward are feed entries or the placeholder.
 * getItemCount reports no rows until a user is logged in and setResult has been called.
 */
public class PersonalPageHostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PropertyChangeListener{
    private static final int TYPE_TOP_INFO = 0;
    private static final int TYPE_EMPTY = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * Its content root view is blurred to form the background of the hobby dialog.
     */
    Activity mActivity;
    MMContext mMMContext;
    IStatisticApi mStatisticApi;
    LocalBroadcastManager mManager;
    UserInfoWithFollowResult mResult;
    /**
     * Feed entries in display order. Index i is shown at adapter position i + getTopOffset().
     */
    List<UnionDynamicItemModel> mData;
    /**
     * Baby-status text pushed through the "need_refresh_personal_data" property. When it is set,
     * it takes precedence over the text built from the profile. setResult clears it.
     */
    private String babyInfo;
    /**
     * Hobby tags shown in the header. Whenever the list is non-empty, its last element is the "
     * +    " entry, which the hobby dialog code strips off again with subList.
     */
    ArrayList<String> hobbies;


    /**
     * Replaces the hobby tags with the "HOBBY_DATA" list of a "HOBBIES_SET" broadcast, then
     * rebinds only the header.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hobbies = intent.getStringArrayListExtra("HOBBY_DATA");
            if(hobbies != null && !hobbies.isEmpty()){
                // Appends the "+" entry so that the rule on hobbies, where the last element is the
                // "+" tag, still holds. A null or empty list gets no "+" entry, so the header
                // shows the set-hobby button instead.
                hobbies.add("    +    ");
            }
            notifyItemChanged(0);
        }
    };

    /**
     * On "PERSONAL_PAGE_DELETE_FEED", removes the first entry whose entity id matches
     * "DELETE_FEED_ID". An id of 0 is the default for a missing extra and is ignored.
     */
    private BroadcastReceiver mDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int id = intent.getIntExtra("DELETE_FEED_ID", 0);
            if(id != 0){
                for(int i = 0; i < mData.size(); i ++){
                    if(mData.get(i).getEntityId() == id){
                        mData.remove(i);
                        // If the last entry is gone, the item count stays at 2 (header plus
                        // placeholder), so row 1 is changed rather than removed. For example, with
                        // one entry the count is 1 + 1 = 2 before the removal and 2 after it,
                        // because getItemCount switches to the empty case.
                        if(mData.isEmpty()){
                            notifyItemChanged(getTopOffset());
                        }else {
                            notifyItemRemoved(i + getTopOffset());
                        }
                        // The method stops after the first match, so any later entry sharing the
                        // same entity id is left in place.
                        return;
                    }
                }
            }
        }
    };

    /**
     * On "NEED_QUERY_AND_INSERT_FEED", asks the profile API for a single entry (page_size 1) and
     * puts that newest entry at the top of the feed.
     */
    private BroadcastReceiver mQueryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GenericResultResponseHandler<UnionDynamicListResult> o = new GenericResultResponseHandler<UnionDynamicListResult>(UnionDynamicListResult.class,context,false,2) {
                @Override
                public void onSuccess(UnionDynamicListResult result) {
                    super.onSuccess(result);
                    if(result.getCode() == 0){
                        if(result.getData() != null && !result.getData().isEmpty()){
                            UnionDynamicItemModel model = result.getData().get(0);
                            // The new entry is inserted only when its entity id differs from the
                            // current first entry's id. A repeated broadcast for the same entry
                            // therefore adds no duplicate at the head.
                            if(mData.isEmpty() || mData.get(0).getEntityId() != model.getEntityId()){
                                mData.add(0,model);
                                // When the list was empty, the row count stays at 2, so row 1
                                // turns from the placeholder into the new item instead of a row
                                // being inserted.
                                if(mData.size() == 1){
                                    notifyItemChanged(getTopOffset());
                                }else {
                                    notifyItemInserted(getTopOffset());
                                }
                            }
                        }
                    }
                }
            };
            ApiInvoker.getInvoker(IProfileApi.class).getArticleAndCommentByUid(context,new RequestParams("page_size",1),o);
        }
    };

    /**
     * Subscribes this adapter to the shared context property and to the three local broadcasts.
     * The receivers stay registered until removePropertyChangeListener runs.
     */
    public PersonalPageHostAdapter(Activity activity) {
        mActivity = activity;
        mMMContext = MMContext.context();
        mStatisticApi = ApiInvoker.getInvoker(IStatisticApi.class);
        mMMContext.registerListener("need_refresh_personal_data",this);

        // The broadcast manager is taken from the application context, so it does not depend on
        // the lifetime of this activity.
        mManager = LocalBroadcastManager.getInstance(MyApplication.getMyApplicationContext());
        mManager.registerReceiver(mReceiver, new IntentFilter("HOBBIES_SET"));
        mManager.registerReceiver(mDeleteReceiver,new IntentFilter("PERSONAL_PAGE_DELETE_FEED"));
        mManager.registerReceiver(mQueryReceiver,new IntentFilter("NEED_QUERY_AND_INSERT_FEED"));
    }

    /**
     * Takes the feed list from the result and uses it as the adapter's list. A null list becomes
     * an empty one, so later size and get calls have a list to work on. Any earlier babyInfo
     * override is cleared, and the hobby tags receive the "+" entry before everything is redrawn.
     */
    public void setResult(UserInfoWithFollowResult result) {
        mResult = result;
        mData = result.getData();
        if(mData == null){
            mData = new ArrayList<>();
        }
        babyInfo = null;
        hobbies = result.getHobbyTags();
        if(hobbies != null && !hobbies.isEmpty()){
            hobbies.add("    +    ");
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further page of entries and redraws every row. A null or empty page changes
     * nothing. The entries only become visible once setResult has supplied a result, because
     * getItemCount depends on it.
     */
    public void addAll(List<UnionDynamicItemModel> list){
        if(list == null || list.isEmpty()){
            return;
        }
        if(mData == null){
            mData = new ArrayList<>();
        }
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Undoes everything the constructor registered, so it should be called once when the page is
     * torn down.
     */
    public void removePropertyChangeListener(){
        mMMContext.removeListener("need_refresh_personal_data",this);
        mManager.unregisterReceiver(mReceiver);
        mManager.unregisterReceiver(mDeleteReceiver);
        mManager.unregisterReceiver(mQueryReceiver);
    }

    /**
     * Handles only "need_refresh_personal_data". The new value is cast to String and stored as the
     * baby-status override, then the header is rebound. While no user is logged in or no result
     * has been set yet, the value is dropped.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        switch (event.getPropertyName()){
            case "need_refresh_personal_data":
                if(mMMContext.hasLogin() && mResult != null){
                    babyInfo = (String) event.getNewValue();
                    notifyItemChanged(0);
                }
                break;
        }
    }

    /**
     * Finds the entry whose id equals the sync model's id and copies over only the fields the
     * model flags as changed. A comment count of -1 means the count is unchanged. Only the first
     * match is updated and rebound, at its list index plus the header offset.
     */
    public void syncModel(DynamicSyncDataModel model){
        int index = 0;
        for(UnionDynamicItemModel m : mData){
            if(m.getId().equals(model.getId())){
                if(model.isHasChangeLike()){
                    m.setHasLike(model.isLike());
                    m.setLike(model.getLikeNum());
                }
                if(model.isHasChangeWant()){
                    m.setHasWant(model.isWant());
                    m.setWant(model.getWantNum());
                }
                if(model.getCommentNum() != -1){
                    m.setCommentsNum(model.getCommentNum());
                }
                notifyItemChanged(index + getTopOffset());
                return;
            }
            index ++;
        }
    }

    /**
     * Number of rows before the first feed entry, namely the single header row. Every conversion
     * between a list index and an adapter position goes through this value.
     */
    final int getTopOffset(){
        return 1;
    }

    /**
     * Returns the update time of the last entry, which the caller can use as the cursor for the
     * next page. Because the offset is 1, size minus offset is the last index: with 5 entries it
     * reads index 4. An empty or missing list yields 0.
     */
    public long getLastFeedUpdateTime(){
        if(mData != null && !mData.isEmpty()){
            return mData.get(mData.size() - getTopOffset()).getUpdateTime();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType){
            case TYPE_TOP_INFO:
                holder = new TopInfoViewHolder(this,inflater.inflate(R.layout.personal_page_host_top_layout, parent, false));
                break;
            case TYPE_EMPTY:
                holder = new EmptyViewHolder(this,inflater.inflate(R.layout.emtpy_empty_meta_layout, parent, false));
                break;
            default:
                holder = new ItemViewHolder(this,inflater.inflate(R.layout.personal_page_item, parent, false));
                break;
        }
        return holder;
    }

    /**
     * The placeholder row has no data to bind, so only the header and feed rows are handled here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TopInfoViewHolder){
            bindTopInfoHolder((TopInfoViewHolder) holder);
        }else if(holder instanceof ItemViewHolder){
            bindItemViewHolder((ItemViewHolder) holder,position);
        }
    }

    /**
     * When the list is empty, the count is 2, for the header and the placeholder row. Otherwise it
     * is one header plus the entries, for example 1 + 3 = 4.
     */
    @Override
    public int getItemCount() {
        if(mMMContext.hasLogin() && mResult != null){
            if(mData == null || mData.isEmpty()){
                return 2;
            }
            return getTopOffset() + mData.size();
        }
        return 0;
    }

    /**
     * Once position 0 is ruled out, the view type depends only on whether the list is empty. All
     * later rows are therefore either all items or the single placeholder.
     */
    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return TYPE_TOP_INFO;
        }
        if(mData != null && !mData.isEmpty()){
            return TYPE_ITEM;
        }
        return TYPE_EMPTY;
    }

    /**
     * Fills the header's three sections from mResult and the adapter fields. A null profile skips
     * the baby section entirely, leaving its views as they were last set.
     */
    private void bindTopInfoHolder(final TopInfoViewHolder holder){
        UserProfileModel profile = mResult.getUserInfo();
        if(profile != null){
            holder.mBabyInfoLayout.setVisibility(View.VISIBLE);
            // The baby line is shown when the profile has both a gender and a non-zero birth
            // value, or when a pushed override exists. Otherwise the set-baby-info prompt is shown
            // in its place.
            if((profile.getBabyGender() != null && profile.getBabyBirth() != 0) || !TextUtils.isEmpty(babyInfo)){
                holder.mBabyInfo.setVisibility(View.VISIBLE);
                holder.mSetBabyInfo.setVisibility(View.GONE);
                String text;
                if(TextUtils.isEmpty(babyInfo)){
                    text = oct.mama.utils.TextUtils.getPersonalBabyStatusText(profile.getBabyGender(),profile.getBabyBirth());
                }else {
                    text = babyInfo;
                }
                // If the computed text is empty or equals the "set baby info" prompt string, only
                // the source name is shown. When there is no source name either, the whole baby
                // row is hidden.
                if(TextUtils.isEmpty(text) || MyApplication.getMyApplicationContext().getResources()
                        .getString(R.string.set_baby_info).equals(text)){
                    if(TextUtils.isEmpty(profile.getSourceName())){
                        holder.mBabyInfoLayout.setVisibility(View.GONE);
                    }else {
                        holder.mBabyInfo.setText(profile.getSourceName());
                    }
                }else {
                    if(TextUtils.isEmpty(profile.getSourceName())){
                        holder.mBabyInfo.setText(text);
                    }else {
                        // Status and source name are joined with a full-width semicolon, giving
                        // for example "status；source".
                        holder.mBabyInfo.setText(String.format("%s；%s",text,profile.getSourceName()));
                    }
                }
            }else{
                holder.mBabyInfo.setVisibility(View.GONE);
                holder.mSetBabyInfo.setVisibility(View.VISIBLE);
            }
        }
        // An empty hobby list shows the set-hobby button. Otherwise the tags, including the
        // trailing "+" entry, are reloaded into the holder's horizontal list.
        if(hobbies == null || hobbies.isEmpty()){
            holder.mHobbyView.setVisibility(View.GONE);
            holder.mSetHobby.setVisibility(View.VISIBLE);
        }else {
            holder.mHobbyView.setVisibility(View.VISIBLE);
            holder.mSetHobby.setVisibility(View.GONE);
            holder.mAdapter.clear();
            holder.mAdapter.addAll(hobbies);
            holder.mHobbyView.setAdapter(holder.mAdapter);
        }
        EvaluateStoryModel model = mResult.getEvaluateStory();
        // The story section is hidden for a profile that is not in the ident group, for a missing
        // story, or when both the evaluation count and the recommend sum are zero. A null profile
        // does not hide it by itself.
        if((profile != null && !profile.isIdentGroup()) || model == null ||
		 		(model.getEvalCount() == 0 && model.getRecommendSum() == 0)){
            holder.mStoryLayout.setVisibility(View.GONE);
        }else {
            holder.mStoryLayout.setVisibility(View.VISIBLE);
            oct.mama.utils.TextUtils.getEvaluateStoryText(holder.mStoryContent, model.getEvalCount(), model.getRecommendSum()
                    , model.getEvalHighestCount());
        }
    }

    /**
     * The adapter position is turned into a list index first. The section title is shown only
     * above the first entry, and the avatar is always the logged-in user's own avatar.
     */
    private void bindItemViewHolder(ItemViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        position -= getTopOffset();
        final UnionDynamicItemModel model = mData.get(position);
        holder.mTitle.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.mAvatar.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(mMMContext.getAvatarUrl(), PictureSize.MINI)));
        holder.mEditorFavourite.setVisibility(model.isRecommended() ? View.VISIBLE : View.GONE);
        if(model.getRecommendRate() > 0){
            holder.mRatingLayout.setVisibility(View.VISIBLE);
            holder.mRatingView.setRating(model.getRecommendRate());
        }else {
            holder.mRatingLayout.setVisibility(View.GONE);
        }
        holder.mContent.setText(model.getContent());

        List<String> pictures = model.getPictureUuidArr();
        if(pictures == null || pictures.isEmpty()){
            holder.mImageRecyclerView.setVisibility(View.GONE);
        }else {
            holder.mImageRecyclerView.setVisibility(View.VISIBLE);
            // Each bind creates a fresh image adapter, so a recycled holder never shows the
            // pictures of its previous entry.
            holder.mAdapter = new FeedImageAdapter(this);
            holder.mAdapter.addAll(pictures);
            holder.mImageRecyclerView.setAdapter(holder.mAdapter);
        }
        // The product block is driven by the referer title: without a title the whole block is
        // hidden. An empty description or price clears or hides that field, so a recycled holder
        // keeps no stale text.
        if (TextUtils.isEmpty(model.getRefererTitle())) {
            holder.goodsAppraise.setVisibility(View.GONE);
        } else {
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
                holder.txtAppraiseSalePrice.setText(String.format("%s%s", context.getString(R.string.symbol_money),
                        model.getProductSalesPrice()));
            } else {
                holder.txtAppraiseSalePrice.setText("");
            }
            if (!TextUtils.isEmpty(model.getProductMarketPrice())) {
                holder.txtAppraiseMarketPrice.setText(String.format("%s%s", context.getString(R.string.symbol_money),
                        model.getProductMarketPrice()));
                // The market price is drawn struck through, next to the sale price, and
                // anti-aliasing is kept on.
                holder.txtAppraiseMarketPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.txtAppraiseMarketPrice.setText("");
            }
        }
        // The delete button appears only for a logged-in user and only for posted articles and the
        // two comment events. Those are the two kinds the delete handler below knows how to
        // remove.
        if(mMMContext.hasLogin() && (model.getEvent() == UnionDynamicEvent.POST_ARTICLE
                || model.getEvent() == UnionDynamicEvent.COMMENT_PRODUCT || model.getEvent()
                        == UnionDynamicEvent.COMMENT_SALESCATEGROY)){
            holder.mDelete.setVisibility(View.VISIBLE);
        }else {
            holder.mDelete.setVisibility(View.GONE);
        }
        holder.mTime.setText(DateUtils.getPersonalFeedTime(model.getCreateTime()));
        holder.mComment.setText(String.valueOf(model.getCommentsNum()));
        if (model.isHasLike()) {
            holder.mLikeImg.setImageResource(R.drawable.icon_liked);
            holder.mLikeText.setText(String.valueOf(model.getLike()));
        } else {
            holder.mLikeImg.setImageResource(R.drawable.like);
            // A like count of 0 is shown with the count_zero string resource rather than the
            // digit.
            if (model.getLike() == 0) {
                holder.mLikeText.setText(R.string.count_zero);
            } else {
                holder.mLikeText.setText(String.valueOf(model.getLike()));
            }
        }
    }

    /**
     * Header row. A single click handler covers the story summary, the set-hobby button and the
     * set-baby-info button.
     */
    class TopInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        final PersonalPageHostAdapter adapter;
        TextView mBabyInfo;
        View mSetBabyInfo;
        View mBabyInfoLayout;
        View mSetHobby;
        RecyclerView mHobbyView;
        HobbyAdapter mAdapter;
        View mStoryLayout;
        TextView mStoryContent;
        /**
         * Created on first use and then reused, so it keeps its dismiss listener. The hobby tag
         * holders share this field too.
         */
        AddHobbyTagDialog dialog;

        public TopInfoViewHolder(PersonalPageHostAdapter adapter,View itemView) {
            super(itemView);
            this.adapter = adapter;
            mBabyInfo = (TextView) itemView.findViewById(R.id.baby_birth);
            mSetBabyInfo = itemView.findViewById(R.id.set_baby_birth);
            mBabyInfoLayout = itemView.findViewById(R.id.baby_birth_layout);
            mSetHobby = itemView.findViewById(R.id.set_user_hobby);
            mHobbyView  = (RecyclerView) itemView.findViewById(R.id.hobby_list);
            // Hobby tags are laid out in a single horizontal row.
            mHobbyView.setLayoutManager(new LinearLayoutManager(itemView.getContext(),LinearLayoutManager.HORIZONTAL,false));
            mAdapter = new HobbyAdapter(this);
            mStoryLayout = itemView.findViewById(R.id.evaluate_story_layout);
            mStoryContent = (TextView) itemView.findViewById(R.id.evaluate_story_content);
            mStoryLayout.setOnClickListener(this);
            mSetBabyInfo.setOnClickListener(this);
            mSetHobby.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            switch (v.getId()){
                case R.id.evaluate_story_layout:
                    MobclickAgent.onEvent(MyApplication.getMyApplicationContext(),"PERSONAL_HOST_EVALUATE_STORY");
                    context.startActivity(EvaluateStoryActivity.getIntent(context,adapter.mMMContext.getUserId()));
                    break;
                case R.id.set_user_hobby:
                    MobclickAgent.onEvent(MyApplication.getMyApplicationContext(),"PERSONAL_HOST_SET_HOBBY");
                    if(dialog == null){
                        dialog = new AddHobbyTagDialog(context);
                        dialog.setHobbyDismissListener(new AddHobbyTagDialog.HobbyDismissListener() {
                            @Override
                            public void dismissEvent(ArrayList<String> newHobby) {
                                if (newHobby != null && !newHobby.isEmpty()) {
                                    adapter.mResult.setHobbyTags(newHobby);
                                    if(getAdapterPosition() != RecyclerView.NO_POSITION){
                                        adapter.notifyItemChanged(getAdapterPosition());
                                    }else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                    // The dialog's background is a blurred copy of the activity's content view,
                    // tinted with the mm_bg colour.
                    dialog.showDialog(PictureUtils.getBlurBitmap(adapter.mActivity.findViewById(android.R.id.content)
                            , ContextCompat.getColor(context, R.color.mm_bg)));
                    break;
                case R.id.set_baby_birth:
                    MobclickAgent.onEvent(MyApplication.getMyApplicationContext(),"PERSONAL_HOST_SET_BABY_INFO");
                    context.startActivity(new Intent(context, SetMyStatus.class));
                    break;
            }
        }

        /**
         * Adapter for the tag strip inside the header. It keeps a link to the header holder so
         * that a tag click can reach the shared dialog and the page adapter.
         */
        class HobbyAdapter extends ArrayRecyclerAdapter<String,HobbyAdapter.HobbyHolder>{
            final TopInfoViewHolder topInfoHolder;

            public HobbyAdapter(TopInfoViewHolder topInfoViewHolder) {
                super(false);
                this.topInfoHolder = topInfoViewHolder;
            }

            @Override
            public HobbyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new HobbyHolder(this, LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.hobby_item_layout, parent, false));
            }

            @Override
            public void onBindViewHolder(HobbyHolder holder, int position) {
                holder.tag.setText(getItem(position));
            }

            /**
             * Every tag, the "+" entry included, opens the hobby dialog with the current tags.
             */
            class HobbyHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
                final HobbyAdapter hobbyAdapter;
                TextView tag;

                public HobbyHolder(HobbyAdapter hobbyAdapter,View itemView) {
                    super(itemView);
                    this.hobbyAdapter = hobbyAdapter;
                    tag = (TextView) itemView;
                    tag.setOnClickListener(this);
                }


                @Override
                public void onClick(View v) {
                    if (hobbyAdapter.topInfoHolder.dialog == null) {
                        hobbyAdapter.topInfoHolder.dialog = new AddHobbyTagDialog(v.getContext());
                        hobbyAdapter.topInfoHolder.dialog.setHobbyDismissListener(new AddHobbyTagDialog.HobbyDismissListener() {
                            @Override
                            public void dismissEvent(ArrayList<String> newHobby) {
                                if (newHobby != null && !newHobby.isEmpty()) {
                                    hobbyAdapter.topInfoHolder.adapter.hobbies = newHobby;
                                    hobbyAdapter.topInfoHolder.adapter.hobbies.add("    +    ");
                                    hobbyAdapter.topInfoHolder.adapter.mResult.setHobbyTags(hobbyAdapter.topInfoHolder.adapter.hobbies);
                                    int pos = hobbyAdapter.topInfoHolder.getAdapterPosition();
                                    if(pos != RecyclerView.NO_POSITION){
                                        hobbyAdapter.notifyItemChanged(pos);
                                    }else {
                                        hobbyAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    }
                    // A size above 1 means there is at least one real tag besides "+". The dialog
                    // is given every tag except that last "+" entry, so for ["a", "b", "+"] it
                    // receives ["a", "b"].
                    if(hobbyAdapter.topInfoHolder.adapter.hobbies.size() > 1){
                        hobbyAdapter.topInfoHolder.dialog.showDialog(PictureUtils.getBlurBitmap(hobbyAdapter.topInfoHolder.adapter.mActivity.findViewById(android.R.id.content)
                                , ContextCompat.getColor(hobbyAdapter.topInfoHolder.adapter.mActivity, R.color.mm_bg)),
                                hobbyAdapter.topInfoHolder.adapter.hobbies.subList(0,
                                        hobbyAdapter.topInfoHolder.adapter.hobbies.size() - 1));
                    }
                }
            }
        }
    }

    /**
     * Feed row. A single click handler covers the row itself, the like area, the product block,
     * the delete button and the confirm button of its delete dialog.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        final PersonalPageHostAdapter adapter;
        View mTitle;
        SimpleDraweeView mAvatar;
        View mEditorFavourite;
        View mRatingLayout;
        MyRatingView mRatingView;
        TextView mContent;
        View goodsAppraise;
        SimpleDraweeView imgAppraise;
        TextView txtAppraiseTitle;
        TextView txtAppraiseContent;
        TextView txtAppraiseMarketPrice;
        TextView txtAppraiseSalePrice;
        RecyclerView mImageRecyclerView;
        FeedImageAdapter mAdapter;
        TextView mTime;
        TextView mComment;
        ImageView mLikeImg;
        TextView mLikeText;
        View mDelete;
        ConfirmDialog mDeleteDialog;

        public ItemViewHolder(PersonalPageHostAdapter adapter,View itemView) {
            super(itemView);
            this.adapter = adapter;
            mTitle = itemView.findViewById(R.id.personal_page_title);
            mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.author_head);
            mEditorFavourite = itemView.findViewById(R.id.recommend);
            mRatingLayout = itemView.findViewById(R.id.recommend_rating_layout);
            mRatingView = (MyRatingView) itemView.findViewById(R.id.my_rating_view);
            mContent = (TextView) itemView.findViewById(R.id.article_content);

            mImageRecyclerView = (RecyclerView) itemView.findViewById(R.id.gallery);
            // Pictures are shown in a 3-column grid with 5dp spacing, converted to pixels.
            mImageRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(),3));
            mImageRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, UIUtils.dip2px(5),false));

            //商品评价
            goodsAppraise = itemView.findViewById(R.id.goods_appraise);
            imgAppraise = (SimpleDraweeView) goodsAppraise.findViewById(R.id.goods_appraise_img);
            txtAppraiseTitle = (TextView) goodsAppraise.findViewById(R.id.goods_appraise_title);
            txtAppraiseContent = (TextView) goodsAppraise.findViewById(R.id.goods_appraise_desc);
            txtAppraiseMarketPrice = (TextView) goodsAppraise.findViewById(R.id.goods_appraise_market_price);
            txtAppraiseSalePrice = (TextView) goodsAppraise.findViewById(R.id.goods_appraise_sale_price);

            mTime = (TextView) itemView.findViewById(R.id.article_time);
            mComment = (TextView) itemView.findViewById(R.id.user_comments_num);
            mLikeImg = (ImageView) itemView.findViewById(R.id.like_img);
            mLikeText = (TextView) itemView.findViewById(R.id.like_text);
            mDelete = itemView.findViewById(R.id.delete_button);
            mDelete.setOnClickListener(this);
            goodsAppraise.setOnClickListener(this);
            itemView.findViewById(R.id.ll_like).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A holder whose row has been removed but not yet laid out has no adapter position.
            // Ignoring the click prevents a lookup in mData with an index that no longer exists.
            if(getAdapterPosition() == RecyclerView.NO_POSITION){
                return;
            }
            Context context = v.getContext();
            switch(v.getId()){
                case R.id.delete_button:
                    if(mDeleteDialog == null){
                        mDeleteDialog = new ConfirmDialog(context,context.getString(R.string.sure_delete_feed)
                                ,context.getString(R.string.cancel),context.getString(R.string.sure));
                        mDeleteDialog.setLeftTextColor(ContextCompat.getColor(context, R.color.gray));
                        mDeleteDialog.setRightTextColor(ContextCompat.getColor(context, R.color.mm));
                        // This holder also handles the dialog's confirm button. That click arrives
                        // here as confirm_right_button.
                        mDeleteDialog.setRightButtonClickListener(this);
                    }
                    mDeleteDialog.show();
                    break;
                case R.id.ll_like:
                    // Liking requires sign-in. Without a logged-in user, the click opens the
                    // sign-in screen and nothing else happens.
                    if(!adapter.mMMContext.hasLogin()){
                        context.startActivity(ConnectUtils.getSignInIntent(context, null, false));
                        return;
                    }
                    final UnionDynamicItemModel model = adapter.mData.get(getAdapterPosition() - adapter.getTopOffset());
                    RequestParams params = new RequestParams();
                    params.put("type", "great");
                    params.put("entity_type", model.getEntityType());
                    params.put("entity_id", model.getEntityId());

                    // The like is toggled locally before the request is sent. The model, count,
                    // icon and animation change at once, whatever the server later replies; a
                    // count that drops to 0 shows the count_zero string.
                    if (model.isHasLike()) {
                        model.setHasLike(false);
                        int likeNum = model.getLike() - 1;
                        model.setLike(likeNum);
                        if (likeNum != 0) {
                            mLikeText.setText(String.valueOf(likeNum));
                        } else {
                            mLikeText.setText(R.string.count_zero);
                        }
                        mLikeImg.setImageResource(R.drawable.like);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_anim);
                        mLikeImg.startAnimation(animation);
                        adapter.mStatisticApi.unlike(context, params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, context, false));
                    } else {
                        model.setHasLike(true);
                        int likeNum = model.getLike() + 1;
                        model.setLike(likeNum);
                        mLikeText.setText(String.valueOf(likeNum));
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_anim);
                        mLikeImg.setImageResource(R.drawable.icon_liked);
                        mLikeImg.startAnimation(animation);
                        final int feedId = model.getEntityId();
                        // Only a successful like with code 0 is queued with MMCollection and
                        // logged to analytics. The unlike request's handler adds no steps of its
                        // own.
                        adapter.mStatisticApi.like(context, params, new GenericResultResponseHandler<LikeResult>(LikeResult.class, context, false) {
                            @Override
                            public void onSuccess(LikeResult result) {
                                super.onSuccess(result);
                                if (result.getCode() == 0) {
                                    MMCollection.getInstance().addToQueue("great", "articles", feedId);
                                    MobclickAgent.onEvent(MyApplication.getMyApplicationContext(), "FEED_LIST_LIKE");
                                }
                            }
                        });
                    }
                    // The new like state, flagged as changed, is handed to the shared context as a
                    // sync model, in the same form syncModel applies.
                    DynamicSyncDataModel m = new DynamicSyncDataModel();
                    m.setId(model.getId());
                    m.setHasChangeLike(true);
                    m.setIsLike(model.isHasLike());
                    m.setLikeNum(model.getLike());
                    adapter.mMMContext.setNeedRefreshData(m);
                    break;
                // Reached when the delete dialog's confirm button is pressed, and only after the
                // dialog has been opened from this holder.
                case R.id.confirm_right_button:
                    final UnionDynamicItemModel deleteModel = adapter.mData.get(getAdapterPosition() - adapter.getTopOffset());
                    // The index is captured before the request. The success callback removes the
                    // entry by object reference and uses this index for the removal animation.
                    int pos = getAdapterPosition() - getTopOffset();
                    // Comment events are deleted through the comment API by comment_id, and all
                    // other events through the feed API by article_id.
                    if(deleteModel.getEvent() == UnionDynamicEvent.COMMENT_PRODUCT
                            || deleteModel.getEvent() == UnionDynamicEvent.COMMENT_SALESCATEGROY){
                        ApiInvoker.getInvoker(ICommentApi.class).delComment(context, new RequestParams
                                ("comment_id", deleteModel.getEntityId()), new GenericResultResponseHandler<GenericResult>(GenericResult
                                .class, context) {
                            @Override
                            public void onSuccess(GenericResult result) {
                                super.onSuccess(result);
                                if(result.getCode() == 0){
                                    adapter.mData.remove(deleteModel);
                                    // As in the delete receiver, emptying the list turns row 1
                                    // into the placeholder instead of removing it.
                                    if(adapter.mData.isEmpty()){
                                        adapter.notifyItemChanged(getTopOffset());
                                    }else {
                                        adapter.notifyItemRemoved(pos + getTopOffset());
                                    }
                                    ToastUtil.getInstance().showToast(R.string.delete_success);

                                    // This broadcast also reaches this adapter's own delete
                                    // receiver. Since the entry is already gone, that receiver
                                    // finds a match only if another entry has the same entity id.
                                    Intent i = new Intent("PERSONAL_PAGE_DELETE_FEED");
                                    i.putExtra("DELETE_FEED_ID",deleteModel.getEntityId());
                                    adapter.mManager.sendBroadcast(i);
                                }else {
                                    super.onFailure(result);
                                }
                            }
                        });
                    }else {
                        ApiInvoker.getInvoker(IGroupFeedApi.class).delFeed(context, new RequestParams
                                ("article_id", deleteModel.getEntityId()), new GenericResultResponseHandler<GenericResult>
                                (GenericResult.class, context) {
                            @Override
                            public void onSuccess(GenericResult result) {
                                super.onSuccess(result);
                                if(result.getCode() == 0){
                                    adapter.mData.remove(deleteModel);
                                    if(adapter.mData.isEmpty()){
                                        adapter.notifyItemChanged(getTopOffset());
                                    }else {
                                        adapter.notifyItemRemoved(pos + getTopOffset());
                                    }
                                    ToastUtil.getInstance().showToast(R.string.delete_success);

                                    Intent i = new Intent("PERSONAL_PAGE_DELETE_FEED");
                                    i.putExtra("DELETE_FEED_ID",deleteModel.getEntityId());
                                    adapter.mManager.sendBroadcast(i);
                                }else {
                                    super.onFailure(result);
                                }
                            }
                        });
                    }
                    break;
                // The product block opens the entry's referer URL, while a click anywhere else on
                // the row opens the entry's own URL.
                case R.id.goods_appraise:
                    final UnionDynamicItemModel appraiseModel = adapter.mData.get(getAdapterPosition() - adapter.getTopOffset());
                    ConnectUtils.handleMmlmUri(context, appraiseModel.getRefererUrl());
                    break;
                default:
                    final UnionDynamicItemModel clickModel = adapter.mData.get(getAdapterPosition() - adapter.getTopOffset());
                    ConnectUtils.handleMmlmUri(context, clickModel.getUrl());
                    break;
            }
        }
    }

    /**
     * Placeholder row shown when the feed is empty. Its explore button opens the photo selection
     * screen with the extra "type" set to 3.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        final PersonalPageHostAdapter adapter;

        public EmptyViewHolder(PersonalPageHostAdapter adapter,View itemView) {
            super(itemView);
            this.adapter = adapter;
            itemView.findViewById(R.id.explore_now).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent i = new Intent(v.getContext(),PhotoSelectedActivity.class);
            i.putExtra("type",3);
            v.getContext().startActivity(i);
        }
    }

    /**
     * Adapter for an entry's picture grid, built from picture uuids.
     */
    class FeedImageAdapter extends ArrayRecyclerAdapter<String,FeedImageAdapter.ImageViewHolder>{
        final PersonalPageHostAdapter adapter;

        public FeedImageAdapter(PersonalPageHostAdapter adapter) {
            super(false);
            this.adapter = adapter;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each cell is a square Fresco view (aspect ratio 1) with a centre-cropped placeholder
            // drawable. No layout file is inflated.
            Context context = parent.getContext();
            com.facebook.drawee.view.SimpleDraweeView mDraweeView = new com.facebook.drawee.view.SimpleDraweeView(context);
            mDraweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                    .setPlaceholderImage(ContextCompat.getDrawable(context,R.drawable.default_home_img))
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
            mDraweeView.setAspectRatio(1f);
            return new ImageViewHolder(this, mDraweeView);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            holder.mDraweeView.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(getItem(position), PictureSize.SMALL)));
        }

        class  ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            final FeedImageAdapter feedAdapter;
            SimpleDraweeView mDraweeView;

            public ImageViewHolder(FeedImageAdapter feedImageAdapter,View itemView) {
                super(itemView);
                this.feedAdapter = feedImageAdapter;
                mDraweeView = (SimpleDraweeView) itemView;
                mDraweeView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Every picture in this entry becomes a gallery item with a SMALL thumbnail URL
                // and a LARGE full URL. The clicked cell's layout position is passed as the
                // starting index.
                List<GalleryItemModel> models = new ArrayList<>();
                for (String uuid : feedAdapter.getAll()) {
                    GalleryItemModel model = new GalleryItemModel();
                    model.setThumbUrl(PictureUtils.getPictureAccessUrl(uuid, PictureSize.SMALL));
                    model.setPictureUrl(PictureUtils.getPictureAccessUrl(uuid, PictureSize.LARGE));
                    models.add(model);
                }
                Intent intent = new Intent(v.getContext(), Gallery.class);
                intent.putExtra("index", getLayoutPosition());
                // The cast is valid because models was created as an ArrayList.
                intent.putParcelableArrayListExtra("image_models", (ArrayList<? extends Parcelable>) models);
                v.getContext().startActivity(intent);
            }
        }
    }
}
