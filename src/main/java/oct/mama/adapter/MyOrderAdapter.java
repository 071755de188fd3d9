/*
 * Shows one card per order with a picture, title, cross-border tag, status text and price lines,
 * and turns the row's pay, close and details buttons into actions on that order. getStatus both
 * returns the status text and decides which of the pay and close buttons are visible. The pay
 * button's click repeats the same isNeedComment check, so it opens either the appraisal screen or
 * a payment dialog. Closing goes through one shared confirm dialog whose confirm listener is
 * replaced on each tap; it calls the close API and, on success, removes the row and lowers the
 * unpaid order count in MMContext. The context must be an Activity, because the details and
 * appraisal screens are started for a result.
 */
package oct.mama.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.OrderAppraise;
import oct.mama.activity.OrderDetail;
import oct.mama.alert.ChoosePaymentDialog;
import oct.mama.alert.ConfirmDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IOrderApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.DeliverStatus;
import oct.mama.dataType.PaymentStatus;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.globalVar.MMContext;
import oct.mama.model.OrderPageItemModel;
import oct.mama.utils.PaymentUtils;
import oct.mama.utils.PictureUtils;

/**
 * 我的订单信息适配器
 *
 * @className: MyOrderAdapter
 * @packageName: oct.mama.adapter
 */
