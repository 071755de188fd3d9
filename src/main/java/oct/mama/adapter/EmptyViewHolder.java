package oct.mama.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Empty-state row shown when the page has no feed items. It binds no data.
 */
class EmptyViewHolder extends RecyclerView.ViewHolder {
    final PersonalPageGuestAdapter adapter;

    public EmptyViewHolder(PersonalPageGuestAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
