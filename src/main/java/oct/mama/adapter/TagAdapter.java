/*
 * Shows tag strings, each formatted with ui_tag_format. Tapping a tag opens FeedTagListActivity,
 * passing the tag as the "tag_name" extra. addTags replaces the whole list instead of appending to
 * it.
 */
package oct.mama.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import oct.mama.R;
import oct.mama.activity.FeedTagListActivity;

/**
 * 动态下横向排列的标签，点击打开该标签的动态列表
 */
public class TagAdapter extends ArrayRecyclerAdapter<String, TagAdapter.TagHolder> {

    private LayoutInflater mInflater;

    public TagAdapter(Context context) {
        super(false);
        mInflater = LayoutInflater.from(context);
    }

    /** 用新的标签替换当前标签 */
    public void addTags(List<String> tags) {
        // Clearing first means the new tags replace the old ones rather than piling up after them.
        clear();
        addAll(tags);
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TagHolder(this, mInflater.inflate(R.layout.ui_item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        holder.tag.setText(holder.itemView.getContext().getString(R.string.ui_tag_format, getItem(position)));
    }

    static class TagHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TagAdapter adapter;
        TextView tag;

        TagHolder(TagAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // The root of the inflated ui_item_tag layout is itself the TextView, so this cast
            // relies on that layout keeping a TextView as its root.
            tag = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignores taps on a row that no longer has an adapter position, so no wrong or missing
            // tag is opened.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                Intent intent = new Intent(v.getContext(), FeedTagListActivity.class);
                intent.putExtra("tag_name", adapter.getItem(getAdapterPosition()));
                v.getContext().startActivity(intent);
            }
        }
    }
}
