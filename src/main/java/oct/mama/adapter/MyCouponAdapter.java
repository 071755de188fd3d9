/*
 * Binds a list of user coupons into cards whose look and button depend on one status code shared
 * by the whole adapter, and lets the card button either claim a coupon or open the place it can be
 * spent. The owning screen calls setStatus and then addAll or clear; onBindViewHolder reads that
 * status for every row, so a status change only shows after the next notify. Each holder remembers
 * the position it was last bound to, and its click handler uses that position to fetch the model,
 * then either calls the coupon acquire API or starts an activity. A successful claim removes the
 * coupon from the list and lowers the shared coupon counter held in MMContext.
 */
package oct.mama.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.MainActivity;
import oct.mama.activity.MyCoupon;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICouponApi;
import oct.mama.apiResult.CouponAcquireResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.CouponScopeType;
import oct.mama.globalVar.MMContext;
import oct.mama.model.UserCouponModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.ToastUtil;

/**
 * 我的优惠券适配器
 *
 * @className: MyCouponAdapter
 * @packageName: oct.mama.adapter
 */
public class MyCouponAdapter extends RecyclerView.Adapter<MyCouponAdapter.ViewHolder> {
    /**
     * Backing list. It starts empty, grows only through addAll, and shrinks through clear or a
     * successful claim.
     */
    private List<UserCouponModel> userCouponModels;
    private LayoutInflater inflater;
    /**
     * Status code shared by all rows, handled as 0 to 3 in onBindViewHolder. It is 0 until
     * setStatus is called, and any other value leaves the status-specific views as they were last
     * bound.
     */
    private int status;
    /**
     * Colour ints are resolved once in the constructor, so binding does not look up resources for
     * each row.
     */
    private int yellow;
    private int grey;
    private int black;
    /**
     * Coupon API proxy, obtained once and reused for every claim request.
     */
    private ICouponApi api;
    /**
     * Global context whose coupon count is lowered after each successful claim.
     */
    private MMContext mmContext;
    /**
     * Used for strings, URL building and starting activities from both binding and click handling.
     */
    private Context context;

