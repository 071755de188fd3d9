/*
 * Shows one tab of the user's order list in a paging RecyclerView, loading pages from the order
 * API and letting each row open details, pay, comment, close or share its order. setStatus picks
 * the tab, firstSearch maps it to a category and loads page 1 through topHandler, which replaces
 * the rows, and each load-more from the list calls updateOrder, which appends the next page
 * through updateHandler. The fragment and its adapter share curPage, type and orderCommentCount:
 * the handlers write them and the adapter reads orderCommentCount when binding rows.
 * onActivityCreated relies on onViewCreated having run, since it attaches the adapter to the list
 * found there and starts the first load.
 */
package oct.mama.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.MyOrder;
import oct.mama.activity.OrderAppraise;
import oct.mama.activity.OrderDetail;
import oct.mama.alert.ChoosePaymentDialog;
import oct.mama.alert.ChooseShareDialog;
import oct.mama.alert.ConfirmDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IOrderApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.OrderPageResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.DeliverStatus;
import oct.mama.dataType.OrderCategoryType;
import oct.mama.dataType.PaymentStatus;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.MMContext;
import oct.mama.model.OrderPageItemModel;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.refresh.LoadMoreInterface;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.SharedPreferencesUtils;
import oct.mama.utils.WxUtils;
import oct.mama.view.EmptyView;

public class OrderFragment extends BaseFragment {

