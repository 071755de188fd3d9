/*
 * Extends the common order record with the fields of a single-order detail view: its own payment
 * and express status keys, product count, contact data, uncommented count and sharing settings.
 * Gson fills every field, inherited ones included, straight from the JSON keys named in
 * SerializedName and not through the setters. The setters serve code that builds or edits the
 * object after parsing.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.DeliverStatus;
import oct.mama.dataType.PaymentStatus;

public class OrderDetailModel extends OrderModel {
    /**
     * Read from order_payment_status, a key separate from the inherited payment_status, so the two
     * statuses are parsed independently and can differ. Keep the two JSON names distinct, because
     * Gson refuses a class in which two fields share one serialized name.
     */
    @SerializedName("order_payment_status")
    private PaymentStatus orderPaymentStatus; // 支付状态
    @SerializedName("order_express_status")
    private DeliverStatus orderExpressStatus; // 配送状态
    @SerializedName("product_num")
    private int productCount;
    @SerializedName("contact_name")
    private String contactName;
    @SerializedName("contact_mobile")
    private String contactMobile;
    @SerializedName("contact_address")
    private String contactAddress;
    @SerializedName("uncomment_count")
    private int uncommentCount;
    /**
     * An absent is_sharable leaves this false, and an absent share_configurations leaves
     * shareModel null. The two are parsed independently, so a true flag does not by itself ensure
     * a share model.
     */
    @SerializedName("is_sharable")
    private boolean isSharable;
    @SerializedName("share_configurations")
    private OrderItemShareModel shareModel;

    public PaymentStatus getOrderPaymentStatus() {
        return orderPaymentStatus;
    }

    public void setOrderPaymentStatus(PaymentStatus orderPaymentStatus) {
        this.orderPaymentStatus = orderPaymentStatus;
    }

    public DeliverStatus getOrderExpressStatus() {
        return orderExpressStatus;
    }

    public void setOrderExpressStatus(DeliverStatus orderExpressStatus) {
        this.orderExpressStatus = orderExpressStatus;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public int getUncommentCount() {
        return uncommentCount;
    }

    public void setUncommentCount(int uncommentCount) {
        this.uncommentCount = uncommentCount;
    }

    public boolean isSharable() {
        return isSharable;
    }

    public void setIsSharable(boolean isSharable) {
        this.isSharable = isSharable;
    }

    public OrderItemShareModel getShareModel() {
        return shareModel;
    }

    public void setShareModel(OrderItemShareModel shareModel) {
        this.shareModel = shareModel;
    }
}
