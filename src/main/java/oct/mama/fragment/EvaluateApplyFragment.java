/*
 * Shows an evaluation with its comment thread in an auto-loading list and keeps the list in step
 * with comments the user posts from other screens. onLazyLoad reads the evaluation id and a
 * JSON-encoded EvaluateDetailsResult from the arguments, seeds the adapter, requests comment page
 * 1 and sets the title. Later pages come from onLoadMore, which requests currentCommentPage
 * through talkUpDataHandler. onActivityResult adds a newly posted comment to the local list,
 * either as a new top-level thread or as a reply in an existing one, and raises the comment count.
 * With no arguments, onLazyLoad does nothing, so the adapter and talkUpDataHandler stay unset.
 */
package oct.mama.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.EvaluateApplyAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.apiResult.EvaluateDetailsResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.ViewCommentResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.connect.JsonParserFactory;
import oct.mama.dataType.EntityType;
import oct.mama.globalVar.MMContext;
import oct.mama.model.ViewCommentItemModel;
import oct.mama.model.ViewCommentModel;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;

/**
 * 评测申请
 */
public class EvaluateApplyFragment extends BaseFragment implements LoadMoreInterface.onLoadMoreListener {

    /**
     * Parameter names sent with every comment-page request.
     */
    public static final String ENTITY_ID = "entity_id";
    public static final String ENTITY_TYPE = "entity_type";


    private ICommentApi commentApi;

    AutoLoadRecyclerView mRecyclerView;

