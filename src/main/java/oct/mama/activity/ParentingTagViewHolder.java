/*
 * Holds one tag cell; tapping its text logs a click statistic when the user is logged in, then
 * opens a new Parenting screen filtered by that tag.
 */
package oct.mama.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import oct.mama.R;

public class ParentingTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final ParentingTagAdapter adapter;
    TextView tagName;
    public ParentingTagViewHolder(ParentingTagAdapter adapter,View itemView) {
        super(itemView);
        this.adapter = adapter;
        tagName = (TextView) itemView.findViewById(R.id.tv_mDesTagName);
        tagName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if( adapter.parenting.mmContext.hasLogin()) {
            adapter.parenting.hotTagStatistic(adapter.parenting.mTagListData.get(getAdapterPosition()).getId());
        }
        // The new screen receives the tag name through TAG_NAME, so it requests only that tag's
        // categories and no tag header.
        Intent intent = new Intent(adapter.parenting, Parenting.class);
        intent.putExtra(Parenting.TAG_NAME, adapter.parenting.mTagListData.get(getAdapterPosition()).getTagName());
        adapter.parenting.startActivity(intent);
    }
}
