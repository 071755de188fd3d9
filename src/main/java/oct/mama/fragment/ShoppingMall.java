/*
 * Loads the mall page from the product API and hands each reply to ShoppingMallAdapter. The views
 * and a TimeDownHandler are created in onViewCreated; the API and a single reply handler are
 * created in onActivityCreated. On first load the handler is asked for cached "mall" data, then
 * the spinner is shown and a network request goes out. A pull to refresh repeats only the request.
 * Each successful reply replaces all rows, and the handler's afterCallback turns the spinner off.
 */
package oct.mama.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProductApi;
import oct.mama.apiResult.MallResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.refresh.SuperRefreshLayout;

/**
 * Mall tab: head ads, categories, common banners, parenting groupons with countdowns and the
 * best sellers, all from Product/mall.
 */
public class ShoppingMall extends BaseFragment implements SuperRefreshLayout.OnRefreshListener {

    LinearLayoutManager mLayoutManager;
    RecyclerView mRecyclerParentingGroupon;
    ShoppingMallAdapter mShoppingAdapter;
    TimeDownHandler mTimeDownHandler;

    private SuperRefreshLayout mRefreshLayout;
    private IProductApi mApi;
    /**
     * One handler object serves every request and the cached read, so the success and
     * afterCallback logic is defined once.
     */
    private GenericResultResponseHandler<MallResult> mMallHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shopping_mall, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTimeDownHandler = new TimeDownHandler(this);
        mRefreshLayout = (SuperRefreshLayout) view.findViewById(R.id.shopping_mall_refresh);
        mRefreshLayout.setOnRefreshListener(this);
        mRecyclerParentingGroupon = (RecyclerView) view.findViewById(R.id.recycler_parenting_groupon);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerParentingGroupon.setLayoutManager(mLayoutManager);
        mShoppingAdapter = new ShoppingMallAdapter(this, getContext());
        mRecyclerParentingGroupon.setAdapter(mShoppingAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mApi = ApiInvoker.getInvoker(IProductApi.class);
        mMallHandler = new GenericResultResponseHandler<MallResult>(MallResult.class, getContext(), false, 1) {
            @Override
            public void onSuccess(MallResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    // The adapter appends, so the old rows are dropped first.
                    mShoppingAdapter.clearAllData();
                    // All six parts of the reply go in together, so every section is rebuilt from
                    // the same reply.
                    mShoppingAdapter.addAllData(result.getTopAds(), result.getProductCategory(), result.getCommonBanner(),
                            result.getGrouponInfo(), result.getTimeStamp(), result.getBestSellerList());
                } else {
                    super.onFailure(result);
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                mRefreshLayout.setRefreshing(false);
            }
        };
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The cached "mall" reply is requested before the live request.
        mMallHandler.getCacheDataAtFirst(IProductApi.class, "mall");
        // Turned on by hand because onRefresh itself never shows the spinner; for a pull the
        // layout shows it.
        mRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Every request carries CACHE_API=true.
        mApi.mall(getContext(), new RequestParams("CACHE_API", true), mMallHandler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown ticks queued for this view.
        mTimeDownHandler.removeCallbacksAndMessages(null);
    }
}
