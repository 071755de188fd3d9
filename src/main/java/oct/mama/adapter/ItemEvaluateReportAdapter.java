/*
 * Shows picture thumbnails for a list of picture keys (picUrls), each turned into a MINI-size
 * access URL when bound. A tap opens Gallery at the tapped index, with a SMALL thumbnail and a
 * LARGE picture URL for every entry. Contents are replaced by calling clearAll and then addAll.
 */
package oct.mama.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import oct.mama.R;
import oct.mama.activity.Gallery;
import oct.mama.dataType.PictureSize;
import oct.mama.model.GalleryItemModel;
import oct.mama.utils.PictureUtils;

public class ItemEvaluateReportAdapter extends RecyclerView.Adapter<ItemEvaluateReportAdapter.ViewHolder> {
    Context context;

    List<String> picUrls;

    public ItemEvaluateReportAdapter(Context context) {
        this.context = context;
        picUrls = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(this, LayoutInflater.from(context).inflate(R.layout.item_evaluate_report_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Entries are keys passed through getPictureAccessUrl, not URLs used directly.
        holder.img.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(picUrls.get(position), PictureSize.MINI)));
    }

    @Override
    public int getItemCount() {
        return picUrls.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ItemEvaluateReportAdapter adapter;

        SimpleDraweeView img;

        public ViewHolder(ItemEvaluateReportAdapter adapter, View itemView) {
            super(itemView);

            this.adapter = adapter;
            img = (SimpleDraweeView) itemView.findViewById(R.id.img);
            img.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The gallery list is rebuilt from every entry on each tap, so it matches the current
            // contents.
            Intent intent = new Intent(adapter.context, Gallery.class);
            intent.putExtra("index", getAdapterPosition());
            ArrayList<GalleryItemModel> gModels = new ArrayList<>();

            for (String url : adapter.picUrls) {
                GalleryItemModel model = new GalleryItemModel();
                model.setThumbUrl(PictureUtils.getPictureAccessUrl(url, PictureSize.SMALL));
                model.setPictureUrl(PictureUtils.getPictureAccessUrl(url, PictureSize.LARGE));
                gModels.add(model);
            }

            intent.putParcelableArrayListExtra("image_models", gModels);
            adapter.context.startActivity(intent);
        }
    }

    public void clearAll() {
        picUrls.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the non-null list, then refreshes even when nothing was added.
     */
    public void addAll(List<String> list) {
        if (list != null) {
            this.picUrls.addAll(list);
        }

        notifyDataSetChanged();
    }
}
