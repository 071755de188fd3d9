/*
 * Displays an evaluation result read from the fragment arguments, with pages of reports for the
 * first evaluated product below it. onLazyLoad parses the JSON result, fills the adapter with the
 * evaluation information and products, and requests the first page of reports. Later pages are
 * requested when the list calls onLoadMore, with currentReportPage and productId as the shared
 * state. Three response handlers update the same adapter and list: one for the first page, one for
 * load-more, and one given to the adapter that replaces the report list.
 */
package oct.mama.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.adapter.EvaluateResultAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IEvaluateApi;
import oct.mama.apiResult.EvaluateDetailsResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.ReportInfoResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.connect.JsonParserFactory;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;

public class EvaluateResultFragment extends BaseFragment implements LoadMoreInterface.onLoadMoreListener {

    AutoLoadRecyclerView mRecyclerView;
    private IEvaluateApi api;

    EvaluateResultAdapter evaluateResultAdapter;

    /**
     * Read from the "is_need_scroll" argument; when true, the first report page scrolls the list
     * to position 2.
     */
    boolean needScroll = false;
    /**
     * Product whose reports are paged. It is taken from the first product in the parsed result
     * when there is one; otherwise it keeps the value set by setProductId, or 0.
     */
    private int productId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.evaluate_evaluate_result_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mRecyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.evaluate_result_recyclerView);
        api = ApiInvoker.getInvoker(IEvaluateApi.class);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setOnLoadMoreListener(this);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        Bundle args = getArguments();
        if(args != null){
            needScroll = args.getBoolean("is_need_scroll");
            String jsonResult = args.getString("evaluate_result", "");
            // The "evaluate_result" argument holds the details as JSON, parsed with the shared
            // Gson instance.
            EvaluateDetailsResult result = JsonParserFactory.getGson().fromJson(jsonResult, EvaluateDetailsResult.class);
            // Load-more handler. It appends a page and advances currentReportPage only while the
            // server reports more pages. A non-zero code is routed to onFailure, which also tells
            // the list that loading failed.
            reportUpDataHandler = new GenericResultResponseHandler<ReportInfoResult>(ReportInfoResult.class, getContext(), false) {
                @Override
                public void onSuccess(ReportInfoResult appResult) {
                    super.onSuccess(appResult);
                    if (appResult.getCode() == 0) {
                        evaluateResultAdapter.addReports(appResult.getData());
                        mRecyclerView.onSuccess(appResult.isHasMore());
                        if(appResult.isHasMore()){
                            currentReportPage++;
                        }
                    }else{
                        onFailure(appResult);
                    }
                }

                @Override
                public void onFailure(GenericResult result) {
                    super.onFailure(result);
                    mRecyclerView.onFailure();
                }
            };
            // First-page handler for the request sent at the end of this method; it appends
            // reports after the header content and optionally scrolls.
            GenericResultResponseHandler<ReportInfoResult> responseHandler1 = new GenericResultResponseHandler<ReportInfoResult>(ReportInfoResult.class, getContext(), false) {
                @Override
                public void onSuccess(ReportInfoResult appResult) {
                    super.onSuccess(appResult);
                    if (appResult.getCode() == 0) {
                        mRecyclerView.onSuccess(appResult.isHasMore());
                        evaluateResultAdapter.addReports(appResult.getData());
                        if (needScroll) {
                            mRecyclerView.scrollToPosition(2);
                        }
                    }else{
                        super.onFailure(appResult);
                    }
                }

                @Override
                public void onFailure(GenericResult result) {
                    super.onFailure(result);
                    mRecyclerView.onFailure();
                }
            };

            // Handed to the adapter. On success it replaces all reports with the returned page and
            // resets currentReportPage to 2, so load-more continues from the second page.
            GenericResultResponseHandler<ReportInfoResult> responseHandler = new GenericResultResponseHandler<ReportInfoResult>(ReportInfoResult.class, getContext(), true) {
                @Override
                public void onSuccess(ReportInfoResult appResult) {
                    super.onSuccess(appResult);
                    if (appResult.getCode() == 0) {
                        mRecyclerView.onSuccess(appResult.isHasMore());
                        evaluateResultAdapter.clearReports();
                        evaluateResultAdapter.addReports(appResult.getData());
                        currentReportPage = 2;
                    }else{
                        super.onFailure(appResult);
                    }
                }

                @Override
                public void onFailure(GenericResult result) {
                    super.onFailure(result);
                    mRecyclerView.onFailure();
                }
            };
            if(result.getEvaluateProductsModels() != null && result.getEvaluateProductsModels().size() > 0){
                productId = result.getEvaluateProductsModels().get(0).getEvaluateProductId();
            }
            evaluateResultAdapter = new EvaluateResultAdapter(this, responseHandler);
            mRecyclerView.setAdapter(evaluateResultAdapter);
            // Fills the header content first, the evaluation information and the products; reports
            // are appended after it as pages arrive.
            evaluateResultAdapter.addAll(result.getEvaluateInformationModel(), result.getEvaluateProductsModels(), null);
            // Requests page 1 with 20 reports; currentReportPage already points at page 2 for the
            // next load-more.
            RequestParams p = new RequestParams();
            p.put("evaluate_product_id", productId);
            p.put("page_size", 20);
            p.put("page", 1);
            api.getReportInfo(getContext(), p,  responseHandler1);
        }

    }

    /**
     * Next page for load-more; it starts at 2 because page 1 is fetched in onLazyLoad.
     */
    int currentReportPage  = 2;
    private GenericResultResponseHandler<ReportInfoResult> reportUpDataHandler;

    /**
     * Fetches the next page of 20 for the same product. The result goes to reportUpDataHandler,
     * which exists only after onLazyLoad has run with arguments.
     */
    private void refreshReportFromBottom() {
        RequestParams params = new RequestParams();
        params.put("evaluate_product_id", productId);
        params.put("page_size", 20);
        params.put("page", currentReportPage);
        api.getReportInfo(getContext(), params,  reportUpDataHandler);
    }


    @Override
    public void onLoadMore() {
        refreshReportFromBottom();
    }

    /**
     * Sets the product used for later report requests; onLazyLoad overwrites it when the parsed
     * result has products.
     */
    public void setProductId(int productId){
        this.productId = productId;
    }
}
