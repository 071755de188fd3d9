/*
 * Builds one thumbnail in a row of uploaded pictures and starts its upload at once. The full
 * constructor places the item in its row, hides or moves the row's add buttons when the row fills,
 * and starts the upload. On completion the returned key is added to the pictures list, or the item
 * removes itself if the upload failed. Delete and image taps share onClick: delete undoes the
 * placement and the list entry, and an image tap opens the gallery at the picture's overall index.
 */
package oct.mama.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oct.mama.R;
import oct.mama.activity.Gallery;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;

import org.json.JSONObject;

/**
 * 上传图片自定义类
 */
public class UploadPictureItem extends RelativeLayout implements View.OnClickListener {
    /**
     * Created along with the view, so it posts to the looper of the thread that built the item.
     */
    private Handler progressHander = new Handler();
    private LinearLayout parent;
    private int position;
    private ImageView add1;
    private ImageView add2;
    private ProgressBar progressBar;
    private String uuid;
    /**
     * The caller's list: it is appended to on each successful upload, and the gallery receives a
     * copy of it.
     */
    private List<String> pictures;
    private ImageView delete;
    private ImageView img;
    private Uri pirtureUri;

    public UploadPictureItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UploadPictureItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public UploadPictureItem(Context context, final File file, final LinearLayout parent, final int position, final ImageView add1, final ImageView add2, final List<String> pictures, Uri pirtureUri) {
        super(context);
        this.parent = parent;
        this.position = position;
        this.add1 = add1;
        this.add2 = add2;
        this.pictures = pictures;
        this.pirtureUri = pirtureUri;
        inflate(getContext(), R.layout.upload_image_item, this);

        // Inserts the item just before the row's current last child. With a single child that
        // index is 0, so the new item goes first.
        int positionTemp;
        if (parent.getChildCount() == 1)
            positionTemp = 0;
        else
            positionTemp = parent.getChildCount() - 1;
        parent.addView(this, positionTemp);

        // If maxImageCount were 8, a row would be full at 4 items plus its last child, that is 5
        // children. When position is 0, add1 is hidden and add2 shown; for any other position,
        // add2 is hidden.
        if (parent.getChildCount() == MobileConfig.maxImageCount / 2 + 1) {
            if (position == 0) {
                add1.setVisibility(GONE);
                add2.setVisibility(VISIBLE);
            } else
                add2.setVisibility(GONE);
        }

        img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(this);
        delete = (ImageView) findViewById(R.id.delete);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        uploadPicture(file);

        delete.setOnClickListener(this);
    }

    private void uploadPicture(final File file) {
        setProgress(0);
        try {
            Map<String, String> params = new HashMap<String, String>();

            // Request parameters: a timestamp in seconds, the session token, and a key derived
            // from that same timestamp.
            long timeStamp = System.currentTimeMillis() / 1000;
            params.put("ts", String.valueOf(timeStamp));
            params.put("token", MMContext.context().getToken());
            params.put("key", ConnectUtils.getEncryptedKeyString(timeStamp, true));

            PictureUtils.getUploadPictureConfigWithAsyncMode("", 8, params, new PictureUtils.IAfterGetPictureConfig() {
                @Override
                public void returnConfig(PictureUtils.QiNiuPictureConfig config) {
                    PictureUtils.uploadPicture(file, config, new UpCompletionHandler() {
                        @Override
                        public void complete(String s, ResponseInfo responseInfo, JSONObject jsonObject) {
                            progressBar.setVisibility(GONE);
                            if (responseInfo.isOK()) {
                                uuid = s;
                                pictures.add(s);
                            } else {
                                Toast.makeText(getContext(), R.string.upload_fail, Toast.LENGTH_SHORT).show();
                                // A failed upload removes the item exactly as a delete tap would.
                                // uuid has not been set at that point.
                                onClick(delete);
                            }
                            delete.setVisibility(View.VISIBLE);
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {
                            // The reported percent is truncated to an int before it reaches the
                            // progress bar.
                            setProgress(new Double(percent).intValue());
                        }
                    }, null));
                }
            }, this.getContext());
        } catch (Exception e) {
            MobclickAgent.reportError(getContext(), e);
        }

        // Clearing the Uri first makes the ImageView reload even when the same Uri was set before.
        // The local preview shows while the upload is still running.
        img.setImageURI(null);
        img.setImageURI(pirtureUri);
    }

    private void setProgress(final int progress) {
        // Each call starts a thread whose only job is to post the value to progressHander, so the
        // bar itself changes on the item's creating thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                progressHander.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                // Restores the add buttons: position 0 shows add1 and hides add2, and any other
                // position shows add2 again.
                parent.removeView(UploadPictureItem.this);
                pictures.remove(uuid);
                if (position == 0) {
                    add1.setVisibility(View.VISIBLE);
                    add2.setVisibility(View.GONE);
                } else {
                    add2.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img:
                // Overall index = the row offset (maxImageCount / 2 for img_layout_2) plus the
                // position of the child that is the tapped image's grandparent. With 8 pictures,
                // the third item of the second row gives 4 + 2 = 6.
                int index = 0;
                if (parent.getId() == R.id.img_layout_2)
                    index += MobileConfig.maxImageCount / 2;
                for (int i = 0; i < parent.getChildCount(); i++) {
                    if (parent.getChildAt(i) == v.getParent().getParent())
                        index += i;
                }
                Intent intent = new Intent(getContext(), Gallery.class);
                intent.putExtra("index", index);
                // The gallery gets a copy of the keys as an ArrayList, the type that
                // putStringArrayListExtra requires.
                ArrayList<String> list = new ArrayList<>();
                list.addAll(pictures);
                intent.putStringArrayListExtra("urls", list);
                getContext().startActivity(intent);
                break;
        }
    }
}
