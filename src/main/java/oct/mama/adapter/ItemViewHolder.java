/*
 * Binds and handles one feed entry row of the personal page. PersonalPageGuestAdapter fills the
 * views in bindItemViewHolder, and this holder reacts to taps on the row, the delete button, the
 * product card and the like area. Each handler turns its adapter position into an mData index by
 * subtracting getTopInfoOffset, so a visible top info row shifts every index by one. Deletion asks
 * for confirmation first; after the server accepts it, the entry leaves mData, the list is
 * notified and a local broadcast carries the deleted entity id. Likes change the model and the
 * views before the request is sent, and the new state is also handed to MMContext.
 */
package oct.mama.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import oct.mama.R;
import oct.mama.alert.ConfirmDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.apiInterface.IGroupFeedApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.LikeResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.UnionDynamicEvent;
import oct.mama.globalVar.MyApplication;
import oct.mama.model.DynamicSyncDataModel;
import oct.mama.model.UnionDynamicItemModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.UIUtils;
import oct.mama.view.MyRatingView;
import oct.mama.widget.GridSpacingItemDecoration;

class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final PersonalPageGuestAdapter adapter;
    TextView mTitle;//如果是列表的第一项，该位置显示个人发布的动态
    SimpleDraweeView mAvatar;
    View mEditorFavourite;//编辑推荐标签
    View mRatingLayout;
    MyRatingView mRatingView;
    TextView mContent;
    RecyclerView mImageRecyclerView;
    /**
     * Replaced by a new FeedImageAdapter on each bind of an entry with pictures; when an entry has
     * none, the grid is hidden and this field keeps its old value.
     */
    FeedImageAdapter mAdapter;

    View goodsAppraise;
    SimpleDraweeView imgAppraise;
    TextView txtAppraiseTitle, txtAppraiseContent, txtAppraiseMarketPrice, txtAppraiseSalePrice;
    TextView mTime;
    TextView mComment;
    ImageView mLikeImg;
    TextView mLikeText;
    View mDelete;

    /**
     * Built on the first delete tap and then reused. This holder is the right button's listener,
     * so a tap on that button comes back into onClick with the id confirm_right_button.
     */
    ConfirmDialog mDeleteDialog;

    public ItemViewHolder(PersonalPageGuestAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        mTitle = (TextView) itemView.findViewById(R.id.post_loc);
        // The title text is set once here. bindItemViewHolder only toggles its visibility, and
        // shows it on the first feed entry alone.
        mTitle.setText(R.string.post_dynamic);
        mAvatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);

        mEditorFavourite = itemView.findViewById(R.id.edit_favorite);
        mRatingLayout = itemView.findViewById(R.id.rating_layout);
        mRatingView = (MyRatingView) itemView.findViewById(R.id.mrv_rating);
        mContent = (TextView) itemView.findViewById(R.id.content);
        mImageRecyclerView = (RecyclerView) itemView.findViewById(R.id.pic_list);
        // Pictures go in a three-column grid with 5dp spacing set by the item decoration.
        mImageRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        mImageRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, UIUtils.dip2px(5), false));
        goodsAppraise = itemView.findViewById(R.id.goods_appraise);
        imgAppraise = (SimpleDraweeView) goodsAppraise.findViewById(R.id.img_appraise);
        txtAppraiseTitle = (TextView) goodsAppraise.findViewById(R.id.txt_appraise_title);
        txtAppraiseContent = (TextView) goodsAppraise.findViewById(R.id.txt_appraise_content);
        txtAppraiseMarketPrice = (TextView) goodsAppraise.findViewById(R.id.txt_appraise_market_price);
        txtAppraiseSalePrice = (TextView) goodsAppraise.findViewById(R.id.txt_appraise_sale_price);
        mTime = (TextView) itemView.findViewById(R.id.create_time);
        mComment = (TextView) itemView.findViewById(R.id.comment);
        mLikeImg = (ImageView) itemView.findViewById(R.id.iv_like);
        mLikeText = (TextView) itemView.findViewById(R.id.tv_like);
        mDelete = itemView.findViewById(R.id.delete);
        // One listener serves all four click sources. onClick tells them apart by view id, and a
        // tap anywhere else on the row reaches the default branch.
        mDelete.setOnClickListener(this);

        goodsAppraise.setOnClickListener(this);
        itemView.findViewById(R.id.like_layout).setOnClickListener(this);
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // A position of -1 (RecyclerView.NO_POSITION) means the row is not bound to an adapter
        // position, so there is no mData entry to act on.
        if (getAdapterPosition() == -1) {
            return;
        }
        final Context context = view.getContext();
        int offset;
        switch (view.getId()) {
            case R.id.delete:
                if (mDeleteDialog == null) {
                    // Arguments are the message, then the confirm and cancel button texts; the
                    // colors below are applied to the left and right buttons.
                    mDeleteDialog = new ConfirmDialog(context, context.getString(R.string.delete_dynamic), context.getString(R.string.custom_confirm), context.getString(R.string.custom_cancel));
                    mDeleteDialog.setLeftTextColor(ContextCompat.getColor(context, R.color.blue));
                    mDeleteDialog.setRightTextColor(ContextCompat.getColor(context, R.color.common_text_gray));
                    mDeleteDialog.setRightButtonClickListener(this);
                }
                mDeleteDialog.show();
                break;
            case R.id.confirm_right_button:
                // Computed when the user confirms, not when delete is first tapped, so it uses the
                // row's current position. With the top info row shown, adapter position 3 maps to
                // mData index 2.
                offset = getAdapterPosition() - adapter.getTopInfoOffset();
                final UnionDynamicItemModel model = adapter.mData.get(offset);
                // A final copy is needed because the anonymous response handlers capture it.
                final int pos = offset;
                //删除评论
                if (model.getEvent() == UnionDynamicEvent.COMMENT_PRODUCT || model.getEvent() == UnionDynamicEvent.COMMENT_SALESCATEGROY) {
                    // Comments on a product or a sales category are deleted through the comment
                    // API by comment_id. Every other event goes on to the article deletion below.
                    ApiInvoker.getInvoker(ICommentApi.class)
                            .delComment(context,
                                    new RequestParams("comment_id", model.getEntityId()),
                                    new GenericResultResponseHandler<GenericResult>(GenericResult.class, context) {
                                        @Override
                                        public void onSuccess(GenericResult result) {
                                            super.onSuccess(result);
                                            // When the code is not 0, the result goes to the
                                            // handler's onFailure path and the list is left
                                            // unchanged.
                                            if (result.getCode() == 0) {
                                                // The entry is removed by the captured model object;
                                                // pos is used only to tell the RecyclerView which
                                                // row went away.
                                                adapter.mData.remove(model);
                                                // The last item's row stays as the empty row.
                                                if (adapter.mData.isEmpty()) {
                                                    adapter.notifyItemChanged(adapter.getTopInfoOffset());
                                                } else {
                                                    // For example, with the top info row shown and pos
                                                    // 2, row 3 is reported removed.
                                                    adapter.notifyItemRemoved(pos + adapter.getTopInfoOffset());
                                                }
                                                ToastUtil.getInstance().showToast(R.string.del_ok);
                                                // The local broadcast sends the deleted entity id
                                                // under DELETE_FEED_ID to any receivers registered
                                                // for this action in the app.
                                                Intent intent = new Intent("PERSONAL_PAGE_DELETE_FEED");
                                                intent.putExtra("DELETE_FEED_ID", model.getEntityId());
                                                LocalBroadcastManager.getInstance(MyApplication.getMyApplicationContext()).sendBroadcast(intent);
                                            } else {
                                                super.onFailure(result);
                                            }
                                        }
                                    }
                            );
                    // This break keeps a comment deletion from also sending the article request
                    // below.
                    break;
                }

                //删除文章
                ApiInvoker.getInvoker(IGroupFeedApi.class)
                        .delFeed(context, new RequestParams("article_id", model.getEntityId())
                                , new GenericResultResponseHandler<GenericResult>(GenericResult.class, context) {
                                    @Override
                                    public void onSuccess(GenericResult result) {
                                        super.onSuccess(result);
                                        // This handler mirrors the comment case, with the same
                                        // list update, toast and broadcast, but the request went
                                        // through delFeed with article_id.
                                        if (result.getCode() == 0) {
                                            adapter.mData.remove(model);
                                            // The last item's row stays as the empty row.
                                            if (adapter.mData.isEmpty()) {
                                                adapter.notifyItemChanged(adapter.getTopInfoOffset());
                                            } else {
                                                adapter.notifyItemRemoved(pos + adapter.getTopInfoOffset());
                                            }
                                            ToastUtil.getInstance().showToast(R.string.del_ok);
                                            Intent intent = new Intent("PERSONAL_PAGE_DELETE_FEED");
                                            intent.putExtra("DELETE_FEED_ID", model.getEntityId());
                                            LocalBroadcastManager.getInstance(MyApplication.getMyApplicationContext()).sendBroadcast(intent);
                                        } else {
                                            super.onFailure(result);
                                        }
                                    }
                                }
                        );
                break;
            case R.id.goods_appraise:
                offset = getAdapterPosition() - adapter.getTopInfoOffset();
                // A tap on the product card opens the entry's referer URL through handleMmlmUri.
                ConnectUtils.handleMmlmUri(context, adapter.mData.get(offset).getRefererUrl());
                break;
            case R.id.like_layout:
                // A user who is not signed in is sent to sign-in, and nothing is changed or sent.
                if (!adapter.mMMContext.hasLogin()) {
                    context.startActivity(ConnectUtils.getSignInIntent(context, null, false));
                    break;
                }
                offset = getAdapterPosition() - adapter.getTopInfoOffset();
                UnionDynamicItemModel model1 = adapter.mData.get(offset);
                RequestParams params = new RequestParams();
                // The same params serve both like and unlike; only the API method differs.
                params.put("type", "great");
                params.put("entity_type", model1.getEntityType());
                params.put("entity_id", model1.getEntityId());
                // The tap toggles the like. The model and views change before the request is sent,
                // and the request's result does not change them here.
                if (model1.isHasLike()) {
                    model1.setHasLike(false);
                    int like = model1.getLike() - 1;
                    model1.setLike(like);
                    // A count of zero shows the like label instead of the digit, so unliking at 1
                    // leaves 0 and shows the label, which matches how bindItemViewHolder shows a
                    // count.
                    if (like != 0) {
                        mLikeText.setText(String.valueOf(like));
                    } else {
                        mLikeText.setText(R.string.like);
                    }
                    mLikeImg.setImageResource(R.drawable.like_default);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.like);
                    mLikeImg.startAnimation(animation);
                    adapter.mStatisticApi.unlike(context, params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, context, false));
                } else {
                    model1.setHasLike(true);
                    int like = model1.getLike() + 1;
                    model1.setLike(like);
                    // After a like the number is shown even when it is zero, as in
                    // bindItemViewHolder whenever hasLike is true.
                    mLikeText.setText(String.valueOf(like));
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.like);
                    mLikeImg.setImageResource(R.drawable.like);
                    mLikeImg.startAnimation(animation);

                    // Copied into a final local so the success callback can queue it.
                    final int entityId = model1.getEntityId();
                    adapter.mStatisticApi.like(context, params,
                            new GenericResultResponseHandler<LikeResult>(LikeResult.class, context, false) {
                                @Override
                                public void onSuccess(LikeResult result) {
                                    super.onSuccess(result);
                                    if (result.getCode() == 0) {
                                        // Only a successful like queues the entity in MMCollection
                                        // and logs the analytics event; unlike has no such step.
                                        MMCollection.getInstance().addToQueue("great", "articles", entityId);
                                        MobclickAgent.onEvent(MyApplication.getMyApplicationContext(), "FEED_LIST_LIKE");
                                    }
                                }
                            });
                }

                // This runs after both like and unlike and records the model's final like state.
                // MMContext keeps it as data in need of refresh, and
                // PersonalPageGuestAdapter.syncModel can apply such a model by id.
                DynamicSyncDataModel dataModel = new DynamicSyncDataModel();
                dataModel.setId(model1.getId());
                dataModel.setHasChangeLike(true);
                dataModel.setIsLike(model1.isHasLike());
                dataModel.setLikeNum(model1.getLike());
                adapter.mMMContext.setNeedRefreshData(dataModel);
                break;
            default:
                // Any other tap, such as one on the row body, opens the entry's own url.
                offset = getAdapterPosition() - adapter.getTopInfoOffset();
                ConnectUtils.handleMmlmUri(context, adapter.mData.get(offset).getUrl());
                break;
        }
    }
}
