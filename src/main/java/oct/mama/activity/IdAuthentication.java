/*
 * Collects a user's real-name identity details (name, ID card number, email and photos of both
 * card sides) and submits them to the profile API. On creation it fetches any saved record and
 * fills the fields and small thumbnails. Tapping an empty card slot opens a photo picker; the
 * chosen file is uploaded to Qiniu storage and the returned key becomes that side's uuid. The
 * right title button checks the fields in order and posts everything once both uuids are set.
 * onClickView links a tap to the asynchronous upload that follows it.
 */
package oct.mama.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oct.mama.R;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.IDCardResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.AppConstant;
import oct.mama.model.GalleryItemModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.GetPhotoUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.view.ShoppingCartSettlement;

/**
 * Des: 实名认证Activity
 */
public class IdAuthentication extends BaseMamaActivity implements View.OnClickListener
{
    EditText nameEdit, numberEdit, emailEdit;
    /**
     * Front and back delete icons; onClick tells them apart by object identity, because both come
     * from the same sub-layout and share one view id.
     */
    ImageView delPhotoFront, getDelPhotoBack;
    ImageView photoFront, photoBack;
    ProgressBar frontProgress, backProgress;
    ImageLoader frontImageLoader, backImageLoader;
    /**
     * Storage keys of the uploaded card photos. Null means that side has no photo, so a tap on it
     * opens the picker instead of the viewer, and submitting is blocked.
     */
    String frontUuid = null, backUuid = null;
    String bigFront, bigBack;
    String name, number, email;
    private TextInputLayout nameLayout, numberLayout, emailLayout;

    private IProfileApi api;
    private GetPhotoUtils photoUtils;
    /**
     * Photo view most recently tapped; the upload started from onActivityResult uses it to decide
     * which card side the chosen picture belongs to.
     */
    View onClickView;

