package oct.mama.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Empty-state row shown when the page has no feed items (PersonalPageGuestAdapter), or in search
 * mode when there are no members (UnionFriendAdapter). It binds no data.
 */
class EmptyViewHolder extends RecyclerView.ViewHolder {
    final RecyclerView.Adapter adapter;

    public EmptyViewHolder(RecyclerView.Adapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
