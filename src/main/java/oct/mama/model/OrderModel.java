/*
 * Base order record decoded by Gson from JSON, with one field per key named in SerializedName and
 * plain getters and setters; OrderDetailModel and OrderPageItemModel extend it with keys of their
 * own. A missing key leaves a primitive field at 0 or false and a String or enum field at null.
 * getBusinessType is the only getter that replaces null, using BusinessType.DEFAULT. Money values
 * are floats stored as received, and no method derives one field from another.
 */
package oct.mama.model;

import com.google.gson.annotations.SerializedName;

import oct.mama.dataType.BusinessType;
import oct.mama.dataType.DeliverStatus;
import oct.mama.dataType.ErpSyncStatus;
import oct.mama.dataType.OrderType;
import oct.mama.dataType.PaymentMethod;
import oct.mama.dataType.PaymentStatus;

public class OrderModel {
    /**
     * Numeric id of the order, kept apart from the String orderNumber below; the subclass
     * OrderPageItemModel reads a further order_id key into its own field.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("order_number")
    private String orderNumber;
    @SerializedName("type")
    private OrderType orderType;
    /**
     * orderBy and orderUserGroup are plain int ids as received; nothing in this class resolves
     * them to other objects.
     */
    @SerializedName("order_by")
    private int orderBy;
    @SerializedName("order_user_group")
    private int orderUserGroup;
    /**
     * orderTime, paymentTime and deliverTime are longs copied from the JSON without conversion; a
     * missing key gives 0, which callers cannot tell apart from a real zero value.
     */
    @SerializedName("order_time")
    private long orderTime;
    @SerializedName("payment_method")
    private PaymentMethod paymentMethod;
    /**
     * Payment and delivery states are enums; Gson turns a missing or unrecognised value into null,
     * so callers check for null before switching on them.
     */
    @SerializedName("payment_status")
    private PaymentStatus paymentStatus;
    @SerializedName("payment_time")
    private long paymentTime;
    @SerializedName("deliver_time")
    private long deliverTime;
    @SerializedName("deliver_status")
    private DeliverStatus deliverStatus;
    /**
     * Stored as an int, unlike the String contact_address that OrderDetailModel carries.
     */
    @SerializedName("receive_address")
    private int receiveAddress;
    @SerializedName("message")
    private String message;
    @SerializedName("short_supply_handle")
    private String shortSupplyHandle;
    @SerializedName("invoice_type")
    private String invoiceType;
    @SerializedName("invoice_title")
    private String invoiceTitle;
    /**
     * Gson matches only the key written inside SerializedName, spelled here as
     * invoice_conent_type; the Java field name plays no part, and changing the key string changes
     * what is read.
     */
    @SerializedName("invoice_conent_type")
    private String invoiceContentType;
    /**
     * totalAmount, discount and totalDeliverFee are kept exactly as sent; no method recomputes a
     * total when a discount or fee is changed through a setter.
     */
    @SerializedName("total_amount")
    private float totalAmount;
    @SerializedName("discount")
    private float discount;
    @SerializedName("total_deliver_fee")
    private float totalDeliverFee;
    @SerializedName("order_platform")
    private String orderPlatform;
    /**
     * erpSyncStatus is an enum and erpOrderNumber comes from erp_order_num; both stay null when
     * their keys are absent.
     */
    @SerializedName("erp_sync_status")
    private ErpSyncStatus erpSyncStatus;
    @SerializedName("erp_order_num")
    private String erpOrderNumber;
    /**
     * cashDiscount and couponDiscount are amounts kept beside discount, each with its own code
     * field further down (cash_discount_code, coupon_number); nothing here links or sums them.
     */
    @SerializedName("cash_discount")
    private float cashDiscount;
    @SerializedName("coupon_discount")
    private float couponDiscount;
    @SerializedName("coupon_number")
    private String couponNumber;
    @SerializedName("cash_discount_code")
    private String cashDiscountCode;
    @SerializedName("sequence_number")
    private String sequenceNumber;
    /**
     * Read through getBusinessType, which substitutes DEFAULT, so callers never see the raw null.
     */
    @SerializedName("business_type")
    private BusinessType businessType;
    @SerializedName("tax_fee")
    private float taxFee;
    @SerializedName("email")
    private String email;
    /**
     * idCardName and idCardNumber are plain Strings exactly as received; nothing in this class
     * checks their format.
     */
    @SerializedName("idcard_name")
    private String idCardName;
    @SerializedName("idcard_number")
    private String idCardNumber;
    @SerializedName("max_order_detail_id")
    private int maxOrderDetailId;
    /**
     * Its getter is getIsOnline, not isOnline, unlike the isSharable() getter of the subclasses,
     * so code looking it up by name must use getIsOnline.
     */
    @SerializedName("is_online")
    private boolean isOnline;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public int getOrderUserGroup() {
        return orderUserGroup;
    }