    /**
     * Set when the launching intent carries the cart request code, so that a successful save
     * returns the entered details to the caller.
     */
    boolean comeFromCart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication);

        nameEdit = (EditText) findViewById(R.id.activity_authentication_Name);
        numberEdit = (EditText) findViewById(R.id.activity_authentication_ID_Number);
        emailEdit = (EditText) findViewById(R.id.activity_authentication_EMAIL);

        View front = findViewById(R.id.activity_authentication_front);
        // Both card sides inflate the same sub-layout, so children are looked up inside each
        // container to get two separate sets of views with equal ids.
        photoFront = (ImageView) front.findViewById(R.id.authentication_photo);
        delPhotoFront = (ImageView) front.findViewById(R.id.authentication_delete);
        frontProgress = (ProgressBar) front.findViewById(R.id.authentication_photo_progress);

        View back = findViewById(R.id.activity_authentication_back);
        photoBack = (ImageView) back.findViewById(R.id.authentication_photo);
        getDelPhotoBack = (ImageView) back.findViewById(R.id.authentication_delete);
        backProgress = (ProgressBar) back.findViewById(R.id.authentication_photo_progress);

        nameLayout = (TextInputLayout) findViewById(R.id.activity_authentication_name_layout);
        numberLayout = (TextInputLayout) findViewById(R.id.activity_authentication_number_layout);
        emailLayout = (TextInputLayout) findViewById(R.id.activity_authentication_email_layout);

        nameLayout.setHint(getString(R.string.authentication_name));
        numberLayout.setHint(getString(R.string.authentication_card_number));
        emailLayout.setHint(getString(R.string.authentication_email));

        // getInstance returns the library's shared loader, so both fields refer to one object.
        frontImageLoader = ImageLoader.getInstance();
        backImageLoader = ImageLoader.getInstance();
        setTitle(R.string.authentication_id_title);
        setRightTextView(R.string.publish_text);

        frontProgress.setVisibility(View.GONE);
        backProgress.setVisibility(View.GONE);

        delPhotoFront.setOnClickListener(this);
        getDelPhotoBack.setOnClickListener(this);
        photoFront.setOnClickListener(this);
        photoBack.setOnClickListener(this);

        //获取图片管理器
        photoUtils = GetPhotoUtils.getInstance();

        // A missing extra defaults to 0, which is treated as an ordinary launch.
        if(this.getIntent().getIntExtra("requestCode", 0) == ShoppingCartSettlement.ID_AUTHENTICATION_FROM_CART) {
            comeFromCart = true;
        }

        api = ApiInvoker.getInvoker(IProfileApi.class);
        // Loads any saved record. With data, both delete icons are shown and the fields, uuids and
        // big-image URLs are filled. With no data, placeholder card images are shown and the name
        // field gets focus. A nonzero code goes to the handler's failure path and also shows a
        // toast.
        api.getIDCardData(IdAuthentication.this, new RequestParams(), new GenericResultResponseHandler<IDCardResult>(IDCardResult.class, IdAuthentication.this, true) {

            @Override
            public void onSuccess(IDCardResult result)
            {
                super.onSuccess(result);
                if (result.getCode() == 0) {
                    if (result.getData() != null) {
                        delPhotoFront.setVisibility(View.VISIBLE);
                        getDelPhotoBack.setVisibility(View.VISIBLE);
                        name = result.getData().getIdName();
                        number = result.getData().getIdNumber();
                        email = result.getData().getEmail();
                        frontUuid = result.getData().getFrontUuid();
                        // The back side is called obverse in the API, here and in uploadData.
                        backUuid = result.getData().getObverseUuid();

                        //调用大图
                        bigFront = result.getData().getBigFrontUrl();
                        bigBack = result.getData().getBigObverseUrl();

                        nameEdit.setText(name);
                        numberEdit.setText(number);
                        emailEdit.setText(email);
                        // Thumbnails are loaded at the small picture size; the big URLs are kept
                        // only for the gallery viewer.
                        frontImageLoader.displayImage(PictureUtils.getPictureAccessUrl(result.getData().getSmallFrontUrl(), PictureSize.SMALL), photoFront);
                        backImageLoader.displayImage(PictureUtils.getPictureAccessUrl(result.getData().getSmallObverseUrl(), PictureSize.SMALL), photoBack);
                    } else {
                        photoFront.setImageResource(R.mipmap.id_authentication_normal_card);
                        photoBack.setImageResource(R.mipmap.id_authentication_normal_card_back);
                        nameEdit.requestFocus();
                    }
                } else {
                    onFailure(result);
                    ToastUtil.getInstance().showToast("error:" + result.toString());
                }
            }
        });

        // Starts pointing at the front view so that onClickView is not null before the first tap.
        onClickView = photoFront;
    }


    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View v)
    {
        // The view is made unclickable while the click is handled and clickable again at the end
        // of this same call.
        v.setClickable(false);
        switch (v.getId()) {
            case R.id.authentication_photo: {      //上传图片
                onClickView = v;
                // A side without a uuid opens the picker with type 2, and the break leaves the
                // switch. A side that has a uuid goes on to the full-size viewer instead.
                if ((frontUuid == null && v == photoFront) || (backUuid == null && v == photoBack)) {
                    Intent intent = new Intent(IdAuthentication.this, PhotoSelectedActivity.class);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, AppConstant.GET_PHOTO_FROM_GALLERY);
                    break;
                }
                // The viewer gets the big images in front-then-back order and skips any that are
                // null, so with both present the back image sits at index 1.
                Intent intent = new Intent(IdAuthentication.this, Gallery.class);
                ArrayList<GalleryItemModel> list = new ArrayList<>();
                GalleryItemModel aModel;
                if (bigFront != null) {
                    aModel = new GalleryItemModel();
                    aModel.setPictureUrl(bigFront);
                    list.add(aModel);
                }
                if (bigBack != null) {
                    aModel = new GalleryItemModel();
                    aModel.setPictureUrl(bigBack);
                    list.add(aModel);
                }
                // A tap on the back photo asks the viewer to open at the second entry; otherwise
                // the viewer starts at its default.
                if (onClickView == photoBack) {
                    intent.putExtra("index", 1);
                }
                intent.putParcelableArrayListExtra("image_models", list);
                startActivity(intent);
                break;
            }
            case R.id.authentication_delete: {      //删除图片
                // Clearing a side resets its uuid and big image, hides its delete icon and
                // restores the placeholder, so the next tap on that photo opens the picker.
                if (v == delPhotoFront) {
                    frontUuid = null;
                    bigFront = null;
                    delPhotoFront.setVisibility(View.GONE);
                    photoFront.setImageResource(R.mipmap.id_authentication_normal_card);
                } else if (v == getDelPhotoBack) {
                    backUuid = null;
                    bigBack = null;
                    getDelPhotoBack.setVisibility(View.GONE);
                    photoBack.setImageResource(R.mipmap.id_authentication_normal_card_back);
                }
            }
            break;

        }
        v.setClickable(true);
    }

    /**
     * 右边按钮事件, 保存信息, 提交验证.
     */
    @Override
    protected void onRightTextClick()
    {
        super.onRightTextClick();

        // The texts are read into the fields that uploadData and the success handler use later.
        // Old errors are cleared so that only the first failing check is shown.
        name = nameEdit.getText().toString();
        number = numberEdit.getText().toString();
        email = emailEdit.getText().toString();
        nameLayout.setErrorEnabled(false);
        numberLayout.setErrorEnabled(false);
        emailLayout.setErrorEnabled(false);

        // Checks run in the order name, ID number, email, photos; the first failure focuses its
        // field, shows its message and returns.
        if (TextUtils.isEmpty(name)) {
            nameEdit.requestFocus();
            nameLayout.setErrorEnabled(true);
            nameLayout.setError(getString(R.string.input_name_click_text));
            return;
        }
        // Length is counted in chars: a 1-char or a 9-char name is rejected, and a name of 2 to 8
        // chars passes.
        if (!(2 <= name.length() && name.length() <= 8)) {
            nameEdit.requestFocus();
            nameLayout.setErrorEnabled(true);
            nameLayout.setError(getString(R.string.name_format_error));
            return;
        }
        if (TextUtils.isEmpty(number)) {
            numberEdit.requestFocus();
            numberLayout.setErrorEnabled(true);
            numberLayout.setError(getString(R.string.authentication_card_number) + getString(R.string.authentication_null));
            return;
        }
        // The app's own TextUtils, not Android's, performs the card number and email format
        // checks.
        if (!oct.mama.utils.TextUtils.validateIDCard(number)) {
            numberEdit.requestFocus();
            numberLayout.setErrorEnabled(true);
            numberLayout.setError(getString(R.string.authentication_id_number_error));
            return;
        }
        if (TextUtils.isEmpty(email)) {
            emailEdit.requestFocus();
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.authentication_email) + getString(R.string.authentication_null));
            return;
        }
        if (!oct.mama.utils.TextUtils.isEmail(email)) {
            emailEdit.requestFocus();
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.authentication_email_error));
            return;
        }
        // Both sides need an uploaded photo; a toast is used here because the photos have no input
        // layout for an inline error.
        if (TextUtils.isEmpty(frontUuid) || TextUtils.isEmpty(backUuid)) {
            ToastUtil.getInstance().showToast(getString(R.string.authentication_photo) + getString(R.string.authentication_null));
            return;
        }
        uploadData();

    }

    /**
     * 选择照片的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // An upload starts only when the picker request succeeds and returns a non-empty
        // photo_uri.
        if (resultCode == RESULT_OK && requestCode == AppConstant.GET_PHOTO_FROM_GALLERY) {
            String photoUri = data.getStringExtra("photo_uri");
            if (!android.text.TextUtils.isEmpty(photoUri)) {
                uploadToQiNiu(photoUri);
            }
        }
    }


    /**
     * 上传身份证信息
     */
    private void uploadData()
    {
        // Each local value is sent under its server key; the back photo uuid goes as obverse_uuid.
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("id_number", number);
        params.put("front_uuid", frontUuid);
        params.put("obverse_uuid", backUuid);
        params.put("email", email);
        // The result is handled by uploadIdCardDataHandler.
        api.postIDCardData(IdAuthentication.this, params, uploadIdCardDataHandler);
    }

    /**
     * 向七牛上传凭据
     *
     * @param path 上传文件路径
     */
    private void uploadToQiNiu(final String path)
    {
        // The tapped view is captured in a final local, so the callbacks still update the right
        // side if onClickView changes during the upload. The view is disabled to block repeat taps
        // until the upload ends.
        final View uploadView = onClickView;
        uploadView.setEnabled(false);
        if (onClickView == photoFront) {
            frontProgress.setVisibility(View.VISIBLE);
        } else if (onClickView == photoBack) {
            backProgress.setVisibility(View.VISIBLE);
        }
        try {
            Map<String, String> requestParams = new HashMap<>();
            // Timestamp in seconds, sent as ts and also used to build the encrypted key for the
            // upload-config request.
            long ts = System.currentTimeMillis() / 1000;
            requestParams.put("ts", String.valueOf(ts));
            requestParams.put("token", this.mmContext.getToken());
            requestParams.put("key", ConnectUtils.getEncryptedKeyString(ts, true));
            requestParams.put("type", "private");
            //请求上传信息
            PictureUtils.getUploadPictureConfigWithAsyncMode("", 8, requestParams, new PictureUtils.IAfterGetPictureConfig()
            {
                @Override
                public void returnConfig(PictureUtils.QiNiuPictureConfig config)
                {
                    // A null config means no upload settings came back: the view is re-enabled and
                    // its progress bar hidden, and no upload is made.
                    if (config == null) {
                        ToastUtil.getInstance().showToast(R.string.get_picture_data_error);
                        uploadView.setEnabled(true);
                        (uploadView == photoFront ? frontProgress : backProgress).setVisibility(View.GONE);
                    } else {
                        //照片保存地址
                        File file = new File(path);
                        //上传开始
                        PictureUtils.uploadPicture(file, config, new UpCompletionHandler()
                        {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response)
                            {
                                //上传成功
                                if (info.isOK()) {
                                    Uri photoUri = Uri.parse("file://" + path);
                                    if (uploadView == photoFront) {      //正面
                                        frontUuid = key;
                                        photoFront.setImageURI(photoUri);
                                        bigFront = photoUri.toString();
                                        delPhotoFront.setVisibility(View.VISIBLE);
                                    } else if (uploadView == photoBack) {        //反面
                                        backUuid = key;
                                        bigBack  = photoUri.toString();
                                        photoBack.setImageURI(photoUri);
                                        getDelPhotoBack.setVisibility(View.VISIBLE);
                                    }
                                }
                                //上传失败
                                else {
                                    // On failure the placeholder is restored and the side's uuid
                                    // is left as it was.
                                    ToastUtil.getInstance().showToast(R.string.picture_upload_fail);
                                    if (uploadView == photoFront) {
                                        photoFront.setImageResource(R.mipmap.id_authentication_normal_card);
                                    } else if (uploadView == photoBack) {
                                        photoBack.setImageResource(R.mipmap.id_authentication_normal_card_back);
                                    }
                                }
                                // Runs after both success and failure. Only the bar of the
                                // side this upload belongs to is hidden.
                                uploadView.setEnabled(true);
                                (uploadView == photoFront ? frontProgress : backProgress).setVisibility(View.GONE);

                            }
                        }, null);
                    }
                }
            }, this);
        } catch (Exception e) {      //上传过程中出现异常
            // If building the request throws, the tapped view is re-enabled and both progress bars
            // are hidden.
            onClickView.setEnabled(true);
            frontProgress.setVisibility(View.GONE);
            backProgress.setVisibility(View.GONE);
        }
    }


    /**
     * Created along with the activity instance, so it is ready when uploadData runs.
     */
    private GenericResultResponseHandler uploadIdCardDataHandler = new GenericResultResponseHandler<GenericResult>(GenericResult.class, this, true)
    {

        @Override
        public void onSuccess(GenericResult bindingResult)
        {
            super.onSuccess(bindingResult);
            if (bindingResult.getCode() == 0) {
                // When the page was opened from the cart, the saved details, including both uuids,
                // are returned under the idCard extra before finishing; otherwise the activity
                // just finishes.
                if(comeFromCart) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("number", number);
                    bundle.putString("email", email);
                    bundle.putString("frontUuid", frontUuid);
                    bundle.putString("backUuid", backUuid);
                    intent.putExtra("idCard", bundle);
                    setResult(RESULT_OK, intent);
                }
                finish();
                ToastUtil.getInstance().showToast(R.string.save_success);
            } else {
                // A nonzero code goes to the handler's failure path and the page stays open.
                onFailure(bindingResult);
            }
        }
    };

    /**
     * 活动销毁的时候清除所有的与本活动有关的图
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes the pictures that GetPhotoUtils keeps in this activity's category.
        photoUtils.deleteAllPicturesInCategory(this);
    }
}
