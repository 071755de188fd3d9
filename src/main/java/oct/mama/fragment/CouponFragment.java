/*
 * Shows one paged list of the user's coupons, filtered by a status code: 0 pending, 1 unused, 2
 * used and 3 expired, per the type mapping in searchCoupon. searchCoupon resets paging and fetches
 * page one through the top handler, which replaces the adapter contents. Reaching the end of the
 * list calls onLoadMore, which fetches curPage through the bottom handler, which appends to the
 * list. onViewCreated finds the views, onActivityCreated builds the adapter and both handlers and
 * runs the first search, so status must be set before then to pick a type. Each first page also
 * refreshes the pending-coupon count held in MMContext, and that count drives the header text.
 */
package oct.mama.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.activity.MyCoupon;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICouponApi;
import oct.mama.apiResult.CouponPageResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.CouponType;
import oct.mama.globalVar.MMContext;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.SharedPreferencesUtils;
import oct.mama.view.EmptyView;

public class CouponFragment extends BaseFragment implements LoadMoreInterface.onLoadMoreListener {
    /**
     * Selects which coupon list is shown. It is -1 until setStatus is called; with -1,
     * searchCoupon leaves type unchanged and the empty text is blank.
     */
    int status = -1;
    MMContext mmContext;
    ICouponApi api;
    EmptyView mEmptyView;
    AutoLoadRecyclerView mRecyclerView;
    MyCouponAdapter myCouponListAdapter;
    TextView couponValue;
    View couponPendingHint;
    TextView pendingHintText;
    /**
     * Server-side coupon type string, derived from status in searchCoupon and reused unchanged by
     * each load-more request.
     */
    private String type;
    /**
     * Next page to ask for on load-more. Each search resets it to 1, and the handlers advance it
     * only when the server reports more pages.
     */
    int curPage = 1;
    private final int pageSize = 10;

