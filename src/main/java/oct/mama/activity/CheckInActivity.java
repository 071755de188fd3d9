package oct.mama.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IMemberApi;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.CheckInResult;
import oct.mama.model.CouponInfoModel;
import oct.mama.model.GetPrivilegeInfoResult;
import oct.mama.model.ShowCheckInResult;
import oct.mama.utils.CheckInUtils;
import oct.mama.utils.ToastUtil;

/**
 * Daily check-in: today's state and streak, the month's calendar with the checked-in days, and
 * the user's make-up card.
 */
public class CheckInActivity extends BaseMamaActivity implements View.OnClickListener {

    private TextView daysText, rulesText, monthText, couponText, privilegeText;
    private Button checkInButton;
    private DayAdapter dayAdapter;
    private IMemberApi api;
    private int year, month;
    private final Set<Integer> checkedDays = new HashSet<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        setTitle(R.string.screens1_check_in);
        daysText = (TextView) findViewById(R.id.check_in_days);
        rulesText = (TextView) findViewById(R.id.check_in_rules);
        monthText = (TextView) findViewById(R.id.check_in_month);
        couponText = (TextView) findViewById(R.id.check_in_coupon);
        privilegeText = (TextView) findViewById(R.id.check_in_privilege);
        checkInButton = (Button) findViewById(R.id.check_in_button);
        checkInButton.setOnClickListener(this);
        findViewById(R.id.check_in_prev_month).setOnClickListener(this);
        findViewById(R.id.check_in_next_month).setOnClickListener(this);
        dayAdapter = new DayAdapter();
        ((GridView) findViewById(R.id.check_in_calendar)).setAdapter(dayAdapter);
        checkInButton.setEnabled(false);
        api = ApiInvoker.getInvoker(IMemberApi.class);
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        api.getQianDao(this, new RequestParams(), new GenericResultResponseHandler<ShowCheckInResult>(ShowCheckInResult.class, this, true) {
            @Override
            public void onSuccess(ShowCheckInResult result) {
                if (result.getCode() != 0) {
                    super.onFailure(result);
                    return;
                }
                CheckInUtils.getInstance().setServerTime(result.getServerTime() > 0 ? result.getServerTime() : System.currentTimeMillis() / 1000);
                year = CheckInUtils.getInstance().getYear();
                month = CheckInUtils.getInstance().getMonth();
                rulesText.setText(result.getRulesText());
                showDays(result.getContinueDays());
                showCoupon(result.getCouponInfoModel());
                checkInButton.setEnabled(!result.isHasCheckIn());
                checkInButton.setText(result.isHasCheckIn() ? R.string.screens1_checked_in : R.string.screens1_check_in_now);
                showMonth(result.getLogs());
            }
        });
        api.getPrivilegeInfo(this, new RequestParams(), new GenericResultResponseHandler<GetPrivilegeInfoResult>(GetPrivilegeInfoResult.class, this, false, GenericResultResponseHandler.TYPE_NOT_SHOW) {
            @Override
            public void onSuccess(GetPrivilegeInfoResult result) {
                boolean hasCard = result.getCode() == 0 && result.getBuQianKaModel() != null;
                privilegeText.setVisibility(hasCard ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_in_button:
                checkIn();
                break;
            case R.id.check_in_prev_month:
                changeMonth(-1);
                break;
            case R.id.check_in_next_month:
                changeMonth(1);
                break;
            default:
                break;
        }
    }

    private void checkIn() {
        checkInButton.setEnabled(false);
        api.qianDao(this, new RequestParams(), new GenericResultResponseHandler<CheckInResult>(CheckInResult.class, this, true) {
            @Override
            public void onSuccess(CheckInResult result) {
                if (result.getCode() == 0) {
                    CheckInUtils.savePreference(CheckInActivity.this);
                    ToastUtil.getInstance().showToast(MessageFormat.format(getString(R.string.screens1_check_in_done), result.getJingYan()));
                    showDays(result.getNewContinueDays());
                    showCoupon(result.getCouponInfoModel());
                    checkInButton.setText(R.string.screens1_checked_in);
                    if (CheckInUtils.getInstance().mCalender != null && year == CheckInUtils.getInstance().getYear()
                            && month == CheckInUtils.getInstance().getMonth()) {
                        checkedDays.add(CheckInUtils.getInstance().getCurrentMonthDay());
                        dayAdapter.notifyDataSetChanged();
                    }
                } else {
                    checkInButton.setEnabled(true);
                    super.onFailure(result);
                }
            }
        });
    }

    private void changeMonth(int offset) {
        if (year == 0) {
            return;
        }
        month += offset;
        if (month < 1) {
            month = 12;
            year--;
        } else if (month > 12) {
            month = 1;
            year++;
        }
        RequestParams params = new RequestParams();
        params.put("year", year);
        params.put("month", month);
        api.getMonthSignLog(this, params, new GenericResultResponseHandler<ShowCheckInResult>(ShowCheckInResult.class, this, true) {
            @Override
            public void onSuccess(ShowCheckInResult result) {
                if (result.getCode() == 0) {
                    showMonth(result.getLogs());
                } else {
                    super.onFailure(result);
                }
            }
        });
    }

    private void showDays(int days) {
        daysText.setText(MessageFormat.format(getString(R.string.screens1_check_in_days), days));
    }

    private void showCoupon(CouponInfoModel coupon) {
        if (coupon != null && !TextUtils.isEmpty(coupon.getAmount())) {
            couponText.setText(MessageFormat.format(getString(R.string.screens1_check_in_coupon), coupon.getAmount(),
                    coupon.getScopInfo() == null ? "" : coupon.getScopInfo()));
            couponText.setVisibility(View.VISIBLE);
        } else {
            couponText.setVisibility(View.GONE);
        }
    }

    /** Logs are the check-in times (seconds) of the shown month. */
    private void showMonth(List<Long> logs) {
        monthText.setText(year + "-" + month);
        checkedDays.clear();
        if (logs != null) {
            Calendar calendar = Calendar.getInstance();
            for (Long log : logs) {
                if (log == null) {
                    continue;
                }
                calendar.setTimeInMillis(log * 1000L);
                if (calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month) {
                    checkedDays.add(calendar.get(Calendar.DAY_OF_MONTH));
                }
            }
        }
        dayAdapter.clear();
        CheckInUtils utils = CheckInUtils.getInstance();
        int offset = utils.getWeekDayFromDate(year, month);
        for (int i = 0; i < offset; i++) {
            dayAdapter.add("");
        }
        int days = utils.getMonthDays(year, month);
        for (int day = 1; day <= days; day++) {
            dayAdapter.add(String.valueOf(day));
        }
    }

    private class DayAdapter extends ArrayAdapter<String> {

        DayAdapter() {
            super(CheckInActivity.this, android.R.layout.simple_list_item_1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            String day = getItem(position);
            boolean checked = !TextUtils.isEmpty(day) && checkedDays.contains(Integer.valueOf(day));
            view.setSelected(checked);
            view.setBackgroundColor(checked ? Color.parseColor("#FFC0CB") : Color.TRANSPARENT);
            return view;
        }
    }
}
