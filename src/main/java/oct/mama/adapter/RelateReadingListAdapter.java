/*
 * Lists related topics, each with a small picture and a title, with the subtitle hidden. Tapping a
 * row opens that topic's page in CommonWebView. The page URL starts as a relative path carrying
 * the topic id, and ConnectUtils.getUrlByRelativePath turns it into a full URL.
 */
package oct.mama.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.MessageFormat;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.CommonWebView;
import oct.mama.dataType.PictureSize;
import oct.mama.model.RelatedCategoryModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;

/**
 * 商品详情中的相关阅读（专题）列表，点击打开该专题页
 */
public class RelateReadingListAdapter extends ArrayAdapter<RelatedCategoryModel> {

    private LayoutInflater mInflater;

    public RelateReadingListAdapter(Context context, List<RelatedCategoryModel> models) {
        super(context, R.layout.ui_item_picture_text, models);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is none to recycle.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ui_item_picture_text, parent, false);
        }
        final RelatedCategoryModel model = getItem(position);
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.ui_image);
        image.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(model.getPictureUuid(), PictureSize.SMALL)));
        ((TextView) convertView.findViewById(R.id.ui_title)).setText(model.getTitle());
        // The subtitle is hidden on every bind, so recycled rows stay consistent.
        convertView.findViewById(R.id.ui_subtitle).setVisibility(View.GONE);
        // A new listener is set on each bind and captures this position's model, so a recycled row
        // opens its current topic, not its old one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CommonWebView.class);
                // The id is turned into a string first because MessageFormat formats a raw number
                // with locale grouping. For example, id 12345 could become "12,345" in the URL
                // instead of cat=12345.
                intent.putExtra("url", ConnectUtils.getUrlByRelativePath(MessageFormat.format(
                        "/index.php?m=Product&c=Index&a=index&cat={0}", String.valueOf(model.getId()))));
                getContext().startActivity(intent);
            }
        });
        return convertView;
    }
}
