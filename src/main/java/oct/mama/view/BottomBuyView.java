/*
 * Bottom bar of the product detail page, with add-to-cart, buy-now, view-cart and post-comment
 * actions. init must run first to inflate the layout and wire most listeners. setStatus then shows
 * either the available section or the disabled section from the sale info, and records whether
 * buy-now is for a groupon or a plain product. Clicks need a logged-in user and a model from
 * setStatus. While attached to a window, the cart badge follows the shared MMContext "cartNum"
 * property, and the countdown callbacks re-run setStatus with an open or ended groupon status.
 */
package oct.mama.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oct.mama.R;
import oct.mama.activity.BuyGoodsNow;
import oct.mama.activity.GoodDetails;
import oct.mama.activity.MainActivity;
import oct.mama.activity.PostDiscussion;
import oct.mama.activity.SignIn;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICartApi;
import oct.mama.apiResult.UpdateCartResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.DisableReason;
import oct.mama.dataType.EntityType;
import oct.mama.globalVar.MMContext;
import oct.mama.model.DetailAdditionInfoModel;
import oct.mama.model.GrouponModel;
import oct.mama.model.ProductDetailModel;
import oct.mama.utils.CommonCountDown;
import oct.mama.utils.OrderUtils;
import oct.mama.utils.UIUtils;

/**
 * 商品详情也，商品怎么购买
 * 如果是正常购买的话，需要将type置为DEFAULT，否则type为GROUPON
 */
public class BottomBuyView extends FrameLayout implements View.OnClickListener, PropertyChangeListener, CommonCountDown.CountDownListener {

    /**
     * Values for buyNowType; buy_now sends type "groupon" for GROUPON and "product" for any other
     * value.
     */
    private static final int GROUPON = 0;
    private static final int DEFAULT = 1;

    private Context context;
    private View view;
    private BadgeNumberView cartNumber;
    private ImageView shoppingCartImage;
    private TextView buyNow, addToCart;

    private ProductDetailModel detailModel;
    private DetailAdditionInfoModel info;

    private MMContext mmContext = MMContext.context();
    private ICartApi cartApi;

    /**
     * Stays -1 until setStatus picks GROUPON or DEFAULT.
     */
    private int buyNowType = -1;
    /**
     * Groupon id for groupon models and product id otherwise; it is unboxed into the buy-now
     * bundle, so setStatus must have set it first.
     */
    private Integer id;

    public BottomBuyView(Context context) {
        super(context);
    }

    public BottomBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBuyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run before setStatus and before onAttachedToWindow fills the badge; cartNumber is null
     * until then. The buy_now button is not wired here, only in setStatus's available branch.
     */
    public void init(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.bottom_buy_view, this);
        setBackgroundColor(getResources().getColor(R.color.bottom_shadow));
        // Full width, with the height taken from UIUtils.dip2px applied to 50.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(context, 50));
        setLayoutParams(params);

        findViewById(R.id.post_comment).setOnClickListener(this);
        cartNumber = (BadgeNumberView) findViewById(R.id.bottom_buy_cart_number);
        shoppingCartImage = (ImageView) findViewById(R.id.bottom_buy_shopping_cart);
        shoppingCartImage.setOnClickListener(this);
        addToCart = (TextView) findViewById(R.id.join_cart);
        addToCart.setOnClickListener(this);
        cartNumber.init(R.drawable.corner_line);
        cartNumber.setOnClickListener(this);

