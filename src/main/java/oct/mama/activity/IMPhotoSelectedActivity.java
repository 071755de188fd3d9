/*
 * Lets the user pick local images or videos, or shoot a new photo or clip, and returns the choice
 * to the caller as a parcelable CustomIMMedia list under IM_MULTI_MEDIA. onCreate builds the
 * folder dialog, then starts getImages, which scans MediaStore on a background thread. Images are
 * grouped by parent folder name and all videos go into one folder. When the scan finishes,
 * MyHandler calls data2View on the main thread, and the grid shows the fullest folder. Clicks,
 * preview results and capture results all end in setResult and finish, except that video paths
 * first pass handleTakenVideo's 30 second check and a confirm dialog.
 */
package oct.mama.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oct.mama.R;
import oct.mama.adapter.IMCheckFolderListAdapter;
import oct.mama.adapter.IMPhotoSelectedGridAdapter;
import oct.mama.alert.CheckPictureDialog;
import oct.mama.alert.ConfirmDialog;
import oct.mama.model.CustomIMMedia;
import oct.mama.model.MediaFolder;
import oct.mama.utils.FileUtils;
import oct.mama.utils.GetPhotoUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.view.BadgeNumberView;

/**
 * IM本地图片及视频
 */
public class IMPhotoSelectedActivity extends BaseMamaActivity {

    GridView mGridView;
    TextView mChooseDir;
    IMPhotoSelectedGridAdapter mIMAdapter;
    GetPhotoUtils photoUtils;
    MyHandler mHandler;
    /**
     * Output file for the video capture intent; it is saved in onSaveInstanceState so the
     * VIDEO_CODE result can still find it if the activity is recreated while the camera app runs.
     */
    File mTempFile;
    ImageView chooseImg;
    BadgeNumberView mSelectedCount;

    /**
     * Request code for the system video recorder, matched in onActivityResult.
     */
    public static final int VIDEO_CODE = 12345;
    /**
     * Intent extra key for the result list, used both for the result returned to the caller and
     * for the result read back from the preview screen.
     */
    public static final String IM_MULTI_MEDIA = "IM_MULTI_MEDIA";

    CheckPictureDialog pictureDialog;

    /**
     * Keyed by the last path segment only, so two directories with the same final name share one
     * entry.
     */
    Map<String, MediaFolder> mMediaFolders = new HashMap<>();
    /**
     * Folder names in insertion order; the dialog's list position indexes this list, and getVideo
     * inserts the video folder at index 1.
     */
    List<String> mFolderName = new ArrayList<>();

    private LinearLayout chooseDirLayout;
    private TextView mRightTextView;
    private LocalBroadcastManager mBroadcastManager;
    private BroadcastReceiver mChangeReceiver;
    /**
     * The only message code sent to mHandler; onDestroy removes pending messages with it.
     */
    int handlerMessage = 1;

    @Override
    protected boolean isUseCustomTitle() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the recording path so a VIDEO_CODE result arriving after recreation still has a
        // file to check.
        if (savedInstanceState != null && savedInstanceState.getString("mTempFile") != null) {
            mTempFile = new File(savedInstanceState.getString("mTempFile"));
        }
        photoUtils = GetPhotoUtils.getInstance();
        mHandler = new MyHandler(this);
        mRightTextView.setText(R.string.confirm);
        mRightTextView.setVisibility(View.VISIBLE);

