/*
 * Handles password login: it checks the mobile number and password, then sends the name and the
 * MD5 of the password to the account API. On success it updates the shared MMContext and starts a
 * badge-count request without waiting for it. It then either finishes, when login began from the
 * welcome flow, or starts the intent built by ConnectUtils.getSignInIntent. When that intent comes
 * back through onNewIntent without KEEP_ON_NEW_INTENT, it starts any pending intentAfterLogin from
 * mmContext, clears it and closes. finish hides the keyboard and resets the welcome flag.
 */
package oct.mama.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IAccountApi;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.BadgeCountResult;
import oct.mama.apiResult.SignInResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.TextUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.UIUtils;

/**
 * 登录界面
 */

public class SignIn extends BaseMamaActivity implements View.OnClickListener{

	private EditText editMobile;
	private EditText editPassword;
    /**
     * Read from the inputs at click time and then used by Login.
     */
    private String mobile;
	private String pwd;
	TextView textLogin;

    /**
     * When this extra is true, onNewIntent leaves the screen open instead of finishing it.
     */
    public static final String KEEP_ON_NEW_INTENT = "keep_on_new_intent";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		setTitle(R.string.login_sign_in);
		setRightTextView(R.string.login_fast_sign_in);
		textLogin = (TextView)findViewById(R.id.text_sign_in);
		editMobile = (EditText) findViewById(R.id.edit_mobile);
		editPassword = (EditText)findViewById(R.id.edit_password);
		textLogin.setOnClickListener(this);
		editMobile.requestFocus();
        findViewById(R.id.tv_forgot_password).setOnClickListener(this);
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getBooleanExtra defaults to false, so a new intent without the extra finishes the
        // screen.
        if (!intent.getBooleanExtra(KEEP_ON_NEW_INTENT,false)) {
            Intent intentAfterLogin = mmContext.getIntentAfterLogin();
            if (intentAfterLogin != null) {
                startActivity(intentAfterLogin);
                // Cleared after use so the same follow-up screen is not started a second time.
                mmContext.setIntentAfterLogin(null);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!MyApplication.isWxSupported()) { // 没有安装微信，不支持第三方登陆的情况，此后的登陆就用原来的账户密码
            // When WeChat is supported, the pending intent is left in mmContext.
            mmContext.setIntentAfterLogin(null);
        }
        UIUtils.fixInputMethodManagerLeak(this);
    }

    private void Login() {
		RequestParams params = new RequestParams();

		params.put("name",mobile);

		// The server receives only the MD5 digest of the password, never the plain text.
		params.put("pwd",ConnectUtils.getMD5(pwd));
		ApiInvoker.getInvoker(IAccountApi.class).signIn(this, params, new GenericResultResponseHandler<SignInResult>(SignInResult.class,this){
            @Override
            public void onStart() {
                super.onStart();
                // Keeps the button unclickable while the request is pending; afterCallback makes
                // it clickable again.
                textLogin.setClickable(false);
            }

            @Override
            public void onSuccess(SignInResult result) {
                // Code 0 means the login succeeded; any other code goes to the base failure
                // handling.
                if (result.getCode() == 0) {
                    MMContext.updateContext(result);

                    IProfileApi profileApi = ApiInvoker.getInvoker(IProfileApi.class);

                    RequestParams requestParams = ConnectUtils.getBadgeCountRequestParams();
                    profileApi.badgeCount(SignIn.this,requestParams, new GenericResultResponseHandler<BadgeCountResult>(BadgeCountResult.class,SignIn.this,false,2){
                        @Override
                        public void onSuccess(BadgeCountResult result) {
                            // The badge counts update the context only on code 0; login goes on
                            // without waiting for this reply.
                            if (result.getCode() == 0) {
                                MMContext.updateContext(result);
                            }
                        }
                    });
                    ToastUtil.getInstance().showToast(R.string.login_success);
                    // From the welcome flow, finishing is enough; otherwise the sign-in intent
                    // leads on to the next screen.
                    if (MobileConfig.isLoginFromWelcome) {
                        finish();
                    } else {
                        startActivity(ConnectUtils.getSignInIntent(SignIn.this, null, false));
                    }
                } else {
                    super.onFailure(result);
                }
            }

            @Override
            public void afterCallback() {
                super.afterCallback();
                textLogin.setClickable(true);
            }
        });
	}

	@Override
	public void onClick(View view) {
        view.setClickable(false);
		switch (view.getId()) {
		case R.id.text_sign_in:
			mobile = editMobile.getText().toString();
			// The mobile number is checked first; a bad number or an empty password stops at a
			// toast, and Login is not called.
			if (!TextUtils.isValidMobile(mobile)) {
				ToastUtil.getInstance().showToast(R.string.mobile_is_invalid);
				break;
			}
			pwd = editPassword.getText().toString();

			if (android.text.TextUtils.isEmpty(pwd)) {
				
				ToastUtil.getInstance().showToast(R.string.pwd_cannot_be_null);
				break;
			}

			Login();
			break;
            case  R.id.tv_forgot_password:
                Intent intent2 = new Intent(SignIn.this, SendValidationCode.class);
                // The forgot-password link opens the code screen with request code 1.
                intent2.putExtra("REQUESTCODE", 1);
                startActivity(intent2);
                break;
		default:
			break;
		}
        view.setClickable(true);
	}

	@Override
	protected void onRightTextClick() {
		super.onRightTextClick();
		Intent intent = new Intent(SignIn.this, SendValidationCode.class);
		// The right-hand text opens the same screen with request code 2.
		intent.putExtra("REQUESTCODE", 2);
		startActivity(intent);
	}

	@Override
	public void finish() {
        super.finish();
        // 关闭输入法
        ((InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editMobile.getWindowToken(),0);
		// Reset on every finish so a later login started elsewhere takes the startActivity branch
		// in onSuccess.
		MobileConfig.isLoginFromWelcome = false;
	}
}
