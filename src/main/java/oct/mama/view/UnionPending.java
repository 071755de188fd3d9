/*
 * Shows the state of the user's pending request to join a group, with a button back to the main
 * screen. init must be called with a fragment before anything else: it sets the context, inflates
 * the layout, and builds the API client and one reusable response handler. Each update call asks
 * the server for the request result, and the handler fills the two text views.
 */
package oct.mama.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;

import oct.mama.R;
import oct.mama.activity.MainActivity;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IGroupApi;
import oct.mama.apiResult.InitInfoResult;
import oct.mama.apiResult.ViewApplyResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.MyApplication;
import oct.mama.utils.UIUtils;

public class UnionPending extends LinearLayout implements View.OnClickListener {
    private TextView textResult;
    private TextView pendingGroup;
    private Context context;

    private GenericResultResponseHandler refreshHandler;
    private IGroupApi api;

    public UnionPending(Context context) {
        super(context);
    }

    public UnionPending(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnionPending(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The three constructors leave context unset, so update, onClick and the handler all depend on
     * this call.
     */
    public void init(Fragment fragment) {
        this.context = fragment.getActivity();

        inflate(context, R.layout.union_pending, this);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.shadow));

        int padding = UIUtils.dip2px(context, 20);
        setPadding(padding, padding, padding, padding);

        findViewById(R.id.join_union_success_button).setOnClickListener(this);
        textResult = (TextView) findViewById(R.id.union_pending_result);
        pendingGroup = (TextView) findViewById(R.id.apply_group);

        this.api = ApiInvoker.getInvoker(IGroupApi.class);
        // Only code 0 changes the texts; any other code leaves them as they were. The result text
        // prefers the group owner's name and account. Without an account it falls back to the
        // app-wide default manager, and it clears the text when that is missing too.
        this.refreshHandler = new GenericResultResponseHandler<ViewApplyResult>(ViewApplyResult.class, context) {
            @Override
            public void onSuccess(ViewApplyResult result) {
                super.onSuccess(result);
                if(result.getCode() == 0) {
                    pendingGroup.setText(MessageFormat.format(context.getString(R.string.your_apply_to_join), result.getGroupName()));
                    if(!TextUtils.isEmpty(result.getOwnerAccount())) {
                        textResult.setText(MessageFormat.format(context.getString(R.string.add_master_wechat), result.getOwnerName(), result.getOwnerAccount()));
                    } else {
                        InitInfoResult initInfoResult = MyApplication.getApplicationConfig();
                        if(initInfoResult != null && !TextUtils.isEmpty(initInfoResult.getDefaultManager())) {
                            textResult.setText(MessageFormat.format(context.getString(R.string.apply_confuse), initInfoResult.getDefaultManager()));
                        } else {
                            textResult.setText("");
                        }
                    }
                }
            }
        };
    }

    public void update() {
        // Sends an empty parameter set and reuses the handler made in init. Repeated calls
        // therefore redraw the same two views with the newest answer.
        this.api.applyResult(this.context, new RequestParams(), this.refreshHandler);
    }

    @Override
    public void onClick(View view) {
        Intent it = new Intent(context, MainActivity.class);
        // The new MainActivity is started from the fragment's activity saved in init, with page
        // number 0 passed under the key select_page.
        it.putExtra("select_page", 0);
        context.startActivity(it);
    }
}
