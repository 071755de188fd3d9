/*
 * Holds the views of one coupon row and handles taps on its action button. For the unused list
 * (status 1), a tap opens the place where the coupon can be spent, chosen by its scope type. For
 * the pending list (status 0), a tap asks the server to acquire the coupon, then removes the row
 * and lowers the shared pending count. The holder reaches the coupon data, the fragment's status
 * and the fragment's API through its owning adapter.
 */
package oct.mama.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.MainActivity;
import oct.mama.activity.MyCoupon;
import oct.mama.apiResult.CouponAcquireResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.CouponScopeType;
import oct.mama.model.UserCouponModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.ToastUtil;

class MyCouponViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    RelativeLayout bg;
    ImageView tag;
    TextView amount, time, name, range, minAmount, button;
    final MyCouponAdapter adapter;

    public MyCouponViewHolder(MyCouponAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        bg = (RelativeLayout) view.findViewById(R.id.bg);
        tag = (ImageView) view.findViewById(R.id.coupon_status);
        amount = (TextView) view.findViewById(R.id.amount);
        time = (TextView) view.findViewById(R.id.time);
        name = (TextView) view.findViewById(R.id.name);
        range = (TextView) view.findViewById(R.id.range);
        minAmount = (TextView) view.findViewById(R.id.min_amount);
        button = (TextView) view.findViewById(R.id.button);
        // Only the action button is wired to onClick.
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION occurs while the row is being removed or the adapter data is changing, so
        // there is no coupon to act on.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
        UserCouponModel info = adapter.userCouponModels.get(getAdapterPosition());
        switch (v.getId()) {
            case R.id.button:
                if (adapter.fragment.status == 1) {
                    CouponScopeType type = info.getScopeType();
                    int id = info.getScopeId();
                    Intent intent = new Intent(adapter.fragment.getContext(), CommonWebView.class);
                    // Scope types other than the four below do nothing.
                    switch (type) {
                        case PRODUCT:
                            intent.putExtra("url", MessageFormat.format(ConnectUtils
                                    .getUrlByRelativePath("/index.php?m=Product&c=Index&a=detail&id={0}"), String.valueOf(id)));
                            adapter.fragment.startActivity(intent);
                            break;
                        case SALES_CATEGORY:
                            intent.putExtra("url", MessageFormat.format(ConnectUtils
                                    .getUrlByRelativePath("/index.php?m=Product&c=Index&a=index&cat={0}"), String.valueOf(id)));
                            adapter.fragment.startActivity(intent);
                            break;
                        case COMMON:
                            Intent intent1 = new Intent(adapter.fragment.getContext(), MainActivity.class);
                            // COMMON opens the main screen on page index 2 instead of a web page.
                            intent1.putExtra("select_page", 2);
                            adapter.fragment.startActivity(intent1);
                            break;
                        case GROUPON:
                            intent.putExtra("url", MessageFormat.format(ConnectUtils
                                    .getUrlByRelativePath(
                                            "/index.php?m=Groupon&c=Index&a=detail&groupon_id={0}"),
                                    String.valueOf(id)));
                            adapter.fragment.startActivity(intent);
                            break;
                    }
                } else if (adapter.fragment.status == 0) {
                    // The button stays disabled until afterCallback, so repeated taps cannot send
                    // a second acquire for this row while one is pending.
                    button.setClickable(false);
                    RequestParams params = new RequestParams();
                    params.put("time", ConnectUtils.getTimeStamp());
                    // Kept final so the response handler can find this same object even if rows
                    // have shifted since the tap.
                    final UserCouponModel userCouponModel = adapter.userCouponModels.get(getAdapterPosition());
                    // A combined coupon is sent by its coupon id under "coupon"; any other is sent
                    // by its own record id under "cq".
                    if (userCouponModel.getIsCombined()) {
                        params.put("coupon", userCouponModel.getCouponId());
                    } else {
                        params.put("cq", userCouponModel.getId());
                    }
                    adapter.fragment.api.acquire(adapter.fragment.getContext(), params, new GenericResultResponseHandler<CouponAcquireResult>(CouponAcquireResult.class, adapter.fragment.getContext()) {
                        @Override
                        public void onSuccess(CouponAcquireResult result) {
                            super.onSuccess(result);
                            if (result.getCode() == 0) {
                                ToastUtil.getInstance().showToast(result.getMessage());
                                // Looked up again when the response arrives. -1 means the coupon
                                // is no longer listed, so nothing is removed.
                                int position = adapter.userCouponModels.indexOf(userCouponModel);
                                if (position != -1) {
                                    adapter.userCouponModels.remove(position);
                                    adapter.notifyItemRemoved(position);
                                }
                                int count = adapter.fragment.mmContext.getCouponNum();
                                // The shared count is never taken below zero.
                                if (count > 0)
                                    adapter.fragment.mmContext.setCouponNum(count - 1);
                                // Acquiring the last listed coupon opens the coupon screen with
                                // counpon_type 1. Here context resolves to a member inherited by
                                // the response handler, since the view holder declares none.
                                if (adapter.userCouponModels.size() == 0) {
                                    Intent intent = new Intent(context, MyCoupon.class);
                                    intent.putExtra("counpon_type", 1);
                                    context.startActivity(intent);
                                }
                            } else super.onFailure(result);
                        }

                        @Override
                        protected void afterCallback() {
                            super.afterCallback();
                            // Re-enables the button that was disabled before the request.
                            button.setClickable(true);
                        }
                    });
                }
                break;
        }
    }
}
