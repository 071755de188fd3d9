/*
 * Horizontal banner adapter for the discovery page; each item shows an advertisement's picture and
 * title, and a tap opens its link. The base entry animation is turned off, and every item's width
 * is fixed in pixels at construction. The adapter fills itself from the given list through addAll.
 * Each holder keeps its adapter so a click can look up the current model by adapter position.
 */
package oct.mama.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.AdvertisementGroupModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.UIUtils;

/**
 * 发现页顶部横向滚动的 banner：图片加标题，点击打开链接。itemWidthDp 为每张宽度，0 为默认 160dp
 */
public class BannerAdapter extends ArrayRecyclerAdapter<AdvertisementGroupModel, BannerAdapter.BannerHolder> {

    private LayoutInflater mInflater;
    private int mItemWidth;

    public BannerAdapter(Context context, int itemWidthDp, List<AdvertisementGroupModel> banners) {
        // No entry animation; onBindViewHolder below does not call the base version either.
        super(false);
        mInflater = LayoutInflater.from(context);
        // Non-positive widths fall back to 160 dp, converted to pixels once here.
        mItemWidth = UIUtils.dip2px(itemWidthDp > 0 ? itemWidthDp : 160);
        addAll(banners);
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.ui_item_banner, parent, false);
        // Replaces the layout's width so every banner is mItemWidth wide.
        view.getLayoutParams().width = mItemWidth;
        return new BannerHolder(this, view);
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
        AdvertisementGroupModel model = getItem(position);
        holder.image.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(model.getPictureUuid(), PictureSize.MEDIUM)));
        holder.title.setText(model.getTitle());
    }

    static class BannerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final BannerAdapter adapter;
        SimpleDraweeView image;
        TextView title;

        BannerHolder(BannerAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            image = (SimpleDraweeView) itemView.findViewById(R.id.ui_image);
            title = (TextView) itemView.findViewById(R.id.ui_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION while the item is being removed or changed; the click then does nothing
            // rather than reading another item.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                ConnectUtils.handleMmlmUri(v.getContext(), adapter.getItem(getAdapterPosition()).getLink());
            }
        }
    }
}
