/*
 * Holds the cart screen's data parsed from one JSON response: cart items, addresses, coupons,
 * per-business order settings, identity data and delivery terms. The getters and setters only read
 * or replace fields, with no copying or checks. A caller that edits a returned list therefore
 * edits the list this result holds.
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
 * Cart view response. Gson fills each field from the JSON key in its SerializedName, so Java names
 * can change freely but the keys must stay as the server sends them. A missing key leaves an
 * object field null, consolidatedTax false and the delivery amounts 0.
 */
public class CartViewResult extends GenericResult {
    @SerializedName("items")
    private List<CartItemModel>          items;
    @SerializedName("group_address")
    private List<AddressModel>           groupAddresses;
    /**
     * Holds a single AddressModel, not a list, so user_address is read as one JSON object even
     * though the name is plural.
     */
    @SerializedName("user_address")
    private AddressModel                 userDefaultAddresses;
    @SerializedName("user_coupons")
    private List<UserCouponModel>        userCoupons;
    @SerializedName("memo_placeholder")
    private String                       memoPlaceholder;
    /**
     * Gson turns each JSON object key into a BusinessType key of this map. A lookup works only for
     * types the server sent, and get returns null for any other.
     */
    @SerializedName("business_config")
    private Map<BusinessType, OrderBusinessConfig> orderBusinessConfigMap;
    @SerializedName("my_info")
    private IdentifierInfoModel          identifierInfo;
    @SerializedName("identify_info")
    private IDCardModel                  idCardData;
    /**
     * Being primitive, a false here cannot tell an explicit false apart from an absent key.
     */
    @SerializedName("consolidated_tax")
    private boolean                      consolidatedTax;
    /**
     * This class only stores the fee and the free-delivery amount below. Nothing here applies
     * either amount to the items, so any comparison with a cart total is made by the caller.
     */
    @SerializedName("deliver_fee")
    private double                       deliverFee;
    @SerializedName("free_deliver_over")
    private double                       freeDeliverOver;


    public List<CartItemModel> getItems() {
        return items;
    }

    public void setItems(List<CartItemModel> items) {
        this.items = items;
    }

    public List<AddressModel> getGroupAddresses() {
        return groupAddresses;
    }

    public void setGroupAddresses(List<AddressModel> groupAddresses) {
        this.groupAddresses = groupAddresses;
    }

    public AddressModel getUserDefaultAddresses() {
        return userDefaultAddresses;
    }

    public void setUserDefaultAddresses(AddressModel userDefaultAddresses) {
        this.userDefaultAddresses = userDefaultAddresses;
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

    public boolean isConsolidatedTax() {
        return consolidatedTax;
    }

    public void setConsolidatedTax(boolean consolidatedTax) {
        this.consolidatedTax = consolidatedTax;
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
