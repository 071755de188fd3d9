/*
 * Shows a paged list of evaluation reports for one user. The uid is taken from the intent and
 * falls back to the current user's id, and a uid of 0 closes the screen at once. The first page
 * comes from the profile API and fills the adapter's summary counts and list, sets whether more
 * pages exist and picks the title from the returned name. Later pages come from the evaluate API
 * through onLoadMore, which reuses one handler and the page counter. A failed first load closes
 * the screen, while a failed later load only reports the failure to the list.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.adapter.EvaluateStoryAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IEvaluateApi;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.ReportInfoResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.utils.UIUtils;
import oct.mama.view.EmptyView;
import oct.mama.widget.RecyclerDivider;

public class EvaluateStoryActivity extends BaseMamaActivity implements
        LoadMoreInterface.onLoadMoreListener {
    private static final String UID = "uid";
    private int uid;
    EvaluateStoryAdapter mAdapter;
    AutoLoadRecyclerView mRecyclerView;
    EmptyView mEmptyView;
    /**
     * Next page to request. It starts at 2 because the first page is loaded in initData without a
     * page parameter.
     */
    int page = 2;
    private IEvaluateApi mIEvaluateApi;
    /**
     * Built once in initData and reused for every load-more request.
     */
    private GenericResultResponseHandler mLoadHandler;

    /**
     * Without a uid extra, initData falls back to the signed-in user's id.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, EvaluateStoryActivity.class);
    }

    public static Intent getIntent(Context context, int uid) {
        Intent intent = new Intent(context, EvaluateStoryActivity.class);
        intent.putExtra(UID, uid);
        return intent;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.evaluate_story_activity);
        mEmptyView = (EmptyView) findViewById(R.id.empty_evaluate_story_view);
        mEmptyView.setText(R.string.evaluate_story_empty_description);
        mRecyclerView = (AutoLoadRecyclerView) findViewById(R.id.evaluate_story_list_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new EvaluateStoryAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        RecyclerDivider divider = new RecyclerDivider().setSize(UIUtils.dip2px(0.5f))
                .setColor(ContextCompat.getColor(this, R.color.default_item_divider));
        mRecyclerView.addItemDecoration(divider);
    }

    @Override
    protected void initData() {
        super.initData();
        uid = getIntent().getIntExtra(UID, mmContext.getUserId());
        // With uid 0 the activity finishes before any API or handler is created.
        if (uid == 0) {
            finish();
        } else {
            mIEvaluateApi = ApiInvoker.getInvoker(IEvaluateApi.class);
            IProfileApi mIProfileApi = ApiInvoker.getInvoker(IProfileApi.class);
            RequestParams params = new RequestParams(UID, uid);
            mIProfileApi.getEvalList(this, params, new GenericResultResponseHandler<ReportInfoResult>(ReportInfoResult.class, this) {
                @Override
                public void onSuccess(ReportInfoResult result) {
                    super.onSuccess(result);
                    if (result.getCode() == 0) {
                        mRecyclerView.setIsHaveMore(result.isHasMore());
                        mAdapter.setData(result.getEvalCount(), result.getEvalHighestCount(), result.getRecommendSum(), result.getData());
                        // An empty name selects the own-reports title; otherwise the name is
                        // formatted into the other-user title.
                        if (TextUtils.isEmpty(result.getName())) {
                            setTitle(R.string.activity_evaluate_story_own_title);
                        } else {
                            setTitle(MessageFormat.format(getString(R.string.activity_evaluate_story_other_title), result.getName()));
                        }
                    } else {
                        onFailure(result);
                    }
                }

                @Override
                public void onFailure(GenericResult result) {
                    super.onFailure(result);
                    // A failed first load closes the screen, including non-zero result codes
                    // routed here from onSuccess.
                    finish();
                }

                @Override
                protected void afterCallback() {
                    super.afterCallback();
                    // The empty view is attached only once, after the first response, so the empty
                    // state is not shown while that load is pending.
                    if (mRecyclerView.getEmptyView() == null) {
                        mRecyclerView.setEmptyView(mEmptyView);
                    }
                }
            });
            mLoadHandler = new GenericResultResponseHandler<ReportInfoResult>(ReportInfoResult.class, this, false) {
                @Override
                public void onSuccess(ReportInfoResult result) {
                    super.onSuccess(result);
                    if (result.getCode() == 0) {
                        mRecyclerView.onSuccess(result.isHasMore());
                        mAdapter.addAll(result.getData());
                        // The counter advances only while more pages remain. For example, a page 2
                        // response with hasMore true makes the next request ask for page 3.
                        if (result.isHasMore()) {
                            page++;
                        }
                    } else {
                        onFailure(result);
                    }
                }

                @Override
                public void onFailure(GenericResult result) {
                    super.onFailure(result);
                    // Tells the list that this load-more attempt failed; the page counter is left
                    // unchanged.
                    mRecyclerView.onFailure();
                }
            };
        }
    }

    @Override
    public void onLoadMore() {
        // Each request sends the uid and the current page through the shared mLoadHandler.
        RequestParams params = new RequestParams();
        params.put(UID, uid);
        params.put("page", page);
        mIEvaluateApi.getReportInfo(this, params, mLoadHandler);
    }
}
