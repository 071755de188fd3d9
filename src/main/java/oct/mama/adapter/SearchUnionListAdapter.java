/*
 * Lists search results as single lines showing each group's name, reusing the picture-text row
 * with its image and subtitle hidden. Clicks are left to the page.
 */
package oct.mama.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import oct.mama.R;
import oct.mama.model.GroupListItemModel;

/**
 * 搜索势力的结果列表，每行显示势力名称；点击由页面处理
 */
public class SearchUnionListAdapter extends ArrayAdapter<GroupListItemModel> {

    private LayoutInflater mInflater;

    public SearchUnionListAdapter(Context context) {
        super(context, R.layout.ui_item_picture_text);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ui_item_picture_text, parent, false);
            // The image and subtitle are hidden once, at inflation. Recycled rows keep them
            // hidden, so binding only has to set the title.
            convertView.findViewById(R.id.ui_image).setVisibility(View.GONE);
            convertView.findViewById(R.id.ui_subtitle).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.ui_title)).setText(getItem(position).getGroupName());
        return convertView;
    }
}
