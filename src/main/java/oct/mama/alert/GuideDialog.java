/*
 * Full-screen onboarding overlay that steps through drawable resources in the order they were
 * added; each tap advances one image and the tap after the last closes it, while back and outside
 * taps are ignored.
 */
package oct.mama.alert;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导：全屏依次显示添加的引导图，点击看下一张，最后一张点击后关闭
 */
public class GuideDialog extends Dialog implements View.OnClickListener {

    private final List<Integer> mGuides = new ArrayList<>();
    private ImageView mImageView;
    private int mIndex = 0;

    public GuideDialog(Activity activity) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mImageView = new ImageView(activity);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mImageView.setOnClickListener(this);
        setContentView(mImageView);
        // Not cancelable, so back cannot skip the guide; only tapping through closes it.
        setCancelable(false);
    }

    /** 添加一张引导图（drawable 资源） */
    public void addLayoutResID(int drawableRes) {
        mGuides.add(drawableRes);
    }

    @Override
    public void show() {
        // With no images added, show does nothing and the dialog never appears.
        if (mGuides.isEmpty()) {
            return;
        }
        // Reset so showing again starts from the first image.
        mIndex = 0;
        mImageView.setImageResource(mGuides.get(0));
        super.show();
    }

    @Override
    public void onClick(View v) {
        mIndex++;
        // Example: with three images, taps one and two show images two and three, and tap three
        // dismisses.
        if (mIndex < mGuides.size()) {
            mImageView.setImageResource(mGuides.get(mIndex));
        } else {
            dismiss();
        }
    }
}
