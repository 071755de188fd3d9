/*
 * Hands each constructor straight to the widget-package WrapContentListView and adds no behaviour,
 * so layouts may name either class.
 */
package oct.mama.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 高度包裹全部条目的 ListView，即 widget.WrapContentListView（部分页面与布局按 view 包引用）
 */
public class WrapContentListView extends oct.mama.widget.WrapContentListView {

    public WrapContentListView(Context context) {
        super(context);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
