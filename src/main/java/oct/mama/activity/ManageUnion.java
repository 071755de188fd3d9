package oct.mama.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IGroupOwnerApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.GroupManageIndexResult;
import oct.mama.apiResult.GroupModifyInfoResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.BaseGroupModel;
import oct.mama.model.GroupManageInfoModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.ToastUtil;

/**
 * Group owner's hub: the group's figures, its members and pending requests (the owner's web pages,
 * which report audits through MMManageGroup) and a change request for the group's name and
 * description.
 */
public class ManageUnion extends BaseMamaActivity implements View.OnClickListener {

    private TextView nameText, statsText, pendingText, requestStatusText;
    private EditText editName, editDescription;
    private IGroupOwnerApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ConnectUtils.isUnionOwner(mmContext)) {
            ToastUtil.getInstance().showToast(R.string.screens1_manage_owner_only);
            finish();
            return;
        }
        setContentView(R.layout.activity_manage_union);
        setTitle(R.string.screens1_manage_union);
        nameText = (TextView) findViewById(R.id.manage_union_name);
        statsText = (TextView) findViewById(R.id.manage_union_stats);
        pendingText = (TextView) findViewById(R.id.manage_union_pending);
        requestStatusText = (TextView) findViewById(R.id.manage_union_request_status);
        editName = (EditText) findViewById(R.id.manage_union_edit_name);
        editDescription = (EditText) findViewById(R.id.manage_union_edit_description);
        findViewById(R.id.manage_union_members).setOnClickListener(this);
        pendingText.setOnClickListener(this);
        findViewById(R.id.manage_union_save).setOnClickListener(this);
        api = ApiInvoker.getInvoker(IGroupOwnerApi.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingText != null) {
            pendingText.setText(MessageFormat.format(getString(R.string.screens1_manage_pending), mmContext.getPendingMemberCount()));
        }
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        api.index(this, new RequestParams(), new GenericResultResponseHandler<GroupManageIndexResult>(GroupManageIndexResult.class, this, true) {
            @Override
            public void onSuccess(GroupManageIndexResult result) {
                if (result.getCode() != 0) {
                    super.onFailure(result);
                    return;
                }
                GroupManageInfoModel info = result.getGroupInfo();
                if (info != null) {
                    nameText.setText(info.getGroupName());
                    statsText.setText(MessageFormat.format(getString(R.string.screens1_manage_stats), info.getOrdersCount(),
                            String.valueOf(info.getTotalOrderAmount()), String.valueOf(info.getTotalPaymentAmount())));
                }
            }
        });
        api.getGroupModifyInfo(this, new RequestParams(), new GenericResultResponseHandler<GroupModifyInfoResult>(GroupModifyInfoResult.class, this, false) {
            @Override
            public void onSuccess(GroupModifyInfoResult result) {
                if (result.getCode() != 0) {
                    super.onFailure(result);
                    return;
                }
                showModifyInfo(result);
            }
        });
    }

    private void showModifyInfo(GroupModifyInfoResult result) {
        BaseGroupModel group = result.getGroupInfo();
        if (group != null) {
            editName.setText(group.getGroupName());
            editDescription.setText(group.getDescription());
        }
        if (result.getChangeRequestStatus() != null) {
            requestStatusText.setText(MessageFormat.format(getString(R.string.screens1_manage_request_status),
                    result.getChangeRequestStatus().toString()));
            requestStatusText.setVisibility(View.VISIBLE);
        } else {
            requestStatusText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manage_union_members:
                openPage("/index.php?m=Admin&c=GroupOwner&a=memberlistMobile");
                break;
            case R.id.manage_union_pending:
                openPage("/index.php?m=Admin&c=GroupOwner&a=requestlistMobile");
                break;
            case R.id.manage_union_save:
                saveGroupInfo();
                break;
            default:
                break;
        }
    }

    private void openPage(String path) {
        Intent intent = new Intent(this, CommonWebView.class);
        intent.putExtra("url", ConnectUtils.getUrlByRelativePath(path));
        startActivity(intent);
    }

    private void saveGroupInfo() {
        String name = editName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.getInstance().showToast(R.string.screens1_manage_name_empty);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("group_name", name);
        params.put("description", editDescription.getText().toString().trim());
        api.modifyGroupInfo(this, params, new GenericResultResponseHandler<GroupModifyInfoResult>(GroupModifyInfoResult.class, this, true) {
            @Override
            public void onSuccess(GroupModifyInfoResult result) {
                if (result.getCode() == 0) {
                    ToastUtil.getInstance().showToast(R.string.screens1_manage_request_sent);
                    showModifyInfo(result);
                } else {
                    super.onFailure(result);
                }
            }
        });
    }
}
