/*
 * Lets the user pick an image from the device's media store, grouped by folder, or take a new one,
 * then hands the result back to the caller or on to CommonEditor. onCreate builds the folder
 * dialog, starts a background scan and wires the click listeners. The scan posts its folder map
 * through MyHandler, which fills mImageFolders and mFolderName and then fills the grid from the
 * largest folder. Picked or taken photos are routed by the type extra into cropping, filtering or
 * a direct return. onActivityResult carries each step on, using the image URI held by the
 * GetPhotoUtils singleton.
 */
package oct.mama.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oct.mama.R;
import oct.mama.adapter.CheckFolderListAdapter;
import oct.mama.adapter.PhotoSelectedGridAdapter;
import oct.mama.alert.CheckPictureDialog;
import oct.mama.model.ImageFolder;
import oct.mama.utils.GetPhotoUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.view.BadgeNumberView;

public class PhotoSelectedActivity extends BaseMamaActivity {
	
	//Type说明
	public static final String TYPE = "type";
	public static final int TYPE_NORMAL_WITHOUT_FILTER = 0; //普通，只选择不需要进行滤镜操作
	public static final int TYPE_NORMAL_WITH_FILTER = 1; //普通，需要进行滤镜操作的图片
	public static final int TYPE_NORMAL_WITHOUT_CROP = 2; //普通，不需要裁剪直接返回
	public static final int TYPE_FROM_MAIN_RECOMMEND = 3; //从主页的推荐点击进入
	public static final int TYPE_FROM_MAIN_OTHER = 4; //从主页的其他内容点击进入
	public static final int TYPE_FROM_UNION = 5;
	
	/**
	 * Intent extra key for an int that is read on start and put back, unchanged, into the result
	 * built by handleEditedPhoto.
	 */
	public static final String ADAPTER_CODE = "adapter_code";

    /**
     * Value of the TYPE extra; when the extra is absent it is 0, which equals
     * TYPE_NORMAL_WITHOUT_FILTER.
     */
    int type;
	GetPhotoUtils photoUtils;
	PhotoSelectedGridAdapter adapter;
	
    TextView mChooseDir;
    /**
     * Maps a folder name to its ImageFolder. mFolderName holds the same keys in scan order and is
     * the list the folder dialog shows, so both must be changed together for list positions to
     * match.
     */
    Map<String,ImageFolder> mImageFolders = new HashMap<String, ImageFolder>();
    List<String> mFolderName = new ArrayList<String>();
    private LinearLayout chooseDirLayout;
    ImageView chooseImg;
    CheckPictureDialog pictureDialog;
    GridView mGridView;
    MyHandler mHandler;
    /**
     * The what code of the scan-finished message, also used in onDestroy to drop a message still
     * queued.
     */
    int handlerMessage = 1;
    private int adapterHashCode;
    private BadgeNumberView mSelectedCount;
    
    /**
     * Receives the folder map from the scan thread on the thread that created it, here the main
     * thread, so views can be touched. Holding the activity only weakly keeps a queued message
     * from keeping a finished activity alive.
     */
    static class MyHandler extends Handler {
    	private final WeakReference<PhotoSelectedActivity> photoSelectedActivity;

    	public MyHandler(PhotoSelectedActivity photoSelectedActivity) {
    		this.photoSelectedActivity = new WeakReference<PhotoSelectedActivity>(
    				photoSelectedActivity);
    	}

    	@Override
    	public void handleMessage(Message msg) {
    		PhotoSelectedActivity activity = photoSelectedActivity.get();
    		if (activity != null) {
    			@SuppressWarnings("unchecked")
    			Map<String, ImageFolder> folders = (Map<String, ImageFolder>) msg.obj;
    			// publishFolders must run before data2View, which reads mImageFolders and
    			// mFolderName.
    			activity.publishFolders(folders);
    			activity.data2View();
    		}
    	}
    }
    
    private TextView mRightTextView;


	@Override
	protected boolean isUseCustomTitle() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        photoUtils = GetPhotoUtils.getInstance();
        mHandler = new MyHandler(this);
        
        type = getIntent().getIntExtra(TYPE, 0);
        adapterHashCode = getIntent().getIntExtra(ADAPTER_CODE, 0);
        
