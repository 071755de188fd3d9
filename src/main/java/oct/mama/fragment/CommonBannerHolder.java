/*
 * Maps a tapped banner back to its entry in the adapter's mCommonBannerList and hands that entry's
 * link to ConnectUtils.handleMmlmUri.
 */
package oct.mama.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import oct.mama.R;
import oct.mama.utils.ConnectUtils;

/**
 * One common banner; a tap opens the banner's link.
 */
class CommonBannerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final ShoppingMallAdapter mAdapter;
    SimpleDraweeView mImgCommonBanner;

    public CommonBannerHolder(ShoppingMallAdapter adapter, View itemView) {
        super(itemView);
        mAdapter = adapter;
        mImgCommonBanner = (SimpleDraweeView) itemView.findViewById(R.id.img_common_banner);
        mImgCommonBanner.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The index skips the section title, as in ShoppingMallAdapter.setCommonBanner.
        int index = getAdapterPosition() - mAdapter.getOffset(ShoppingMallAdapter.COMMON_BANNER) - 1;
        // Worked: offset 5 and position 7 give index 1. A NO_POSITION tap (-1) or a stale position
        // falls outside the list and is ignored.
        if (index >= 0 && index < mAdapter.mCommonBannerList.size()) {
            ConnectUtils.handleMmlmUri(mAdapter.mContext, mAdapter.mCommonBannerList.get(index).getLink());
        }
    }
}