    private GenericResultResponseHandler<CouponPageResult> mTopRefreshHandler, mBottomRefreshHandler;
    /**
     * Set only from a first page while status is 0: max is the invite coupon limit shown in the
     * pending hint, and size is the number of coupons on that page.
     */
    int max, size;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.recycler_view);
        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);
        couponValue = (TextView) view.findViewById(R.id.coupon_value);
        couponPendingHint = view.findViewById(R.id.pending_hint);
        pendingHintText = (TextView) view.findViewById(R.id.pending_hint_text);
        // The recycler view reports reaching the end through onLoadMore on this fragment.
        mRecyclerView.setOnLoadMoreListener(this);
        api = ApiInvoker.getInvoker(ICouponApi.class);
        mmContext = MMContext.context();
        couponValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyCoupon.class);
                intent.putExtra("counpon_type", 0);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter reads status and string resources back from this fragment when binding rows.
        myCouponListAdapter = new MyCouponAdapter(this, getContext());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(myCouponListAdapter);

        mTopRefreshHandler =
                new GenericResultResponseHandler<CouponPageResult>(CouponPageResult.class, getContext(), true) {
                    @Override
                    public void onSuccess(CouponPageResult result) {
                        super.onSuccess(result);
                        // A non-zero code goes straight to the base failure handling and skips the
                        // override below, so the list's own onFailure is not called on this path.
                        if (result.getCode() == 0) {
                            // Records when the last successful first page arrived, in epoch
                            // milliseconds.
                            SharedPreferencesUtils.setPreferenceLong("PERSONAL_HOST_COUPON_TIME", System.currentTimeMillis());
                            int pendingCount = result.getPendingCount();
                            // Writes the shared count only when it differs from the server's
                            // pending count.
                            if (mmContext.getCouponNum() != pendingCount)
                                mmContext.setCouponNum(pendingCount);
                            if (status == 0) {
                                max = result.getInviteCouponMax();
                                size = result.getCoupons() == null ? 0 : result.getCoupons().size();
                            }
                            boolean hasNext = result.isHasNext();
                            // searchCoupon reset curPage to 1, so with more pages it becomes 2 and
                            // the next load-more asks for page 2.
                            if (hasNext) curPage++;
                            // A first page replaces whatever was listed. clear also resets the
                            // adapter's entry animation, so the new rows animate in.
                            myCouponListAdapter.clear();
                            if (result.getCoupons() != null) {
                                myCouponListAdapter.addAll(result.getCoupons());
                            }
                            mRecyclerView.onSuccess(hasNext);
                        } else super.onFailure(result);
                    }

                    @Override
                    public void onFailure(GenericResult result) {
                        super.onFailure(result);
                        mRecyclerView.onFailure();
                    }

                    @Override
                    protected void afterCallback() {
                        super.afterCallback();
                        // With no rows the empty view takes the list's place; otherwise the list
                        // is shown.
                        if (myCouponListAdapter.getItemCount() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        if (status == 0) {
                            couponValue.setVisibility(View.GONE);
                            // The hint appears only when the pending first page had at least one
                            // coupon. With size 0 its visibility is left as it was.
                            if (size > 0) {
                                // getString needs the fragment attached to its activity, hence the
                                // isAdded checks before any text is formatted.
                                if (isAdded()) {
                                    couponPendingHint.setVisibility(View.VISIBLE);
                                    pendingHintText.setText(MessageFormat.format(getString(R.string.pending_hint), String.valueOf(max)));
                                } else couponPendingHint.setVisibility(View.GONE);
                            }
                        } else {
                            couponPendingHint.setVisibility(View.GONE);
                            // Outside the pending tab the header shows the shared pending count,
                            // for example 3 fills the coupon_value text with 3. The header is
                            // hidden when the count is 0.
                            if (mmContext.getCouponNum() == 0 || !isAdded()) {
                                couponValue.setVisibility(View.GONE);
                            } else {
                                couponValue.setVisibility(View.VISIBLE);
                                couponValue.setText(MessageFormat.format(getString(R.string.coupon_value), mmContext.getCouponNum()));
                            }
                        }
                    }
                };
        mBottomRefreshHandler =
                new GenericResultResponseHandler<CouponPageResult>(CouponPageResult.class, getContext(), false) {
                    @Override
                    public void onSuccess(CouponPageResult result) {
                        super.onSuccess(result);
                        if (result.getCode() == 0) {
                            boolean hasNext = result.isHasNext();
                            if (result.getCoupons() != null) {
                                // Advances only when more pages exist and this page was full. With
                                // pageSize 10, a page of 10 with hasNext moves curPage from 2 to
                                // 3, while a page of 7 leaves it at 2.
                                if (hasNext && result.getCoupons().size() == pageSize) {
                                    curPage++;
                                }
                                myCouponListAdapter.addAll(result.getCoupons());
                                mRecyclerView.onSuccess(hasNext);
                            }
                        } else {
                            // Here the overridden onFailure is called, so the list is also told
                            // that the load failed.
                            onFailure(result);
                        }
                    }

                    @Override
                    public void onFailure(GenericResult result) {
                        super.onFailure(result);
                        mRecyclerView.onFailure();
                    }
                };
        searchCoupon();
    }

    /**
     * Uses mEmptyView, so it must run after onViewCreated. The new status affects only requests
     * made by later searchCoupon calls.
     */
    public void setStatus(int status) {
        this.status = status;
        mEmptyView.setText(getEmptyText());
    }

    @Override
    public void onLoadMore() {
        updateCoupon();
    }

    /**
     * Reuses the type chosen by the last searchCoupon and asks for curPage without changing it;
     * the bottom handler decides whether to advance.
     */
    private void updateCoupon() {
        RequestParams params = new RequestParams();
        params.put("user_time", ConnectUtils.getTimeStamp());
        params.put("type", type);
        params.put("page", curPage);
        params.put("page_size", pageSize);
        api.userCouponPage(getContext(), params, mBottomRefreshHandler);
    }

    public void searchCoupon() {
        // Any status outside 0 to 3 keeps the previous type.
        switch (status) {
            case 0:
                type = CouponType.PENDING.getValue();
                break;
            case 1:
                type = CouponType.UNUSE.getValue();
                break;
            case 2:
                type = CouponType.USED.getValue();
                break;
            case 3:
                type = CouponType.EXPIRED.getValue();
                break;
        }
        RequestParams params = new RequestParams();
        params.put("user_time", ConnectUtils.getTimeStamp());
        params.put("type", type);
        // Paging restarts at page 1 for every search.
        curPage = 1;
        params.put("page", curPage);
        params.put("page_size", pageSize);
        api.userCouponPage(getContext(), params, mTopRefreshHandler);
    }

    public int getSize() {
        // Returns 0 until onActivityCreated has built the adapter.
        return myCouponListAdapter == null ? 0 : myCouponListAdapter.getItemCount();
    }

    private String getEmptyText() {
        // Each known status fills the shared empty_text template with its own phrase; any other
        // value yields an empty string.
        switch (status) {
            case 0:
                return String.format(getString(R.string.empty_text), getString(R.string.have_not_get_text2));
            case 1:
                return String.format(getString(R.string.empty_text), getString(R.string.have_not_unuse_text));
            case 2:
                return String.format(getString(R.string.empty_text), getString(R.string.have_not_use_text));
            case 3:
                return String.format(getString(R.string.empty_text), getString(R.string.expired_text));
            default:
                return "";
        }
    }
}
