package oct.mama.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IEvaluateApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.utils.ToastUtil;

/**
 * Applies for a trial ("evaluate_id"): shows its title and apply intro, sends the reason.
 */
public class ApplyEvaluateActivity extends BaseMamaActivity implements View.OnClickListener {

    private int evaluateId;
    private EditText reasonText;
    private View applyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_evaluate);
        setTitle(R.string.screens1_apply_evaluate);
        evaluateId = getIntent().getIntExtra("evaluate_id", 0);
        ((TextView) findViewById(R.id.apply_evaluate_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.apply_evaluate_intro)).setText(getIntent().getStringExtra("content"));
        reasonText = (EditText) findViewById(R.id.apply_evaluate_reason);
        applyButton = findViewById(R.id.apply_evaluate_submit);
        applyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String reason = reasonText.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.getInstance().showToast(R.string.screens1_apply_reason_empty);
            return;
        }
        applyButton.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("evaluate_id", evaluateId);
        params.put("content", reason);
        ApiInvoker.getInvoker(IEvaluateApi.class).applyEvaluate(this, params,
                new GenericResultResponseHandler<GenericResult>(GenericResult.class, this, true) {
                    @Override
                    public void onSuccess(GenericResult result) {
                        if (result.getCode() == 0) {
                            ToastUtil.getInstance().showToast(R.string.screens1_apply_done);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            super.onFailure(result);
                        }
                    }

                    @Override
                    protected void afterCallback() {
                        super.afterCallback();
                        applyButton.setEnabled(true);
                    }
                });
    }
}
