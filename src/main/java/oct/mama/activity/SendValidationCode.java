/*
 * Runs the phone-verification step shared by password reset, sign-up and the WeChat login flow.
 * The integer extra REQUESTCODE picks the flow: 1 means reset, 4 means WeChat login and sends the
 * openid, and every other value means sign-up. The user asks for a code by SMS or by voice call,
 * and a 30-second TimeCount then locks both request controls. Submitting the code checks it with
 * the server, which returns a temporary salt and token. These are passed with the mobile number to
 * ResetPassword or SignUp, and this screen then closes.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IAccountApi;
import oct.mama.apiResult.IdentValidationCodeResult;
import oct.mama.apiResult.SignInResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.CountDownTimerUtils;
import oct.mama.utils.TextUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.WxUtils;

/**
 * @类名 找回密码界面
 * 
 */
public class SendValidationCode extends BaseMamaActivity implements View.OnClickListener {

	/**
	 * Re-read from the input on every click before a request is sent, and both request methods and
	 * the success handler read this field rather than taking the number as a parameter.
	 */
	String mobile;

	TextView sendSMSCode, voiceToTime, voiceCode;
	Button commitBtn;
	LinearLayout voiceLayout;

	private static final String TYPE_SMS = "sms";
	private static final String TYPE_VOICE = "voice";

	private EditText editMobile;
	private ImageView imoProtocol;
	private EditText smsCode;
	/**
	 * Starts checked, so the agreement counts as accepted until the user taps the protocol row.
	 */
	private boolean confirmProtocol = true;

