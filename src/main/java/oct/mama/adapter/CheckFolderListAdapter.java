/*
 * List adapter for choosing an image folder. Rows follow the order of names, and each name finds
 * its folder in dirs. getCount comes from names rather than the superclass storage, and a null
 * names list gives no rows. Each row shows the name without slashes, the image count, a unit label
 * and the first image as a thumbnail.
 */
package oct.mama.adapter;

import android.content.Context;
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
import oct.mama.model.ImageFolder;

/**
 * 相册文件夹列表（names 的顺序），dirs 按名字给出文件夹；与 IMCheckFolderListAdapter 同一布局
 */
public class CheckFolderListAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    private ImageLoader loader;
    private List<String> names;
    private Map<String, ImageFolder> dirs;

    public CheckFolderListAdapter(Context context, Map<String, ImageFolder> dirs, List<String> names) {
        super(context, R.layout.info_check_dir_list_item);
        this.dirs = dirs;
        this.names = names;
        this.loader = ImageLoader.getInstance();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return names == null ? 0 : names.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled; a new one is inflated only when none is given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.info_check_dir_list_item, parent, false);
        }
        String key = names.get(position);
        // Every listed name needs a folder in dirs with a non-null path list, or this line throws.
        List<String> paths = dirs.get(key).getImagePaths();
        ((TextView) convertView.findViewById(R.id.tv_dir_name)).setText(key.replace("/", ""));
        ((TextView) convertView.findViewById(R.id.tv_dir_count)).setText(String.valueOf(paths.size()));
        ((TextView) convertView.findViewById(R.id.tv_dir_unit)).setText(R.string.BM_piece_gallery);
        // An empty folder gets no thumbnail load.
        if (!paths.isEmpty()) {
            loader.displayImage("file://" + paths.get(0), (ImageView) convertView.findViewById(R.id.iv_dir_pic));
        }
        return convertView;
    }
}
