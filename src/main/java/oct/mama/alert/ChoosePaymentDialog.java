/*
 * Keeps order details and a PaymentUtils and, on each show, builds a new ChoosePaymentWindow
 * placed on the root View of the Activity behind the context; updateOrderInfo changes what later
 * shows use.
 */
package oct.mama.alert;

import android.content.Context;

import oct.mama.dataType.BusinessType;
import oct.mama.utils.PaymentUtils;

/**
 * 选取支付方式：每次 show 在所在 Activity 上打开一个 ChoosePaymentWindow；订单可用 updateOrderInfo 更换
 */
public class ChoosePaymentDialog {

    private Context context;
    private String orderNumber;
    private int orderId;
    private BusinessType businessType;
    private PaymentUtils paymentUtils;

    public ChoosePaymentDialog(Context context, String orderNumber, int orderId, BusinessType businessType) {
        // This form creates its own PaymentUtils from the context; the other lets the caller
        // supply one.
        this(context, orderNumber, orderId, businessType, new PaymentUtils(context));
    }

    public ChoosePaymentDialog(Context context, String orderNumber, int orderId, BusinessType businessType,
                               PaymentUtils paymentUtils) {
        this.context = context;
        this.paymentUtils = paymentUtils;
        // Order fields are set through updateOrderInfo, so construction and later changes follow
        // the same path.
        updateOrderInfo(orderNumber, orderId, businessType);
    }

    public void updateOrderInfo(String orderNumber, int orderId, BusinessType businessType) {
        this.orderNumber = orderNumber;
        this.orderId = orderId;
        this.businessType = businessType;
    }

    public void show() {
        // 窗口在构造时即显示
        new ChoosePaymentWindow(context, ConfirmDialog.parentOf(context), orderNumber, orderId, businessType, paymentUtils);
    }
}
