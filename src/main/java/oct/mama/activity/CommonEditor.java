package oct.mama.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IArticleApi;
import oct.mama.apiInterface.ICommentApi;
import oct.mama.apiInterface.IGroupFeedApi;
import oct.mama.apiResult.ArticlePublishResult;
import oct.mama.apiResult.PostCommentResult;
import oct.mama.apiResult.PostNewFeedResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.ArticleCategory;
import oct.mama.dataType.EntityType;
import oct.mama.globalVar.MobileConfig;
import oct.mama.utils.ToastUtil;
import oct.mama.view.UploadPictureItem;

/**
 * Editor for a comment or reply (post_type 0), a trial report (2) and a post or product
 * recommendation (3 to 6). The result carries what was posted back to the caller.
 */
public class CommonEditor extends BaseMamaActivity implements View.OnClickListener {

    public static final String POST_TYPE = "post_type";
    public static final int POST_COMMENT = 0;
    public static final int POST_EVALUATE_REPORT = 2;
    public static final int POST_FEED = 6;
    private static final int PICK_PHOTO = 10;

    private EditText titleText;
    private EditText contentText;
    private RadioGroup recommendGroup;
    private ImageView add1, add2;
    private LinearLayout row1, row2;
    private final List<String> pictures = new ArrayList<String>();

