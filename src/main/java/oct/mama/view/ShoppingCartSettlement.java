/*
 * Shows a checkout panel that lists cart items and lets the user change quantities, selection,
 * coupon, address and identity data, then shows recomputed totals and submits an order. The host
 * activity calls init once, then update with server data. update builds a fresh MyCartListAdapter,
 * registers this view as its listener and fills it, so each structural change to the list
 * recalculates totals through propertyChange. Row taps go through ViewHolder, which may call the
 * cart API before recalculating. Results from the coupon, address and identity screens come back
 * through onActivityResult, which the host activity must forward.
 */
package oct.mama.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oct.mama.R;
import oct.mama.activity.AddDeliverAddress;
import oct.mama.activity.ChooseCouponActivity;
import oct.mama.activity.CheckOutOrderSuccess;
import oct.mama.activity.CommonWebView;
import oct.mama.activity.IdAuthentication;
import oct.mama.activity.MainActivity;
import oct.mama.activity.MyDeliverAddress;
import oct.mama.activity.OrderDetail;
import oct.mama.activity.ShoppingCart;
import oct.mama.alert.CommonDialog;
import oct.mama.alert.ConfirmDialog;
import oct.mama.alert.SetNumberWindow;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICartApi;
import oct.mama.apiInterface.IOrderApi;
import oct.mama.apiResult.AddAddressResult;
import oct.mama.apiResult.CheckoutResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.connect.JsonParserFactory;
import oct.mama.dataType.BusinessType;
import oct.mama.dataType.PaymentStatus;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MMContext;
import oct.mama.model.AddressModel;
import oct.mama.model.CartItemModel;
import oct.mama.model.ClientOrderInfo;
import oct.mama.model.IDCardModel;
import oct.mama.model.IdentifierInfoModel;
import oct.mama.model.OrderBusinessConfig;
import oct.mama.model.UserCouponModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.fragment.IOrderCalculator;
import oct.mama.utils.OrderUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.SharedPreferencesUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.widget.WrapContentListView;

public class ShoppingCartSettlement extends LinearLayout implements View.OnClickListener, IOrderCalculator {
    /**
     * Request codes handed to startActivityForResult and matched again in onActivityResult. They
     * only take effect if the host activity passes its results back into this view.
     */
    public static final int CHOOSE_ADDRESS = 150;
    public static final int CHOOSE_COUPON = 160;
    public static final int ADD_ADDRESS_FROM_CART = 170;
    public static final int ID_AUTHENTICATION_FROM_CART = 2000;

    /**
     * Array adapter over cart items that fires a PROP_DATA_SET property change after add, addAll,
     * insert, remove and clear, so the owning settlement view can recompute totals. Its rows read
     * the settlement's context, isFromBuyNow flag, cartApi and global context directly, so the
     * settlement must be initialised before rows are bound.
     */
    public class MyCartListAdapter extends ArrayAdapter<CartItemModel> {
        private ImageLoader imageLoader;

        /**
         * call to notify that data set has changed.
         */
        public static final String PROP_DATA_SET = "data_set";
        /**
         * The event's old value is null and its new value is this adapter. Because the old value
         * is null, PropertyChangeSupport fires even when the new value has not changed.
         */
        private PropertyChangeSupport itemLengthChangeSupport = new PropertyChangeSupport(this);
        final ShoppingCartSettlement settlement;

        public void registerListener(final PropertyChangeListener listener) {
            itemLengthChangeSupport.addPropertyChangeListener(listener);
        }

        public void removeListener(PropertyChangeListener listener) {
            itemLengthChangeSupport.removePropertyChangeListener(listener);
        }

        /**
         * The layout id given to the superclass is not used for inflation, because getView
         * inflates product_item itself using the settlement's context.
         */
        public MyCartListAdapter(ShoppingCartSettlement settlement, Context context) {

            super(context, R.layout.product_item);
            this.settlement = settlement;
            imageLoader = ImageLoader.getInstance();
        }

        @Override
        public long getItemId(int position) {
            // Returns the cart id held in the model, so row ids follow the cart entry rather than
            // its position in the list.
            return getItem(position).getId();
        }

        @Override
        public void add(CartItemModel object) {
            // Each mutator calls the superclass first and then fires, so listeners already see the
            // updated item list when they recalculate.
            super.add(object);
            itemLengthChangeSupport.firePropertyChange(PROP_DATA_SET, null, this);
        }

        @Override
        public void addAll(Collection<? extends CartItemModel> collection) {
            super.addAll(collection);
            itemLengthChangeSupport.firePropertyChange(PROP_DATA_SET, null, this);
        }

        @Override
        public void addAll(CartItemModel... items) {
            super.addAll(items);
            itemLengthChangeSupport.firePropertyChange(PROP_DATA_SET, null, this);
        }

        @Override
        public void insert(CartItemModel object, int index) {
            super.insert(object, index);
            itemLengthChangeSupport.firePropertyChange(PROP_DATA_SET, null, this);
        }

        @Override
        public void remove(CartItemModel object) {
            super.remove(object);
            itemLengthChangeSupport.firePropertyChange(PROP_DATA_SET, null, this);
        }

        @Override
        public void clear() {
            super.clear();
            itemLengthChangeSupport.firePropertyChange(PROP_DATA_SET, null, this);
        }