        // Used only by the join_cart click.
        cartApi = ApiInvoker.getInvoker(ICartApi.class);
    }

    /**
     * 设置当前商品的状态，是普通商品还是团购，当团购的时候，状态分为过期或者开团
     */
    public void setStatus(final DetailAdditionInfoModel info, ProductDetailModel model) {
        // When either argument is null, the method returns and the earlier state and visible
        // section stay as they were.
        if (info == null || model == null) return;
        this.info = info;
        this.detailModel = model;
        //团购
        if (model instanceof GrouponModel) {
            buyNowType = GROUPON;
            id = ((GrouponModel) model).getGrouponId();
            // A null status or GROUPON_OPEN shows the available section; any other reason shows
            // the disabled section with that reason.
            DisableReason reason = info.getSaleStatus();
            if (reason != null && reason != DisableReason.GROUPON_OPEN) {
                initDisableView(reason);
            } else {
                view = findViewById(R.id.activity_goods_details_aviable_stub);
                // In the groupon case, join_cart is hidden when the user is not in the groupon
                // group.
                if (!info.getIsUserInGrouponGroup())
                    view.findViewById(R.id.join_cart).setVisibility(View.GONE);
                TextView buy = (TextView) view.findViewById(R.id.buy_now);
                buy.setOnClickListener(this);
                buy.setText(R.string.groupon_now);
                findViewById(R.id.activity_goods_details_disabled_stub).setVisibility(View.GONE);
            }
        } else {
            //正常购买
            buyNowType = DEFAULT;
            id = model.getId();
            // For a plain product, the section is disabled when the product is off sale or has any
            // ERP status. When it is only off sale, reason is null and goes to initDisableView as
            // null.
            DisableReason reason = info.getErpStatus();
            if (!info.getIsOnsale() || info.getErpStatus() != null) {
                initDisableView(reason);
            } else {
                view = findViewById(R.id.activity_goods_details_aviable_stub);
                TextView buy = (TextView) view.findViewById(R.id.buy_now);
                buy.setOnClickListener(this);
                findViewById(R.id.activity_goods_details_disabled_stub).setVisibility(View.GONE);
            }

        }
        // Each branch hides the other section, so exactly one of the two sections ends up visible.
        view.setVisibility(View.VISIBLE);

    }

    /**
     * Hides the available section and shows the reason text. The text is set only when OrderUtils
     * returns a non-empty message; otherwise the layout's existing text stays.
     */
    private void initDisableView(DisableReason reason) {
        findViewById(R.id.activity_goods_details_aviable_stub).setVisibility(GONE);
        view = findViewById(R.id.activity_goods_details_disabled_stub);

        String message = OrderUtils.getDisableReasonMessage(getContext(), reason);
        if (!TextUtils.isEmpty(message)) {
            TextView disableReasonText = (TextView) view.findViewById(R.id.goods_disable_reason_text);
            disableReasonText.setText(message);
        }

    }

    @Override
    public void onClick(View v) {
        // Any click while logged out, on whichever button, only shows a toast and opens SignIn.
        if (!mmContext.hasLogin()) {
            Toast.makeText(context, R.string.please_log_in, Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, SignIn.class));
        } else {
            // Before setStatus has stored a model, clicks are ignored.
            if (detailModel == null) return;
            switch (v.getId()) {
                case R.id.join_cart: {
                    // Turned off so repeated taps can't send duplicate add requests; afterCallback
                    // turns it back on.
                    addToCart.setClickable(false);

                    RequestParams requestParams = new RequestParams();

                    // The quantity defaults to 1. A groupon whose minimum order is above 1
                    // replaces it: a minimum of 3 sends 3, while 1 or 0 keeps 1.
                    requestParams.put("quantity", 1);
                    if (detailModel instanceof GrouponModel) {
                        GrouponModel model = (GrouponModel) detailModel;
                        requestParams.put("unit_price", model.getPrice());
                        requestParams.put("product_id", model.getProductId());
                        requestParams.put("groupon_id", model.getGrouponId());

                        //针对团购立即购买，数量限制为最小订购量
                        if (model.getMinOrderCount() > 1)
                            requestParams.put("quantity", model.getMinOrderCount());
                    } else {
                        requestParams.put("unit_price", detailModel.getSalesPrice());
                        requestParams.put("product_id", detailModel.getId());
                    }

                    // Only a positive returned count updates the shared cart number; null or 0
                    // leaves the previous count.
                    cartApi.addItem(context, requestParams, new GenericResultResponseHandler<UpdateCartResult>(UpdateCartResult.class, context) {
                        @Override
                        public void onSuccess(UpdateCartResult genericResult) {
                            super.onSuccess(genericResult);
                            if (genericResult.getCartItemNumber() != null && genericResult.getCartItemNumber() > 0) {
                                mmContext.setCartNum(genericResult.getCartItemNumber());
                            }
                            Toast.makeText(context, R.string.join_cart_success, Toast.LENGTH_LONG).show();
                        }

                        // Re-enables the add-to-cart button once the handler's afterCallback runs.
                        @Override
                        protected void afterCallback() {
                            super.afterCallback();
                            addToCart.setClickable(true);
                        }
                    });
                    break;
                }
                // Opens BuyGoodsNow with buy_now=true, the id chosen in setStatus and a type
                // string taken from buyNowType.
                case R.id.buy_now: {
                    Intent intent = new Intent(context, BuyGoodsNow.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("buy_now", true);
                    bundle.putInt("id", id);
                    intent.putExtras(bundle);
                    if (buyNowType == GROUPON)
                        intent.putExtra("type", "groupon");
                    else
                        intent.putExtra("type", "product");
                    context.startActivity(intent);
                    break;
                }
                // Opens MainActivity with select_page 1.
                case R.id.bottom_buy_shopping_cart: {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("select_page", 1);
                    context.startActivity(intent);
                    break;
                }
                // The comment always targets the underlying product, so groupon models pass
                // getProductId instead of the groupon id.
                case R.id.post_comment: {
                    Intent intent = new Intent(context, PostDiscussion.class);
                    intent.putExtra("entity_type", EntityType.PRODUCTS.getValue());
                    if (detailModel instanceof GrouponModel) {
                        intent.putExtra("entity_id", ((GrouponModel) detailModel).getProductId());
                    } else {
                        intent.putExtra("entity_id", detailModel.getId());
                    }
                    // Inside GoodDetails it starts with request code 3 so the result comes back to
                    // that activity; any other context just starts the activity.
                    if(context instanceof GoodDetails)
                        ((GoodDetails)context).startActivityForResult(intent, 3);
                    else
                        context.startActivity(intent);
                    break;
                }
            }
        }
    }

    /**
     * Registration is paired with removal in onDetachedFromWindow. The badge is refreshed here
     * because changes made while detached were not received.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mmContext.registerListener("cartNum", this);
        if(cartNumber != null)
            cartNumber.setNumberText(mmContext.getCartNum());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mmContext.removeListener("cartNum", this);
    }

    /**
     * The event's own values are not used. The update is posted to the UI thread because the event
     * may arrive on another thread, which requires context to be an Activity.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A sign-in or sign-out sends "combine_property" with a map; the count is read back.
                cartNumber.setNumberText(mmContext.getCartNum());
            }
        });
    }

    /**
     * Marks the groupon as open and re-runs setStatus so the available section shows; info and
     * detailModel must already be set.
     */
    @Override
    public void hasStarted() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                info.setSaleStatus(DisableReason.GROUPON_OPEN);
                setStatus(info, detailModel);
            }
        });
    }

    /**
     * Marks the groupon as ended, so setStatus switches to the disabled section with GROUPON_END.
     */
    @Override
    public void hasFinished() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                info.setSaleStatus(DisableReason.GROUPON_END);
                setStatus(info, detailModel);
            }
        });
    }
}
