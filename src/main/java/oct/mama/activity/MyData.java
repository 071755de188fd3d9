/*
 * Activity screen that shows the user's profile (avatar, name, phone, an id, baby status text and
 * hobby tags) and lets each part be edited. Views are bound in initViews, and the API,
 * shared-context listeners and the tag list are prepared in initData. The profile is then fetched
 * once in onDelayLoad. Each edit is its own request: names go through a popup, avatars through a
 * picker result followed by a Qiniu upload, and tag deletes are applied to the list before the
 * server answers and rolled back on failure. Property changes posted on mmContext keep the baby
 * status and id row current until onDestroy unregisters them.
 */
package oct.mama.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import oct.mama.R;
import oct.mama.adapter.HobbyTagAdapter;
import oct.mama.alert.AddHobbyTagDialog;
import oct.mama.alert.LoadingDialog;
import oct.mama.alert.SetNameWindow;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IProfileApi;
import oct.mama.apiResult.GenericResult;
import oct.mama.apiResult.UserInfoResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.Gender;
import oct.mama.dataType.PictureSize;
import oct.mama.globalVar.AppConstant;
import oct.mama.globalVar.MobileConfig;
import oct.mama.globalVar.MyApplication;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.GetPhotoUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.UIUtils;
import oct.mama.widget.FlowLayout;
import oct.mama.widget.HobbyTagFlowLayout;

/**
 * The activity itself is the listener for view clicks, mmContext property changes and hobby tag
 * clicks, so all three kinds of event land on this instance.
 */
public class MyData extends BaseMamaActivity implements View.OnClickListener, PropertyChangeListener, HobbyTagFlowLayout.OnHobbyTagClickListener {
    SimpleDraweeView mSvAvatar;
    TextView mTvName;
    TextView mTvPhone;
    TextView mTvBabyMessage;
    GetPhotoUtils mPhotoUtils;
    SetNameWindow mSetNameWindow;
    IProfileApi api;
    String uuid;
    private TextView mTvMamaId;
    private ImageView mIvMamaIdArrow;
    HobbyTagFlowLayout mFlHobbyTag;
    /**
     * Real tags come first, and the code keeps an empty string as the last element, which the
     * adapter draws as the add button; every insert goes to index 0 and no delete touches the last
     * slot.
     */
    List<String> mHobbyTagList;
    /**
     * Snapshot of mHobbyTagList taken just before each delete; it is null until the first delete
     * and is restored by the delete handler on failure.
     */
    List<String> mBackUpList;
    HobbyTagAdapter mHobbyTagAdapter;
    private AddHobbyTagDialog mAddHobbyTagDialog;
    private GenericResultResponseHandler mDeleteHobbyTagsHandler;
    /**
     * Name last loaded from the server or accepted in the popup; it is set before the rename
     * request is sent and is compared with new input to skip unchanged names.
     */
    String oldName = "";

