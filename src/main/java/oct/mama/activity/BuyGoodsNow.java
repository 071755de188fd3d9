package oct.mama.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IOrderApi;
import oct.mama.apiResult.OrderConfirmResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.UserCouponModel;
import oct.mama.view.ShoppingCartSettlement;

/**
 * Buys one item now ("type" product / groupon / group_buy / evaluate_product and its "id"): the
 * server confirms the order (Order/confirm) and ShoppingCartSettlement in buy-now mode checks it out.
 */
public class BuyGoodsNow extends BaseMamaActivity {

    private ShoppingCartSettlement settlement;
    private String type;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_goods_now);
        setTitle(R.string.screens1_buy_now);
        type = getIntent().getStringExtra("type");
        id = getIntent().getIntExtra("id", 0);
        settlement = (ShoppingCartSettlement) findViewById(R.id.buy_now_settlement);
        settlement.setVisibility(View.GONE);
        settlement.init(this, true, type, id);
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("id", id);
        ApiInvoker.getInvoker(IOrderApi.class).confirm(this, params,
                new GenericResultResponseHandler<OrderConfirmResult>(OrderConfirmResult.class, this, true) {
                    @Override
                    public void onSuccess(OrderConfirmResult result) {
                        if (result.getCode() == 0 && result.getProductItems() != null && !result.getProductItems().isEmpty()) {
                            settlement.update(result.getProductItems(), result.getOrderBusinessConfigMap(),
                                    result.getUserAddresses(), result.getUserCoupons() == null ? new ArrayList<UserCouponModel>() : result.getUserCoupons(),
                                    result.getIdentifierInfo(),
                                    result.getIdCardData(), result.getMemoPlaceholder(), false,
                                    result.getDeliverFee(), result.getFreeDeliverOver());
                            settlement.setVisibility(View.VISIBLE);
                        } else {
                            super.onFailure(result);
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Address, coupon and ID choices come back to the settlement, as in ShoppingCart.
        if (resultCode == Activity.RESULT_OK && (requestCode == ShoppingCartSettlement.CHOOSE_ADDRESS
                || requestCode == ShoppingCartSettlement.ADD_ADDRESS_FROM_CART
                || requestCode == ShoppingCartSettlement.CHOOSE_COUPON
                || requestCode == ShoppingCartSettlement.ID_AUTHENTICATION_FROM_CART)) {
            settlement.onActivityResult(requestCode, resultCode, data);
        }
    }
}
