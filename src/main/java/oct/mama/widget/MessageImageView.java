/*
 * Adds a custom new-message drawable state to an ImageView, so a state-list drawable keyed on
 * R.attr.state_new_message can show a different image while the flag is set. setHasNewMessage
 * flips the flag and triggers the state rebuild that onCreateDrawableState answers.
 */
package oct.mama.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import oct.mama.R;

/**
 * 新消息的 imageview
 */
public class MessageImageView extends ImageView {
	
	/**
	 * Single-entry state set that is merged into the drawable state only while hasNewMessage is
	 * true.
	 */
	private static final int[] STATE_NEW_MESSAGE = {R.attr.state_new_message};
	
	public MessageImageView(Context context) {
		super(context);
	}

	public MessageImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private boolean hasNewMessage = false;
	
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
    	int[] drawableState;
    	if (hasNewMessage) {
    		// Asks for one extra slot so mergeDrawableStates has room for the custom state inside
    		// the array the superclass sized.
    		drawableState = super.onCreateDrawableState(extraSpace+1);
    		mergeDrawableStates(drawableState, STATE_NEW_MESSAGE);
    	}else {
    		drawableState = super.onCreateDrawableState(extraSpace);
		}
        return drawableState;
    }
    
    public void setHasNewMessage(boolean hasNewMessage) {
		// Skips the refresh when the value is unchanged, since each refreshDrawableState rebuilds
		// the state and redraws.
		if (this.hasNewMessage != hasNewMessage) {
			this.hasNewMessage = hasNewMessage;
			refreshDrawableState();
		}
	}
    
    public boolean isHasNewMessage() {
		return hasNewMessage;
	}
}
