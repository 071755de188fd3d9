/*
 * Lets a user write and publish an evaluation report for one product. The intent supplies the
 * request id, the product id and an optional callback string. onDelayLoad then fetches the publish
 * options, fills in the title and requirement, adds one choice row per option tag and reveals the
 * content. Tapping the submit text checks, in order, photos, rating, every choice row and the
 * comment. It then publishes an article, broadcasts the ids, sets the activity result and closes.
 * Back and home ask for confirmation while anything has been entered, and picked photos return
 * through onActivityResult into the image list the adapter shows.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.ImageUploadRecyclerAdapter;
import oct.mama.alert.ConfirmDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IArticleApi;
import oct.mama.apiResult.ArticlePublishResult;
import oct.mama.apiResult.GetPublishOptionResult;
import oct.mama.collection.MMCollection;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.connect.JsonParserFactory;
import oct.mama.dataType.ArticleCategory;
import oct.mama.globalVar.AppConstant;
import oct.mama.model.EvaluateInfoModel;
import oct.mama.model.EvaluateOptionModel;
import oct.mama.model.PhotoItemModel;
import oct.mama.utils.GetPhotoUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.UIUtils;
import oct.mama.view.EvaluateReportChooseView;
import oct.mama.view.MyRatingView;

public class EvaluateReportEditorActivity extends BaseMamaActivity {
    /**
     * Public keys serve twice: as launch extras and as extras of the success broadcast sent after
     * publishing.
     */
    public static final String EVALUATE_REQUEST_ID = "evaluate_id";
    public static final String EVALUATE_PRODUCT_ID = "evaluate_product_id";
    public static final String ARTICLE_ID = "article_id";
    private static final String CALLBACK = "call_back";
    private IArticleApi api;
    /**
     * These are filled from the intent in initData; missing id extras become 0.
     */
    int evaluateRequestId;
    int evaluateProductId;
    String jsCallBack;

    View content;
    TextView mTitleTextView;
    TextView mRequestTextView;
    private MyRatingView mRatingView;
    LinearLayout mChooseView;
    private EditText mCommentEditText;
    /**
     * The same list instance backs mImageAdapter, so onActivityResult appends here and then
     * notifies the adapter.
     */
    private List<PhotoItemModel> mImages = new ArrayList<>();
    private ImageUploadRecyclerAdapter mImageAdapter;

    /**
     * Created on first use and shared by the home-button and back-button paths, so only one dialog
     * ever exists.
     */
    private ConfirmDialog mConfirmExitWindow;

    public static Intent getIntent(Context context, int evaluateId, int evaluateProductId,
                                   String jsCallback) {
        Intent intent = new Intent(context, EvaluateReportEditorActivity.class);
        intent.putExtra(EVALUATE_REQUEST_ID, evaluateId);
        intent.putExtra(EVALUATE_PRODUCT_ID, evaluateProductId);
        intent.putExtra(CALLBACK, jsCallback);
        return intent;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.evaluate_report_editor_activity);
        content = findViewById(R.id.evaluate_editor_content);
        mTitleTextView = (TextView) findViewById(R.id.evaluate_editor_title);
        mRequestTextView = (TextView) findViewById(R.id.evaluate_editor_requirement);
        mRatingView = (MyRatingView) findViewById(R.id.evaluate_editor_rating);
        mChooseView = (LinearLayout) findViewById(R.id.evaluate_editor_list);
        mCommentEditText = (EditText) findViewById(R.id.evaluate_editor_text);
        RecyclerView imageRecyclerView = (RecyclerView) findViewById(R.id.evaluate_editor_image_list);
        // Photos are laid out four per row.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mImageAdapter = new ImageUploadRecyclerAdapter(mImages, this);
        imageRecyclerView.setAdapter(mImageAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        setRightTextView(R.string.activity_evaluate_submit);
        Intent intent = getIntent();
        evaluateRequestId = intent.getIntExtra(EVALUATE_REQUEST_ID, 0);
        evaluateProductId = intent.getIntExtra(EVALUATE_PRODUCT_ID, 0);
        jsCallBack = intent.getStringExtra(CALLBACK);
    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        // api is assigned only here, and submit is gated on content being visible, which happens
        // only in this request's success path, so submit never runs before api is set.
        api = ApiInvoker.getInvoker(IArticleApi.class);
        RequestParams params = new RequestParams();
        params.put("ep_id", evaluateProductId);
        api.getPublishOption(this, params, new GenericResultResponseHandler<GetPublishOptionResult>(GetPublishOptionResult.class,
                this) {
            @Override
            public void onSuccess(GetPublishOptionResult result) {
                super.onSuccess(result);
                // Code 0 means success; any other code is routed to the handler's failure path and
                // the content stays hidden.
                if (result.getCode() == 0) {
                    EvaluateInfoModel data = result.getInfo();
                    mTitleTextView.setText(MessageFormat.format(getString(R.string.evaluate_report_editor_title),
                            data.getProductName()));
                    mRequestTextView.setText(data.getRequirement());
                    List<EvaluateOptionModel> options = result.getTags();
                    // With no tags the choice area is hidden and has no children, so submit sends
                    // no evaluate_points.
                    if (options != null && !options.isEmpty()) {
                        mChooseView.setVisibility(View.VISIBLE);
                        for (EvaluateOptionModel option : options) {
                            EvaluateReportChooseView view = new EvaluateReportChooseView(EvaluateReportEditorActivity.this);
                            view.setData(option);
                            mChooseView.addView(view);
                        }
                    } else {
                        mChooseView.setVisibility(View.GONE);
                    }
                    // Revealing the content is what unlocks submit, which returns early while it
                    // is not visible.
                    content.setVisibility(View.VISIBLE);
                } else {
                    onFailure(result);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home is intercepted only when there is unsaved input; returning true consumes
                // the click while the dialog is shown.
                if (needConfirmExit()) {
                    if (mConfirmExitWindow == null) {
                        mConfirmExitWindow = new ConfirmDialog(this,
                                R.string.dialog_giveUp_content);
                        mConfirmExitWindow
                                .setRightButtonClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                    }
                    if (!mConfirmExitWindow.isShowing()) {
                        mConfirmExitWindow.show();
                    }
                    result = true;
                    break;
                }
                // nothing to confirm: fall through to the default handling
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        submit();
    }

    /**
     * Validation stops at the first failure with a toast and no request. For example, with no
     * uploaded photo and no rating, only the missing-photo toast appears.
     */
    private void submit() {
        if (content.getVisibility() != View.VISIBLE) {
            return;
        }
        // Final because the success callback serialises this map as editorData for the callback
        // caller.
        final HashMap<String, String> data = new HashMap<>();
        data.put("erid", String.valueOf(evaluateRequestId));
        data.put("ep_id", String.valueOf(evaluateProductId));
        String photoUuids = getPictureParam();
        if (TextUtils.isEmpty(photoUuids)) {
            ToastUtil.getInstance().showToast(R.string.activity_evaluate_submit_failed_no_photo);
            return;
        }
        data.put("pictures", photoUuids);

        if (mRatingView.getRating() == 0) {
            ToastUtil.getInstance().showToast(R.string.activity_evaluate_submit_failed_no_rating);
            return;
        }
        data.put("recommend", String.valueOf(mRatingView.getRating()));

        // Each child is cast to EvaluateReportChooseView, which holds because onDelayLoad adds
        // only such views. The points are sent as a JSON array in child order.
        if (mChooseView.getChildCount() > 0) {
            List<Object> pointList = new ArrayList<>();
            for (int i = 0; i < mChooseView.getChildCount(); i++) {
                EvaluateReportChooseView view =
                        (EvaluateReportChooseView) mChooseView.getChildAt(i);
                Object point = view.getChoosePoint();
                if (point == null) {
                    ToastUtil.getInstance().showToast(R.string.activity_evaluate_submit_failed_point);
                    return;
                } else {
                    pointList.add(point);
                }
            }
            data.put("evaluate_points", JsonParserFactory.getGson().toJson(pointList));
        }

        // This local shadows the content field; the comment is trimmed, so whitespace-only text
        // counts as empty.
        String content = mCommentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().showToast(R.string.evaluate_activity_no_content);
            return;
        }
        data.put("content", content);
        data.put("category_code", ArticleCategory.TI_YAN.getValue());
        data.put("title", getString(R.string.evaluate_activity_default_article_title));
        // Disabling the submit item blocks duplicate publishes while the request is in flight;
        // afterCallback re-enables it.
        rightTextItem.setEnabled(false);
        api.publish(this, new RequestParams(data), new GenericResultResponseHandler<ArticlePublishResult>(ArticlePublishResult.class, this) {
            @Override
            public void onSuccess(ArticlePublishResult result) {
                // On code 0 the screen always finishes. The toast, queueing, broadcast and
                // RESULT_OK happen only when a non-zero article id came back.
                if (result.getCode() == 0) {
                    if (result.getArticleId() != 0) {
                        if (result.getAddedExp() == 0) {
                            ToastUtil.getInstance().showToast(R.string.activity_article_publish_success);
                        } else {
                            // The gained experience value is formatted into the success message.
                            ToastUtil.getInstance().showToast(MessageFormat.format(getString(R.string.activity_article_publish_success_with_add_exp), result.getAddedExp()));
                        }
                        MMCollection.getInstance().addToQueue("publish",
                                "articles", result.getArticleId());
                        Intent resultIntent = new Intent();
                        // The editor data, the raw response and the callback name are attached
                        // only when a callback was given; otherwise the result intent carries no
                        // extras but is still returned with RESULT_OK.
                        if (!TextUtils.isEmpty(jsCallBack)) {
                            resultIntent.putExtra("editorData",
                                    JsonParserFactory.getGson().toJson(data));
                            resultIntent.putExtra("responseData", result.getJsonData());
                            resultIntent.putExtra("js_callback", jsCallBack);
                        }
                        // Local broadcast with action EVALUATE_REPORT_SUBMIT_SUCCESS, carrying the
                        // article, product and request ids under the public keys above.
                        LocalBroadcastManager.getInstance(EvaluateReportEditorActivity.this)
                                .sendBroadcast(new Intent().putExtra(ARTICLE_ID, result.getArticleId())
                                        .putExtra(EVALUATE_PRODUCT_ID, evaluateProductId)
                                        .putExtra(EVALUATE_REQUEST_ID, evaluateRequestId)
                                        .setAction("EVALUATE_REPORT_SUBMIT_SUCCESS"));
                        EvaluateReportEditorActivity.this.setResult(RESULT_OK, resultIntent);
                    }
                    finish();
                } else {
                    super.onFailure(result);
                }
            }

            @Override
            protected void afterCallback() {
                // Re-enables the submit item that was disabled just before the request.
                super.afterCallback();
                rightTextItem.setEnabled(true);
            }
        });
    }

    /**
     * Joins the non-empty uploaded UUIDs with commas and drops the trailing comma. For example,
     * ["a", "", "b"] builds "a,b," and returns "a,b". A null or empty list gives "", which submit
     * treats as no photo.
     */
    private String getPictureParam() {
        List<String> uuidList = mImageAdapter.getUploadedUUid();
        StringBuilder sb = new StringBuilder();
        if (uuidList != null && uuidList.size() > 0) {
            for (String uuid : uuidList) {
                if (!TextUtils.isEmpty(uuid)) {
                    sb.append(uuid + ",");
                }
            }
        }
        String uuids = sb.toString();
        if (!TextUtils.isEmpty(uuids)) {
            return uuids.substring(0, uuids.length() - 1);
        } else {
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely, including the base class handling.
        if (resultCode == RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case AppConstant.GET_PHOTO_FROM_GALLERY:
                    if (data != null
                            && data.getStringExtra("photo_uri") != null) {
                        final Uri imageUri = Uri.parse(data
                                .getStringExtra("photo_uri"));
                        // Each gallery pick is appended as a new item; the second constructor
                        // argument is left null.
                        mImages.add(new PhotoItemModel(imageUri, null));
                        mImageAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Same confirmation dialog as the home button; confirming its right button finishes the
        // activity.
        if (needConfirmExit()) {
            if (mConfirmExitWindow == null) {
                mConfirmExitWindow = new ConfirmDialog(this,
                        R.string.dialog_giveUp_content);
                mConfirmExitWindow
                        .setRightButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
            }
            if (!mConfirmExitWindow.isShowing()) {
                mConfirmExitWindow.show();
            }
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Returns true as soon as any choice row has a chosen point, the trimmed comment is non-empty,
     * or the adapter holds at least one item.
     */
    private boolean needConfirmExit() {
        if (mChooseView.getChildCount() > 0) {
            for (int i = 0; i < mChooseView.getChildCount(); i++) {
                EvaluateReportChooseView view = (EvaluateReportChooseView) mChooseView.getChildAt(i);
                if (view.getChoosePoint() != null) {
                    return true;
                }
            }
        }
        String content = mCommentEditText.getText().toString().trim();
        if (content.length() > 0) {
            return true;
        }
        if (mImageAdapter.getListSize() > 0) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pictures stored under the "activity.PhotoSelectedActivity" category when the
        // screen is destroyed.
        GetPhotoUtils.getInstance().deleteAllPicturesInCategory(this,
                "activity.PhotoSelectedActivity");
        UIUtils.fixInputMethodManagerLeak(this);
    }

    @Override
    public void finish() {
        super.finish();
        // The soft keyboard is hidden using the comment field's window token each time the
        // activity finishes.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCommentEditText.getWindowToken(), 0);
    }
}
