/*
 * Sets a new password for the mobile given in the extras. onDelayLoad first checks the mobile
 * through checkMobile and closes the screen when the server answers with a nonzero code. onClick
 * checks the two fields locally, then sends MD5 hashes of the password. The request is signed with
 * a timestamp, tempToken and a key that getSignUpKey builds from both and tempSalt. On success the
 * user is sent back to sign-in. The submit button stays disabled while a request is in flight.
 */
package oct.mama.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IAccountApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.ToastUtil;

/**
 * Sets a new password for a mobile whose code was verified (SendValidationCode / IdentValidationCode
 * pass mobile, tempToken and tempSalt, which sign the request).
 */
public class ResetPassword extends BaseMamaActivity implements View.OnClickListener {

    /**
     * mobile, tempSalt and tempToken all stay null when the intent carries no extras bundle.
     */
    private String mobile;
    private String tempSalt;
    private String tempToken;
    private EditText editPassword;
    private EditText editRepeat;
    private View submit;
    private IAccountApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        setTitle(R.string.screens1_reset_password);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mobile = bundle.getString("mobile");
            tempSalt = bundle.getString("tempSalt");
            tempToken = bundle.getString("tempToken");
        }
        ((TextView) findViewById(R.id.reset_mobile)).setText(mobile);
        editPassword = (EditText) findViewById(R.id.reset_password);
        editRepeat = (EditText) findViewById(R.id.reset_password_repeat);
        submit = findViewById(R.id.reset_submit);
        submit.setOnClickListener(this);
        api = ApiInvoker.getInvoker(IAccountApi.class);
    }

    /** Makes sure the mobile has an account before a new password is asked for. */
    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        api.checkMobile(this, params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, this) {
            @Override
            public void onSuccess(GenericResult result) {
                // Any nonzero code goes through the base failure handling and then closes the
                // screen, since there is no account to reset.
                if (result.getCode() != 0) {
                    super.onFailure(result);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        String password = editPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.getInstance().showToast(R.string.password_new_hint);
            return;
        }
        if (!oct.mama.utils.TextUtils.isValidPassword(password)) {
            // The hint text is formatted with 8 and 20 as its two arguments; the check itself is
            // done by isValidPassword.
            ToastUtil.getInstance().showToast(MessageFormat.format(getString(R.string.pasword_ok_hint), 8, 20));
            return;
        }
        if (!password.equals(editRepeat.getText().toString())) {
            ToastUtil.getInstance().showToast(R.string.screens1_password_not_same);
            return;
        }
        // The one timestamp goes into both _ts and the key computation, so the two values the
        // server receives agree.
        long timeStamp = ConnectUtils.getTimeStamp();
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        // Both fields carry the same hash because equality was already checked above; the plain
        // password is never put into the params.
        params.put("password", ConnectUtils.getMD5(password));
        params.put("password_repeat", ConnectUtils.getMD5(password));
        params.put("_ts", timeStamp);
        params.put("_token", tempToken);
        params.put("_key", ConnectUtils.getSignUpKey(timeStamp, tempToken, tempSalt));
        // Re-enabled in afterCallback, which keeps repeated taps from sending duplicate reset
        // requests while one is pending.
        submit.setEnabled(false);
        api.resetPassword(this, params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, this) {
            @Override
            public void onSuccess(GenericResult result) {
                if (result.getCode() == 0) {
                    ToastUtil.getInstance().showToast(R.string.screens1_reset_password_done);
                    // Back to the sign-in screen, which stays open for the new password.
                    startActivity(ConnectUtils.getSignInIntent(ResetPassword.this, null, true));
                    // Finishing removes the reset screen, so Back from sign-in does not return to
                    // it.
                    finish();
                } else {
                    super.onFailure(result);
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                // Re-enabled after each reply, success or failure, so a failed attempt can be
                // submitted again.
                submit.setEnabled(true);
            }
        });
    }
}