public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {
    private Context mContext;
    private List<OrderPageItemModel> mModelList;
    private ImageLoader imageLoader;
    private MMContext mmContext;
    /**
     * Payment helper built once and handed to every payment dialog.
     */
    private PaymentUtils paymentUtils = null;
    /**
     * Holds the most recently built payment dialog, replaced on each pay tap.
     */
    private ChoosePaymentDialog paymentWindow = null;
    /**
     * A single confirm dialog for all rows. Its texts are set once in the constructor, and only
     * its confirm listener changes per click.
     */
    private ConfirmDialog closeWindow;
    /**
     * Optional callback for taps on the whole row; while it is null, those taps are ignored.
     */
    private MyItemClickListener myItemClickListener;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public MyOrderAdapter(Context context) {
        mContext = context;
        mModelList = new ArrayList<OrderPageItemModel>();
        mmContext = MMContext.context();
        imageLoader = ImageLoader.getInstance();
        paymentUtils = new PaymentUtils(context);
        closeWindow = new ConfirmDialog(context);
        closeWindow.setConfirmContent(R.string.confirm_close);
        closeWindow.setLeftButtonText(R.string.cancel);
        closeWindow.setRightButtonText(R.string.ensure);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false keeps the item's layout params,
        // and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_order_listview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderPageItemModel item = getItem(position);
        String picUuid;
        // The picture falls back from the thumbnail to the groupon picture, then to the product
        // picture; the last is used even if it is empty.
        if (!TextUtils.isEmpty(item.getProductThumbImage())) {
            picUuid = item.getProductThumbImage();
        } else if (!TextUtils.isEmpty(item.getGrouponPictureUuid())) {
            picUuid = item.getGrouponPictureUuid();
        } else {
            picUuid = item.getProductPictureUuid();
        }

        imageLoader.displayImage(PictureUtils.getPictureAccessUrl(picUuid, PictureSize.SMALL, PictureType.PRODUCT), holder.img);
        // A positive groupon id makes the groupon title replace the product name.
        if (item.getGrouponId() > 0) {
            holder.name.setText(item.getGrouponTitle());
        } else {
            holder.name.setText(item.getProductName());
        }

        // The tag is made visible first because a recycled holder may have hidden it. Only KUAJING
        // and OVERSEA keep it, each with its own image.
        holder.tag.setVisibility(View.VISIBLE);
        switch (item.getBusinessType()) {
            case KUAJING:
                holder.tag.setImageResource(R.drawable.kuajing_right);
                break;
            case OVERSEA:
                holder.tag.setImageResource(R.drawable.direct_mail_right);
                break;
            default:
                holder.tag.setVisibility(View.GONE);
        }

        holder.orderNumber.setText(item.getOrderNumber());
        // getStatus also sets the pay and close button visibility on this holder, so it must run
        // on every bind.
        holder.status.setText(getStatus(item, holder.pay, holder.closeOrder));
        // The unit price goes through BigDecimal at two decimals, rounding half up, so 19.9 shows
        // as 19.90 after the money sign. The count is passed as a number and therefore gets
        // MessageFormat grouping.
        holder.goodsInfo.setText(MessageFormat.format(
                mContext.getString(R.string.goods_info),
                mContext.getString(R.string.money_logo) + new BigDecimal(item.getProductPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
                item.getCount()));

        // Any payment status other than SUCCESS uses the payment_info template; paid orders use
        // payment_info_paysuccess. Both take the product count as a plain string and the total at
        // two decimals.
        if (item.getOrderPaymentStatus() != PaymentStatus.SUCCESS) {
            holder.paymentInfo.setText(
                    MessageFormat.format(
                            mContext.getString(R.string.payment_info),
                            String.valueOf(item.getProductCount()),
                            new BigDecimal(item.getTotalAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
        } else {
            holder.paymentInfo.setText(
                    MessageFormat.format(
                            mContext.getString(R.string.payment_info_paysuccess),
                            String.valueOf(item.getProductCount()),
                            new BigDecimal(item.getTotalAmount()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()));
        }
    }

    @Override
    public int getItemCount() {
        return mModelList.size();
    }

    /**
     * Returns null only if the list is null, and the constructor always assigns it. An
     * out-of-range position throws from List.get.
     */
    public OrderPageItemModel getItem(int position) {
        return mModelList != null ? mModelList.get(position) : null;
    }

    /**
     * 清空数据
     */
    public void clear() {
        mModelList.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加新的数据
     *
     * @param data 需要添加的新的数据
     */
    public void addAll(List<OrderPageItemModel> data) {
        // Null or empty data is ignored, and no refresh is sent.
        if (data != null && data.size() > 0) {
            mModelList.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除数据
     */
    public void remove(int position) {
        // Positions at or past the end are ignored. notifyItemRemoved lets the list animate the
        // single removal, and each removal lowers the unpaid order count by one, stopping at zero.
        if (position < mModelList.size()) {
            mModelList.remove(position);
            notifyItemRemoved(position);
            if (mmContext.getUnpaidOrderCount() > 0) {
                mmContext.setUnpaidOrderCount(mmContext.getUnpaidOrderCount() - 1);
            }
        }
    }

    /**
     * 选项被点击时回调函数
     *
     * @param myItemClickListener 回调接口
     */
    public void onMyItemClickListener(MyItemClickListener myItemClickListener) {
        // Replaces any previously registered callback.
        this.myItemClickListener = myItemClickListener;
    }

    /**
     * 判断当前订单是否需要评论
     *
     * @param model 当前要显示的订单信息
     * @return 当前订单是否需要评论 true->需要 false->不需要
     */
    private boolean isNeedComment(OrderPageItemModel model) {
        //配送状态为未配送和正在配送的订单不需要评论
        return model.getOrderPaymentStatus() == PaymentStatus.SUCCESS
                && model.getOrderExpressStatus() != DeliverStatus.PENDING
                && model.getOrderExpressStatus() != DeliverStatus.DELIVERING
                && model.getUncommentCount() > 0;
    }

    /**
     * 获取当前订单状态
     */
    private String getStatus(OrderPageItemModel model, TextView pay, TextView closeOrder) {
        // Both buttons start hidden because holders are recycled; each case then shows only what
        // applies. Every branch assigns a status, so the result is never null.
        String status = null;
        pay.setVisibility(View.GONE);
        closeOrder.setVisibility(View.GONE);
        switch (model.getOrderPaymentStatus()) {
            // An unpaid order shows both the pay button and the close button.
            case PENDING:
                status = mContext.getString(R.string.waiting_for_pay);
                pay.setVisibility(View.VISIBLE);
                pay.setText(R.string.pay);
                closeOrder.setVisibility(View.VISIBLE);
                break;
            // A failed payment offers a pay-again button but no close button.
            case FAIL:
                status = mContext.getString(R.string.pay_again);
                pay.setVisibility(View.VISIBLE);
                pay.setText(R.string.pay_again);
                break;
            // Refunding, refunded and closed orders get status text only, with no buttons.
            case REFUNDING:
                status = mContext.getString(R.string.refunding);
                break;
            case REFUNDED:
                status = mContext.getString(R.string.refunded);
                break;
            case CLOSE:
                status = mContext.getString(R.string.closed);
                break;
            // Remaining payment statuses, such as SUCCESS, take their text from the express
            // status. The pay button is reused as the comment button when isNeedComment holds.
            default:
                if (isNeedComment(model)) {
                    pay.setVisibility(View.VISIBLE);
                    pay.setText(R.string.comment_immediately);
                } else {
                    pay.setVisibility(View.GONE);
                }
                switch (model.getOrderExpressStatus()) {
                    case PENDING:
                        status = mContext.getString(R.string.waiting_for_sent);
                        break;
                    case PARTIAL:
                        status = mContext.getString(R.string.partial_sent);
                        break;
                    case DELIVERED:
                        status = mContext.getString(R.string.already_sent);
                        break;
                    case DELIVERING:
                        status = mContext.getString(R.string.sending);
                        break;
                    // An express status not handled above yields an empty string rather than null.
                    default:
                        status = "";
                        break;
                }
                break;
        }
        return status;
    }

    /**
     * Receives the current adapter position of a tapped row.
     */
    public interface MyItemClickListener {
        void itemClickEvent(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RoundedImageView img;
        ImageView tag;
        TextView name, orderNumber, status, goodsInfo, paymentInfo, details, pay, closeOrder;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (RoundedImageView) itemView.findViewById(R.id.img);
            tag = (ImageView) itemView.findViewById(R.id.tag);
            name = (TextView) itemView.findViewById(R.id.name);
            orderNumber = (TextView) itemView.findViewById(R.id.order_number);
            status = (TextView) itemView.findViewById(R.id.order_status);
            goodsInfo = (TextView) itemView.findViewById(R.id.goods_info);
            paymentInfo = (TextView) itemView.findViewById(R.id.payment_info);
            details = (TextView) itemView.findViewById(R.id.details);
            pay = (TextView) itemView.findViewById(R.id.pay);
            closeOrder = (TextView) itemView.findViewById(R.id.close_order);
            details.setOnClickListener(this);
            pay.setOnClickListener(this);
            closeOrder.setOnClickListener(this);
            // Whole-row taps use getAdapterPosition, so the reported position stays current even
            // after rows above it are removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myItemClickListener != null) {
                        myItemClickListener.itemClickEvent(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // The tapped view is re-enabled at the end of this method, once the dialog is shown or
            // the activity started, not when any network request finishes.
            v.setClickable(false);
            switch (v.getId()) {
                case R.id.close_order:
                    // The shared dialog gets a fresh listener bound to this holder, replacing the
                    // previous row's listener. The order is looked up when the user confirms, not
                    // when the close button is tapped.
                    closeWindow.setRightButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestParams params = new RequestParams();
                            final OrderPageItemModel closingItem = getItem(getAdapterPosition());
                            params.put("order_number", closingItem.getOrderNumber());
                            IOrderApi api = ApiInvoker.getInvoker(IOrderApi.class);
                            api.closeOrder(mContext, params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, mContext, true) {
                                @Override
                                public void onSuccess(GenericResult genericResult) {
                                    super.onSuccess(genericResult);
                                    // Only code 0 counts as success; other codes are passed to the
                                    // base handler's onFailure.
                                    if (genericResult.getCode() == 0) {
                                        // Looks up the closed order again after the response, so a
                                        // row that moved in the meantime is still the one removed.
                                        int closedIndex = mModelList.indexOf(closingItem);
                                        // If the order is no longer in the list, indexOf returns
                                        // -1 and nothing is removed.
                                        if (closedIndex >= 0) {
                                            remove(closedIndex);
                                        }
                                    } else {
                                        super.onFailure(genericResult);
                                    }
                                }

                                @Override
                                protected void afterCallback() {
                                    super.afterCallback();
                                    // The dialog is dismissed after both success and failure.
                                    closeWindow.dismiss();
                                }
                            });
                        }
                    });
                    closeWindow.show();
                    break;
                case R.id.details:
                    Intent intent = new Intent(mContext, OrderDetail.class);
                    // The context is cast to Activity so the detail screen can report back under
                    // OrderDetail.StatusChange; a non-Activity context makes this cast throw
                    // ClassCastException.
                    intent.putExtra("order_id", getItem(getAdapterPosition()).getId());
                    ((Activity) mContext).startActivityForResult(intent, OrderDetail.StatusChange);
                    break;
                case R.id.pay:
                    OrderPageItemModel model = getItem(getAdapterPosition());
                    // This is the same check getStatus used to label the button, so the action
                    // matches its text: appraisal for paid orders with uncommented items, payment
                    // otherwise.
                    if (isNeedComment(model)) {
                        intent = new Intent(mContext, OrderAppraise.class);
                        // Appraisal receives getOrderId, whereas the details screen receives
                        // getId.
                        intent.putExtra("order_id", model.getOrderId());
                        ((Activity) mContext).startActivityForResult(intent, OrderAppraise.ORDER_APPRAISE);
                    } else {
                        // The dialog is bound to one order, so build it for the clicked order
                        paymentWindow = new ChoosePaymentDialog(mContext, model.getOrderNumber(), model.getOrderId(), model.getBusinessType(), paymentUtils);
                        paymentWindow.show();
                    }
                    break;
            }
            v.setClickable(true);
        }
    }
}
