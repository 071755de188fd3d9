/*
 * update rebuilds the block from its list each time: it clears the old rows, then inflates
 * ui_item_picture_text per model and fills picture, title and quantity. Each row's click listener
 * captures its own model to open EvaluateDetailActivity with that evaluate id.
 */
package oct.mama.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import oct.mama.R;
import oct.mama.activity.EvaluateDetailActivity;
import oct.mama.dataType.PictureSize;
import oct.mama.model.EvaluateAdvertisementActivity;
import oct.mama.utils.PictureUtils;

/**
 * 首页的测评活动块：每个活动一行（图片、标题、限量份数），点击进入测评详情；没有数据时隐藏
 */
public class MainPageEvaluate extends LinearLayout {

    public MainPageEvaluate(Context context) {
        this(context, null);
    }

    public MainPageEvaluate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setVisibility(GONE);
    }

    public void update(List<EvaluateAdvertisementActivity> models) {
        // Clearing first makes repeated updates replace rows instead of appending, and a null or
        // empty list leaves the block empty and gone.
        removeAllViews();
        if (models == null || models.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final EvaluateAdvertisementActivity model : models) {
            // Inflated against this layout but not attached, so the item keeps the LinearLayout
            // params from its XML until addView below.
            View item = inflater.inflate(R.layout.ui_item_picture_text, this, false);
            ((SimpleDraweeView) item.findViewById(R.id.ui_image)).setImageURI(Uri.parse(
                    PictureUtils.getPictureAccessUrl(model.getEvaluatePicture(), PictureSize.MEDIUM)));
            ((TextView) item.findViewById(R.id.ui_title)).setText(model.getEvaluateTitle());
            ((TextView) item.findViewById(R.id.ui_subtitle)).setText(getContext().getString(
                    R.string.ui_evaluate_quantity, model.getEvaluateProductQuantity()));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(EvaluateDetailActivity.getIntent(getContext(), model.getEvaluateId()));
                }
            });
            addView(item);
        }
    }
}
