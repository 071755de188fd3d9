/*
 * Lets the user write a review for each product of an order and submit all of them in one request.
 * initData reads the order id from the intent and asks the order API for the products still to be
 * reviewed. It adds one OrderAppraiseView per product to the content layout, or closes the screen
 * if the call fails or the list is empty. The "finish" text in the title bar calls submit, which
 * checks that every review has text. It then sends parallel lists of entity types, product ids,
 * contents and picture ids, and on success returns RESULT_OK. Gallery photos come back through
 * onActivityResult. Pressing back with unsent input opens a confirm dialog.
 */
package oct.mama.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.ImageUploadRecyclerAdapter;
import oct.mama.alert.ConfirmDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.apiInterface.IOrderApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.OrderRemainProductsResult;
import oct.mama.apiResult.SharedResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.globalVar.AppConstant;
import oct.mama.model.OrderRemainProductModel;
import oct.mama.model.PhotoItemModel;
import oct.mama.utils.GetPhotoUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.UIUtils;
import oct.mama.view.OrderAppraiseView;

public class OrderAppraise extends BaseMamaActivity {
    /**
     * This one key names both the int extra read from the intent and the request parameter sent to
     * the order API.
     */
    public static final String PARAM_ORDER_ID = "order_id";
    public static final int ORDER_APPRAISE = 10003;
    private LinearLayout mContentLayout;
    private int orderId;
    /**
     * Stays null until the product list has loaded. submit, onActivityResult and onKeyDown all
     * skip their work while it is null.
     */
    private List<OrderAppraiseView> mViews;
    private GetPhotoUtils photoUtils;
    private ConfirmDialog confirmExitWindow;

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.activity_order_appraise);
        mContentLayout = (LinearLayout) findViewById(R.id.linearlayout_content);
    }


    @Override
    protected void initData() {
        super.initData();
        setTitle(R.string.order_can_be_appraise);
        setRightTextView(R.string.finish);
        photoUtils = GetPhotoUtils.getInstance();
        // The dialog's right button closes the screen without submitting. onKeyDown shows this
        // dialog.
        confirmExitWindow = new ConfirmDialog(this, R.string.hint_appraise_exit);
        confirmExitWindow.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // If the extra is missing, the default 0 is sent as the order id.
        orderId = getIntent().getIntExtra(PARAM_ORDER_ID, 0);
        RequestParams params = new RequestParams();
        params.put(PARAM_ORDER_ID, orderId);
        ApiInvoker.getInvoker(IOrderApi.class).orderEvaluateList(this, params, new GenericResultResponseHandler<OrderRemainProductsResult>(OrderRemainProductsResult.class, this) {
            @Override
            public void onSuccess(OrderRemainProductsResult result) {
                super.onSuccess(result);
                // A successful response with no products still closes the screen, because
                // onFailure below calls finish.
                if (result.getCode() == 0 && result.getProducts() != null && !result.getProducts().isEmpty()) {
                    addViews(result.getProducts());
                } else {
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(GenericResult result) {
                super.onFailure(result);
                finish();
            }
        });
    }

    final void addViews(List<OrderRemainProductModel> models) {
        mViews = new ArrayList<OrderAppraiseView>();
        for (int i = 0; i < models.size(); i++) {
            OrderAppraiseView temp = new OrderAppraiseView(this);
            temp.setModel(models.get(i));
            mViews.add(temp);
            mContentLayout.addView(temp);
        }
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        submit();
    }

    private void submit() {
        // Nothing is sent while the products have not loaded.
        if (mViews == null) {
            return;
        }
        for (int i = 0; i < mViews.size(); i++) {
            if (TextUtils.isEmpty(mViews.get(i).getContent())) {
                // The position in the toast is 1-based. For example, if the second review is empty
                // the toast says 第2个, and nothing is sent.
                ToastUtil.getInstance().showToast("第" + (i + 1) + "个评论不能为空");
                return;
            }
        }
        List<Integer> typeIds = new ArrayList<Integer>();
        List<String> contents = new ArrayList<String>();
        List<String> uuids = new ArrayList<String>();
        List<String> uuids1 = new ArrayList<String>();
        // The four lists are filled in step, so index i in each one describes the same product
        // view.
        for (int i = 0; i < mViews.size(); i++) {
            OrderAppraiseView temp = mViews.get(i);
            typeIds.add(temp.getModel().getProductId());
            uuids1.add("products");
            contents.add(temp.getContent());
            List<String> itemUuids=temp.getPictures();
            if(itemUuids!=null &&!itemUuids.isEmpty()){
                uuids.add(getPictureParam(itemUuids));
            }
            else{
                // An empty string keeps the pictures list the same length as the others when a
                // review has no photos.
                uuids.add("");
            }
        }
        RequestParams params = new RequestParams();
        params.put("order_id", orderId);
        params.put("entity_type", uuids1);
        params.put("entity_id", typeIds);
        params.put("content", contents);
        params.put("pictures", uuids);
        ApiInvoker.getInvoker(ICommentApi.class).createCommentOrder(this, params, new GenericResultResponseHandler<SharedResult>(SharedResult.class, this) {
            @Override
            public void onSuccess(SharedResult result) {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    // The event is queued only after the server accepts the reviews.
                    MMCollection.getInstance().addToQueue("publish", "orders");
                    if (result.getAddedExp() > 0) {
                        ToastUtil.getInstance().showToast(MessageFormat.format(getString(R.string.added_exp), result.getAddedExp()));
                    }
                    setResult(RESULT_OK);
                    finish();
                } else {
                    onFailure(result);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick is handled. Other request codes and results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case AppConstant.GET_PHOTO_FROM_GALLERY:
                    if (data != null) {
                        int adapterCode = data.getIntExtra("adapter_code", 0);
                        if (adapterCode != 0 && data.getStringExtra("photo_uri") != null && mViews != null) {
                            // the photo belongs to the upload adapter whose hash code was passed along
                            for (int i = 0; i < mViews.size(); i++) {
                                ImageUploadRecyclerAdapter adapters=mViews.get(i).getUploadRecyclerAdapter();
                                if (adapterCode == adapters.hashCode()) {
                                    Uri uri = Uri.parse(data.getStringExtra("photo_uri"));
                                    // The new photo is added to the list behind the matching
                                    // adapter, and notifyDataSetChanged redraws that adapter's
                                    // row.
                                    adapters.getPhotoModels().add(new PhotoItemModel(uri, null));
                                    adapters.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Joins the non-empty ids with commas and drops the trailing comma. For example, ["a", "",
     * "b"] builds "a,b," and returns "a,b". A null list, an empty list, or a list of only empty
     * ids returns "".
     */
    private String getPictureParam(List<String> uuids){
        if(uuids!=null && uuids.size()>0){
            StringBuilder builder=new StringBuilder();
            for(String temp:uuids){
                if(!TextUtils.isEmpty(temp)){
                    builder.append(temp).append(",");
                }
            }
            String result=builder.toString();
            if(!TextUtils.isEmpty(result)){
                result=result.substring(0, result.length()-1);
            }
            return result;
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // photoUtils is assigned in initData, so this call expects initData to have run.
        photoUtils.deleteAllPicturesInCategory(this);
        UIUtils.fixInputMethodManagerLeak(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // A back press while the dialog is open goes to the default handling.
            if(confirmExitWindow.isShowing()){
                return super.onKeyDown(keyCode, event);
            }
            boolean isHave=false;
            if (mViews != null) {
                for(OrderAppraiseView temp:mViews){
                    // A review counts as unsent input if it has text or at least one uploaded
                    // picture id.
                    if(!TextUtils.isEmpty(temp.getContent()) ||
                            !temp.getUploadRecyclerAdapter().getUploadedUUid().isEmpty()){
                        isHave=true;
                        break;
                    }
                }
            }
            if(isHave){
                confirmExitWindow.show();
                // Returning true consumes the back press, so the screen stays open until the
                // dialog's right button is pressed.
                return true;
            }
        }
        return super.onKeyDown(keyCode,event);
    }
}
