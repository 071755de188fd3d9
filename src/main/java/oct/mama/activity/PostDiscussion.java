/*
 * Composes and sends one of three kinds of post: a comment on an entity, a group article, or an
 * evaluate report with a title and a recommendation rating. onCreate looks up the views, then
 * setIncomingParameters reads the Intent extras, picks the post type and shows the fields that
 * type needs. The submit button dispatches on that type to submit, groupPost or
 * postEvaluateReport. Pictures come from the camera or gallery through PickOrTakeWindow and go
 * through a crop step in onActivityResult before being handed to UploadPictureItem with the shared
 * pictures list. Each send disables the button until the response handler's afterCallback
 * re-enables it, and a successful post returns RESULT_OK before finishing.
 */
package oct.mama.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.adapter.SpinnerAdapter;
import oct.mama.alert.PickOrTakeWindow;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IArticleApi;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.apiResult.ArticlePublishResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.PostCommentResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.ArticleCategory;
import oct.mama.dataType.EntityType;
import oct.mama.globalVar.MobileConfig;
import oct.mama.utils.GetPhotoUtils;
import oct.mama.utils.UIUtils;
import oct.mama.view.UploadPictureItem;

public class PostDiscussion extends BaseMamaActivity implements
        View.OnClickListener {
    /**
     * Intent extra keys read in setIncomingParameters; the JS_CALLBACK value is also copied back
     * into the result Intent so the caller receives it again with the outcome.
     */
    public static final String JS_CALLBACK = "js_callback";
    public static final String POST_TYPE = "post_type";
    public static final String ENTITY_TYPE = "entity_type";
    public static final String ENTITY_ID = "entity_id";
    public static final String TO_COMMENT_ID = "to_comment";
    public static final String TO_COMMENT_USER_NAME = "to_comment_username";
    public static final String GROUPON_ID = "groupon_id";
    public static final String EVALUATE_REQUEST_ID = "evaluate_request_id";
    /**
     * Values for the POST_TYPE extra; a missing extra means POST_COMMENT, and onClick sends any
     * value other than article or comment to postEvaluateReport.
     */
    public static final int POST_COMMENT = 0;
    public static final int POST_ARTICLE = 1;
    public static final int POST_EVALUATE_REPORT = 2;

    /**
     * add1 and add2 are the add-picture buttons for the two image rows layout1 and layout2; both
     * open the same pick-or-take window.
     */
    private ImageView add1;
    private ImageView add2;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private EditText contentText;
    private EditText articleTitleText;
    private TextView cancel;
    private TextView submit;
    private TextView postTitleText;
    private LinearLayout recommendationRateLayout;
    private LinearLayout articleTitleLayout;
    private Spinner recommendationSpinner;

    private List<String> recommendationLevels;
    private SpinnerAdapter spinnerAdapter;

    private ViewGroup.LayoutParams params;
    /**
     * Passed to every UploadPictureItem created in onActivityResult; getPictureParam joins its
     * non-empty entries into the request value.
     */
    private List<String> pictures = new ArrayList<String>();
    private PickOrTakeWindow pickOrTakeWindow;
    /**
     * Holds the Uri from takePhoto or pickPhoto, then the crop output; it must survive until the
     * crop result arrives because that case passes it to UploadPictureItem.
     */
    private Uri pictureUrl;
    private String jsCallback;
    private EntityType entityType;
    /**
     * These Integer fields are filled from int extras with default 0, so in comment mode they are
     * non-null; submit relies on that when it compares them with 0.
     */
    private Integer entityId;
    private int postType;
    private Integer toCommentId;
    private String toCommentUserName;
    private Integer grouponId;
    private Integer evaluateRequestId;

    public static final int GROUP_COMMUNICATION = 100;
    public static final int EVALUATE_REPORT = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_discussion);
        add1 = (ImageView)findViewById(R.id.add_1);
        add2 = (ImageView) findViewById(R.id.add_2);
        layout1 = (LinearLayout) findViewById(R.id.img_layout_1);
        layout2 = (LinearLayout) findViewById(R.id.img_layout_2);

        contentText = (EditText) findViewById(R.id.content_text);
        cancel = (TextView) findViewById(R.id.cancel);
        submit = (TextView) findViewById(R.id.submit);
        postTitleText = (TextView)findViewById(R.id.post_title);
        articleTitleLayout = (LinearLayout)findViewById(R.id.article_title_layout);
        articleTitleText = (EditText)findViewById(R.id.article_title);
        recommendationRateLayout = (LinearLayout)findViewById(R.id.recommendation_rate_layout);

        recommendationSpinner = (Spinner)findViewById(R.id.recommendation_spinner);
        // Order matters: postEvaluateReport sends the selected position plus one, so good is 1, ok
        // is 2 and bad is 3.
        recommendationLevels=new ArrayList<String>();
        recommendationLevels.add(getString(R.string.recommendation_good));
        recommendationLevels.add(getString(R.string.recommendation_ok));
        recommendationLevels.add(getString(R.string.recommendation_bad));

        spinnerAdapter=new SpinnerAdapter(this,recommendationLevels,true);
        recommendationSpinner.setAdapter(spinnerAdapter);
        recommendationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the prompt in step with the current choice; setIncomingParameters seeds it
                // with the first level for evaluate reports.
                recommendationSpinner.setPrompt((CharSequence) spinnerAdapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Must run after the views are looked up, since it changes their text and visibility, and
        // before the hint below, which reads toCommentUserName.
        setIncomingParameters();

        if(!TextUtils.isEmpty(toCommentUserName)){
            // The comment_reply_user string is formatted with the user name as its first argument,
            // replacing the default hint only when replying to someone.
            contentText.setHint(MessageFormat.format(getString(R.string.comment_reply_user), toCommentUserName));
        }
        params = add1.getLayoutParams();
        pickOrTakeWindow=new PickOrTakeWindow(PostDiscussion.this);
        pickOrTakeWindow.setCameraOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Kept because the REQUEST_TAKE_PHOTO result reads this Uri's path to size and
                // crop the new photo.
                pictureUrl= GetPhotoUtils.takePhoto(PostDiscussion.this);
                pickOrTakeWindow.dismiss();
            }
        });
        pickOrTakeWindow.setGalleryOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // The gallery result does not use this value; onActivityResult takes the chosen
                // Uri from the returned Intent instead.
                pictureUrl= GetPhotoUtils.pickPhoto(PostDiscussion.this);
                pickOrTakeWindow.dismiss();
            }
        });
        add1.setOnClickListener(this);
        add2.setOnClickListener(this);
        contentText.setOnClickListener(this);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    /**
     * 设置接收到的参数
     **/
    private void setIncomingParameters() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each post type reads only its own extras; fields for the other types stay null.
            postType=intent.getIntExtra(POST_TYPE, POST_COMMENT);
            if (postType == POST_COMMENT) {
                entityType = EntityType.getEntityType(intent
                        .getStringExtra(ENTITY_TYPE));
                // Zero defaults mean absent: submit sends to_comment and groupon_id only when they
                // are above 0.
                entityId = intent.getIntExtra(ENTITY_ID, 0);
                toCommentId = intent.getIntExtra(TO_COMMENT_ID, 0);
                toCommentUserName = intent.getStringExtra(TO_COMMENT_USER_NAME);
                jsCallback = intent.getStringExtra(JS_CALLBACK);
                grouponId = intent.getIntExtra(GROUPON_ID, 0);
            } else if (postType == POST_EVALUATE_REPORT) {
                // Evaluate mode reveals the title and rating rows, which postEvaluateReport reads.
                evaluateRequestId = intent.getIntExtra(EVALUATE_REQUEST_ID, 0);
                jsCallback = intent.getStringExtra(JS_CALLBACK);
                postTitleText.setText(R.string.publish_evaluate_report);
                articleTitleLayout.setVisibility(View.VISIBLE);
                contentText.setHint(R.string.click_to_fill_content);

                recommendationSpinner.setPrompt(getString(R.string.recommendation_good));
                recommendationRateLayout.setVisibility(View.VISIBLE);
            } else {
                // Article mode only changes the heading; groupPost sends just content and
                // pictures.
                postTitleText.setText(R.string.let_me_say);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_1 :
                UIUtils.hideSoftInput(v);
                pickOrTakeWindow.show();
                break;
            case R.id.add_2 :
                UIUtils.hideSoftInput(v);
                pickOrTakeWindow.show();
                break;
            case R.id.cancel :
                finish();
                break;
            case R.id.submit :
                if (postType == POST_ARTICLE) {
                    groupPost();
                } else if (postType == POST_COMMENT) {
                    submit();
                } else {
                    postEvaluateReport();
                }
                break;
            default :
                break;
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_CANCELED is processed. Take and pick both lead to a
        // crop, whose result comes back as REQUEST_CROP_PHOTO.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case GetPhotoUtils.REQUEST_TAKE_PHOTO :
                    // The crop size comes from getMaxCropOptions on the captured file with 960 as
                    // its argument; the crop output Uri replaces pictureUrl.
                    BitmapFactory.Options options =GetPhotoUtils.getMaxCropOptions(pictureUrl.getPath(),960);
                    pictureUrl=GetPhotoUtils.CropPhoto(this, pictureUrl,
                            options.outWidth,options.outHeight);
                    break;
                case GetPhotoUtils.REQUEST_PICK_PHOTO :
                    // The gallery Uri is turned into a real file path and then a file Uri, so it
                    // takes the same crop path as a camera photo.
                    String path=GetPhotoUtils.getRealPathFromURI(this, data.getData());
                    Uri tempUri = Uri.fromFile(new File(path));
                    options =GetPhotoUtils.getMaxCropOptions(tempUri.getPath(),960);
                    pictureUrl=GetPhotoUtils.CropPhoto(this,
                            tempUri, options.outWidth,
                            options.outHeight);
                    break;
                case GetPhotoUtils.REQUEST_CROP_PHOTO :
                    // Fills the first row until it holds maxImageCount / 2 + 1 children, then uses
                    // the second. With integer division, a maxImageCount of 6 gives a limit of 4,
                    // and 5 gives 4 as well.
                    if (layout1.getChildCount() < MobileConfig.maxImageCount / 2
                            + 1) {
                        // The third argument, 0 or 1, tells the item which row it belongs to; both
                        // add buttons are passed so the item can act on either one.
                        new UploadPictureItem(this, GetPhotoUtils.getTempFile(),
                                layout1, 0, add1, add2, pictures, pictureUrl);
                    } else {
                        new UploadPictureItem(this, GetPhotoUtils.getTempFile(),
                                layout2, 1, add1, add2, pictures, pictureUrl);
                    }
                    break;
                default :
                    break;
            }
        }
    }

    private void postEvaluateReport() {
        String articleTitle = articleTitleText.getText().toString();
        String content = contentText.getText().toString();
        // Whitespace-only input counts as empty. The title is checked first, so its message shows
        // even when both fields are blank.
        if (articleTitle == null || "".equals(articleTitle.trim())) {
            Toast.makeText(this, R.string.title_cannot_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (content == null || "".equals(content.trim())) {
            Toast.makeText(this, R.string.content_cannot_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        RequestParams params = new RequestParams();
        params.put("title", articleTitle);
        params.put("content", content);
        // Spinner position 0 to 2 maps to recommend 1 to 3.
        params.put("recommend", recommendationSpinner.getSelectedItemPosition()+1);
        String pictureStr = getPictureParam();
        // Evaluate reports send pictures under picture_uuid; comments and articles use the
        // pictures key.
        if (pictureStr != null && !"".equals(pictureStr.trim())) {
            params.put("picture_uuid", pictureStr);
        }
        // Disabled so repeated taps cannot send duplicate reports; afterCallback turns it back on.
        submit.setClickable(false);
        // The category is fixed to TI_YAN, and erid links the report to the evaluate request id
        // from the Intent.
        params.put("category_code", ArticleCategory.TI_YAN.getValue());
        params.put("erid", evaluateRequestId);
        IArticleApi api = ApiInvoker.getInvoker(IArticleApi.class);
        api.publish(this, params, new GenericResultResponseHandler<ArticlePublishResult>(ArticlePublishResult.class, this) {

            @Override
            public void onSuccess(ArticlePublishResult genericResult) {
                // A code of 0 means success. If the returned article id is 0, the screen finishes
                // without setting a result, so the caller gets the default RESULT_CANCELED.
                if (genericResult.getCode() == 0) {
                    if (genericResult.getArticleId() != 0) {
                        Intent backToMyTry = new Intent();
                        // The new report id is passed back as a String, together with the callback
                        // name when one was given.
                        backToMyTry.putExtra("evaluate_report_id",String.valueOf(genericResult.getArticleId()));
                        if(!TextUtils.isEmpty(jsCallback)){
                            backToMyTry.putExtra(JS_CALLBACK,jsCallback);
                        }
                        setResult(RESULT_OK,backToMyTry);
                    }
                    finish();
                } else {
                    // A non-zero code goes to the handler's failure path rather than finishing.
                    super.onFailure(genericResult);
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                submit.setClickable(true);
            }
        });
    }

    private void submit() {
        String content = contentText.getText().toString();
        // Whitespace-only comments are rejected before the button is disabled, so it stays usable.
        if (content == null || "".equals(content.trim())) {
            Toast.makeText(this, R.string.please_input_comment,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        submit.setClickable(false);
        ICommentApi commentApi = ApiInvoker.getInvoker(ICommentApi.class);
        RequestParams postCommentParams = new RequestParams();
        // type is the entity type's value code and aid is the entity id; both come from the Intent
        // in comment mode.
        postCommentParams.put("type", entityType.getValue());
        postCommentParams.put("aid", entityId);
        postCommentParams.put("content", content);
        if (toCommentId > 0) {
            postCommentParams.put("to_comment", toCommentId);
        }
        if (grouponId > 0) {
            postCommentParams.put("groupon_id", grouponId);
        }
        String pictureStr = getPictureParam();
        if (!(pictureStr == null || "".equals(pictureStr))) {
            postCommentParams.put("pictures", pictureStr);
        }
        postCommentParams.put("return", "text");
        commentApi.createComment(this, postCommentParams, new GenericResultResponseHandler<PostCommentResult>(
                PostCommentResult.class, this) {

            @Override
            public void onSuccess(PostCommentResult genericResult) {
                super.onSuccess(genericResult);
                if (genericResult.getCode() == 0) {
                    Intent commentData = new Intent();
                    // The server's comment template is returned as result_comment_html, with the
                    // callback name so the caller can route it.
                    commentData.putExtra("result_comment_html",
                            genericResult.getCommentTemplate());
                    if(!TextUtils.isEmpty(jsCallback)){
                        commentData.putExtra(JS_CALLBACK,jsCallback);
                    }
                    setResult(RESULT_OK, commentData);
                    finish();
                } else {
                    super.onFailure(genericResult);
                }
            }

            @Override
            protected void afterCallback() {
                super.afterCallback();
                submit.setClickable(true);
            }
        });
    }

    private void groupPost() {
        // Articles need only non-blank content; no title or category is sent.
        String content = contentText.getText().toString();
        if (content == null || "".equals(content.trim())) {
            Toast.makeText(this, R.string.article_content_cannot_empty,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        submit.setClickable(false);
        RequestParams postParams = new RequestParams();
        postParams.put("content", content);
        String pictureStr = getPictureParam();
        if (!(pictureStr == null || "".equals(pictureStr))) {
            postParams.put("pictures", pictureStr);
        }
        IArticleApi api = ApiInvoker.getInvoker(IArticleApi.class);
        api.publish(this, postParams,
                new GenericResultResponseHandler<GenericResult>(
                        GenericResult.class, this) {

                    @Override
                    public void onSuccess(GenericResult genericResult) {
                        super.onSuccess(genericResult);
                        if (genericResult.getCode() == 0) {
                            // Success returns an empty Intent; the caller only learns that a post
                            // was made.
                            setResult(RESULT_OK,new Intent());
                            finish();
                        } else {
                            super.onFailure(genericResult);
                        }
                    }

                    @Override
                    protected void afterCallback() {
                        super.afterCallback();
                        submit.setClickable(true);
                    }
                });
    }

    /**
     * Joins non-empty entries with commas and drops the trailing comma. For example, ["a", "",
     * "b"] gives "a,b", while an empty list or one of only empty strings gives "".
     */
    private String getPictureParam() {
        String pictureStr = "";
        if (pictures != null && pictures.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String pic : pictures) {
                if (!TextUtils.isEmpty(pic)) {
                    sb.append(pic).append(",");
                }
            }
            String picString = sb.toString();
            if (!TextUtils.isEmpty(picString)) {
                pictureStr = picString.substring(0, picString.length() - 1);
            }
        }
        return pictureStr;
    }
}
