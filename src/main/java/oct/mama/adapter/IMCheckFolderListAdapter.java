/*
 * Lists media folders one row per entry of names, looking up each row's folder contents in dirs.
 * Each row shows the folder name, item count, a thumbnail and a unit label. getView reuses rows
 * through an IMCheckFolderViewHolder stored as the view's tag.
 */
package oct.mama.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

import oct.mama.R;
import oct.mama.model.CustomIMMedia;
import oct.mama.model.MediaFolder;

public class IMCheckFolderListAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    private ImageLoader loader;
    private List<String> names;
    private Map<String, MediaFolder> dirs;

    public IMCheckFolderListAdapter(Context context, Map<String, MediaFolder> dirs, List<String> names) {
        super(context, R.layout.info_check_dir_list_item);
        this.dirs = dirs;
        this.names = names;
        this.loader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from names rather than from the ArrayAdapter's own items, which the
        // constructor never fills; null names gives no rows.
        return names == null ? 0 : names.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMCheckFolderViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.info_check_dir_list_item, parent, false);
            holder = new IMCheckFolderViewHolder(this);
            holder.dirName = (TextView) convertView.findViewById(R.id.tv_dir_name);
            holder.dirCount = (TextView) convertView.findViewById(R.id.tv_dir_count);
            holder.dirPic = (ImageView) convertView.findViewById(R.id.iv_dir_pic);
            holder.tvDirUnit = (TextView) convertView.findViewById(R.id.tv_dir_unit);
            convertView.setTag(holder);
        } else {
            holder = (IMCheckFolderViewHolder) convertView.getTag();
        }
        // Every name must be a key of dirs, or get(key) returns null and getMediaFolder throws.
        // Slashes are stripped from the name that is shown.
        String key = names.get(position);
        holder.dirName.setText(key.replace("/", ""));
        List<CustomIMMedia> customIMMediaList = dirs.get(key).getMediaFolder();
        holder.dirCount.setText(String.valueOf(customIMMediaList.size()));
        if (!customIMMediaList.isEmpty()) {
            if (!TextUtils.isEmpty(customIMMediaList.get(0).getPictureUrl())) {
                loader.displayImage("file://" + customIMMediaList.get(0).getPictureUrl(), holder.dirPic);
            } else {
                loader.displayImage("file://" + customIMMediaList.get(0).getLocalSnapshotPath(), holder.dirPic);
            }
        }
        // The all-photos entry gets the BM_piece unit; every other folder gets BM_piece_gallery.
        if (key.equals(this.getContext().getString(R.string.IM_all_photos))) { //全部照片
            holder.tvDirUnit.setText(this.getContext().getString(R.string.BM_piece));
        } else {                                        //其他文件夹
            holder.tvDirUnit.setText(this.getContext().getString(R.string.BM_piece_gallery));
        }
        return convertView;
    }
}
