/*
 * Holds the topic-class row. It finds the inner RecyclerView, sets a two-column grid layout and
 * attaches a TopicClassifyAdapter, which reaches back through discoveryAdapter to inflate its
 * cells.
 */
package oct.mama.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import oct.mama.R;

class DiscoveryTopicClassifyViewHolder extends RecyclerView.ViewHolder {

    final DiscoveryAdapter discoveryAdapter;
    TopicClassifyAdapter mAdapter;

    public DiscoveryTopicClassifyViewHolder(DiscoveryAdapter discoveryAdapter, View itemView) {
        super(itemView);
        this.discoveryAdapter = discoveryAdapter;
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        mAdapter = new TopicClassifyAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }
}
