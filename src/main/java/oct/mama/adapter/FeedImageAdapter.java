/*
 * Supplies the square picture grid inside one feed row. Each item is a picture identifier string
 * that is turned into a small-size access URL and loaded into a SimpleDraweeView built in code.
 * PersonalPageGuestAdapter creates and fills a new instance each time a row with pictures is
 * bound, and ImageViewHolder reads the whole list back through getAll when a thumbnail is tapped.
 */
package oct.mama.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.utils.PictureUtils;

class FeedImageAdapter extends ArrayRecyclerAdapter<String, ImageViewHolder> {
    final PersonalPageGuestAdapter adapter;

    public FeedImageAdapter(PersonalPageGuestAdapter adapter) {
        super(false);
        this.adapter = adapter;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // The view is created in code instead of being inflated, because ImageViewHolder casts the
        // item view itself to SimpleDraweeView.
        SimpleDraweeView draweeView = new SimpleDraweeView(context);
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(ContextCompat.getDrawable(context, R.drawable.common_round_small_bg))
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build());
        // A ratio of 1.0 makes each cell as tall as its grid column is wide.
        draweeView.setAspectRatio(1.0f);
        return new ImageViewHolder(this, draweeView);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.mDraweeView.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(getItem(position), PictureSize.SMALL)));
    }
}
