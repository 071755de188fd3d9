/*
 * View holder for one group banner image. A tap logs an analytics event for the first two banners
 * only, then opens the banner's link.
 */
package oct.mama.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import oct.mama.R;
import oct.mama.utils.ConnectUtils;

class UnionDynamicListAdapter$GroupBannerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final UnionDynamicListAdapter adapter;
    SimpleDraweeView mImgGroupBanner;

    public UnionDynamicListAdapter$GroupBannerHolder(UnionDynamicListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.mImgGroupBanner = (SimpleDraweeView) itemView.findViewById(R.id.img_group_banner);
        this.mImgGroupBanner.setOnClickListener(this);
    }

    public void onClick(View view) {
        // Subtracting the offset of this block from the holder's position gives the index into
        // mGroupBannerList; for example, position 7 with offset 6 gives index 1, the second
        // banner.
        int index = getAdapterPosition() - this.adapter.getOffsetByUnionType(5);
        if (index == 0) {
            MobclickAgent.onEvent(this.adapter.mContext, "FEED_UNION_BANNER1");
        } else if (index == 1) {
            MobclickAgent.onEvent(this.adapter.mContext, "FEED_UNION_BANNER2");
        }
        ConnectUtils.handleMmlmUri(this.adapter.mContext, this.adapter.mGroupBannerList.get(index).getLink());
    }
}