        /**
         * Called before updateViewData replaces this adapter, so a discarded adapter no longer
         * pushes recalculations into the settlement.
         */
        public void clearAllListeners() {
            PropertyChangeListener[] listeners = itemLengthChangeSupport.getPropertyChangeListeners();
            if (listeners != null && listeners.length > 0) {
                for (PropertyChangeListener listener : listeners) {
                    itemLengthChangeSupport.removePropertyChangeListener(listener);
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(settlement.context)
                        .inflate(R.layout.product_item, parent, false);
                holder = new ViewHolder(this);
                holder.selectBox = (CheckBox) convertView.findViewById(R.id.product_select_box);
                holder.inventoryWarning = (TextView) convertView.findViewById(R.id.inventory_waring);
                holder.productName = (TextView) convertView.findViewById(R.id.product_name);
                holder.productPrice = (TextView) convertView.findViewById(R.id.product_price);
                holder.add = (TextView) convertView.findViewById(R.id.number_add);
                holder.subtract = (TextView) convertView.findViewById(R.id.number_subtract);
                holder.quantity = (TextView) convertView.findViewById(R.id.number_of_product);
                holder.delete = (ImageView) convertView.findViewById(R.id.product_delete);
                holder.productImage = (ImageView) convertView.findViewById(R.id.product_image);
                holder.tag = (ImageView) convertView.findViewById(R.id.tag);
                convertView.setTag(holder);

                holder.selectBox.setOnCheckedChangeListener(holder);
                holder.productName.setOnClickListener(holder);
                holder.delete.setOnClickListener(holder);
                holder.add.setOnClickListener(holder);
                holder.productImage.setOnClickListener(holder);
                holder.subtract.setOnClickListener(holder);
                holder.quantity.setOnClickListener(holder);
                convertView.findViewById(R.id.product_checkbox_container).setOnClickListener(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every holder callback reads position when it runs, so the position must be updated
            // before any value is bound or any click can arrive.
            holder.setPosition(position);

            CartItemModel product = getItem(position);
            // Clamps the local quantity to the order limits while binding, where a limit of zero
            // or less means no limit. For example, with a minimum of 2 a quantity of 1 becomes 2,
            // and with a maximum of 5 a quantity of 8 becomes 5. The server is not told of this
            // change.
            if (product.getMinOrderCount() > 0 && product.getMinOrderCount() > product.getQuantity()) {
                getItem(position).setQuantity(product.getMinOrderCount());
            }

            if (product.getMaxOrderCount() > 0 && product.getMaxOrderCount() < product.getQuantity()) {
                getItem(position).setQuantity(product.getMaxOrderCount());
            }

            // Disabled items show their stored reason, translated by OrderUtils. showWarning and
            // hideWarning keep this flag and reason in the model, so a recycled row shows the
            // right state again.
            if (product.isDisable()) {
                holder.inventoryWarning.setVisibility(View.VISIBLE);
                holder.inventoryWarning.setText(OrderUtils.getCheckOutMessage(settlement.context, product.getDisableReason()));
            } else {
                holder.inventoryWarning.setVisibility(View.GONE);
            }

            // The tag is shown for cross-border and overseas items and hidden for every other
            // business type.
            holder.tag.setVisibility(View.VISIBLE);
            switch (product.getBusinessType()) {
                case KUAJING:
                    holder.tag.setImageResource(R.drawable.kuajing_tag);
                    break;
                case OVERSEA:
                    holder.tag.setImageResource(R.drawable.haiwai_tag);
                    break;
                default:
                    holder.tag.setVisibility(View.GONE);
                    break;
            }

            // In buy-now mode the row cannot be removed or deselected. In cart mode, setChecked on
            // a recycled row whose state differs fires the holder's onCheckedChanged, which may
            // recalculate the totals.
            if (settlement.isFromBuyNow) {
                holder.delete.setVisibility(View.GONE);
                holder.selectBox.setVisibility(View.GONE);
            } else {
                holder.selectBox.setChecked(product.getChecked());
            }

            holder.productName.setText(product.getProductName());
            // The unit price is formatted to two decimals using the default locale.
            holder.productPrice.setText(String.format("%.2f", product.getUnitPrice()));
            holder.quantity.setText(String.valueOf(product.getQuantity()));

            // The thumbnail is used when one is present, otherwise the full picture key. Either
            // one is resolved to a URL at MINI size.
            String imageKey = !TextUtils.isEmpty(product.getThumbImage()) ?
                    product.getThumbImage() : product.getPicture();
            imageLoader.displayImage(PictureUtils.getPictureAccessUrl(imageKey, PictureSize.MINI),
                    holder.productImage);

            return convertView;
        }

        /**
         * Sends the new quantity for a cart entry. The handler that is passed in decides what
         * happens locally when the response arrives.
         */
        public void updateItem(int cartId, int quantity, GenericResultResponseHandler handler) {
            RequestParams params = new RequestParams();
            params.put("cart_id", cartId);
            params.put("quantity", quantity);

            settlement.cartApi.updateItem(settlement.context, params, handler);
        }

        /**
         * Holds the views of one row together with its own response handlers and quantity dialog.
         * All of them read position when they run, not when a request was sent, so they act on
         * whichever item the row shows at that moment.
         */
        class ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
            int position;
            TextView productName;
            TextView productPrice;
            TextView quantity;
            ImageView delete;
            ImageView tag;
            TextView inventoryWarning;
            ImageView productImage;
            CheckBox selectBox;
            TextView add;
            TextView subtract;
            final MyCartListAdapter adapter;
            SetNumberWindow setNumberWindow;
            private GenericResultResponseHandler addHandler;
            private GenericResultResponseHandler subHandler;

            public ViewHolder(MyCartListAdapter adapter) {
                this.adapter = adapter;

                // Handles the server reply to a "+1" request. The local quantity is raised by one
                // before the code is checked. Code 0 clears the warning and recalculates. Any
                // other code unchecks a checked item so it leaves the totals. A stock shortage
                // then shows inline, and other messages show as a toast.
                this.addHandler = new GenericResultResponseHandler<GenericResult>(GenericResult.class, adapter.settlement.context) {
                    @Override
                    protected void setLoadingWindowTitle() {
                        lWindow.setText(context.getString(R.string.add_to_cart_tip));
                    }

                    @Override
                    public void onSuccess(GenericResult genericResult) {
                        super.onSuccess(genericResult);
                        int quantity = adapter.settlement.cartListAdapter.getItem(position).getQuantity() + 1;
                        adapter.settlement.cartListAdapter.getItem(position).setQuantity(quantity);
                        ViewHolder.this.quantity.setText(String.valueOf(quantity));
                        if (genericResult.getCode() == 0) {
                            hideWarning();
                            adapter.settlement.calculateOrderInfo(adapter.settlement.cartListAdapter);
                        } else {
                            if (adapter.settlement.cartListAdapter.getItem(position).getChecked()) {
                                adapter.settlement.cartListAdapter.getItem(position).setChecked(false);
                                adapter.settlement.cartListAdapter.notifyDataSetChanged();
                                adapter.settlement.calculateOrderInfo(adapter.settlement.cartListAdapter);
                            }
                            if (genericResult.getCode() == GenericResult.NO_ENOUGH_GOODS) {
                                showWarning(genericResult.getMessage());
                            } else {
                                ToastUtil.getInstance().showToast(genericResult.getMessage());
                            }
                        }
                    }
                };

                // Handles the server reply to a "-1" request. The local quantity drops only when
                // the code is 0. The warning stays or reappears while the new quantity is still
                // above a positive stock count. For example, with a stock of 3, going from 5 to 4
                // keeps the warning. Non-zero codes go to the base class's failure handling.
                this.subHandler = new GenericResultResponseHandler<GenericResult>(GenericResult.class, adapter.settlement.context) {
                    @Override
                    protected void setLoadingWindowTitle() {
                        lWindow.setText(context.getString(R.string.add_to_cart_tip));
                    }

                    @Override
                    public void onSuccess(GenericResult genericResult) {
                        super.onSuccess(genericResult);
                        if (genericResult.getCode() == 0) {
                            int quantity = adapter.settlement.cartListAdapter.getItem(position).getQuantity() - 1;
                            adapter.settlement.cartListAdapter.getItem(position).setQuantity(quantity);
                            ViewHolder.this.quantity.setText(String.valueOf(quantity));
                            adapter.settlement.calculateOrderInfo(adapter.settlement.cartListAdapter);
                            if (adapter.settlement.cartListAdapter.getItem(position).getMaxCount() >= 1 &&
                                    quantity > adapter.settlement.cartListAdapter.getItem(position).getMaxCount()) {
                                showWarning(genericResult.getMessage());
                            } else {
                                hideWarning();
                            }
                        } else {
                            super.onFailure(genericResult);
                        }
                    }
                };

                setNumberWindow = new SetNumberWindow(adapter.settlement.context);
                // Validates the typed quantity in order: length, empty or zero, stock count,
                // maximum order count, then minimum order count. The first rule that fails shows a
                // toast and keeps the dialog open.
                setNumberWindow.setSubmitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CartItemModel cartItem = adapter.settlement.cartListAdapter.getItem(position);
                        // More than six characters is rejected before parsing, so the value passed
                        // to Integer.valueOf stays at or below 999999.
                        if (setNumberWindow.getNumber() != null && setNumberWindow.getNumber().length() > 6) {
                            ToastUtil.getInstance().showToast(R.string.buy_number_exceeding_the_limit);
                            return;
                        }
                        if (TextUtils.isEmpty(setNumberWindow.getNumber())
                                || Integer.valueOf(setNumberWindow.getNumber()) == 0) {
                            ToastUtil.getInstance().showToast(R.string.buy_quantity_should_be_over_zero);
                            return;
                        }

                        final int quantity = Integer.valueOf(setNumberWindow.getNumber());
                        if (setNumberWindow.getNumber().length() > 6 ||//防止数据超出范围
                                (cartItem.getMaxCount() > 0 && quantity > cartItem.getMaxCount())) {
                            ToastUtil.getInstance().showToast(R.string.buy_number_exceeding_the_limit);
                            return;
                        }

                        // For example, with a maximum order count of 10, entering 12 shows
                        // buy_over_max_tip formatted with "10".
                        if (cartItem.getMaxOrderCount() > 0 && cartItem.getMaxOrderCount() > 0
                                && cartItem.getMaxOrderCount() < quantity) {
                            ToastUtil.getInstance().showToast(MessageFormat.format(adapter.settlement.context.
                                    getString(R.string.buy_over_max_tip), String.valueOf(cartItem.getMaxOrderCount())));
                            return;
                        }

                        // For example, with a minimum order count of 3, entering 2 shows
                        // buy_less_min_tip formatted with "3".
                        if (cartItem.getMinOrderCount() > 0 && cartItem.getMinOrderCount() > 0
                                && cartItem.getMinOrderCount() > quantity) {
                            ToastUtil.getInstance().showToast(MessageFormat.format(adapter.settlement.context.
                                    getString(R.string.buy_less_min_tip), String.valueOf(cartItem.getMinOrderCount())));
                            return;
                        }

                        // The quantity is applied locally before the server answers. In buy-now
                        // mode there is no server cart, so only the totals are recalculated.
                        setNumberWindow.dismiss();
                        adapter.settlement.cartListAdapter.getItem(position).setQuantity(quantity);
                        ViewHolder.this.quantity.setText(String.valueOf(quantity));
                        if (!adapter.settlement.isFromBuyNow) {
                            adapter.updateItem(adapter.settlement.cartListAdapter.getItem(position).getId(), quantity,
                                    new GenericResultResponseHandler<GenericResult>(GenericResult.class, adapter.settlement.context) {
                                        @Override
                                        protected void setLoadingWindowTitle() {
                                            lWindow.setText(context.getString(R.string.add_to_cart_tip));
                                        }

                                        @Override
                                        public void onSuccess(GenericResult genericResult) {
                                            boolean isSuccess;
                                            // A request counts as successful only when the code is
                                            // 0 and the quantity does not exceed a positive stock
                                            // count. For example, code 0 with quantity 7 and a
                                            // stock of 5 still shows the warning.
                                            if (genericResult.getCode() == 0) {
                                                if (adapter.settlement.cartListAdapter.getItem(position).getMaxCount() > 0 && quantity > adapter.settlement.cartListAdapter.getItem(position).getMaxCount()) {
                                                    isSuccess = false;
                                                    showWarning(genericResult.getMessage());
                                                } else {
                                                    isSuccess = true;
                                                    hideWarning();
                                                    adapter.settlement.calculateOrderInfo(adapter.settlement.cartListAdapter);
                                                }
                                            } else {
                                                isSuccess = false;
                                                showWarning(genericResult.getMessage());
                                            }

                                            // A failed quantity leaves the item unchecked, so it
                                            // is dropped from the totals and from the ids sent at
                                            // checkout.
                                            if (!isSuccess && adapter.settlement.cartListAdapter.getItem(position).getChecked()) {
                                                adapter.settlement.cartListAdapter.getItem(position).setChecked(false);
                                                adapter.settlement.cartListAdapter.notifyDataSetChanged();
                                                adapter.settlement.calculateOrderInfo(adapter.settlement.cartListAdapter);
                                            }
                                        }
                                    });
                        } else {
                            adapter.settlement.calculateOrderInfo(adapter.settlement.cartListAdapter);
                        }
                    }
                });
            }

