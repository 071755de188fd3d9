/*
 * Renders a follow toggle as an image whose drawable gains state_checked while checked. Any
 * release opens sign-in when logged out. Otherwise, if the release is within touch slop of the
 * press, an unchecked view is checked directly. A checked view instead shows a confirmation
 * dialog: its left button toggles via ToggleClickListener and its right button closes it via
 * DismissClickListener, so unchecking needs confirmation.
 */
package oct.mama.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import oct.mama.R;
import oct.mama.alert.CommonDialog;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;

public class FollowView extends ImageView {

    private boolean checked = false;
    private MMContext mmContext;
    private onCheckChangeListener checkChangeListener;
    private float mInitX;
    private float mInitY;
    private int mTouchSlop;
    /**
     * Package-private so DismissClickListener can close it; created once per view in the
     * constructor.
     */
    CommonDialog mEnsureDialog;

    private static final int[] STATE_CHECKED = {android.R.attr.state_checked};

    public interface onCheckChangeListener {
        void onCheckChange(FollowView view, boolean checked);
    }

    public void setCheckChangeListener(onCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    public FollowView(Context context) {
        this(context, null);
    }

    public FollowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mmContext = MMContext.context();
        mEnsureDialog = new CommonDialog(context,1);
        TextView content = new TextView(context);
        content.setText(context.getString(R.string.unfollow_confirm));
        content.setTextSize(15);
        content.setGravity(Gravity.CENTER);
        content.setTextColor(ContextCompat.getColor(context, R.color.unfollow_dialog_text));
        mEnsureDialog.setContent(content);
        mEnsureDialog.setLeftClickListener(context.getString(R.string.unfollow_ok), new ToggleClickListener(this));
        mEnsureDialog.setRightTextViewColor(ContextCompat.getColor(context, R.color.unfollow_dialog_keep));
        mEnsureDialog.setRightClickListener(context.getString(R.string.unfollow_keep), new DismissClickListener(this));
    }
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] drawableState;
        if (checked) {
            // One extra slot is requested so mergeDrawableStates has room for state_checked.
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, STATE_CHECKED);
        } else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }
        return drawableState;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Does nothing when the value is unchanged, so the listener fires only on a real change, after
     * the drawable is refreshed.
     */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (checkChangeListener != null) {
                checkChangeListener.onCheckChange(this, checked);
            }
        }
    }

    /**
     * Same as setChecked but the listener is never called.
     */
    public void setCheckedWithoutNotify(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true claims the gesture so this view receives the later UP or CANCEL.
            case MotionEvent.ACTION_DOWN:
                mInitX = event.getX();
                mInitY = event.getY();
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                // Checked before the slop test, so any release while logged out opens sign-in,
                // even after a drag.
                if (!mmContext.hasLogin()) {
                    getContext().startActivity(ConnectUtils.getSignInIntent(getContext(), null, false));
                    return true;
                }
                // Counts as a tap only when both axes moved strictly less than the slop; e.g. with
                // slop 16, a 20 px horizontal drift does nothing.
                if (Math.abs(mInitX - x) < mTouchSlop && Math.abs(mInitY - y) < mTouchSlop) {
                    if (this.isChecked()) {
                        mEnsureDialog.show();
                    } else {
                        this.toggle();
                    }
                }
        }
        // Reached for MOVE, and for UP or CANCEL when logged in, whether or not the tap branch
        // ran.
        return super.onTouchEvent(event);
    }
}
