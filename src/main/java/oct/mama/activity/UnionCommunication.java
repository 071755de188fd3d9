/*
 * Shows a paged feed of group articles in a list that loads more when pulled up at its end; each
 * load asks the article API for a page, appends the posts and keeps the scroll position. page,
 * hasMore and serverTime carry paging state between loads, and page advances only after a full
 * page that reports more. Tapping a row opens the article in a web view, the compose button opens
 * the post screen, and a successful post clears the list and reloads from page one. Rows show
 * author, date, shortened text with an optional essence icon, and an optional picture that opens
 * the gallery.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IArticleApi;
import oct.mama.apiResult.ArticlePageResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.model.ArticleListItemModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.view.AlignCenterImageSpan;

public class UnionCommunication extends BaseMamaActivity implements AdapterView.OnItemClickListener{


    /**
     * Intent extra key for the group name shown as the screen title and passed on to article
     * pages.
     */
    public static final String GROUP_NAME = "groupName";

    private FrameLayout saySomething;
    private PullToRefreshListView refreshListView;
    private UnionCommunicationAdapter unionCommunicationAdapter;
    private ListView listView;
    private View errorView;
    private View view;
    /**
     * While false, each request also sends the server time from the previous response.
     */
    private boolean first = true;
    private long serverTime = 0;
    /**
     * Next page to request, counted from 1.
     */
    private int page = 1;
    /**
     * Offset of the first visible row, kept with firstVisiblePosition so the list can be put back
     * after new rows are appended.
     */
    private int top;
    private int firstVisiblePosition;

    private final int pageSize = 10;
    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.union_communication);
        saySomething = (FrameLayout)findViewById(R.id.say_something_layout);
        refreshListView = (PullToRefreshListView) findViewById(R.id.union_communication_listview);
        errorView = findViewById(R.id.empty_layout);
        // Only a pull at the bottom of the list triggers onRefresh, and here that loads the next
        // page.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView = refreshListView.getRefreshableView();
        unionCommunicationAdapter = new UnionCommunicationAdapter(UnionCommunication.this, R.layout.union_communication_list_item);
        listView.setAdapter(unionCommunicationAdapter);
        loadUnionCommunication();
        refreshListView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if(!hasMore){
                    Toast.makeText(UnionCommunication.this, R.string.no_more, Toast.LENGTH_SHORT).show();
                    // The message goes to the main-thread handler, so onRefreshComplete runs after
                    // onRefresh has returned rather than inside it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                }else {
                    loadUnionCommunication();
                }
            }
        });
        saySomething.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UnionCommunication.this, PostDiscussion.class);
                intent.putExtra(PostDiscussion.POST_TYPE, PostDiscussion.POST_ARTICLE);
                // Request code 100 is the one onActivityResult checks to reload the feed.
                startActivityForResult(intent, 100);
            }
        });
        groupName = getIntent().getStringExtra(GROUP_NAME);
        ((TextView) findViewById(R.id.union_communication_group_name)).setText(groupName);
    }

    /**
     * Built on the main thread, so any message it receives ends the refresh indicator there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshListView.onRefreshComplete();
        }
    };

    /**
     * Starts false and is overwritten by every successful response.
     */
    private boolean hasMore = false;
    private void loadUnionCommunication() {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("page_size", pageSize);
        params.put("type", "feed");
        if (!first){
            params.put("server_time", serverTime);
        }
        IArticleApi api = ApiInvoker.getInvoker(IArticleApi.class);
        api.articlePage(UnionCommunication.this, params, new GenericResultResponseHandler<ArticlePageResult>(ArticlePageResult.class, this) {
            @Override
            public void onSuccess(ArticlePageResult result) {
                super.onSuccess(result);
                // Only code 0 updates paging state or rows; any other code leaves the list as it
                // was.
                if (result.getCode() == 0){
                    serverTime = result.getServerTime();
                    hasMore = result.getHasMore();
                   List<ArticleListItemModel> models = result.getPosts();
                    if (models != null){
                        // With pageSize 10, ten posts plus hasMore move page from 2 to 3; seven
                        // posts leave page at 2, so the same page is asked for again.
                        if (models.size() == pageSize && result.getHasMore()){
                            ++page;
                        }
                        unionCommunicationAdapter.addAll(models);
                        // After appending, the first visible row and its top offset are read and
                        // reapplied, so the visible content does not jump.
                        firstVisiblePosition = listView.getFirstVisiblePosition();
                        view = listView.getChildAt(0);
                        top = (view == null) ? 0 : view.getTop();
                        listView.setSelectionFromTop(firstVisiblePosition,top);
                    }
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                // The empty view is attached only once a response has been handled, and the
                // refresh indicator is stopped whether the load succeeded or not.
                refreshListView.setEmptyView(errorView);
                refreshListView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent unionIntent = new Intent(this, ShowPreviewPictureWebview.class);
        unionIntent.putExtra("title", groupName);
        String unionUrl = "/index.php?m=foundation&c=article&a=detail&aid={0}";
        // The code treats the first list row as not being an adapter item, so position - 1 is the
        // article's adapter index.
        unionUrl = MessageFormat.format(unionUrl, String.valueOf(unionCommunicationAdapter.getItem(position - 1).getId()));
        String url = ConnectUtils.getUrlByRelativePath(this,unionUrl);
        // The relative detail path becomes a full URL and then an access URL before it is handed
        // to the web view.
        String accessUrl = ConnectUtils.getAccessUrlFromBaseUrl(url,this,false);
        unionIntent.putExtra("url",accessUrl);
        startActivity(unionIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK){
            if (requestCode == 100){
                // After a successful post, paging restarts from page one on an empty list.
                page = 1;
                unionCommunicationAdapter.clear();
                loadUnionCommunication();
            }
        }
    }

    private class UnionCommunicationAdapter extends ArrayAdapter<ArticleListItemModel>{

        private ImageLoader imageLoader;
        private AlignCenterImageSpan jing;
        private Drawable jingDrawable;
		/**
		 * The essence icon is loaded once and bounded to its minimum size, and one span wraps it
		 * for every row.
		 */
		public UnionCommunicationAdapter(Context context,
				int textViewResourceId) {
			super(context, textViewResourceId);
			imageLoader = ImageLoader.getInstance();
			jingDrawable = context.getResources().getDrawable(R.drawable.jing);
			jingDrawable.setBounds(0, 0, jingDrawable.getMinimumWidth(),
					jingDrawable.getMinimumHeight());
			jing = new AlignCenterImageSpan(jingDrawable);
		}

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null){
                view= getLayoutInflater().inflate(R.layout.union_communication_list_item, viewGroup, false);
                holder = new ViewHolder();
                holder.avatar = (RoundedImageView) view.findViewById(R.id.union_communication_avatar);
                holder.name = (TextView) view.findViewById(R.id.union_communication_name);
                holder.date = (TextView) view.findViewById(R.id.union_communication_date);
                holder.title = (TextView) view.findViewById(R.id.union_communication_content);
                holder.comment = (TextView) view.findViewById(R.id.union_communication_comment_number);
                holder.picture = (ImageView) view.findViewById(R.id.union_communication_picture);
                holder.picture.setOnClickListener(holder);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            ArticleListItemModel model = getItem(position);
            holder.name.setText(model.getUserName());
            holder.comment.setText(Integer.toString(model.getCommentNumber()));
            String content;
            // The title is preferred; an empty title falls back to the article content.
            if (TextUtils.isEmpty(model.getTitle())){
                content = model.getContent();
            }else {
                content = model.getTitle();
            }
            content = content.replace("<br />", "");
            // After "<br />" tags are removed, text is cut to 55 characters; 80 characters become
            // 55, while 30 stay 30.
            content = content.substring(0, content.length() <= 55 ? content.length() : 55);
            SpannableString spannableString;
            // A trailing space gives the essence icon a character of its own: for "abc " the span
            // covers index 3 to 4.
            spannableString = new SpannableString(content + " ");
            if (model.isEssence()){
				spannableString.setSpan(jing, spannableString.length() - 1,
						spannableString.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            holder.title.setText(spannableString); 
            holder.date.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", model.getPublishTime()));
            imageLoader.displayImage(PictureUtils.getPictureAccessUrl(model.getAvatarUrl(), PictureSize.SMALL, PictureType.AVATAR), holder.avatar);
            // A picture is shown only when the post reports one and has a picture id.
            if (model.isHasPicture() && model.getPictureUuid() != null) {
				holder.picture.setVisibility(View.VISIBLE);
				imageLoader.displayImage(PictureUtils.getPictureAccessUrl(
						model.getPictureUuid(), PictureSize.MEDIUM,
						PictureType.PRODUCT), holder.picture);
			} else {
				// recycled rows must not keep a previous item's picture
				holder.picture.setVisibility(View.GONE);
			}
            // Updated on every bind, so a recycled row's picture click opens the item it currently
            // shows.
            holder.setPosition(position);

            return view;
        }



        /**
         * Holds a row's views and handles taps on its picture using the stored position.
         */
        class ViewHolder implements View.OnClickListener{
            RoundedImageView avatar;
            TextView name;
            TextView date;
            TextView title;
            TextView comment;
            ImageView picture;

            int position;

            void setPosition(int position){
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.union_communication_picture){
                    Intent pictureIntent = new Intent(UnionCommunication.this, Gallery.class);
                    pictureIntent.putExtra("index",0);
                    ArrayList<String> urls = new ArrayList<String>();
                   // The gallery is opened on one picture, the post's picture id, starting at
                   // index 0.
                   urls.add(getItem(position).getPictureUuid());
                    pictureIntent.putStringArrayListExtra("urls",urls);
                    startActivity(pictureIntent);
                }
            }
        }
    }
}
