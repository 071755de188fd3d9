/*
 * Shows the tags belonging to one tag class in a two-column grid, with the class id taken from the
 * launching intent. initViews lays out the recycler with margins and padding. initData then either
 * closes the screen when the id is missing or empty, or sends a single request whose reply fills
 * the adapter and sets the screen title to the class name. The empty view is attached only after
 * that reply is handled.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.adapter.GetTagsOfResultAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IActivityChannelApi;
import oct.mama.apiResult.GetTagsOfClassResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.utils.UIUtils;
import oct.mama.view.EmptyView;

public class TagsClassifyActivity extends BaseMamaActivity {

    GetTagsOfResultAdapter mAdapter;

    AutoLoadRecyclerView mRecyclerView;

    EmptyView mEmptyView;

    /**
     * Intent extra key shared by getIntent and initData, so both sides agree on where the id
     * lives.
     */
    private static final String TAG_CLASS_ID = "tag_class_id";

    public static Intent getIntent(Context ctx, String id) {
        final Intent intent = new Intent(ctx, TagsClassifyActivity.class);
        intent.putExtra(TAG_CLASS_ID, id);
        return intent;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_empty_recycler);
        mRecyclerView = (AutoLoadRecyclerView) findViewById(R.id.recyclerView);
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        // The cast needs the recycler's parent in activity_empty_recycler to be a FrameLayout; any
        // other parent type makes it throw here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        int marginSize = UIUtils.dip2px(5f);
        layoutParams.setMargins(marginSize,0,marginSize,0);
        // Top and bottom padding is three times the 5 dp side margin, that is 15 dp. Turning
        // clipping off below lets items scroll through that padded strip instead of being cut at
        // its edge.
        mRecyclerView.setPadding(0,marginSize*3,0,marginSize*3);
        mRecyclerView.setLayoutParams(layoutParams);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mAdapter = new GetTagsOfResultAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        final String id = getIntent().getStringExtra(TAG_CLASS_ID);
        // TextUtils.isEmpty treats both null and "" as missing, so in either case the screen
        // closes without sending any request.
        if (TextUtils.isEmpty(id)) {
            finish();
        }else{
            // Only one request is made and there is no paging: the whole tag list for the class
            // arrives in this single reply.
            final RequestParams params = new RequestParams("tag_class_id", id);
            ApiInvoker.getInvoker(IActivityChannelApi.class).getTagsOfClass(this, params,new
                    GenericResultResponseHandler<GetTagsOfClassResult>
                    (GetTagsOfClassResult.class,this){
                @Override
                public void onSuccess(GetTagsOfClassResult response) {
                    super.onSuccess(response);
                    if (response.getCode() == 0){
                        mAdapter.addAll(response.getData());
                        setTitle(response.getClassName());
                    }else{
                        super.onFailure(response);
                    }
                }

                @Override
                protected void afterCallback() {
                    super.afterCallback();
                    // Linked after the reply is handled, so the empty view reflects the loaded
                    // result rather than showing while the request is still in flight.
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            });
        }
    }
}
