/*
 * Lists the members who have joined one evaluation. initViews sets up a recycler with a thin
 * divider, an adapter and an empty view. onDelayLoad then requests every member for the id from
 * the intent and adds them to the adapter, and onDestroy detaches the adapter.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.adapter.EvaluateDetailMemberAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IEvaluateApi;
import oct.mama.apiResult.GetAllEvaluateMembersResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.utils.UIUtils;
import oct.mama.view.EmptyView;
import oct.mama.widget.RecyclerDivider;

public class EvaluateMemberActivity extends BaseMamaActivity {

    /**
     * Private, so only this class's getIntent sets it; the same string is also the request
     * parameter name.
     */
    private static final String EVALUATE_ID = "evaluate_id";

    EvaluateDetailMemberAdapter mAdapter;
    EmptyView mEmptyView;
    AutoLoadRecyclerView mRecyclerView;

    public static Intent getIntent(Context context, int evaluateId) {
        Intent intent = new Intent(context, EvaluateMemberActivity.class);
        intent.putExtra(EVALUATE_ID, evaluateId);
        return intent;
    }

    @Override protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_evaluate_detail_member);
        mRecyclerView = (AutoLoadRecyclerView) findViewById(R.id.activity_evaluate_detail_member_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The divider is half a dip, converted to pixels.
        mRecyclerView.addItemDecoration(new RecyclerDivider().setColor(
                ContextCompat.getColor(this, R.color.color_d5d5d5)).setSize(
                UIUtils.dip2px(0.5f)));
        mAdapter = new EvaluateDetailMemberAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mEmptyView = (EmptyView) findViewById(R.id.activity_evaluate_detail_member_recycler_none);
        mEmptyView.setText(R.string.none_member);
    }

    @Override protected void initData() {
        super.initData();
        setTitle(R.string.evaluate_already_join_member);
    }

    @Override protected void onDelayLoad() {
        super.onDelayLoad();
        // Defaults to 0 when the extra is missing.
        int evaluateId = getIntent().getIntExtra(EVALUATE_ID, 0);
        RequestParams params = new RequestParams(EVALUATE_ID, Integer.valueOf(evaluateId));
        ApiInvoker.getInvoker(IEvaluateApi.class).getAllEvaluateMembers(this, params,
                new GenericResultResponseHandler<GetAllEvaluateMembersResult>(
                        GetAllEvaluateMembersResult.class, this) {
                    @Override public void onSuccess(GetAllEvaluateMembersResult result) {
                        super.onSuccess(result);
                        // Code 0 appends the whole list in one call; any other code is passed to
                        // the superclass failure handling.
                        if (result.getCode() == 0) {
                            mAdapter.addAll(result.getEvaluateMembersList());
                        } else {
                            super.onFailure(result);
                        }
                    }

                    @Override protected void afterCallback() {
                        super.afterCallback();
                        // The empty view is attached only after a response, success or failure,
                        // and only when none is set yet.
                        if (mRecyclerView.getEmptyView() == null) {
                            mRecyclerView.setEmptyView(mEmptyView);
                        }
                    }
                });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mAdapter.onDetach();
    }
}
