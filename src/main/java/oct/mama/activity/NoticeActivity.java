/*
 * Shows a paged list of push notifications, always requested with entity type "qa_sessions", and
 * opens a notification's link when its row is tapped. The first load comes from onDelayLoad,
 * pull-to-refresh calls getNoticeFromTop, and reaching the list end calls getNoticeFromBottom.
 * Both requests go through pushPage, and each has its own response handler built in onCreate: the
 * top handler replaces the adapter contents, and the bottom handler appends to them. The offset
 * field is the shared paging cursor. Each non-empty page sets it to the id of that page's last
 * notification, and the next bottom request sends it to get the following page.
 */
package oct.mama.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IMessageApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.NoticeResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.model.PushNotificationModel;
import oct.mama.refresh.AutoLoadListView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.view.EmptyView;

public class NoticeActivity extends BaseMamaActivity implements AdapterView.OnItemClickListener
{
    /**
     * Each request asks for at most this many notifications.
     */
    private static final int pageSize = 10;
    SuperRefreshLayout mRefreshLayout;
    NoticeAdapter mNoticeAdapter;
    EmptyView mEmptyView;
    AutoLoadListView mListView;
    /**
     * Starts at 0 for a fresh load. After a page arrives it holds the id of that page's last
     * notification, not a count of rows.
     */
    int offset = 0;
    private GenericResultResponseHandler topResponseHandler;
    private GenericResultResponseHandler bottomResponseHandler;
    private IMessageApi api = ApiInvoker.getInvoker(IMessageApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.notice_title));
        setContentView(R.layout.activity_notice);

        mRefreshLayout = (SuperRefreshLayout) findViewById(R.id.srl_refresh);
        mListView = (AutoLoadListView) findViewById(R.id.lv_list);
        mEmptyView = (EmptyView) findViewById(R.id.ev_no_content);

        mEmptyView.setText(getString(R.string.no_notice_hint));
        mNoticeAdapter = new NoticeAdapter(this);
        mListView.setAdapter(mNoticeAdapter);
        mListView.setOnItemClickListener(this);

        mRefreshLayout.setOnRefreshListener(new SuperRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                getNoticeFromTop();
            }
        });

        mListView.setOnLoadMoreListener(new LoadMoreInterface.onLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                getNoticeFromBottom();
            }
        });

        // The constructor's third argument is false for both handlers here, unlike the handlers in
        // OrderAppraise, which use the two-argument form.
        topResponseHandler=new GenericResultResponseHandler<NoticeResult>(NoticeResult.class,this,false)
        {
            @Override
            public void onSuccess(NoticeResult noticeResult)
            {
                // A non-zero code or a null list leaves the current rows and cursor untouched,
                // though afterCallback still stops the spinner.
                if (noticeResult.getCode() == 0 && noticeResult.getNotifications() != null)
                {
                    mNoticeAdapter.clear();
                    mNoticeAdapter.addAll(noticeResult.getNotifications());
                    if(noticeResult.getNotifications().size()!=0)
                    {
                        int tmpSize = noticeResult.getNotifications().size();
                        // Example: if a page of 10 ends with id 57, the next bottom request sends
                        // offset 57. An empty page leaves offset at the 0 set by getNoticeFromTop.
                        offset=noticeResult.getNotifications().get(tmpSize-1).getId();
                    }
                    // Once the newest page has loaded, the unread-notice count on mmContext is set
                    // to zero.
                    mmContext.setUnReadNotice(0);
                    mListView.setIsHaveMore(noticeResult.getHasMore());
                }
            }

            @Override
            protected void afterCallback()
            {
                super.afterCallback();
                mRefreshLayout.setRefreshing(false);
                // The empty view is attached only after the first response has finished, so the
                // "no notice" hint cannot show while the first load is still running.
                if (mListView.getEmptyView() == null)
                {
                    mListView.setEmptyView(mEmptyView);
                }
            }
        };

        bottomResponseHandler=new GenericResultResponseHandler<NoticeResult>(NoticeResult.class,this,false)
        {
            @Override
            public void onSuccess(NoticeResult noticeResult)
            {
                if (noticeResult.getCode() == 0)
                {
                    // The list is told whether more pages exist before the rows are appended, even
                    // when the notification list is null.
                    mListView.onSuccess(noticeResult.getHasMore());
                    if (noticeResult.getNotifications() != null)
                    {
                        mNoticeAdapter.addAll(noticeResult.getNotifications());
                        if(noticeResult.getNotifications().size()!=0)
                        {
                            int tmpSize = noticeResult.getNotifications().size();
                            // This moves the cursor forward only when the page has rows. An empty
                            // page keeps the previous offset.
                            offset=noticeResult.getNotifications().get(tmpSize-1).getId();
                        }
                    }
                }
                else
                {
                    // A non-zero code is handled like a network failure, so the list's load-more
                    // state is reset through onFailure below.
                    onFailure(noticeResult);
                }
            }

            @Override
            public void onFailure(GenericResult genericResult)
            {
                super.onFailure(genericResult);
                mListView.onFailure();
            }
        };
    }

    @Override
    protected void onDelayLoad()
    {
        // Shows the refresh spinner by hand, because this load is not started by a pull gesture.
        // The top handler's afterCallback hides it again.
        super.onDelayLoad();
        mRefreshLayout.setRefreshing(true);
        getNoticeFromTop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The notification's app view URI is used when it is non-empty. Otherwise its app view
        // params are passed to the same handler.
        if(!TextUtils.isEmpty(mNoticeAdapter.getItem(position - mListView.getHeaderViewsCount()).getAppViewUri()))
        {
            ConnectUtils.handleMmlmUri(this, mNoticeAdapter.getItem(position).getAppViewUri());
        }
        else
        {
            ConnectUtils.handleMmlmUri(this, mNoticeAdapter.getItem(position).getAppViewParams());
        }
    }

    final void getNoticeFromTop()
    {
        // Resetting the cursor makes the request fetch the newest page. The top handler then
        // clears the adapter before adding that page.
        offset = 0;
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("page_size", pageSize);
        params.put("entity_type", "qa_sessions");
        api.pushPage(this, params, topResponseHandler);
    }

    final void getNoticeFromBottom()
    {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("page_size", pageSize);
        params.put("entity_type", "qa_sessions");
        api.pushPage(this, params, bottomResponseHandler);
    }

    static class NoticeAdapter extends ArrayAdapter<PushNotificationModel>
    {
        private LayoutInflater inflater;

        public NoticeAdapter(Context context)
        {
            super(context, R.layout.item_notice);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            // A recycled row without a tag is inflated again, so every row that reaches the
            // binding below has a ViewHolder.
            if(convertView == null || convertView.getTag() == null)
            {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_notice, parent, false);
                viewHolder.dividerLine = convertView.findViewById(R.id.v_notice_line);
                viewHolder.imgNoticeIcon = (SimpleDraweeView) convertView.findViewById(R.id.img_notice);
                viewHolder.txtNoticeDate = (TextView) convertView.findViewById(R.id.txt_notice_date);
                viewHolder.txtNoticeContent = (TextView) convertView.findViewById(R.id.txt_notice_content);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            viewHolder.txtNoticeContent.setText(getItem(position).getGeneral());
            viewHolder.txtNoticeDate.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", getItem(position).getRequestTime()));

            // Rows are recycled, so visibility is set in both branches. Otherwise a row without a
            // picture could keep the image and divider of a row that had one.
            if(TextUtils.isEmpty(getItem(position).getPictureUuid()))
            {
                viewHolder.imgNoticeIcon.setVisibility(View.GONE);
                viewHolder.dividerLine.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.imgNoticeIcon.setVisibility(View.VISIBLE);
                viewHolder.dividerLine.setVisibility(View.VISIBLE);
                viewHolder.imgNoticeIcon.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(getItem(position).getPictureUuid(), PictureSize.MEDIUM)));
            }

            return convertView;
        }

        static class ViewHolder
        {
            View dividerLine;
            SimpleDraweeView imgNoticeIcon;
            TextView txtNoticeDate;
            TextView txtNoticeContent;
        }
    }
}