            public void setPosition(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The clicked view is made unclickable while its case runs. Each case ends with
                // break, so clickability is restored once the switch ends. Network requests are
                // asynchronous, so it comes back as soon as the request has been sent.
                v.setClickable(false);
                switch (v.getId()) {
                    case R.id.number_add: {
                        // For example, with a stock of 5 and quantity 5, the attempt to reach 6 is
                        // rejected before any request is made.
                        CartItemModel cartItem = adapter.settlement.cartListAdapter.getItem(position);
                        int quantity = cartItem.getQuantity() + 1;
                        if (cartItem.getMaxCount() > 0 && quantity > cartItem.getMaxCount()) {
                            ToastUtil.getInstance().showToast(R.string.buy_number_exceeding_the_limit);
                            break;
                        }

                        // 限购逻辑
                        if (cartItem.getMaxOrderCount() > 0 && cartItem.getMaxOrderCount() > 0
                                && quantity > cartItem.getMaxOrderCount()) {
                            ToastUtil.getInstance().showToast(MessageFormat.format(adapter.settlement.context.
                                    getString(R.string.buy_over_max_tip), String.valueOf(cartItem.getMaxOrderCount())));
                            break;
                        }

                        // Buy-now mode has no cart entry on the server, so the change stays local
                        // and only the totals are recalculated.
                        if (adapter.settlement.isFromBuyNow) {
                            adapter.settlement.cartListAdapter.getItem(position).setQuantity(quantity);
                            this.quantity.setText(String.valueOf(quantity));
                            adapter.settlement.calculateOrderInfo(adapter.settlement.cartListAdapter);
                            break;
                        }

                        // The addHandler applies the increment only when the response arrives.
                        adapter.updateItem(cartItem.getId(), quantity, addHandler);
                        break;
                    }
                    case R.id.number_subtract: {
                        CartItemModel cartItem = adapter.settlement.cartListAdapter.getItem(position);
                        int quantity = cartItem.getQuantity();
                        // A quantity of 1 is never reduced further by this button. Removal is done
                        // through the delete button.
                        if (quantity == 1) {
                            break;
                        }

                        quantity--;
                        // For example, with a minimum order count of 2 and quantity 2, the new
                        // value 1 is rejected with a toast.
                        if (cartItem.getMinOrderCount() > 0 && quantity < cartItem.getMinOrderCount()) {
                            ToastUtil.getInstance().showToast(MessageFormat.
                                    format(adapter.settlement.context.getString(R.string.buy_less_min_tip),
                                            String.valueOf(cartItem.getMinOrderCount())));
                            break;
                        }

                        if (adapter.settlement.isFromBuyNow) {
                            adapter.settlement.cartListAdapter.getItem(position).setQuantity(quantity);
                            this.quantity.setText(String.valueOf(quantity));
                            adapter.settlement.calculateOrderInfo(adapter.settlement.cartListAdapter);
                            break;
                        }
                        // subHandler applies the decrement only when the server returns code 0.
                        adapter.updateItem(cartItem.getId(), quantity, subHandler);
                        break;
                    }
                    case R.id.product_checkbox_container: {
                        // Toggling fires onCheckedChanged, so tapping the container follows the
                        // same selection rules as tapping the box.
                        selectBox.toggle();
                        break;
                    }
                    case R.id.number_of_product: {
                        // Pre-fills the dialog with the quantity currently shown in the row.
                        setNumberWindow.showAndSet(Integer.valueOf(quantity.getText().toString()));
                        break;
                    }
                    case R.id.product_delete: {
                        // The request carries the cart id and the current quantity of the row's
                        // item.
                        RequestParams params = new RequestParams();
                        params.put("cart_id", adapter.settlement.cartListAdapter.getItem(position).getId());
                        params.put("quantity", adapter.settlement.cartListAdapter.getItem(position).getQuantity());
                        adapter.settlement.cartApi.removeItem(adapter.settlement.context, params,
                                new GenericResultResponseHandler<GenericResult>(GenericResult.class, adapter.settlement.context) {
                                    @Override
                                    protected void setLoadingWindowTitle() {
                                        lWindow.setText(context.getString(R.string.add_to_cart_tip));
                                    }

                                    @Override
                                    public void onSuccess(GenericResult genericResult) {
                                        // A non-zero code goes to the base class's failure
                                        // handling, and the item stays in the list.
                                        if (genericResult.getCode() != 0) {
                                            super.onFailure(genericResult);
                                            return;
                                        }
                                        // remove also fires PROP_DATA_SET, which recalculates the
                                        // totals. The global cart count then drops by one but
                                        // stays at zero or above.
                                        adapter.settlement.cartListAdapter.remove(adapter.settlement.cartListAdapter.getItem(position));
                                        adapter.settlement.calculateOrderInfo(adapter.settlement.cartListAdapter);
                                        if (adapter.settlement.mmContext.getCartNum() > 0) {
                                            adapter.settlement.mmContext.setCartNum(adapter.settlement.mmContext.getCartNum() - 1);
                                        } else {
                                            adapter.settlement.mmContext.setCartNum(0);
                                        }
                                        // Here context is the handler's own context, which was set
                                        // from the settlement's context. A ShoppingCart screen can
                                        // then update its empty-cart state.
                                        if (context instanceof ShoppingCart) {
                                            ((ShoppingCart) context).setEmptyCart();
                                        }
                                    }
                                });
                        break;
                    }
                    case R.id.product_name: {
                        // Chooses the detail page from the item's fields. A positive groupon id
                        // wins. Otherwise a positive product id is used, and failing both the
                        // item's bn. The resulting URL is passed to the web view as the "url"
                        // extra.
                        Intent intent = new Intent(adapter.settlement.context, CommonWebView.class);
                        CartItemModel item = adapter.getItem(position);
                        String url;
                        if (item.getGrouponId() > 0) {
                            url = MessageFormat.format(ConnectUtils.getUrlByRelativePath(
                                    "/index.php?m=Groupon&c=Index&a=detail&groupon_id={0}"), String.valueOf(item.getGrouponId()));
                        } else if (item.getProductId() > 0) {
                            url = MessageFormat.format(ConnectUtils.getUrlByRelativePath(
                                    "/index.php?m=Product&c=Index&a=detail&id={0}"), String.valueOf(item.getProductId()));
                        } else {
                            url = MessageFormat.format(ConnectUtils.getUrlByRelativePath(
                                    "/index.php?m=Product&c=Index&a=detail&bn={0}"), String.valueOf(item.getBn()));
                        }
                        intent.putExtra("url", url);
                        adapter.settlement.context.startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }

                v.setClickable(true);
            }

            /**
             * Acts only when the warning is visible. Clearing the model's disabled flag lets the
             * item be checked again.
             */
            final void hideWarning() {
                if (inventoryWarning.getVisibility() != GONE) {
                    inventoryWarning.setVisibility(GONE);
                    adapter.settlement.cartListAdapter.getItem(position).setDisable(false);
                }
            }

            /**
             * Acts only when the warning is hidden. An already visible warning keeps its earlier
             * stored reason. The reason and disabled flag are stored in the model so getView can
             * show the warning again after the row is recycled.
             */
            final void showWarning(String disableReason) {
                if (inventoryWarning.getVisibility() != VISIBLE) {
                    inventoryWarning.setVisibility(VISIBLE);
                    adapter.settlement.cartListAdapter.getItem(position).setDisableReason(disableReason);
                    adapter.settlement.cartListAdapter.getItem(position).setDisable(true);
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.getId() == selectBox.getId()) {
                    CartItemModel item = adapter.getItem(position);
                    if (settlement.isFromBuyNow) {
                        selectBox.setChecked(true);
                        item.setChecked(true);
                        selectBox.setVisibility(GONE);
                    } else if (adapter.settlement.clientOrderInfo.getBusinessTypes().size() > 0 &&
                            !adapter.settlement.clientOrderInfo.getBusinessTypes().contains(item.getBusinessType()) &&
                            isChecked) {
                        ToastUtil.getInstance().showToast(R.string.unsupported_multiple_product_include_cross_border_and_global_purchase_products);
                        selectBox.setChecked(false);
                    } else {
                        if (item.isDisable() && isChecked) {
                            ToastUtil.getInstance().showToast(OrderUtils.getCheckOutMessage(adapter.settlement.context, item.getDisableReason()));
                            selectBox.setChecked(false);
                            item.setChecked(false);
                        } else {
                            item.setChecked(isChecked);
                        }
                        adapter.settlement.calculateOrderInfo(adapter.settlement.cartListAdapter);
                    }
                }
            }
        }
    }