    public MyCouponAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        yellow = context.getResources().getColor(R.color.coupon_yellow);
        grey = context.getResources().getColor(R.color.grey_text);
        black = context.getResources().getColor(R.color.default_text);
        api = ApiInvoker.getInvoker(ICouponApi.class);
        mmContext = MMContext.context();
        this.context = context;
        userCouponModels = new ArrayList<UserCouponModel>();
    }

    /**
     * Only stores the code and triggers no rebind, so callers should set it before adding data.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Appends to what is already shown rather than replacing it, so a fresh load needs clear
     * first. A null list throws from List.addAll.
     */
    public void addAll(List<UserCouponModel> data) {
        userCouponModels.addAll(data);
        notifyDataSetChanged();
    }

    public void clear() {
        userCouponModels.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the same value as getItemCount, for callers outside the RecyclerView.
     */
    public int getCount() {
        return userCouponModels.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.my_coupon_list_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        UserCouponModel model = userCouponModels.get(position);
        // Stores the bound position on the holder because its click handler looks the model up by
        // that position.
        viewHolder.setPosition(position);
        switch (status) {
            // Status 0 shows the claim deadline and a take-it-now button on a yellow card. One is
            // subtracted from expireTime, so an end stamp lying exactly at the start of a day is
            // printed as the previous day.
            case 0:
                viewHolder.time.setText(
                        MessageFormat.format(
                                context.getString(R.string.until_to_receive),
                                DateUtils.formatTime("yyyy-MM-dd", model.getExpireTime() - 1)));
                viewHolder.button.setText(R.string.take_it_now);
                viewHolder.button.setVisibility(View.VISIBLE);
                viewHolder.name.setTextColor(black);
                viewHolder.time.setTextColor(black);
                viewHolder.range.setTextColor(black);
                viewHolder.bg.setBackgroundColor(yellow);
                viewHolder.tag.setVisibility(View.GONE);
                break;
            // Status 1 shows the valid range as start, 至, end minus one, plus a use-it-now button
            // whose click opens the coupon's scope.
            case 1:
                viewHolder.time.setText(DateUtils.formatTime("yyyy-MM-dd", model.getValidStartTime()) + "至" + DateUtils.formatTime("yyyy-MM-dd", model.getValidEndTime() - 1));
                viewHolder.button.setText(R.string.use_it_now);
                viewHolder.button.setVisibility(View.VISIBLE);
                viewHolder.name.setTextColor(black);
                viewHolder.time.setTextColor(black);
                viewHolder.range.setTextColor(black);
                viewHolder.bg.setBackgroundColor(yellow);
                viewHolder.tag.setVisibility(View.GONE);
                break;
            // Status 2 greys out the card, hides the button and shows the coupon_used tag image.
            case 2:
                viewHolder.button.setVisibility(View.GONE);
                viewHolder.time.setText(DateUtils.formatTime("yyyy-MM-dd", model.getValidStartTime()) + "至" + DateUtils.formatTime("yyyy-MM-dd", model.getValidEndTime() - 1));
                viewHolder.name.setTextColor(grey);
                viewHolder.time.setTextColor(grey);
                viewHolder.range.setTextColor(grey);
                viewHolder.bg.setBackgroundColor(grey);
                viewHolder.tag.setVisibility(View.VISIBLE);
                viewHolder.tag.setImageResource(R.drawable.coupon_used);
                break;
            // Status 3 uses the same grey card, but with the coupon_overdue tag.
            case 3:
                viewHolder.button.setVisibility(View.GONE);
                viewHolder.time.setText(DateUtils.formatTime("yyyy-MM-dd", model.getValidStartTime()) + "至" + DateUtils.formatTime("yyyy-MM-dd", model.getValidEndTime() - 1));
                viewHolder.name.setTextColor(grey);
                viewHolder.time.setTextColor(grey);
                viewHolder.range.setTextColor(grey);
                viewHolder.bg.setBackgroundColor(grey);
                viewHolder.tag.setVisibility(View.VISIBLE);
                viewHolder.tag.setImageResource(R.drawable.coupon_overdue);
                break;
        }
        // Name, minimum amount, intro and amount are set for every status.
        viewHolder.name.setText(model.getCouponName());
        // The minimum-order line is hidden when the threshold is zero or negative. MessageFormat
        // formats the number with locale grouping, so a threshold of 1000 appears as 1,000.
        if (model.getMinOrderAmount() > 0) {
            viewHolder.minAmount.setVisibility(View.VISIBLE);
            viewHolder.minAmount.setText(MessageFormat.format(context.getString(R.string.range_to_use), model.getMinOrderAmount()));
        } else {
            viewHolder.minAmount.setVisibility(View.GONE);
        }

        // A null or empty intro hides the range line entirely.
        if (TextUtils.isEmpty(model.getIntro())) {
            viewHolder.range.setVisibility(View.GONE);
        } else {
            viewHolder.range.setVisibility(View.VISIBLE);
            viewHolder.range.setText(model.getIntro());
        }
        // The amount is printed as a bare integer, so 50 shows as 50 with no currency formatting.
        viewHolder.amount.setText(Integer.toString(model.getAmount()));
    }

    @Override
    public int getItemCount() {
        return userCouponModels.size();
    }

    /**
     * Non-static, so its click handler can reach the adapter's list, status, API and context.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout bg;
        ImageView tag;
        TextView amount, time, name, range, minAmount, button;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            bg = (RelativeLayout) itemView.findViewById(R.id.my_coupon_left);
            tag = (ImageView) itemView.findViewById(R.id.my_coupon_tag);
            amount = (TextView) itemView.findViewById(R.id.my_coupon_amount);
            time = (TextView) itemView.findViewById(R.id.my_coupon_time);
            name = (TextView) itemView.findViewById(R.id.my_coupon_name);
            range = (TextView) itemView.findViewById(R.id.my_coupon_range);
            minAmount = (TextView) itemView.findViewById(R.id.my_coupon_min_amount);
            button = (TextView) itemView.findViewById(R.id.my_coupon_button);
            // Only the button is wired; tapping elsewhere on the card does nothing.
            button.setOnClickListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Uses the position saved at bind time, not a live adapter position.
            final UserCouponModel model = userCouponModels.get(position);
            switch (v.getId()) {
                case R.id.my_coupon_button:
                    // Status 1 routes by scope type. COMMON opens MainActivity with select_page 2,
                    // while the other handled types open the web view on a product, sales category
                    // or groupon page.
                    if (status == 1) {
                        CouponScopeType scopeType = model.getScopeType();
                        int scopeId = model.getScopeId();
                        Intent intent = new Intent(context, CommonWebView.class);
                        switch (scopeType) {
                            case COMMON:
                                Intent mainIntent = new Intent(context, MainActivity.class);
                                mainIntent.putExtra("select_page", 2);
                                context.startActivity(mainIntent);
                                break;
                            case PRODUCT:
                                // scopeId is passed as a string so MessageFormat inserts no
                                // grouping separators; as an int, 12345 would become 12,345 in the
                                // URL.
                                intent.putExtra("url", MessageFormat.format(ConnectUtils.getUrlByRelativePath(context, "/index.php?m=Product&c=Index&a=detail&id={0}"), String.valueOf(scopeId)));
                                context.startActivity(intent);
                                break;
                            case SALES_CATEGORY:
                                intent.putExtra("url", MessageFormat.format(ConnectUtils.getUrlByRelativePath(context, "/index.php?m=Product&c=Index&a=index&cat={0}"), String.valueOf(scopeId)));
                                context.startActivity(intent);
                                break;
                            case GROUPON:
                                intent.putExtra("url", MessageFormat.format(ConnectUtils.getUrlByRelativePath(context, "/index.php?m=Groupon&c=Index&a=detail&groupon_id={0}"), String.valueOf(scopeId)));
                                context.startActivity(intent);
                                break;
                        }
                    } else if (status == 0) {
                        // Disables the button until afterCallback runs, so repeated taps cannot
                        // send a second claim while one is in flight.
                        v.setClickable(false);
                        RequestParams params = new RequestParams();
                        params.put("time", ConnectUtils.getTimeStamp());
                        final UserCouponModel couponModel = userCouponModels.get(position);
                        // Combined coupons are claimed by their coupon id under "coupon"; all
                        // others are claimed by their own record id under "cq".
                        if (couponModel.getIsCombined()) {
                            params.put("coupon", couponModel.getCouponId());
                        } else {
                            params.put("cq", couponModel.getId());
                        }
                        // Final copy of the clicked view, so the anonymous handler can re-enable
                        // it later.
                        final View clickedView = v;
                        api.acquire(context, params, new GenericResultResponseHandler<CouponAcquireResult>(CouponAcquireResult.class, context) {
                            @Override
                            public void onSuccess(CouponAcquireResult couponAcquireModel) {
                                super.onSuccess(couponAcquireModel);
                                // Only code 0 counts as success. Any other code is handed to the
                                // base handler's onFailure with the same result.
                                if (couponAcquireModel.getCode() == 0) {
                                    ToastUtil.getInstance().showToast(couponAcquireModel.getMessage());
                                    // Removes by object rather than by index, so the claimed
                                    // coupon is the one removed even if the list changed during
                                    // the request.
                                    userCouponModels.remove(couponModel);
                                    notifyDataSetChanged();
                                    Integer _couponNum = mmContext.getCouponNum();
                                    // The shared count may be null or already zero. It is
                                    // decremented only when positive, so it never drops below zero
                                    // here.
                                    if (_couponNum != null && _couponNum > 0) {
                                        mmContext.setCouponNum(_couponNum - 1);
                                    }
                                    // Once the last coupon in this list is gone, opens the
                                    // MyCoupon screen with the counpon_type extra set to 1.
                                    if (userCouponModels.size() == 0) {
                                        Intent myCouponIntent = new Intent(context, MyCoupon.class);
                                        myCouponIntent.putExtra("counpon_type", 1);
                                        context.startActivity(myCouponIntent);
                                    }
                                } else {
                                    super.onFailure(couponAcquireModel);
                                }
                            }

                            @Override
                            protected void afterCallback() {
                                super.afterCallback();
                                // Runs after both success and failure, so the button always
                                // becomes tappable again.
                                clickedView.setClickable(true);
                            }
                        });
                    }
                    break;
            }
        }
    }
}
