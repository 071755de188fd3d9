/*
 * Combines the inherited order fields with one product line for an order list: product id, name,
 * bn, price, count, images and group-buy data, plus the delivery order number and deliver_by. Gson
 * fills every field from its SerializedName key, and two keys here (order_payment_status,
 * order_express_status) are parsed separately from the inherited payment_status and
 * deliver_status. No method computes anything; each getter returns the stored value, null or 0
 * when its key was absent.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.DeliverStatus;
import oct.mama.dataType.PaymentStatus;

public class OrderPageItemModel extends OrderModel {
    /**
     * orderId comes from order_id and is filled independently of the inherited id key, so the two
     * can hold different numbers.
     */
    @SerializedName("order_id")
    private int orderId;
    /**
     * A separate key from the inherited payment_status; each serialized name in the class
     * hierarchy is distinct, which Gson requires.
     */
    @SerializedName("order_payment_status")
    private PaymentStatus orderPaymentStatus;
    @SerializedName("order_express_status")
    private DeliverStatus orderExpressStatus;
    /**
     * productCount (product_num) and count (count) are distinct keys; nothing here ties one to the
     * other or checks that they agree.
     */
    @SerializedName("product_num")
    private int productCount;
    @SerializedName("deliver_order_number")
    private String deliverOrderNumber;
    @SerializedName("deliver_by")
    private String deliverBy;
    @SerializedName("product_id")
    private int productId;
    @SerializedName("name")
    private String productName;
    @SerializedName("bn")
    private String bn;
    /**
     * A per-item float as sent; no line total is derived here from price and count.
     */
    @SerializedName("product_price")
    private float productPrice;
    @SerializedName("count")
    private int count;
    /**
     * productThumbImage and productPictureUuid come from separate keys, and either can be null on
     * its own when its key is absent.
     */
    @SerializedName("thumb_image")
    private String productThumbImage;
    @SerializedName("picture_uuid")
    private String productPictureUuid;
    /**
     * grouponId stays 0 when groupon_id is absent, and grouponPictureUuid and grouponTitle stay
     * null when their keys are absent; the three are read independently.
     */
    @SerializedName("groupon_id")
    private int grouponId;
    @SerializedName("groupon_picture_uuid")
    private String grouponPictureUuid;
    @SerializedName("groupon_title")
    private String grouponTitle;
    /**
     * orderDetailId identifies this product line separately from orderId; both are ints and stay 0
     * when their keys are absent.
     */
    @SerializedName("order_detail_id")
    private int orderDetailId;
    @SerializedName("uncomment_count")
    private int uncommentCount;
    /**
     * Defaults to false when is_sharable is absent, and shareModel stays null when
     * share_configurations is absent; a true flag does not guarantee a share model.
     */
    @SerializedName("is_sharable")
    private boolean isSharable;
    @SerializedName("share_configurations")
    private OrderItemShareModel shareModel;

    public int getUncommentCount() {
        return uncommentCount;
    }

    public void setUncommentCount(int uncommentCount) {
        this.uncommentCount = uncommentCount;
    }

    public DeliverStatus getOrderExpressStatus() {
        return orderExpressStatus;
    }

    public void setOrderExpressStatus(DeliverStatus orderExpressStatus) {
        this.orderExpressStatus = orderExpressStatus;
    }

    public PaymentStatus getOrderPaymentStatus() {
        return orderPaymentStatus;
    }

    public void setOrderPaymentStatus(PaymentStatus orderPaymentStatus) {
        this.orderPaymentStatus = orderPaymentStatus;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getProductPictureUuid() {
        return productPictureUuid;
    }

    public void setProductPictureUuid(String productPictureUuid) {
        this.productPictureUuid = productPictureUuid;
    }

    public String getGrouponPictureUuid() {
        return grouponPictureUuid;
    }

    public void setGrouponPictureUuid(String grouponPictureUuid) {
        this.grouponPictureUuid = grouponPictureUuid;
    }

    public String getGrouponTitle() {
        return grouponTitle;
    }

    public void setGrouponTitle(String grouponTitle) {
        this.grouponTitle = grouponTitle;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(int orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(float productPrice) {
        this.productPrice = productPrice;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDeliverOrderNumber() {
        return deliverOrderNumber;
    }

    public void setDeliverOrderNumber(String deliverOrderNumber) {
        this.deliverOrderNumber = deliverOrderNumber;
    }

    public String getDeliverBy() {
        return deliverBy;
    }

    public void setDeliverBy(String deliverBy) {
        this.deliverBy = deliverBy;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBn() {
        return bn;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public String getProductThumbImage() {
        return productThumbImage;
    }

    public void setProductThumbImage(String productThumbImage) {
        this.productThumbImage = productThumbImage;
    }

    public int getGrouponId() {
        return grouponId;
    }

    public void setGrouponId(int grouponId) {
        this.grouponId = grouponId;
    }

    /**
     * The boolean getter is isSharable() while the setter is setIsSharable, so the two names do
     * not form a matching bean pair.
     */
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
