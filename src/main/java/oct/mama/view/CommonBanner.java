/*
 * Renders a vertical stack of banner images, one for each model passed to update, loaded
 * asynchronously through the shared ImageLoader. Each call to update rebuilds the children from
 * scratch, and tapping an image passes that model's link to ConnectUtils.handleMmlmUri.
 */
package oct.mama.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.dataType.PictureType;
import oct.mama.model.CommonBannerModel;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.UIUtils;

public class CommonBanner extends LinearLayout {
    public CommonBanner(Context context) {
        this(context, null);
    }

    public CommonBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Hides the whole banner for a null or empty list. Otherwise it clears earlier children first,
     * so repeated calls never pile up images.
     */
    public void update(List<CommonBannerModel> models) {
        if (models == null || models.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        removeAllViews();

        ImageLoader imageLoader = ImageLoader.getInstance();
        int length = models.size();
        for (int i = 0; i < length; i++) {
            // Held in a final local so each click listener captures its own model; with three
            // models, tapping the second image opens only the second link.
            final CommonBannerModel m = models.get(i);

            RoundedImageView img = new RoundedImageView(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int space = UIUtils.dip2px(getContext(), 5.0f);
            int radius = UIUtils.dip2px(getContext(), 4.0f);
            // Only images before the last get the 5dp bottom gap, so three banners yield two gaps
            // and nothing trails the final one.
            if (i != length - 1) {
                params.setMargins(0, 0, 0, space);
            }

            // Adjusting view bounds lets the image's height follow the loaded picture's aspect
            // ratio rather than the match-parent height.
            img.setAdjustViewBounds(true);
            img.setCornerRadius(radius);
            img.setLayoutParams(params);

            imageLoader.displayImage(PictureUtils.getPictureAccessUrl(models.get(i).getPictureUuid(),
                            PictureSize.LARGE, PictureType.ADVERTISE),
                    img,
                    PictureUtils.getResourceDisplayOption(R.drawable.holder_banner));

            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectUtils.handleMmlmUri(getContext(), m.getLink());
                }
            });

            addView(img);
        }
    }
}
