/*
 * Shows one order's detail screen and the actions the order currently allows: paying, closing,
 * writing a review or sharing. onCreate binds the views and reads the order id from the intent.
 * onDelayLoad and pull-to-refresh both call loadOrderDetail, whose response handler stores the
 * order, products and packages, sets up the buttons, fills the text fields and then calls init to
 * rebuild the three lists. The two buttons are reused, and their meaning depends on isNeedComment
 * and isNeedShare, which the handler sets and onClick reads. The activity also supplies share url,
 * title, description and thumbnail to ChooseShareDialog from the order's share model.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.alert.ChoosePaymentDialog;
import oct.mama.alert.ChooseShareDialog;
import oct.mama.alert.CommonDialog;
import oct.mama.alert.ConfirmDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IOrderApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.OrderDetailResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.BusinessType;
import oct.mama.dataType.DeliverStatus;
import oct.mama.dataType.PaymentStatus;
import oct.mama.model.ExpressInfoModel;
import oct.mama.model.OrderDetailModel;
import oct.mama.model.OrderRemainProductModel;
import oct.mama.model.PackageDetailModel;
import oct.mama.model.PackageModel;
import oct.mama.refresh.SuperRefreshLayout;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.DateUtils;
import oct.mama.utils.OrderUtils;
import oct.mama.utils.WxUtils.IWxWebpageShareObject;
import oct.mama.widget.WrapContentListView;

public class OrderDetail extends BaseMamaActivity implements View.OnClickListener, SuperRefreshLayout.OnRefreshListener, IWxWebpageShareObject{
    /**
     * This is the intent extra key for the order id; loadOrderDetail also uses it as the request
     * parameter name.
     */
    public static final String ORDER_ID = "order_id";
    /**
     * When this intent flag is true, the share prompt opens automatically once, after the first
     * load that offers sharing.
     */
    public static final String IS_SUCCESS = "is_success";
    public static final int StatusChange = 2015;

    /**
     * Read from the ORDER_ID extra; a value of 0 or less makes onCreate finish the activity.
     */
    private Integer orderId = null;
    String orderNumber = null;
    /**
     * Replaced by every successful response. init reads its size, so the handler must set it
     * before init runs.
     */
    List<PackageModel> expressPackages = null;
    /**
     * Flattened from every package in init and cleared at the start of each init, so refreshes do
     * not duplicate rows.
     */
    private List<PackageDetailModel> packageDetailModels = new ArrayList<PackageDetailModel>();
    /**
     * The tracking list's click handler indexes this list by row position, so it must stay in the
     * same order as the adapter rows.
     */
    List<ExpressInfoModel> expressInfoModels = new ArrayList<ExpressInfoModel>();
    private IOrderApi orderApi;
    OrderDetailModel orderModel;
    List<OrderRemainProductModel> productModels;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    /**
     * Set by the response handler and read by onClick to decide what the main button does.
     */
    boolean isNeedComment;
    /**
     * Read by onClick, where true turns the close button into a share action. It is forced to
     * false while payment is pending or failed.
     */
    boolean isNeedShare;
    /**
     * Starts from the IS_SUCCESS extra and is cleared once the delayed share prompt has been
     * scheduled.
     */
    boolean isSuccess;
    SuperRefreshLayout mRefreshLayout;
    LinearLayout paymentLayout;
    TextView orderStatusText;
    TextView orderNumberText;
    TextView orderTimeText;
    TextView orderAmountText;
    TextView orderReceiverName;
    TextView orderReceiverAddress;
    TextView orderMessageText;
    TextView orderReceiverRealName;
    TextView orderReceiverIdCard;
    TextView orderReceiverEmail;
    TableRow messageRow;
    TableRow nameRow;
    TableRow idCardRow;
    TableRow emailRow;
    TextView startPaymentButton;
    TextView closeOrderButton;
    private LinearLayout deliverInfoArea = null;
    private WrapContentListView orderLines;
    private WrapContentListView deliverInfoLines = null;
    private WrapContentListView deliverInfoPath = null;

    ConfirmDialog closeWindow;
    private ChoosePaymentDialog paymentWindow;
    private CommonDialog shareCommonDialog;
    ChooseShareDialog shareDialog;

    /**
     * Handles each load or refresh response. Views are updated only when the code is 0 and an
     * order detail is present; otherwise they keep their previous content.
     */
    private GenericResultResponseHandler<OrderDetailResult> refreshHandler = new GenericResultResponseHandler<OrderDetailResult>(OrderDetailResult.class, this, false) {
        @Override
        public void onSuccess(OrderDetailResult result) {
            super.onSuccess(result);

            if (result.getCode() == 0 && result.getOrderDetail() != null) {
                expressPackages = result.getPackages();
                orderModel = result.getOrderDetail();
                productModels = result.getProducts();
                isNeedComment = isNeedComment(orderModel);
                isNeedShare = orderModel.isSharable();
                // For an unpaid or failed payment, the pay and close buttons are shown and sharing
                // is suppressed even if the order is sharable.
                if (PaymentStatus.PENDING == orderModel.getPaymentStatus() || PaymentStatus.FAIL == orderModel.getPaymentStatus()) {
                    isNeedShare = false;
                    paymentLayout.setVisibility(View.VISIBLE);
                    closeOrderButton.setVisibility(View.VISIBLE);
                    startPaymentButton.setText(R.string.pay_now);
                    startPaymentButton.setVisibility(View.VISIBLE);
                } else {
                    // For other payment states, a needed review takes the main button and
                    // permitted sharing takes the close button, restyled as a share button. With
                    // neither, the whole button bar is hidden.
                    if (isNeedComment) {
                        if(isNeedShare) {
                            closeOrderButton.setText(R.string.change_to_share);
                            closeOrderButton.setBackgroundResource(R.drawable.common_bg_selector2);
                            closeOrderButton.setTextColor(getResources().getColor(R.color.font_green_01));
                            closeOrderButton.setVisibility(View.VISIBLE);
                        } else {
                            closeOrderButton.setVisibility(View.GONE);
                        }
                        paymentLayout.setVisibility(View.VISIBLE);
                        startPaymentButton.setText(R.string.begin_comment);
                        startPaymentButton.setVisibility(View.VISIBLE);
                    } else if(isNeedShare) {
                        closeOrderButton.setText(R.string.change_to_share);
                        closeOrderButton.setBackgroundResource(R.drawable.common_bg_selector2);
                        closeOrderButton.setTextColor(getResources().getColor(R.color.font_green_01));
                        closeOrderButton.setVisibility(View.VISIBLE);
                        startPaymentButton.setVisibility(View.GONE);
                        paymentLayout.setVisibility(View.VISIBLE);
                        // With the success flag set, the share prompt opens one second later. The
                        // flag is cleared right away so later refreshes do not schedule it again.
                        if(isSuccess) {
                            paymentLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    shareOrder();
                                }
                            }, 1000);
                            isSuccess = false;
                        }
                    } else {
                        paymentLayout.setVisibility(View.GONE);
                    }
                }
                // The message row appears only when the order carries a non-empty message.
                if (!TextUtils.isEmpty(orderModel.getMessage())) {
                    orderMessageText.setText(orderModel.getMessage());
                    messageRow.setVisibility(View.VISIBLE);
                } else {
                    messageRow.setVisibility(View.GONE);
                }
                orderStatusText.setText(OrderUtils.formatOrderStatus(OrderDetail.this, orderModel.getPaymentStatus(), orderModel.getOrderExpressStatus()));
                orderNumber = orderModel.getOrderNumber();
                orderNumberText.setText(orderNumber);
                orderTimeText.setText(DateUtils.formatTime("yyyy-MM-dd HH:mm:ss", orderModel.getOrderTime()));
                orderAmountText.setText(constructAmountText(orderModel));

                // Contact name and mobile are joined with three spaces.
                orderReceiverName.setText(orderModel.getContactName() + "   " + orderModel.getContactMobile());
                orderReceiverAddress.setText(orderModel.getContactAddress());

                // For KUAJING or OVERSEA business types the identity name, ID number and email
                // rows are filled and shown; for any other type those rows are hidden.
                if(BusinessType.KUAJING == orderModel.getBusinessType() || orderModel.getBusinessType() == BusinessType.OVERSEA) {
                    orderReceiverRealName.setText(orderModel.getIdCardName());
                    orderReceiverIdCard.setText(orderModel.getIdCardNumber());
                    orderReceiverEmail.setText(orderModel.getEmail());
                    orderReceiverRealName.setVisibility(View.VISIBLE);
                    orderReceiverIdCard.setVisibility(View.VISIBLE);
                    orderReceiverEmail.setVisibility(View.VISIBLE);
                    nameRow.setVisibility(View.VISIBLE);
                    idCardRow.setVisibility(View.VISIBLE);
                    emailRow.setVisibility(View.VISIBLE);
                }else {
                        nameRow.setVisibility(View.GONE);
                        idCardRow.setVisibility(View.GONE);
                        emailRow.setVisibility(View.GONE);
                }

                // init runs last, after productModels and expressPackages have been replaced, so
                // the lists match this response.
                init();
            }
        }

        @Override
        public void onFailure(GenericResult result) {
            super.onFailure(result);
        }

        @Override
        protected void afterCallback() {
            super.afterCallback();
            // Stops the pull-to-refresh indicator, which was started by onDelayLoad or by the
            // user's pull.
            mRefreshLayout.setRefreshing(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
        setTitle(R.string.order_info);
        imageLoader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(this);

        mRefreshLayout = (SuperRefreshLayout) findViewById(R.id.swipe_container);
        messageRow = (TableRow) findViewById(R.id.tr_message);
        nameRow = (TableRow)findViewById(R.id.tr_receiver_name);
        idCardRow = (TableRow)findViewById(R.id.tr_receiver_idcard);
        emailRow = (TableRow)findViewById(R.id.tr_receiver_email);
        paymentLayout = (LinearLayout) findViewById(R.id.ll_payment);
        orderStatusText = (TextView) findViewById(R.id.tv_order_status);
        orderNumberText = (TextView) findViewById(R.id.tv_order_no);
        orderTimeText = (TextView) findViewById(R.id.tv_order_time);
        orderAmountText = (TextView) findViewById(R.id.tv_order_amount);
        orderReceiverName = (TextView) findViewById(R.id.tv_receiver_name);
        orderReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        orderMessageText = (TextView) findViewById(R.id.tv_order_message);
        orderReceiverRealName=(TextView)findViewById(R.id.tv_receiver_name_value);
        orderReceiverIdCard=(TextView)findViewById(R.id.tv_receiver_idcard_value);
        orderReceiverEmail=(TextView)findViewById(R.id.order_receiver_email_value);
        orderLines = (WrapContentListView) findViewById(R.id.wcl_order_lines);
        startPaymentButton = (TextView) findViewById(R.id.btn_start_pay);
        closeOrderButton = (TextView) findViewById(R.id.btn_close_order);
        deliverInfoArea = (LinearLayout) findViewById(R.id.ll_delivery_info);
        deliverInfoLines = (WrapContentListView) findViewById(R.id.wcl_delivery_lines);
        deliverInfoPath = (WrapContentListView) findViewById(R.id.wcl_delivery_path);
        startPaymentButton.setOnClickListener(this);
        closeOrderButton.setOnClickListener(this);

        // The close confirmation dialog is built once; closeOrder attaches its confirm action each
        // time it is shown.
        closeWindow = new ConfirmDialog(this);
        closeWindow.setConfirmContent(R.string.confirm_close_order);
        closeWindow.setLeftButtonText(R.string.more_options);
        closeWindow.setRightButtonText(R.string.confirm_close_order_ok);
        mRefreshLayout.setOnRefreshListener(this);

        orderApi = ApiInvoker.getInvoker(IOrderApi.class);
        Intent intent = getIntent();
        if (intent != null) {
            // getIntExtra returns 0 when the extra is missing, which the check below turns into
            // finish().
            orderId = intent.getIntExtra(ORDER_ID, 0);
            if (orderId <= 0)
                finish();
        } else {
            finish();
        }
        isSuccess = intent.getBooleanExtra(IS_SUCCESS,false);

        // The share dialog gets this activity as the provider of the share url, title, description
        // and thumbnail.
        shareDialog = new ChooseShareDialog(this);
        shareDialog.setWebpageShareObject(this);
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        // The first load is not started by a pull gesture, so the spinner is switched on by hand
        // here.
        mRefreshLayout.setRefreshing(true);
        loadOrderDetail();
    }

    @Override
    public void onRefresh() {
        loadOrderDetail();
    }

    /**
     * Exposes the success flag that drives the one-time automatic share prompt.
     */
    public boolean getIsPay()
    {
        return isSuccess;
    }
    public void setPay(boolean flag)
    {
        isSuccess = flag;
    }
    /**
     * 初始化具体数据
     */
    final void init() {
        // Clearing first keeps repeated refreshes from appending the same package contents again.
        expressInfoModels.clear();
        packageDetailModels.clear();
        // A new adapter on each call replaces the previous rows rather than adding to them.
        OrderAdapter adapter = new OrderAdapter(this , this, R.layout.item_order_line);
        adapter.addAll(productModels);
        orderLines.setAdapter(adapter);
        // The delivery section shows only when at least one package exists. A package with a null
        // detail list or tracking list adds nothing to that list.
        if(expressPackages.size() > 0){
            deliverInfoArea.setVisibility(View.VISIBLE);
            DeliverProductAdapter productAdapter = new DeliverProductAdapter(this,this,R.layout.item_delivery_line);
            DeliverAdapter adapter1 = new DeliverAdapter(this,this,R.layout.item_delivery_path);
            for(int i = 0 ; i < expressPackages.size() ;i++){
                if(expressPackages.get(i).getPackageDetails()!=null){
                    packageDetailModels.addAll(expressPackages.get(i).getPackageDetails());
                }
                if(expressPackages.get(i).getExpressInfoModels()!=null){
                    expressInfoModels.addAll(expressPackages.get(i).getExpressInfoModels());
                }
            }
            productAdapter.addAll(packageDetailModels);
            deliverInfoLines.setAdapter(productAdapter);
            deliverInfoPath.setAdapter(adapter1);
            adapter1.addAll(expressInfoModels);
        }else{
            deliverInfoArea.setVisibility(View.GONE);
        }
        // Listeners are set again on each init, replacing the ones from the previous load.
        orderLines.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(OrderDetail.this, CommonWebView.class);
                OrderRemainProductModel productModel = productModels.get(position);
                // A product with a positive id links by id, otherwise by bn. Passing strings keeps
                // MessageFormat from grouping digits, so id 1234 stays "id=1234" instead of
                // "1,234".
                if(productModel.getProductId() > 0) {
                    it.putExtra("url", MessageFormat.format(ConnectUtils.getUrlByRelativePath("/index.php?m=Product&c=Index&a=detail&id={0}"), String.valueOf(productModel.getProductId())));
                } else {
                    it.putExtra("url", MessageFormat.format(ConnectUtils.getUrlByRelativePath("/index.php?m=Product&c=Index&a=detail&bn={0}"), String.valueOf(productModel.getBn())));
                }
                startActivity(it);
            }
        });

        deliverInfoPath.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent it = new Intent(OrderDetail.this,CommonWebView.class);
                // The row position maps straight into expressInfoModels, because the adapter was
                // filled from that same list in the same order.
                String url = expressInfoModels.get(position).getExpressAddress();
                it.putExtra("url",url);
                startActivity(it);
            }
        });
    }

    public void loadOrderDetail() {
        // Sends orderId under the ORDER_ID key; the response is processed by refreshHandler.
        orderApi.viewOrderDetail(this, new RequestParams(OrderDetail.ORDER_ID, orderId), refreshHandler);
    }

    /**
     * A review is needed only when payment succeeded, the express status is neither PENDING nor
     * DELIVERING, and at least one item is still uncommented.
     */
    final boolean isNeedComment(OrderDetailModel model) {
        return model.getOrderPaymentStatus() == PaymentStatus.SUCCESS && model.getOrderExpressStatus() != DeliverStatus.PENDING
                && model.getOrderExpressStatus() != DeliverStatus.DELIVERING && model.getUncommentCount() > 0;
    }

    /**
     * Example: total 100, coupon 10, no delivery fee, no tax and business type KUAJING give
     * "100.00" plus yuan, then "(", the coupon text with "10.00" plus yuan and "，", the
     * free-delivery text, "，", the tax-free text and ")". The separators are full-width commas.
     */
    final String constructAmountText(OrderDetailModel model) {
        final String yuan = getString(R.string.yuan);
        StringBuilder builder = new StringBuilder();
        builder.append(new BigDecimal((double)model.getTotalAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()).append(yuan).append("(");
        // Coupon, delivery fee and tax are each rounded half up to two places, and the coupon part
        // appears only when its discount is positive.
        if (model.getCouponDiscount() > 0) {
            builder.append(getString(R.string.coupon)).append(new BigDecimal((double)model.getCouponDiscount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()).append(yuan).append("，");
        }
        if (model.getTotalDeliverFee() > 0) {
            builder.append(getString(R.string.deliver_fee)).append(new BigDecimal((double)model.getTotalDeliverFee()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()).append(yuan);
        } else {
            builder.append(getString(R.string.free_deliver));
        }
        if (model.getTaxFee() > 0) {
            builder.append("，").append(getString(R.string.order_tax_fee)).append(new BigDecimal((double)model.getTaxFee()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()).append(yuan);
        } else if(model.getBusinessType()== BusinessType.KUAJING || model.getBusinessType()== BusinessType.OVERSEA) {
            builder.append("，").append(getString(R.string.free_tax_fee));
        }
        return builder.append(")").toString();
    }

    @Override
    public void onClick(View v) {
        // The button is disabled while its click is handled and enabled again at the end.
        v.setClickable(false);
        switch (v.getId()) {
            case R.id.btn_start_pay:
                // The main button opens the review page when a review is needed, otherwise the
                // payment dialog.
                if (isNeedComment(orderModel)) {
                    Intent it = new Intent(this, OrderAppraise.class);
                    it.putExtra("order_id", orderId);
                    startActivityForResult(it, OrderAppraise.ORDER_APPRAISE);  // 调到评论页
                } else {
                    // The payment dialog is created once and keeps the order number, id and
                    // business type it was built with.
                    if (paymentWindow == null) {
                        paymentWindow = new ChoosePaymentDialog(this, orderModel.getOrderNumber(), orderModel.getId(),orderModel.getBusinessType());
                    }
                    paymentWindow.show();
                }
                break;
            case R.id.btn_close_order:  // 关闭订单
                // While sharing is allowed, the close button opens the share dialog instead of
                // closing the order.
                if(isNeedShare) {
                    shareDialog.show();
                } else {
                    closeOrder();
                }
                break;
        }
        v.setClickable(true);
    }

    private void closeOrder() {
        // The confirm action is attached on each call and sends the current orderNumber under
        // "order_number".
        closeWindow.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams param = new RequestParams();
                param.put("order_number", orderNumber);
                ApiInvoker.getInvoker(IOrderApi.class).closeOrder(OrderDetail.this, param, new GenericResultResponseHandler<GenericResult>(GenericResult.class, OrderDetail.this, true) {
                    @Override
                    public void onSuccess(GenericResult result) {
                        super.onSuccess(result);
                        // Code 0 sets RESULT_OK and finishes, so the caller can see the order was
                        // closed. Any other code is passed to the base handler's onFailure.
                        if (result.getCode() == 0) {
                            OrderDetail.this.setResult(RESULT_OK);
                            OrderDetail.this.finish();
                        } else {
                            super.onFailure(result);
                        }
                    }

                    @Override
                    protected void afterCallback() {
                        super.afterCallback();
                        // The confirmation dialog is dismissed once the close request has
                        // completed.
                        closeWindow.dismiss();
                    }
                });
            }
        });
        closeWindow.show();
    }

    final void shareOrder(){
        // The coupon prompt is built on the first call and reused afterwards.
        if(shareCommonDialog == null) {
            shareCommonDialog = new CommonDialog(this, 3);

            TextView title = new TextView(this);
            title.setText(R.string.share_receive_coupon);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(0, 0, 0,10);
            title.setTextSize(16);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            title.setTextColor(getResources().getColor(R.color.font_green_05));
            title.setLayoutParams(layoutParams1);
            shareCommonDialog.setContent(title);

            TextView hint = new TextView(this);
            hint.setText(R.string.share_hint_statement);
            hint.setTextSize(14);
            hint.setTextColor(getResources().getColor(R.color.font_green_05));
            shareCommonDialog.setContent(hint);

            // The right button, labelled with the dont_want_coupon string, opens the share dialog.
            shareCommonDialog.setRightClickListener(getResources().getString(R.string.dont_want_coupon), new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    shareDialog.show();
                }
            });
        }
        // shareOrder can run from the one-second delayed post, so the prompt is shown only if the
        // activity is not finishing.
        if(!isFinishing()) {
            shareCommonDialog.show();
        }
    }
    @Override
    public String getTargetWebpageUrl(int model) {
        // Each share getter reads the order's share model and returns null when the order has
        // none. The mode argument is not used.
        return orderModel.getShareModel() != null ? orderModel.getShareModel().getShareUrl() : null;
    }

    @Override
    public String getShareTitle(int model) {
        return orderModel.getShareModel() != null ? orderModel.getShareModel().getShareTitle() : null;
    }

    @Override
    public String getDescription(int mode) {
        return orderModel.getShareModel() != null ? orderModel.getShareModel().getShareDesc() : null;
    }

    @Override
    public String getThumbImageUrl(int mode) {
        return orderModel.getShareModel() != null ? orderModel.getShareModel().getWxImg() : null;
    }

    @Override
    public void shareSuccess(int mode) {

    }

    @Override
    public void shareFailed(int mode) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a review is submitted, the order is reloaded and mmContext's uncommented-order
        // count is lowered by one.
        if(requestCode == OrderAppraise.ORDER_APPRAISE && resultCode == RESULT_OK){
            loadOrderDetail();
            mmContext.setUnCommentOrderCount(mmContext.getUnCommentOrderCount() - 1);
        }
    }

}
