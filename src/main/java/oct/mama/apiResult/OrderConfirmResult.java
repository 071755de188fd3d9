/*
 * Holds what the server returns while an order is being confirmed, read by Gson: the cart items to
 * order, group and user delivery addresses, the saving from a group address, usable coupons, a
 * memo hint, per-business-type trade settings, two identity-related models, and the delivery fee
 * along with the product total above which delivery is free. It only stores these values; no price
 * or fee is computed here.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import oct.mama.dataType.BusinessType;
import oct.mama.model.AddressModel;
import oct.mama.model.CartItemModel;
import oct.mama.model.IDCardModel;
import oct.mama.model.IdentifierInfoModel;
import oct.mama.model.OrderBusinessConfig;
import oct.mama.model.UserCouponModel;

/**
 * 订单确认结果返回信息
 */

public class OrderConfirmResult extends GenericResult {
    @SerializedName("items")
    private List<CartItemModel> productItems;  // 待确认订单列表
    @SerializedName("group_address")
    private List<AddressModel> groupAddresses;    // 可用群地址列表
    /**
     * Despite the plural name, "user_address" holds a single AddressModel, the default address,
     * while "group_address" is a list.
     */
    @SerializedName("user_address")
    private AddressModel userAddresses;  //当前用户默认地址数据
    /**
     * Primitive float, so a missing "group_address_discount" key reads as 0.
     */
    @SerializedName("group_address_discount")
    private float groupAddressDiscount;   // 如果使用群地址，相比用户地址节约的费用
    @SerializedName("user_coupons")
    private List<UserCouponModel> userCoupons;    // 用户可用的优惠券列表
    @SerializedName("memo_placeholder")
    private String memoPlaceholder;                             // 订单备注提示信息
    /**
     * Gson reads "business_config" as a JSON object whose keys are turned into BusinessType
     * values, so each business type maps to one OrderBusinessConfig.
     */
    @SerializedName("business_config")
    private Map<BusinessType, OrderBusinessConfig> orderBusinessConfigMap;  // 交易相关信息
    /**
     * The JSON keys "my_info" and "identify_info" are close in spelling but fill different models;
     * keep each annotation with its own field.
     */
    @SerializedName("my_info")
    private IdentifierInfoModel identifierInfo;
    @SerializedName("identify_info")
    private IDCardModel idCardData;
    /**
     * deliverFee and freeDeliverOver are doubles while groupAddressDiscount is a float; all three
     * read as 0 when their keys are absent.
     */
    @SerializedName("deliver_fee")
    private double deliverFee;    // delivery fee of an order under freeDeliverOver
    @SerializedName("free_deliver_over")
    private double freeDeliverOver;    // product fee from which delivery is free

    public List<CartItemModel> getProductItems() {
        return productItems;
    }

    public void setProductItems(List<CartItemModel> productItems) {
        this.productItems = productItems;
    }

    public List<AddressModel> getGroupAddresses() {
        return groupAddresses;
    }

    public void setGroupAddresses(List<AddressModel> groupAddresses) {
        this.groupAddresses = groupAddresses;
    }

    public AddressModel getUserAddresses() {
        return userAddresses;
    }

    public void setUserAddresses(AddressModel userAddresses) {
        this.userAddresses = userAddresses;
    }

    public float getGroupAddressDiscount() {
        return groupAddressDiscount;
    }

    public void setGroupAddressDiscount(float groupAddressDiscount) {
        this.groupAddressDiscount = groupAddressDiscount;
    }

    public List<UserCouponModel> getUserCoupons() {
        return userCoupons;
    }

    public void setUserCoupons(List<UserCouponModel> userCoupons) {
        this.userCoupons = userCoupons;
    }

    public String getMemoPlaceholder() {
        return memoPlaceholder;
    }

    public void setMemoPlaceholder(String memoPlaceholder) {
        this.memoPlaceholder = memoPlaceholder;
    }

    public Map<BusinessType, OrderBusinessConfig> getOrderBusinessConfigMap() {
        return orderBusinessConfigMap;
    }

    public void setOrderBusinessConfigMap(Map<BusinessType, OrderBusinessConfig> orderBusinessConfigMap) {
        this.orderBusinessConfigMap = orderBusinessConfigMap;
    }

    public IdentifierInfoModel getIdentifierInfo() {
        return identifierInfo;
    }

    public void setIdentifierInfo(IdentifierInfoModel identifierInfo) {
        this.identifierInfo = identifierInfo;
    }

    public IDCardModel getIdCardData() {
        return idCardData;
    }

    public void setIdCardData(IDCardModel idCardData) {
        this.idCardData = idCardData;
    }

    public double getDeliverFee() {
        return deliverFee;
    }

    public void setDeliverFee(double deliverFee) {
        this.deliverFee = deliverFee;
    }

    public double getFreeDeliverOver() {
        return freeDeliverOver;
    }

    public void setFreeDeliverOver(double freeDeliverOver) {
        this.freeDeliverOver = freeDeliverOver;
    }
}
