/*
 * Lists every comment on one entity, 20 per page, and opens CommonEditor to write a new comment or
 * reply to a tapped row. onCreate reads the entity keys and loads page 1. load picks the endpoint
 * by entity type and either replaces the list (page 1) or appends to it, updating the title count
 * and hasMore. When the editor returns RESULT_OK the list reloads from page 1 and this screen's
 * own result becomes RESULT_OK for its caller.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.adapter.UserCommentAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.apiInterface.IProductApi;
import oct.mama.apiResult.ViewCommentResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.EntityType;
import oct.mama.model.ViewCommentItemModel;
import oct.mama.refresh.RefreshDirection;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.view.EmptyView;

/**
 * All comments of one entity ("entity_type", "entity_id"), 20 per page, with replies; the right
 * title item writes a comment and a row tap replies to it. RESULT_OK tells the caller that a
 * comment was added.
 */
public class UserComment extends BaseMamaActivity implements AdapterView.OnItemClickListener,
        SuperRefreshLayout.SuperRefreshListener2 {

    private static final int PAGE_SIZE = 20;
    /**
     * Used only between this screen and the CommonEditor it starts.
     */
    private static final int REQUEST_COMMENT = 1;

    private String entityType;
    private int entityId;
    /**
     * Optional; 0 means no groupon, and then the id is left out of both the requests and the
     * editor intent.
     */
    private int grouponId;
    /**
     * The last page that loaded; it moves only on success, so a failed load-more retries the same
     * page.
     */
    private int page = 1;
    private boolean hasMore;
    private UserCommentAdapter adapter;
    private ListView listView;
    private SuperRefreshLayout refreshLayout;
    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_refresh_list_view);
        Intent intent = getIntent();
        entityId = intent.getIntExtra("entity_id", 0);
        Object type = intent.getExtras() == null ? null : intent.getExtras().get("entity_type");
        // The extra can hold an EntityType enum or a plain string; when it is missing, PRODUCTS is
        // assumed.
        entityType = type == null ? EntityType.PRODUCTS.getValue() : type instanceof EntityType
                ? ((EntityType) type).getValue() : type.toString();
        grouponId = intent.getIntExtra("groupon_id", 0);
        // The caller's count is shown until the first page brings the server's total.
        setCommentTitle(intent.getIntExtra("comment_count", 0));
        setRightTextView(R.string.screens2_comment_write);

        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setText(R.string.screens2_comment_empty);
        emptyView.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.list_view);
        // The have_child_comment flag goes to the adapter and defaults to true when the caller
        // leaves it out.
        adapter = new UserCommentAdapter(this, intent.getBooleanExtra("have_child_comment", true));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout = (SuperRefreshLayout) findViewById(R.id.super_refresh_layout);
        refreshLayout.setSwipeDirection(RefreshDirection.BOTH);
        refreshLayout.setSuperRefreshListener2(this);
        refreshLayout.setRefreshing(true);
        load(1);
    }

    private void setCommentTitle(int count) {
        // A count of 0 or less shows the plain title without a number.
        if (count > 0) {
            setTitle(MessageFormat.format(getString(R.string.screens2_comment_title_count), String.valueOf(count)));
        } else {
            setTitle(R.string.screens2_comment_title);
        }
    }

    @Override
    public void onRefreshFromTop() {
        load(1);
    }

    @Override
    public void onRefreshFromBottom() {
        if (hasMore) {
            load(page + 1);
        } else {
            ToastUtil.getInstance().showToast(R.string.no_more);
            refreshLayout.setRefreshing(false);
        }
    }

    private void load(final int toPage) {
        RequestParams params = new RequestParams();
        params.put("entity_type", entityType);
        params.put("entity_id", entityId);
        params.put("page", toPage);
        params.put("page_size", PAGE_SIZE);
        if (grouponId > 0) {
            params.put("groupon_id", grouponId);
        }
        GenericResultResponseHandler<ViewCommentResult> handler = new GenericResultResponseHandler<ViewCommentResult>(
                ViewCommentResult.class, this, false) {
            @Override
            public void onSuccess(ViewCommentResult result) {
                super.onSuccess(result);
                // Page 1 clears the adapter, so pulling from the top never duplicates rows.
                if (result.getCode() == 0) {
                    page = toPage;
                    if (toPage == 1) {
                        adapter.clear();
                    }
                    if (result.getComments() != null) {
                        adapter.addAll(result.getComments());
                    }
                    hasMore = result.getHasMore();
                    setCommentTitle(result.getCommentsAllCount());
                } else {
                    super.onFailure(result);
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                refreshLayout.setRefreshing(false);
                // The empty view follows the adapter after every request, so a failed first load
                // also shows it.
                emptyView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        // Guide (sales category) comments have their own action.
        if (EntityType.SALES_CATEGORIES.getValue().equals(entityType)) {
            ApiInvoker.getInvoker(IProductApi.class).viewGuideComment(this, params, handler);
        } else {
            ApiInvoker.getInvoker(ICommentApi.class).viewComment(this, params, handler);
        }
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        openEditor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight to the adapter, as this list has no header views. The reply
        // targets the root comment of the tapped row.
        openEditor(adapter.getItem(position).getRoot());
    }

    /**
     * null starts a new top-level comment; otherwise the id of the comment, and its user name when
     * there is one, go to the editor as the reply target.
     */
    private void openEditor(ViewCommentItemModel toComment) {
        if (!mmContext.hasLogin()) {
            startActivity(ConnectUtils.getSignInIntent(this, null, false));
            return;
        }
        Intent intent = new Intent(this, CommonEditor.class);
        intent.putExtra(CommonEditor.POST_TYPE, CommonEditor.POST_COMMENT);
        intent.putExtra("entity_type", entityType);
        intent.putExtra("entity_id", entityId);
        if (grouponId > 0) {
            intent.putExtra("groupon_id", grouponId);
        }
        if (toComment != null) {
            intent.putExtra("to_comment", toComment.getId());
            if (!TextUtils.isEmpty(toComment.getUserName())) {
                intent.putExtra("to_comment_username", toComment.getUserName());
            }
        }
        startActivityForResult(intent, REQUEST_COMMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMMENT && resultCode == RESULT_OK) {
            // The caller (GoodDetails) reloads its comment preview on RESULT_OK.
            setResult(RESULT_OK);
            // The reload starts at page 1, so the new comment appears and the title count is
            // refreshed.
            refreshLayout.setRefreshing(true);
            load(1);
        }
    }
}
