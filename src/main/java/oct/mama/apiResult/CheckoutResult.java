/*
 * Carries the outcome of placing an order: the order's id and number, the amount, discount, tax
 * and delivery fee as floats, and the payment status and business type. Gson fills every field by
 * its key, and the accessors pass values through unchanged.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.BusinessType;
import oct.mama.dataType.PaymentStatus;

public class CheckoutResult extends GenericResult {
    /**
     * The JSON key is order, not order_id, and it must hold a number to fit this int. A missing
     * key leaves 0.
     */
    @SerializedName("order")
    private int           orderId;
    /**
     * All money values in this class are floats, while the cart view uses doubles. Copying between
     * the two keeps only float precision.
     */
    @SerializedName("amount")
    private float         totalAmount;
    /**
     * A null here means the key was absent or held a value Gson could not map to a PaymentStatus.
     */
    @SerializedName("payment_status")
    private PaymentStatus paymentStatus;
    @SerializedName("order_number")
    private String        orderNumber;
    @SerializedName("business_type")
    private BusinessType  businessType;
    @SerializedName("total_discount")
    private float         totalDiscount;
    @SerializedName("tax_fee")
    private float         taxFee;
    @SerializedName("deliver_fee")
    private float         deliverFee;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public BusinessType getBusinessType() {
        return businessType;
    }

    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

    public float getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(float totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public float getTaxFee() {
        return taxFee;
    }

    public void setTaxFee(float taxFee) {
        this.taxFee = taxFee;
    }

    public float getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(float deliverFee) {
        this.deliverFee = deliverFee;
    }
}
