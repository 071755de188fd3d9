/*
 * Full-screen dialog over a caller-given blurred background that offers two ways to publish;
 * either choice opens PhotoSelectedActivity with a matching TYPE extra, and any click, on an
 * option, the close button or the background itself, dismisses the dialog.
 */
package oct.mama.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import oct.mama.R;
import oct.mama.activity.PhotoSelectedActivity;

/**
 * 发布选择：在模糊的背景上选"推荐商品"或"发帖"，先选图再进入编辑
 */
public class ChoosePublishDialog extends Dialog implements View.OnClickListener {

    private View mRoot;

    public ChoosePublishDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.ui_choose_publish_dialog);
        mRoot = findViewById(R.id.ui_publish_root);
        // The background root is clickable too, so a tap outside the options closes the dialog.
        mRoot.setOnClickListener(this);
        findViewById(R.id.ui_publish_recommend).setOnClickListener(this);
        findViewById(R.id.ui_publish_post).setOnClickListener(this);
        findViewById(R.id.ui_publish_close).setOnClickListener(this);
    }

    /** background 为当前页面的模糊截图 */
    public void show(Drawable background) {
        mRoot.setBackgroundDrawable(background);
        show();
    }

    @Override
    public void onClick(View v) {
        // -1 marks clicks that launch nothing: the root and the close button.
        int type = -1;
        if (v.getId() == R.id.ui_publish_recommend) {
            type = PhotoSelectedActivity.TYPE_FROM_MAIN_RECOMMEND;
        } else if (v.getId() == R.id.ui_publish_post) {
            type = PhotoSelectedActivity.TYPE_FROM_MAIN_OTHER;
        }
        if (type != -1) {
            Intent intent = new Intent(getContext(), PhotoSelectedActivity.class);
            intent.putExtra(PhotoSelectedActivity.TYPE, type);
            getContext().startActivity(intent);
        }
        // Dismissed after the activity is started, or at once when type stayed -1.
        dismiss();
    }
}
