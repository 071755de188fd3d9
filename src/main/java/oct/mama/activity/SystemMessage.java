/*
 * Paged list of the user's system reminders with pull-to-refresh and load-more. A refresh or the
 * delayed first load requests offset 0 and replaces the list. Scrolling to the end requests the
 * next page, starting from the id of the last loaded reminder, and appends it. The two response
 * handlers share the adapter and the offset field: each successful page moves offset to its last
 * item's id. A successful first page also zeroes the unread-reminder count. Tapping a row opens
 * the reminder's app URI, or its view parameters when there is no URI.
 */
package oct.mama.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IMessageApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.RemindPageResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.NtfEventType;
import oct.mama.dataType.PictureSize;
import oct.mama.model.UserNotificationModel;
import oct.mama.refresh.AutoLoadListView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.view.EmptyView;

public class SystemMessage extends BaseMamaActivity implements AdapterView.OnItemClickListener {

    EmptyView mEmptyView;

    SuperRefreshLayout mRefreshLayout; // 下拉刷新控件
    AutoLoadListView mListView;

    RemindAdapter mRemindAdapter;

    /**
     * Id of the last loaded reminder, used as the paging cursor; 0 means start from the newest.
     */
    int offset = 0;
    /**
     * Five reminders are requested per page for both refresh and load-more.
     */
    private int pageSize = 5;
    private GenericResultResponseHandler topResponseHandler;
    private GenericResultResponseHandler bottomResponseHandler;

    private IMessageApi api;
    View line;

    /**
     * The API proxy is made once per activity and reused for every page request.
     */
    public SystemMessage() {
        api = ApiInvoker.getInvoker(IMessageApi.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.remind_message);
        setContentView(R.layout.activity_remind_message);

        mRefreshLayout = (SuperRefreshLayout) findViewById(R.id.refresh_layout);
        mListView = (AutoLoadListView) findViewById(R.id.activity_remind_list);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        line = findViewById(R.id.fg_line);
        mEmptyView.setText(R.string.no_remind);

        mRemindAdapter = new RemindAdapter(this);

        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mRemindAdapter);

