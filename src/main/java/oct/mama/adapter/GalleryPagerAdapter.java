/*
 * Pages through gallery items using a fixed pool of three zoomable image views that are reused in
 * turn. The constructor rewrites each item's thumb and picture URLs in place and builds the pool.
 * instantiateItem attaches the pooled view for a position and gives it a Fresco controller, using
 * the thumbnail as a low-resolution preview when both URLs exist. The item's link is stored as the
 * view's tag, and a tap passes it to ConnectUtils.handleMmlmUri.
 */
package oct.mama.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

import oct.mama.model.GalleryItemModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.widget.CircleProgressDrawable;
import oct.mama.widget.zoomable.ZoomableDraweeView;

public class GalleryPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Never null after construction; its items' URLs are rewritten by the constructor.
     */
    private List<GalleryItemModel> models;
    /**
     * Positions share views by position % 3, so positions 0, 3 and 6 all use mViews[0].
     */
    private ZoomableDraweeView[] mViews;

    public GalleryPagerAdapter(Context context, List<GalleryItemModel> models) {
        this.models = models;
        // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
        if (this.models == null) {
            this.models = new ArrayList<>();
        }
        // This changes the caller's model objects, not copies of them.
        for (GalleryItemModel model : this.models) {
            model.setThumbUrl(convertToFrescoUrl(model.getThumbUrl()));
            model.setPictureUrl(convertToFrescoUrl(model.getPictureUrl()));
        }
        mViews = new ZoomableDraweeView[3];
        for (int i = 0; i < mViews.length; i++) {
            ZoomableDraweeView tempView = new ZoomableDraweeView(context);
            // Zero fade makes the new image appear at once when a pooled view switches
            // controllers; FIT_CENTER keeps the whole picture visible.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                    .setProgressBarImage(new CircleProgressDrawable())
                    .setFadeDuration(0)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
            tempView.setHierarchy(hierarchy);
            mViews[i] = tempView;
            // The adapter handles every tap and reads the link from the tag set in
            // instantiateItem.
            mViews[i].setOnClickListener(this);

        }
    }

    /**
     * 将不符合要求的url转为符合Fresco要求的格式（http,https,scheme即协议类型，并将一些特殊字符进行转义）
     */
    private String convertToFrescoUrl(String url) {
        String fixedUrl = null;
        if (TextUtils.isEmpty(url)) {
            fixedUrl = null;
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            fixedUrl = url;
        } else {
            fixedUrl = new Uri.Builder().scheme("file").path(url).build().toString();
        }
        return fixedUrl;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is the view itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews[position % 3];
        // The view is detached first if it is still in this container, because addView throws for
        // a child that already has a parent.
        if (container.equals(view.getParent())) {
            container.removeView(view);
        }
        container.addView(view);
        ZoomableDraweeView zoomableDraweeView = (ZoomableDraweeView) view;
        GalleryItemModel model = models.get(position);

        // Passing the old controller lets Fresco reuse the recycled view's previous controller.
        com.facebook.drawee.controller.AbstractDraweeController controller;
        // No picture URL loads the thumb only, and no thumb loads the picture only. Otherwise the
        // thumb is a low-res request shown until the picture arrives. If both are empty, the first
        // branch runs with a null URI.
        if (TextUtils.isEmpty(model.getPictureUrl())) {
            controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setUri(model.getThumbUrl())
                    .setOldController(zoomableDraweeView.getController())
                    .build();
        } else if (TextUtils.isEmpty(model.getThumbUrl())) {
            controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setUri(model.getPictureUrl())
                    .setOldController(zoomableDraweeView.getController())
                    .build();
        } else {
            ImageRequest thumbImageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(model.getThumbUrl()))
                    .build();

            controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(thumbImageRequest)
                    .setUri(model.getPictureUrl())
                    .setOldController(zoomableDraweeView.getController()).build();
        }

        zoomableDraweeView.setController(controller);
        // Null when the item has no link, so a tap on it does nothing.
        zoomableDraweeView.setTag(model.getLink());
        return view;
    }

    /**
     * Intentionally empty: views stay in the container and are only detached when their pool slot
     * is reused.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public void onClick(View v) {
        // Only String tags are followed; the instanceof check also rejects null.
        if (v.getTag() != null && v.getTag() instanceof String) {
            ConnectUtils.handleMmlmUri(v.getContext(), (String) v.getTag());
        }
    }
}