    public void setOrderUserGroup(int orderUserGroup) {
        this.orderUserGroup = orderUserGroup;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public long getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(long paymentTime) {
        this.paymentTime = paymentTime;
    }

    public long getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(long deliverTime) {
        this.deliverTime = deliverTime;
    }

    public DeliverStatus getDeliverStatus() {
        return deliverStatus;
    }

    public void setDeliverStatus(DeliverStatus deliverStatus) {
        this.deliverStatus = deliverStatus;
    }

    public int getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(int receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getShortSupplyHandle() {
        return shortSupplyHandle;
    }

    public void setShortSupplyHandle(String shortSupplyHandle) {
        this.shortSupplyHandle = shortSupplyHandle;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getInvoiceContentType() {
        return invoiceContentType;
    }

    public void setInvoiceContentType(String invoiceContentType) {
        this.invoiceContentType = invoiceContentType;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        this.totalAmount = totalAmount;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getTotalDeliverFee() {
        return totalDeliverFee;
    }

    public void setTotalDeliverFee(float totalDeliverFee) {
        this.totalDeliverFee = totalDeliverFee;
    }

    public ErpSyncStatus getErpSyncStatus() {
        return erpSyncStatus;
    }

    public void setErpSyncStatus(ErpSyncStatus erpSyncStatus) {
        this.erpSyncStatus = erpSyncStatus;
    }

    public String getErpOrderNumber() {
        return erpOrderNumber;
    }

    public void setErpOrderNumber(String erpOrderNumber) {
        this.erpOrderNumber = erpOrderNumber;
    }

    public String getCouponNumber() {
        return couponNumber;
    }

    public void setCouponNumber(String couponNumber) {
        this.couponNumber = couponNumber;
    }

    public float getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(float couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public float getCashDiscount() {
        return cashDiscount;
    }

    public void setCashDiscount(float cashDiscount) {
        this.cashDiscount = cashDiscount;
    }

    public String getCashDiscountCode() {
        return cashDiscountCode;
    }

    public void setCashDiscountCode(String cashDiscountCode) {
        this.cashDiscountCode = cashDiscountCode;
    }

    public String getOrderPlatform() {
        return orderPlatform;
    }

    public void setOrderPlatform(String orderPlatform) {
        this.orderPlatform = orderPlatform;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Falls back to BusinessType.DEFAULT when business_type was missing or unrecognised. For
     * example, an order parsed from {"id":5} yields DEFAULT here, while the field itself stays
     * null, so Gson leaves the key out when it serializes the object again.
     */
    public BusinessType getBusinessType() {
        return businessType == null ? BusinessType.DEFAULT : businessType;
    }

    public void setBusinessType(BusinessType businessType) {
        this.businessType = businessType;
    }

    public float getTaxFee() {
        return taxFee;
    }

    public void setTaxFee(float taxFee) {
        this.taxFee = taxFee;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdCardName() {
        return idCardName;
    }

    public void setIdCardName(String idCardName) {
        this.idCardName = idCardName;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public int getMaxOrderDetailId() {
        return maxOrderDetailId;
    }

    public void setMaxOrderDetailId(int maxOrderDetailId) {
        this.maxOrderDetailId = maxOrderDetailId;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