        // The right-hand text is shown only for TYPE_FROM_MAIN_OTHER. mRightTextView must already
        // have been set by initViews here, or this line throws.
        if (type == TYPE_FROM_MAIN_OTHER) {
        	mRightTextView.setVisibility(View.VISIBLE);
        	
        } else {
        	mRightTextView.setVisibility(View.GONE);
        }
        //初始化popWindow
        initPopWindow();
        // The dialog is built before the scan starts because publishFolders, run when the scan
        // ends, sets an adapter on its list view.
        getImages();
        initEvent();
		
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_photo_selected);
		mGridView = (GridView) findViewById(R.id.photo_selected_common_gv);
		mChooseDir = (TextView) findViewById(R.id.choose_dir);
		mRightTextView = (TextView) findViewById(R.id.photo_selected_common_right_tv);
		chooseDirLayout = (LinearLayout) findViewById(R.id.photo_choose_dir_layout);
		chooseImg = (ImageView) findViewById(R.id.picture_choose_dir_img);
		mSelectedCount=(BadgeNumberView) findViewById(R.id.num_of_photos_chosen);
	}
	
    /**
     * Scans external images off the main thread and sends the result to mHandler. If storage is
     * not mounted or the query returns no cursor, no message is sent and data2View never runs.
     */
    public void getImages() {
    	if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
            	// LinkedHashMap keeps folders in the order first met; since rows come newest
            	// first, the folder with the most recent image comes first.
            	Map<String, ImageFolder> folders = new LinkedHashMap<String, ImageFolder>();
            	Uri mImageUri = Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();
                // The query keeps only the four listed MIME types and sorts by date taken, newest
                // first.
                Cursor mCursor = mContentResolver.query(
                		mImageUri,
                        new String[]{Images.Media.DATA,Images.Media.DATE_TAKEN},
                        Images.Media.MIME_TYPE + "=? or " + Images.Media.MIME_TYPE + "=? or "+ Images.Media.MIME_TYPE+"=? or "+ Images.Media.MIME_TYPE+"=?",
                        new String[]{"image/jpeg", "image/png","image/jpg","image/gif"},
                        Images.Media.DATE_TAKEN + " DESC");

                if (mCursor != null){
                	while(mCursor.moveToNext()){
                		// 获取图片的路径
                		String path = mCursor.getString(mCursor.getColumnIndex(Images.Media.DATA));
                		
                		if(TextUtils.isEmpty(path)) {
                			continue;
                		}
                		//取到当前图片的父路径
                		String parentFileName = path.substring(0, path.lastIndexOf("/"));
                		//截取父图片的路径,取到文件夹的名字
                		String dirName = parentFileName.substring(parentFileName.lastIndexOf("/") + 1);
                		// Folders are keyed by the last directory segment only. For example,
                		// /sdcard/DCIM/Camera/a.jpg gives parent /sdcard/DCIM/Camera and key
                		// Camera, so two directories with the same last name share one entry.
                		ImageFolder imageFolder = null;
                		//判断存储所有父路径的集合中是否包含了当前的父路径
                		if(!folders.containsKey(dirName)){
                			//如果不包含，将新文件夹存在map集合中
                			imageFolder = new ImageFolder(dirName);
                			
                			folders.put(dirName, imageFolder);
                		}else{
                			imageFolder = folders.get(dirName);
                		}
                		imageFolder.getImagePaths().add(path);
                	}
                	// The cursor is closed before the map is handed off, and the scan thread does
                	// not touch the map after sending it.
                	mCursor.close();
                	//通知Handler扫描图片完成
                	mHandler.sendMessage(mHandler.obtainMessage(handlerMessage, folders));
                }
            }
        }).start();
    }
	
    
    
    /**
     * 用扫描结果填充网格，默认显示图片数量最多的文件夹
     */
    final void data2View(){
		adapter = new PhotoSelectedGridAdapter(this);
		
        // With no folders, the folder label is hidden and a toast is shown; the grid still gets
        // the empty adapter.
        if (mImageFolders.isEmpty()){  
        	mChooseDir.setVisibility(View.GONE);
        	ToastUtil.getInstance().showToast(R.string.warning_no_photos_found);
        }else{
        	mChooseDir.setVisibility(View.VISIBLE);
        	// Shows the folder with the most images. Its name goes into mChooseDir, whose text
        	// later serves as the key for looking up clicked images.
        	String maxImagePathFile = getMaxImageFolderName();
        	adapter.update(mImageFolders.get(maxImagePathFile).getImagePaths());
        	mChooseDir.setText(maxImagePathFile);
        }
        mGridView.setAdapter(adapter);
	}
	
	/**
	 * Copies the scan result into the shared map and name list, then gives the dialog a fresh list
	 * adapter over them so it shows the new folders.
	 */
	private void publishFolders(Map<String, ImageFolder> folders) {
		mImageFolders.putAll(folders);
		mFolderName.addAll(folders.keySet());
		pictureDialog.getListView().setAdapter(new CheckFolderListAdapter(this, mImageFolders, mFolderName));
	}

	/**
	 * 返回所有文件夹中图片数量最多的文件夹名字
	 */
	private String getMaxImageFolderName() {
		// mFolderName.get(0) needs at least one folder; data2View calls this only when
		// mImageFolders is non-empty, and both are filled together. Strict greater-than keeps the
		// first folder met among equal counts, in HashMap iteration order. Example: Camera with 5
		// images and Screenshots with 12 gives Screenshots.
		String maxFileName = mFolderName.get(0);
		int maxCount = 0;
		String temp = null;
		for(String s : mImageFolders.keySet()){
        	if(mImageFolders.get(s).getImageCount() > maxCount){
        		maxCount = mImageFolders.get(s).getImageCount();
        		temp = s;
        	}
        	if(temp!=null){
        		maxFileName=temp;
        	}
		}
		return maxFileName;
	}

	private void initEvent(){
		// Tapping the folder label toggles the folder dialog and switches the arrow to its up
		// image when opening.
		chooseDirLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pictureDialog != null && pictureDialog.isShowing()) {
					pictureDialog.dismiss();
				} else {
					if(pictureDialog != null) {
						pictureDialog.show();
					}
					chooseImg.setImageResource(R.drawable.up_icon);
				}
			}
		});
		
		// For the two main-page types this opens CommonEditor and closes. Otherwise it returns the
		// grid's selected paths as photo_list, refusing an empty selection with a toast.
		mRightTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (type == TYPE_FROM_MAIN_RECOMMEND) {
					Intent intent = new Intent(PhotoSelectedActivity.this, CommonEditor.class);
					intent.putExtra("post_type", TYPE_FROM_MAIN_RECOMMEND);
					startActivity(intent);
					finish();
				} else if (type == TYPE_FROM_MAIN_OTHER) {
					Intent intent = new Intent(PhotoSelectedActivity.this, CommonEditor.class);
					intent.putExtra("post_type", TYPE_FROM_MAIN_OTHER);
					startActivity(intent);
					finish();
				} else {
					if (adapter.getSelectedList().isEmpty()) {
						ToastUtil.getInstance().showToast(R.string.error_hint_select_one);
						return;
					}
					Intent intent = new Intent();
					intent.putStringArrayListExtra("photo_list", adapter.getSelectedList());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// 第一项为拍照
				if(position == 0){
					// Grid position 0 is the camera entry, so folder images start at position 1.
					photoUtils.takePhoto(PhotoSelectedActivity.this);
				} else {
					// 否则是文件夹当中的图片
					// 不需要裁剪时直接返回图片路径
					if (type == TYPE_NORMAL_WITHOUT_CROP) {
						// Images are looked up by the folder name shown in mChooseDir, and the
						// position is shifted by one for the camera entry; for example, position 3
						// reads pathList index 2.
						List<String> pathList = mImageFolders.get(mChooseDir.getText().toString()).getImagePaths();
						String photoPath = pathList.get(position - 1);
						Intent intent = new Intent();
						intent.putExtra("photo_uri", photoPath);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						if (photoUtils.canInitFileInCategory(PhotoSelectedActivity.this)) {
							//图库路径
							String path = "file://" + mImageFolders.get(mChooseDir.getText().toString()).getImagePaths().get(position - 1);
							Uri newUri = Uri.parse(path);
							handleTakenPhoto(newUri);
						} else {
							ToastUtil.getInstance().showToast(R.string.warning_allocate_storage_failure);
						}
					}
				}
			}
		});
		
		
	}
	
	private void initPopWindow() {
		pictureDialog = new CheckPictureDialog(PhotoSelectedActivity.this, chooseImg);
		ListView listview = pictureDialog.getListView();
		// The list adapter reads mImageFolders and mFolderName directly; publishFolders replaces
		// it once folders arrive.
		listview.setAdapter(new CheckFolderListAdapter(this, mImageFolders, mFolderName));
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//点击选项，读取被点击的文件名
				String fileName = mFolderName.get(position);
				//根据文件名取出对应的文件对象，
				ImageFolder imageFolder = mImageFolders.get(fileName);
				
				// The list position indexes mFolderName, the same list the adapter displays. The
				// grid is refilled from that folder and the label updated, so later grid clicks
				// look up the right folder.
				adapter.update(imageFolder.getImagePaths());
				mGridView.setAdapter(adapter);
				pictureDialog.dismiss();
				mChooseDir.setText(fileName);
			}
			
		});
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// For request code 5, the returned photo_list replaces the grid's selection and the badge
		// count. A RESULT_OK result is passed on to the caller unchanged and the activity
		// finishes.
		if (requestCode == 5) {
			ArrayList<String> selectedList = intent.getStringArrayListExtra("photo_list");
			adapter.setSelectedList(selectedList);
			if (selectedList != null) {
				mSelectedCount.setNumberText(selectedList.size());
			}
			if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, intent);
                finish();
            }
		}
		// The remaining steps run only on RESULT_OK. Each reads the current image URI from the
		// GetPhotoUtils singleton, not from the result intent.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch(requestCode) {
		case GetPhotoUtils.REQUEST_TAKE_PHOTO: 
			handleTakenPhoto(photoUtils.getImgUri());
			break;
		case GetPhotoUtils.REQUEST_CROP_PHOTO: 
			handleCroppedPhoto(photoUtils.getImgUri());
			break;
		case GetPhotoUtils.REQUEST_FILTER_PHOTO:
			handleEditedPhoto(photoUtils.getImgUri());
			break;
		}
	}
	
	/**
	 * Routes a chosen or taken image by type. Most types go to cropPhoto, whose last argument is
	 * true for TYPE_NORMAL_WITH_FILTER and both main-page types and false otherwise.
	 * TYPE_FROM_UNION uses cropUnionBackgroundPhoto, and TYPE_NORMAL_WITHOUT_CROP returns at once.
	 */
	final void handleTakenPhoto(Uri uri) {
		switch (type) {
		case TYPE_NORMAL_WITHOUT_FILTER :
			photoUtils.cropPhoto(this, uri, 2048, 1, false);
			break;
		case TYPE_NORMAL_WITH_FILTER :
			photoUtils.cropPhoto(this, uri, 2048, 1, true);
			break;
		case TYPE_NORMAL_WITHOUT_CROP :
			Intent intent = new Intent();
			intent.putExtra("photo_uri", uri.getPath());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case TYPE_FROM_MAIN_RECOMMEND:
			photoUtils.cropPhoto(this, uri, 2048, 1, true);
			break;
		case TYPE_FROM_MAIN_OTHER:
			photoUtils.cropPhoto(this, uri, 2048, 1, true);
			break;
			
		case TYPE_FROM_UNION:
			photoUtils.cropUnionBackgroundPhoto(this, uri, 1);
			break;
		default:
			photoUtils.cropPhoto(this, uri, 2048, 1, false);
			break;
		}
	}
	
	/**
	 * Ends the crop step by returning the cropped file's path as photo_uri.
	 */
	private void handleCroppedPhoto(Uri uri) {
		Intent intent = new Intent();
		intent.putExtra("photo_uri", uri.getPath());
		setResult(RESULT_OK, intent);
		finish();;
	}
	
	/**
	 * Final step after filtering: the two main-page types also start CommonEditor with this
	 * intent, and every type then returns it as the result with adapter_code added.
	 */
	private void handleEditedPhoto(Uri uri) {
		Intent intent = new Intent();
		intent.putExtra("photo_uri", uri.getPath());
		if (type == TYPE_FROM_MAIN_RECOMMEND) {
			intent.setClass(PhotoSelectedActivity.this, CommonEditor.class);
			intent.putExtra("post_type", TYPE_FROM_MAIN_RECOMMEND);
			startActivity(intent);
		} else if (type == TYPE_FROM_MAIN_OTHER) {
			intent.setClass(PhotoSelectedActivity.this, CommonEditor.class);
			intent.putExtra("post_type", TYPE_FROM_MAIN_OTHER);
			startActivity(intent);
		}
		intent.putExtra("adapter_code", adapterHashCode);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a scan result still queued, then clears the PictureUtils memory cache.
		mHandler.removeMessages(handlerMessage);
		PictureUtils.clearMemoryCache();
	}
}