    @Override
    protected void initViews() {
        super.initViews();
        setContentView(R.layout.my_data);
        mSvAvatar = (SimpleDraweeView) findViewById(R.id.sv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvMamaId = (TextView) findViewById(R.id.tv_mama_id);
        mTvBabyMessage = (TextView) findViewById(R.id.tv_baby_message);
        mIvMamaIdArrow = (ImageView) findViewById(R.id.iv_mama_id_arrow);
        mFlHobbyTag = (HobbyTagFlowLayout) findViewById(R.id.fl_hobby);
        mSetNameWindow = new SetNameWindow(this);
        mFlHobbyTag.setOnHobbyTagListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
        findViewById(R.id.tv_set_name).setOnClickListener(this);
        findViewById(R.id.tv_set_phone).setOnClickListener(this);
        findViewById(R.id.rl_mama_id).setOnClickListener(this);
        findViewById(R.id.rl_baby_message).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        setTitle(R.string.myData);

        api = ApiInvoker.getInvoker(IProfileApi.class);
        mPhotoUtils = GetPhotoUtils.getInstance();
        // These two property names are the ones propertyChange switches on; onDestroy removes both
        // registrations.
        mmContext.registerListener("need_refresh_personal_data", this);
        mmContext.registerListener("mamaId", this);

        mHobbyTagList = new ArrayList<>();
        // The sentinel must be added before the adapter is built so the add button shows even
        // before the profile loads.
        mHobbyTagList.add("");
        setHobbyTagAdapter();

        // One handler instance is shared by every delete request, so its callbacks read whatever
        // mHobbyTagList and mBackUpList hold when the response arrives.
        mDeleteHobbyTagsHandler = new GenericResultResponseHandler<GenericResult>(GenericResult.class, this, false) {

            @Override
            public void onSuccess(GenericResult result) {
                super.onSuccess(result);
                // A nonzero code is routed to this handler's own onFailure so the optimistic
                // delete is rolled back.
                if (result.getCode() != 0) {
                    onFailure(result);
                } else {
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(MyApplication.getMyApplicationContext());
                    Intent intent = new Intent("HOBBIES_SET");
                    ArrayList<String> hobbyList = new ArrayList<>();
                    // The loop stops one short of the end to drop the sentinel; for ["a","b",""]
                    // it copies i=0..1, broadcasting ["a","b"].
                    if (mHobbyTagList.size() > 0) {
                        for (int i = 0; i < mHobbyTagList.size() - 1; i++) {
                            hobbyList.add(mHobbyTagList.get(i));
                        }
                    }
                    intent.putExtra("HOBBY_DATA", hobbyList);
                    broadcastManager.sendBroadcast(intent);
                }

            }


            @Override
            public void onFailure(GenericResult result) {
                super.onFailure(result);
                // Clear plus addAll keeps the same list instance that was given to the adapter, so
                // the restored tags are what it renders.
                mHobbyTagList.clear();
                mHobbyTagList.addAll(mBackUpList);
                mHobbyTagAdapter.notifyDataChange();
            }
        };

    }

    @Override
    protected void onDelayLoad() {
        super.onDelayLoad();
        // A nonzero code calls super.onFailure, which skips the override below, so only failures
        // reported by the handler itself close the screen through finish().
        api.getUserInfo(this, new RequestParams(), new GenericResultResponseHandler<UserInfoResult>(UserInfoResult.class, this) {

                    @Override
                    public void onSuccess(UserInfoResult result) {
                        super.onSuccess(result);
                        if (result.getCode() == 0) {
                            setMamaIdView();
                            if (result.getHobbyTagList() != null && result.getHobbyTagList().size() > 0) {
                                // Inserting at index 0 keeps the sentinel last, for example [""]
                                // plus ["x","y"] gives ["x","y",""].
                                mHobbyTagList.addAll(0, result.getHobbyTagList());
                                mHobbyTagAdapter.notifyDataChange();
                            }
                            // The stored avatar reference is turned into an access URL for the
                            // small picture size before it is loaded.
                            mSvAvatar.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(result.getUserProfile().getAvatarUrl(), PictureSize.SMALL)));
                            oldName = result.getUserProfile().getName();
                            mTvName.setText(oldName);
                            mSetNameWindow.setEditTextHint(oldName);
                            mTvPhone.setText(result.getUserProfile().getMobilePhone());
                            Gender babyGender = result.getUserProfile().getBabyGender();
                            long babyBirth = result.getUserProfile().getBabyBirth();
                            // The baby line is built from gender and the birth value together, and
                            // it is later replaced by the "need_refresh_personal_data" event's new
                            // value.
                            mTvBabyMessage.setText(oct.mama.utils.TextUtils.getBabyStatusText(babyGender, babyBirth));
                        } else {
                            super.onFailure(result);
                        }
                    }

                    @Override
                    public void onFailure(GenericResult result) {
                        super.onFailure(result);
                        finish();
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mmContext.removeListener("need_refresh_personal_data", this);
        mmContext.removeListener("mamaId", this);
        // Clears the pictures that GetPhotoUtils keeps in its category for this activity, such as
        // the image picked for upload.
        mPhotoUtils.deleteAllPicturesInCategory(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head:
                // The picker's result returns to onActivityResult under GET_PHOTO_FROM_GALLERY.
                Intent intent = new Intent(this, PhotoSelectedActivity.class);
                intent.putExtra("type", 0);
                startActivityForResult(intent, AppConstant.GET_PHOTO_FROM_GALLERY);
                break;
            case R.id.tv_set_name:
                mSetNameWindow.showAndSet();
                // The enter listener is attached every time the popup is shown.
                mSetNameWindow.setEnterListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // String.matches must match the whole string, so "^\\s+" rejects only
                        // names made entirely of whitespace: "  " is refused, while " a" passes.
                        if (!android.text.TextUtils.isEmpty(mSetNameWindow.getName()) && !mSetNameWindow.getName().matches("^\\s+")) {
                            // A name that is too long shows a toast and leaves the popup open for
                            // correction.
                            if (mSetNameWindow.getName().length() > MobileConfig.maxUserNameCount) {
                                ToastUtil.getInstance().showToast(MessageFormat.format(getString(R.string.account_name_length_up_tip), MobileConfig.maxUserNameCount));
                            } else {
                                // An unchanged name sends no request, but the popup is still
                                // dismissed.
                                if (!oldName.equals(mSetNameWindow.getName())) {
                                    oldName = mSetNameWindow.getName();
                                    mSetNameWindow.setEditTextHint(oldName);
                                    changeNameRequest(oldName);
                                }
                                mSetNameWindow.dismiss();
                            }
                        } else {
                            ToastUtil.getInstance().showToast(R.string.account_input_name);
                        }
                    }
                });
                break;
            case R.id.rl_mama_id:
				startActivity(new Intent(this, EditMamaIdActivity.class));
                break;
            case R.id.rl_baby_message:
                startActivity(new Intent(MyData.this, SetMyStatus.class));
                break;
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event.getPropertyName()) {
                    case "need_refresh_personal_data":
                        mTvBabyMessage.setText((CharSequence) event.getNewValue());
                        break;
                    case "mamaId":
                        setMamaIdView();
                        break;
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK continues; the data intent is ignored, and the image is read from the
        // shared GetPhotoUtils instance during the upload.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AppConstant.GET_PHOTO_FROM_GALLERY:
                    changeAvatarRequest();
                    break;
            }
        }

    }

    /**
     * On code 0 it updates both the label and the name held in mmContext; any other code goes to
     * the handler's onFailure.
     */
    protected void changeNameRequest(final String name) {
        RequestParams params = new RequestParams();
        params.put("name", name);

        api.editUserName(this, params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, this) {
            @Override
            public void onSuccess(GenericResult result) {
                super.onSuccess(result);

                if (result.getCode() == 0) {
                    mTvName.setText(name);
                    mmContext.setUserName(name);
                } else {
                    onFailure(result);
                }
            }
        });
    }

    //change avatar request
    protected void changeAvatarRequest() {
        // The loading dialog is dismissed on each exit path: a null config, a failed upload, after
        // the avatar request's callback, or an exception.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        try {
            Map<String, String> headers = new HashMap<>();
            // The timestamp is in seconds, and the same value feeds both the ts header and the key
            // derivation so the two agree.
            long timeStamp = System.currentTimeMillis() / 1000;
            headers.put("ts", String.valueOf(timeStamp));
            headers.put("token", mmContext.getToken());
            headers.put("key", ConnectUtils.getEncryptedKeyString(timeStamp, true));
            PictureUtils.getUploadPictureConfigWithAsyncMode("", 8, headers, new PictureUtils.IAfterGetPictureConfig() {
                @Override
                public void returnConfig(final PictureUtils.QiNiuPictureConfig config) {
                    // A null config is the failure signal from the config request, reported as a
                    // poor network.
                    if (config == null) {
                        ToastUtil.getInstance().showToast(R.string.network_poor);
                        dialog.dismiss();
                    } else {
                        PictureUtils.uploadPicture(mPhotoUtils.getImgFile(),
                                config,
                                new UpCompletionHandler() {

                                    // 七牛上传图片接口回调
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject response) {
                                        // On a successful upload, the key the upload returns
                                        // becomes the uuid sent to the server as the new avatar.
                                        if (info.isOK()) {
                                            uuid = key;
                                            RequestParams params = new RequestParams();
                                            params.put("uuid", uuid);
                                            api.editUserAvatar(MyData.this, params, new GenericResultResponseHandler<GenericResult>(GenericResult.class, MyData.this) {
                                                @Override
                                                public void onSuccess(GenericResult result) {
                                                    super.onSuccess(result);
                                                    // The view shows the local picked image instead of
                                                    // reloading from the server, and mmContext stores
                                                    // the uuid as the avatar reference.
                                                    if (result.getCode() == 0) {
                                                        mSvAvatar.setImageURI("");
                                                        mSvAvatar.setImageURI(mPhotoUtils.getImgUri());
                                                        mmContext.setAvatarUrl(uuid);
                                                    } else {
                                                        onFailure(result);
                                                    }
                                                }

                                                @Override
                                                protected void afterCallback() {
                                                    super.afterCallback();
                                                    dialog.dismiss();
                                                }
                                            });
                                        } else {
                                            ToastUtil.getInstance().showToast(R.string.upload_file_failed);
                                            dialog.dismiss();
                                        }
                                    }
                                }, null);
                    }
                }
            }, MyData.this);
        } catch (Exception e) {
            // Any exception while building headers or requesting the config only closes the
            // dialog, with no message shown.
            dialog.dismiss();
        }
    }

    /**
     * An empty id shows a placeholder and arrow and keeps the row clickable; once an id exists the
     * row is disabled, so the edit screen can't be opened again. It runs after the profile loads
     * and on each "mamaId" event.
     */
    protected void setMamaIdView(){
        if (TextUtils.isEmpty(mmContext.getMamaId())) {
            mIvMamaIdArrow.setVisibility(View.VISIBLE);
            mTvMamaId.setText(R.string.unsetedMamaId);
            findViewById(R.id.rl_mama_id).setEnabled(true);
        }else {
            mIvMamaIdArrow.setVisibility(View.INVISIBLE);
            mTvMamaId.setText(mmContext.getMamaId());
            findViewById(R.id.rl_mama_id).setEnabled(false);
        }
    }


    @Override
    public boolean onHobbyTagClick(View view, int position, FlowLayout parent) {
        // The last position is the sentinel add button; every other position deletes that tag.
        if (position == mHobbyTagAdapter.getCount() - 1) {
            // The dialog and its dismiss listener are created once and reused for later clicks.
            if (mAddHobbyTagDialog == null) {
                mAddHobbyTagDialog = new AddHobbyTagDialog(this);
                mAddHobbyTagDialog.setHobbyDismissListener(new AddHobbyTagDialog.HobbyDismissListener() {
                    @Override
                    public void dismissEvent(ArrayList<String> hobbyList) {
                        // A null or empty result leaves the tags untouched. Otherwise the first
                        // len-1 entries are removed, which keeps only the sentinel, and the new
                        // list is put in front; ["a","b",""] with ["c"] becomes [""] and then
                        // ["c",""].
                        if (hobbyList != null && hobbyList.size() > 0) {
                            if (mHobbyTagList.size() > 1) {
                                int len = mHobbyTagList.size();
                                for (int index = 1; index < len; index++) {
                                    mHobbyTagList.remove(0);
                                }
                            }
                            mHobbyTagList.addAll(0, hobbyList);
                            mHobbyTagAdapter.notifyDataChange();
                        }
                    }
                });
            }
            // The dialog receives a blurred snapshot of the content view and the current tags
            // without the sentinel, as a subList view backed by mHobbyTagList.
            mAddHobbyTagDialog.showDialog(PictureUtils.getBlurBitmap(findViewById(android.R.id.content), ContextCompat.getColor(this, R.color.black_25)), mHobbyTagList.subList(0, mHobbyTagList.size() - 1));
        } else {
            // The backup is taken before the list changes, because the tag is removed and the view
            // is refreshed right after the request is sent, before any response.
            mBackUpList = new ArrayList<>(mHobbyTagList);
            RequestParams params = new RequestParams();
            // The tag text is read before remove(position) shifts the later entries down.
            params.put("hobby", mHobbyTagList.get(position));
            api.deleteHobbyTag(this, params, mDeleteHobbyTagsHandler);
            mHobbyTagList.remove(position);
            mHobbyTagAdapter.notifyDataChange();
        }

        return true;
    }


    //初始化兴趣标签适配器
    private void setHobbyTagAdapter() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        // getView reads mHobbyTagList by position rather than the hobby argument; an empty entry
        // is the sentinel and gets wider padding with the add icon, and a real tag gets the delete
        // icon.
        mHobbyTagAdapter = new HobbyTagAdapter<String>(mHobbyTagList) {
            @Override
            public View getView(FlowLayout parent, int position, String hobby) {
                TextView hobbyTextView = (TextView) inflater.inflate(R.layout.hobby_tag, mFlHobbyTag, false);
                hobbyTextView.setBackgroundResource(R.drawable.hobby_text_shape);
                if (TextUtils.isEmpty(mHobbyTagList.get(position))) {
                    hobbyTextView.setText(mHobbyTagList.get(position));
                    hobbyTextView.setPadding(UIUtils.dip2px(20), UIUtils.dip2px(5), UIUtils.dip2px(20), UIUtils.dip2px(5));
                    hobbyTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(MyData.this, R.drawable.hobby_add), null);
                } else {
                    hobbyTextView.setText(mHobbyTagList.get(position));
                    hobbyTextView.setCompoundDrawablePadding(UIUtils.dip2px(5));
                    hobbyTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(MyData.this, R.drawable.hobby_delete), null);
                }

                return hobbyTextView;
            }
        };

        // notifyDataChange reaches the flow layout only through this listener, which makes it
        // rebuild its tag views.
        mHobbyTagAdapter.setOnDataChangedListener(new HobbyTagAdapter.OnDataChangedListener() {

            @Override
            public void onChanged() {

                mFlHobbyTag.onChanged();
            }
        });


        // The adapter is attached last, after its change listener is set, so the first layout
        // already has the sentinel entry.
        mFlHobbyTag.setAdapter(mHobbyTagAdapter);
    }

}
