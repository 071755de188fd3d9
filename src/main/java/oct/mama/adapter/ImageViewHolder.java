/*
 * Holds one feed thumbnail and, when it is tapped, opens the Gallery activity on all pictures of
 * the same feed entry.
 */
package oct.mama.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import oct.mama.activity.Gallery;
import oct.mama.dataType.PictureSize;
import oct.mama.model.GalleryItemModel;
import oct.mama.utils.PictureUtils;

class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    SimpleDraweeView mDraweeView;
    final FeedImageAdapter feedAdapter;

    public ImageViewHolder(FeedImageAdapter feedImageAdapter, View itemView) {
        super(itemView);
        this.feedAdapter = feedImageAdapter;
        mDraweeView = (SimpleDraweeView) itemView;
        mDraweeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The whole list is rebuilt on each tap so the gallery can page through every picture of
        // this entry, each with a small thumbnail URL and a large full URL.
        ArrayList<GalleryItemModel> models = new ArrayList<>();
        for(String url : feedAdapter.getAll()) {
            GalleryItemModel model = new GalleryItemModel();
            model.setThumbUrl(PictureUtils.getPictureAccessUrl(url, PictureSize.SMALL));
            model.setPictureUrl(PictureUtils.getPictureAccessUrl(url, PictureSize.LARGE));
            models.add(model);
        }
        Intent intent = new Intent(view.getContext(), Gallery.class);
        // The thumbnail's layout position in the grid equals its index in models, so the gallery
        // starts on the tapped picture; tapping the third thumbnail passes index 2.
        intent.putExtra("index", getLayoutPosition());
        intent.putParcelableArrayListExtra("image_models", models);
        view.getContext().startActivity(intent);
    }
}