    /**
     * Per-business-type settings from update. Validation reads the maximum product fee from it,
     * and confirmOrder reads the cross-border minimum order amount.
     */
    private Map<BusinessType, OrderBusinessConfig> orderBusinessConfigMap = null;
    private WrapContentListView goodsListView;
    /**
     * Result of the most recent calculateOrderInfo call. It is read by the row checkbox rules,
     * validation and checkout, and stays null until the first calculation.
     */
    ClientOrderInfo clientOrderInfo = null;
    /**
     * Cleared on every updateViewData call. It is set from the coupon screen's result and cleared
     * by the dialog's change-coupon button.
     */
    UserCouponModel selectedCoupon = null;
    private AddressModel selectedAddress = null;
    private IdentifierInfoModel identifierInfoModel = null;
    /**
     * update replaces this with its argument. The identity screen's result writes new values into
     * the current instance.
     */
    private IDCardModel idCardModel = new IDCardModel();
    Button orderConfirm;
    MyCartListAdapter cartListAdapter;
    Context context;
    private List<CartItemModel> cartList;
    private EditText orderMessageEditText;
    private TextView totalProductFeeTv, totalTaxFeeTv, totalDeliverFeeTv, totalDiscountFeeTv, totalAmountTv, detailTv, nameTv, phoneTv;
    private View taxFeeBlock;
    /**
     * Buy-now mode for a single item. Quantity changes stay local, the delete and select controls
     * are hidden, and checkout goes through the order API with id, type and amount.
     */
    boolean isFromBuyNow = false;
    /**
     * type and id are sent unchanged as the "type" and "id" parameters of a buy-now checkout.
     */
    private String type;
    private int id;
    /**
     * Global holder of the cart badge count. It is updated after update, deletion and checkout in
     * cart mode.
     */
    MMContext mmContext;
    ICartApi cartApi;

    // layout for coupon
    private View couponLayout;
    private TextView couponAmount, couponName, couponMinCount;
    private List<UserCouponModel> couponModels;

    private View addressLayout;

    // 用于跨境购买的实名验证
    private View realLayout;
    private EditText idCardName;
    private EditText idCardNumber;
    private EditText realEmail;

