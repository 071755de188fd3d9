/*
 * Shows one feed post as a list header above its paged comments, and lets the user like it,
 * comment on it and open its pictures or its author. onCreate reads the intent and starts
 * loadFeed. On success, loadFeed binds the header through bindFeed and only then calls
 * loadComments(1), because comments are keyed by entityType and entityId, which bindFeed fills in
 * when the screen was opened by feed id. A pull from the top reloads page 1, or the feed if it
 * never loaded; a pull from the bottom asks for page + 1 while hasMore holds. Like and
 * comment-count changes update the shared model and go out through mmContext.setNeedRefreshData.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.UnionDynamicEntityDetailsAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.apiInterface.IGroupFeedApi;
import oct.mama.apiInterface.IStatisticApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.PostNewFeedResult;
import oct.mama.apiResult.ViewCommentResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.EntityType;
import oct.mama.dataType.PictureSize;
import oct.mama.model.DynamicSyncDataModel;
import oct.mama.model.GalleryItemModel;
import oct.mama.model.UnionDynamicItemModel;
import oct.mama.refresh.RefreshDirection;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.UIUtils;

/**
 * A post with its threaded comments. Started with the feed "id" (GroupFeed/feedInfo) or with
 * "entity_type" + "entity_id" (the article); "scroll_to_comment" jumps to the comments. Replies
 * and new comments come back from CommonEditor under request code 8086.
 */
