/*
 * View holder that only finds the advertisement pager in its row and sets the pager's mode to 2
 * when built; it adds no click handling.
 */
package oct.mama.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import oct.mama.R;
import oct.mama.view.AdvertisementViewPager;

class UnionDynamicListAdapter$HeadAdvertisementHolder extends RecyclerView.ViewHolder {
    final UnionDynamicListAdapter adapter;
    AdvertisementViewPager mAdvertisement;

    public UnionDynamicListAdapter$HeadAdvertisementHolder(UnionDynamicListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.mAdvertisement = (AdvertisementViewPager) itemView.findViewById(R.id.advertisement_view_pager);
        this.mAdvertisement.setMode(2);
    }
}
