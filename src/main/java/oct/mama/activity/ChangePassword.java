/*
 * Lets the user either change an existing password or, when launched with SET_PWD true, set a new
 * one without giving the old one. onClick routes the submit button by that mode to changePassword
 * or setWxPassword; both check the new password, send MD5 hashes through IAccountApi.changePwd,
 * and keep the button unclickable until the handler's afterCallback runs. In set mode the
 * old-password row is hidden and the back key opens a confirm dialog whose right button finishes
 * the activity. The two eye icons toggle whether each field shows its text masked or plain.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.alert.ConfirmDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IAccountApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.ToastUtil;

public class ChangePassword extends BaseMamaActivity implements View.OnClickListener {

    /**
     * Intent extra key read in onCreate; true selects set mode and defaults to false when absent.
     */
    public static final String SET_PWD = "set_pwd";
    EditText editOldPassword, editNewPassword;
    String oldPassword, newPassword;
    ConfirmDialog confirmExitWindow;

    private ImageView oldDisplayImg;
    private ImageView newDisplayImg;
    /**
     * Both flags start false, so the first tap on an eye icon switches its field to plain text.
     */
    private boolean isNewShow;
    private boolean isOldShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitle(R.string.change_password);
        editOldPassword = (EditText) findViewById(R.id.edit_origin_password);
        editNewPassword = (EditText) findViewById(R.id.edit_new_password);
        changeButton = (TextView) findViewById(R.id.btn_change_pwd);
        newDisplayImg = (ImageView)findViewById(R.id.btn_display_new_password);
        oldDisplayImg = (ImageView)findViewById(R.id.btn_display_old_password);

        newDisplayImg.setOnClickListener(this);
        oldDisplayImg.setOnClickListener(this);

        changeButton.setOnClickListener(this);
        // Overwrites the field's false initializer, since onCreate runs after construction.
        isFromSetPwd = getIntent().getBooleanExtra(SET_PWD, false);
        if(isFromSetPwd){
            setTitle(R.string.set_password);
            findViewById(R.id.layout_old_password).setVisibility(View.GONE);
            // The dialog exists only in set mode; onKeyDown shows it only under the same flag, so
            // it is never used while null.
            confirmExitWindow = new ConfirmDialog(this, R.string.jump_this);
            confirmExitWindow.setRightButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmExitWindow.dismiss();
                    finish();
                }
            });
        }

        api = ApiInvoker.getInvoker(IAccountApi.class);
    }
    private IAccountApi api;
    TextView changeButton;
    boolean isFromSetPwd = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_change_pwd:
                if(isFromSetPwd){
                    setWxPassword();
                }else{
                    changePassword();
                }
                break;
            case R.id.btn_display_new_password:
                checkDisplayPassword();
                break;
            case R.id.btn_display_old_password:
                checkOldDisplayPassword();
                break;

            default:
                break;
        }
    }

    /**
     * The flag records whether the text is currently visible: if it is, the password mask and
     * closed-eye icon are restored; otherwise HideReturnsTransformationMethod shows the plain text
     * with the open-eye icon. The flag flips only after the swap, and the cursor is put back at
     * the end of the text.
     */
    private void checkDisplayPassword() {
        if (isNewShow) {
            editNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newDisplayImg.setImageResource(R.mipmap.close_eye);
        }else {
            editNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newDisplayImg.setImageResource(R.mipmap.open_eye);
        }
        isNewShow = !isNewShow;
        editNewPassword.setSelection(editNewPassword.getText().length());
    }

    /**
     * Same toggle as checkDisplayPassword, applied to the old-password field with its own flag and
     * icon.
     */
    private void checkOldDisplayPassword() {
        if (isOldShow) {
            editOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            oldDisplayImg.setImageResource(R.mipmap.close_eye);
        }else {
            editOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            oldDisplayImg.setImageResource(R.mipmap.open_eye);
        }
        isOldShow = !isOldShow;
        editOldPassword.setSelection(editOldPassword.getText().length());
    }

    public void changePassword() {

        oldPassword = editOldPassword.getText().toString();
        // getText().toString() gives an empty string for a blank field, which stops the request
        // here with a hint toast.
        if(TextUtils.isEmpty(oldPassword)){
            ToastUtil.getInstance().showToast(R.string.password_old_hint);
            editOldPassword.setFocusableInTouchMode(true);
            return;
        }

        newPassword = editNewPassword.getText().toString();
        if(TextUtils.isEmpty(newPassword)){
            ToastUtil.getInstance().showToast(R.string.password_new_hint);
            editNewPassword.setFocusableInTouchMode(true);
            return;
        }

        // The rule lives in the project's own TextUtils, not Android's; the hint fills the string
        // resource's placeholders with 8 and 20, so {0} and {1} become 8 and 20.
        if(!oct.mama.utils.TextUtils.isValidPassword(newPassword)){
            ToastUtil.getInstance().showToast(MessageFormat.format(getString(R.string.pasword_ok_hint), 8, 20));
            return;
        }

        // Keeps a second tap from sending a duplicate request while one is in flight;
        // afterCallback turns it back on.
        changeButton.setClickable(false);
        RequestParams params = new RequestParams();
        params.put("password", ConnectUtils.getMD5(oldPassword));
        params.put("new_password", ConnectUtils.getMD5(newPassword));
        // No separate confirmation field exists, so confirm_password carries the same hash as
        // new_password.
        params.put("confirm_password", ConnectUtils.getMD5(newPassword));
        api.changePwd(ChangePassword.this, params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, ChangePassword.this){

            @Override
            public void afterCallback() {
                super.afterCallback();
                changeButton.setClickable(true);
            }

            @Override
            public void onSuccess(GenericResult entity) {
                super.onSuccess(entity);
                // A code of 0 means the server accepted the change; any other code is passed to
                // the handler's own onFailure.
                if(entity.getCode() == 0){
                    ToastUtil.getInstance().showToast(R.string.modifyPasswordSuccess);

                    // Opens MainActivity on success without calling finish, so this screen stays
                    // on the back stack.
                    Intent intent = new Intent(ChangePassword.this, MainActivity.class);
                    startActivity(intent);
                }else{
                    super.onFailure(entity);
                }
            }
        });
    }

    // Sets a new password without asking for the old one
    private void setWxPassword(){
        // Unlike changePassword, no old password is read or sent; only the two new-password hashes
        // go in the request.
        newPassword = editNewPassword.getText().toString();
        if(TextUtils.isEmpty(newPassword)){
            ToastUtil.getInstance().showToast(R.string.password_new_hint);
            editNewPassword.setFocusableInTouchMode(true);
            return;
        }

        if(!oct.mama.utils.TextUtils.isValidPassword(newPassword)){
            ToastUtil.getInstance().showToast(MessageFormat.format(getString(R.string.pasword_ok_hint), 8, 20));
            return;
        }

        changeButton.setClickable(false);
        RequestParams params = new RequestParams();
        params.put("new_password", ConnectUtils.getMD5(newPassword));
        params.put("confirm_password", ConnectUtils.getMD5(newPassword));
        api.changePwd(ChangePassword.this, params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, ChangePassword.this){

            @Override
            public void afterCallback() {
                super.afterCallback();
                changeButton.setClickable(true);
            }

            @Override
            public void onSuccess(GenericResult entity) {
                super.onSuccess(entity);
                if(entity.getCode() == 0){
                    ToastUtil.getInstance().showToast(R.string.modifyPasswordSuccess);
                    finish();
                }else{
                    // Shows the server's message directly instead of delegating to onFailure as
                    // changePassword does.
                    ToastUtil.getInstance().showToast(entity.getMessage());
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In set mode the back key opens the dialog and is not passed to super, so leaving happens
        // only through the dialog's right button.
        if(keyCode == KeyEvent.KEYCODE_BACK && isFromSetPwd) {
            confirmExitWindow.show();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
