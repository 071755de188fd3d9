/*
 * Shows the user's chosen photos followed by one trailing "add" cell, and uploads each photo that
 * has no uuid yet. Binding a row whose model has no uuid and is not uploading calls uploadPicture.
 * That method fetches an upload config asynchronously, then uploads the file, and its completion
 * handler either stores the returned key and refreshes the row or drops the model. The add cell
 * opens a photo picker for a result, an image tap opens Gallery, and the delete button removes its
 * row. photoModels is the one list shared by the holders, the upload callbacks and callers of
 * getPhotoModels.
 */
package oct.mama.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oct.mama.R;
import oct.mama.activity.Gallery;
import oct.mama.activity.OrderAppraise;
import oct.mama.activity.PhotoSelectedActivity;
import oct.mama.globalVar.AppConstant;
import oct.mama.globalVar.MMContext;
import oct.mama.globalVar.MobileConfig;
import oct.mama.model.GalleryItemModel;
import oct.mama.model.PhotoItemModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.GetPhotoUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.UIUtils;

public class ImageUploadRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int ADD_LAYOUT = 0;
    private final int IMAGE_LAYOUT = 1;
    /**
     * Upper bound on the number of cells. Once the list reaches it, the add cell disappears (see
     * getItemCount).
     */
    private int maxItemCount = MobileConfig.maxImageCount;

    /**
     * Decode size for every thumbnail, computed once in the constructor and reused for each image
     * request.
     */
    private ResizeOptions pictureOption;

    Activity context;
    private GetPhotoUtils photoUtils;
    List<PhotoItemModel> photoModels;
    private LayoutInflater mInflater;

    public ImageUploadRecyclerAdapter(List<PhotoItemModel> photos, Activity context) {
        this.photoModels = photos;
        this.context = context;
        this.photoUtils = GetPhotoUtils.getInstance();
        mInflater = LayoutInflater.from(context);

        // Four cells across the screen width minus 32dp. Example: with screenWidth 1080 and
        // dip2px(32) giving 96, (1080 - 96) / 4 = 246 px square.
        int size = (MobileConfig.screenWidth - UIUtils.dip2px(32.0f)) / 4;
        pictureOption = new ResizeOptions(size, size);
    }

    public ImageUploadRecyclerAdapter(Activity context) {
        this(new ArrayList<PhotoItemModel>(), context);
    }

    @Override
    public int getItemViewType(int position) {
        // The index just past the last photo is the add cell. It only exists when getItemCount
        // returns size + 1.
        if (position == photoModels.size()) return ADD_LAYOUT;

        return IMAGE_LAYOUT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ADD_LAYOUT ? new AddViewHolder(this, mInflater.inflate(R.layout.item_post_add, parent, false)) :
                new ImageViewHolder(this, mInflater.inflate(R.layout.item_post_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder imgHolder = (ImageViewHolder) holder;
            final PhotoItemModel model = photoModels.get(position);

            // A non-empty uuid marks a finished upload. Such a row shows the local file instead of
            // starting another upload.
            if (!TextUtils.isEmpty(model.getUuid())) {

                // Builds a file-scheme Uri whose path is the model Uri's string form, then decodes
                // it at pictureOption size into the small-image cache.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(
                        new Uri.Builder().scheme("file").path(model.getUri().toString()).build())
                        .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                        .setResizeOptions(pictureOption)
                        .build();
                // Passing the holder's current controller lets Fresco reuse it when the holder is
                // recycled.
                AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setOldController(imgHolder.mImage.getController())
                        .setImageRequest(request)
                        .build();
                imgHolder.mImage.setController(controller);

                // The delete button is hidden while an upload runs, so a row cannot be deleted
                // through its own button mid-upload.
                if (!model.isUploading()) {
                    imgHolder.mDelete.setVisibility(View.VISIBLE);
                    imgHolder.mProgressBar.setVisibility(View.GONE);
                } else {
                    imgHolder.mDelete.setVisibility(View.GONE);
                    imgHolder.mProgressBar.setVisibility(View.VISIBLE);
                }

            } else if (!model.isUploading()) {    //上传图片
                // The file uploaded is whatever GetPhotoUtils currently holds, not one read from
                // the model. Because uploadPicture sets the uploading flag at once, rebinding this
                // row later does not start a second upload.
                uploadPicture(photoUtils.getImgFile(), position, (ImageViewHolder) holder);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example with maxItemCount 9: 3 photos give 4 cells (3 images plus add), 9 photos give 9
        // cells with no add cell. With 12 photos only the first 9 are shown.
        return photoModels.size() >= maxItemCount ? maxItemCount : photoModels.size() + 1;
    }

    /**
     * Flags the model as uploading, switches the row to its progress state, then builds signed
     * request parameters. Two asynchronous steps follow: get the upload config, then upload the
     * file with it.
     */
    public void uploadPicture(final File imgFile, final int position, final ImageViewHolder holder) {
        final PhotoItemModel model = photoModels.get(position);
        model.setUploading(true);

        holder.mDelete.setVisibility(View.GONE);
        holder.mProgressBar.setVisibility(View.VISIBLE);
        holder.mImage.setImageURI("");

        Map<String, String> params = new HashMap<>();
        // The timestamp is in seconds. The same value goes into "ts" and into the encrypted "key",
        // so both parameters come from one moment.
        long keyTS = System.currentTimeMillis() / 1000;
        params.put("ts", String.valueOf(keyTS));
        params.put("token", MMContext.context().getToken());
        params.put("key", ConnectUtils.getEncryptedKeyString(keyTS, true));

        PictureUtils.getUploadPictureConfigWithAsyncMode("", 8, params,
                new PictureUtils.IAfterGetPictureConfig() {
                    @Override
                    public void returnConfig(PictureUtils.QiNiuPictureConfig info) {
                        // No upload config: tell the user and drop the row. View.post runs the
                        // removal on the main thread. The row is looked up by its model at that time.
                        if (info == null) {
                            ToastUtil.getInstance().showToast(R.string.err_net);
                            holder.itemView.post(new Runnable() {
                                @Override
                                public void run() {
                                    int index = photoModels.indexOf(model);
                                    if (index >= 0) {
                                        photoModels.remove(index);
                                        notifyItemRemoved(index);
                                    }
                                }
                            });
                        } else {
                            PictureUtils.uploadPicture(imgFile, info,
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            // The row is located by indexOf at completion time,
                                            // not by the original position, because deletions may
                                            // have shifted it. If the model was already removed,
                                            // index is -1, no notify is sent and remove(model)
                                            // changes nothing.
                                            model.setUploading(false);
                                            int index = photoModels.indexOf(model);
                                            if (info.isOK()) {
                                                // Storing the key as uuid makes the next bind take
                                                // the display branch and show the local image with
                                                // its delete button.
                                                model.setUuid(key);
                                                if (index >= 0) notifyItemChanged(index);
                                            } else {
                                                ToastUtil.getInstance().showToast(R.string.err_net);
                                                photoModels.remove(model);
                                                if (index >= 0) notifyItemRemoved(index);
                                            }
                                        }
                                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                                @Override
                                public void progress(String key, double percent) {
                                }
                            }, null));
                        }
                    }
                },context);
    }

    /**
     * Counts photos only, excluding the add cell.
     */
    public int getListSize() {
        return photoModels.size();
    }

    /**
     * Image cell with a tap target that opens the gallery and a delete button. Both are handled by
     * onClick, which reads and changes the adapter's list.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView mImage;
        View mDelete;
        ProgressBar mProgressBar;

        final ImageUploadRecyclerAdapter adapter;

        public ImageViewHolder(ImageUploadRecyclerAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;

            mImage = (SimpleDraweeView) itemView.findViewById(R.id.image);
            mDelete = itemView.findViewById(R.id.delete);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);

            mImage.setOnClickListener(this);
            mDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Skips clicks on a row being removed or not yet laid out, where there is no valid
            // index.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            switch (v.getId()) {
                case R.id.image:
                    // Gallery receives the tapped index and one entry per model built from its
                    // Uri, including models still uploading.
                    Intent intent = new Intent(adapter.context, Gallery.class);
                    intent.putExtra("index", getAdapterPosition());

                    ArrayList<GalleryItemModel> gModels = new ArrayList<>();
                    for (PhotoItemModel pModel : adapter.photoModels) {
                        GalleryItemModel rawModel = new GalleryItemModel();
                        rawModel.setPictureUrl(pModel.getUri().toString());
                        gModels.add(rawModel);
                    }
                    intent.putParcelableArrayListExtra("image_models", gModels);
                    adapter.context.startActivity(intent);
                    adapter.context.overridePendingTransition(R.anim.anim_scale_center, R.anim.anim_alpha);
                    break;
                case R.id.delete:
                    // Removes the model at the current adapter position and announces that same
                    // position as removed. An out-of-range index is ignored.
                    try {
                        adapter.photoModels.remove(getAdapterPosition());
                        adapter.notifyItemRemoved(getAdapterPosition());
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                    break;
            }
        }
    }

    /**
     * Trailing add cell. A tap hides the keyboard and starts the picker with request code
     * GET_PHOTO_FROM_GALLERY, so the host activity receives the result.
     */
    static class AddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageUploadRecyclerAdapter adapter;

        public AddViewHolder(ImageUploadRecyclerAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            UIUtils.hideSoftInput(v);

            Intent intent = new Intent(adapter.context, PhotoSelectedActivity.class);
            intent.putExtra("type", 1);

            // Only when the host is OrderAppraise is this adapter's hashCode added as
            // "adapter_code".
            if (adapter.context instanceof OrderAppraise) {
                intent.putExtra("adapter_code", adapter.hashCode());
            }

            adapter.context.startActivityForResult(intent, AppConstant.GET_PHOTO_FROM_GALLERY);
        }
    }

    /**
     * Returns the live list. Changes made through it are not announced to the RecyclerView.
     */
    public List<PhotoItemModel> getPhotoModels() {
        return photoModels;
    }

    /**
     * One entry per model in list order, unfiltered, so models still uploading add whatever
     * getUuid returns for them.
     */
    public List<String> getUploadedUUid() {
        List<String> uuids = new ArrayList<>();

        for (PhotoItemModel model : getPhotoModels()) uuids.add(model.getUuid());

        return uuids;
    }
}
