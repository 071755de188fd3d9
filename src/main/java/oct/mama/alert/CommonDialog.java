/*
 * Reusable dialog whose body is filled by the caller; the constructor's style picks which parts
 * start visible, the builder-style setters return this for chaining, and both buttons route
 * through onClick.
 */
package oct.mama.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import oct.mama.R;

/**
 * 通用对话框：内容由调用方给出的 View 组成。
 * style 1：顶部图片 + 左右两个按钮；2：标题 + 一个"知道了"按钮；3：一个按钮。
 * 按钮点击先调用设置的监听，再关闭对话框。
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private View mImgTop;
    private TextView mTitle;
    private LinearLayout mContent;
    private TextView mLeftButton;
    private TextView mRightButton;
    private View.OnClickListener mLeftListener;
    private View.OnClickListener mRightListener;

    public CommonDialog(Context context, int style) {
        super(context, R.style.Common_Dialog);
        setContentView(R.layout.ui_common_dialog);
        mImgTop = findViewById(R.id.ui_dialog_top_image);
        mTitle = (TextView) findViewById(R.id.ui_dialog_title);
        mContent = (LinearLayout) findViewById(R.id.ui_dialog_content);
        mLeftButton = (TextView) findViewById(R.id.ui_dialog_left);
        mRightButton = (TextView) findViewById(R.id.ui_dialog_right);
        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        // Only style 1 keeps the top image and left button; e.g. style 3 shows just the right
        // button, though setLeftBtnText or setLeftClickListener make the left one visible again.
        if (style != 1) {
            mImgTop.setVisibility(View.GONE);
            mLeftButton.setVisibility(View.GONE);
        }
        if (style == 2) {
            mTitle.setVisibility(View.VISIBLE);
            mRightButton.setText(R.string.ui_i_know);
        }
    }

    public CommonDialog setmImgTopGone() {
        mImgTop.setVisibility(View.GONE);
        return this;
    }

    /** 追加一个内容 View */
    public CommonDialog setContent(View view) {
        // Adds rather than replaces, so repeated calls stack Views in order.
        mContent.addView(view);
        return this;
    }

    public CommonDialog setTitleText(int title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Changes only label and visibility; the listener stays as it was, so with none set a click
     * just dismisses.
     */
    public CommonDialog setLeftBtnText(int text) {
        mLeftButton.setText(text);
        mLeftButton.setVisibility(View.VISIBLE);
        return this;
    }

    public CommonDialog setLeftClickListener(String text, View.OnClickListener listener) {
        mLeftButton.setText(text);
        mLeftButton.setVisibility(View.VISIBLE);
        mLeftListener = listener;
        return this;
    }

    public CommonDialog setLeftClickListener(int text, View.OnClickListener listener) {
        return setLeftClickListener(getContext().getString(text), listener);
    }

    public CommonDialog setRightClickListener(String text, View.OnClickListener listener) {
        mRightButton.setText(text);
        mRightButton.setVisibility(View.VISIBLE);
        mRightListener = listener;
        return this;
    }

    public CommonDialog setRightClickListener(int text, View.OnClickListener listener) {
        return setRightClickListener(getContext().getString(text), listener);
    }

    public CommonDialog setRightTextViewColor(int color) {
        mRightButton.setTextColor(color);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any click not from the left button is treated as the right one.
        View.OnClickListener listener = v == mLeftButton ? mLeftListener : mRightListener;
        if (listener != null) {
            listener.onClick(v);
        }
        // Dismissal follows the listener, so a listener cannot keep the dialog open.
        dismiss();
    }
}
