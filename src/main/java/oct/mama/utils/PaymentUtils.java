/*
 * Starts an order's payment through WeChat, Alipay, overseas Alipay or the QQ wallet. Each static
 * start method builds an interface with ApiInvoker, sends the order number as "order_number", and
 * waits for the reply in a GenericResultResponseHandler. On code 0 the reply goes to the matching
 * helper or to a web view. Any other code goes to the base onFailure. The result handler travels
 * differently per channel: WeChat keeps it in the static payResultHandler, Alipay and QQ pass it
 * into their helpers, and overseas Alipay stores it in AliUtils.globalAlipayResultHandler.
 */
package oct.mama.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.RequestParams;

import java.net.MalformedURLException;
import java.net.URL;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IAlipayApi;
import oct.mama.apiInterface.IQQPayApi;
import oct.mama.apiInterface.IWechatApi;
import oct.mama.apiResult.AliAppPayResult;
import oct.mama.apiResult.AliGlobalPayResult;
import oct.mama.apiResult.QQPayResult;
import oct.mama.apiResult.WxPayRquestResult;
import oct.mama.connect.GenericResultResponseHandler;

/**
 * 调用各种支付接口（微信,支付宝）的工具类，此类对库里面的各种支付工具进行了二次封装
 * 
 */
public class PaymentUtils {

	/**
	 * Static and shared across instances, so it outlives the request that set it. Only
	 * startWechatPay assigns it here, and each successful WeChat handoff replaces the previous
	 * handler.
	 */
	public static OrderUtils.IOrderPaymentResultHandler payResultHandler = null;

	private Context context;

	/**
	 * The context is kept only so the instance methods below can forward it to the static
	 * versions.
	 */
	public PaymentUtils(Context context) {
		this.context = context;
	}

	/**
	 * This and the next two instance methods delegate to the static overloads with the stored
	 * context. QQ pay has no instance form.
	 */
	public void startWechatPay(String orderNum, OrderUtils.IOrderPaymentResultHandler handler) {
		startWechatPay(context, orderNum, handler);
	}

	public void startAlipay(String orderNum, OrderUtils.IOrderPaymentResultHandler handler) {
		startAlipay(context, orderNum, handler);
	}

	public void startGlobalAlipay(String orderNum, OrderUtils.IOrderPaymentResultHandler handler) {
		startGlobalAlipay(context, orderNum, handler);
	}
	
	
	/**
	 * 启动微信支付
	 * 
	 * @param ctx
	 * @param orderNum
	 * @param handler
	 */
	public static void startWechatPay(final Context ctx, String orderNum,
			final OrderUtils.IOrderPaymentResultHandler handler) {
		// The order number is the only parameter sent. The server reply is parsed into
		// WxPayRquestResult before onSuccess runs.
		IWechatApi invoker = ApiInvoker.getInvoker(IWechatApi.class);
		RequestParams params = new RequestParams();
		params.put("order_number", orderNum);
		invoker.pay(ctx, params,
				new GenericResultResponseHandler<WxPayRquestResult>(
						WxPayRquestResult.class, ctx) {

					@Override
					protected void setLoadingWindowTitle() {
						// The text shown in the loading window while the request is in flight.
						this.lWindow.setText(ctx.getString(R.string.wx_pay_title));
					}

					@Override
					public void onSuccess(WxPayRquestResult result) {
						if (result.getCode() == 0) {
							// The handler is stored only when sendPayRequest reports true. When
							// the handoff fails, whatever handler was stored before stays in
							// place.
							if (WxUtils.sendPayRequest(ctx, result))
								payResultHandler = handler;
						} else {
							// A non-zero code is treated as a failure, so the base handler's
							// failure handling runs.
							super.onFailure(result);
						}
					}

				});

	}

