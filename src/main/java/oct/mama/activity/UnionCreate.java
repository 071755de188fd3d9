/*
 * Collects an applicant's name, WeChat ID, email, union name and description plus an optional
 * avatar, and posts them to create a group. The avatar goes from the add image through the
 * pick-or-take popup to the camera or gallery, then to a crop. The crop result builds an
 * UploadPictureItem, which uploads the temp file to Qiniu and writes the returned key into the
 * activity's uuid field. Submission sends whatever uuid holds at that moment as group_avatar. On
 * success the form is hidden and a success view is inflated from a stub.
 */
package oct.mama.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import oct.mama.R;
import oct.mama.alert.PickOrTakeWindow;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IGroupApi;
import oct.mama.apiResult.CreateGroupResult;
import oct.mama.apiResult.GenericResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.GetPhotoUtils;
import oct.mama.utils.PictureUtils;

import org.json.JSONObject;

public class UnionCreate extends BaseMamaActivity implements View.OnClickListener {

	private EditText name;
	private EditText wechat;
	private EditText email;
	private EditText editUnionName;
	private EditText editUnionDescription;
	private TextView submission;
	/**
	 * Copied from the edit text at submit time, so the success callback shows the name that was
	 * sent even if the field changes later.
	 */
	private String   unionName;
	private String   unionDescription;
	/**
	 * Target of the current photo step: the camera output after takePhoto, then the crop output
	 * after CropPhoto. The upload tile displays whatever it holds.
	 */
	private Uri      uri;
	private PickOrTakeWindow pickOrTakeWindow;
	/**
	 * Avatar key sent as group_avatar. It is set from each new tile when a crop is added, set to
	 * the upload key when an upload succeeds, and set to an empty string when the picture is
	 * deleted.
	 */
	private String uuid;
	private ScrollView applyUnionCreate;
	private ViewStub   unionCreateSuccess;
	private TextView   showUnionName;
	private TextView   lookAround;
	private ImageView add1;
	private LinearLayout layout1;
	private ViewGroup.LayoutParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_union);
		submission = (TextView) findViewById(R.id.union_create_submission);
		name = (EditText) findViewById(R.id.name);
		wechat = (EditText) findViewById(R.id.wechat);
		email = (EditText) findViewById(R.id.email);
		editUnionName = (EditText) findViewById(R.id.union_create_union_name);
		editUnionDescription = (EditText) findViewById(R.id.union_create_description);
		applyUnionCreate = (ScrollView) findViewById(R.id.union_create_apply);
		unionCreateSuccess = (ViewStub) findViewById(R.id.union_create_success);
		add1 = (ImageView) findViewById(R.id.add_1);
		layout1 = (LinearLayout) findViewById(R.id.img_layout_1);
		params = add1.getLayoutParams();
		pickOrTakeWindow = new PickOrTakeWindow(this);
		pickOrTakeWindow.setCameraOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera output location is kept so onActivityResult can crop it when the
				// capture returns.
				uri = GetPhotoUtils.takePhoto(UnionCreate.this);
				pickOrTakeWindow.dismiss();
			}
		});
		pickOrTakeWindow.setGalleryOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a gallery pick this value is overwritten later, because onActivityResult
				// reads the picked image from the result Intent instead.
				uri = GetPhotoUtils.pickPhoto(UnionCreate.this);
				pickOrTakeWindow.dismiss();
			}
		});
		submission.setOnClickListener(this);
		add1.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Shared by the submit button, the add image and, once the success stub is inflated, the
		// look-around link.
		switch (view.getId()) {
			case R.id.union_create_submission:
				applyUnionCreate();
				break;
			// Only reachable after a successful create, since that is where this listener is
			// attached.
			case R.id.look_around:
				view.setEnabled(false);
				Toast.makeText(this, "Success", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(this, MainActivity.class);
				// FLAG_ACTIVITY_CLEAR_TOP
				// 如果设置，并且这个activity已经在当前的任务中运行，因此，不再是开启这个activity的新实例，所有在它之上的activity将关闭，这个Intent被传送给已经运行的这个activity的onNewIntent（）方法。
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				view.setEnabled(true);
				break;
			case R.id.add_1:
				pickOrTakeWindow.show();
				break;
		}
	}

	/**
	 * Disables submit first. Each validation branch re-enables it, and a sent request re-enables
	 * it in afterCallback, so further taps do nothing while the button stays disabled.
	 */
	public void applyUnionCreate() {
		submission.setEnabled(false);
		unionName = editUnionName.getText().toString();
		unionDescription = editUnionDescription.getText().toString();
		// Checks run in the order name, WeChat, email, union name, description, and only the first
		// empty field is reported. A field holding only spaces is not empty to TextUtils.isEmpty
		// and passes.
		if (TextUtils.isEmpty(name.getText().toString())) {
			Toast.makeText(this, "名称不能为空", Toast.LENGTH_SHORT).show();
			submission.setEnabled(true);
		} else if (TextUtils.isEmpty(wechat.getText().toString())) {
			Toast.makeText(this, "微信号不能为空", Toast.LENGTH_SHORT).show();
			submission.setEnabled(true);
		} else if (TextUtils.isEmpty(email.getText().toString())) {
			Toast.makeText(this, "联系电邮称不能为空", Toast.LENGTH_SHORT).show();
			submission.setEnabled(true);
		} else if (TextUtils.isEmpty(unionName)) {
			Toast.makeText(this, "联盟名称不能为空", Toast.LENGTH_SHORT).show();
			submission.setEnabled(true);
		} else if (TextUtils.isEmpty(unionDescription)) {
			Toast.makeText(this, "联盟简介不能为空", Toast.LENGTH_SHORT).show();
			submission.setEnabled(true);
		} else {
			RequestParams requestParams = new RequestParams();
			requestParams.put("group_name", unionName);
			requestParams.put("description", unionDescription);
			// Holds whatever uuid is at this moment, which can be null or empty as well as an
			// upload key.
			requestParams.put("group_avatar", uuid);
			requestParams.put("name", name.getText().toString());
			requestParams.put("wechat", wechat.getText().toString());
			requestParams.put("email", email.getText().toString());
			IGroupApi api = ApiInvoker.getInvoker(IGroupApi.class);
			api.create(this, requestParams, new GenericResultResponseHandler<CreateGroupResult>(
					CreateGroupResult.class, this) {
				@Override
				public void onSuccess(CreateGroupResult result) {
					super.onSuccess(result);
					if (result.getCode() == 0) {
						Toast.makeText(UnionCreate.this, result.getMessage(), Toast.LENGTH_SHORT).show();
						applyUnionCreate.setVisibility(View.GONE);
						// A ViewStub can be inflated only once and is then replaced, so the
						// success views are looked up from the activity afterwards.
						unionCreateSuccess.inflate();
						showUnionName = (TextView) findViewById(R.id.union_name);
						showUnionName.setText(unionName);
						lookAround = (TextView) findViewById(R.id.look_around);
						lookAround.setOnClickListener(UnionCreate.this);
					} else if (result.getCode() == GenericResult.ALREADY_CREATE_UNION) {
						Toast.makeText(UnionCreate.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(UnionCreate.this, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void afterCallback() {
					super.afterCallback();
					// Re-enables submission once the response is handled. On success the form is
					// already hidden.
					submission.setEnabled(true);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than cancelled is handled, and each step's outcome triggers the next: a
		// capture or pick starts a crop, and the crop result adds the picture.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case GetPhotoUtils.REQUEST_TAKE_PHOTO: // photo taken with the camera
					// The outWidth from getMaxCropOptions with 960 is used as both crop width and
					// height, so the crop is square. For example, an outWidth of 960 asks for a
					// 960 by 960 crop.
					int length = GetPhotoUtils.getMaxCropOptions(uri.getPath(), 960).outWidth;
					uri = GetPhotoUtils.CropPhoto(this, uri, length, length);
					break;
				case GetPhotoUtils.REQUEST_PICK_PHOTO: // photo picked from the gallery
					// The gallery result's content uri is resolved to a file path and rewrapped as
					// a file uri before cropping.
					Uri pickUri = Uri.fromFile(new File(GetPhotoUtils.getRealPathFromURI(this, data.getData())));
					int pickLength = GetPhotoUtils.getMaxCropOptions(pickUri.getPath(), 960).outWidth;
					uri = GetPhotoUtils.CropPhoto(this, pickUri, pickLength, pickLength);
					break;
				// Request code 3 is the crop result; only then is the cropped temp file shown and
				// uploaded, so the uri field now points at the cropped image.
				case GetPhotoUtils.REQUEST_CROP_PHOTO: // photo cropped
					addImageInLayoutOne();
					break;
			}
		}
	}

	private void addImageInLayoutOne() {
		// The cropped image is read from GetPhotoUtils.getTempFile. Building the item adds it to
		// layout1 and starts its upload at once.
		UploadPictureItem item = new UploadPictureItem(this, GetPhotoUtils.getTempFile(), layout1, add1);
		// Still null here: the upload answers later and sets the screen's uuid (a delete clears it).
		uuid = item.getUuid();
	}

	/**
	 * One picture tile: it shows the cropped image, tracks upload progress in its bar, and owns
	 * the delete button that removes it.
	 */
	private class UploadPictureItem extends RelativeLayout {
		private ImageView img;
		private ImageView delete;
		private ProgressBar progressBar;
		/**
		 * Upload key for this tile. It is written together with the activity's uuid on success and
		 * on delete.
		 */
		private String uuid;
		/**
		 * Created with the tile on the main thread, so runnables posted through it run on the UI
		 * thread.
		 */
		private Handler progressHandler = new Handler();

		/**
		 * These layout-inflation constructors do not inflate the item layout or find its views.
		 * Only the four-argument constructor builds a working tile.
		 */
		public UploadPictureItem(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public UploadPictureItem(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		public UploadPictureItem(Context context, final File file, final LinearLayout parent, final ImageView add) {
			super(context);
			inflate(getContext(), R.layout.upload_image_item, this);
			// With two children (an earlier tile and the add image), the earlier tile at index 0
			// is dropped, so a new tile replaces the previous one.
			if (parent.getChildCount() == 2) {// 当img_layout中除了“添加”图片 还有子view 则删去顶层子view
				parent.removeView(parent.getChildAt(0));
			}
			// Index 0 puts the tile before the add image.
			parent.addView(this, 0);
			img = (ImageView) findViewById(R.id.img);
			delete = (ImageView) findViewById(R.id.delete);
			progressBar = (ProgressBar) findViewById(R.id.progress_bar);
			uploadPicture(file);
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					parent.removeView(UploadPictureItem.this);// 删除点击的图片
					add.setVisibility(View.VISIBLE);// 显示“添加”图片
					// Clears both the tile's key and the activity's, so a later submit sends an
					// empty avatar.
					UnionCreate.this.uuid = uuid = "";
				}
			});
		}

		public String getUuid() {
			return uuid;
		}

		private void uploadPicture(final File file) {
			// Resets the bar to zero before the upload starts.
			setProgress(0);
			try {
				Map<String, String> params = new HashMap<String, String>();
				// The timestamp is in whole seconds (for example, 5999 ms gives 5). The same value
				// feeds both ts and the encrypted key, so the two match.
				long currentTimeStamp = System.currentTimeMillis() / 1000;
				params.put("ts", String.valueOf(currentTimeStamp));
				params.put("token", mmContext.getToken());
				params.put("key", ConnectUtils.getEncryptedKeyString(currentTimeStamp, true));
				PictureUtils.getUploadPictureConfigWithAsyncMode("", 8, params, new PictureUtils.IAfterGetPictureConfig() {
					@Override
					public void returnConfig(PictureUtils.QiNiuPictureConfig config) {
						PictureUtils.uploadPicture(file, config, new UpCompletionHandler() {
							@Override
							public void complete(String key, ResponseInfo info, JSONObject response) {
								progressBar.setVisibility(View.GONE);
								// Only a successful response stores the key. On failure the uuid
								// values are left as they were and a toast reports it.
								if (info.isOK()) {
									UnionCreate.this.uuid = uuid = key;
								} else {
									Toast.makeText(UnionCreate.this, R.string.upload_fail, Toast.LENGTH_SHORT).show();
								}
							}
						}, new UploadOptions(null, null, false, new UpProgressHandler() {
							@Override
							public void progress(String key, double percent) {
								// The percent is truncated to an int, so 42.9 becomes 42.
								progressBar.setProgress(new Double(percent).intValue());
							}
						}, null));
					}
				}, UnionCreate.this);
			} catch (Exception e) {
				// Only errors thrown while starting the request land here. The upload callbacks
				// run later, outside this try.
				MobclickAgent.reportError(UnionCreate.this, e);
			}
			// Clearing first makes the ImageView reload even when uri equals the one it last
			// showed. The picture comes from the activity's uri field (the crop output), not from
			// file.
			img.setImageURI(null);
			img.setImageURI(uri);
		}

		/**
		 * Posts from a new thread to progressHandler, so the bar is still set on the UI thread.
		 */
		private void setProgress(final int progress) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					progressHandler.post(new Runnable() {
						@Override
						public void run() {
							progressBar.setProgress(progress);
						}
					});
				}
			}).start();
		}
	}
}
