/*
 * Shows the user's shopping cart, swapping between a checkout panel and an empty-cart view
 * depending on what the cart API returns. onCreateView wires the views, registers for "groupId"
 * changes and builds the one response handler that every reload shares. Reloads come from
 * onActivityCreated, pull-to-refresh, the fragment being shown again, and "groupId" property
 * changes. All of them go through refreshShoppingCartStatus, and the handler decides which of the
 * two views is visible.
 */
package oct.mama.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.RequestParams;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import oct.mama.R;
import oct.mama.alert.LoadingWindow;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICartApi;
import oct.mama.apiResult.CartViewResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.MMContext;
import oct.mama.model.CartItemModel;
import oct.mama.view.ShoppingCartEmptyCart;
import oct.mama.view.ShoppingCartSettlement;

public class ShoppingCart extends Fragment implements PropertyChangeListener{

    private LoadingWindow loadingWindow;
    private ShoppingCartSettlement settlement;
    private ShoppingCartEmptyCart emptyCart;
    private ICartApi cartApi;
    
    private View parent;
    private MMContext mmContext;
    private PullToRefreshScrollView refreshScrollView;

    /**
     * Built once in onCreateView and reused by every reload, so it is null until the view exists
     * and a reload must not run before then.
     */
    private  GenericResultResponseHandler refreshHandler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_shopping_cart, container, false);
        parent = getActivity().findViewById(R.id.parent);
        cartApi = ApiInvoker.getInvoker(ICartApi.class);
        mmContext = MMContext.context();

        refreshScrollView = (PullToRefreshScrollView)view.findViewById(R.id.scroll_view);
        // Fill-viewport stretches the scroll content to the scroll view's full height, so a short
        // empty-cart view still fills the screen.
        refreshScrollView.getRefreshableView().setFillViewport(true);

        emptyCart = (ShoppingCartEmptyCart)view.findViewById(R.id.fragment_shopping_cart_empty_cart);
        settlement = (ShoppingCartSettlement)view.findViewById(R.id.fragment_shopping_cart_settlement);
        // Removed again in onDestroyView, so "groupId" changes only trigger reloads while this
        // fragment's view exists.
        mmContext.registerListener("groupId", this);

        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshShoppingCartStatus();
            }
        });

        loadingWindow = new LoadingWindow(getActivity());
        // Shown before the first request; afterCallback dismisses it once the response has been
        // handled.
        loadingWindow.show();
        
        // ShoppingCartEmptyCart sets itself up in its constructor.
        settlement.init(getActivity(), false, "", 0);
        refreshHandler = new GenericResultResponseHandler<CartViewResult>(CartViewResult.class,getActivity(),false){
            @Override
            public void onSuccess(CartViewResult cartViewResult) {
                super.onSuccess(cartViewResult);

                //加载数据
                List<CartItemModel> models = cartViewResult.getItems();
                // A null list and an empty list are treated alike. For example, zero items hides
                // the settlement panel and shows the empty-cart view.
                if(models != null && models.size() != 0){

                    settlement.update(models, cartViewResult.getOrderBusinessConfigMap(), cartViewResult.getUserDefaultAddresses(), cartViewResult.getUserCoupons(),cartViewResult.getIdentifierInfo(),cartViewResult.getIdCardData(),cartViewResult.getMemoPlaceholder(),cartViewResult.isConsolidatedTax(),cartViewResult.getDeliverFee(),cartViewResult.getFreeDeliverOver());
                    if(emptyCart != null)
                        emptyCart.setVisibility(View.GONE);
                    settlement.setVisibility(View.VISIBLE);
                }else{

                    if(settlement != null)
                        settlement.setVisibility(View.GONE);
                    emptyCart.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();

                // Runs after the result handling, so both the pull-to-refresh spinner and the
                // loading window close whichever path started the reload.
                refreshScrollView.onRefreshComplete();
                loadingWindow.dismiss();
            }
        };

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This callback comes after onCreateView, so cartApi and refreshHandler are already set
        // when the first request is sent.
        refreshShoppingCartStatus();
    }

    public void refreshShoppingCartStatus()
    {
        // The list request carries no parameters, and its result goes to the shared
        // refreshHandler.
        cartApi.listItems(getActivity(), new RequestParams(), refreshHandler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these two request codes are forwarded to the settlement panel; every other result
        // is ignored here.
        if(requestCode == ShoppingCartSettlement.CHOOSE_ADDRESS || requestCode == 1000)
            settlement.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment changes from hidden to shown, the cart is fetched again from the
        // server.
        if(!hidden)
            refreshShoppingCartStatus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mmContext.removeListener("groupId", this);
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        // Property events can arrive on any thread, but views may only be changed on the UI
        // thread, so the handling is posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event.getPropertyName())
                {

                    case "groupId":
                        refreshShoppingCartStatus();
                        break;
                    // Only an adapter count of 0 changes anything. Removing the last item switches
                    // to the empty-cart view without a server request, while a non-zero count
                    // leaves visibility as it is.
                    case "data_set":
                        if(event.getNewValue() instanceof ShoppingCartSettlement.MyCartListAdapter) {
                            int count = ((ShoppingCartSettlement.MyCartListAdapter) event.getNewValue()).getCount();
                            if (count == 0) {
                                if(settlement != null)
                                    settlement.setVisibility(View.GONE);
                                emptyCart.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }

            }
        });
    }
}