public class UnionDynamicDetails extends BaseMamaActivity implements View.OnClickListener,
        SuperRefreshLayout.SuperRefreshListener2 {

    /**
     * Request code for CommonEditor; onActivityResult matches only this code.
     */
    public static final int REQUEST_COMMENT = 8086;
    private static final int PAGE_SIZE = 20;

    private String feedId;
    private String entityType;
    /**
     * Stays 0 until an intent extra or bindFeed sets it; loadComments and like send whatever value
     * it holds.
     */
    private int entityId;
    private boolean scrollToComment;
    /**
     * Null until feedInfo succeeds; onClick, onRefreshFromBottom and onActivityResult check it, so
     * nothing acts on the post before it loads.
     */
    private UnionDynamicItemModel model;
    /**
     * The count last shown, which loadComments compares against so the header and the sync data
     * change only when the server reports a different total.
     */
    private int commentCount;
    /**
     * The last page that loaded successfully; a failed request leaves it alone, so the next pull
     * from the bottom asks for the same page + 1 again.
     */
    private int page = 1;
    private boolean hasMore;

    private SuperRefreshLayout refreshLayout;
    private ListView listView;
    private UnionDynamicEntityDetailsAdapter adapter;
    private ImageView avatar, likeImg;
    private TextView name, time, content, commentNum, likeNum;
    private LinearLayout pictures;
    private ICommentApi commentApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_dynamic_details);
        setTitle(R.string.screens2_details_title);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The id comes as an int from the lists and as a String from the feed_info link.
        Object id = extras == null ? null : extras.get("id");
        feedId = id == null ? null : String.valueOf(id);
        entityType = intent.getStringExtra("entity_type");
        entityId = intent.getIntExtra("entity_id", 0);
        scrollToComment = intent.getBooleanExtra("scroll_to_comment", false);

        refreshLayout = (SuperRefreshLayout) findViewById(R.id.union_details_refresh);
        refreshLayout.setSwipeDirection(RefreshDirection.BOTH);
        refreshLayout.setSuperRefreshListener2(this);
        listView = (ListView) findViewById(R.id.union_details_list);
        View header = LayoutInflater.from(this).inflate(R.layout.activity_union_dynamic_details_header, listView, false);
        avatar = (ImageView) header.findViewById(R.id.union_details_avatar);
        name = (TextView) header.findViewById(R.id.union_details_name);
        time = (TextView) header.findViewById(R.id.union_details_time);
        content = (TextView) header.findViewById(R.id.union_details_content);
        pictures = (LinearLayout) header.findViewById(R.id.union_details_pictures);
        commentNum = (TextView) header.findViewById(R.id.union_details_comment_num);
        avatar.setOnClickListener(this);
        name.setOnClickListener(this);
        listView.addHeaderView(header);
        adapter = new UnionDynamicEntityDetailsAdapter(this);
        listView.setAdapter(adapter);
        likeImg = (ImageView) findViewById(R.id.union_details_like_img);
        likeNum = (TextView) findViewById(R.id.union_details_like_num);
        findViewById(R.id.union_details_like).setOnClickListener(this);
        findViewById(R.id.union_details_comment).setOnClickListener(this);
        commentApi = ApiInvoker.getInvoker(ICommentApi.class);

        // A feed id alone is enough; without one, both a type and a positive entity id are needed.
        // Otherwise the screen closes before any request is made.
        if (TextUtils.isEmpty(feedId) && (TextUtils.isEmpty(entityType) || entityId <= 0)) {
            ToastUtil.getInstance().showToast(R.string.screens2_details_missing);
            finish();
            return;
        }
        // The spinner stays on through loadFeed and the loadComments that follows; loadFeed's
        // failure paths or loadComments' afterCallback turn it off.
        refreshLayout.setRefreshing(true);
        loadFeed();
    }

    private void loadFeed() {
        RequestParams params = new RequestParams();
        // A feed id wins over the entity pair when both were passed.
        if (!TextUtils.isEmpty(feedId)) {
            params.put("id", feedId);
        } else {
            params.put("entity_type", entityType);
            params.put("entity_id", entityId);
        }
        ApiInvoker.getInvoker(IGroupFeedApi.class).feedInfo(this, params,
                new GenericResultResponseHandler<PostNewFeedResult>(PostNewFeedResult.class, this, false) {
                    @Override
                    public void onSuccess(PostNewFeedResult result) {
                        super.onSuccess(result);
                        // A response with code 0 but no data counts as an error, so it goes to the
                        // handler's own error reporting, and the spinner is stopped here because
                        // no comment load will follow.
                        if (result.getCode() == 0 && result.getData() != null) {
                            bindFeed(result.getData());
                            // The spinner is left on because loadComments stops it when its
                            // request ends.
                            loadComments(1);
                        } else {
                            super.onFailure(result);
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(GenericResult result) {
                        super.onFailure(result);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private void bindFeed(UnionDynamicItemModel item) {
        model = item;
        // Values from the intent take precedence; the feed's values only fill the gaps, and
        // ARTICLES is used when the feed gives no entity type.
        if (TextUtils.isEmpty(entityType)) {
            entityType = TextUtils.isEmpty(item.getEntityType()) ? EntityType.ARTICLES.getValue() : item.getEntityType();
        }
        if (entityId <= 0) {
            entityId = item.getEntityId();
        }
        ImageLoader.getInstance().displayImage(PictureUtils.getPictureAccessUrl(item.getAvatar(), PictureSize.SMALL), avatar, PictureUtils.getAvatarUserDisplayOption());
        name.setText(item.getUserName());
        time.setText(DateUtils.getPublishTime(item.getCreateTime()));
        // The body text falls back to getText() when getContent() is empty.
        content.setText(TextUtils.isEmpty(item.getContent()) ? item.getText() : item.getContent());
        bindPictures(item.getPictureUuidArr());
        // false only shows the count; the post's own number is not pushed back to the lists.
        setCommentFlag(false, item.getCommentsNum());
        bindLike();
    }

    private void bindPictures(final List<String> uuids) {
        // Old views are removed first, so binding again after a reload does not stack the pictures
        // twice.
        pictures.removeAllViews();
        if (uuids == null || uuids.isEmpty()) {
            pictures.setVisibility(View.GONE);
            return;
        }
        pictures.setVisibility(View.VISIBLE);
        // Each picture gets the full width and a fixed height of 200dp, with 5dp above it.
        int height = UIUtils.dip2px(this, 200);
        for (int i = 0; i < uuids.size(); i++) {
            // A final copy of i for the click listener, which opens the gallery at the tapped
            // picture.
            final int index = i;
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            params.topMargin = UIUtils.dip2px(this, 5);
            image.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(PictureUtils.getPictureAccessUrl(uuids.get(i), PictureSize.MEDIUM), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<GalleryItemModel> items = new ArrayList<GalleryItemModel>();
                    // The gallery always gets every picture of the post, with a small thumbnail
                    // and a large full image for each.
                    for (String uuid : uuids) {
                        GalleryItemModel galleryItem = new GalleryItemModel();
                        galleryItem.setThumbUrl(PictureUtils.getPictureAccessUrl(uuid, PictureSize.SMALL));
                        galleryItem.setPictureUrl(PictureUtils.getPictureAccessUrl(uuid, PictureSize.LARGE));
                        items.add(galleryItem);
                    }
                    Intent gallery = new Intent(UnionDynamicDetails.this, Gallery.class);
                    gallery.putExtra(Gallery.INTENT_PARAM_INDEX, index);
                    gallery.putParcelableArrayListExtra(Gallery.IMAGE_MODELS, items);
                    startActivity(gallery);
                }
            });
            pictures.addView(image);
        }
    }

    private void bindLike() {
        likeImg.setImageResource(model.isHasLike() ? R.drawable.icon_details_like : R.drawable.icon_details_unlike);
        likeNum.setText(String.valueOf(model.getLike()));
    }

    private void loadComments(final int toPage) {
        RequestParams params = new RequestParams();
        params.put("entity_type", entityType);
        params.put("entity_id", entityId);
        params.put("page", toPage);
        params.put("page_size", PAGE_SIZE);
        commentApi.viewComment(this, params, new GenericResultResponseHandler<ViewCommentResult>(ViewCommentResult.class, this, false) {
            @Override
            public void onSuccess(ViewCommentResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    // page moves forward only after a successful response.
                    page = toPage;
                    // Page 1 replaces the list; later pages are appended.
                    if (toPage == 1) {
                        adapter.clear();
                    }
                    if (result.getComments() != null) {
                        adapter.addAll(result.getComments());
                    }
                    hasMore = result.getHasMore();
                    // The total is pushed to the other lists only on a page-1 load after the post
                    // has loaded. For example, if 3 comments were shown and a page-1 reload
                    // reports 4, the model and sync data become 4; a later page that reports 4
                    // again changes nothing.
                    if (result.getCommentsAllCount() != commentCount) {
                        setCommentFlag(toPage == 1 && model != null, result.getCommentsAllCount());
                    }
                    // One-shot: only the first successful load jumps, and later refreshes keep the
                    // user's position.
                    if (scrollToComment) {
                        scrollToComment = false;
                        // List positions count the header view, so with one header the first
                        // comment is at position 1.
                        listView.setSelection(listView.getHeaderViewsCount());
                    }
                } else {
                    super.onFailure(result);
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Shows the comment count; when changed is true the new count is also passed to the lists
     * that show this post (needRefreshData).
     */
    public void setCommentFlag(boolean changed, int count) {
        // Kept so loadComments can tell whether the server total differs from what is shown.
        commentCount = count;
        commentNum.setText(MessageFormat.format(getString(R.string.screens2_details_comment_count), String.valueOf(count)));
        if (changed && model != null) {
            model.setCommentsNum(count);
            DynamicSyncDataModel syncDataModel = new DynamicSyncDataModel();
            syncDataModel.setId(model.getId());
            syncDataModel.setCommentNum(count);
            // The sync model carries only the post id and its new comment number.
            mmContext.setNeedRefreshData(syncDataModel);
        }
    }

    @Override
    public void onRefreshFromTop() {
        // If the first feedInfo failed there is no model and no entity to load comments for, so
        // the pull retries the feed instead.
        if (model == null) {
            loadFeed();
        } else {
            loadComments(1);
        }
    }

    @Override
    public void onRefreshFromBottom() {
        // Load-more needs a loaded post and the server's hasMore from the last page; otherwise the
        // user is told there is no more and the spinner is stopped at once.
        if (model != null && hasMore) {
            loadComments(page + 1);
        } else {
            ToastUtil.getInstance().showToast(R.string.no_more);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (model == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.union_details_avatar:
            case R.id.union_details_name:
                MobclickAgent.onEvent(this, "FEED_DETAIL_USER");
                startActivity(PersonalPageGuestActivity.getIntent(this, model.getUserId()));
                break;
            case R.id.union_details_comment:
                // Guests are sent to sign-in and no editor is opened.
                if (!mmContext.hasLogin()) {
                    startActivity(ConnectUtils.getSignInIntent(this, null, false));
                    return;
                }
                Intent intent = new Intent(this, CommonEditor.class);
                intent.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_COMMENT);
                // The editor gets the same entity keys that loadComments uses, so the new comment
                // shows up in the reload that onActivityResult starts.
                intent.putExtra("entity_type", entityType);
                intent.putExtra("entity_id", entityId);
                startActivityForResult(intent, REQUEST_COMMENT);
                break;
            case R.id.union_details_like:
                like();
                break;
        }
    }

    private void like() {
        if (!mmContext.hasLogin()) {
            startActivity(ConnectUtils.getSignInIntent(this, null, false));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", "great");
        // Keyed by entity rather than by feed id, so entityType and entityId must already be set,
        // which the model check in onClick guarantees.
        params.put("entity_type", entityType);
        params.put("entity_id", entityId);
        IStatisticApi statisticApi = ApiInvoker.getInvoker(IStatisticApi.class);
        // Toggled at once, like the feed lists do; the request follows.
        if (model.isHasLike()) {
            model.setHasLike(false);
            // The count never goes below 0, even if the server's number was already 0.
            model.setLike(Math.max(0, model.getLike() - 1));
            statisticApi.unlike(this, params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, this, false));
        } else {
            model.setHasLike(true);
            model.setLike(model.getLike() + 1);
            statisticApi.like(this, params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, this, false) {
                @Override
                public void onSuccess(GenericResult result) {
                    super.onSuccess(result);
                    if (result.getCode() == 0) {
                        // Only a like that the server accepted is queued to MMCollection; an
                        // unlike queues nothing.
                        MMCollection.getInstance().addToQueue("great", entityType, entityId);
                    }
                }
            });
        }
        // The header and the other lists are updated right away, without waiting for the server.
        bindLike();
        DynamicSyncDataModel syncDataModel = new DynamicSyncDataModel();
        syncDataModel.setId(model.getId());
        syncDataModel.setHasChangeLike(true);
        syncDataModel.setIsLike(model.isHasLike());
        syncDataModel.setLikeNum(model.getLike());
        mmContext.setNeedRefreshData(syncDataModel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK && model != null) {
            // A new comment or reply: reload the thread; the count follows from the reply.
            refreshLayout.setRefreshing(true);
            loadComments(1);
        }
    }
}