        mBroadcastManager = LocalBroadcastManager
                .getInstance(this);
        // Sets the badge from the "size" extra, showing 0 when the extra is missing.
        mChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                final int size = intent.getIntExtra("size", 0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSelectedCount.setNumberText(size);
                    }
                });
            }
        };
        // Registered here and unregistered in onDestroy, so the badge only updates while the
        // activity exists.
        mBroadcastManager.registerReceiver(mChangeReceiver,
                new IntentFilter("IMAGE_CHOOSE_COUNT_CHANGE"));
        // The dialog is built first so its adapter holds the same map and list that the scan then
        // fills; initEvent runs last.
        initPopWindow();
        getImages();
        initEvent();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mama_begin_im_photo_selected);
        mGridView = (GridView) findViewById(R.id.mama_im_photo_grid_view);
        mChooseDir = (TextView) findViewById(R.id.mama_im_choose_dir);
        mRightTextView = (TextView) findViewById(R.id.mama_common_right_btn);
        chooseDirLayout = (LinearLayout) findViewById(R.id.mama_im_choose_dir_layout);
        chooseImg = (ImageView) findViewById(R.id.mama_im_choose_dir_arrow);
        mSelectedCount = (BadgeNumberView) findViewById(R.id.mama_im_photo_selected_count);
    }

    /**
     * 利用ContentProvider在子线程中扫描手机中的图片和视频，完成后通知Handler
     */
    public void getImages() {
        // 判断SD卡是否安装
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // With no mounted storage nothing is scanned and no message is sent, so data2View
            // never runs and the grid gets no adapter.
            return;
        }
        // 子线程中，扫描手机中的图片 ，添加到集合中
        new Thread(new Runnable() {


            @Override
            public void run() {
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();

                // Only the four listed MIME types are returned, newest first by DATE_TAKEN, so
                // folder order follows each folder's newest image.
                Cursor mCursor = mContentResolver.query(mImageUri,
                        new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN},
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                // A null cursor skips both the video scan and the completion message.
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        // 获取图片的路径
                        String path = mCursor.getString(mCursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                        if (TextUtils.isEmpty(path))
                            continue;

                        // 获取该图片的父路径名
                        String parentPath = path.substring(0, path.lastIndexOf("/"));
                        String folderName = parentPath.substring(parentPath.lastIndexOf("/") + 1);
                        MediaFolder mediaFolder = null;
                        // A name seen for the first time gets a new folder and is appended to
                        // mFolderName; later images with that name join the existing folder.
                        if (!mMediaFolders.containsKey(folderName)) {
                            mediaFolder = new MediaFolder(folderName);
                            mMediaFolders.put(folderName, mediaFolder);
                            mFolderName.add(folderName);
                        } else {
                            mediaFolder = mMediaFolders.get(folderName);
                        }
                        CustomIMMedia image = new CustomIMMedia();
                        image.setPictureUrl(path);
                        // 添加到对应的Folder，文件夹图片加1
                        mediaFolder.getMediaFolder().add(image);
                    }
                    mCursor.close();
                    //视频
                    getVideo();

                    //通知Handler扫描已经完成
                    mHandler.sendEmptyMessage(handlerMessage);
                }
            }
        }).start();
    }

    /**
     * 获取视频
     */
    final void getVideo() {
        // Every video goes into this one folder, titled by the all_video string, whatever
        // directory it is in.
        MediaFolder mediaFolder = new MediaFolder(
                getString(R.string.all_video));
        mMediaFolders.put(getString(R.string.all_video), mediaFolder);
        // Puts the video folder second in the dialog list, after the first image folder, or first
        // when there are no images.
        if (mFolderName.isEmpty()) {
            mFolderName.add(getString(R.string.all_video));
        } else {
            mFolderName.add(1, getString(R.string.all_video));
        }
        String[] thumbColumns = {MediaStore.Video.Thumbnails.VIDEO_ID,
                MediaStore.Video.Thumbnails.DATA};
        String[] mediaColumns = {MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DATE_TAKEN};

        ContentResolver cr = getContentResolver();
        Cursor vCursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
        if (vCursor != null) {
            while (vCursor.moveToNext()) {
                int id = vCursor.getInt(vCursor.getColumnIndex(MediaStore.Video.Media._ID));
                // One thumbnail query per video, by VIDEO_ID; if no row is found, the snapshot
                // path stays the empty string.
                Cursor thumbCursor = cr.query(
                        MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns,
                        MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{String.valueOf(id)}, null);
                String smallSnapShotUrl = "";
                if (null != thumbCursor && thumbCursor.moveToFirst()) {
                    smallSnapShotUrl = thumbCursor.getString(
                            thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA)
                    );
                }
                String url = vCursor.getString(vCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                // Milliseconds to whole seconds by integer division, e.g. 45500 becomes 45.
                int duration = vCursor.getInt(vCursor.getColumnIndex(MediaStore.Video.Media.DURATION)) / 1000;
                int size = vCursor.getInt(vCursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                int width = vCursor.getInt(vCursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                int height = vCursor.getInt(vCursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                CustomIMMedia videoInfo = new CustomIMMedia();
                videoInfo.setLocalVideoPath(url);
                videoInfo.setLocalSnapshotPath(smallSnapShotUrl);
                videoInfo.setDuration(duration);
                // Bytes to kilobytes by integer division, e.g. 3000000 becomes 2929.
                videoInfo.setSize(size / 1024);
                videoInfo.setWidth(width);
                videoInfo.setHeight(height);
                mediaFolder.getMediaFolder().add(videoInfo);
                // Each thumbnail cursor is closed inside the loop, so only one is open at a time.
                if (thumbCursor != null) {
                    thumbCursor.close();
                }
            }
            vCursor.close();
        }


    }

    /**
     * 为View绑定数据
     */
    final void data2View() {
        // Runs on the main thread from MyHandler after the scan; it creates a fresh adapter each
        // time.
        mIMAdapter = new IMPhotoSelectedGridAdapter(this);
        if (mMediaFolders.isEmpty()) {
            mChooseDir.setVisibility(View.GONE);
            ToastUtil.getInstance().showToast(R.string.photo_without);
        } else {
            mChooseDir.setVisibility(View.VISIBLE);
            // The label text also serves as the key when a grid item is clicked, so it must equal
            // a key in mMediaFolders.
            String firstFolderName = getMaxImageFolderName();
            List<CustomIMMedia> folderMediaName = mMediaFolders.get(
                    firstFolderName).getMediaFolder();
            mIMAdapter.update(folderMediaName);
            mChooseDir.setText(firstFolderName);
        }
        mGridView.setAdapter(mIMAdapter);
    }

    /**
     * 得到目录下包含图片最多的目录
     */
    private String getMaxImageFolderName() {
        // Starts from the first listed name, so if every folder has count 0 that name is returned.
        String tempName = mFolderName.get(0);
        int maxCount = 0;
        for (String folderName : mMediaFolders.keySet()) {
            // Only a strictly greater count replaces the current pick, so ties go to whichever
            // folder the HashMap iterates first; e.g. Camera 10, videos 10, Screenshots 3 returns
            // Camera or videos depending on map order.
            if (mMediaFolders.get(folderName).getMediaFolderCount() > maxCount) {
                tempName = folderName;
                maxCount = mMediaFolders.get(folderName).getMediaFolderCount();
            }
        }
        return tempName;
    }

    /**
     * 给控件绑定事件
     */
    private void initEvent() {
        // Toggles the folder dialog; it only opens once mIMAdapter exists, which means after
        // data2View has run.
        chooseDirLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pictureDialog != null && pictureDialog.isShowing()) {
                    pictureDialog.dismiss();
                } else {
                    if (pictureDialog != null && mIMAdapter != null) {
                        pictureDialog.show();
                        chooseImg
                                .setImageResource(R.drawable.mama_icon_arrow_down);
                    }
                }
            }
        });

        mRightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mIMAdapter is null until the scan completes, so confirming before then shows the
                // same toast as an empty selection.
                if (mIMAdapter == null || mIMAdapter.getSelectedList().isEmpty()) {
                    ToastUtil.getInstance().showToast(R.string.least_one_choose);
                } else {
                    // Only the first selected item is checked: if it has a video path, that single
                    // video goes through the length check; otherwise the whole selection is
                    // returned.
                    if (!TextUtils.isEmpty(mIMAdapter.getSelectedList().get(
                            0).getLocalVideoPath())) {
                        handleTakenVideo(mIMAdapter.getSelectedList().get(
                                0).getLocalVideoPath());
                    } else {
                        Intent intent = new Intent();
                        intent.putParcelableArrayListExtra(IM_MULTI_MEDIA,
                                mIMAdapter.getSelectedList());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions 0 and 1 are the take-photo and record-video tiles; media items start
                // at position 2.
                if (position == 0) {
                    //拍照
                    photoUtils.takePhoto(IMPhotoSelectedActivity.this);
                } else if (position == 1) {
                    //拍视频
                    Intent intent = new Intent(
                            MediaStore.ACTION_VIDEO_CAPTURE);
                    // 录制质量
                    intent.putExtra(
                            MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    // 限制时长
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,
                            30);
                    // The file name is the current time in milliseconds plus ".MP4", inside the IM
                    // video path from FileUtils.
                    mTempFile = new File(FileUtils.getIMVideoFilePath(String.valueOf(System.currentTimeMillis())) + ".MP4");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
                    startActivityForResult(intent, VIDEO_CODE);
                } else {

                    //图片预览
                    startActivityForResult(
                            ImagePreviewActivity.getIntent(
                                    IMPhotoSelectedActivity.this, mIMAdapter.getSelectedList(),
                                    mMediaFolders.get(
                                            mChooseDir.getText().toString()).getMediaFolder(),
                                    position - 2
                            ), 5
                    );
                }
            }
        });
    }

    /**
     * 初始化展示文件夹的对话框
     */
    private void initPopWindow() {
        // The dialog gets chooseImg so it can work with the arrow icon that initEvent sets when
        // showing the dialog.
        pictureDialog = new CheckPictureDialog(
                IMPhotoSelectedActivity.this, chooseImg);
        ListView listView = pictureDialog.getListView();
        // The adapter receives the same map and list objects the background scan fills.
        listView.setAdapter(new IMCheckFolderListAdapter(
                IMPhotoSelectedActivity.this, mMediaFolders, mFolderName));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position indexes mFolderName directly, matching the order handed to the folder
                // adapter.
                String folderName = mFolderName.get(position);
                MediaFolder mediaFolder = mMediaFolders.get(folderName);
                List<CustomIMMedia> picturesUrl = mediaFolder.getMediaFolder();// 获得选中的文件夹中的图片
                mIMAdapter.update(picturesUrl);
                // The adapter is set again after update so the grid redraws with the chosen
                // folder.
                mGridView.setAdapter(mIMAdapter);
                pictureDialog.dismiss();
                mChooseDir.setText(folderName);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is the preview screen: its returned list replaces the adapter's selection
        // and the badge count, whatever the result code.
        if (requestCode == 5) {
            ArrayList<CustomIMMedia> multiMediaList = data
                    .getParcelableArrayListExtra(IM_MULTI_MEDIA);
            mIMAdapter.setSelectedList(multiMediaList);
            if (multiMediaList != null) {
                mSelectedCount.setNumberText(multiMediaList.size());
            }
            // On OK, a leading video goes through the length check; otherwise the preview's intent
            // is passed straight back as this activity's result.
            if (resultCode == Activity.RESULT_OK) {
                if (!mIMAdapter.getSelectedList().isEmpty() && !TextUtils.isEmpty(
                        (mIMAdapter.getSelectedList().get(0)).getLocalVideoPath())) {
                    handleTakenVideo(
                            (mIMAdapter.getSelectedList().get(0)).getLocalVideoPath());
                } else {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
        // Runs separately from the block above, for the photo and video capture codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GetPhotoUtils.REQUEST_TAKE_PHOTO:
                    handleTakenPhoto(photoUtils.getImgUri());
                    break;
                case VIDEO_CODE:
                    // Uses mTempFile as set before the capture or restored in onCreate, not the
                    // URI in the returned intent.
                    Uri uri = Uri.fromFile(mTempFile);
                    if (uri != null) {
                        handleTakenVideo(uri.getPath());
                    } else {
                        setResult(Activity.RESULT_CANCELED, data);
                    }
                    break;
                default:

                    break;
            }
        }

    }

    /**
     * 返回拍摄的照片
     */
    private void handleTakenPhoto(Uri taken_uri) {
        // Returns a one-item list holding the path of the photo URI from GetPhotoUtils.
        Intent intent = new Intent();
        ArrayList<CustomIMMedia> mediaList = new ArrayList<>();
        CustomIMMedia image = new CustomIMMedia();
        image.setPictureUrl(taken_uri.getPath());
        mediaList.add(image);
        intent.putExtra(IM_MULTI_MEDIA, mediaList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 视频不超过30秒时确认后返回该视频
     */
    final void handleTakenVideo(final String path) {
        // MediaPlayer.create returns null if the file can't be prepared; in that case nothing is
        // shown and no result is set.
        MediaPlayer player = MediaPlayer.create(IMPhotoSelectedActivity.this, Uri.parse(path));
        if (player == null) {
            return;
        }
        // Seconds by integer division, so a 30.9 second clip counts as 30 and passes, while 31
        // seconds shows the too-long toast.
        int time = player.getDuration() / 1000;
        player.release();
        if (time > 30) {
            ToastUtil.getInstance().showToast(R.string.video_superior_to_max);
        } else {
            final File file = new File(path);
            // File size in short human-readable form, filled into the whether_to_image message.
            final String size = Formatter.formatShortFileSize(IMPhotoSelectedActivity.this, Math.round(file.length()));
            new ConfirmDialog(IMPhotoSelectedActivity.this, MessageFormat.format(getString(R.string.whether_to_image), size)).setRightButtonText(R.string.confirm)
                    .setRightButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result is only set when the user confirms; dismissing the dialog
                            // leaves the activity open.
                            ArrayList<CustomIMMedia> mediaList = new ArrayList<>();
                            CustomIMMedia image = new CustomIMMedia();
                            image.setLocalVideoPath(path);
                            mediaList.add(image);
                            Intent intent = new Intent();
                            intent.putExtra(IM_MULTI_MEDIA, mediaList);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTempFile != null) {
            // Pairs with the restore in onCreate; nothing is stored until a recording has started.
            outState.putString("mTempFile", mTempFile.getPath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending scan-complete message so data2View doesn't run on a destroyed activity;
        // the scan thread itself is not stopped.
        mHandler.removeMessages(handlerMessage);
        PictureUtils.clearMemoryCache();
        mBroadcastManager.unregisterReceiver(mChangeReceiver);
    }

    /**
     * Static with a weak reference so a queued message doesn't keep a finished activity alive; any
     * message triggers data2View, whatever its code.
     */
    static class MyHandler extends Handler {

        private final WeakReference<IMPhotoSelectedActivity> mIMPhotoSelectedActivity;

        public MyHandler(IMPhotoSelectedActivity activity) {
            this.mIMPhotoSelectedActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been collected, in which case the message is ignored.
            IMPhotoSelectedActivity activity = mIMPhotoSelectedActivity.get();
            if (activity != null) {
                activity.data2View();
            }
        }
    }


}
