/*
 * Turns the cart adapter's rows into a ClientOrderInfo in a single pass: quantity, fee and tax are
 * summed per business type row by row, and then the coupon discount, tax waivers, delivery fee and
 * the KUAJING minimum are worked out and combined into the total. Amounts are BigDecimals built
 * from the decimal text of each double. The other methods map payment, delivery and disable-reason
 * values to string resources for display.
 */
package oct.mama.utils;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import oct.mama.R;
import oct.mama.dataType.BusinessType;
import oct.mama.dataType.CouponScopeType;
import oct.mama.dataType.DeliverStatus;
import oct.mama.dataType.DisableReason;
import oct.mama.dataType.PaymentStatus;
import oct.mama.model.AddressModel;
import oct.mama.model.CartItemModel;
import oct.mama.model.ClientOrderInfo;
import oct.mama.model.OrderBusinessConfig;
import oct.mama.model.UserCouponModel;

/**
 * Order totals computed on the client before checkout, and order texts.
 */
public class OrderUtils {

    /**
     * Receives the result of a payment SDK (Alipay, WeChat Pay or QQ wallet).
     */
    public interface IOrderPaymentResultHandler {
        void handle(Object payResult);
    }

    /**
     * Totals of the checked, enabled cart rows. The coupon takes off at most the amount of the rows
     * it applies to, and only once the product fee reaches its minimum. Delivery and tax follow the
     * server's checkout: deliverFee unless the product fee reaches freeDeliverOver, and each row's
     * tax rate on its fee, waived while a business type's tax stays within its config's tax_free
     * (a type without config pays none). The address and consolidated tax change neither.
     */
    public static ClientOrderInfo calculateOrderInfo(ArrayAdapter<CartItemModel> adapter, UserCouponModel coupon,
                                                     AddressModel address, Map<BusinessType, OrderBusinessConfig> configMap,
                                                     boolean consolidatedTax, double deliverFee, double freeDeliverOver) {
        // Business types are added to info as rows are read; the per-type maps are set on it only
        // at the end.
        ClientOrderInfo info = new ClientOrderInfo();
        Map<BusinessType, Integer> quantities = new HashMap<BusinessType, Integer>();
        Map<BusinessType, BigDecimal> fees = new HashMap<BusinessType, BigDecimal>();
        Map<BusinessType, BigDecimal> taxes = new HashMap<BusinessType, BigDecimal>();
        BigDecimal productFee = BigDecimal.ZERO;
        BigDecimal suitableAmount = BigDecimal.ZERO;
        int quantity = 0;
        int categories = 0;

        // A null adapter skips the loop, so every total stays zero and no delivery fee is charged;
        // a chosen coupon still has its amount recorded.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            CartItemModel item = adapter.getItem(i);
            // Unchecked, disabled and null rows count toward nothing, including the coupon's
            // suitable amount.
            if (item == null || !item.getChecked() || item.isDisable()) {
                continue;
            }
            // Rows without a business type are grouped under DEFAULT.
            BusinessType type = item.getBusinessType() == null ? BusinessType.DEFAULT : item.getBusinessType();
            // Building the BigDecimal from String.valueOf keeps the price as printed, so 0.1 stays
            // exactly 0.1 instead of the binary fraction that new BigDecimal(0.1) would hold; for
            // example, 10.5 × 2 gives 21.0.
            BigDecimal fee = new BigDecimal(String.valueOf(item.getUnitPrice())).multiply(new BigDecimal(item.getQuantity()));
            info.addBusinessType(type);
            // Each map keeps a running sum per type, and the first row of a type starts from zero.
            quantities.put(type, (quantities.containsKey(type) ? quantities.get(type) : 0) + item.getQuantity());
            fees.put(type, (fees.containsKey(type) ? fees.get(type) : BigDecimal.ZERO).add(fee));
            // A row's tax is its fee times its tax rate, for example 21.0 × 0.1 = 2.1.
            taxes.put(type, (taxes.containsKey(type) ? taxes.get(type) : BigDecimal.ZERO)
                    .add(fee.multiply(new BigDecimal(String.valueOf(item.getTaxRate())))));
            productFee = productFee.add(fee);
            quantity += item.getQuantity();
            // This counts checked, enabled rows, so two rows of the same product count twice.
            categories++;
            // Only rows the coupon covers add to the suitable amount, which caps the discount
            // below.
            if (coupon != null && isCouponSuitable(coupon, item)) {
                suitableAmount = suitableAmount.add(fee);
            }
        }

        BigDecimal discount = BigDecimal.ZERO;
        if (coupon != null) {
            BigDecimal couponAmount = new BigDecimal(String.valueOf(coupon.getAmount()));
            // The coupon's face amount is recorded even when its minimum is not met.
            info.setSelectedCouponAmount(couponAmount);
            // The minimum is compared, as a float, with the whole product fee rather than with the
            // covered rows alone.
            if (productFee.floatValue() >= coupon.getMinOrderAmount()) {
                // For example, a coupon of 30 with a minimum of 20, on covered rows worth 21.0 in
                // an order of 25.0, takes off 21.0.
                discount = couponAmount.min(suitableAmount);
            }
        }

