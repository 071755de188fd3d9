/*
 * Shows the flash-sale products and related products of one evaluation in a vertical list. The
 * arguments carry the evaluation id, its status and a JSON copy of its details. The details supply
 * the evaluate type to the adapter before the product request goes out, and the id selects the
 * products. The adapter is attached only after a successful response. A failed response or missing
 * arguments hide the list and show the error empty view instead.
 */
package oct.mama.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.adapter.FlashSaleAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IEvaluateApi;
import oct.mama.apiResult.EvaluateDetailsResult;
import oct.mama.apiResult.FlashSaleProductResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.connect.JsonParserFactory;
import oct.mama.dataType.EvaluateStatus;
import oct.mama.view.EmptyView;
import oct.mama.widget.NotFlashDefaultItemAnimator;

/**
 * The fragment for evaluate flash sale
 */
public class FlashSaleFragment extends BaseFragment {
    RecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    /**
     * Compared with EvaluateStatus.BEFORE_EVAL as a string to tell the adapter whether the
     * evaluation has not started yet.
     */
    String mEvaluateStatus;
    FlashSaleAdapter mFlashSaleAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rv_common, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv);
        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mFlashSaleAdapter = new FlashSaleAdapter(getContext());
        mRecyclerView.setItemAnimator(new NotFlashDefaultItemAnimator());
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.BG));
        mEmptyView.setText(R.string.wrong_tips);
        // Local despite its m prefix; it is used only for the single request below.
        IEvaluateApi mEvaluateApi = ApiInvoker.getInvoker(IEvaluateApi.class);
        if (getArguments() != null) {
            // A missing id becomes 0 and is still sent as "eid".
            int evaluateId = getArguments().getInt("evaluate_id", 0);
            mEvaluateStatus = getArguments().getString("evaluate_status");
            String resultString = getArguments().getString("evaluate_result");
            // The details JSON is parsed with the shared Gson, so the adapter knows the evaluate
            // type before any product data arrives.
            EvaluateDetailsResult result = JsonParserFactory.getGson().fromJson(resultString, EvaluateDetailsResult.class);
            mFlashSaleAdapter.setEvaluateType(result.getEvaluateInformationModel().getEvaluateType());
            RequestParams params = new RequestParams();
            params.put("eid", evaluateId);
            mEvaluateApi.getFlashSaleProducts(getContext(), params, new GenericResultResponseHandler<FlashSaleProductResult>
                    (FlashSaleProductResult.class, getContext(), true) {
                @Override
                public void onSuccess(FlashSaleProductResult entity) {
                    super.onSuccess(entity);
                    // Only code 0 counts as success; any other code goes through onFailure, so
                    // every failure ends in showEmptyView.
                    if (entity.getCode() == 0) {
                        boolean isBeforeEval = mEvaluateStatus.equals(EvaluateStatus.BEFORE_EVAL.toString());
                        mFlashSaleAdapter.setData(entity.getFlashSaleProductList(),
                                entity.getRelateProductList(),
                                entity.getFlashSaleStartTime(),
                                entity.getFlashSaleEndTime(),
                                entity.getRelateProductStartTime(),
                                entity.getRelateProductEndTime(),
                                isBeforeEval);
                        // The adapter is attached only here, so the list stays without an adapter
                        // until the data is set.
                        mRecyclerView.setAdapter(mFlashSaleAdapter);
                    } else {
                        onFailure(entity);
                    }
                }

                @Override
                public void onFailure(GenericResult entity) {
                    super.onFailure(entity);
                    showEmptyView();
                }
            });
        } else {
            // Without arguments there is nothing to request, so the error view is shown at once.
            showEmptyView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where the view is destroyed before onViewCreated created
        // the adapter.
        if (mFlashSaleAdapter != null) {
            mFlashSaleAdapter.destroyAdapter();
        }
    }

    /**
     * Swaps the list for the empty view. Nothing in this class reverses the swap.
     */
    final void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }
}
