/*
 * A checkable frame whose drawable state gains state_checked while its flag is set; toggle and
 * setChecked refresh the drawable only on a change. getHobbyTagView returns the first child and
 * marks the frame checked when that child's tag is Boolean true.
 */
package oct.mama.view;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class HobbyTagView extends FrameLayout implements Checkable {
    private static final int[] CHECK_STATE = { android.R.attr.state_checked };
    
    /**
     * 该项目原始State是否所引状态 在未点击时, 其选中状态应由用户标签选定状态决定
     */
    private boolean isChecked;

    public HobbyTagView(Context context) {
        super(context);
    }
    
    /**
     * Only ever sets the flag to true and does not refresh the drawable, so the visual state
     * catches up on the next refresh.
     */
    public View getHobbyTagView() {
        if (getChildAt(0).getTag() instanceof Boolean) {// 如果有标签, 那么只要先验看是否是被用户标签选中。 如果有本地标签，其选中状态相对稳定
            if ((Boolean)getChildAt(0).getTag()) {// 如果被选中
                isChecked = true;
            } 
        }
        return getChildAt(0);
    }
    
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked)
            mergeDrawableStates(drawableState, CHECK_STATE);
        return drawableState;
    }
    
    @Override
    public void setChecked(boolean checked) {
        if (isChecked != checked) {
            isChecked = checked;
            refreshDrawableState();
        }
    }
    
    @Override
    public boolean isChecked() {
        return isChecked;
    }
    
    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

}