        BigDecimal tax = BigDecimal.ZERO;
        for (Map.Entry<BusinessType, BigDecimal> typeTax : taxes.entrySet()) {
            // setValue writes the zero into the taxes map itself, so the per-type taxes stored on
            // info already show the waiver; a tax exactly equal to the tax-free amount is also
            // waived, so 2.1 against a tax-free amount of 50 becomes 0.
            if (configMap == null || !configMap.containsKey(typeTax.getKey())
                    || typeTax.getValue().doubleValue() <= configMap.get(typeTax.getKey()).getTaxFreeAmount()) {
                typeTax.setValue(BigDecimal.ZERO);
            }
            tax = tax.add(typeTax.getValue());
        }
        // An empty selection pays no delivery fee, and a product fee exactly at freeDeliverOver
        // also ships free, for example 99 against 99.
        BigDecimal deliver = categories == 0 || productFee.doubleValue() >= freeDeliverOver ? BigDecimal.ZERO
                : new BigDecimal(String.valueOf(deliverFee));

        boolean notEnough = false;
        // This is set only when there are KUAJING rows and a KUAJING config, and it compares that
        // type's fee alone with the config's minimum.
        if (configMap != null && configMap.containsKey(BusinessType.KUAJING) && fees.containsKey(BusinessType.KUAJING)) {
            notEnough = fees.get(BusinessType.KUAJING).floatValue() < configMap.get(BusinessType.KUAJING).getMinOrderAmount();
        }

        info.setBusinessProductQuantity(quantities);
        info.setBusinessTypeProductFee(fees);
        info.setBusinessTaxes(taxes);
        info.setTotalProductFee(productFee);
        info.setTotalDeliverFee(deliver);
        info.setTaxFee(tax);
        info.setTotalDiscount(discount);
        info.setSuitableOrdersAmount(suitableAmount);
        info.setTotalQuantity(quantity);
        info.setTotalProductCategory(categories);
        info.setIsNotEnoughAmount(notEnough);
        // The discount can bring the product part down only as far as zero, and delivery and tax
        // are added afterwards, so they are never discounted; tracing the example, 25.0 − 21.0 =
        // 4.0, and adding a delivery fee of 10 and a tax of 0 gives 14.0.
        info.setTotalAmount(productFee.subtract(discount).max(BigDecimal.ZERO).add(deliver).add(tax));
        return info;
    }

    /**
     * Product and groupon coupons match a row by the coupon's scope id.
     */
    private static boolean isCouponSuitable(UserCouponModel coupon, CartItemModel item) {
        CouponScopeType scope = coupon.getScopeType();
        if (scope == CouponScopeType.PRODUCT) {
            return item.getProductId() == coupon.getScopeId();
        } else if (scope == CouponScopeType.GROUPON) {
            return item.getGrouponId() == coupon.getScopeId();
        }
        // common coupons, and sales categories the cart row does not name, cover every row
        return true;
    }

    /**
     * Payment state first; a paid order shows its delivery state.
     */
    public static String formatOrderStatus(Context context, PaymentStatus paymentStatus, DeliverStatus deliverStatus) {
        // A null payment status, or any status not listed below, falls through to the delivery
        // status.
        if (paymentStatus != null) {
            switch (paymentStatus) {
                case PENDING:
                    return context.getString(R.string.waiting_for_pay);
                case FAIL:
                    return context.getString(R.string.pay_again);
                case REFUNDING:
                    return context.getString(R.string.refunding);
                case REFUNDED:
                    return context.getString(R.string.refunded);
                case CLOSE:
                    return context.getString(R.string.closed);
                default:
                    break;
            }
        }
        if (deliverStatus != null) {
            switch (deliverStatus) {
                case PENDING:
                    return context.getString(R.string.waiting_for_sent);
                case PARTIAL:
                    return context.getString(R.string.partial_sent);
                case DELIVERED:
                    return context.getString(R.string.already_sent);
                case DELIVERING:
                    return context.getString(R.string.sending);
            }
        }
        // The result is empty when neither status yields a text.
        return "";
    }

    /**
     * Text for a disable reason sent as its value (e.g. "SOLD_OUT"); any other message is shown as
     * it came.
     */
    public static String getCheckOutMessage(Context context, String message) {
        // A null message comes back as null.
        if (message != null) {
            for (DisableReason reason : DisableReason.values()) {
                // The match against the reason's value is exact and case-sensitive.
                if (reason.getValue().equals(message)) {
                    String text = getDisableReasonMessage(context, reason);
                    // A reason that has no text of its own shows its raw value instead.
                    return android.text.TextUtils.isEmpty(text) ? message : text;
                }
            }
        }
        return message;
    }

    /**
     * Why a product cannot be bought; empty for an open groupon.
     */
    public static String getDisableReasonMessage(Context context, DisableReason reason) {
        if (reason == null) {
            return "";
        }
        switch (reason) {
            case SHORT_STOCK:
                return context.getString(R.string.util_disable_short_stock);
            case GROUPON_NOT_START:
                return context.getString(R.string.util_disable_groupon_not_start);
            case GROUPON_END:
                return context.getString(R.string.util_disable_groupon_end);
            case SOLD_OUT:
                return context.getString(R.string.util_disable_sold_out);
            case GROUP_MISMATCH:
                return context.getString(R.string.util_disable_group_mismatch);
            case OVER_MAX_COUNT:
                return context.getString(R.string.util_disable_over_max_count);
            case LESS_THAN_MIN_COUNT:
                return context.getString(R.string.util_disable_less_than_min_count);
            case STOP_SALE:
                return context.getString(R.string.util_disable_stop_sale);
            // Any reason not listed gives empty text, which getCheckOutMessage replaces with the
            // raw value.
            default:
                return "";
        }
    }
}
