/*
 * View holder hosting a nested, horizontally scrolling RecyclerView of top banners filled from the
 * adapter's mTopBannerList.
 */
package oct.mama.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import oct.mama.R;

class UnionDynamicListAdapter$BannerViewHolder extends RecyclerView.ViewHolder {
    final UnionDynamicListAdapter adapter;
    private BannerAdapter bannerAdapter;
    private RecyclerView bannerRecyclerView;

    public UnionDynamicListAdapter$BannerViewHolder(UnionDynamicListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.bannerRecyclerView = (RecyclerView) itemView.findViewById(R.id.union_top_banner_recycler_view);
        // Banners scroll sideways.
        this.bannerRecyclerView.setLayoutManager(new LinearLayoutManager(adapter.mContext, LinearLayoutManager.HORIZONTAL, false));
        // The banner adapter is built from the list as it is at construction; later changes reach
        // it only through updateData.
        this.bannerAdapter = new BannerAdapter(adapter.mContext, 0, adapter.mTopBannerList);
        this.bannerRecyclerView.setAdapter(this.bannerAdapter);
    }

    /**
     * Refreshes the banners by clearing them and re-adding everything from mTopBannerList; a null
     * list leaves the banner row empty.
     */
    public void updateData() {
        this.bannerAdapter.clear();
        if (this.adapter.mTopBannerList != null) {
            this.bannerAdapter.addAll(this.adapter.mTopBannerList);
        }
    }
}
