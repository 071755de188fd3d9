/*
 * Backs the grid for picking images and videos to send in a chat: the first two cells are fixed
 * camera and gallery icons, and every later cell shows one CustomIMMedia from the list passed to
 * update, shifted by two positions. The current selection lives in mSelectedList, which both the
 * adapter and each ViewHolder's checkbox listener change. After every change,
 * notifyPhotoCountChange broadcasts the count locally under "IMAGE_CHOOSE_COUNT_CHANGE" with the
 * extra SIZE. Calling update clears the selection, so setSelectedList has to come after it to
 * restore an earlier choice.
 */
package oct.mama.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.globalVar.MobileConfig;
import oct.mama.model.CustomIMMedia;
import oct.mama.utils.DateUtils;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.UIUtils;

/**
 * IM发送图片，视频后选照片适配器
 */
public class IMPhotoSelectedGridAdapter extends BaseAdapter {

    /**
     * View types: positions 0 and 1 use LAYOUT_ONE (fixed icon cells), and every other position
     * uses LAYOUT_TWO (a media cell).
     */
    private static final int LAYOUT_ONE = 0;
    private static final int LAYOUT_TWO = 1;

    private List<CustomIMMedia> mLists;
    private LayoutInflater inflater;
    /**
     * Side length in pixels of one square cell: the screen width minus 32dp, split over three
     * columns. For example, with a 1080px screen and dip2px(32) returning 96, (1080 - 96) / 3 =
     * 328. Thumbnails are decoded at this size.
     */
    private int itemLength;
    private LocalBroadcastManager mBroadcastManager;
    /**
     * Package-private so that ViewHolder can change it directly; membership is tested with
     * contains, so it depends on CustomIMMedia equality.
     */
    ArrayList<CustomIMMedia> mSelectedList;

    public static final String SIZE = "size";

    public IMPhotoSelectedGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        itemLength = (MobileConfig.screenWidth - UIUtils.dip2px(32)) / 3;
        mSelectedList = new ArrayList<>();
        mBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Replaces the data, drops any previous selection and broadcasts a count of 0.
     */
    public void update(List<CustomIMMedia> lists) {

        this.mLists = lists;
        mSelectedList.clear();
        notifyDataSetChanged();
        notifyPhotoCountChange();
    }

    final void notifyPhotoCountChange() {

        Intent intent = new Intent("IMAGE_CHOOSE_COUNT_CHANGE");
        intent.putExtra(SIZE, mSelectedList == null ? 0 : mSelectedList.size());
        mBroadcastManager.sendBroadcast(intent);
    }

    public ArrayList<CustomIMMedia> getSelectedList() {
        return mSelectedList;
    }

    /**
     * A null argument is ignored. The list is kept by reference, so later checkbox changes also
     * change the caller's list.
     */
    public void setSelectedList(ArrayList<CustomIMMedia> selectedList) {

        if (selectedList != null) {
            mSelectedList = selectedList;
            notifyDataSetChanged();
            notifyPhotoCountChange();
        }
    }

    @Override
    public int getItemViewType(int position) {

        if (position == 0 || position == 1) {
            return LAYOUT_ONE;
        }
        return LAYOUT_TWO;
    }

    @Override
    public int getViewTypeCount() {

        return 2;
    }

    @Override
    public int getCount() {
        // Two extra cells for the camera and gallery icons; with no list or an empty list, only
        // those two cells show.
        return mLists != null ? mLists.size() + 2 : 2;
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);
        switch (viewType) {

            case LAYOUT_ONE:
                SimpleDraweeView draweeView;
                // A view is inflated when there is no recycled view or it carries no tag;
                // otherwise the tag holds the cached drawee.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = inflater.inflate(R.layout.item_select_picture_preview, parent, false);
                    draweeView = (SimpleDraweeView) convertView.findViewById(R.id.picture_select_item_preview);
                    convertView.setTag(draweeView);
                } else {
                    draweeView = (SimpleDraweeView) convertView.getTag();
                }

