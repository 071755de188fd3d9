/*
 * onViewCreated reads the class id, wires the refresh layout, list, adapter and API, and registers
 * the audience receiver; BaseFragment's lazy load then calls onLazyLoad, which shows the spinner
 * and runs onRefresh. Refresh and load more both go through load(), which picks the endpoint by
 * mId; refresh replaces the adapter data and resets mPage, load more appends and advances it, each
 * only on a zero result code. The receiver lives from onViewCreated to onDestroyView, so mAdapter
 * exists whenever it fires.
 */
package oct.mama.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.EvaluateTabAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IEvaluateApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.GetRecommendedEvalResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.ClassListModel;
import oct.mama.model.EvaluateAudiencesModel;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.view.EmptyView;

/**
 * One page of the trial list: the home page (no arguments, Evaluate/getRecommendedEval, which also
 * brings the class tabs) or one class ("id" argument, Evaluate/getEvalByClassId), 10 per page.
 */
public class EvaluateTabFragment extends BaseFragment implements SuperRefreshLayout.OnRefreshListener,
        LoadMoreInterface.onLoadMoreListener {

    /**
     * Told the class list by the home tab after each successful refresh.
     */
    public interface OnTabDataChangeListener {
        void onTabDataChange(List<ClassListModel> data);

        void clearAllTab();
    }

    private static final int PAGE_SIZE = 10;

    /**
     * -1 marks the home tab; a missing "id" argument or key leaves it so.
     */
    private int mId = -1;
    /**
     * Last page loaded with success; the next load more asks for mPage + 1.
     */
    private int mPage = 1;
    private OnTabDataChangeListener mTabDataChangeListener;
    private SuperRefreshLayout mRefreshLayout;
    private AutoLoadRecyclerView mRecyclerView;
    private EmptyView mEmptyView;
    private EvaluateTabAdapter mAdapter;
    private IEvaluateApi mApi;

    private BroadcastReceiver mAudiencesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Live audience counts pushed over the socket (business 100).
            ArrayList<EvaluateAudiencesModel> list = intent.getParcelableArrayListExtra("EVALUATE_LIST_AUDIENCES");
            mAdapter.updateEvaluateAudiences(list);
        }
    };

    /**
     * Null arguments make the home tab; otherwise "id" is the class id.
     */
    public static EvaluateTabFragment getInstance(Bundle args) {
        EvaluateTabFragment fragment = new EvaluateTabFragment();
        if (args != null) {
            // Without arguments getArguments() stays null and mId keeps -1.
            fragment.setArguments(args);
        }
        return fragment;
    }

    public void setTabDataChangeListener(OnTabDataChangeListener listener) {
        mTabDataChangeListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_evaluate_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mId = getArguments().getInt("id", -1);
        }
        mRefreshLayout = (SuperRefreshLayout) view.findViewById(R.id.evaluate_tab_refresh);
        mRefreshLayout.setOnRefreshListener(this);
        mEmptyView = (EmptyView) view.findViewById(R.id.evaluate_tab_empty);
        mEmptyView.setText(R.string.screens2_evaluate_empty);
        // Hidden until the first reply attaches it to the list.
        mEmptyView.setVisibility(View.GONE);
        mRecyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.evaluate_tab_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new EvaluateTabAdapter();
        mAdapter.setId(mId);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnLoadMoreListener(this);
        mApi = ApiInvoker.getInvoker(IEvaluateApi.class);
        // Registered after mAdapter is set, so onReceive can use it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mAudiencesReceiver,
                new IntentFilter("EVALUATE_LIST_AUDIENCES"));
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The spinner is shown by code here because this refresh is not started by a pull.
        mRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        load(1, new GenericResultResponseHandler<GetRecommendedEvalResult>(GetRecommendedEvalResult.class, getContext(), false) {
            @Override
            public void onSuccess(GetRecommendedEvalResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    // Only a zero code resets the page; a failed refresh keeps the old data and
                    // page number.
                    mPage = 1;
                    mAdapter.setResult(result);
                    mRecyclerView.onSuccess(result.isHasMore());
                    // Only the home tab carries the class list that builds the other tabs.
                    if (mId == -1 && mTabDataChangeListener != null) {
                        mTabDataChangeListener.onTabDataChange(result.getClassList());
                    }
                } else {
                    // A non-zero code takes the failure path, so the list shows its failed state.
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(GenericResult result) {
                super.onFailure(result);
                mRecyclerView.onFailure();
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                mRefreshLayout.setRefreshing(false);
                // Attached only after the first answer, so it does not flash while loading.
                mRecyclerView.setEmptyView(mEmptyView);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // With no list in the adapter yet, no page is requested and the list gets a failure.
        if (mAdapter.getAll() == null) {
            mRecyclerView.onFailure();
            return;
        }
        // Worked: after a refresh mPage is 1, so this asks for page 2; success makes mPage 2,
        // failure keeps 1 and the next try asks for page 2 again.
        load(mPage + 1, new GenericResultResponseHandler<GetRecommendedEvalResult>(GetRecommendedEvalResult.class, getContext(), false) {
            @Override
            public void onSuccess(GetRecommendedEvalResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    mPage++;
                    // A reply without items appends nothing but still passes its has-more flag to
                    // the list.
                    if (result.getEvalLiveData() != null) {
                        mAdapter.addAll(result.getEvalLiveData());
                    }
                    mRecyclerView.onSuccess(result.isHasMore());
                } else {
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(GenericResult result) {
                super.onFailure(result);
                mRecyclerView.onFailure();
            }
        });
    }

    /**
     * Worked: mId 7 and page 3 send page=3, page_size=10, class_id=7 to getEvalByClassId; with mId
     * -1 the class_id is left out and getRecommendedEval is called.
     */
    private void load(int page, GenericResultResponseHandler<GetRecommendedEvalResult> handler) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("page_size", PAGE_SIZE);
        if (mId == -1) {
            mApi.getRecommendedEval(getContext(), params, handler);
        } else {
            params.put("class_id", mId);
            mApi.getEvalByClassId(getContext(), params, handler);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so a recreated view registers once more.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mAudiencesReceiver);
    }
}
