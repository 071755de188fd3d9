/*
 * Collects a personal description and sends a request to join a group, whose id, name, invite code
 * and type arrive as intent extras. onCreate reads the extras, picks a description hint by group
 * type and creates the API invoker; onClick checks the text, disables the button and posts the
 * request, and the response handler turns the button back on and opens the pending screen when the
 * server accepts or already holds the application.
 */
package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IGroupApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ToastUtil;

public class JoinUnionApply extends BaseMamaActivity implements View.OnClickListener {
	public static final String GROUP_NAME = "group_name";
	public static final String GROUP_ID = "group_id";
	public static final String INVITE_CODE = "invite_code";
	public static final String TYPE = "type";

	private EditText editPersonalData;
	Button submitPersonalDataButton;
	private IGroupApi joinUnionInvoker;

	private String groupId;
	private String inviteCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.joinunion_apply_view);
		submitPersonalDataButton = (Button) findViewById(R.id.joinunion_apply_button);
		editPersonalData = (EditText) findViewById(R.id.joinunion_personal_edit);
		submitPersonalDataButton.setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		// Without extras there is no group to apply to, so the activity closes.
		if (extras == null) {
			finish();
		} else {
			groupId = extras.getString(GROUP_ID);
			inviteCode = extras.getString(INVITE_CODE);
			final String groupName = extras.getString(GROUP_NAME);
			String type = getIntent().getStringExtra(TYPE);
			// Type "enterprise" and "community" get their own hints; any other value, including a
			// missing one, gets the third hint.
			if ("enterprise".equals(type)) {
				editPersonalData.setHint(R.string.mm_group_corperation_desc);
			} else if ("community".equals(type)) {
				editPersonalData.setHint(R.string.mm_group_neighber_desc);
			} else {
				editPersonalData.setHint(R.string.mm_group_homeschool_desc);
			}
			((TextView)findViewById(R.id.joinunion_union_name)).setText(groupName);
			setTitle(R.string.mm_join_group_apply);
			joinUnionInvoker = ApiInvoker.getInvoker(IGroupApi.class);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.joinunion_apply_button) {
			if (TextUtils.isEmpty(editPersonalData.getText())) {
				ToastUtil.getInstance().showToast(R.string.mm_join_group_personal_info_warning);
			} else {
				// The button stays disabled until afterCallback runs, which blocks a second
				// request while one is in flight.
				v.setEnabled(false);
				RequestParams params = new RequestParams();
				params.put("group_id", groupId);
				params.put("personal_description", editPersonalData.getText().toString());
				// The invite code is sent only when one was passed in.
				if (!TextUtils.isEmpty(inviteCode)) {
					params.put("inviteCode", inviteCode);
				}
				GenericResultResponseHandler<GenericResult> handler = new GenericResultResponseHandler<GenericResult>(GenericResult.class,this){
					@Override
					public void afterCallback() {
						super.afterCallback();
						submitPersonalDataButton.setEnabled(true);
					}

					@Override
					public void onSuccess(GenericResult apiResult) {
						super.onSuccess(apiResult);
						// Code 0 means the application was accepted; the force-refresh flag is set
						// only in this case, not for an application already waiting.
						if (apiResult.getCode() == 0) {
							Intent intent = new Intent(JoinUnionApply.this,
									UnionPending.class);
							MMContext.context().setNeedForceRefresh(true);
							startActivity(intent);
						} else if (apiResult.getCode() == GenericResult.ALREADY_APPLY_UNION) {
							ToastUtil.getInstance().showToast(
									R.string.mm_join_group_already_waiting);
							Intent intent = new Intent(JoinUnionApply.this,
									UnionPending.class);
							startActivity(intent);
						} else {
							ToastUtil.getInstance().showToast(
									apiResult.getMessage());
						}

					}
				};
				joinUnionInvoker.apply(this,params,handler);
			}
		}
	}
}
