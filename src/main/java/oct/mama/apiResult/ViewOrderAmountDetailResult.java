/*
 * Holds an order's amount breakdown as read by Gson: the order number, product total, delivery
 * fee, promotion discount, coupon discount and total price.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

public class ViewOrderAmountDetailResult extends GenericResult{

    // api返回订单号
    @SerializedName("order_number")
    private String orderNumber;

    /**
     * Keys here mix camelCase ("productPrice", "deliverFee", "totalPrice") with snake_case
     * ("order_number", "coupon_discount"); each must match the server exactly, and a mismatch
     * leaves the float at 0 with no error.
     */
    @SerializedName("productPrice")
    private float productAmount;  //产品总金额

    @SerializedName("deliverFee")
    private float deliverFee; //运费

    @SerializedName("discount")
    private float discount;//促销优惠总金额

    @SerializedName("coupon_discount")
    private float couponDiscount; //优惠券总金额

    /**
     * Read from "totalPrice"; this class stores the total as sent and does not check it against
     * the other amounts.
     */
    @SerializedName("totalPrice")
    private float totalAmount;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public float getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(float productAmount) {
        this.productAmount = productAmount;
    }

    public float getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(float deliverFee) {
        this.deliverFee = deliverFee;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(float couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }
}