        mRefreshLayout.setOnRefreshListener(new SuperRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getRemindFromTop();
            }
        });
        mListView.setOnLoadMoreListener(new LoadMoreInterface.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getRemindFromBottom();
            }
        });

        // Handles refresh results by replacing the whole list; an error code or a null list leaves
        // the current rows untouched.
        topResponseHandler = new GenericResultResponseHandler<RemindPageResult>(RemindPageResult.class, this, false) {
            @Override
            public void onSuccess(RemindPageResult result) {
                if (result.getCode() != 0 || result.getReminds() == null) {
                    return;
                }
                mRemindAdapter.clear();
                mRemindAdapter.addAll(result.getReminds());
                // An empty page keeps offset at 0, so the next load-more starts from the top
                // again.
                if (result.getReminds().size() != 0)
                    offset = result.getReminds().get(result.getReminds().size() - 1).getId();
                line.setVisibility(View.VISIBLE);
                SystemMessage.this.mmContext.setUnreadRemindCount(0);      //在提醒联系人页面将未读提醒列表的数目清空
                // Tells the list whether to keep offering load-more after this first page.
                mListView.setIsHaveMore(result.getHasMore());
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                mRefreshLayout.setRefreshing(false);
                // The empty view is attached only after the first refresh finishes, so the "no
                // reminders" text does not flash before data arrives.
                if (mListView.getEmptyView() == null) {
                    mListView.setEmptyView(mEmptyView);
                }
            }
        };
        // Handles load-more results by appending to the list; it also reports success or failure
        // back to the list's footer.
        bottomResponseHandler = new GenericResultResponseHandler<RemindPageResult>(RemindPageResult.class, this, false) {
            @Override
            public void onSuccess(RemindPageResult result) {
                if (result.getCode() == 0) {
                    // Reported before appending, so the footer's more or no-more state follows the
                    // server's hasMore flag.
                    mListView.onSuccess(result.getHasMore());

                    if (result.getReminds() != null) {
                        mRemindAdapter.addAll(result.getReminds());
                        if (result.getReminds().size() != 0)
                            offset = result.getReminds().get(result.getReminds().size() - 1).getId();
                    }
                } else {
                    // An error code is routed through the overridden onFailure so the list footer
                    // leaves its loading state too.
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(GenericResult result) {
                super.onFailure(result);
                mListView.onFailure();
            }
        };
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        // Shows the spinner by hand because the first load is not started by a pull gesture.
        mRefreshLayout.setRefreshing(true);
        getRemindFromTop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts header views, so their number is subtracted to get the adapter
        // index; e.g. one header and position 3 gives item 2.
        if (!TextUtils.isEmpty(mRemindAdapter.getItem(position - mListView.getHeaderViewsCount()).getAppViewUri())) {
            ConnectUtils.handleMmlmUri(this, mRemindAdapter.getItem(position - mListView.getHeaderViewsCount())
                    .getAppViewUri());
        } else {

            ConnectUtils.handleMmlmUri(this, mRemindAdapter.getItem(position - mListView.getHeaderViewsCount())
                    .getAppViewParams());
        }
    }


    /**
     * Resets the cursor before the request, so the top handler always receives the newest page.
     */
    final void getRemindFromTop() {
        offset = 0;
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("page_size", pageSize);

        api.remindPage(this, params, topResponseHandler);
    }

    /**
     * Continues from the id in offset, which the last successful page set.
     */
    final void getRemindFromBottom() {
        RequestParams params = new RequestParams();
        params.put("offset", offset);
        params.put("page_size", pageSize);
        api.remindPage(this, params, bottomResponseHandler);
    }

    /**
     * Builds reminder rows with recycled views; each row is styled by whether it has a title and
     * by its event type.
     */
    class RemindAdapter extends ArrayAdapter<UserNotificationModel> {

        private LayoutInflater inflater;

        private ImageLoader imageLoader;

        public RemindAdapter(Context context) {
            super(context, R.layout.remind_message);

            inflater = LayoutInflater.from(context);
            //ImageLoader单例
            imageLoader = ImageLoader.getInstance();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view without a holder tag is treated like a new one and inflated again.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.remind_message, parent, false);
                holder.date = (TextView) convertView.findViewById(R.id.system_message_tag);
                holder.textContent = (TextView) convertView.findViewById(R.id.system_message_detail_content);
                holder.title = (TextView) convertView.findViewById(R.id.system_message_title);
                holder.reference = (TextView) convertView.findViewById(R.id.remind_content);
                holder.allLayout = (LinearLayout) convertView.findViewById(R.id.remind_layou);
                holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.remind_content_layout);
                holder.avatar = (RoundedImageView) convertView.findViewById(R.id.system_message_image);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UserNotificationModel remindItem = getItem(position);

            // Untitled reminders get a single background on the whole row; titled ones split it
            // into title and bottom backgrounds. Every branch resets the drawables it does not
            // use, because rows are recycled.
            if (TextUtils.isEmpty(remindItem.getTitle())) {
                holder.title.setVisibility(View.GONE);
                holder.allLayout.setBackgroundResource(R.drawable.notification_content_background);
                holder.textContent.setBackgroundDrawable(null);
                holder.bottomLayout.setBackgroundDrawable(null);
            } else {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(remindItem.getTitle());
                holder.allLayout.setBackgroundDrawable(null);
                holder.title.setBackgroundResource(R.drawable.notification_title_background);
                holder.bottomLayout.setBackgroundResource(R.drawable.notification_bottom_background);
            }

            // Hidden by default, since a recycled row may still show a previous reply's quoted
            // text.
            holder.reference.setVisibility(View.GONE);
            StringBuilder content = new StringBuilder();
            // A comment reply shows its first content entry as the text and its second, when
            // present, as the quoted reference.
            if (remindItem.getEventType() == NtfEventType.COMMENT_REPLY) {
                if (remindItem.getContent().size() > 1) {
                    holder.reference.setText(remindItem.getContent().get(1));
                    holder.reference.setVisibility(View.VISIBLE);
                }
                content.append(remindItem.getContent().get(0));

            } else if (remindItem.getContent() != null) {
                // Other event types join every entry, each followed by a newline, e.g. ["a","b"]
                // becomes "a\nb\n".
                for (String s : remindItem.getContent()) {
                    content.append(s).append("\n");
                }
            }
            holder.textContent.setText(content.toString());

            holder.date.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm", remindItem.getEventTime()));
            // The sender's avatar is loaded at MINI size through the shared ImageLoader.
            imageLoader.displayImage(PictureUtils.getPictureAccessUrl(
                    remindItem.getFromUserAvatar(), PictureSize.MINI), holder.avatar);

            return convertView;
        }

        class ViewHolder {
            TextView title;
            TextView textContent;
            TextView date;
            RoundedImageView avatar;
            TextView reference;
            LinearLayout bottomLayout;
            LinearLayout allLayout;
        }

    }

}
