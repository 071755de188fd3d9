/*
 * Holds one row's views, looked up once in IMCheckFolderListAdapter.getView and kept as the row's
 * tag for reuse.
 */
package oct.mama.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class IMCheckFolderViewHolder {

    final IMCheckFolderListAdapter adapter;
    TextView dirName;
    TextView dirCount;
    TextView tvDirUnit;
    ImageView dirPic;

    IMCheckFolderViewHolder(IMCheckFolderListAdapter adapter) {
        this.adapter = adapter;
    }
}
