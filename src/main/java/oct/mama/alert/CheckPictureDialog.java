/*
 * Bottom sheet holding a plain white ListView that the caller fills through getListView; it spans
 * the screen width, sizes to its content, has a transparent window background and closes on a
 * touch outside.
 */
package oct.mama.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import oct.mama.R;

/**
 * 选择相册文件夹的底部列表；列表适配器由调用方设置。关闭时箭头图标恢复原样
 */
public class CheckPictureDialog extends Dialog {

    private ListView mListView;

    public CheckPictureDialog(Context context, final ImageView anchorArrow) {
        super(context, R.style.DialogTransparent);
        mListView = new ListView(context);
        mListView.setBackgroundColor(0xFFFFFFFF);
        setContentView(mListView);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // Window settings are skipped when getWindow returns null, leaving the style's
            // defaults.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // 打开时调用方会换箭头图标
        final Drawable arrow = anchorArrow == null ? null : anchorArrow.getDrawable();
        // The drawable captured at construction is restored on every dismissal, undoing the
        // caller's icon swap; a null anchor skips this.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (anchorArrow != null) {
                    anchorArrow.setImageDrawable(arrow);
                }
            }
        });
    }

    public ListView getListView() {
        return mListView;
    }
}