	/**
	 * 启动支付宝支付
	 * 
	 * @param ctx
	 * @param orderNum
	 * @param handler
	 */
	public static void startAlipay(final Context ctx, String orderNum,
			final OrderUtils.IOrderPaymentResultHandler handler) {
		IAlipayApi invoker = ApiInvoker.getInvoker(IAlipayApi.class);
		RequestParams params = new RequestParams();
		params.put("order_number", orderNum);
		invoker.appPay(ctx, params,
				new GenericResultResponseHandler<AliAppPayResult>(
						AliAppPayResult.class, ctx) {

					@Override
					protected void setLoadingWindowTitle() {
						this.lWindow.setText(ctx.getString(R.string.ali_pay_title));
					}

					@Override
					public void onSuccess(AliAppPayResult result) {
						if (result.getCode() == 0) {

							if (handler != null) {
								// The cast needs ctx to be an Activity. Any other Context throws
								// ClassCastException at this point, after the server has already
								// answered.
								AliUtils.sendPayRequest((Activity) ctx, result,
										handler);
							} else {
								AliUtils.sendPayRequest((Activity) ctx, result,
										null);
							}

						} else {
							super.onFailure(result);
						}
					}

				});

	}

	/**
	 * 启动海外支付宝支付
	 * 
	 * @param ctx
	 * @param orderNum
	 * @param handler
	 */
	@Deprecated
	public static void startGlobalAlipay(final Context ctx, String orderNum,
			final OrderUtils.IOrderPaymentResultHandler handler) {
		// Marked deprecated, but it still posts to the globalpay endpoint and opens the returned
		// page in the app's own web view.
		IAlipayApi invoker = ApiInvoker.getInvoker(IAlipayApi.class);
		RequestParams params = new RequestParams();
		params.put("order_number", orderNum);
		invoker.globalpay(ctx, params,
				new GenericResultResponseHandler<AliGlobalPayResult>(
						AliGlobalPayResult.class, ctx) {

					@Override
					protected void setLoadingWindowTitle() {
						this.lWindow.setText(ctx
								.getString(R.string.ali_pay_title));
					}

					@Override
					public void onSuccess(AliGlobalPayResult result) {
						if (result.getCode() == 0) {
							String url = result.getGlobalPayUrl();
							try {
								// Building a URL first checks the server-supplied string. A
								// malformed URL shows the error toast, and then neither the web
								// view starts nor the handler is stored.
								URL _url = new URL(url);
								Intent i = new Intent(ctx,
										CommonWebView.class);
								i.putExtra("url", _url.toString());
								ctx.startActivity(i);
								// The handler is stored only after startActivity returns, so a
								// failed launch leaves the previous handler in place.
								AliUtils.globalAlipayResultHandler = handler;
							} catch (MalformedURLException e) {
								ToastUtil.getInstance().showToast(R.string.alipay_error_msg);
							}
						} else {
							super.onFailure(result);
						}
					}

				});

	}
	
	/**
	 * 启动QQ钱包支付
	 * @param ctx
	 * @param orderNum
	 * @param handler
	 */
	public static void startQQpay(final Context ctx,String orderNum,final OrderUtils.IOrderPaymentResultHandler handler) {
		IQQPayApi invoker= ApiInvoker.getInvoker(IQQPayApi.class);
		RequestParams params = new RequestParams();
		params.put("order_number", orderNum);
		invoker.qqPay(ctx, params, new GenericResultResponseHandler<QQPayResult>(QQPayResult.class, ctx) {
			
			@Override
			public void onSuccess(QQPayResult result) {
				// On code 0, only the token id, signature and nonce are taken from the result and
				// passed on with the caller's handler.
				if(result.getCode() == 0){
					//发送支付数据到QQ支付中
					QQPayUtils.sendPayRequest(ctx, result.getTokenId(),result.getSig(),result.getNonce(),handler);
				}else{
					super.onFailure(result);
				}
			}

			@Override
			protected void setLoadingWindowTitle() {
				lWindow.setText(ctx.getString(R.string.qqpay_title));
			}

		});
	}

	/**
	 * 启动中国银行支付
	 * 
	 * @param orderNum
	 */
	public static void startBocPay(String orderNum) {

	}

}