    // 用于海淘购买的实名验证
    private View idAuthenticationLayout;
    private TextView idAuthenticationAdd;
    private TextView idAuthenticationName;
    private TextView idAuthenticationNumber;
    private View idAuthenticationData;
    private String memo;
    ConfirmDialog confirmDialog;
    /**
     * These three values are passed straight to OrderUtils.calculateOrderInfo. consolidatedTax
     * also selects which maximum-fee rule validation applies.
     */
    private boolean consolidatedTax;
    private double deliverFee, freeDeliverOver;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cartListAdapter != null) {
            cartListAdapter.removeListener(this);
        }
    }

    /**
     * Each constructor only fetches the global context. No views exist until init inflates the
     * layout.
     */
    public ShoppingCartSettlement(Context context) {
        super(context);
        mmContext = MMContext.context();
    }

    public ShoppingCartSettlement(Context context, AttributeSet attrs) {
        super(context, attrs);
        mmContext = MMContext.context();
    }

    public ShoppingCartSettlement(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mmContext = MMContext.context();
    }

    /**
     * Must be called before update. The Activity is stored in context and later cast back to one
     * for startActivityForResult and runOnUiThread. Existing children are removed before the
     * layout is inflated, so calling init again rebuilds the panel.
     */
    public void init(final Activity context, boolean isFromBuyNow, String type, int id) {
        this.context = context;
        this.isFromBuyNow = isFromBuyNow;
        this.type = type;
        this.id = id;

        removeAllViewsInLayout();
        inflate(getContext(), R.layout.shopping_cart_settlement, this);
        setOrientation(VERTICAL);

        initFields();
    }

    /**
     * Looks up all panel views. The identity and coupon blocks start hidden until
     * calculateOrderInfo decides what to show. The certification dialog's right button opens the
     * identity screen.
     */
    private void initFields() {
        cartApi = ApiInvoker.getInvoker(ICartApi.class);
        goodsListView = (WrapContentListView) findViewById(R.id.shopping_cart_goods_list);
        realLayout = findViewById(R.id.shopping_cart_identify);
        idCardName = (EditText) findViewById(R.id.shopping_cart_identify_name);
        idCardNumber = (EditText) findViewById(R.id.shopping_cart_identify_number);
        realEmail = (EditText) findViewById(R.id.shopping_cart_identify_email);
        realLayout.setVisibility(GONE);
        idAuthenticationLayout = findViewById(R.id.shopping_cart_id_authentication);
        idAuthenticationData = findViewById(R.id.shopping_cart_id_authentication_info);
        idAuthenticationAdd = (TextView) findViewById(R.id.shopping_cart_id_authentication_add);
        idAuthenticationName = (TextView) findViewById(R.id.my_info_certification_name);
        idAuthenticationNumber = (TextView) findViewById(R.id.my_info_certification_id);
        couponLayout = findViewById(R.id.shopping_cart_coupon);
        couponAmount = (TextView) findViewById(R.id.shopping_cart_coupon_amount);
        couponName = (TextView) findViewById(R.id.shopping_cart_coupon_name);
        couponMinCount = (TextView) findViewById(R.id.shopping_cart_coupon_threshold);
        findViewById(R.id.shopping_cart_coupon_container).setOnClickListener(this);
        couponLayout.setVisibility(GONE);
        addressLayout = findViewById(R.id.catch_deliver_baseinfo_title);
        nameTv = (TextView) findViewById(R.id.name_for_delivery);
        phoneTv = (TextView) findViewById(R.id.phone_for_delivery);
        detailTv = (TextView) findViewById(R.id.accurate_address_detail);
        totalProductFeeTv = (TextView) findViewById(R.id.overall_total_price);
        totalTaxFeeTv = (TextView) findViewById(R.id.overall_tax);
        totalDeliverFeeTv = (TextView) findViewById(R.id.overall_freight);
        totalDiscountFeeTv = (TextView) findViewById(R.id.overall_discount);
        totalAmountTv = (TextView) findViewById(R.id.overall_total_quantity);
        taxFeeBlock = findViewById(R.id.overall_tax_panel);
        orderMessageEditText = (EditText) findViewById(R.id.settle_order_message);
        orderConfirm = (Button) findViewById(R.id.settle_order);
        confirmDialog = new ConfirmDialog(getContext(), R.string.settle_need_certification,
                R.string.confirm_dialog_left_text, R.string.toast_go_certification);
        confirmDialog.setWindowTitle(R.string.tip_title);
        confirmDialog.showTitle();
        confirmDialog.setRightButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToIdAuthentication();
                confirmDialog.dismiss();
            }
        });

        findViewById(R.id.other_address).setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        orderConfirm.setOnClickListener(this);
        idAuthenticationLayout.setOnClickListener(this);
    }

    /**
     * Loads server data into the panel. A null item list becomes empty, but couponModels is
     * iterated directly, so it must not be null. Each coupon's expire time is lowered by one
     * before it is stored.
     */
    public void update(List<CartItemModel> list,
                       Map<BusinessType, OrderBusinessConfig> orderBusinessConfigMap,
                       AddressModel addressModel,
                       List<UserCouponModel> couponModels,
                       IdentifierInfoModel identifierInfoModel,
                       IDCardModel idCardModel,
                       String memo, boolean consolidatedTax, double deliverFee, double freeDeliverOver) {
        this.orderBusinessConfigMap = orderBusinessConfigMap;
        this.selectedAddress = addressModel;
        cartList = list == null ? new ArrayList<CartItemModel>() : list;
        for (UserCouponModel coupon : couponModels) {
            coupon.setExpireTime(coupon.getExpireTime() - 1);
        }
        this.couponModels = couponModels;
        this.identifierInfoModel = identifierInfoModel;
        this.idCardModel = idCardModel;
        this.memo = memo;
        this.consolidatedTax = consolidatedTax;
        this.deliverFee = deliverFee;
        this.freeDeliverOver = freeDeliverOver;
        // Views and totals are rebuilt first. In cart mode the badge count and a timestamp
        // preference are written afterwards, taken from the item list size and the current time.
        updateViewData();

        if (!isFromBuyNow) {
            mmContext.setCartNum(cartList.size());
            SharedPreferencesUtils.setPreferenceLong("PERSONAL_HOST_CART_TIME", System.currentTimeMillis());
        }
    }

    private void updateViewData() {
        // Pre-fills the cross-border identity fields. The overseas identity summary is shown only
        // when all five card fields are non-null, and the "add" prompt is shown otherwise.
        if (identifierInfoModel != null) {
            idCardName.setText(identifierInfoModel.getIdCardName());
            idCardNumber.setText(identifierInfoModel.getIdCard());
            realEmail.setText(identifierInfoModel.getEmail());
        }

        if (idCardModel != null && idCardModel.getIdcard() != null
                && idCardModel.getIdcardName() != null && idCardModel.getEmail() != null
                && idCardModel.getFrontUuid() != null && idCardModel.getObverseUuid() != null) {
            idAuthenticationName.setText(idCardModel.getIdcardName());
            idAuthenticationNumber.setText(idCardModel.getIdcard());
            idAuthenticationData.setVisibility(VISIBLE);
            idAuthenticationAdd.setVisibility(GONE);
        } else {
            idAuthenticationData.setVisibility(GONE);
            idAuthenticationAdd.setVisibility(VISIBLE);
        }
        orderMessageEditText.setHint(memo == null ? "" : memo);
        // The old adapter's listeners are removed before a new adapter is built and registered, so
        // only the current list drives the totals.
        if (cartListAdapter != null) {
            cartListAdapter.clearAllListeners();
        }

        cartListAdapter = new MyCartListAdapter(this, context);
        cartListAdapter.registerListener(this);
        goodsListView.setAdapter(cartListAdapter);
        // In buy-now mode every item is checked, and the confirm button is enabled according to
        // whether the first item is disabled.
        if (isFromBuyNow) {
            for (int i = 0; i < cartList.size(); i++) {
                cartList.get(i).setChecked(true);
            }
            if (cartList.get(0).isDisable()) {
                orderConfirm.setEnabled(false);
            } else {
                orderConfirm.setEnabled(true);
            }
        } else {
            // Items are checked automatically only when they share at most one business type, and
            // then only the ones that are not disabled. For example, two DEFAULT items with one
            // disabled leave just the other one checked. A mix of DEFAULT and KUAJING keeps the
            // flags as they came in.
            Set set = new HashSet<>();
            for (CartItemModel item : cartList) {
                if (!set.contains(item.getBusinessType())) {
                    set.add(item.getBusinessType());
                }
            }

            if (set.size() <= 1) {
                for (int i = 0; i < cartList.size(); i++) {
                    boolean isCheck = !cartList.get(i).isDisable();
                    cartList.get(i).setChecked(isCheck);
                }
            }
        }

        // addAll fires PROP_DATA_SET. On the UI thread, runOnUiThread runs that calculation at
        // once, while the previous coupon is still set. The coupon is then cleared, and
        // setDataFromAddressModel recalculates, so the shown totals carry no coupon.
        cartListAdapter.addAll(cartList);
        selectedCoupon = null;
        setDataFromAddressModel();
    }

    /**
     * Runs after the identity screen returns. The "add" prompt is hidden in every case, and the
     * summary is shown once both name and number are present.
     */
    private void setDataFromIdCardModel() {
        idAuthenticationAdd.setVisibility(GONE);
        idAuthenticationLayout.setVisibility(VISIBLE);
        if (idCardModel.getIdcardName() != null && idCardModel.getIdcard() != null) {
            idAuthenticationData.setVisibility(VISIBLE);
            idAuthenticationName.setText(idCardModel.getIdcardName());
            idAuthenticationNumber.setText(idCardModel.getIdcard());
        }
    }

    /**
     * The address block is shown only when a contact name is present. Its parts are joined with no
     * separators. Both branches recalculate, because the selected address is an input to
     * OrderUtils.calculateOrderInfo.
     */
    private void setDataFromAddressModel() {
        if (selectedAddress != null && selectedAddress.getContactName() != null) {
            addressLayout.setVisibility(VISIBLE);
            nameTv.setText(selectedAddress.getContactName());
            phoneTv.setText(String.valueOf(selectedAddress.getContactMobile()));
            detailTv.setText(String.format("%s%s%s%s", selectedAddress.getProvince(),
                    selectedAddress.getCity(), selectedAddress.getDistrict(), selectedAddress.getDescription()));
            calculateOrderInfo(cartListAdapter);
        } else {
            addressLayout.setVisibility(GONE);
            calculateOrderInfo(cartListAdapter);
        }
    }

    /**
     * Every amount is rounded HALF_UP to two decimals and followed by the currency symbol. For
     * example, 12.345 is shown as "12.35" and then the symbol. Nothing is shown before the first
     * calculation.
     */
    private void updateCalculatedOrderInfo() {
        if (clientOrderInfo != null) {
            String RMB = getContext().getString(R.string.rmb_symbol);
            totalProductFeeTv.setText(String.format("%s%s",
                    clientOrderInfo.getTotalProductFee().setScale(2, BigDecimal.ROUND_HALF_UP).toString(), RMB));
            // Tax is shown only when the order has a business type other than DEFAULT. It is
            // hidden when there are no types, or when DEFAULT is the only one.
            if (clientOrderInfo.getBusinessTypes().size() == 0 ||
                    (clientOrderInfo.getBusinessTypes().size() == 1 && clientOrderInfo.getBusinessTypes().contains(BusinessType.DEFAULT))) {
                taxFeeBlock.setVisibility(GONE);
            } else {
                totalTaxFeeTv.setText(String.format("%s%s",
                        clientOrderInfo.getTaxFee().setScale(2, BigDecimal.ROUND_HALF_UP).toString(), RMB));
                taxFeeBlock.setVisibility(VISIBLE);
            }
            totalDeliverFeeTv.setText(String.format("%s%s",
                    clientOrderInfo.getTotalDeliverFee().setScale(2, BigDecimal.ROUND_HALF_UP).toString(), RMB));

            // A positive discount gets a leading minus sign. A zero or negative discount is shown
            // as it is.
            if (clientOrderInfo.getTotalDiscount().compareTo(BigDecimal.ZERO) > 0) {
                totalDiscountFeeTv.setText(String.format("-%s%s",
                        clientOrderInfo.getTotalDiscount().setScale(2, BigDecimal.ROUND_HALF_UP).toString(), RMB));
            } else {
                totalDiscountFeeTv.setText(String.format("%s%s",
                        clientOrderInfo.getTotalDiscount().setScale(2, BigDecimal.ROUND_HALF_UP).toString(), RMB));
            }

            totalAmountTv.setText(String.format("%s%s",
                    clientOrderInfo.getTotalAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString(), RMB));
        }
    }

    /**
     * Returns false and gives feedback when the order cannot be submitted. The checks run in
     * order: mixed business types, then identity data for the order's type, then the maximum
     * product fee, then the coupon threshold.
     */
    private boolean clientValidateOrder() {
        if (clientOrderInfo == null) {
            return false;
        }

        Set businessTypes = clientOrderInfo.getBusinessTypes();
        if (businessTypes.size() > 1) {
            ToastUtil.getInstance().showToast(R.string.unsupported_multiple_product_include_cross_border_and_global_purchase_products);
            return false;
        }

        // Cross-border orders need a name, an ID number and an email typed into the panel, and
        // both number and email must pass their format checks.
        if (businessTypes.contains(BusinessType.KUAJING)) {
            if (TextUtils.isEmpty(idCardName.getText()) || TextUtils.isEmpty(idCardNumber.getText()) ||
                    TextUtils.isEmpty(realEmail.getText())) {
                ToastUtil.getInstance().showToast(R.string.toast_certification_info_cannot_be_null);
                return false;
            }

            if (!oct.mama.utils.TextUtils.validateIDCard(idCardNumber.getText().toString())) {
                ToastUtil.getInstance().showToast(R.string.id_card_not_authentic);
                return false;
            }

            if (!oct.mama.utils.TextUtils.isEmail(realEmail.getText().toString())) {
                ToastUtil.getInstance().showToast(R.string.email_not_authentic);
                return false;
            }
        } else if (businessTypes.contains(BusinessType.OVERSEA)) {
            // Overseas orders need all five certified card fields. If any is empty, the dialog
            // offering to open the identity screen is shown.
            if (TextUtils.isEmpty(idCardModel.getIdcard()) || TextUtils.isEmpty(idCardModel.getIdcardName())
                    || TextUtils.isEmpty(idCardModel.getEmail()) || TextUtils.isEmpty(idCardModel.getFrontUuid())
                    || TextUtils.isEmpty(idCardModel.getObverseUuid())) {
                confirmDialog.show();
                return false;
            }
        }

        // A missing config leaves the limit at 0, so any positive product fee fails. With
        // consolidated tax, the fee must stay strictly below the limit.
        if (businessTypes.size() == 1 && (businessTypes.contains(BusinessType.OVERSEA) || businessTypes.contains(BusinessType.KUAJING))) {
            OrderBusinessConfig orderBusinessConfig;
            orderBusinessConfig = orderBusinessConfigMap.get(businessTypes.toArray()[0]);
            float maxProductFee = 0;
            if (orderBusinessConfig != null) {
                maxProductFee = orderBusinessConfig.getMaxProductFee();
            }
            if (consolidatedTax) {
                if (clientOrderInfo.getTotalProductFee().floatValue() >= maxProductFee) {
                    ToastUtil.getInstance().showToast(MessageFormat
                            .format(context.getString(R.string.over_max_product_fee_tip),
                                    new BigDecimal(maxProductFee).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
                    return false;
                }
            } else {
                // Without consolidated tax, a single unit of a single product passes at any fee.
                // For example, with a limit of 2000, one product bought once at 3000 passes, but
                // two units totalling 3000 fail, as does a fee above 2000 spread over two
                // categories.
                if ((clientOrderInfo.getTotalProductCategory().intValue() > 1
                        && clientOrderInfo.getTotalProductFee().floatValue() > maxProductFee)
                        || (clientOrderInfo.getTotalProductCategory().intValue() == 1
                        && clientOrderInfo.getTotalQuantity().intValue() > 1
                        && clientOrderInfo.getTotalProductFee().floatValue() > maxProductFee)) {
                    ToastUtil.getInstance().showToast(MessageFormat
                            .format(context.getString(R.string.over_max_product_fee_tip),
                                    new BigDecimal(maxProductFee).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
                    return false;
                }
            }
        }

        // Passes when there is no coupon or the product fee reaches the coupon's minimum.
        // Otherwise the dialog shows the current fee and the shortfall. For example, a fee of 80
        // against a minimum of 100 shows 80.00 and 20.00.
        if (clientOrderInfo == null || selectedCoupon == null ||
                clientOrderInfo.getTotalProductFee().floatValue() >= selectedCoupon.getMinOrderAmount()) {
            return true;
        }

        CommonDialog commonDialog = new CommonDialog(getContext(), 1);
        TextView contentTv = new TextView(getContext());
        contentTv.setText(MessageFormat.format(getContext().getString(R.string.not_enough_amount_to_use_coupon_tip),
                clientOrderInfo.getTotalProductFee().setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
                new BigDecimal(selectedCoupon.getMinOrderAmount()).subtract(clientOrderInfo.getTotalProductFee()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));

        // The left button drops the coupon and recalculates. The right button opens MainActivity
        // with a select_page extra. The order is not submitted either way.
        commonDialog.setmImgTopGone().setContent(contentTv).
                setLeftClickListener(R.string.change_coupon, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedCoupon = null;
                        calculateOrderInfo(cartListAdapter);
                    }
                })
                .setRightTextViewColor(getResources().getColor(R.color.product_detail_price_color))
                .setRightClickListener(R.string.add_product, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("select_page", 2);
                        getContext().startActivity(intent);
                    }
                }).show();
        return false;
    }

    /**
     * Needs a selected address, then a passing validation. A cross-border order below its minimum
     * amount asks for confirmation first, and the minimum shown defaults to 1 when there is no
     * config. Confirming in that case skips the coupon check that follows.
     */
    private void confirmOrder() {
        if (selectedAddress == null) {
            ToastUtil.getInstance().showToast(R.string.address_hasnot_been_chosen);
            return;
        }

        if (!clientValidateOrder()) {
            return;
        }

        if (clientOrderInfo != null && clientOrderInfo.getBusinessTypes().contains(BusinessType.KUAJING) && clientOrderInfo.isNotEnoughAmount()) {
            final ConfirmDialog dialog = new ConfirmDialog(getContext());
            dialog.setWindowTitle(R.string.order_amount_total_low);
            dialog.setLeftButtonText(R.string.confirm_dialog_left_text);
            dialog.setRightButtonText(R.string.buy_button_text);
            float minAmount = 1;
            if (orderBusinessConfigMap != null && orderBusinessConfigMap.containsKey(BusinessType.KUAJING)) {
                minAmount = orderBusinessConfigMap.get(BusinessType.KUAJING).getMinOrderAmount();
            }
            dialog.setConfirmContent(String.format(getContext().getString(R.string.order_amount_total_low_tip), minAmount));
            dialog.setRightButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    continueGeneratingOrder();
                    dialog.dismiss();
                }
            });
            dialog.show();
            return;
        }
        // When the chosen coupon is larger than the amount it applies to, the user must confirm
        // before the order is submitted.
        if (clientOrderInfo != null && clientOrderInfo.getSelectedCouponAmount() != null &&
                clientOrderInfo.getSelectedCouponAmount().compareTo(clientOrderInfo.getSuitableOrdersAmount()) > 0) {
            final ConfirmDialog dialog = new ConfirmDialog(getContext(), R.string.coupon_is_bigger_than_product);
            dialog.setRightButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    continueGeneratingOrder();
                }
            }).show();
        } else {
            continueGeneratingOrder();
        }
    }

    /**
     * Builds and sends the checkout request. The confirm button stays unclickable until the
     * handler's afterCallback, so a repeated tap cannot send a second order while a request is
     * pending.
     */
    final/*continue confirm order*/ void continueGeneratingOrder() {
        orderConfirm.setClickable(false);
        IOrderApi orderApi = ApiInvoker.getInvoker(IOrderApi.class);

        RequestParams params = new RequestParams();

        if (clientOrderInfo.getBusinessTypes().contains(BusinessType.KUAJING)) {
            String idCard = idCardNumber.getText().toString();
            //处理身份证带小写x的情况
            if (idCard.length() == 18 && idCard.charAt(17) == 'x') {
                idCard = idCard.replace('x', 'X');
            }
            params.put("idcard_name", idCardName.getText().toString());
            params.put("idcard", idCard);
            params.put("email", realEmail.getText().toString());
        } else if (clientOrderInfo.getBusinessTypes().contains(BusinessType.OVERSEA)) {
            params.put("idcard", idCardModel.getIdcard());
            params.put("idcard_name", idCardModel.getIdcardName());
            params.put("email", idCardModel.getEmail());
            params.put("front_uuid", idCardModel.getFrontUuid());
            params.put("obverse_uuid", idCardModel.getObverseUuid());

        }

        // On code 0 the order id is queued in MMCollection. A paid order opens its detail screen.
        // Otherwise the success screen gets the product fee as total plus discount minus tax minus
        // delivery. For example, 105 + 10 - 3 - 12 gives 100. RESULT_OK is set only in that unpaid
        // branch.
        GenericResultResponseHandler<CheckoutResult> checkoutResponseHandler =
                new GenericResultResponseHandler<CheckoutResult>(CheckoutResult.class, context) {
                    @Override
                    public void onSuccess(CheckoutResult checkoutResult) {
                        super.onSuccess(checkoutResult);
                        if (checkoutResult.getCode() == 0) {
                            MMCollection.getInstance().addToQueue("order"
                                    , "orders", checkoutResult.getOrderId());
                            if (checkoutResult.getPaymentStatus() == PaymentStatus.SUCCESS) {
                                Intent intent = new Intent(ShoppingCartSettlement.this.context, OrderDetail.class);
                                intent.putExtra("order_id", checkoutResult.getOrderId());
                                ShoppingCartSettlement.this.context.startActivity(intent);
                            } else {
                                Intent intent = CheckOutOrderSuccess.getCheckIntent(getContext(),
                                        checkoutResult.getOrderId(), checkoutResult.getOrderNumber(), checkoutResult.getTotalAmount(),
                                        checkoutResult.getTotalAmount() + checkoutResult.getTotalDiscount() - checkoutResult.getTaxFee() - checkoutResult.getDeliverFee(),
                                        checkoutResult.getDeliverFee(),
                                        checkoutResult.getTaxFee(), checkoutResult.getTotalDiscount(), checkoutResult.getBusinessType().getValue());
                                ShoppingCartSettlement.this.context.startActivity(intent);
                                ((Activity) getContext()).setResult(Activity.RESULT_OK);
                            }

                            // Buy-now closes its activity. Cart mode removes the items that were
                            // checked and sent.
                            if (isFromBuyNow) {
                                ((Activity) getContext()).finish();
                            } else {
                                int totalItemCount = cartListAdapter.getCount();
                                List<CartItemModel> selectedItemList = new ArrayList<>();
                                for (int index = 0; index < totalItemCount; index++) {
                                    if (cartListAdapter.getItem(index).getChecked()) {
                                        selectedItemList.add(cartListAdapter.getItem(index));
                                    }
                                }

                                int thisTotalAmount = selectedItemList.size();
                                // When every item was checked, the list is cleared in one step.
                                // Otherwise notifications are paused for the removals and sent
                                // once at the end, and notifyDataSetChanged turns automatic
                                // notification back on. Each remove still fires PROP_DATA_SET,
                                // which recalculates the totals.
                                if (thisTotalAmount == totalItemCount) {
                                    cartListAdapter.setNotifyOnChange(true);
                                    cartListAdapter.clear();
                                } else {

                                    cartListAdapter.setNotifyOnChange(false);
                                    for (int index = 0; index < selectedItemList.size(); index++) {
                                        cartListAdapter.remove(selectedItemList.get(index));
                                    }
                                    cartListAdapter.notifyDataSetChanged();
                                }

                                // The badge count is set to the number of items left in the list.
                                mmContext.setCartNum(cartListAdapter.getCount());
                            }
                        } else {
                            // The server's message is passed through OrderUtils.getCheckOutMessage
                            // before it is shown as a toast.
                            String text = OrderUtils.getCheckOutMessage(ShoppingCartSettlement.this.context, checkoutResult.getMessage());
                            ToastUtil.getInstance().showToast(text);
                        }
                    }

                    @Override
                    protected void afterCallback() {
                        super.afterCallback();
                        orderConfirm.setClickable(true);
                    }
                };

        if (isFromBuyNow) {
            // Buy-now sends the item id, type and first row's quantity to the order API, with no
            // client total.
            params.put("id", String.valueOf(id));
            params.put("type", type);
            params.put("address", selectedAddress.getId());
            params.put("contact", selectedAddress.getContactName());
            params.put("phone", selectedAddress.getContactMobile());
            params.put("message", orderMessageEditText.getText());
            if (selectedCoupon != null) {
                params.put("coupon_id", selectedCoupon.getId());
            }

            params.put("amount", cartListAdapter.getItem(0).getQuantity());
            orderApi.checkout(context, params, checkoutResponseHandler);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            List<Integer> selectedGoodsId = getSelectedGoodsId();
            // No request is sent here, so afterCallback will not run, and the button is made
            // clickable again directly.
            if (selectedGoodsId == null || selectedGoodsId.size() == 0) {
                ToastUtil.getInstance().showToast(R.string.your_shopping_cart_is_empty);
                orderConfirm.setClickable(true);
                return;
            }
            // Joins the checked cart ids with commas, for example [12, 15, 20] gives "12,15,20".
            // Removing the last character drops the trailing comma, which is valid because the
            // list was checked to be non-empty.
            for (Integer id : selectedGoodsId) {
                stringBuilder.append(id).append(",");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            params.put("items", stringBuilder.toString());
            params.put("address", selectedAddress.getId());
            params.put("contact", selectedAddress.getContactName());
            params.put("phone", selectedAddress.getContactMobile());
            // The client-side total is sent rounded HALF_UP to two decimals.
            params.put("total", clientOrderInfo.getTotalAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
            params.put("message", orderMessageEditText.getText());
            if (selectedCoupon != null) {
                params.put("coupon_id", selectedCoupon.getId());
            }

            cartApi.checkout(context, params, checkoutResponseHandler);
        }
    }

    /**
     * Recomputes totals from the adapter, coupon, address, business config, tax mode and delivery
     * terms, and ignores a null adapter. The coupon row is hidden when there are no coupons. For
     * the identity block, KUAJING takes precedence over OVERSEA.
     */
    @Override
    public void calculateOrderInfo(ArrayAdapter<CartItemModel> adapter) {
        if (adapter != null) {
            // Replaces clientOrderInfo with a fresh result, which the checkbox rules, validation
            // and checkout all read later.
            clientOrderInfo = OrderUtils.calculateOrderInfo(adapter, selectedCoupon, selectedAddress, orderBusinessConfigMap, consolidatedTax,
                    deliverFee, freeDeliverOver);
            updateCalculatedOrderInfo();
            Set<BusinessType> businessTypes = clientOrderInfo.getBusinessTypes();
            if (couponModels == null || couponModels.isEmpty()) {
                couponLayout.setVisibility(GONE);
            } else {
                couponLayout.setVisibility(VISIBLE);
                // With coupons available but none chosen, the row shows only the choose prompt. A
                // minimum is shown only when it is greater than zero.
                if (selectedCoupon == null) {
                    couponName.setVisibility(GONE);
                    couponMinCount.setVisibility(GONE);
                    couponAmount.setText(R.string.choose_coupon_for_order);
                } else {
                    couponName.setVisibility(VISIBLE);
                    couponName.setText(selectedCoupon.getCouponName());
                    if (selectedCoupon.getMinOrderAmount() > 0) {
                        couponMinCount.setVisibility(VISIBLE);
                        couponMinCount.setText(MessageFormat.format(context.getString(R.string.coupon_min_take_tip), selectedCoupon.getMinOrderAmount()));
                    } else {
                        couponMinCount.setVisibility(GONE);
                    }

                    couponAmount.setText(String.format(context.getString(R.string.coupon_amount_format), selectedCoupon.getAmount()));
                }
            }

            if (businessTypes.contains(BusinessType.KUAJING)) {
                realLayout.setVisibility(VISIBLE);
                idAuthenticationLayout.setVisibility(GONE);
            } else if (businessTypes.contains(BusinessType.OVERSEA)) {
                realLayout.setVisibility(GONE);
                idAuthenticationLayout.setVisibility(VISIBLE);
            } else {
                realLayout.setVisibility(GONE);
                idAuthenticationLayout.setVisibility(GONE);
            }
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String propertyName = event.getPropertyName();
                if (MyCartListAdapter.PROP_DATA_SET.equals(propertyName)
                        && event.getNewValue() != null) {
                    calculateOrderInfo((MyCartListAdapter) event.getNewValue());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_cart_coupon_container: {
                Intent intent = new Intent(context, ChooseCouponActivity.class);
                intent.putExtra("all_coupon", JsonParserFactory.getGson().toJson(couponModels));
                if (selectedCoupon != null) {
                    intent.putExtra("selected_coupon", selectedCoupon.getId());
                }
                ((Activity) context).startActivityForResult(intent, CHOOSE_COUPON);
                break;
            }
            case R.id.other_address: {
                Intent intent = new Intent(context, AddDeliverAddress.class);
                intent.putExtra("requestCode", ADD_ADDRESS_FROM_CART);
                ((Activity) context).startActivityForResult(intent, ADD_ADDRESS_FROM_CART);
                break;
            }
            case R.id.catch_deliver_baseinfo_title: {
                Intent intent = new Intent(context, MyDeliverAddress.class);
                intent.putExtra("requestCode", CHOOSE_ADDRESS);
                if (selectedAddress != null) {
                    intent.putExtra("id", selectedAddress.getId());
                }
                ((Activity) context).startActivityForResult(intent, CHOOSE_ADDRESS);
                break;
            }
            case R.id.settle_order:
                confirmOrder();
                break;
            case R.id.shopping_cart_id_authentication:
                goToIdAuthentication();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_COUPON:
                    String couponJson = data.getStringExtra("selected_coupon");
                    if (!TextUtils.isEmpty(couponJson)) {
                        selectedCoupon = JsonParserFactory.getGson().fromJson(couponJson, UserCouponModel.class);
                    } else {
                        selectedCoupon = null;
                    }
                    calculateOrderInfo(cartListAdapter);
                    break;
                // A new address arrives wrapped in an AddAddressResult, and a chosen one as a bare
                // AddressModel. A parse failure clears the address, while a missing extra leaves
                // it unchanged.
                case ADD_ADDRESS_FROM_CART:
                    String addressJson = data.getStringExtra("data");
                    if (addressJson != null) {
                        try {
                            selectedAddress = JsonParserFactory.getGson().fromJson(addressJson, AddAddressResult.class).getAddress();
                        } catch (Exception e) {
                            selectedAddress = null;
                        }

                        setDataFromAddressModel();
                    }
                    break;
                case CHOOSE_ADDRESS:
                    String addressJson1 = data.getStringExtra("data");
                    if (addressJson1 != null) {
                        try {
                            selectedAddress = JsonParserFactory.getGson().fromJson(addressJson1, AddressModel.class);
                        } catch (Exception e) {
                            selectedAddress = null;
                        }
                        setDataFromAddressModel();
                    }
                    break;
                case ID_AUTHENTICATION_FROM_CART:
                    // Bundle values are copied into the existing card model, with "backUuid"
                    // stored as the obverse id. The panel is then refreshed.
                    Bundle bundle = data.getBundleExtra("idCard");
                    if (bundle != null) {
                        idCardModel.setIdcardName(bundle.getString("name"));
                        idCardModel.setIdcard(bundle.getString("number"));
                        idCardModel.setEmail(bundle.getString("email"));
                        idCardModel.setFrontUuid(bundle.getString("frontUuid"));
                        idCardModel.setObverseUuid(bundle.getString("backUuid"));

                        setDataFromIdCardModel();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    final void goToIdAuthentication() {
        // The result comes back to onActivityResult under ID_AUTHENTICATION_FROM_CART, provided
        // the host activity forwards it.
        Intent intent = new Intent(context, IdAuthentication.class);
        intent.putExtra("requestCode", ID_AUTHENTICATION_FROM_CART);
        ((Activity) getContext()).startActivityForResult(intent, ID_AUTHENTICATION_FROM_CART);
    }

    protected List<Integer> getSelectedGoodsId() {
        // Collects the cart ids of checked rows in list order. It returns an empty list, never
        // null, when nothing is checked.
        List<Integer> goodsIdList = new ArrayList<Integer>();
        for (int i = 0; i < cartListAdapter.getCount(); i++) {
            if (cartListAdapter.getItem(i).getChecked()) {
                goodsIdList.add(cartListAdapter.getItem(i).getId());
            }
        }
        return goodsIdList;
    }
}
