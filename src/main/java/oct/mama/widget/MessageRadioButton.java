/*
 * Gives a RadioButton the same new-message drawable state, so its button or background selector
 * can mark unread content. Toggling via setHasNewMessage rebuilds the state array through
 * onCreateDrawableState, which appends R.attr.state_new_message only while the flag is set, next
 * to the usual checked and pressed states.
 */
package oct.mama.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import oct.mama.R;

/**
 * 有新消息的 radiobutton
 */
public class MessageRadioButton extends RadioButton {

	private static final int[] STATE_NEW_MESSAGE = {R.attr.state_new_message};
	
	public MessageRadioButton(Context context) {
		super(context);
	}

	public MessageRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	private boolean hasNewMessage;
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		int[] drawableState;
		if (hasNewMessage) {
			// The extra slot holds the merged state; without it mergeDrawableStates would have no
			// free entry to write into.
			drawableState = super.onCreateDrawableState(extraSpace + 1);
			mergeDrawableStates(drawableState, STATE_NEW_MESSAGE);
		} else {
			drawableState = super.onCreateDrawableState(extraSpace);
		}
		return drawableState;
	}
	
	public void setHasNewMessage(boolean hasNewMessage) {
		// Refreshes only on a real change, so setting the same value twice does nothing.
		if (this.hasNewMessage != hasNewMessage) {
			this.hasNewMessage = hasNewMessage;
			refreshDrawableState();
		}
	}
	
	public boolean isHasNewMessage() {
		return hasNewMessage;
	}
}
