/*
 * Shows message-center banners in a RecyclerView, one row per CommonBannerModel, with a picture, a
 * name and optional content text. Tapping a row opens the banner's link. The adapter inflates and
 * fills the rows. Each BannerHolder keeps its row's views and, when clicked, looks its model up
 * again through the adapter, so the click uses whatever item sits at that position now.
 */
package oct.mama.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.model.CommonBannerModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;

/**
 * 消息中心的广告列表：图片、名称、内容，点击打开链接
 */
public class MessageCenterAdapter extends ArrayRecyclerAdapter<CommonBannerModel, MessageCenterAdapter.BannerHolder> {

    /**
     * Built from the constructor's context and reused to inflate every row.
     */
    private LayoutInflater mInflater;

    public MessageCenterAdapter(Context context) {
        super(false);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerHolder(this, mInflater.inflate(R.layout.ui_item_picture_text, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
        CommonBannerModel model = getItem(position);
        // The picture uuid becomes a medium-size access URL, which the drawee view loads itself.
        holder.image.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(model.getPictureUuid(), PictureSize.MEDIUM)));
        holder.title.setText(model.getAdvertisementName());
        holder.content.setText(model.getContent());
        // Visibility is set on every bind because holders are reused: a row that showed an empty
        // banner would otherwise stay hidden for the next banner that has content.
        holder.content.setVisibility(TextUtils.isEmpty(model.getContent()) ? View.GONE : View.VISIBLE);
    }

    /** 页面销毁时释放数据 */
    public void destroy() {
        // Empties the list held by the base adapter.
        clear();
    }

    static class BannerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final MessageCenterAdapter adapter;
        SimpleDraweeView image;
        TextView title;
        TextView content;

        BannerHolder(MessageCenterAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            image = (SimpleDraweeView) itemView.findViewById(R.id.ui_image);
            title = (TextView) itemView.findViewById(R.id.ui_title);
            content = (TextView) itemView.findViewById(R.id.ui_subtitle);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the row is being removed or is waiting for layout;
            // skipping then keeps the click from reading a wrong or missing item.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                ConnectUtils.handleMmlmUri(v.getContext(), adapter.getItem(getAdapterPosition()).getLink());
            }
        }
    }
}
