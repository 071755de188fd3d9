/*
 * Shows the user's shopping cart. It asks the cart API for the item list, then shows either the
 * settlement view or the empty-cart view depending on whether any items came back. It listens on
 * the shared MMContext for "groupId" and "cartNum" changes, including changes bundled as
 * "combine_property", and reloads the cart when either changes. An emptied cart adapter reported
 * as "data_set" also switches to the empty view. Address, coupon and ID results are passed on to
 * the settlement view, and the listeners added in onCreate are removed in onDestroy.
 */
package oct.mama.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.RequestParams;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICartApi;
import oct.mama.apiResult.CartViewResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.MMContext;
import oct.mama.model.CartItemModel;
import oct.mama.utils.UIUtils;
import oct.mama.view.ShoppingCartEmptyCart;
import oct.mama.view.ShoppingCartSettlement;

public class ShoppingCart extends BaseMamaActivity implements PropertyChangeListener {
    private ICartApi cartApi;
    ShoppingCartSettlement settlement;
    ShoppingCartEmptyCart emptyCart;
    private MMContext mmContext;
    /**
     * One handler serves every reload. It is built in onCreate, so refreshShoppingCartStatus must
     * not run before onCreate has finished.
     */
    private GenericResultResponseHandler refreshHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        setTitle(R.string.shopping_operation);
        cartApi = ApiInvoker.getInvoker(ICartApi.class);
        mmContext = MMContext.context();
        emptyCart = (ShoppingCartEmptyCart) findViewById(R.id.esv_activity_shoppingcart);
        settlement = (ShoppingCartSettlement) findViewById(R.id.ssv_shopping_cart_view);
        // These registrations are paired with the removals in onDestroy; without them the shared
        // context would keep calling a destroyed activity.
        mmContext.registerListener("groupId",this);
        mmContext.registerListener("cartNum",this);
        settlement.init(ShoppingCart.this, false, "", 0);
        refreshHandler = new GenericResultResponseHandler<CartViewResult>(CartViewResult.class, this) {
            @Override
            public void onSuccess(CartViewResult result) {
                super.onSuccess(result);
                // A nonzero code leaves both views exactly as they were.
                if (result.getCode() == 0) {
                    List<CartItemModel> cartItemModels = result.getItems();
                    // A null list and an empty list are treated alike, and both show the
                    // empty-cart view.
                    if (cartItemModels != null && cartItemModels.size() != 0) {
                        settlement.update(cartItemModels,
                                result.getOrderBusinessConfigMap(),
                                result.getUserDefaultAddresses(),
                                result.getUserCoupons(), result.getIdentifierInfo(),result.getIdCardData(),
                                result.getMemoPlaceholder(),result.isConsolidatedTax(),
                                result.getDeliverFee(), result.getFreeDeliverOver());
                        if (emptyCart != null) {
                            emptyCart.setVisibility(View.GONE);
                        }
                        settlement.setVisibility(View.VISIBLE);
                    } else {
                        if (settlement != null) {
                            settlement.setVisibility(View.GONE);
                        }
                        emptyCart.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
            // 从服务器加载购物车列表
            refreshShoppingCartStatus();
    }

    /**
     * @Description:设置顶部购物车状态方法
     */
    public void setEmptyCart() {
        // Views change only when the count is zero; any other count leaves them untouched.
        if (this.mmContext.getCartNum() == 0 ) {
            if (settlement != null) {
                settlement.setVisibility(View.GONE);
            }
            emptyCart.setVisibility(View.VISIBLE);
        }
    }

    public void refreshShoppingCartStatus() {
        cartApi.listItems(this,new RequestParams(), refreshHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only these four request codes are forwarded to the settlement view; any other code
            // is ignored even when the result is RESULT_OK.
            if (requestCode == ShoppingCartSettlement.CHOOSE_ADDRESS || requestCode==ShoppingCartSettlement.ADD_ADDRESS_FROM_CART || requestCode==ShoppingCartSettlement.CHOOSE_COUPON || requestCode==ShoppingCartSettlement.ID_AUTHENTICATION_FROM_CART) {
                settlement.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mmContext.removeListener("groupId",this);
        mmContext.removeListener("cartNum",this);
    	UIUtils.fixInputMethodManagerLeak(this);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Property changes may arrive off the UI thread, and the handlers below touch views, so
        // the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (evt.getPropertyName().equals("combine_property")) {
                    @SuppressWarnings("unchecked")
                    Map<String ,Object> propertyMap = (Map<String, Object>) evt.getNewValue();
                    // The key set is backed by the event's map, so the removals below also delete
                    // those entries from the map itself. Removing both keys means one reload
                    // instead of one per key. For example, keys {groupId, cartNum, data_set}
                    // trigger one refresh, then "data_set" is handled with a null value, which
                    // does nothing.
                    Set<String> changePropertyKeys = propertyMap.keySet();
                    if (changePropertyKeys.contains("groupId") || changePropertyKeys.contains("cartNum")) {
                        changePropertyKeys.remove("groupId");
                        changePropertyKeys.remove("cartNum");
                        refreshShoppingCartStatus();
                    }

                    for ( String propertyName:changePropertyKeys) {
                        propertyChangeField(propertyName,null);
                    }
                } else {
                    propertyChangeField(evt.getPropertyName(),evt.getNewValue());
                }
            }
        });
    }

    /**
     * Switching on a String throws NullPointerException for a null name; names with no matching
     * case are ignored.
     */
    final void propertyChangeField(final String propertyName,final Object newValue)
    {
        switch (propertyName) {
            case "groupId":
            case "cartNum":
                refreshShoppingCartStatus();
                break;

            case "data_set":
                // Only an adapter that reports zero items shows the empty view; a null value or
                // another type is ignored.
                if (newValue != null
                        && newValue instanceof ShoppingCartSettlement.MyCartListAdapter
                        && ((ShoppingCartSettlement.MyCartListAdapter)newValue).getCount() == 0) {
                    if (settlement != null) {
                        settlement.setVisibility(View.GONE);
                    }
                    emptyCart.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
