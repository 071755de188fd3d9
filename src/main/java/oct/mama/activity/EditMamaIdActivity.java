package oct.mama.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.utils.ToastUtil;

/**
 * Sets the user's Mama ID (once; MyData shows it read-only afterwards).
 */
public class EditMamaIdActivity extends BaseMamaActivity {

    private EditText editMamaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mama_id);
        setTitle(R.string.screens1_mama_id);
        setRightTextView(R.string.screens1_save);
        editMamaId = (EditText) findViewById(R.id.edit_mama_id);
        editMamaId.setText(mmContext.getMamaId());
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        final String mamaId = editMamaId.getText().toString().trim();
        // 4 to 20 letters or digits.
        if (!mamaId.matches("[A-Za-z0-9]{4,20}")) {
            ToastUtil.getInstance().showToast(R.string.screens1_mama_id_rule);
            return;
        }
        rightTextItem.setEnabled(false);
        RequestParams params = new RequestParams();
        params.put("mm_id", mamaId);
        ApiInvoker.getInvoker(IProfileApi.class).setMamaId(this, params,
                new GenericResultResponseHandler<GenericResult>(GenericResult.class, this, true) {
                    @Override
                    public void onSuccess(GenericResult result) {
                        if (result.getCode() == 0) {
                            mmContext.setMamaId(mamaId);
                            ToastUtil.getInstance().showToast(R.string.screens1_saved);
                            finish();
                        } else {
                            super.onFailure(result);
                        }
                    }

                    @Override
                    protected void afterCallback() {
                        super.afterCallback();
                        if (rightTextItem != null) {
                            rightTextItem.setEnabled(true);
                        }
                    }
                });
    }
}
