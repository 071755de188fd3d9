/*
 * Shows a screen where the user types an SMS verification code for the mobile number passed in the
 * intent, with a resend button locked by a 60-step countdown. The REQUESTCODE extra picks the
 * scene: 1 is reset, 4 is a WeChat login that also sends the openid, and any other value is
 * signup. A verified code leads to ResetPassword or SignUp with the temporary salt and token. The
 * WeChat-login success code instead updates the app context, requests badge counts and opens
 * MainActivity.
 */
package oct.mama.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IAccountApi;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.BadgeCountResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.IdentValidationCodeResult;
import oct.mama.apiResult.SignInResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.WxUtils;

public class IdentValidationCode extends BaseMamaActivity implements View.OnClickListener
{

    Button textNext;
    TextView textAgain;

    private String code;
    private EditText editPhone;
    /**
     * Resend counter sent with each new code request. It starts at 2 and grows by one after each
     * resend tap, so the first resend sends 2 and the next sends 3.
     */
    private int times = 2;
    int requestCode;
    String mobile;

    /**
     * Countdown value before resending is allowed; 0 means the resend button is active.
     */
    int count;
    Runnable runnable;
    Handler handler = new Handler();
    Drawable pink, grey;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ident_validation_code);
        textNext = (Button) findViewById(R.id.validation_code_button);
        textAgain = (TextView) findViewById(R.id.validation_code_again);
        editPhone = (EditText) findViewById(R.id.validation_code);
        // pink holds the green drawable used for the active resend button, and grey gives the
        // waiting look.
        pink = getResources().getDrawable(R.drawable.button_green_drawable);
        grey = getResources().getDrawable(R.drawable.button_grey_drawable);

        mobile = getIntent().getStringExtra("mobile");
        requestCode = getIntent().getIntExtra("REQUESTCODE", 0);
        setTitle(R.string.validation_code);

        textAgain.setOnClickListener(this);
        textNext.setOnClickListener(this);

        // The countdown starts at once, so resending is locked when the screen first shows.
        updateCount();

    }

    private void updateCount() {
        textAgain.setBackgroundDrawable(grey);
        // The first run is posted immediately and takes count from 60 to 59. Each later run comes
        // one second after the one before, so the button reopens when count reaches 0, about 59
        // seconds later.
        count = 60;
        textAgain.setClickable(false);
        runnable = new Runnable() {
            @Override
            public void run() {
                count--;
                textAgain.setText(String.format("%d%s", count, getResources().getString(R.string.seconds)));
                if (count == 0) {
                    textAgain.setText(getResources().getString(R.string.again_validation_code));
                    textAgain.setBackgroundDrawable(pink);
                    textAgain.setClickable(true);
                } else {
                    handler.postDelayed(runnable, 1000);
                }
            }
        };
        handler.post(runnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.validation_code_again:
                getCodeAgain();
                // times is raised after getCodeAgain has already put it into the request.
                times++;
                break;
            case R.id.validation_code_button:
                code = editPhone.getText().toString();
                // An empty entry only shows a toast; nothing is sent.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.getInstance().showToast(R.string.validation_code);
                } else {
                    valid();
                }
                break;
        }
    }

    /**
     * 再次获取验证码
     */
    private void getCodeAgain()
    {
        updateCount();
        textAgain.setClickable(false);
        RequestParams params = new RequestParams();
        String scene;
        // Resend uses only reset or signup, so code 4 gets signup here.
        if (requestCode == 1) {
            scene = "reset";
        } else {
            scene = "signup";
        }
        params.put("scence", scene);
        params.put("mobile", mobile);
        params.put("times", times);
        ApiInvoker.getInvoker(IAccountApi.class).sendValidationCode(IdentValidationCode.this, params, new GenericResultResponseHandler<SignInResult>(SignInResult.class, IdentValidationCode.this) {
            @Override
            public void onSuccess(SignInResult signInResult) {
                super.onSuccess(signInResult);
                if (signInResult.getCode() == 0) {
                    ToastUtil.getInstance().showToast(R.string.handle_success);
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                // The request can finish while the countdown still runs; the button is re-enabled
                // only if count has already reached 0.
                if (count == 0) {
                    textAgain.setClickable(true);
                }
            }
        });
    }

    /**
     * 验证验证码
     */
    private void valid()
    {
        // Disabled to stop duplicate submissions until afterCallback re-enables it, whatever the
        // outcome.
        textNext.setEnabled(false);
        RequestParams params = new RequestParams();
        String scene = "signup";
        if (requestCode == 1) {
            scene = "reset";
        } else if (requestCode == 4) {
            scene = "wxlogin";
            params.put("openid", WxUtils.OPENID);
        }
        params.put("scence", scene);
        params.put("mobile", mobile);
        params.put("code", code);
        ApiInvoker.getInvoker(IAccountApi.class).identValidationCode(IdentValidationCode.this, params, new GenericResultResponseHandler<IdentValidationCodeResult>(IdentValidationCodeResult.class, IdentValidationCode.this) {

            @Override
            public void afterCallback() {
                super.afterCallback();  //base方法
                textNext.setEnabled(true);
            }

            @Override
            public void onSuccess(IdentValidationCodeResult identValidationCodeResult) {
                super.onSuccess(identValidationCodeResult);
                if (identValidationCodeResult.getCode() == 0) {
                    String tempSalt = identValidationCodeResult.getTempSalt();
                    String tempToken = identValidationCodeResult.getTempToken();
                    Intent intent;
                    // Code 1 goes to ResetPassword, and every other code, 4 included, goes to
                    // SignUp. The bundle carries the temporary salt and token along with the
                    // request code and mobile.
                    if (requestCode == 1) {
                        intent = new Intent(IdentValidationCode.this, ResetPassword.class);
                    } else {
                        intent = new Intent(IdentValidationCode.this, SignUp.class);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("REQUESTCODE", requestCode);
                    bundle.putString("tempSalt", tempSalt);
                    bundle.putString("tempToken", tempToken);
                    bundle.putString("mobile", mobile);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (identValidationCodeResult.getCode() == GenericResult.WEXIN_LOGIN_SUCCESS) {      //跳转至首页
                    ToastUtil.getInstance().showToast(identValidationCodeResult.getMessage());
                    MMContext.updateContext(identValidationCodeResult);
                    //获取购物车数量
                    IProfileApi profileApi = ApiInvoker.getInvoker(IProfileApi.class);
                    RequestParams params = ConnectUtils.getBadgeCountRequestParams();
                    // This onSuccess does not call super and ignores nonzero codes.
                    profileApi.badgeCount(IdentValidationCode.this, params, new GenericResultResponseHandler<BadgeCountResult>(BadgeCountResult.class, IdentValidationCode.this, false, 2) {
                        @Override
                        public void onSuccess(BadgeCountResult result) {
                            if (result.getCode() == 0) {
                                MMContext.updateContext(result);  //更新mmContext购物车数量
                            }
                        }
                    });
                    Intent intent = new Intent(IdentValidationCode.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    // Any other code takes the handler's failure path.
                    super.onFailure(identValidationCodeResult);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending countdown step so it does not touch views after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
    }
}
