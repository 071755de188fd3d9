/*
 * Registration screen for a mobile number verified earlier, reached with the mobile number, a
 * temporary token and a salt in the intent extras. The user enters a name and password and may
 * pick an avatar photo. On submit, a picked photo is uploaded to Qiniu using a config fetched
 * through PictureUtils, and the resulting URL goes into the account request. Without a photo, the
 * WeChat head image URL is sent instead. The account request is signed with a key built from a
 * timestamp, the temporary token and the salt. A requestCode of 4 sends it as a WeChat login
 * carrying the openid rather than a plain sign-up. The WeChat fields live in static WxUtils
 * members shared with other screens and are cleared after a successful registration.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IAccountApi;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.BadgeCountResult;
import oct.mama.apiResult.SignInResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.AppConstant;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.GetPhotoUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.WxUtils;

public class SignUp extends BaseMamaActivity implements View.OnClickListener {
	TextView signUp;
	private String mobile;
	private EditText editName;
	private EditText editPassword;
	private ImageView displayImg;
	private RoundedImageView avatorImg;
	
	private GetPhotoUtils photoUtils;
	
	/**
	 * Whether the password field currently shows plain text; checkDisplayPassword flips it on
	 * every tap of the eye icon.
	 */
	private boolean isShow;
	private String name;
	private String password;
	/**
	 * Together with tempToken, received from the previous screen and used to sign both the
	 * avatar-config request and the account request.
	 */
	private String tempSalt;
	private String tempToken;
	/**
	 * Photo chosen at submit time, kept in a field so the asynchronous upload callback can still
	 * reach it.
	 */
	File file;
	//RequestCode,初始值为0,微信登陆为4
	private int requestCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up);
		setTitle(R.string.baby_information);
		signUp = (TextView) findViewById(R.id.sign_up);
		editName = (EditText) findViewById(R.id.edit_name);
		editPassword = (EditText) findViewById(R.id.edit_password);
		avatorImg = (RoundedImageView) findViewById(R.id.avator_sign_up);
		displayImg = (ImageView) findViewById(R.id.display_password_sign_up);
		avatorImg.setOnClickListener(this);
		signUp.setOnClickListener(this);
		displayImg.setOnClickListener(this);
		photoUtils = GetPhotoUtils.getInstance();
		
		// The screen cannot work without the extras, because token, salt and mobile number are all
		// needed to sign requests, so it closes at once when they are absent.
		Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        mobile = bundle.getString("mobile");
        tempSalt = bundle.getString("tempSalt");
        tempToken = bundle.getString("tempToken");
        requestCode = bundle.getInt("REQUESTCODE");
        //微信登陆界面进入该页面
        if(4 == requestCode){
        	setWxUserInfo();
        }
	}

	/**
	 * 设置微信用户信息
	 */
	private void setWxUserInfo(){
		// A null or whitespace-only URL is skipped, leaving the layout's default avatar in place.
		if ((WxUtils.HEADIMAGEURL != null)&&(!"".equals(WxUtils.HEADIMAGEURL.trim()))) {
			ImageLoader.getInstance().displayImage(WxUtils.HEADIMAGEURL, avatorImg);
		}
		// Without a nickname the name field stays empty and focus is not moved to the password.
		if (TextUtils.isEmpty(WxUtils.NICKNAME)) {
			return;
		}
		editName.setText(WxUtils.NICKNAME);
		// Puts the cursor after the prefilled nickname and moves focus on, since only the password
		// is still needed.
		editName.setSelection(editName.getText().length());
		editPassword.requestFocus();
	}
	
	private void signUp() {
		// Blocks repeated submissions while requests are in flight; every callback path below
		// re-enables the button.
		signUp.setClickable(false);
		file = photoUtils.getImgFile();
		// With no usable photo, whatever WxUtils.HEADIMAGEURL currently holds is sent as the
		// avatar URL.
		if (file == null || !file.exists()) {
			upLoadInfo(WxUtils.HEADIMAGEURL);
		} else {
			upLoadAvatar();
		}
	}
	
	private void upLoadAvatar() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			// Whole seconds, e.g. 12345678 ms becomes 12345.
			long timeStamp = System.currentTimeMillis() / 1000;
			params.put("_ts", String.valueOf(timeStamp));
			params.put("_token", tempToken);
			params.put("_key", ConnectUtils.getSignUpKey(timeStamp, tempToken, tempSalt));
			params.put("mobile", mobile);
			// The config callback runs asynchronously; a null config means it could not be
			// fetched, so the user is told and may retry.
			PictureUtils.getUploadPictureConfigWithAsyncMode("register", 8, params, new PictureUtils.IAfterGetPictureConfig() {
				
				@Override
				public void returnConfig(PictureUtils.QiNiuPictureConfig config) {
					if (config == null) {
						ToastUtil.getInstance().showToast(R.string.network_exception);
						signUp.setClickable(true);
					} else {
						PictureUtils.uploadPicture(file, config, new UpCompletionHandler() {
							
							@Override
							public void complete(String uploadUrl, ResponseInfo info, JSONObject response) {
								// Only after a successful upload is the account request sent,
								// using the URL the upload reports.
								if (info.isOK()) {
									upLoadInfo(uploadUrl);
									signUp.setClickable(true);
								} else {
									//上传失败
		                        	ToastUtil.getInstance().showToast(R.string.file_upload_failure);
		                        	signUp.setClickable(true);
								}
								
							}
						}, null);
					}
				}
			}, this);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds and sends the account request, choosing the WeChat or plain endpoint by requestCode;
	 * name and password must already be set by onClick.
	 */
	final void upLoadInfo(String url) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("name", name);
		// Both password fields receive the same MD5 digest because the form has only one password
		// input.
		params.put("password", ConnectUtils.getMD5(password));
		params.put("password_repeat", ConnectUtils.getMD5(password));
		params.put("avatar", url);
		long timeStamp = ConnectUtils.getTimeStamp();
		params.put("_ts", timeStamp);
		params.put("_token", tempToken);
		// The key is derived from the same timestamp placed in _ts, so the two values must come
		// from the same call.
		params.put("_key", ConnectUtils.getSignUpKey(timeStamp, tempToken, tempSalt));
		if (requestCode == 4){
			params.put("openid", WxUtils.OPENID);
		}
		GenericResultResponseHandler<SignInResult> handler = new GenericResultResponseHandler<SignInResult>(SignInResult.class, this) {
			@Override
			public void afterCallback() {
				super.afterCallback();
				signUp.setClickable(true);
			}

			@Override
			public void onSuccess(SignInResult result) {
				// A non-zero result code is passed to the base failure handling instead of being
				// treated as success.
				if (result.getCode() == 0) {
					MMContext.updateContext(result);
					ToastUtil.getInstance().showToast(R.string.sign_up_success);
					// When sign-up began from the welcome flow this screen just closes; otherwise
					// the sign-in intent is started.
					if (MobileConfig.isLoginFromWelcome) {
						finish();
					} else {
						startActivity(ConnectUtils.getSignInIntent(SignUp.this,
								null, false));
					}
					//清空openid
					WxUtils.OPENID = "";
					WxUtils.HEADIMAGEURL = "";
					WxUtils.NICKNAME = "";
					
					
					// Refreshes the unread badge counts for the newly signed-in account and stores
					// them in MMContext when the result code is 0.
					ApiInvoker.getInvoker(IProfileApi.class).badgeCount(SignUp.this, ConnectUtils.getBadgeCountRequestParams(),
							new GenericResultResponseHandler<BadgeCountResult>(BadgeCountResult.class, SignUp.this, false, 2) {
								@Override
								public void onSuccess(BadgeCountResult result) {
									if (result.getCode() == 0) {
										MMContext.updateContext(result);
									}
								}
							});
				} else {
					super.onFailure(result);
				}
			}

		};
		IAccountApi invoker = ApiInvoker.getInvoker(IAccountApi.class);
		// The same parameters serve both endpoints; only the WeChat path adds openid.
		if (requestCode == 4) {
			invoker.wxlogin(this, params, handler);
		} else {
			invoker.signUp(this, params, handler);
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.display_password_sign_up:
			checkDisplayPassword();
			break;
		case R.id.sign_up:
			// Checks run in order (empty name, name length against MobileConfig.maxUserNameCount,
			// empty password, password format), and the first failure shows a toast and stops.
			name = editName.getText().toString();
			if (TextUtils.isEmpty(name)) {
				ToastUtil.getInstance().showToast(R.string.user_name_empty);
				return;
			}
			if (name.length() > MobileConfig.maxUserNameCount) {
				ToastUtil.getInstance().showToast(
						MessageFormat.format(getString(R.string.user_name_too_long), 
								MobileConfig.maxUserNameCount));
				return;
			}
			password = editPassword.getText().toString();
			if (TextUtils.isEmpty(password)) {
				ToastUtil.getInstance().showToast(R.string.password_empty);
				return;
			}
			if (!oct.mama.utils.TextUtils.isValidPassword(password)) {
				// The message is formatted with 8 and 20 as the length bounds shown to the user.
				ToastUtil.getInstance().showToast(
						MessageFormat.format(getString(R.string.password_error),
								8, 20));
				return;
			}
			
			signUp();
			break;
		case R.id.avator_sign_up:
			// The picked photo comes back through photoUtils, read in onActivityResult and again
			// in signUp.
			Intent intent = new Intent(this, PhotoSelectedActivity.class);
			intent.putExtra("type", 0);
			startActivityForResult(intent, AppConstant.GET_PHOTO_FROM_GALLERY);
			break;
		default:
		}
	}
	
	private void checkDisplayPassword() {
		if (isShow) {
			editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
			displayImg.setImageResource(R.drawable.passwordnotshow_icon);
		} else {
			// Plain text is shown when it was hidden, and masked again on the next tap.
			editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			displayImg.setImageResource(R.drawable.passwordshow_icon);
		}
		isShow = !isShow;
		// Changing the transformation resets the cursor, so it is moved back to the end.
		editPassword.setSelection(editPassword.getText().length());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The requestCode parameter here shadows the field of the same name and holds the code
		// passed to startActivityForResult.
		if (resultCode == PhotoSelectedActivity.RESULT_OK) {
			if (requestCode == AppConstant.GET_PHOTO_FROM_GALLERY) {
				// Clearing first makes the view reload even when the new photo has the same URI as
				// the last one, since ImageView ignores a repeated URI.
				avatorImg.setImageURI(null);
				avatorImg.setImageURI(photoUtils.getImgUri());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the temporary pictures and resets the welcome-flow flag, whether or not sign-up
		// succeeded.
		photoUtils.deleteAllPicturesInCategory(this);
		MobileConfig.isLoginFromWelcome = false;
	}
}
