/*
 * Shows a list of coupons passed in as JSON and returns the one the user taps to the calling
 * activity. onCreate finishes at once when no JSON is given, parses it with the shared Gson into
 * the models list, and either binds the adapter or shows an empty view. The adapter reads models
 * and selectedCouponId directly from the activity. Tapping a row sets RESULT_OK with the tapped
 * coupon's JSON under SELECTED_COUPON, or an empty string if that row was already checked, and
 * then finishes.
 */
package oct.mama.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.connect.JsonParserFactory;
import oct.mama.model.UserCouponModel;
import oct.mama.utils.DateUtils;
import oct.mama.view.EmptyView;

public class ChooseCouponActivity extends BaseMamaActivity {
    public static final String ALL_COUPON = "all_coupon";
    public static final String SELECTED_COUPON = "selected_coupon";

    Gson mGson;
    List<UserCouponModel> models;

    /**
     * Id of the coupon to show as checked; the default of 0 means no row is checked unless a
     * coupon has id 0.
     */
    int selectedCouponId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.vouchers);
        String data = getIntent().getStringExtra(ALL_COUPON);
        selectedCouponId = getIntent().getIntExtra(SELECTED_COUPON, 0);
        // An empty or missing extra ends the activity before any layout is set, so the caller gets
        // no result data.
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_coupon_list);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.coupon_recyclerView);
        mGson = JsonParserFactory.getGson();
        // Gson type token for the coupon list
        Type type = new TypeToken<ArrayList<UserCouponModel>>() {}.getType();
        models = mGson.fromJson(data, type);
        // A null result from Gson, such as for JSON "null", takes the same empty-view path as an
        // empty array.
        if (models != null && !models.isEmpty()) {
            CouponAdapter adapter = new CouponAdapter();
            mRecyclerView.setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(linearLayoutManager);
        } else {
            mRecyclerView.setVisibility(View.GONE);
            EmptyView emptyView = (EmptyView) findViewById(R.id.coupon_empty_view);
            emptyView.setText(R.string.no_voucher_to_use);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponHolder> {

        private LayoutInflater mLayoutInflater;

        public CouponAdapter() {
            mLayoutInflater = LayoutInflater.from(ChooseCouponActivity.this);
        }

        @Override
        public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View couponView = mLayoutInflater.inflate(R.layout.activity_coupon_item, parent, false);
            return new CouponHolder(couponView);
        }

        @Override
        public int getItemCount() {
            // Safe only because the adapter is created after models was checked non-empty.
            return models.size();
        }

        @Override
        public void onBindViewHolder(CouponHolder couponHolder, int position) {
            UserCouponModel coupon = models.get(position);
            couponHolder.name.setText(coupon.getCouponName());
            // One is subtracted from the end time before formatting, so an end time that lies
            // exactly on a day boundary shows as the previous date.
            couponHolder.date.setText(DateUtils.formatTime("yyyy-MM-dd", coupon.getValidEndTime() - 1));
            couponHolder.amount.setText(MessageFormat.format(getString(R.string.reduce_amount_format), coupon.getAmount()));
            // The minimum-order line appears only when the coupon has a positive minimum amount.
            if (coupon.getMinOrderAmount() > 0) {
                couponHolder.minCount.setText(MessageFormat.format(getString(R.string.availabale_amount_format), coupon.getMinOrderAmount()));
                couponHolder.minCount.setVisibility(View.VISIBLE);
            } else {
                couponHolder.minCount.setVisibility(View.GONE);
            }
            // The check state is set on every bind because recycled holders keep the state of the
            // last coupon they showed.
            if(selectedCouponId == coupon.getId()) {
                couponHolder.checkBox.setChecked(true);
            } else {
                couponHolder.checkBox.setChecked(false);
            }
        }

        public class CouponHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            TextView name;
            TextView date;
            TextView amount;
            TextView minCount;

            public CouponHolder(View couponView) {
                super(couponView);
                checkBox = (CheckBox) couponView.findViewById(R.id.coupon_use_checkbox);
                name = (TextView) couponView.findViewById(R.id.coupon_name);
                date = (TextView) couponView.findViewById(R.id.coupon_time);
                amount = (TextView) couponView.findViewById(R.id.coupon_amount);
                minCount = (TextView) couponView.findViewById(R.id.coupon_max_count);
                couponView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores taps while the holder has no adapter position, for example
                        // during removal, so models.get is not called with NO_POSITION.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Intent intent = new Intent();
                        if(!checkBox.isChecked()) {
                            checkBox.setChecked(true);
                            // The same SELECTED_COUPON key that carried an int id in the request
                            // carries a JSON string in the result; an empty string there means the
                            // previously checked coupon was deselected.
                            intent.putExtra(SELECTED_COUPON, mGson.toJson(models.get(getAdapterPosition())));
                        } else {
                            checkBox.setChecked(false);
                            intent.putExtra(SELECTED_COUPON, "");
                        }
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }
    }
}