    private int postType;
    private EntityType entityType;
    private int entityId;
    private int toComment;
    private String jsCallback;
    private boolean submitting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_editor);
        titleText = (EditText) findViewById(R.id.editor_title);
        contentText = (EditText) findViewById(R.id.editor_content);
        recommendGroup = (RadioGroup) findViewById(R.id.editor_recommend);
        add1 = (ImageView) findViewById(R.id.editor_add_1);
        add2 = (ImageView) findViewById(R.id.editor_add_2);
        row1 = (LinearLayout) findViewById(R.id.editor_pictures_1);
        row2 = (LinearLayout) findViewById(R.id.editor_pictures_2);
        add1.setOnClickListener(this);
        add2.setOnClickListener(this);

        Intent intent = getIntent();
        postType = intent.getIntExtra(POST_TYPE, POST_COMMENT);
        Object type = intent.getExtras() == null ? null : intent.getExtras().get("entity_type");
        entityType = type instanceof EntityType ? (EntityType) type
                : type == null ? null : EntityType.getEntityType(type.toString());
        entityId = intent.getIntExtra("entity_id", 0);
        toComment = intent.getIntExtra("to_comment", 0);
        jsCallback = intent.getStringExtra("js_callback");

        boolean pictureEnable = postType != POST_COMMENT || intent.getBooleanExtra("picture_enable", false);
        row1.setVisibility(pictureEnable ? View.VISIBLE : View.GONE);
        row2.setVisibility(pictureEnable ? View.VISIBLE : View.GONE);
        if (postType == POST_COMMENT) {
            String toName = intent.getStringExtra("to_comment_username");
            if (toComment > 0 && !TextUtils.isEmpty(toName)) {
                setTitle(MessageFormat.format(getString(R.string.screens1_editor_reply_to), toName));
            } else {
                setTitle(R.string.screens1_editor_comment);
            }
        } else if (postType == POST_EVALUATE_REPORT) {
            setTitle(R.string.screens1_editor_report);
            titleText.setVisibility(View.VISIBLE);
            recommendGroup.setVisibility(View.VISIBLE);
        } else if (postType == POST_FEED) {
            setTitle(R.string.screens1_editor_post);
        } else {
            setTitle(R.string.screens1_editor_recommend);
        }
        setRightTextView(R.string.screens1_editor_send);

        // Photos chosen before the editor opened (PhotoSelectedActivity from the main page).
        addPhotos(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.editor_add_1 || v.getId() == R.id.editor_add_2) {
            Intent pick = new Intent(this, PhotoSelectedActivity.class);
            pick.putExtra(PhotoSelectedActivity.TYPE, PhotoSelectedActivity.TYPE_NORMAL_WITHOUT_CROP);
            startActivityForResult(pick, PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            addPhotos(data);
        }
    }

    private void addPhotos(Intent data) {
        List<String> paths = new ArrayList<String>();
        if (data.getStringArrayListExtra("photo_list") != null) {
            paths.addAll(data.getStringArrayListExtra("photo_list"));
        }
        if (!TextUtils.isEmpty(data.getStringExtra("photo_uri"))) {
            paths.add(data.getStringExtra("photo_uri"));
        }
        for (String path : paths) {
            File file = new File(path);
            // The first row fills up first, as in PostDiscussion.
            LinearLayout row = row1.getChildCount() < MobileConfig.maxImageCount / 2 + 1 ? row1 : row2;
            new UploadPictureItem(this, file, row, row == row1 ? 0 : 1, add1, add2, pictures, Uri.fromFile(file));
        }
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        if (submitting) {
            return;
        }
        String content = contentText.getText().toString();
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtil.getInstance().showToast(R.string.screens1_editor_empty);
            return;
        }
        if (postType == POST_COMMENT) {
            postComment(content);
        } else if (postType == POST_EVALUATE_REPORT) {
            postReport(content);
        } else {
            postFeed(content);
        }
    }

    private String getPictureParam() {
        return TextUtils.join(",", pictures);
    }

    private void setSubmitting(boolean value) {
        submitting = value;
        if (rightTextItem != null) {
            rightTextItem.setEnabled(!value);
        }
    }

    private void postComment(final String content) {
        RequestParams params = new RequestParams();
        if (entityType != null) {
            params.put("type", entityType.getValue());
        }
        if (toComment > 0) {
            params.put("to_comment", toComment);
        } else {
            params.put("aid", entityId);
        }
        params.put("content", content);
        int grouponId = getIntent().getIntExtra("groupon_id", 0);
        if (grouponId > 0) {
            params.put("groupon_id", grouponId);
        }
        if (!pictures.isEmpty()) {
            params.put("pictures", getPictureParam());
        }
        String dataType = getIntent().getStringExtra("__datatype");
        if (!TextUtils.isEmpty(dataType)) {
            params.put("__datatype", dataType);
        }
        if (!TextUtils.isEmpty(jsCallback)) {
            params.put("return", "text");
        }
        setSubmitting(true);
        ApiInvoker.getInvoker(ICommentApi.class).createComment(this, params,
                new GenericResultResponseHandler<PostCommentResult>(PostCommentResult.class, this) {
                    @Override
                    public void onSuccess(PostCommentResult result) {
                        if (result.getCode() == 0) {
                            showAddedExp(result.getAddedExp());
                            Intent data = new Intent();
                            data.putExtra("comment_id", result.getCommentId());
                            data.putExtra("comment_content", content);
                            data.putExtra("entity_id", entityId);
                            data.putExtra("to_comment", toComment);
                            data.putExtra("detail_comment_position", getIntent().getIntExtra("detail_comment_position", 0));
                            data.putExtra("result_comment_html", result.getCommentTemplate());
                            finishWith(data);
                        } else {
                            super.onFailure(result);
                        }
                    }

                    @Override
                    protected void afterCallback() {
                        super.afterCallback();
                        setSubmitting(false);
                    }
                });
    }

    private void postReport(String content) {
        String title = titleText.getText().toString();
        if (TextUtils.isEmpty(title.trim())) {
            ToastUtil.getInstance().showToast(R.string.screens1_editor_title_empty);
            return;
        }
        int checked = recommendGroup.getCheckedRadioButtonId();
        int recommend = checked == R.id.editor_recommend_bad ? 3 : checked == R.id.editor_recommend_ok ? 2 : 1;
        RequestParams params = new RequestParams();
        params.put("title", title);
        params.put("content", content);
        params.put("recommend", recommend);
        if (!pictures.isEmpty()) {
            params.put("picture_uuid", getPictureParam());
        }
        params.put("category_code", ArticleCategory.TI_YAN.getValue());
        params.put("erid", getIntent().getIntExtra("evaluate_request_id", 0));
        setSubmitting(true);
        ApiInvoker.getInvoker(IArticleApi.class).publish(this, params,
                new GenericResultResponseHandler<ArticlePublishResult>(ArticlePublishResult.class, this) {
                    @Override
                    public void onSuccess(ArticlePublishResult result) {
                        if (result.getCode() == 0) {
                            showAddedExp(result.getAddedExp());
                            Intent data = new Intent();
                            data.putExtra("evaluate_report_id", String.valueOf(result.getArticleId()));
                            data.putExtra("responseData", result.getJsonData());
                            finishWith(data);
                        } else {
                            super.onFailure(result);
                        }
                    }

                    @Override
                    protected void afterCallback() {
                        super.afterCallback();
                        setSubmitting(false);
                    }
                });
    }

    private void postFeed(String content) {
        RequestParams params = new RequestParams();
        params.put("content", content);
        params.put("post_type", postType);
        if (!pictures.isEmpty()) {
            params.put("pictures", getPictureParam());
        }
        int scId = getIntent().getIntExtra("sc_id", 0);
        if (scId > 0) {
            params.put("sc_id", scId);
        }
        setSubmitting(true);
        ApiInvoker.getInvoker(IGroupFeedApi.class).postFeed(this, params,
                new GenericResultResponseHandler<PostNewFeedResult>(PostNewFeedResult.class, this) {
                    @Override
                    public void onSuccess(PostNewFeedResult result) {
                        if (result.getCode() == 0) {
                            showAddedExp(result.getAddedExp());
                            Intent data = new Intent();
                            data.putExtra("responseData", result.getJsonData());
                            finishWith(data);
                        } else {
                            super.onFailure(result);
                        }
                    }

                    @Override
                    protected void afterCallback() {
                        super.afterCallback();
                        setSubmitting(false);
                    }
                });
    }

    private void showAddedExp(int addedExp) {
        if (addedExp > 0) {
            ToastUtil.getInstance().showToast(MessageFormat.format(getString(R.string.screens1_editor_sent_exp), addedExp));
        } else {
            ToastUtil.getInstance().showToast(R.string.screens1_editor_sent);
        }
    }

    private void finishWith(Intent data) {
        if (!TextUtils.isEmpty(jsCallback)) {
            data.putExtra("js_callback", jsCallback);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
