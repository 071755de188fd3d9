/*
 * Collects an order's money totals, item counts and per-BusinessType breakdowns as a plain holder
 * filled through setters. Amounts are BigDecimal, so they hold exact decimal values. The class has
 * no JSON annotations and computes nothing itself: totals, taxes, coupon values and the
 * not-enough-amount flag all come from callers. businessTypes starts as an empty set that
 * addBusinessType fills, while the three per-type maps stay null until their setters are called.
 */
package oct.mama.model;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oct.mama.dataType.BusinessType;

public class ClientOrderInfo {
    /**
     * This is a HashSet, so adding the same BusinessType twice keeps one entry, and iteration
     * order does not follow insertion order.
     */
    private Set<BusinessType> businessTypes;

    private BigDecimal totalAmount;
    private BigDecimal totalProductFee;//商品支付现金
    private BigDecimal totalDeliverFee;//总运费
    private BigDecimal totalDiscount;//优惠券减免额度
    private BigDecimal taxFee;

    /**
     * Nothing ties these maps' keys to businessTypes. A lookup for a type missing from a map
     * returns null, and each map getter returns null until its setter runs.
     */
    private Map<BusinessType, BigDecimal> businessTaxes;
    private Map<BusinessType, Integer> businessProductQuantity;
    private Map<BusinessType, BigDecimal> businessTypeProductFee;

    /**
     * Boxed Integer, so these read null, not 0, until set; unboxing them before a setter call
     * throws NullPointerException.
     */
    private Integer totalQuantity;
    private Integer totalProductCategory;
    private BigDecimal selectedCouponAmount;

    private BigDecimal suitableOrdersAmount;
    /**
     * Defaults to false and changes only through setIsNotEnoughAmount. It is not derived from
     * suitableOrdersAmount or selectedCouponAmount.
     */
    private boolean isNotEnoughAmount;

    /**
     * The explicit null assignments match the field defaults. Only businessTypes gets a real
     * object, so getBusinessTypes returns an empty set until something is added or replaced.
     */
    public ClientOrderInfo() {
        businessTypes = new HashSet<BusinessType>();
        businessTaxes = null;
        businessProductQuantity = null;
        businessTypeProductFee = null;
    }

    /**
     * Mutates the same set that getBusinessTypes hands out, so holders of that set see the
     * addition. After setBusinessTypes(null) this call throws NullPointerException.
     */
    public void addBusinessType(BusinessType businessType) {
        businessTypes.add(businessType);
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getTotalDeliverFee() {
        return totalDeliverFee;
    }

    public void setTotalDeliverFee(BigDecimal totalDeliverFee) {
        this.totalDeliverFee = totalDeliverFee;
    }

    public BigDecimal getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(BigDecimal totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public BigDecimal getTaxFee() {
        return taxFee;
    }

    public void setTaxFee(BigDecimal taxFee) {
        this.taxFee = taxFee;
    }

    public Map<BusinessType, BigDecimal> getBusinessTaxes() {
        return businessTaxes;
    }

    public Map<BusinessType, Integer> getBusinessProductQuantity() {
        return businessProductQuantity;
    }

    public Map<BusinessType, BigDecimal> getBusinessTypeProductFee() {
        return businessTypeProductFee;
    }

    public void setBusinessTaxes(Map<BusinessType, BigDecimal> businessTaxes) {
        this.businessTaxes = businessTaxes;
    }

    public void setBusinessProductQuantity(Map<BusinessType, Integer> businessProductQuantity) {
        this.businessProductQuantity = businessProductQuantity;
    }

    public void setBusinessTypeProductFee(Map<BusinessType, BigDecimal> businessTypeProductFee) {
        this.businessTypeProductFee = businessTypeProductFee;
    }

    /**
     * Returns the live set, not a copy; changes made through it alter this object.
     */
    public Set<BusinessType> getBusinessTypes() {
        return businessTypes;
    }

    public BigDecimal getTotalProductFee() {
        return totalProductFee;
    }

    public void setTotalProductFee(BigDecimal totalProductFee) {
        this.totalProductFee = totalProductFee;
    }

    public Integer getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(Integer totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public Integer getTotalProductCategory() {
        return totalProductCategory;
    }

    public void setTotalProductCategory(Integer totalProductCategory) {
        this.totalProductCategory = totalProductCategory;
    }

    public BigDecimal getSelectedCouponAmount() {
        return selectedCouponAmount;
    }

    public void setSelectedCouponAmount(BigDecimal selectedCouponAmount) {
        this.selectedCouponAmount = selectedCouponAmount;
    }

    public BigDecimal getSuitableOrdersAmount() {
        return suitableOrdersAmount;
    }

    public void setSuitableOrdersAmount(BigDecimal suitableOrdersAmount) {
        this.suitableOrdersAmount = suitableOrdersAmount;
    }

    public boolean isNotEnoughAmount() {
        return isNotEnoughAmount;
    }

    public void setIsNotEnoughAmount(boolean isNotEnoughAmount) {
        this.isNotEnoughAmount = isNotEnoughAmount;
    }

    /**
     * Replaces the set wholesale, dropping any types added earlier. The given set is stored by
     * reference, so later changes to it show up here.
     */
    public void setBusinessTypes(Set<BusinessType> businessTypes) {
        this.businessTypes = businessTypes;
    }
}
