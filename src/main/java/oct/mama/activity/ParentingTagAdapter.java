/*
 * Feeds the popular-tag grid in Parenting from its own list, which the activity empties and
 * refills through clearAll and addAll. Each bind colours positions 0 to 2 with the color_ff4343
 * resource and the rest with color_666666, centres the text and shows the tag name.
 */
package oct.mama.activity;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.model.TagModel;

class ParentingTagAdapter extends RecyclerView.Adapter<ParentingTagViewHolder> {
    final Parenting parenting;
    /**
     * The adapter's own list; ArrayList.addAll copies the element references into it, so a subList
     * passed in is not kept.
     */
    private List<TagModel> models=new ArrayList<>();

    public ParentingTagAdapter(Parenting parenting){
        this.parenting = parenting;
    }

    @Override
    public ParentingTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParentingTagViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.r_layout_des_tag_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ParentingTagViewHolder holder, int position) {
        if (position >= 0 && position <= 2) {
            holder.tagName.setTextColor(parenting.getResources().getColor(R.color.color_ff4343));
        } else {
            holder.tagName.setTextColor(parenting.getResources().getColor(R.color.color_666666));
        }
        holder.tagName.setGravity(Gravity.CENTER);
        holder.tagName.setText(models.get(position).getTagName());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public void addAll(List<TagModel> models) {
        // Null or empty input adds nothing but still notifies, so clearAll followed by
        // addAll(null) leaves an empty grid.
        if (!(models == null || models.isEmpty())) {
            this.models.addAll(models);
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
        this.models.clear();
        notifyDataSetChanged();
    }
}
