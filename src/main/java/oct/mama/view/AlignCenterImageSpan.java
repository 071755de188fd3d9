/*
 * Adds nothing to the widget-package span, so code using this package gets the same centred
 * drawing.
 */
package oct.mama.view;

import android.graphics.drawable.Drawable;

/**
 * 与文字居中对齐的图片 span，即 widget.AlignCenterImageSpan（部分页面按 view 包引用）
 */
public class AlignCenterImageSpan extends oct.mama.widget.AlignCenterImageSpan {

    public AlignCenterImageSpan(Drawable drawable) {
        super(drawable);
    }
}
