/*
 * Lists the goods of one multi-product evaluation with each item's report status. getIntent packs
 * the title, evaluation id and goods count into extras, initData sets the title and registers a
 * report-submitted receiver, and onDelayLoad shows the count and loads the item statuses for that
 * evaluation id into the adapter. When a report broadcast marks the last unsubmitted item, the
 * receiver sends ALL_EVALUATE_REPORT_SUBMIT_SUCCESS with the evaluate request id, which the
 * evaluation list screen listens for. The receiver is unregistered in onDestroy.
 */
package oct.mama.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.MyEvaluateMultipleGoodsAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IEvaluateApi;
import oct.mama.apiResult.ReportStatusListResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.MultiGoodsItemModel;
import oct.mama.utils.UIUtils;
import oct.mama.widget.RecyclerDivider;

public class MyEvaluateMultipleGoodsActivity extends BaseMamaActivity {

    /**
     * Extra keys written by getIntent and read back in initData and onDelayLoad.
     */
    private static final String TITLE = "title";
    private static final String EID = "eid";
    private static final String COUNT = "count";

    TextView mGoodsNumber;
    MyEvaluateMultipleGoodsAdapter mAdapter;

    LocalBroadcastManager mManager;
    private BroadcastReceiver mReceiver;

    public static Intent getIntent(Context context, String title, int eid, int count) {
        Intent intent = new Intent(context, MyEvaluateMultipleGoodsActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(EID, eid);
        intent.putExtra(COUNT, count);
        return intent;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_my_evaluate_multiple_goods);
        mGoodsNumber = (TextView) findViewById(R.id.goods_number);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyEvaluateMultipleGoodsAdapter(this);
        recyclerView.setAdapter(mAdapter);
        // Converts 0.5 dp to pixels for the divider thickness between goods rows.
        int size = UIUtils.dip2px(0.5f);
        recyclerView.addItemDecoration(new RecyclerDivider().setColor(ContextCompat.getColor(this, R.color.divider_level_0)).setSize(size));
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(getIntent().getStringExtra(TITLE));
        mManager = LocalBroadcastManager.getInstance(this);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Matches on the goods item's id rather than the evaluation id; a missing extra
                // reads as 0 and the intent is ignored.
                int id = intent.getIntExtra("evaluate_product_id", 0);
                if (id != 0) {
                    List<MultiGoodsItemModel> models = mAdapter.getModels();
                    for (int i = 0; i < models.size(); i++) {
                        // Only the first item with this id is marked submitted and given the
                        // report's article id.
                        if (models.get(i).getId() == id) {
                            models.get(i).setSubmit(true);
                            models.get(i).setArticleId(intent.getIntExtra("article_id", 0));
                            mAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                    // once every goods item has a report, tell the evaluate list
                    boolean success = !models.isEmpty();
                    // Starting from !isEmpty means an empty list never counts as complete; e.g.
                    // items submitted as [true, false] stop at the second and nothing is sent.
                    for (MultiGoodsItemModel model : models) {
                        if (!model.isSubmit()) {
                            success = false;
                            break;
                        }
                    }
                    if (success) {
                        Intent i = new Intent("ALL_EVALUATE_REPORT_SUBMIT_SUCCESS");
                        // The evaluate request id is read from the first item; the evaluation list
                        // matches it against its own row ids.
                        i.putExtra("evaluate_id", models.get(0).getEvaluateRequestId());
                        mManager.sendBroadcast(i);

                    }
                }
            }
        };
        mManager.registerReceiver(mReceiver, new IntentFilter("EVALUATE_REPORT_SUBMIT_SUCCESS"));
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        int eid = getIntent().getIntExtra(EID, 0);
        int goodsCount = getIntent().getIntExtra(COUNT, 0);
        // Fills the count into goods_format from the intent extra before the request is made; the
        // text is only made visible once the status list loads successfully.
        mGoodsNumber.setText(MessageFormat.format(getString(R.string.goods_format), goodsCount));


        IEvaluateApi api = ApiInvoker.getInvoker(IEvaluateApi.class);
        RequestParams params = new RequestParams();
        // eid is 0 when the extra was not passed.
        params.put("eid", eid);
        api.reportStatusList(this, params, new GenericResultResponseHandler<ReportStatusListResult>(ReportStatusListResult.class, this) {
            @Override
            public void onSuccess(ReportStatusListResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    // Clearing first makes a reload replace the statuses rather than add to them.
                    mAdapter.clear();
                    mAdapter.addAll(result.getList());
                    mGoodsNumber.setVisibility(View.VISIBLE);
                } else {
                    super.onFailure(result);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initData.
        mManager.unregisterReceiver(mReceiver);
    }
}
