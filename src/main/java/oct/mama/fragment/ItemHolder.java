/*
 * Binds one cell of the tag grid and handles its two click targets. The like area flips the like
 * state and count on screen right away, then sends a like or unlike request. The rest of the cell
 * logs an analytics event and opens the post details. The holder reaches the fragment's tag name,
 * quality flag and login state through its adapter. After each toggle it passes a
 * DynamicSyncDataModel with the new state to the adapter's sendSyncData.
 */
package oct.mama.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.HashMap;

import oct.mama.R;
import oct.mama.activity.UnionDynamicDetails;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.LikeResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.DynamicSyncDataModel;
import oct.mama.model.TagListItemModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.ToastUtil;

/**
 * ViewHolder for TagListAdapter
 */
class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Gives access to the context, the statistic API, the items and the owning fragment.
     */
    final TagListAdapter adapter;
    SimpleDraweeView mIvIcon;
    SimpleDraweeView mIvAvatar;
    ImageView mIvLikeIcon;
    TextView mTvContent;
    TextView mTvName;
    TextView mTvLikeCount;
    private RelativeLayout mRlLike;
    LinearLayout mLlParent;

    public ItemHolder(TagListAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        mIvIcon = (SimpleDraweeView) view.findViewById(R.id.siv_icon);
        mIvAvatar = (SimpleDraweeView) view.findViewById(R.id.siv_user_icon);
        mIvLikeIcon = (ImageView) view.findViewById(R.id.iv_like_icon);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvLikeCount = (TextView) view.findViewById(R.id.tv_like_count);
        mRlLike = (RelativeLayout) view.findViewById(R.id.rl_like);
        mLlParent = (LinearLayout) view.findViewById(R.id.ll_tag_item_parent);
        // Both targets share this listener, and onClick tells them apart by view id.
        mRlLike.setOnClickListener(this);
        mLlParent.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION means the holder has no item bound right now, so there is nothing to act on.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // Both branches run synchronously, so the view is clickable again as soon as the request
        // is sent, not when its response arrives.
        v.setClickable(false);
        switch (v.getId()) {
            case R.id.rl_like:
                like(getAdapterPosition());
                break;
            case R.id.ll_tag_item_parent:
                HashMap<String, String> map = new HashMap<>();
                map.put("tag", adapter.fragment.mTagName);
                // The event name records which list, recommended or all, the post was opened from.
                if (adapter.fragment.isQuality) {
                    MobclickAgent.onEvent(adapter.mContext, "FEED_TAG_QUALITY", map);
                } else {
                    MobclickAgent.onEvent(adapter.mContext, "FEED_TAG_ALL", map);
                }
                Intent intent = new Intent(adapter.mContext, UnionDynamicDetails.class);
                // Passes the item id, not the article id used for likes, as the "id" extra.
                intent.putExtra("id", adapter.getItem(getAdapterPosition()).getId());
                adapter.fragment.startActivity(intent);
                break;
        }
        v.setClickable(true);
    }

    private void like(int position) {

        // A user who is not logged in is sent to sign-in, and no like state changes.
        if (!adapter.fragment.mmContext.hasLogin()) {
            adapter.mContext.startActivity(ConnectUtils.getSignInIntent(adapter.mContext, null, false));
            return;
        }

        final TagListItemModel m = adapter.getItem(position);

        RequestParams params = new RequestParams();
        params.put("type", "great");
        params.put("entity_type", "articles");
        // The like request uses the article id, while the sync model below uses the item id.
        params.put("entity_id", m.getArticleId());
        Animation anim;

        // The model and views change before the request is sent. Example: a liked post with count
        // 5 shows 4 and the plain heart at once. The unlike response is not inspected.
        if (m.isLike()) {
            m.setLike(false);
            m.setLikeCount(m.getLikeCount() - 1);
            mTvLikeCount.setText(String.valueOf(m.getLikeCount()));
            mIvLikeIcon.setImageResource(R.mipmap.ic_rec_heart);
            anim = AnimationUtils.loadAnimation(adapter.mContext, R.anim.like_scale);
            mIvLikeIcon.startAnimation(anim);
            adapter.mStatisticApi.unlike(adapter.mContext, params, new GenericResultResponseHandler<>(GenericResult.class, adapter.mContext, false));
        } else {
            m.setLike(true);
            m.setLikeCount(m.getLikeCount() + 1);
            mTvLikeCount.setText(String.valueOf(m.getLikeCount()));
            anim = AnimationUtils.loadAnimation(adapter.mContext, R.anim.like_scale);
            mIvLikeIcon.setImageResource(R.mipmap.ic_rec_heart_active);
            mIvLikeIcon.startAnimation(anim);
            // Copied to a final local so the anonymous handler can use it after the click returns.
            final int articleId = m.getArticleId();
            // Only a successful like queues the article in MMCollection and logs the event. It
            // shows an experience toast when the added experience is non-zero.
            adapter.mStatisticApi.like(adapter.mContext, params, new GenericResultResponseHandler<LikeResult>(LikeResult.class, adapter.mContext, false) {
                @Override
                public void onSuccess(LikeResult entity) {
                    super.onSuccess(entity);
                    if (entity.getCode() == 0) {
                        MMCollection.getInstance().addToQueue("great", "articles", articleId);
                        MobclickAgent.onEvent(adapter.mContext, "FEED_LIST_LIKE");
                        if (entity.getAddedExp() != 0) {
                            ToastUtil.getInstance().showToast(MessageFormat.format(adapter.mContext.getString(R.string.exp_gain), entity.getAddedExp()));
                        }
                    }
                }
            });
        }

        // Built after either branch, so it carries the post-toggle state. The id is a string so it
        // matches the string comparison in syncModel.
        final DynamicSyncDataModel model = new DynamicSyncDataModel();
        model.setId(String.valueOf(m.getId()));
        model.setHasChangeLike(true);
        model.setIsLike(m.isLike());
        model.setLikeNum(m.getLikeCount());
        adapter.sendSyncData(model);
    }
}
