/*
 * Reports the cart after an update: besides GenericResult's fields, Gson reads the count of item
 * kinds from "cart_item_number", which is null if absent.
 */
package oct.mama.apiResult;

import com.google.gson.annotations.SerializedName;

/**
 * 更新购物车结果
 */

public class UpdateCartResult extends GenericResult {
    @SerializedName("cart_item_number")
    private Integer cartItemNumber;       // 购物车中商品种类数

    public Integer getCartItemNumber() {
        return cartItemNumber;
    }

    public void setCartItemNumber(Integer cartItemNumber) {
        this.cartItemNumber = cartItemNumber;
    }
}
