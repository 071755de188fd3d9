/*
 * ImageView that keeps a checked flag and reports it in its drawable state, so a selector can show
 * checked images. A click flips the flag through setChecked, which calls the listener, while the
 * WithoutNotify methods change it silently. With needLogin set, a signed-out click opens the
 * sign-in screen and leaves the flag unchanged.
 */
package oct.mama.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;

/**
 * 可选中的 ImageView，点击切换选中状态（drawable 使用 state_checked）
 */
public class CheckImageView extends ImageView implements View.OnClickListener {

    /**
     * Merged into the drawable state only while checked.
     */
    private static final int[] STATE_CHECKED = {android.R.attr.state_checked};

    private boolean checked = false;
    /** 为 true 时未登录点击先去登录，不切换 */
    private boolean needLogin = false;
    private onCheckChangeListener checkChangeListener;

    public interface onCheckChangeListener {
        void onCheckChange(CheckImageView view, boolean isChecked);
    }

    public CheckImageView(Context context) {
        this(context, null);
    }

    public CheckImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    public void setCheckChangeListener(onCheckChangeListener listener) {
        this.checkChangeListener = listener;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again does nothing and calls no listener.
        if (this.checked != checked) {
            setCheckedWithoutNotify(checked);
            if (checkChangeListener != null) {
                checkChangeListener.onCheckChange(this, checked);
            }
        }
    }

    public void setCheckedWithoutNotify(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            // Rebuilds the drawable state through onCreateDrawableState so the image follows the
            // new flag.
            refreshDrawableState();
        }
    }

    public void toggleWithoutNotify() {
        setCheckedWithoutNotify(!checked);
    }

    @Override
    public void onClick(View v) {
        if (needLogin && !MMContext.context().hasLogin()) {
            getContext().startActivity(ConnectUtils.getSignInIntent(getContext(), null, false));
            return;
        }
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (checked) {
            // One extra slot is requested so mergeDrawableStates has room for state_checked.
            int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, STATE_CHECKED);
            return drawableState;
        }
        return super.onCreateDrawableState(extraSpace);
    }
}
