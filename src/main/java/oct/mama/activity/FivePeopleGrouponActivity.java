/*
 * Shows the five-person group-buy list. onCreate builds a ListView with a header image and a
 * FiveGroupOnAdapter, and onDelayLoad requests recommended items through IGroupBuy and appends
 * them to that adapter. The empty view is attached only in the response callback, so the empty
 * text is not shown while the request is still pending. The dialog field is shared with the rows'
 * buy buttons, which create it on the first click.
 */
package oct.mama.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.alert.CommonDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IGroupBuy;
import oct.mama.apiResult.FiveGroupOnResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.view.EmptyView;

public class FivePeopleGrouponActivity extends BaseMamaActivity {
    ListView mListView;
    EmptyView emptyView;
    FiveGroupOnAdapter adapter;
    /**
     * Built lazily by ViewHolder on the first buy click, then reused for later clicks from any
     * row.
     */
    CommonDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.five_people_groupon);
        setTitle(R.string.five_people_group);
        mListView = (ListView) findViewById(R.id.listview);
        emptyView = (EmptyView) findViewById(R.id.empty);
        ImageView line = new ImageView(this);
        line.setAdjustViewBounds(true);
        line.setImageResource(R.drawable.img_gt);
        adapter = new FiveGroupOnAdapter(this, this);
        // The header image is added before setAdapter because ListView on older platform levels
        // rejects header views added after an adapter is set.
        mListView.addHeaderView(line);
        mListView.setAdapter(adapter);
        emptyView.setText(R.string.empty_five_people_group);
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        ApiInvoker.getInvoker(IGroupBuy.class).recommendItems(this, new RequestParams(),
                new GenericResultResponseHandler<FiveGroupOnResult>(
                        FiveGroupOnResult.class, this, true) {
                    @Override
                    public void onSuccess(FiveGroupOnResult result) {
                        super.onSuccess(result);
                        // Code 0 means the items are appended. Any other code goes to the base
                        // handler's failure handling with the result.
                        if (result.getCode() == 0) {
                            adapter.addAll(result.getDatas());
                            adapter.notifyDataSetChanged();
                        } else {
                            super.onFailure(result);
                        }
                    }

                    @Override
                    protected void afterCallback() {
                        super.afterCallback();
                        // The null check attaches the empty view once, so a later callback does
                        // not set it again.
                        if (mListView.getEmptyView() == null)
                            mListView.setEmptyView(emptyView);
                    }
                });
    }

}
