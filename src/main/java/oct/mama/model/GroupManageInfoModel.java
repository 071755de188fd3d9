package oct.mama.model;

import com.google.gson.annotations.SerializedName;

/**
 * Group manage info model.
 *
 */
public class GroupManageInfoModel extends BaseGroupModel {

    /**
     * 订单数量.
     */
    @SerializedName("orders_count")
    private int ordersCount;

    /**
     * 订单总金额.
     */
    @SerializedName("orders_amount")
    private float ordersAmount;

    /**
     * 订单金额-现金抵扣.
     */
    @SerializedName("orders_cash_discount")
    private float ordersCashDiscount;

    /**
     * 订单金额-优惠券抵扣.
     */
    @SerializedName("orders_coupon_discount")
    private float ordersCouponDiscount;

    /**
     * 付款总笔数.
     */
    @SerializedName("payments_count")
    private int paymentsCount;

    /**
     * 付款总金额.
     */
    @SerializedName("payments_amount")
    private float paymentsAmount;

    /**
     * 快递费总金额.
     */
    @SerializedName("payments_deliver_fee")
    private float paymentsDeliverFee;

    /**
     * 付款总金额-现金抵扣.
     */
    @SerializedName("payment_cash_discount")
    private float paymentCashDiscount;

    /**
     * 付款总金额-优惠券抵扣.
     */
    @SerializedName("payments_coupon_discount")
    private float paymentsCouponDiscount;

    /**
     * 累计销售额.
     */
    @SerializedName("total_order_amount")
    private float totalOrderAmount;

    /**
     * 累计付款额.
     */
    @SerializedName("total_payment_amount")
    private float totalPaymentAmount;

    /**
     * Get 订单数量.
     *
     * @return 订单数量
     */
    public int getOrdersCount() {
        // A missing orders_count key leaves 0, which reads the same as a group with no orders.
        return ordersCount;
    }

    /**
     * Set 订单数量.
     *
     * @param ordersCount 订单数量
     */
    public void setOrdersCount(int ordersCount) {
        this.ordersCount = ordersCount;
    }

    /**
     * Get 订单总金额.
     *
     * @return 订单总金额
     */
    public float getOrdersAmount() {
        // Amounts are float, which keeps about 7 significant digits: 12345678.9 is held as
        // 12345679, so large totals lose their cents.
        return ordersAmount;
    }

    /**
     * Set 订单总金额.
     *
     * @param ordersAmount 订单总金额
     */
    public void setOrdersAmount(float ordersAmount) {
        this.ordersAmount = ordersAmount;
    }

    /**
     * Get 订单金额-现金抵扣.
     *
     * @return 订单金额-现金抵扣
     */
    public float getOrdersCashDiscount() {
        // Discounts are stored apart from the order total; nothing here subtracts them from
        // ordersAmount.
        return ordersCashDiscount;
    }

    /**
     * Set 订单金额-现金抵扣.
     *
     * @param ordersCashDiscount 订单金额-现金抵扣
     */
    public void setOrdersCashDiscount(float ordersCashDiscount) {
        this.ordersCashDiscount = ordersCashDiscount;
    }

    /**
     * Get 订单金额-优惠券抵扣.
     *
     * @return 订单金额-优惠券抵扣
     */
    public float getOrdersCouponDiscount() {
        return ordersCouponDiscount;
    }

    /**
     * Set 订单金额-优惠券抵扣.
     *
     * @param ordersCouponDiscount 订单金额-优惠券抵扣
     */
    public void setOrdersCouponDiscount(float ordersCouponDiscount) {
        this.ordersCouponDiscount = ordersCouponDiscount;
    }

    /**
     * Get 付款总笔数.
     *
     * @return 付款总笔数
     */
    public int getPaymentsCount() {
        // Payment count comes from its own key and is not derived from ordersCount.
        return paymentsCount;
    }

    /**
     * Set 付款总笔数.
     *
     * @param paymentsCount 付款总笔数
     */
    public void setPaymentsCount(int paymentsCount) {
        this.paymentsCount = paymentsCount;
    }

    /**
     * Get 付款总金额.
     *
     * @return 付款总金额
     */
    public float getPaymentsAmount() {
        return paymentsAmount;
    }

    /**
     * Set 付款总金额.
     *
     * @param paymentsAmount 付款总金额
     */
    public void setPaymentsAmount(float paymentsAmount) {
        this.paymentsAmount = paymentsAmount;
    }

    /**
     * Get 快递费总金额.
     *
     * @return 快递费总金额
     */
    public float getPaymentsDeliverFee() {
        // The delivery fee is kept apart from paymentsAmount; no method here adds or subtracts it.
        return paymentsDeliverFee;
    }

    /**
     * Set 快递费总金额.
     *
     * @param paymentsDeliverFee 快递费总金额
     */
    public void setPaymentsDeliverFee(float paymentsDeliverFee) {
        this.paymentsDeliverFee = paymentsDeliverFee;
    }

    /**
     * Get 付款总金额-现金抵扣.
     *
     * @return 付款总金额-现金抵扣
     */
    public float getPaymentCashDiscount() {
        // The JSON key is payment_cash_discount, singular unlike the payments_ keys around it, and
        // the field and accessors follow that spelling.
        return paymentCashDiscount;
    }

    /**
     * Set 付款总金额-现金抵扣.
     *
     * @param paymentCashDiscount 付款总金额-现金抵扣
     */
    public void setPaymentCashDiscount(float paymentCashDiscount) {
        this.paymentCashDiscount = paymentCashDiscount;
    }

    /**
     * Get 付款总金额-优惠券抵扣.
     *
     * @return 付款总金额-优惠券抵扣
     */
    public float getPaymentsCouponDiscount() {
        return paymentsCouponDiscount;
    }

    /**
     * Set 付款总金额-优惠券抵扣.
     *
     * @param paymentsCouponDiscount 付款总金额-优惠券抵扣
     */
    public void setPaymentsCouponDiscount(float paymentsCouponDiscount) {
        this.paymentsCouponDiscount = paymentsCouponDiscount;
    }

    /**
     * Get 累计销售额.
     *
     * @return 累计销售额
     */
    public float getTotalOrderAmount() {
        // Cumulative totals are separate server values, not sums of the fields above.
        return totalOrderAmount;
    }

    /**
     * Set 累计销售额.
     *
     * @param totalOrderAmount 累计销售额
     */
    public void setTotalOrderAmount(float totalOrderAmount) {
        this.totalOrderAmount = totalOrderAmount;
    }

    /**
     * Get 累计付款额.
     *
     * @return 累计付款额
     */
    public float getTotalPaymentAmount() {
        // A missing total_payment_amount key leaves 0.
        return totalPaymentAmount;
    }

    /**
     * Set 累计付款额.
     *
     * @param totalPaymentAmount 累计付款额
     */
    public void setTotalPaymentAmount(float totalPaymentAmount) {
        this.totalPaymentAmount = totalPaymentAmount;
    }
}
