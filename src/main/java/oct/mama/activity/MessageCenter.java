/*
 * Shows a vertical list of message-centre banners. Views are built in initViews, the title is set
 * in initData, and the banner request is sent in onDelayLoad; on a zero code its non-null banner
 * list is appended to the adapter. The adapter is destroyed together with the activity.
 */
package oct.mama.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.adapter.MessageCenterAdapter;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IMessageApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.MessageCenterResult;
import oct.mama.connect.GenericResultResponseHandler;

public class MessageCenter extends BaseMamaActivity {

    MessageCenterAdapter mMessageCenterAdapter;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_message_center);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.message_center_recycler_view);
        mMessageCenterAdapter = new MessageCenterAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mMessageCenterAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.mm_message_center);
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        RequestParams requestParams = new RequestParams();
        ApiInvoker.getInvoker(IMessageApi.class).getMessageCenterAd(this,
                requestParams,
                new GenericResultResponseHandler<MessageCenterResult>(MessageCenterResult.class,this,true){
                    @Override
                    public void onSuccess(MessageCenterResult result) {
                        // A non-zero code is routed to onFailure, which only defers to the base
                        // handler.
                        if (result.getCode() == 0){
                            // A null list adds nothing, leaving the adapter as it was.
                            if (result.getBannerModelList() != null){
                                mMessageCenterAdapter.addAll(result.getBannerModelList());
                            }
                        }else {
                            onFailure(result);
                        }
                    }

                    @Override
                    public void onFailure(GenericResult result) {
                        super.onFailure(result);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the adapter is released last.
        mMessageCenterAdapter.destroy();
    }
}