    EvaluateApplyAdapter mEvaluateApplyAdapter;
    private int entityId;
    /**
     * Next page to fetch on load-more. It starts at 2 because onLazyLoad fetches page 1
     * separately, and a page-1 refresh sets it back to 2.
     */
    int currentCommentPage = 2;
    /**
     * Handler for load-more pages; onLoadMore needs it to have been created in onLazyLoad.
     */
    private GenericResultResponseHandler<ViewCommentResult> talkUpDataHandler;
    private MMContext mmContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluate_apply, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        /**
         * 创建并绑定控件
         */
        mRecyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.recyclerView);
        commentApi = ApiInvoker.getInvoker(ICommentApi.class);
        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置一个监听器(Guide:OnloadMoreListener)
        mRecyclerView.setOnLoadMoreListener(this);
        setHasOptionsMenu(true);
        mmContext = MMContext.context();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_evaluate, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initToolBar();
        mToolbar.inflateMenu(R.menu.menu_evaluate);
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();


        Bundle arguments = getArguments();
        if (arguments != null) {
            //接受评测id
            entityId = arguments.getInt("evaluate_id", 0);
            //得到评测申请结果
            String evaluate_result = arguments.getString("evaluate_result", "");
            Gson gson = JsonParserFactory.getGson();
            //评测申请结果解析成对象
            EvaluateDetailsResult result = gson.fromJson(evaluate_result, EvaluateDetailsResult.class);

            // For code 0, tells the list whether more pages exist, moves the page counter only
            // when they do, and appends the comments. For example, if page 2 reports more pages,
            // the counter becomes 3; if not, it stays at 2. Any other code runs this handler's own
            // onFailure.
            talkUpDataHandler = new GenericResultResponseHandler<ViewCommentResult>(ViewCommentResult.class, getContext(), false) {
                @Override
                public void onSuccess(ViewCommentResult result) {
                    super.onSuccess(result);
                    if (result.getCode() == 0) {
                        mRecyclerView.onSuccess(result.getHasMore());
                        if (result.getHasMore()) {
                            currentCommentPage++;
                        }
                        mEvaluateApplyAdapter.addComments(result.getComments());
                    } else
                        onFailure(result);

                }

                // Runs the base failure handling and also reports the failure to the list.
                @Override
                public void onFailure(GenericResult result) {
                    super.onFailure(result);
                    mRecyclerView.onFailure();
                }

            };


            // Page-1 handler: replaces the whole comment list and resets the page counter to 2,
            // whether or not more pages exist.
            GenericResultResponseHandler<ViewCommentResult> mRefreshHandler = new GenericResultResponseHandler<ViewCommentResult>(ViewCommentResult.class, getContext(), false) {
                @Override
                public void onSuccess(ViewCommentResult result) {
                    super.onSuccess(result);
                    if (result.getCode() == 0) {
                        mRecyclerView.onSuccess(result.getHasMore());
                        mEvaluateApplyAdapter.refreshComments(result.getComments());

                        currentCommentPage = 2;
                    } else
                        super.onFailure(result);

                }

                @Override
                public void onFailure(GenericResult result) {
                    super.onFailure(result);
                    mRecyclerView.onFailure();
                }

            };


            // The adapter is created before the first request, so both handlers have it when
            // responses arrive; addAll seeds it with the details and no comments.
            mEvaluateApplyAdapter = new EvaluateApplyAdapter(this);
            //为RecyclerView设置adapter
            mRecyclerView.setAdapter(mEvaluateApplyAdapter);
            //将数据加入adapter
            mEvaluateApplyAdapter.addAll(result, null, 0);
            // Page 1 with 20 items, the same page size that load-more uses.
            RequestParams params = new RequestParams();
            params.put(ENTITY_TYPE, EntityType.EVALUATES);
            params.put(ENTITY_ID, entityId);
            params.put("page", 1);
            params.put("page_size", 20);
            //请求第一页评论
            commentApi.viewComment(getContext(), params, mRefreshHandler);
            // 有标题时使用评测标题
            if (result.getEvaluateInformationModel() != null && result.getEvaluateInformationModel().getTitle() != null) {
                setTitle(result.getEvaluateInformationModel().getTitle());
            } else {
                setTitle(R.string.evaluate_application);
            }
        }
    }

    /**
     * Builds the same parameters as the first request, but with the current page counter; right
     * after the first load, this asks for page 2.
     */
    private void refreshCommentFromBottom() {
        RequestParams params = new RequestParams();
        params.put(ENTITY_TYPE, EntityType.EVALUATES);
        params.put(ENTITY_ID, entityId);
        params.put("page", currentCommentPage);
        params.put("page_size", 20);
        commentApi.viewComment(getContext(), params, talkUpDataHandler);
    }

    /**
     * 需要加载更多的时候，由AutoLoadRecyclerView调用，具体加载数据的逻辑从这里写
     */
    @Override
    public void onLoadMore() {
        refreshCommentFromBottom();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry data are handled. The comment id and entity id default to 0
        // when absent.
        if (resultCode == Activity.RESULT_OK && data != null) {
            int commentId = data.getIntExtra("comment_id", 0);//新评论id
            String content = data.getStringExtra("comment_content");//新评论内容
            int entityId = data.getIntExtra("entity_id", 0);
            // A matching entity id means a top-level comment on this evaluation. It is wrapped as
            // the root of a new thread and inserted at index 0, so it shows first.
            if (this.entityId == entityId) {

                ViewCommentModel commentParent = new ViewCommentModel();

                ViewCommentItemModel commentSelf = new ViewCommentItemModel();
                commentSelf.setIdentGroup(data.getBooleanExtra("is_ident_group", false));
                commentSelf.setId(commentId);
                commentSelf.setContent(content);
                commentSelf.setFromUser(mmContext.getUserId());
                commentSelf.setUserLevel(mmContext.getUserLevel());
                commentSelf.setUserGroupSourceName(mmContext.getGroupSourceName());
                commentSelf.setUserName(mmContext.getUserName());
                commentSelf.setAvatarUrl(mmContext.getAvatarUrl());
                commentSelf.setIsCurrentUserGroup(false);
                commentSelf.setIsUnionGroup(false);
                // Publish time is stored in seconds, not milliseconds.
                commentSelf.setPublishTime(System.currentTimeMillis() / 1000);
                commentParent.setRoot(commentSelf);
                mEvaluateApplyAdapter.getComments().add(0, commentParent);
            } else {
                // A reply: detail_comment_position picks the thread (default 0), and to_comment is
                // the id of the comment being answered.
                int toComment = data.getIntExtra("to_comment", 0);
                int position = data.getIntExtra("detail_comment_position", 0);

                ViewCommentItemModel comment = new ViewCommentItemModel();
                comment.setId(commentId);
                comment.setContent(content);
                comment.setUserLevel(mmContext.getUserLevel());
                comment.setFromUser(mmContext.getUserId());
                comment.setUserGroupSourceName(mmContext.getGroupSourceName());
                comment.setUserName(mmContext.getUserName());
                comment.setAvatarUrl(mmContext.getAvatarUrl());
                comment.setIsCurrentUserGroup(false);
                comment.setIsUnionGroup(false);
                comment.setPublishTime(System.currentTimeMillis() / 1000);

                List<ViewCommentItemModel> children = mEvaluateApplyAdapter.getComments().get(position).getChildren();
                ViewCommentItemModel toUser = mEvaluateApplyAdapter.getComments().get(position).getRoot();


                // The reply target is the thread root if its id matches, otherwise the first child
                // with that id. If none matches, the to-user fields stay unset.
                if (toUser.getId() == toComment) {
                    comment.setToUserId(toUser.getFromUser());
                    comment.setToUserName(toUser.getUserName());
                    comment.setToUserGroupSourceName(toUser.getUserGroupSourceName());
                } else if (children != null) {
                    for (ViewCommentItemModel child : children) {
                        if (child.getId() == toComment) {
                            comment.setToUserId(child.getFromUser());
                            comment.setToUserName(child.getUserName());
                            comment.setToUserGroupSourceName(child.getUserGroupSourceName());
                            break;
                        }
                    }
                }

                // A thread with no replies yet gets a new list before the reply is appended at its
                // end.
                if (children == null) {
                    children = new ArrayList<>();
                }

                children.add(children.size(), comment);
                mEvaluateApplyAdapter.getComments().get(position).setChildren(children);
            }
            // Either branch raises the header's comment count by one, then the whole list is
            // redrawn.
            mEvaluateApplyAdapter.getEvaluateInformationModel().setCommentCount(mEvaluateApplyAdapter.getEvaluateInformationModel().getCommentCount() + 1);
            mEvaluateApplyAdapter.notifyDataSetChanged();
        }
    }

}
