/*
 * Holds the mall's head advertisement view pager, looked up once in the constructor, together with
 * the owning ShoppingMallAdapter, so binding code can reach the pager without another lookup.
 */
package oct.mama.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import oct.mama.R;
import oct.mama.view.AdvertisementViewPager;

/**
 * Holder for the mall's head advertisement row.
 */
class HeadAdvertisementHolder extends RecyclerView.ViewHolder {

    final ShoppingMallAdapter mAdapter;
    AdvertisementViewPager mAdvertisement;

    public HeadAdvertisementHolder(ShoppingMallAdapter adapter, View itemView) {
        super(itemView);
        mAdapter = adapter;
        mAdvertisement = (AdvertisementViewPager) itemView.findViewById(R.id.advertisement_view_pager);
    }
}
