/*
 * Fills a ListView with parenting-topic rows using the shared picture-text layout. Each row shows
 * a medium-size picture from the item's picture uuid, the item's subtitle as its title, and a line
 * combining view count and comment count. Rows are recycled through convertView, and their child
 * views are looked up by id on each call. The adapter sets no click listener.
 */
package oct.mama.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.SalesCategoryItemModel;
import oct.mama.utils.PictureUtils;

/**
 * 育儿专题列表：图片、标题、浏览数与评论数；点击由列表所在页面处理
 */
public class ParentingListAdapter extends ArrayAdapter<SalesCategoryItemModel> {

    private LayoutInflater mInflater;

    public ParentingListAdapter(Context context) {
        super(context, R.layout.ui_item_picture_text);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is none to recycle. Every field is rewritten
        // below, so a reused row keeps nothing from its earlier item.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ui_item_picture_text, parent, false);
        }
        // The title shows getSubTitle, and the two arguments to ui_parenting_count are the view
        // quantity followed by the comment count.
        SalesCategoryItemModel model = getItem(position);
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.ui_image);
        image.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(model.getPictureUuid(), PictureSize.MEDIUM)));
        ((TextView) convertView.findViewById(R.id.ui_title)).setText(model.getSubTitle());
        ((TextView) convertView.findViewById(R.id.ui_subtitle)).setText(getContext().getString(
                R.string.ui_parenting_count, model.getViewQuantity(), model.getCommentCount()));
        return convertView;
    }
}
