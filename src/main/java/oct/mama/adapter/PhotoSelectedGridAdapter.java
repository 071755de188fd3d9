/*
 * Drives a photo-picker grid whose first cell is a fixed camera tile; the other cells show image
 * files by path, each with a checkbox and a mask that appears when it is checked. The cell count
 * is the number of paths plus one, so grid position p shows path p - 1. Selected paths live in one
 * list, and each bind rebuilds the checkbox from it, so the selection survives scrolling. update
 * swaps in a new set of paths and clears the selection, and the checkbox listener caps the list at
 * eight. Thumbnails are decoded at one third of the screen width minus a margin.
 */
package oct.mama.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.globalVar.MobileConfig;
import oct.mama.utils.ToastUtil;
import oct.mama.utils.UIUtils;

/**
 * 选图网格：第 0 格为拍照，其后为文件夹中的图片（路径），勾选最多 8 张
 */
public class PhotoSelectedGridAdapter extends BaseAdapter {

    /**
     * Checked in the checkbox listener before a path is added.
     */
    private static final int MAX_SELECTED = 8;
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PICTURE = 1;

    private LayoutInflater inflater;
    private List<String> mPaths;
    private ArrayList<String> mSelectedList = new ArrayList<>();
    /**
     * Square decode size in pixels. For example, if dip2px(32) returns 96 on a screen 1080 pixels
     * wide, each side is (1080 - 96) / 3 = 328.
     */
    private int itemLength;

    public PhotoSelectedGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        itemLength = (MobileConfig.screenWidth - UIUtils.dip2px(32)) / 3;
    }

    /** 换一个文件夹的图片，已选清空 */
    public void update(List<String> imagePaths) {
        // The caller's list is kept by reference, not copied.
        mPaths = imagePaths;
        mSelectedList.clear();
        notifyDataSetChanged();
    }

    public ArrayList<String> getSelectedList() {
        // Returns the adapter's own list, so changes a caller makes to it show up in the grid on
        // its next bind.
        return mSelectedList;
    }

    public void setSelectedList(ArrayList<String> selectedList) {
        // A null argument is ignored and the current selection is kept; a non-null list is adopted
        // as it is, and the grid is redrawn.
        if (selectedList != null) {
            mSelectedList = selectedList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // With no paths yet, the grid still shows the camera cell; five paths give six cells.
        return mPaths == null ? 1 : mPaths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the camera cell, which has no path, so it returns null.
        return position == 0 ? null : mPaths.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two view types make the grid hand a recycled camera view only to position 0 and a recycled
     * picture view only to picture cells.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            if (convertView == null) {
                // The camera icon is set only when the view is inflated, because this view type is
                // never rebound to a picture. It is loaded through a res: URI built from the
                // drawable's resource id.
                convertView = inflater.inflate(R.layout.item_select_picture_preview, parent, false);
                ((SimpleDraweeView) convertView.findViewById(R.id.picture_select_item_preview)).setImageURI(
                        new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.ic_camera_white)).build());
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_selectpicture_select, parent, false);
            // The video-info view is hidden once at inflation; this grid shows only pictures.
            convertView.findViewById(R.id.picture_select_video_info).setVisibility(View.GONE);
        }
        final String path = mPaths.get(position - 1);
        SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.picture_select_item_photo);
        // Passing the old controller lets the view reuse it when rebinding. The resize options
        // decode the file at itemLength square instead of full size.
        imageView.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(imageView.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + path))
                        .setResizeOptions(new ResizeOptions(itemLength, itemLength)).build())
                .build());

        final View mask = convertView.findViewById(R.id.item_mask);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.picture_select_item_checkbox);
        // The listener is detached before the restored state is applied. Otherwise a recycled cell
        // would run the listener of its previous path and add or remove the wrong path.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(mSelectedList.contains(path));
        mask.setVisibility(checkBox.isChecked() ? View.VISIBLE : View.GONE);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The contains check keeps a path from being added twice.
                if (isChecked && !mSelectedList.contains(path)) {
                    // When eight are already selected, the tick is undone with the listener
                    // detached, so the undo does not remove anything. The return also skips the
                    // mask update. For example, with eight chosen, tapping a ninth shows a toast,
                    // leaves the box unchecked and keeps the list at eight.
                    if (mSelectedList.size() >= MAX_SELECTED) {
                        ToastUtil.getInstance().showToast(R.string.picture_select_max);
                        buttonView.setOnCheckedChangeListener(null);
                        buttonView.setChecked(false);
                        buttonView.setOnCheckedChangeListener(this);
                        return;
                    }
                    mSelectedList.add(path);
                } else if (!isChecked) {
                    mSelectedList.remove(path);
                }
                // The mask follows the final checked state.
                mask.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        return convertView;
    }
}
