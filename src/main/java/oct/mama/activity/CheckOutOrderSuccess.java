/*
 * Shows an order's payment summary and lets the user choose Alipay, WeChat Pay or QQ Pay, then
 * starts that payment with the order number. onCreate reads the order figures from the Intent that
 * getCheckIntent builds, fills in the amounts, and shows only the payment methods that fit the
 * business type and the device. It also builds one result handler that turns each payment result
 * into a toast and opens the order detail on success. The three checkboxes are kept mutually
 * exclusive, and onClick reads whichever one is checked when the user presses next.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import java.math.BigDecimal;

import oct.mama.R;
import oct.mama.dataType.BusinessType;
import oct.mama.globalVar.MyApplication;
import oct.mama.utils.AliUtils;
import oct.mama.utils.OrderUtils;
import oct.mama.utils.PaymentUtils;
import oct.mama.utils.ToastUtil;

public class CheckOutOrderSuccess extends BaseMamaActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox mWechatCheckBox;
    private CheckBox mAlipayCheckBox;
    private CheckBox mQqpayCheckBox;
    /**
     * Order number passed to every PaymentUtils call and shown on screen; it is null if the
     * launching Intent lacks the extra.
     */
    private String orderNumber = null;
    /**
     * Order id used to open OrderDetail; it is -1 when the extra is missing, which sends the skip
     * button to the order list instead.
     */
    private int orderId;
    /**
     * One handler shared by all three payment methods and passed to each PaymentUtils start call.
     */
    private OrderUtils.IOrderPaymentResultHandler handler;


    public final static String ID = "id";
    public final static String ORDER_NUMBER = "order_number";
    public static final String TOTAL_AMOUNT = "total_amount";
    public static final String TAX_FEE = "tax_fee";
    public static final String TOTAL_DISCOUNT = "total_discount";
    public static final String DELIVER_FEE = "deliver_fee";
    public static final String BASE_AMOUNT = "base_amount";
    public static final String BUSINESS_TYPE = "business_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_order_success);

        Intent intent = getIntent();
        orderId = intent.getIntExtra(ID, -1);
        orderNumber = intent.getStringExtra(ORDER_NUMBER);

        float totalAmount = intent.getFloatExtra(TOTAL_AMOUNT, 0);
        float baseAmount = intent.getFloatExtra(BASE_AMOUNT, 0);
        float deliverFee = intent.getFloatExtra(DELIVER_FEE, 0);
        float taxFee = intent.getFloatExtra(TAX_FEE, 0);
        float totalDiscount = intent.getFloatExtra(TOTAL_DISCOUNT, 0);
        String businessType = intent.getStringExtra(BUSINESS_TYPE);

        setTitle(R.string.payment);


        final View wechatLayout = findViewById(R.id.wechat_pay_layout);
        final View aliLayout = findViewById(R.id.ali_pay_layout);
        final View qqLayout = findViewById(R.id.qq_pay_layout);
        mWechatCheckBox = (CheckBox) wechatLayout.findViewById(R.id.wechat_pay_checkbox);
        mAlipayCheckBox = (CheckBox) aliLayout.findViewById(R.id.ali_pay_checkbox);
        mQqpayCheckBox = (CheckBox) qqLayout.findViewById(R.id.qq_pay_checkbox);

        final View taxLayout = findViewById(R.id.tax_layout);
        final View discountLayout = findViewById(R.id.discount_layout);
        final TextView taxTextView = (TextView) findViewById(R.id.tax_amount);
        final TextView discountTextView = (TextView) findViewById(R.id.discount_amount);

        findViewById(R.id.skip_button).setOnClickListener(this);
        findViewById(R.id.next_paymentprocess_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.order_no)).setText(orderNumber);
        ((TextView) findViewById(R.id.order_total_price)).setText(String.format(
                "%s%s", new BigDecimal(baseAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
                getString(R.string.currency_str)));
        ((TextView) findViewById(R.id.freight_amount)).setText(String.format(
                "%s%s", new BigDecimal(deliverFee).setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
                getString(R.string.currency_str)));

        ((TextView) findViewById(R.id.checkout_order_price)).setText(String.format(
                "%s%s", new BigDecimal(totalAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
                getString(R.string.currency_str)));
        // The tax row shows for every business type other than DEFAULT, including a null business
        // type, since equals(null) is false.
        if (!BusinessType.DEFAULT.getValue().equals(businessType)) {
            taxTextView.setText(String.format(
                    "%s%s", new BigDecimal(taxFee).setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
                    getString(R.string.currency_str)));
            taxLayout.setVisibility(View.VISIBLE);
        } else {
            taxLayout.setVisibility(View.GONE);
        }

        // A discount of zero or less hides the row; a positive one is shown with a leading minus,
        // e.g. 5f gives "-5.00" plus currency.
        if (totalDiscount > 0) {
            discountTextView.setText(String.format(
                    "-%s%s", new BigDecimal(totalDiscount).setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
                    getString(R.string.currency_str)));
            discountLayout.setVisibility(View.VISIBLE);
        } else {
            discountLayout.setVisibility(View.GONE);
        }

        // Listeners are attached before Alipay is checked, so setChecked(true) already goes
        // through onCheckedChanged and clears the other two boxes.
        mWechatCheckBox.setOnCheckedChangeListener(this);
        mQqpayCheckBox.setOnCheckedChangeListener(this);
        mAlipayCheckBox.setOnCheckedChangeListener(this);
        mAlipayCheckBox.setChecked(true);

        aliLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        // Oversea orders can only be paid with Alipay
        if (BusinessType.OVERSEA.getValue().equals(businessType)) {
            aliLayout.setVisibility(View.VISIBLE);
            wechatLayout.setVisibility(View.GONE);
            qqLayout.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.payment_remark)).setText(R.string.global_paymethod);
        } else {
            // Alipay is always offered; WeChat and QQ rows are shown only when the app or device
            // reports support for them.
            aliLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.payment_remark)).setText(R.string.paymethod);
            //微信支付判断
            if (MyApplication.isWxSupported())
                wechatLayout.setVisibility(View.VISIBLE);
            else
                wechatLayout.setVisibility(View.GONE);

            // Asks the QQ open API whether the installed mobile QQ supports "pay"; the QQ row is
            // hidden otherwise.
            IOpenApi api = OpenApiFactory.getInstance(this,
                    "YOUR_QQ_APP_ID");
            if (api.isMobileQQSupportApi("pay"))
                qqLayout.setVisibility(View.VISIBLE);
            else
                qqLayout.setVisibility(View.GONE);
        }

        // Payment callbacks may arrive off the main thread, so the handler posts all toasts and
        // navigation through runOnUiThread; a null result does nothing.
        handler = new OrderUtils.IOrderPaymentResultHandler() {
            @Override
            public void handle(Object obj) {
                final Object obj2 = obj;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (obj2 != null) {
                            // Starts as success, so only the failure and cancel branches below
                            // clear it; a non-null result of any other type also leads to the
                            // order detail.
                            boolean isPaySucc = true;
                            if (obj2 instanceof AliUtils.AliSyncPayResult) {
                                AliUtils.AliSyncPayResult res = (AliUtils.AliSyncPayResult) obj2;
                                String resultStatus = res.getResultStatus();
                                // "9000" and "8000" both count as success here; "9000" shows the
                                // success toast unless isGlobalPay is set, and "8000" shows the
                                // waiting toast.
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    if (!res.isGlobalPay()) {
                                        ToastUtil.getInstance().showToast(R.string.pay_success);
                                    }
                                } else if (TextUtils.equals(resultStatus, "8000")) {
                                    ToastUtil.getInstance().showToast(R.string.pay_wait);
                                } else if (TextUtils.equals(resultStatus, "6001")) {
                                    ToastUtil.getInstance().showToast(R.string.user_cancelled);
                                    isPaySucc = false;
                                } else {
                                    // For any other status the result's memo text is shown when
                                    // present, otherwise the generic failure message.
                                    if (TextUtils.isEmpty(res.getMemo())) {
                                        ToastUtil.getInstance().showToast(R.string.pay_fail);
                                    } else {
                                        ToastUtil.getInstance().showToast(res.getMemo());
                                    }
                                    isPaySucc = false;
                                }
                            }
                            else if (obj2 instanceof PayResp) {
                                int errorCode = ((PayResp) obj2).errCode;
                                // For the WeChat response, 0 shows success, -2 shows the cancel
                                // message, and every other code shows the failure message.
                                if (errorCode == 0) {
                                    ToastUtil.getInstance().showToast(R.string.pay_success);
                                }
                                else if (errorCode == -2) {
                                    ToastUtil.getInstance().showToast(R.string.user_cancelled);
                                    isPaySucc = false;
                                }
                                else {
                                    ToastUtil.getInstance().showToast(R.string.pay_fail);
                                    isPaySucc = false;
                                }
                            }

                            if (isPaySucc) {
                                goToOrderDetail();
                            }
                        }
                    }
                });

            }
        };


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static result handler field on PaymentUtils when this screen is destroyed.
        PaymentUtils.payResultHandler = null;
    }

    /**
     * Opens OrderDetail with is_success set and finishes this screen, so going back does not
     * return to the payment page.
     */
    final void goToOrderDetail() {
        Intent intent = new Intent(this, OrderDetail.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("is_success", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.skip_button:
                intent = new Intent();
                // Skipping with a valid id (greater than zero) opens that order's detail;
                // otherwise it opens the order list with type 0.
                if (orderId > 0) {
                    intent.setClass(this, OrderDetail.class);
                    intent.putExtra("order_id", orderId);
                } else {
                    intent.setClass(this, MyOrder.class);
                    intent.putExtra("type", 0);
                }
                startActivity(intent);
                finish();
                break;
            case R.id.ali_pay_layout:
                // Tapping a row toggles its box, so tapping the checked row unchecks it and can
                // leave no method selected.
                mAlipayCheckBox.toggle();
                break;
            case R.id.wechat_pay_layout:
                mWechatCheckBox.toggle();
                break;
            case R.id.qq_pay_layout:
                mQqpayCheckBox.toggle();
                break;
            case R.id.next_paymentprocess_button:
                // Checks Alipay, then WeChat, then QQ; with none checked, the next button does
                // nothing.
                if (mAlipayCheckBox.isChecked()) {
                    PaymentUtils.startAlipay(this, orderNumber, handler);
                } else if (mWechatCheckBox.isChecked()) {
                    PaymentUtils.startWechatPay(this, orderNumber, handler);
                } else if (mQqpayCheckBox.isChecked()) {
                    PaymentUtils.startQQpay(this, orderNumber, handler);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a box becoming checked clears the others; unchecking triggers nothing, and the
        // setChecked(false) calls here re-enter this method with isChecked false.
        if (isChecked) {
            if (mAlipayCheckBox == buttonView) {
                mWechatCheckBox.setChecked(false);
                mQqpayCheckBox.setChecked(false);
            } else if (mWechatCheckBox == buttonView) {
                mAlipayCheckBox.setChecked(false);
                mQqpayCheckBox.setChecked(false);
            } else if (mQqpayCheckBox == buttonView) {
                mWechatCheckBox.setChecked(false);
                mAlipayCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Builds the Intent whose extras onCreate reads back under the same keys; the amounts are
     * floats and the business type is compared against BusinessType values.
     */
    public static Intent getCheckIntent(Context context, int id, String orderNum, float totalAmount,
                                        float baseAmount, float deliverFee, float taxFee, float discount, String businessType) {
        Intent intent = new Intent(context, CheckOutOrderSuccess.class);
        intent.putExtra(ID, id);
        intent.putExtra(ORDER_NUMBER, orderNum);
        intent.putExtra(BASE_AMOUNT, baseAmount);
        intent.putExtra(DELIVER_FEE, deliverFee);
        intent.putExtra(TOTAL_AMOUNT, totalAmount);
        intent.putExtra(TAX_FEE, taxFee);
        intent.putExtra(TOTAL_DISCOUNT, discount);
        intent.putExtra(BUSINESS_TYPE, businessType);
        return intent;
    }
}
