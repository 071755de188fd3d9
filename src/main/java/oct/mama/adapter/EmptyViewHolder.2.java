package oct.mama.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Placeholder row for search mode when there are no members.
 */
class EmptyViewHolder extends RecyclerView.ViewHolder {
    final UnionFriendAdapter adapter;

    public EmptyViewHolder(UnionFriendAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
