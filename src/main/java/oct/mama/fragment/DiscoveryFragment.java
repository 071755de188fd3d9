/*
 * Shows a discovery list in a pull-to-refresh RecyclerView, loaded through the activity-channel
 * API, and opens the scan or check-in screen from two header buttons. onViewCreated binds the
 * views and adapter, and onActivityCreated creates the API and one shared response handler.
 * onLazyLoad then asks that handler for cached "discover" data, shows the spinner and sends a live
 * request; pull-to-refresh repeats the same request with the same handler. Successful results go
 * to the adapter, and afterCallback stops the spinner. onLazyLoad uses mRefreshHandler and
 * mRefreshLayout, so it depends on both earlier callbacks having run.
 */
package oct.mama.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import oct.mama.R;
import oct.mama.activity.CheckInActivity;
import oct.mama.activity.QrCodeScanActivity;
import oct.mama.adapter.DiscoveryAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IActivityChannelApi;
import oct.mama.apiResult.DiscoveryListResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.refresh.SuperRefreshLayout;

public class DiscoveryFragment extends BaseFragment implements View.OnClickListener, SuperRefreshLayout.OnRefreshListener {

    /**
     * Pull-to-refresh container; this fragment is its refresh listener, and the response handler
     * turns its spinner off.
     */
    SuperRefreshLayout mRefreshLayout;
    /**
     * Receives each successful DiscoveryListResult through setResult.
     */
    DiscoveryAdapter mAdapter;

    private IActivityChannelApi api;
    /**
     * One handler serves both the cached read and every network refresh, so both feed the same
     * adapter.
     */
    private GenericResultResponseHandler mRefreshHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRefreshLayout = (SuperRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);

        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new DiscoveryAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);

        view.findViewById(R.id.action_scan).setOnClickListener(this);
        view.findViewById(R.id.action_checkin).setOnClickListener(this);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        api = ApiInvoker.getInvoker(IActivityChannelApi.class);
        mRefreshHandler = new GenericResultResponseHandler<DiscoveryListResult>(DiscoveryListResult.class, getContext(), false, 1) {
            @Override
            public void onSuccess(DiscoveryListResult result) {
                super.onSuccess(result);
                // Only code 0 updates the list; any other code goes to the inherited failure
                // handling, and the adapter keeps its previous content.
                if (result.getCode() == 0)
                    mAdapter.setResult(result);
                else
                    super.onFailure(result);
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                // Turns off the spinner that onLazyLoad or a pull gesture switched on.
                mRefreshLayout.setRefreshing(false);
            }
        };


    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Cached data for the API class under the "discover" key is requested first; then the
        // spinner is shown and a live request follows.
        mRefreshHandler.getCacheDataAtFirst(IActivityChannelApi.class, "discover");
        mRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Sends CACHE_API=true with the request, and the shared handler receives the response.
        api.discover(getContext(), new RequestParams("CACHE_API", true), mRefreshHandler);
    }

    @Override
    public void onClick(View view) {
        // Each button logs an analytics event through MobclickAgent and then starts its activity;
        // any other view id does nothing.
        switch (view.getId()) {
            //扫一扫
            case R.id.action_scan:
                MobclickAgent.onEvent(getContext(), "DISCOVERY_TOPNAV_SCAN");
                startActivity(new Intent(getContext(), QrCodeScanActivity.class));
                break;

            //签到
            case R.id.action_checkin:
                MobclickAgent.onEvent(getContext(), "HOME_TOPNAV_CHECKIN");
                startActivity(new Intent(getContext(), CheckInActivity.class));
                break;
        }

    }
}