	/**
	 * Defaults to 0 when the extra is absent, and 0 follows the sign-up path.
	 */
	int requestCode;
	TimeCount smsTimer, voiceTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);

		// Values 2 and 4 show the agreement row. Value 1 alone skips the agreement check before an
		// SMS is sent.
		requestCode = getIntent().getIntExtra("REQUESTCODE", 0);
		if (requestCode == 2 || requestCode == 4) {
			setTitle(R.string.other_login);
			findViewById(R.id.protocolLayout).setVisibility(View.VISIBLE);
		} else {
			setTitle(R.string.forget_password);
		}
		editMobile = (EditText) findViewById(R.id.EntryMobile);
		smsCode = (EditText) findViewById(R.id.SMSCode);
		sendSMSCode = (TextView) findViewById(R.id.sendSMSCode);
		voiceLayout = (LinearLayout) findViewById(R.id.voiceLayout);
		voiceToTime = (TextView) findViewById(R.id.voiceToTime);
		voiceCode = (TextView) findViewById(R.id.voiceCode);
		LinearLayout protocolLayout = (LinearLayout) findViewById(R.id.protocolLayout);
		imoProtocol = (ImageView) findViewById(R.id.imoProtocol);
		commitBtn = (Button) findViewById(R.id.commitBtn);
		commitBtn.setOnClickListener(this);
		protocolLayout.setOnClickListener(this);
		findViewById(R.id.registration_agreement_btn).setOnClickListener(this);
		sendSMSCode.setOnClickListener(this);
		voiceLayout.setOnClickListener(this);
		// Each timer drives one control's countdown: 30000 ms with a 1000 ms step gives about 30
		// ticks before onFinish restores the control.
		smsTimer = new TimeCount(30 * 1000, 1000, sendSMSCode);
		voiceTimer = new TimeCount(30 * 1000, 1000, voiceCode);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commitBtn: // 提交验证码
			mobile = editMobile.getText().toString();
			if (!TextUtils.isValidMobile(mobile)) {
				ToastUtil.getInstance().showToast(R.string.please_input_correct_phone_code);
				break;
			}

			// Only emptiness is checked here. The trimmed text is what gets sent.
			if (android.text.TextUtils.isEmpty(smsCode.getText())) {
				ToastUtil.getInstance().showToast(R.string.login_invalidation_code_empty);
				break;
			}

			identValidationCode(smsCode.getText().toString().trim(), requestCode);
			break;
		case R.id.protocolLayout: // 改变协议选择状态

			if (confirmProtocol) {
				confirmProtocol = false;
				imoProtocol.setImageResource(R.drawable.protocol_checkbox_off);
			} else {
				confirmProtocol = true;
				imoProtocol.setImageResource(R.drawable.protocol_checkbox);
			}

			break;
		case R.id.registration_agreement_btn: // 跳转用户协议
			Intent intent = new Intent(this, CommonWebView.class);
			intent.putExtra("url", ConnectUtils.getUrlByRelativePath("/index.php?m=App&c=Utils&a=render&view=registration_agreement"));
			startActivity(intent);
			break;
		case R.id.sendSMSCode: // 发送短信验证

			mobile = editMobile.getText().toString();
			if (!TextUtils.isValidMobile(mobile)) {
				ToastUtil.getInstance().showToast(R.string.please_input_correct_phone_code);
				break;
			}
			// The reset flow (1) never asks for agreement, so the checkbox state is ignored there
			// even if the user has unticked it.
			if (requestCode != 1 && !confirmProtocol) {
				ToastUtil.getInstance().showToast(R.string.please_agree_with_this_protocol);
				break;
			}
			sendValidationCode(TYPE_SMS);

			break;
		// The voice request checks only the mobile number before sending.
		case R.id.voiceLayout:

			mobile = editMobile.getText().toString();
			if (!TextUtils.isValidMobile(mobile)) {
				ToastUtil.getInstance().showToast(R.string.please_input_correct_phone_code);
				break;
			}
			sendValidationCode(TYPE_VOICE);
			break;
		}
	}

	/**
	 * 提交验证码
	 * @param validationCode
	 * @param requestCode
	 */
	private void identValidationCode(String validationCode, final int requestCode) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		// Maps the flow to the server's scene value: 1 gives "reset", 4 gives "wxlogin" plus the
		// stored openid, and any other code gives "signup". sendValidationCode uses the same
		// mapping, so both calls agree on the scene.
		String scence = "signup";
		if (requestCode == 1) {
			scence = "reset";
		} else if (requestCode == 4) {
			scence = "wxlogin";
			params.put("openid", WxUtils.OPENID);
		}
		params.put("scence", scence);
		params.put("code", validationCode);
		ApiInvoker.getInvoker(IAccountApi.class).identValidationCode(this, params,
				new GenericResultResponseHandler<IdentValidationCodeResult>(IdentValidationCodeResult.class, this) {

					@Override
					public void onStart() {
						super.onStart();
						// Blocks double submission while the request is in flight, and
						// afterCallback re-enables the button.
						commitBtn.setEnabled(false);
					}

					@Override
					protected void afterCallback() {
						super.afterCallback();
						commitBtn.setEnabled(true);
					}

					@Override
					public void onSuccess(IdentValidationCodeResult result) {
						// A code of 0 means the server accepted the code. The timers are cancelled
						// before finish() so that their callbacks stop touching this screen's
						// views.
						if (result.getCode() == 0) {
							if (smsTimer != null) {
								smsTimer.cancel();
							}
							if (voiceTimer != null) {
								voiceTimer.cancel();
							}
							String tempSalt = result.getTempSalt();
							String tempToken = result.getTempToken();
							Intent doReset = null;
							// Only flow 1 goes to ResetPassword, and every other flow continues to
							// SignUp with the same bundle.
							if (SendValidationCode.this.requestCode == 1) {
								doReset = new Intent(SendValidationCode.this, ResetPassword.class);
							} else {
								doReset = new Intent(SendValidationCode.this, SignUp.class);
							}
							Bundle bundle = new Bundle();
							bundle.putInt("REQUESTCODE", SendValidationCode.this.requestCode);
							bundle.putString("tempSalt", tempSalt);
							bundle.putString("tempToken", tempToken);
							bundle.putString("mobile", mobile);
							doReset.putExtras(bundle);
							startActivity(doReset);
							finish();
						} else {
							// The base handler's failure path handles a non-zero server code.
							super.onFailure(result);
						}
					}
				});
	}

	/**
	 * 发送短信或语音验证
	 */
	private void sendValidationCode(final String verifyType) {
		RequestParams searchRequestParams = new RequestParams();
		searchRequestParams.put("mobile", mobile);
		String scence = "signup";
		if (requestCode == 1) {
			scence = "reset";
		} else if (requestCode == 4) {
			scence = "wxlogin";
			searchRequestParams.put("openid", WxUtils.OPENID);
		}
		searchRequestParams.put("scence", scence);
		searchRequestParams.put("verify_type", verifyType);
		ApiInvoker.getInvoker(IAccountApi.class).sendValidationCode(this, searchRequestParams,
				new GenericResultResponseHandler<SignInResult>(SignInResult.class, this) {
					@Override
					public void onStart() {
						super.onStart();
						// Disables both request controls while either request runs, so SMS and
						// voice cannot be requested together.
						sendSMSCode.setEnabled(false);
						voiceLayout.setEnabled(false);
					}

					@Override
					protected void afterCallback() {
						super.afterCallback();
						sendSMSCode.setEnabled(true);
						voiceLayout.setEnabled(true);
					}

					@Override
					public void onSuccess(SignInResult result) {

						// The countdown starts only after the server confirms that a code was
						// sent. On a non-zero code the server's own message is shown.
						if (result.getCode() == 0) {
							if (TYPE_SMS.equals(verifyType)) {

								smsTimer.start();
							} else {

								voiceTimer.start();
							}
						} else {
							ToastUtil.getInstance().showToast(result.getMessage());
						}
					}
				});
	}

	/**
	 * 计时器
	 */
	class TimeCount extends CountDownTimerUtils {
		/**
		 * Only the view's id is used, to choose which of the two control sets this timer updates.
		 */
		private TextView textView;

		public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
			super(millisInFuture, countDownInterval);
			this.textView = textView;
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			// When the activity is finishing, the timer cancels itself instead of updating views.
			if (!isFinishing()) {
				switch (textView.getId()) {
				case R.id.sendSMSCode:
					// Restores the SMS control to its clickable blue label and shows the voice row
					// again.
					sendSMSCode.setText(R.string.send_code);
					sendSMSCode.setTextColor(getResources().getColor(R.color.common_blue));
					sendSMSCode.setClickable(true);
					sendSMSCode.setEnabled(true);
					voiceLayout.setVisibility(View.VISIBLE);
					voiceToTime.setVisibility(View.GONE);
					voiceLayout.setEnabled(true);
					voiceLayout.setClickable(true);

					break;

				case R.id.voiceCode:
					voiceToTime.setVisibility(View.GONE);
					voiceLayout.setClickable(true);
					voiceCode.setTextColor(getResources().getColor(R.color.common_red));
					voiceCode.setText(R.string.voice_code);
					voiceLayout.setEnabled(true);
					sendSMSCode.setEnabled(true);
					sendSMSCode.setClickable(true);
					sendSMSCode.setTextColor(getResources().getColor(R.color.common_blue));

					break;

				default:
					break;
				}

			} else {
				cancel();
			}

		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			if (!isFinishing()) {
				switch (textView.getId()) {
				case R.id.sendSMSCode:
					// Whole seconds are shown with integer division, so 29400 ms remaining
					// displays as "29s".
					sendSMSCode.setText(millisUntilFinished / 1000 + "s");
					sendSMSCode.setTextColor(getResources().getColor(R.color.smscode_gray));
					sendSMSCode.setClickable(false);
					sendSMSCode.setEnabled(false);
					voiceLayout.setEnabled(false);
					voiceLayout.setClickable(false);
					break;

				case R.id.voiceCode:
					voiceToTime.setVisibility(View.VISIBLE);
					// Puts the remaining seconds in a separate label next to the voice text and
					// greys out the SMS control so neither request can start.
					voiceToTime.setText(String.valueOf(millisUntilFinished / 1000));
					voiceCode.setTextColor(getResources().getColor(R.color.smscode_gray));
					voiceCode.setText(R.string.voice_second);
					voiceLayout.setClickable(false);
					voiceLayout.setEnabled(false);
					sendSMSCode.setEnabled(false);
					sendSMSCode.setClickable(false);
					sendSMSCode.setTextColor(getResources().getColor(R.color.smscode_gray));

					break;

				default:
					break;
				}

			} else {

				cancel();
			}

		}
	}

}
