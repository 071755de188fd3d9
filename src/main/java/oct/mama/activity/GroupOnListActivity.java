/*
 * Group-buy list with a live countdown on each item. onCreate builds the recycler, the adapter and
 * a TimeDownHandler. onDelayLoad requests the list, stamps every item with the server-supplied
 * time through setGrouponParentingCountDownTime and hands the items to the adapter. That method
 * also starts the handler's one-second tick by posting message 1 when none is queued; onDestroy
 * removes pending ticks. The layout manager, adapter, recycler and handler fields are
 * package-visible because TimeDownHandler reads them on each tick.
 */
package oct.mama.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.loopj.android.http.RequestParams;

import java.util.List;

import oct.mama.R;
import oct.mama.adapter.GrouponListAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IActivityChannelApi;
import oct.mama.apiResult.GroupOnListResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.model.ParentingGrouponModel;
import oct.mama.refresh.AutoLoadRecyclerView;
import oct.mama.view.EmptyView;

public class GroupOnListActivity extends BaseMamaActivity {

    GrouponListAdapter mGrouponListAdapter;

    AutoLoadRecyclerView mRecyclerView;

    EmptyView mEmptyView;

    LinearLayoutManager mLayoutManager;

    TimeDownHandler mTimeDownHandler;

    private IActivityChannelApi api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_list);
        initToolBar();
        setTitle(R.string.groupon);
        mRecyclerView = (AutoLoadRecyclerView) findViewById(R.id.recyclerview);
        mEmptyView = (EmptyView) findViewById(R.id.empty);
        mEmptyView.setText(R.string.empty_groupon);
        mGrouponListAdapter = new GrouponListAdapter(this);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mGrouponListAdapter);
        mTimeDownHandler = new TimeDownHandler(this);
        api = ApiInvoker.getInvoker(IActivityChannelApi.class);
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        api.grouponList(this, new RequestParams(),
                new GenericResultResponseHandler<GroupOnListResult>(
                        GroupOnListResult.class, this, true) {
                    @Override
                    public void onSuccess(GroupOnListResult result) {
                        super.onSuccess(result);
                        if (result.getCode() == 0) {
                            // Only a non-null list is stamped and added. A null list, like a
                            // non-zero code, goes to failure handling with getCacheResult().
                            if (result.getData() != null) {
                                mGrouponListAdapter.addAllData(setGrouponParentingCountDownTime(
                                        result.getData(), result.getTime()));
                            }else {
                                super.onFailure(getCacheResult());
                            }
                        } else {
                            super.onFailure(getCacheResult());
                        }
                    }

                    @Override
                    protected void afterCallback() {
                        super.afterCallback();
                        // The empty view is made visible and attached once; the null check stops
                        // later callbacks from repeating this.
                        if (mRecyclerView.getEmptyView() == null) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mRecyclerView.setEmptyView(mEmptyView);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Each tick posts the next one, so removing the queued message 1 ends the chain and no
        // tick runs for a destroyed activity.
        mTimeDownHandler.removeMessages(1);
        super.onDestroy();
    }

    /**
     * 亲子团设置初始倒计时时间
     */
    final List<ParentingGrouponModel> setGrouponParentingCountDownTime(List<ParentingGrouponModel> models, long countDownTime){
        // Every item gets the same value. An empty list starts no timer and is returned unchanged.
        // The hasMessages check keeps a second response from starting a parallel chain that would
        // tick twice per second.
        if(models.size()>0) {
            for (int i = 0; i < models.size(); i++) {
                models.get(i).setFirstCountDownTime(countDownTime);
            }
            if(!mTimeDownHandler.hasMessages(1)){
                mTimeDownHandler.sendEmptyMessage(1);
            }
        }
        return models;
    }
}