                // Position 0 loads the camera drawable and position 1 the picture drawable, both
                // through a res: URI whose path is the resource id.
                Uri uri = position == 0 ?
                        new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_camera_white)).build() :
                        new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_picture_white)).build();
                com.facebook.drawee.controller.AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setOldController(draweeView.getController())
                        .build();
                draweeView.setController(controller);
                break;

            case LAYOUT_TWO:

                ViewHolder holder;
                if (convertView == null || convertView.getTag() == null) {
                    convertView = inflater.inflate(R.layout.item_selectpicture_select, parent, false);
                    holder = new ViewHolder(this);
                    holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.picture_select_item_photo);
                    holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.picture_select_item_checkbox);
                    holder.mTvVideoInfo = (TextView) convertView.findViewById(R.id.picture_select_video_info);
                    holder.mCheckBox.setOnCheckedChangeListener(holder);
                    holder.mMask = convertView.findViewById(R.id.item_mask);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // 小图加载
                ImageRequestBuilder builder = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse("file://" + getItemModelIcon(position)))
                        .setAutoRotateEnabled(true)
                        .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(itemLength, itemLength))
                        .setCacheChoice(ImageRequest.CacheChoice.SMALL);

                // Loads the thumbnail from the local path returned by getItemModelIcon,
                // auto-rotated, resized to itemLength square and kept in the small-image cache.
                // Passing the old controller lets Fresco reuse it on a recycled cell.
                com.facebook.drawee.controller.AbstractDraweeController imageController = Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.imageView.getController())
                        .setImageRequest(builder.build())
                        .build();
                holder.imageView.setController(imageController);

                // Media index is position minus 2 to skip the two icon cells.
                CustomIMMedia media = mLists.get(position - 2);
                // The model is set before setChecked, so a listener call triggered by setChecked
                // acts on this media. Re-checking a selected item hits the early return in
                // onCheckedChanged, and unchecking a recycled box removes nothing but still
                // broadcasts.
                holder.setModel(media);

                // 判断图片是否被选中
                if (mSelectedList.contains(media)) {

                    holder.mCheckBox.setVisibility(View.VISIBLE);
                    holder.mCheckBox.setChecked(true);
                    holder.mMask.setVisibility(View.VISIBLE);
                } else {

                    holder.mCheckBox.setChecked(false);
                    holder.mMask.setVisibility(View.GONE);

                }
                // 视频显示时间
                if (TextUtils.isEmpty(media.getLocalVideoPath()) || media.getDuration() <= 0) {

                    // The duration label shows only for items that have a local video path and a
                    // positive duration.
                    holder.mTvVideoInfo.setVisibility(View.GONE);
                } else {

                    // The duration is formatted with the pattern m:ss by DateUtils.
                    holder.mTvVideoInfo.setText(DateUtils.formatTime("m:ss", media.getDuration()));
                    holder.mTvVideoInfo.setVisibility(View.VISIBLE);
                }
                break;
        }
        return convertView;
    }

    private String getItemModelIcon(int position) {

        CustomIMMedia imMedia = mLists.get(position - 2);
        if (!TextUtils.isEmpty(imMedia.getPictureUrl())) {
            return imMedia.getPictureUrl();
        } else if (!TextUtils.isEmpty(imMedia.getLocalSnapshotPath())) {
            return imMedia.getLocalSnapshotPath();
        } else {
            return imMedia.getLocalVideoPath();
        }
    }

    /**
     * Duration of the media at a grid position, using the same two-cell offset.
     */
    private int getItemModelDuration(int position) {

        return mLists.get(position - 2).getDuration();
    }

    /**
     * Caches one media cell's views and acts as that cell's checkbox listener, applying checks to
     * the shared selection for whichever model was last bound.
     */
    static class ViewHolder implements CompoundButton.OnCheckedChangeListener {

        SimpleDraweeView imageView;
        CheckBox mCheckBox;
        TextView mTvVideoInfo;
        View mMask;

        private CustomIMMedia model;

        final IMPhotoSelectedGridAdapter adapter;

        ViewHolder(IMPhotoSelectedGridAdapter adapter) {
            this.adapter = adapter;
        }

        public void setModel(CustomIMMedia model) {
            this.model = model;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (isChecked) {

                if (adapter.mSelectedList.contains(model)) {
                    // 如果存在，说由外部设置所致，不做其他处理直接返回
                    return;
                }

                // Picture limit: with 8 items already selected, a ninth picture is refused and its
                // box is reverted.
                if (!TextUtils.isEmpty(model.getPictureUrl()) && adapter.mSelectedList.size() >= 8) {
                    ToastUtil.getInstance().showToast(R.string.picture_select_max);
                    // 取消选中，不触发监听
                    buttonView.setOnCheckedChangeListener(null);
                    // Detaching the listener while unchecking stops this method from running again
                    // and broadcasting for the reverted state.
                    buttonView.setChecked(false);
                    buttonView.setOnCheckedChangeListener(this);
                    return;
                }

                // 选了视频，先清除一次
                if (!TextUtils.isEmpty(model.getLocalVideoPath()) && adapter.mSelectedList.size() >= 1) {

                    // Choosing a video replaces any earlier selection; notifyDataSetChanged
                    // redraws the other cells so that their boxes clear.
                    adapter.mSelectedList.clear();
                    adapter.notifyDataSetChanged();
                }

                adapter.mSelectedList.add(model);
                mMask.setVisibility(View.VISIBLE);
            } else {

                adapter.mSelectedList.remove(model);
                mMask.setVisibility(View.GONE);
            }
            // Every path that changes the selection ends here, so listeners always receive the new
            // count.
            adapter.notifyPhotoCountChange();
        }
    }
}
