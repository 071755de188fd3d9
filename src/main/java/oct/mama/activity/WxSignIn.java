package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import oct.mama.R;
import oct.mama.utils.WxUtils;

/**
 * Sign-in offered when WeChat is installed: WeChat authorisation (answered in wxapi/WXEntryActivity)
 * or the mobile and password sign-in.
 */
public class WxSignIn extends BaseMamaActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_sign_in);
        setTitle(R.string.screens1_sign_in);
        findViewById(R.id.wx_sign_in_wechat).setOnClickListener(this);
        findViewById(R.id.wx_sign_in_mobile).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_sign_in_wechat:
                WxUtils.sendAuthRequest();
                break;
            case R.id.wx_sign_in_mobile:
                Intent intent = new Intent(this, SignIn.class);
                intent.putExtra(SignIn.KEEP_ON_NEW_INTENT, true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Reached again through ConnectUtils.getSignInIntent once a sign-in succeeded: opens the
     * screen that asked for the sign-in and closes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent carrying KEEP_ON_NEW_INTENT, like the one sent to SignIn, leaves this screen
        // open.
        if (!intent.getBooleanExtra(SignIn.KEEP_ON_NEW_INTENT, false)) {
            Intent intentAfterLogin = mmContext.getIntentAfterLogin();
            if (intentAfterLogin != null) {
                // Cleared before it is started so the stored intent is used only once.
                mmContext.setIntentAfterLogin(null);
                startActivity(intentAfterLogin);
            }
            finish();
        }
    }
}