    /**
     * Created in onActivityCreated; the load-more listener, both handlers and updateOrder all use
     * it, so they rely on that having run.
     */
    OrderFragment.MyOrderAdapter myOrderAdapter;
    AutoLoadRecyclerView mRecyclerView;
    EmptyView mEmptyView;
    /**
     * Growth value for commenting on an order, taken from commentOrderExp of each page response;
     * rows bound before a response keep the earlier value, and zero or less hides the hint in
     * getStatus.
     */
    int orderCommentCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (AutoLoadRecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mEmptyView = (EmptyView) view.findViewById(R.id.empty_view);

        // Fetched here so that firstSearch and updateOrder, which both call userOrderPage, have an
        // invoker to use.
        orderApiInvoker = ApiInvoker.getInvoker(IOrderApi.class);

        // The list calls this when it needs the next page; updateOrder sends curPage and the id of
        // the last row.
        mRecyclerView.setOnLoadMoreListener(new LoadMoreInterface.onLoadMoreListener() {
            @Override
            public void onLoadMore() {
                updateOrder();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Handles load-more pages: on code 0 it tells the list whether more pages exist, appends
        // the orders and moves curPage on only when hasMore is true; a non-zero code goes to
        // onFailure, which tells the list the load failed.
        updateHandler = new GenericResultResponseHandler<OrderPageResult>(OrderPageResult.class, getContext(), false) {
            @Override
            public void onSuccess(OrderPageResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    boolean hasMore = result.getHasMore();
                    mRecyclerView.onSuccess(hasMore);
                    orderCommentCount = result.getCommentOrderExp();
                    if (result.getOrders() != null) {
                        myOrderAdapter.addAll(result.getOrders());
                        // Example: after page 1 returned hasMore, curPage is 2; if page 2 then
                        // returns hasMore false, curPage stays 2 and the list is told there is
                        // nothing more to load.
                        if (hasMore)
                            curPage ++;
                    }
                }else{
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(GenericResult result) {
                super.onFailure(result);
                mRecyclerView.onFailure();
            }
        };

        // Handles the first page: on code 0 it stores the current time under
        // PERSONAL_HOST_ORDER_TIME, sets the list's more flag, then replaces all rows with this
        // page; a non-zero code is passed to the parent's onFailure.
        topHandler = new GenericResultResponseHandler<OrderPageResult>(OrderPageResult.class, getContext()) {
            @Override
            public void onSuccess(OrderPageResult result) {
                if (result.getCode() == 0) {
                    //记录读取订单的时间
                    SharedPreferencesUtils.setPreferenceLong("PERSONAL_HOST_ORDER_TIME", System.currentTimeMillis());
                    boolean hasMore = result.getHasMore();
                    mRecyclerView.setIsHaveMore(hasMore);
                    orderCommentCount = result.getCommentOrderExp();
                    if (result.getOrders() != null) {
                        // Incremented before the clear, so with hasMore true the next updateOrder
                        // asks for page 2.
                        if(hasMore)
                            curPage ++;
                        // clear also resets the enter-animation state, so the fresh first page
                        // animates in again.
                        myOrderAdapter.clear();
                        // After the rows are added, when the response carries top ads the first
                        // ad's picture and link are handed to the host, which is cast to MyOrder,
                        // so this fragment expects to sit in that activity.
                        myOrderAdapter.addAll(result.getOrders());
                        //当顶部banner不为空时，加载图片及显示
                        if(result.getTopAds() != null && result.getTopAds().size() > 0){
                            ((MyOrder)context).setBannerView(result.getTopAds().get(0).getPictureUuid(),
                                    result.getTopAds().get(0).getLink());
                        }
                    }
                }else{
                    super.onFailure(result);
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                // Toggles between list and empty view by row count, so an empty category shows the
                // text set by setStatus.
                if (myOrderAdapter.getItemCount() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);

                }
            }
        };

        myOrderAdapter = new OrderFragment.MyOrderAdapter(this, getContext());
        // Closing an order removes its row with notifyItemRemoved, which reaches this observer; it
        // swaps in the empty view when the last row goes. clear and addAll use
        // notifyDataSetChanged and are not seen here; the first-page handler's afterCallback sets
        // the views for those.
        myOrderAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                if (myOrderAdapter != null && myOrderAdapter.getItemCount() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        });
        mRecyclerView.setAdapter(myOrderAdapter);

        // Runs only after the adapter and both handlers exist, since topHandler fills the adapter.
        firstSearch();
    }

    private IOrderApi orderApiInvoker;
    private GenericResultResponseHandler topHandler, updateHandler;

    /**
     * Page number sent with the next request; firstSearch resets it to 1 and the handlers advance
     * it only when the server reports more pages.
     */
    int curPage = 1;
    /**
     * Tab index 0 to 5, set by setStatus; the default -1 matches no case in firstSearch or
     * getEmptyText.
     */
    private int status=-1;
    /**
     * Number of orders asked for per request.
     */
    private final int pageSize=5;
    /**
     * Category value sent as the category param; firstSearch sets it and updateOrder reuses it, so
     * load-more stays in the same category.
     */
    private String type;
    /**
     * Must be called after onViewCreated, since it writes the empty text into mEmptyView; it does
     * not reload, so firstSearch has to follow for the new tab to be fetched.
     */
    public void setStatus(int status){
        this.status  = status;
        mEmptyView.setText(getEmptyText());
    }
    /**
     * 第一次加载
     */
    public void firstSearch() {
         // Maps the tab index to an order category: 0 all, 1 unpaid, 2 awaiting delivery, 3
         // delivering, 4 delivered, 5 refund; any other value leaves type as it was, null before
         // the first match.
         switch (status) {
            case 0:
                type = OrderCategoryType.ALL.getValue();
                break;
            case 1:
                type = OrderCategoryType.UNPAID.getValue();
                break;
            case 2:
                type = OrderCategoryType.DELIVER_PENDING.getValue();
                break;
            case 3:
                type = OrderCategoryType.DELIVER_DELIVERING.getValue();
                break;
            case 4:
                type = OrderCategoryType.DELIVER_DELIVERED.getValue();
                break;
            case 5:
                type = OrderCategoryType.REFUND.getValue();
                break;
        }
        // Resets paging so the request is for page 1 without last_id; topHandler then replaces the
        // whole list.
        curPage = 1;
        RequestParams param = new RequestParams();
        param.put("category", type);
        param.put("page", curPage);
        param.put("page_size", pageSize);
        orderApiInvoker.userOrderPage(getContext(), param, topHandler);
    }

    /**
     * 根据订单状态返回列表为空时的提示文字
     * @return
     */
    private String getEmptyText(){
        // Stays empty when status is outside 0 to 5.
        String result = "";
        switch (status){
            //全部订单
            case 0:
                result = getString(R.string.order_emptyview_all);
                break;
            //等待付款
            case 1:
                // Tabs 1 to 5 share the order_emptyview_notyet pattern and fill it with that tab's
                // action label, e.g. tab 1 uses operate_to_pay.
                result = MessageFormat.format(getString(R.string.order_emptyview_notyet), getString(R.string.operate_to_pay));
                break;
            case 2:
                result = MessageFormat.format(getString(R.string.order_emptyview_notyet), getString(R.string.operate_to_post));
                break;
            case 3:
                result = MessageFormat.format(getString(R.string.order_emptyview_notyet), getString(R.string.personal_takegood));
                break;
            case 4:
                result = MessageFormat.format(getString(R.string.order_emptyview_notyet), getString(R.string.personal_get));
                break;
            case 5:
                result = MessageFormat.format(getString(R.string.order_emptyview_notyet), getString(R.string.personal_refund));
                break;
        }
        return result;
    }

    /**
     * 已存在所选取的关键字加载更多
     */
    public void updateOrder(){
        RequestParams param = new RequestParams();
        param.put("category", type);
        param.put("page", curPage);
        param.put("page_size", pageSize);
        // last_id is the id of the bottom row and goes with the page number; with no rows it is
        // left out, e.g. after an empty first page.
        if(myOrderAdapter.getItemCount() > 0){
            param.put("last_id", myOrderAdapter.getItem(myOrderAdapter.getItemCount()-1).getId());
        }
        // Results go to updateHandler, which appends rather than replaces.
        orderApiInvoker.userOrderPage(getContext(), param, updateHandler);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Holds the order rows in mModelList and binds each into an order_item view; it keeps the
     * fragment for strings, activity launches and orderCommentCount, and shares one
     * close-confirmation dialog and one payment dialog across all rows.
     */
    public static class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {

        /**
         * Highest position already given the enter animation; -1 means none yet, so position 0
         * animates first.
         */
        private int lastAnimatedPosition = -1;
        /**
         * Set when an enter animation ends; after that, binding runs no more animations until
         * clear resets it.
         */
        boolean isFirstPageLoadFinish = false;
        List<OrderPageItemModel> mModelList = new ArrayList<>();
        private LayoutInflater mLayoutInflater;
        private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

        private MMContext mmContext;

        /**
         * Confirmation shown for closing an order; built once in the constructor and reused, with
         * its right-button listener replaced on each close tap.
         */
        ConfirmDialog closeWindow;
        /**
         * Created on the first pay tap and afterwards updated with the tapped order's number, id
         * and business type.
         */
        ChoosePaymentDialog paymentDialog;
        final OrderFragment fragment;

        public MyOrderAdapter(OrderFragment fragment, Context context) {
            this.fragment = fragment;
            mLayoutInflater = LayoutInflater.from(context);
            mmContext = MMContext.context();

            closeWindow = new ConfirmDialog(context);
            closeWindow.setConfirmContent(R.string.confirm_order_cancel);
            closeWindow.setLeftButtonText(R.string.operate_ignore);
            closeWindow.setRightButtonText(R.string.confirm_abort);
        }

        @Override
        public OrderFragment.MyOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.order_item, viewGroup, false);
            return new OrderFragment.MyOrderAdapter.ViewHolder(view);
        }

        private void runEnterAnimation(View view, int position) {
            // Only rows bound before the first animation finishes are animated, and each position
            // at most once.
            if (isFirstPageLoadFinish)
                return;

            if (position > lastAnimatedPosition) {
                lastAnimatedPosition = position;

                // Each new row starts 50 px up and transparent, then slides down and fades in over
                // 300 ms; the delay grows by 100 ms per position, so position 3 starts 300 ms
                // after the call.
                view.setTranslationY(-50);
                view.setAlpha(0);

                view.animate()
                        .translationY(0).alpha(1)
                        .setStartDelay(position * 100)
                        .setInterpolator(new DecelerateInterpolator(2))
                        .setDuration(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Fires when the earliest-ending animation finishes, which stops
                                // animations for rows bound after that.
                                isFirstPageLoadFinish = true;
                            }
                        })
                        .start();
            }
        }

        @Override
        public void onBindViewHolder(OrderFragment.MyOrderAdapter.ViewHolder holder, int position) {
            runEnterAnimation(holder.itemView, position);

            OrderPageItemModel model = getItem(position);
            //图片加载
            String url;
            // Picks the picture by priority: the product thumbnail, else the group-buy picture,
            // else the product picture; the chosen value is turned into a MINI-size URL.
            if(!TextUtils.isEmpty(model.getProductThumbImage())){
                url = model.getProductThumbImage();
            }else if(!TextUtils.isEmpty(model.getGrouponPictureUuid())){
                url = model.getGrouponPictureUuid();
            }else {
                url = model.getProductPictureUuid();
            }

            imageLoader.displayImage(PictureUtils.getPictureAccessUrl(url, PictureSize.MINI), holder.img);

            // A positive group-buy id shows the group-buy title instead of the product name.
            if(model.getGrouponId()>0){
                holder.name.setText(model.getGrouponTitle());
            }else{
                holder.name.setText(model.getProductName());
            }

            // KUAJING and OVERSEA get their badge icons and every other type hides the badge;
            // making it visible first matters because a recycled view may have been hidden by an
            // earlier row.
            holder.tag.setVisibility(View.VISIBLE);
            switch (model.getBusinessType()) {
                case KUAJING:
                    holder.tag.setImageResource(R.drawable.ic_kuajing);
                    break;
                case OVERSEA:
                    holder.tag.setImageResource(R.drawable.ic_haitao);
                    break;
                default:
                    holder.tag.setVisibility(View.GONE);
                    break;
            }

            holder.orderNumber.setText(model.getOrderNumber());
            // getStatus also sets the visibility and text of the pay, growth and close views, so
            // it has to run on every bind.
            holder.status.setText(getStatus(model, holder.pay, holder.tenGrowText, holder.closeOrder));
            // Unit price with the currency sign, plus the item count; the price goes through its
            // string form into BigDecimal and is rounded half up to two places, e.g. 12.345
            // becomes 12.35 and 9.9 becomes 9.90.
            holder.goodsInfo.setText(MessageFormat.format(fragment.getString(R.string.personal_goods_statistics),
                    fragment.getString(R.string.personal_rmb) + new BigDecimal(String.valueOf(model.getProductPrice())).setScale(2, BigDecimal.ROUND_HALF_UP).toString(), model.getCount()));
            // Orders not yet paid use order_payment and paid ones order_payed; both get the
            // product count and the total amount rounded as above.
            if (model.getOrderPaymentStatus() != PaymentStatus.SUCCESS) {
                holder.paymentInfo.setText(MessageFormat.format(fragment.getString(R.string.order_payment),
                        String.valueOf(model.getProductCount()), new BigDecimal(String.valueOf(model.getTotalAmount())).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
            } else {
                holder.paymentInfo.setText(MessageFormat.format(fragment.getString(R.string.order_payed),
                        String.valueOf(model.getProductCount()), new BigDecimal(String.valueOf(model.getTotalAmount())).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
            }
            // The share button is shown only for sharable orders and hidden otherwise, so a
            // recycled view does not keep the last row's state.
            if(model.isSharable()){
                holder.share.setVisibility(View.VISIBLE);
            }else {
                holder.share.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mModelList.size();
        }

        public OrderPageItemModel getItem(int positon) {
            // mModelList is created with the adapter, so this returns the row; an index outside
            // the list throws from ArrayList.
            return this.mModelList != null ? mModelList.get(positon) : null;
        }

        /**
         * Empties the list and resets the animation state so the next page animates from position
         * 0.
         */
        public void clear() {
            mModelList.clear();
            notifyDataSetChanged();
            isFirstPageLoadFinish = false;
            lastAnimatedPosition = -1;
        }

        public void addAll(List<OrderPageItemModel> items) {
            // A null or empty page changes nothing; otherwise the rows are appended and the whole
            // list is redrawn.
            if (items != null && items.size() > 0) {
                mModelList.addAll(items);
                notifyDataSetChanged();
            }
        }

        public void remove(int position) {
            // Removes one row, reports its position to the list, then lowers the shared
            // unpaid-order count by one without going below zero; the close-order flow is the
            // caller here, and its button is shown only for pending payments.
            if (position < mModelList.size()) {
                mModelList.remove(position);
                notifyItemRemoved(position);
                if (mmContext.getUnpaidOrderCount() > 0)
                    mmContext.setUnpaidOrderCount(mmContext.getUnpaidOrderCount() - 1);
            }
        }

        /**
         * 是否需要评价
         */
        final boolean isNeedComment(OrderPageItemModel model) {
            // True only for paid orders whose delivery is neither pending nor in progress and that
            // still have uncommented items, e.g. SUCCESS with DELIVERED and two uncommented items.
            return model.getOrderPaymentStatus() == PaymentStatus.SUCCESS
                    && model.getOrderExpressStatus() != DeliverStatus.PENDING
                    && model.getOrderExpressStatus() != DeliverStatus.DELIVERING
                    && model.getUncommentCount() > 0;
        }

        /**
         * Returns the status label and sets the three action views: pending payment shows pay and
         * close, failed payment shows pay, refunds and closed orders show none; any other payment
         * status falls through to the comment check and the delivery label.
         */
        private String getStatus(OrderPageItemModel model, TextView paymentText, TextView tenGrowText, TextView closeOrder) {
            // Hidden first because holders are reused and may still carry the previous row's
            // state.
            paymentText.setVisibility(View.GONE);
            closeOrder.setVisibility(View.GONE);
            tenGrowText.setVisibility(View.GONE);
            switch (model.getOrderPaymentStatus()) {
                case PENDING:
                    paymentText.setVisibility(View.VISIBLE);
                    paymentText.setText(R.string.personal_unpay);
                    closeOrder.setVisibility(View.VISIBLE);
                    return fragment.getString(R.string.operate_to_pay);
                case FAIL:
                    paymentText.setVisibility(View.VISIBLE);
                    paymentText.setText(R.string.personal_payfail);
                    return fragment.getString(R.string.personal_payfail);
                case REFUNDING:
                    return fragment.getString(R.string.personal_refunding);
                case REFUNDED:
                    return fragment.getString(R.string.personal_refunded);
                case CLOSE:
                    return fragment.getString(R.string.personal_trade_closed);
            }
            //需要评价分享
            if (isNeedComment(model)) {
                // The pay view doubles as the comment-and-share button; onClick tells the two uses
                // apart with isNeedComment.
                paymentText.setVisibility(View.VISIBLE);
                paymentText.setText(R.string.personal_need_commit_share);
                //评价可获得的成长值
                if (fragment.orderCommentCount > 0) {
                    tenGrowText.setText(MessageFormat.format(fragment.getResources().getString(R.string.personal_make_growth_value),
                            String.valueOf(fragment.orderCommentCount)));
                    tenGrowText.setVisibility(View.VISIBLE);
                }
            } else {
                paymentText.setVisibility(View.GONE);
            }
            // Delivery statuses other than the four below give an empty label.
            String result = "";
            //已付款
            switch (model.getOrderExpressStatus()) {
                case PENDING:
                    result = fragment.getString(R.string.operate_to_post);
                    break;
                case PARTIAL:
                    result = fragment.getString(R.string.part_good_to_receive);
                    break;
                case DELIVERED:
                    result = fragment.getString(R.string.personal_get);
                    break;
                case DELIVERING:
                    result = fragment.getString(R.string.personal_takegood);
                    break;
            }
            return result;
        }

        /**
         * Finds the row's views, routes every tap to onClick and serves as the share source for
         * its own share dialog, reading the share data of the row it is bound to when asked.
         */
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, WxUtils.IWxWebpageShareObject {

            ChooseShareDialog shareDialog;

            public ViewHolder(View view) {
                super(view);
                this.img = (RoundedImageView) view.findViewById(R.id.img);
                this.tag = (ImageView) view.findViewById(R.id.iv_businessTag);
                this.name = (TextView) view.findViewById(R.id.name);
                this.orderNumber = (TextView) view.findViewById(R.id.orderNumber);

                this.status = (TextView) view.findViewById(R.id.status);
                this.goodsInfo = (TextView) view.findViewById(R.id.goodsInfo);
                this.paymentInfo = (TextView) view.findViewById(R.id.paymentInfo);
                this.details = (TextView) view.findViewById(R.id.goDetail);
                this.pay = (TextView) view.findViewById(R.id.pay);
                this.closeOrder = (TextView) view.findViewById(R.id.close);
                this.tenGrowText = (TextView) view.findViewById(R.id.tenGrowText);
                this.share = (TextView) view.findViewById(R.id.tv_share);

                details.setOnClickListener(this);
                pay.setOnClickListener(this);
                closeOrder.setOnClickListener(this);
                share.setOnClickListener(this);
                view.setOnClickListener(this);

                if(shareDialog == null){
                    shareDialog = new ChooseShareDialog(fragment.getContext());
                }
                // The dialog asks this holder for share data at share time, so it uses the row the
                // holder is bound to then.
                shareDialog.setWebpageShareObject(this);
            }

            RoundedImageView img;
            ImageView tag;
            TextView name, orderNumber, status, goodsInfo, paymentInfo;
            TextView details, pay, closeOrder, tenGrowText, share;

            @Override
            public void onClick(View v) {
                // Clickability is switched off while the tap is handled and restored at the end of
                // this method.
                v.setClickable(false);
                switch (v.getId()) {
                    case R.id.view:
                    case R.id.goDetail:
                        // Row taps and the details button open OrderDetail with the row's id; it
                        // is started from the activity with the StatusChange request code, so the
                        // result is delivered to the activity.
                        Intent intent = new Intent(fragment.getContext(), OrderDetail.class);
                        intent.putExtra("order_id", getItem(getAdapterPosition()).getId());
                        fragment.getActivity().startActivityForResult(intent, OrderDetail.StatusChange);
                        break;
                    case R.id.pay:
                        //判断是否需要评价
                        OrderPageItemModel orderPageItemModel = getItem(getAdapterPosition());
                        // The same button opens the appraisal screen with the order id when the
                        // order needs comments, and the payment dialog otherwise, e.g. for pending
                        // or failed payments.
                        if (isNeedComment(orderPageItemModel)) {
                            Intent intentComments = new Intent(fragment.getContext(), OrderAppraise.class);
                            intentComments.putExtra("order_id", orderPageItemModel.getOrderId());
                            fragment.getActivity().startActivityForResult(intentComments, OrderAppraise.ORDER_APPRAISE);
                        } else {
                            if (paymentDialog == null)
                                paymentDialog = new ChoosePaymentDialog(fragment.getActivity(), orderPageItemModel.getOrderNumber(), orderPageItemModel.getOrderId(), orderPageItemModel.getBusinessType());
                            else
                                paymentDialog.updateOrderInfo(orderPageItemModel.getOrderNumber(), orderPageItemModel.getOrderId(), orderPageItemModel.getBusinessType());
                            paymentDialog.show();
                        }
                        break;
                    case R.id.close:
                        // The listener is set anew on each close tap so confirming acts on this
                        // holder; the order itself is read when the user confirms.
                        closeWindow.setRightButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams params = new RequestParams();
                                final OrderPageItemModel closingItem = getItem(getAdapterPosition());
                                params.put("order_number", closingItem.getOrderNumber());
                                ApiInvoker.getInvoker(IOrderApi.class).closeOrder(MyOrderAdapter.this.fragment.getContext(),
                                        params,
                                        new GenericResultResponseHandler<GenericResult>(GenericResult.class, MyOrderAdapter.this.fragment.getContext(), true) {
                                            @Override
                                            public void onSuccess(GenericResult result) {
                                                super.onSuccess(result);
                                                if(result.getCode() == 0){
                                                    // notifyItemRemoved in remove reaches the fragment's
                                                    // observer, which shows the empty view if this was
                                                    // the last row. The closed order is looked up again,
                                                    // so a row that moved in the meantime is still the one removed.
                                                    int closedIndex = mModelList.indexOf(closingItem);
                                                    if (closedIndex >= 0) {
                                                        MyOrderAdapter.this.remove(closedIndex);
                                                    }
                                                }else {
                                                    super.onFailure(result);
                                                }

                                            }

                                            @Override
                                            protected void afterCallback() {
                                                super.afterCallback();
                                                // Dismisses the confirmation once the close response
                                                // has been handled.
                                                closeWindow.dismiss();
                                            }
                                        });
                            }
                        });
                        // The dialog's right button triggers the close request set up above; its
                        // left button carries the operate_ignore text.
                        closeWindow.show();
                        break;
                    case R.id.tv_share:
                        // Shares through this holder's dialog, which calls back into the getters
                        // below for the bound order.
                        shareDialog.show();
                        break;
                }
                v.setClickable(true);
            }

            @Override
            public String getTargetWebpageUrl(int shareTo) {
                // Each share getter returns null when the bound order has no share model, and
                // otherwise the matching field of it.
                return mModelList.get(getAdapterPosition()).getShareModel() != null?mModelList.get(getAdapterPosition()).getShareModel().getShareUrl():null;
            }

            @Override
            public String getShareTitle(int shareTo) {
                return mModelList.get(getAdapterPosition()).getShareModel() != null?mModelList.get(getAdapterPosition()).getShareModel().getShareTitle():null;
            }

            @Override
            public String getDescription(int shareTo) {
                return mModelList.get(getAdapterPosition()).getShareModel() != null?mModelList.get(getAdapterPosition()).getShareModel().getShareDesc():null;
            }

            @Override
            public String getThumbImageUrl(int shareTo) {
                return mModelList.get(getAdapterPosition()).getShareModel() != null?mModelList.get(getAdapterPosition()).getShareModel().getWxImg():null;
            }

            /**
             * Nothing happens here after a share succeeds or fails.
             */
            @Override
            public void shareSuccess(int shareTo) {

            }

            @Override
            public void shareFailed(int shareTo) {

            }
        }
    }
}
