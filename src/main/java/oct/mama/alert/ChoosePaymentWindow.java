/*
 * Presents a full-screen popup where the user picks a payment channel for one order, hands the
 * choice to the given PaymentUtils, and reacts to the result. The constructor decides which
 * channel rows are visible, shows the window at once and starts the entry animations, so there is
 * no separate show call. PaymentUtils reports back through handle, which moves the result onto the
 * UI thread before it toasts or opens the order detail. The entry and exit animations share
 * isAnimating, so dismiss does nothing while either is running. The real PopupWindow dismiss
 * happens only after the exit animation ends.
 */
package oct.mama.alert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayResp;

import oct.mama.R;
import oct.mama.activity.OrderDetail;
import oct.mama.dataType.BusinessType;
import oct.mama.globalVar.MyApplication;
import oct.mama.utils.AliUtils;
import oct.mama.utils.OrderUtils;
import oct.mama.utils.PaymentUtils;

/**
 * 选取支付方式
 */
public class ChoosePaymentWindow extends PopupWindow implements View.OnClickListener, OrderUtils.IOrderPaymentResultHandler {

	/**
	 * Every PaymentUtils start call receives orderNumber, while orderId is used only for the
	 * OrderDetail intent.
	 */
	private String orderNumber = null;
	private PaymentUtils paymentUtils = null;

	private LinearLayout wechatPayLayout = null;
	private LinearLayout aliPayLayout = null;
	private LinearLayout globalAlipayLayout = null;
	private LinearLayout bocPayLayout = null;

	private Context context;
	private int orderId;
	
	/**
	 * This is true from the start to the end of the entry or exit slide, and dismiss is ignored
	 * while it is set.
	 */
	private boolean isAnimating = false;
	private View parent;
	private LinearLayout allLayout;
	private FrameLayout content;
	
