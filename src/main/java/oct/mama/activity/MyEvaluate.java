/*
 * Shows the user's evaluation list in a paged, auto-loading recycler and keeps each row's report
 * state in step with submissions made in other screens. onDelayLoad fetches the first page and
 * replaces the adapter contents, while onLoadMore asks for later pages with curPage and hands
 * every response to the shared mLoadHandler built in initData. Two local-broadcast receivers,
 * registered in initData and unregistered in onDestroy, find the matching row in the adapter's
 * models, mark it submitted and lower the evaluate request counter on mmContext. One receiver
 * handles evaluations with at most one product, the other those with several.
 */
package oct.mama.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;

import com.loopj.android.http.RequestParams;

import java.util.List;

import oct.mama.R;
import oct.mama.adapter.MyEvaluateListAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IEvaluateApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.GetMyEvaluateResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.EvaluateListItemModel;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.utils.SharedPreferencesUtils;
import oct.mama.view.EmptyView;

public class MyEvaluate extends BaseMamaActivity implements LoadMoreInterface.onLoadMoreListener {

    public static final String EVALUATE_REPORT_ID = "evaluate_report_id";

    AutoLoadRecyclerView mRecyclerView;
    MyEvaluateListAdapter mAdapter;
    EmptyView mEmptyView;

    private IEvaluateApi api;
    private GenericResultResponseHandler mLoadHandler;

    /**
     * Next page for onLoadMore to request; onDelayLoad resets it to 1 and sends no page parameter,
     * and it only advances when the server reports more, e.g. a first load with hasMore true makes
     * it 2, so the next scroll asks for page 2.
     */
    int curPage = 1;

    private LocalBroadcastManager mManager;
    private BroadcastReceiver mReceiver;
    private BroadcastReceiver mMultiReceiver;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_my_evaluate);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        mRecyclerView = (AutoLoadRecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new MyEvaluateListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOnLoadMoreListener(this);
        mEmptyView.setText(R.string.evaluate_hint);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.my_evaluate_report);
        api = ApiInvoker.getInvoker(IEvaluateApi.class);

        // Shared by every load-more call; a non-zero result code is sent to onFailure so the
        // recycler also leaves its loading state on a server-side error.
        mLoadHandler = new GenericResultResponseHandler<GetMyEvaluateResult>(GetMyEvaluateResult.class, this, false) {
            @Override
            public void onSuccess(GetMyEvaluateResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    mAdapter.addAll(result.getList(), result.getServerTime());
                    // The recycler is told whether more pages exist, so it can stop triggering
                    // onLoadMore after the last page.
                    mRecyclerView.onSuccess(result.isHasMore());
                    if (result.isHasMore()) {
                        curPage++;
                    }
                } else {
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(GenericResult result) {
                super.onFailure(result);
                mRecyclerView.onFailure();
            }
        };

        mManager = LocalBroadcastManager.getInstance(this);

        // Handles the single-report broadcast: an intent without evaluate_id reads as 0 and is
        // ignored, and only rows with at most one product can match, so a multi-product evaluation
        // is not marked done by one report.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int id = intent.getIntExtra("evaluate_id", 0);
                if (id != 0) {
                    List<EvaluateListItemModel> models = mAdapter.getModels();
                    for (int i = 0; i < models.size(); i++) {
                        if (models.get(i).getId() == id && models.get(i).getEvaluateProductNum() <= 1) {
                            models.get(i).setReportSubmitted(true);
                            // Keeps the article id of the submitted report on the row; a missing
                            // extra stores 0.
                            models.get(i).setArticleId(intent.getIntExtra("article_id", 0));
                            mAdapter.notifyItemChanged(i);

                            int evaluateRequestCount = mmContext.getEvaluateRequestCount();
                            // The counter is floored at zero, e.g. 1 becomes 0 and 0 stays 0.
                            if (evaluateRequestCount > 0) {
                                mmContext.setEvaluateRequestCount(--evaluateRequestCount);
                            }
                            // Only the first row with this id is updated.
                            break;
                        }
                    }
                }
            }
        };

        // Handles the broadcast sent once every goods item of an evaluation has a report; only
        // rows with more than one product can match, and no article id is stored because the row
        // stands for several reports.
        mMultiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int id = intent.getIntExtra("evaluate_id", 0);
                if (id != 0) {
                    List<EvaluateListItemModel> models = mAdapter.getModels();
                    for (int i = 0; i < models.size(); i++) {
                        if (models.get(i).getId() == id && models.get(i).getEvaluateProductNum() > 1) {
                            models.get(i).setReportSubmitted(true);
                            mAdapter.notifyItemChanged(i);

                            int evaluateRequestCount = mmContext.getEvaluateRequestCount();
                            if (evaluateRequestCount > 0) {
                                mmContext.setEvaluateRequestCount(--evaluateRequestCount);
                            }
                            break;
                        }
                    }
                }
            }
        };

        // These action strings must match what the report screens send;
        // MyEvaluateMultipleGoodsActivity sends the second one.
        mManager.registerReceiver(mReceiver, new IntentFilter("EVALUATE_REPORT_SUBMIT_SUCCESS"));
        mManager.registerReceiver(mMultiReceiver, new IntentFilter("ALL_EVALUATE_REPORT_SUBMIT_SUCCESS"));
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        curPage = 1;
        // Unlike mLoadHandler this handler clears the adapter first, so reloading replaces the
        // list instead of appending to it.
        api.myEvaluates(this, new RequestParams(), new GenericResultResponseHandler<GetMyEvaluateResult>(GetMyEvaluateResult.class, this) {
            @Override
            public void onSuccess(GetMyEvaluateResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    // Records when the list was last loaded successfully under
                    // PERSONAL_HOST_EVALUATE_TIME.
                    SharedPreferencesUtils.setPreferenceLong("PERSONAL_HOST_EVALUATE_TIME", System.currentTimeMillis());
                    mAdapter.clear();
                    mAdapter.addAll(result.getList(), result.getServerTime());
                    // setIsHaveMore is used here instead of onSuccess, setting the more-pages flag
                    // for the fresh list.
                    mRecyclerView.setIsHaveMore(result.isHasMore());
                    if (result.isHasMore()) {
                        curPage++;
                    }
                } else {
                    // A non-zero code only gets the base failure handling here; the recycler's
                    // onFailure is not called.
                    super.onFailure(result);
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                // The empty view is attached only after the first response has been handled, so it
                // is not shown while data is still loading, and the null check keeps a reload from
                // attaching it again.
                if (mRecyclerView.getEmptyView() == null) {
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Each call sends only the page number, taken from curPage as last advanced by a
        // successful response.
        api.myEvaluates(this, new RequestParams("page", curPage), mLoadHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are registered in initData and must be released here.
        mManager.unregisterReceiver(mReceiver);
        mManager.unregisterReceiver(mMultiReceiver);
    }
}
