/*
 * Lists the user's published posts, or the posts they replied to when the launching intent's type
 * extra is true. It supports like toggling, opening comments or details, and deleting a post from
 * a long-press menu. Paging is by time cursor. loadMyPost sends the last shown row's publish time
 * (or the current time when the list is empty) and appends the reply. updateLoad sends the current
 * time and replaces the list. hasMore from each reply gates bottom pulls, and refreshBottom makes
 * the next append shift the scroll position once. Both loaders pick getMyReply or getMyPublish
 * from status.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IGroupFeedApi;
import oct.mama.apiInterface.IStatisticApi;
import oct.mama.apiResult.ArticleListResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.model.DynamicSyncDataModel;
import oct.mama.model.PostListItemModel;
import oct.mama.refresh.RefreshDirection;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.UIUtils;
import oct.mama.view.EmptyView;

public class MyPost extends BaseTitleActivity implements AdapterView.OnItemClickListener {
    /**
     * Intent extra key read in onCreate. true selects replies; false or absent selects published
     * posts.
     */
    public static final String PARAM_SHOW_POST = "type";
    /**
     * Values to put under PARAM_SHOW_POST when starting this screen.
     */
    public static boolean MY_REPLY = true;
    public static boolean MY_POST = false;

    /**
     * Read once in onCreate. It chooses the title, the empty text and which API call both loaders
     * use.
     */
    private boolean status;
    private ListView mListView;
    private MyPostAdapter adapter;
    /**
     * Set when a bottom pull starts a load, so that load's callback applies the scroll offset and
     * then clears the flag.
     */
    private boolean refreshBottom;

    private IGroupFeedApi api;
    private SuperRefreshLayout mRefreshLayout;
    private EmptyView mEmptyView;
    /**
     * Next-page flag from the latest reply, checked before a bottom pull sends a request.
     */
    private boolean hasMore;
    private IStatisticApi statisticApi;


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.super_refresh_list_view);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        status = getIntent().getBooleanExtra(PARAM_SHOW_POST, false);
        if (status) {
            setTitleText(R.string.my_reply_post);
            mEmptyView.setText(R.string.my_non_reply);
        } else {
            setTitleText(R.string.my_publish_post);
            mEmptyView.setText(R.string.my_non_publish);
        }
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setBackgroundColor(getResources().getColor(R.color.common_white));
        mListView.setDivider(getResources().getDrawable(R.color.line_shadow));
        // A half-dip divider, converted to pixels for the screen's density.
        mListView.setDividerHeight(UIUtils.dip2px(this, 0.5f));
        mRefreshLayout = (SuperRefreshLayout) findViewById(R.id.super_refresh_layout);
        mRefreshLayout.setSwipeDirection(RefreshDirection.BOTH);
        // The spinner is shown at once because loadMyPost is called at the end of onCreate.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.setSuperRefreshListener2(new SuperRefreshLayout.SuperRefreshListener2() {
            @Override
            public void onRefreshFromTop() {
                // A top pull asks again from the current time and replaces the whole list.
                updateLoad();
            }

            @Override
            public void onRefreshFromBottom() {
                refreshBottom = true;
                // With no further page no request is made, so the spinner is stopped here instead
                // of in a callback.
                if (hasMore) {
                    loadMyPost();
                } else {
                    ToastUtil.getInstance().showToast(R.string.no_more);
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(mListView);
        adapter = new MyPostAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        api = ApiInvoker.getInvoker(IGroupFeedApi.class);
        statisticApi = ApiInvoker.getInvoker(IStatisticApi.class);
        // Cleared before the first load so that load does not shift the scroll position.
        refreshBottom = false;
        loadMyPost();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item id 1 is delete and id 2 is cancel. onContextItemSelected acts only on id 1.
        menu.add(0, 1, 0, R.string.delete);
        menu.add(0, 2, 0, R.string.cancel);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case 1:
                // The menu position counts header views, so they are subtracted to get the adapter
                // index. For example, with one header, list row 3 is adapter item 2.
                delMyPost(menuInfo.position - mListView.getHeaderViewsCount());
                break;
            default:
                break;
        }
        // Returns true for every item, cancel included, marking the selection as handled.
        return true;
    }

    /**
     * After a bottom load, keeps the same first visible row but places its top 100 pixels higher,
     * so part of the appended rows scrolls into view. Example: row 5 with its top at -20 is
     * reselected at -120.
     */
    private void setListViewNewDataOffset() {
        if (refreshBottom) {
            int mFirstVisisblePosition = mListView.getFirstVisiblePosition();
            View mFirstView = mListView.getChildAt(0);
            // With no child view the current offset is taken as 0.
            int i = mFirstView == null ? 0 : mFirstView.getTop();
            mListView.setSelectionFromTop(mFirstVisisblePosition,
                    i - 100);
            // Reset so that a later load not started by a bottom pull leaves the scroll position
            // alone.
            refreshBottom = false;
        }
    }

    /**
     * Sends the current timestamp. On code 0 with data, the adapter is cleared before adding, so
     * only the newest page remains, and hasMore is taken from this reply.
     */
    private void updateLoad() {
        RequestParams params = new RequestParams();
        params.put("time_line", ConnectUtils.getTimeStamp());

        if (status) {
            api.getMyReply(this, params, new GenericResultResponseHandler<ArticleListResult>(ArticleListResult.class, this, false) {

                @Override
                public void onSuccess(final ArticleListResult genericResult) {
                    super.onSuccess(genericResult);
                    if (genericResult.getCode() == 0) {
                        // Null data keeps the old rows rather than emptying the list.
                        if (genericResult.getData() != null) {
                            adapter.clear();
                            adapter.addAll(genericResult.getData());
                        }
                        hasMore = genericResult.isNextPage();
                    }
                }

                @Override
                protected void afterCallback() {
                    super.afterCallback();
                    // Only the spinner is stopped on this path; no scroll offset or empty view is
                    // applied.
                    mRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            api.getMyPublish(this, params, new GenericResultResponseHandler<ArticleListResult>(ArticleListResult.class, this, false) {

                @Override
                public void onSuccess(ArticleListResult result) {
                    super.onSuccess(result);
                    if (result.getCode() == 0) {
                        if (result.getData() != null) {
                            adapter.clear();
                            adapter.addAll(result.getData());
                        }
                        hasMore = result.isNextPage();
                    }
                }

                @Override
                protected void afterCallback() {
                    super.afterCallback();
                    mRefreshLayout.setRefreshing(false);
                }
            });
        }
    }

    private void loadMyPost() {
        RequestParams params = new RequestParams();
        // Cursor for the next page: the current timestamp when nothing is shown, otherwise the
        // last row's publish time. This is what makes successive calls move further down the list.
        if (adapter.isEmpty()) {
            params.put("time_line", ConnectUtils.getTimeStamp());
        } else
            params.put("time_line", adapter.getItem(adapter.getCount() - 1).getPublishTime());
        if (status) {

            api.getMyReply(this, params, new GenericResultResponseHandler<ArticleListResult>(ArticleListResult.class, this, false) {

                @Override
                public void onSuccess(final ArticleListResult genericResult) {
                    super.onSuccess(genericResult);
                    if (genericResult.getCode() == 0) {
                        if (genericResult.getData() != null) {
                            // Appends after the existing rows. Unlike updateLoad, nothing is
                            // cleared.
                            adapter.addAll(genericResult.getData());
                        }
                        hasMore = genericResult.isNextPage();
                    }

                }

                @Override
                protected void afterCallback() {
                    super.afterCallback();
                    // Runs before the spinner stops, while refreshBottom from the triggering pull
                    // is still set.
                    setListViewNewDataOffset();
                    mRefreshLayout.setRefreshing(false);
                    // The empty view is attached only after a load ends with no rows, so it does
                    // not appear while the first request is pending.
                    if (mListView.getCount() == 0) {
                        mListView.setEmptyView(mEmptyView);
                    }
                }
            });
        } else {
            api.getMyPublish(this, params, new GenericResultResponseHandler<ArticleListResult>(ArticleListResult.class, this, false) {

                @Override
                public void onSuccess(ArticleListResult result) {
                    super.onSuccess(result);
                    if (result.getCode() == 0) {
                        if (result.getData() != null) {
                            adapter.addAll(result.getData());
                        }
                        hasMore = result.isNextPage();
                    }

                }

                @Override
                protected void afterCallback() {
                    super.afterCallback();
                    setListViewNewDataOffset();
                    mRefreshLayout.setRefreshing(false);
                    if (mListView.getCount() == 0) {
                        mListView.setEmptyView(mEmptyView);
                    }
                }
            });
        }
    }

    /**
     * Sends the article id of the row at position. The row is removed locally only when the server
     * answers with code 0.
     */
    private void delMyPost(final int position) {
        RequestParams params = new RequestParams();
        params.put("article_id", adapter.getItem(position).getArticleId());
        api.delFeed(this, params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, this, true) {

            @Override
            public void onSuccess(GenericResult genericResult) {
                super.onSuccess(genericResult);
                if (genericResult.getCode() == 0) {
                    adapter.removeItem(position);
                }
            }
        });
    }

    public class MyPostAdapter extends ArrayAdapter<PostListItemModel> {

        public MyPostAdapter(Context context) {
            super(context, R.layout.my_post_list_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.my_post_list_item, parent, false);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.post_item_name);
                holder.context = (TextView) convertView.findViewById(R.id.post_item_context);
                holder.timeAgo = (TextView) convertView.findViewById(R.id.time);
                holder.headImg = (RoundedImageView) convertView.findViewById(R.id.post_item_img);
                holder.likeImg = (ImageView) convertView.findViewById(R.id.like_img);
                holder.commentImg = (ImageView) convertView.findViewById(R.id.comment_img);
                holder.likeNum = (TextView) convertView.findViewById(R.id.like);
                holder.commentNum = (TextView) convertView.findViewById(R.id.comment_num);
                holder.likeLY = convertView.findViewById(R.id.like_layout);
                holder.commentLY = convertView.findViewById(R.id.comment_layout);
                holder.likeLY.setOnClickListener(holder);
                holder.commentLY.setOnClickListener(holder);
                // The like and comment icons and counts are made visible once, when the row view
                // is first created.
                holder.likeImg.setVisibility(View.VISIBLE);
                holder.likeNum.setVisibility(View.VISIBLE);
                holder.commentImg.setVisibility(View.VISIBLE);
                holder.commentNum.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reassigned on every bind, because recycled rows move between positions and the click
            // handler reads its item through this field.
            holder.position = position;
            PostListItemModel model = getItem(position);
            holder.name.setText(model.getUserName());
            holder.context.setText(model.getArticleTitle());
            // The icon follows the model's like state, so a recycled row never keeps another
            // post's icon.
            if (model.isHasLike()) {
                holder.likeImg.setImageResource(R.drawable.icon_details_like);
            } else {
                holder.likeImg.setImageResource(R.drawable.icon_details_unlike);
            }
            holder.likeNum.setText(String.valueOf(model.getLike()));
            holder.commentNum.setText(String.valueOf(model.getComment()));
            // The avatar key is turned into a small avatar URL, and Universal Image Loader loads
            // it into the rounded image in the background.
            ImageLoader.getInstance().displayImage(PictureUtils.getPictureAccessUrl(model.getAvatar(), PictureSize.SMALL, PictureType.AVATAR), holder.headImg);
            holder.timeAgo.setText(DateUtils.getPublishTime(model.getPublishTime()));
            return convertView;
        }

        /**
         * Looks up the item at position and removes it by reference. ArrayAdapter then notifies
         * the list of the change.
         */
        public void removeItem(int position) {
            this.remove(getItem(position));
        }

        /**
         * Holds one row's views and handles clicks on its like and comment areas, finding the
         * current item through position.
         */
        private class ViewHolder implements View.OnClickListener {
            TextView name;
            TextView context;
            TextView timeAgo;
            RoundedImageView headImg;
            ImageView likeImg;
            TextView likeNum;
            TextView commentNum;
            ImageView commentImg;
            View likeLY;
            View commentLY;
            public int position;

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.like_layout:
                        final PostListItemModel model = getItem(position);
                        // A signed-out user is sent to sign-in, and the like state and count are
                        // left unchanged.
                        if (!mmContext.hasLogin()) {
                            getContext().startActivity(ConnectUtils.getSignInIntent(getContext(), null, false));
                            return;
                        }
                        RequestParams params = new RequestParams();
                        params.put("type", "great");
                        params.put("entity_type", model.getEntityType());
                        params.put("entity_id", model.getEntityId());
                        // The model and views change immediately, before the server answers.
                        // Example: a liked post with 4 likes becomes unliked with 3. The unlike
                        // reply is not inspected.
                        if (model.isHasLike()) {
                            likeImg.setImageResource(R.drawable.icon_details_unlike);
                            model.setHasLike(false);
                            int currentLike = model.getLike() - 1;
                            model.setLike(currentLike);
                            likeNum.setText(String.valueOf(currentLike));
                            statisticApi.unlike(getContext(), params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, getContext(), false));
                        } else {
                            likeImg.setImageResource(R.drawable.icon_details_like);
                            model.setHasLike(true);
                            int currentLike = model.getLike() + 1;
                            model.setLike(currentLike);
                            likeNum.setText(String.valueOf(currentLike));
                            statisticApi.like(getContext(), params,
                                    new GenericResultResponseHandler<GenericResult>(GenericResult.class, getContext(), false) {
                                        @Override
                                        public void onSuccess(GenericResult genericResult) {
                                            super.onSuccess(genericResult);
                                            if (genericResult.getCode() == 0) {
                                                // Only a like confirmed with code 0 is queued in
                                                // MMCollection, under "great" and "articles" with
                                                // the article id.
                                                MMCollection.getInstance().addToQueue("great", "articles", model.getArticleId());
                                            }
                                        }
                                    });
                        }

                        //刷新详情页面
                        DynamicSyncDataModel syncDataModel = new DynamicSyncDataModel();
                        // Packs the post id as text, the new like count and state, and a
                        // like-changed flag, and hands them to mmContext.
                        syncDataModel.setId(String.valueOf(model.getId()));
                        syncDataModel.setHasChangeLike(true);
                        syncDataModel.setLikeNum(model.getLike());
                        syncDataModel.setIsLike(model.isHasLike());
                        mmContext.setNeedRefreshData(syncDataModel);
                        break;
                    case R.id.comment_layout:
                        // Opens the same detail screen as a row tap, with scroll_to_comment set to
                        // true.
                        Intent intent = new Intent(MyPost.this, UnionDynamicDetails.class);
                        intent.putExtra("id", adapter.getItem(position).getId());
                        intent.putExtra("scroll_to_comment", true);
                        startActivity(intent);
                        break;
                }
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Opens the detail screen with the tapped item's id.
        Intent intent = new Intent(this, UnionDynamicDetails.class);
        intent.putExtra("id", adapter.getItem(position).getId());
        startActivity(intent);
    }
}