	public ChoosePaymentWindow(Context context, View parent, String orderNumber, int orderId, BusinessType orderBusinessType, PaymentUtils paymentUtils) {
		
		this.context = context;
		this.orderNumber = orderNumber;
		this.orderId = orderId;
		this.paymentUtils = paymentUtils;
		this.parent = parent;
		
		View mView = LayoutInflater.from(context).inflate(R.layout.choose_payment_window, null);
		setContentView(mView);
		
		content = (FrameLayout) mView.findViewById(R.id.content);
		allLayout = (LinearLayout) mView.findViewById(R.id.all_layout);
		wechatPayLayout = (LinearLayout) mView.findViewById(R.id.wechat_pay);
		aliPayLayout = (LinearLayout) mView.findViewById(R.id.ali_pay);
		globalAlipayLayout = (LinearLayout) mView.findViewById(R.id.global_ali_pay);
		bocPayLayout = (LinearLayout) mView.findViewById(R.id.boc_pay);
		
		content.setOnClickListener(this);
		wechatPayLayout.setOnClickListener(this);
		aliPayLayout.setOnClickListener(this);
		globalAlipayLayout.setOnClickListener(this);
		bocPayLayout.setOnClickListener(this);
		
		// The BOC row is hidden in both branches. Outside oversea orders, the WeChat row appears
		// only when MyApplication reports WeChat as supported.
		if (BusinessType.OVERSEA == orderBusinessType) {
			// 海外购商品订单只调用国际版支付宝支付
			globalAlipayLayout.setVisibility(View.VISIBLE);
			aliPayLayout.setVisibility(View.GONE);
			bocPayLayout.setVisibility(View.GONE);
			wechatPayLayout.setVisibility(View.GONE);
			
		} else {
			
			globalAlipayLayout.setVisibility(View.GONE);
			aliPayLayout.setVisibility(View.VISIBLE);
			bocPayLayout.setVisibility(View.GONE);
			
			if (MyApplication.isWxSupported()) {
				wechatPayLayout.setVisibility(View.VISIBLE);
			} else {
				wechatPayLayout.setVisibility(View.GONE);
			}
		}
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0x33000000));
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// Constructing the window displays it at the centre of parent, before the animations are
		// set up.
		showAtLocation(parent, Gravity.CENTER, 0, 0);
		
		// The slide-in on allLayout drives isAnimating, and the fade-in on the dimmed content runs
		// alongside it without a listener.
		final Animation bottomInAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_in);
		bottomInAnimation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimating = true;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				ChoosePaymentWindow.this.parent.clearAnimation();
				isAnimating = false;
			}
		});
		allLayout.startAnimation(bottomInAnimation);
		
		final Animation fadeinAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_in);
		content.startAnimation(fadeinAnimation);
	}

	@Override
	public void onClick(View v){
		
		// A tap on the dimmed content area, or on any other id, closes the window. A channel row
		// starts payment and leaves the window open until goToOrderDetail or the user dismisses
		// it.
		switch (v.getId()) {
		
		case R.id.wechat_pay:
			// Passing this makes handle the result callback. startBocPay gets no handler, so a BOC
			// payment started here never reaches handle.
			this.paymentUtils.startWechatPay(orderNumber, this);
			break;
			
		case R.id.ali_pay:
			this.paymentUtils.startAlipay(orderNumber, this);
			break;
			
		case R.id.boc_pay:
			this.paymentUtils.startBocPay(orderNumber);
			break;
			
		case R.id.global_ali_pay:
			this.paymentUtils.startGlobalAlipay(orderNumber, this);
			break;
		
		case R.id.content:
			dismiss();
			break;
			
		default:
			dismiss();
			break;
		}
	}

	/**
	 * The cast below requires context to be an Activity, or it throws ClassCastException. A null
	 * result, or a result of any type other than the two checked, is ignored.
	 */
	@Override
	public void handle(final Object payResult) {

		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (payResult != null) {
					
					if (payResult instanceof AliUtils.AliSyncPayResult) {
						// 支付宝同步支付返回结果
						AliUtils.AliSyncPayResult syncResult = (AliUtils.AliSyncPayResult) payResult;
						String resultStatus = syncResult.getResultStatus();
						// Only statuses 9000 and 8000 keep this true. For 6001 or any other
						// status, for example "1", the user sees a toast and the window stays
						// open.
						boolean goToOrderDetail = true;
						if (TextUtils.equals(resultStatus, "9000")) {
							// 非国际版支付宝支付时提示支付成功
							if (!syncResult.isGlobalPay()) {
								Toast.makeText(context, R.string.pay_result_success, Toast.LENGTH_SHORT).show();
							}
							
						} else if (TextUtils.equals(resultStatus, "8000")) {
							// 支付结果确认中
							Toast.makeText(context, R.string.pay_result_waiting_confirm, Toast.LENGTH_SHORT).show();
							
						} else if (TextUtils.equals(resultStatus, "6001")) {
							// 用户中途取消
							goToOrderDetail = false;
							Toast.makeText(context, R.string.payment_cancelled_by_user, Toast.LENGTH_SHORT).show();
							
						} else {
							// 其他支付错误码
							goToOrderDetail = false;
							// The memo text is shown when present, and otherwise the generic
							// get_payinfo_err string.
							if (TextUtils.isEmpty(syncResult.getMemo())) {
								Toast.makeText(context, R.string.get_payinfo_err, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, syncResult.getMemo(), Toast.LENGTH_SHORT).show();
							}
							
						}
						
						if (goToOrderDetail) {
							goToOrderDetail();
						}
						
					} else if (payResult instanceof PayResp) {
						// 微信支付返回结果
						PayResp payResp = (PayResp) payResult;
						// errCode 0 opens the order detail without a toast, -2 shows the cancel
						// toast, and any other code shows the generic error. Only the 0 path
						// dismisses the window.
						int errCode = payResp.errCode;
						if (errCode == 0) {
							goToOrderDetail();
							
						} else if (errCode == -2) {
							
							Toast.makeText(context, R.string.payment_cancelled_by_user, Toast.LENGTH_SHORT).show();
							
						} else {
							
							Toast.makeText(context, R.string.get_payinfo_err, Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

	}

	/**
	 * If the context already is an OrderDetail, that screen is refreshed in place; otherwise a new
	 * OrderDetail opens for orderId. In both cases the window is then dismissed, subject to the
	 * isAnimating check.
	 */
	private void goToOrderDetail() {
		
		if (context instanceof OrderDetail) {
			// 前一个页面是订单详情，刷新订单详情页面数据
			((OrderDetail) context).loadOrderDetail();
		} else {
			// 跳转到我的订单详情
			Intent goToMyOrderIntent = new Intent(context, OrderDetail.class);
			goToMyOrderIntent.putExtra("order_id", this.orderId);
			context.startActivity(goToMyOrderIntent);
		}
		
		dismiss();
	}

	@Override
	public void dismiss() {
		
		// A call made while an entry or exit animation runs returns with no effect, so a repeated
		// dismiss does not restart the exit.
		if (!isAnimating) {
			final Animation bottomOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.bottom_out);
			bottomOutAnimation.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					isAnimating = true;
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					isAnimating = false;
					// The window removal is posted to allLayout, so it runs after this animation
					// callback has returned rather than inside it.
					parent.clearAnimation();
					
					// 动画结束后再真正关闭窗口
					allLayout.post(new Runnable() {
						@Override
						public void run() {
							ChoosePaymentWindow.super.dismiss();
						}
					});
				}
			});
			allLayout.startAnimation(bottomOutAnimation);
			
			// The content fade-out has no listener; only the end of the slide-out removes the
			// window.
			final Animation fadeOutAnimation = AnimationUtils.loadAnimation(this.context, R.anim.fade_out);
			content.startAnimation(fadeOutAnimation);
			
		}
	}
}
