/*
 * Runs the personal settings menu: it builds the layout, sends every row and button click through
 * one onClick switch, and opens the matching screen, web page, update check, cache clearing or
 * logout. The operation row is shown only to union owners. The exit button is shown only while
 * logged in. The activity registers itself on the shared mmContext for "token" changes so the exit
 * button follows later login or logout. It removes itself again in onDestroy. Logout sends the
 * server request, clears local session state at once and finishes the activity.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Map;

import oct.mama.R;
import oct.mama.alert.UpdateDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IAccountApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MyApplication;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.FileUtils;
import oct.mama.utils.ImMessageUtils;
import oct.mama.utils.MarketUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;

public class Setting extends BaseMamaActivity implements View.OnClickListener,
		PropertyChangeListener {

	/**
	 * Kept so the click on the evaluate row can hide the request-comment label after the market
	 * has been opened.
	 */
	private View mTvRequestComment;

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.activity_setting);

        // Non-owners get the row hidden and no click listener, so only owners can reach the group
        // management page.
        if (ConnectUtils.isUnionOwner(mmContext)) {
            findViewById(R.id.ll_operation).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_operation).setOnClickListener(this);
        } else {
            findViewById(R.id.ll_operation).setVisibility(View.GONE);
        }


		findViewById(R.id.ll_head_image).setOnClickListener(this);

        findViewById(R.id.ll_address).setOnClickListener(this);
        findViewById(R.id.ll_id_authentication).setOnClickListener(this);
        findViewById(R.id.ll_union_manage).setOnClickListener(this);
		findViewById(R.id.ll_help).setOnClickListener(this);
		findViewById(R.id.ll_about).setOnClickListener(this);
		findViewById(R.id.ll_check_version).setOnClickListener(this);
		findViewById(R.id.ll_clearcache).setOnClickListener(this);
		findViewById(R.id.ll_feedback).setOnClickListener(this);

		((TextView) findViewById(R.id.tv_version_number))
				.setText(MessageFormat.format(getString(R.string.app_version),
						ConnectUtils.getCurrentVersion()));

		findViewById(R.id.ll_change_password).setOnClickListener(this);
		findViewById(R.id.ll_evaluate_back).setOnClickListener(this);

		mTvRequestComment = findViewById(R.id.tv_request_comment);
		// MarketUtils decides whether this version still asks for a rating; the label starts
		// visible or gone to match.
		if (MarketUtils.isCurrentVersionNeedShowDialog()) {
			findViewById(R.id.tv_request_comment).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.tv_request_comment).setVisibility(View.GONE);
		}
		findViewById(R.id.btn_exit).setOnClickListener(this);
		findViewById(R.id.btn_exit_no_refresh).setOnClickListener(this);
		findViewById(R.id.ll_test).setOnClickListener(this);

		// Sets the exit button's first state; after this, token changes reach it through
		// propertyChange.
		setLogOut();

		// Paired with removeListener in onDestroy so the registration does not outlive this
		// activity.
		mmContext.registerListener("token",this);
	}

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.mine_menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mmContext.removeListener("token",this);
    }

    @Override
	public void onClick(View view) {
		// Blocks repeat taps while the click is handled; the call at the end re-enables the view
		// for every case, including both exit buttons.
		view.setClickable(false);
		switch (view.getId()) {
        case R.id.ll_operation:
            MobclickAgent.onEvent(Setting.this, "PERSONAL_MANAGE_GROUP");
            Intent intent = new Intent(Setting.this, CommonWebView.class);
            intent.putExtra(
                    "url",
                    ConnectUtils
                            .getUrlByRelativePath("/index.php?m=Admin&c=GroupOwner&a=mobile"));
            startActivity(intent);
            break;

		case R.id.ll_head_image:
			MobclickAgent.onEvent(Setting.this, "PERSONAL_HEAD_IMG");
			startActivity(new Intent(Setting.this, MyData.class));
			break;
        case R.id.ll_union_manage:
            startActivity(new Intent(Setting.this, SearchUnion.class));
            break;
        case R.id.ll_address:
            MobclickAgent.onEvent(Setting.this, "PERSONAL_ADDRESS");
            startActivity(new Intent(Setting.this, MyDeliverAddress.class));
            break;
        case R.id.ll_id_authentication:
            MobclickAgent.onEvent(Setting.this, "PERSONAL_AUTH");
            startActivity(new Intent(Setting.this, IdAuthentication.class));
            break;
        case R.id.ll_help:
            MobclickAgent.onEvent(Setting.this, "PERSONAL_HELP_CENTER");
            Intent intent1 = new Intent(Setting.this, CommonWebView.class);
            intent1.putExtra(
                    "url",
                    ConnectUtils
                            .getUrlByRelativePath("/index.php?m=Foundation&c=Help&a=index"));
            startActivity(intent1);
            break;
		case R.id.ll_about:
			startActivity(new Intent(Setting.this, AboutApp.class));
			break;
		case R.id.ll_check_version:
			// A manual check runs on any network and without the library's own popup, so the
			// listener below shows the app's dialog instead.
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateAutoPopup(false);
			// The row stays disabled until the update callback fires and re-enables it.
			view.setEnabled(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus,
						final UpdateResponse updateInfo) {
					view.setEnabled(true);
					// Any status other than 0, 1 or 3 is ignored; placing default before case 3
					// does not change which branch runs.
					switch (updateStatus) {
					case 0: // has update
                        UpdateDialog dialog = new UpdateDialog(Setting.this);
						dialog.setOkListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The download starts only when the user confirms in the dialog,
								// using the response from this same check.
								UmengUpdateAgent.startDownload(Setting.this,
										updateInfo);
							}
						});
						dialog.setUpdateContent(updateInfo.updateLog);
						dialog.show();
						break;
					case 1: // has no update
						ToastUtil.getInstance().showToast(
								R.string.no_version_update);

						break;
					default:
						break;
					case 3: // time out
						ToastUtil.getInstance().showToast(
								R.string.requesting_server_failed);
						break;
					}
				}
			});
			// Starts the check; its result arrives asynchronously in the listener set just above.
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.ll_clearcache:
			// Clears both the picture cache and the file cache, then reports success without
			// checking either result.
			PictureUtils.clearAllCache();
			FileUtils.clearFileCache();
			ToastUtil.getInstance().showToast(R.string.clear_cache_success);
			break;
		case R.id.ll_feedback:
			startActivity(new Intent(Setting.this, FeedBackActivity.class));
			break;
		case R.id.ll_evaluate_back:
			MarketUtils.goMarket(this);
			mTvRequestComment.setVisibility(View.GONE);

			break;
		case R.id.ll_change_password:
			Intent intent2 = new Intent(Setting.this, ChangePassword.class);
			startActivity(intent2);
			break;
		case R.id.ll_test:
			Intent intentTest = new Intent(Setting.this, CommonWebView.class);
			intentTest.putExtra(
					"url",
					ConnectUtils
							.getUrlByRelativePath("/Integration/Test/app_test"));
			startActivity(intentTest);
			break;
		case R.id.btn_exit_no_refresh:
			// Wipes every entry in the "mama" preferences before logging out, and shows the same
			// toast as cache clearing.
			MyApplication.getMyApplicationContext().getSharedPreferences("mama", Context.MODE_PRIVATE).edit().clear().apply();
			ToastUtil.getInstance().showToast(R.string.clear_cache_success);
			logOut();
			break;
		case R.id.btn_exit:
			view.setClickable(false);
			logOut();
			break;
		}
		view.setClickable(true);
	}

	private void logOut() {

		// The request is not awaited; the local session is cleared right away, whatever the server
		// answers.
		ApiInvoker.getInvoker(IAccountApi.class).logout(this,new RequestParams(),new GenericResultResponseHandler<GenericResult>(GenericResult.class,this));

		// Re-enables the exit button, which its own click handler had just made unclickable.
		findViewById(R.id.btn_exit).setClickable(true);
		ToastUtil.getInstance().showToast(R.string.logout_success);
		// The global context is cleared before the force-refresh flag is set on mmContext.
		MMContext.clearContext();
		mmContext.setNeedForceRefresh(true);
        ImMessageUtils.getInstance().clear();
        // Closing the screen after logout means the exit button does not have to be hidden here.
        finish();
	}

	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		// A combined event carries a map whose keys are the changed property names; each key is
		// handled as its own change. For example, a map with "token" and another key calls
		// setLogOut once.
		if (evt.getPropertyName().equals("combine_property")) {
			@SuppressWarnings("unchecked")
			Map<String ,Object> propertyMap = (Map<String, Object>) evt.getNewValue();
			for ( String propertyName:propertyMap.keySet()) {
				propertyChangeField(propertyName);
			}
		} else {
			propertyChangeField(evt.getPropertyName());
		}
	}

	private void propertyChangeField(final String propertyName)
	{
		// Only "token" has an effect; other names pass through unhandled.
		switch (propertyName) {
			case "token":
				setLogOut();
				break;
		}
	}

    public void setLogOut() {
        // Shows the exit button only when mmContext reports a login, so a logged-out user sees no
        // logout action.
        if (mmContext.hasLogin()) {
            findViewById(R.id.btn_exit).setVisibility(View.VISIBLE);
        }
        else {
            findViewById(R.id.btn_exit).setVisibility(View.GONE);
        }
    }
}
