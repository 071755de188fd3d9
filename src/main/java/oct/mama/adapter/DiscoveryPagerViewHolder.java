/*
 * Holds the carousel row. It sets up the UnlimitedViewPager with its adapter, keeps neighbouring
 * pages alive and scales pages down by their distance from the center. DiscoveryAdapter later
 * fills mAdapter and sets the starting page.
 */
package oct.mama.adapter;

import android.os.Build;
import android.support.v4.view.ViewPager.PageTransformer;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import oct.mama.R;
import oct.mama.widget.UnlimitedViewPager;

class DiscoveryPagerViewHolder extends RecyclerView.ViewHolder {

    final DiscoveryAdapter discoveryAdapter;
    UnlimitedViewPager mViewPager;
    UnlimitedSimpleDraweeViewPagerAdapter mAdapter;

    public DiscoveryPagerViewHolder(DiscoveryAdapter discoveryAdapter, View itemView) {
        super(itemView);
        this.discoveryAdapter = discoveryAdapter;

        mViewPager = (UnlimitedViewPager) itemView.findViewById(R.id.view_pager);
        // Keeps two pages on each side of the current one attached.
        mViewPager.setOffscreenPageLimit(2);
        mAdapter = new UnlimitedSimpleDraweeViewPagerAdapter(itemView.getContext(), 5);
        mAdapter.setMode(3);
        // The parent's software layer type is set only on API levels below 19.
        if (Build.VERSION.SDK_INT < 19){
            ((View) mViewPager.getParent()).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mViewPager.setAdapter(mAdapter);
        // shrink pages as they move away from the center
        mViewPager.setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                float scale;
                // Scale falls by 0.15 per page of offset on either side: position 0 gives 1, -1 or
                // 1 gives 0.85, and 2 gives 0.7.
                if (position <= 0){
                    scale = position * 0.15f + 1;
                } else {
                    scale = position * -0.15f + 1;
                }
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

}
