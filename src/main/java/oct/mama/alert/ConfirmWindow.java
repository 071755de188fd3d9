/*
 * Builds a full-screen confirm dialog from a layout that has a title, a message and two buttons,
 * shown centred on parent by show. Every overloaded constructor first runs the base constructor,
 * which inflates the views and makes both buttons dismiss the window. The overloads then fill in
 * text from Strings or from resource ids. The setters return this, so calls can be chained before
 * show, and a custom button listener replaces the default dismissal for that button.
 */
package oct.mama.alert;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import oct.mama.R;

/**
 * 确定/取消对话窗
 */
public class ConfirmWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * These equal the button view ids, so a caller's listener can compare v.getId() against them.
	 */
	public static int LEFT_BUTTON = R.id.confirm_left_button;
	public static int RIGHT_BUTTON = R.id.confirm_right_button;
	
	private TextView confirmContent;
	private TextView leftButton;
	private TextView rightButton;
	private TextView windowTitle;
	
	private View parent;
	private final View mView;
    
	public ConfirmWindow(Context context, View parent) {
		
		this.parent = parent;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.common_confirm_window, null);
		setContentView(mView);
		
		confirmContent = (TextView) mView.findViewById(R.id.confirm_content);
		leftButton 	  = (TextView) mView.findViewById(R.id.confirm_left_button);
		rightButton   = (TextView) mView.findViewById(R.id.confirm_right_button);
		windowTitle = (TextView) mView.findViewById(R.id.confirm_title);
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
	    ColorDrawable dw = new ColorDrawable(0xAA000000);
	    setBackgroundDrawable(dw);
	    setFocusable(true);
	    this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	public ConfirmWindow(Context context, View parent, String confirmContent) {
		
		// The base constructor is chained first so the TextView fields exist before setText is
		// called.
		this(context, parent);
		
		this.confirmContent.setText(confirmContent);
	}
	
	/**
	 * TextView.setText reads an int here as a string resource id, not as a number to print.
	 */
	public ConfirmWindow(Context context, View parent, int confirmContent) {
		
		this(context, parent);
		
		this.confirmContent.setText(confirmContent);
	}
	
	public ConfirmWindow(Context context, View parent, String confirmContent, String leftButtonText, String rightButtonText) {
		
		this(context, parent);
		
		this.confirmContent.setText(confirmContent);
		leftButton.setText(leftButtonText);
		rightButton.setText(rightButtonText);
	}
	
	public ConfirmWindow(Context context, View parent, int confirmContent, int leftButtonText, int rightButtonText) {
		
		this(context, parent);
		
		this.confirmContent.setText(confirmContent);
		leftButton.setText(leftButtonText);
		rightButton.setText(rightButtonText);
	}
	
	public ConfirmWindow setConfirmContent(String confirmContent) {
		
		this.confirmContent.setText(confirmContent);
		return this;
	}
	
	public ConfirmWindow setConfirmContent(int confirmContent) {
		
		this.confirmContent.setText(confirmContent);
		return this;
	}
	
	public ConfirmWindow setLeftButtonText(String leftButtonText) {
		
		this.leftButton.setText(leftButtonText);
		return this;
	}
	
	public ConfirmWindow setLeftButtonText(int leftButtonText) {
		
		this.leftButton.setText(leftButtonText);
		return this;
	}
	
	public ConfirmWindow setRightButtonText(String rightButtonText) {
		
		this.rightButton.setText(rightButtonText);
		return this;
	}
	
	public ConfirmWindow setRightButtonText(int rightButtonText) {
		
		this.rightButton.setText(rightButtonText);
		return this;
	}
	
	/**
	 * This replaces the window itself as the left button's listener. The button then no longer
	 * dismisses the window unless the given listener calls dismiss.
	 */
	public ConfirmWindow setLeftButtonClickListener(View.OnClickListener clickListener) {
		
		this.leftButton.setOnClickListener(clickListener);
		return this;
	}
	
	/**
	 * As with the left setter, the default dismissal is dropped for the right button.
	 */
	public ConfirmWindow setRightButtonClickListener(View.OnClickListener clickListener) {
		
		this.rightButton.setOnClickListener(clickListener);
		return this;
	}
	
	public ConfirmWindow hideTitle() {
		
		this.windowTitle.setVisibility(View.GONE);
		return this;
	}
	
	public ConfirmWindow showTitle() {
	
		this.windowTitle.setVisibility(View.VISIBLE);
		return this;
	}
	
	/**
	 * Setting a title also makes it visible, which undoes an earlier hideTitle.
	 */
	public ConfirmWindow setWindowTitle(String windowTitle) {
		
		this.windowTitle.setText(windowTitle);
		
		this.showTitle();
		return this;
	}
	
	public ConfirmWindow setWindowTitle(int windowTitle) {
		
		this.windowTitle.setText(windowTitle);
		
		this.showTitle();
		return this;
	}
	
	/**
	 * The window appears only here; the constructors only build it.
	 */
	public void show() {
		
		showAtLocation(this.parent, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
        int id = v.getId();
        
        // By default both buttons only dismiss the window. Which button was pressed is reported
        // only through a listener set with the setters.
        switch (id) {
	        case R.id.confirm_left_button:
	        	dismiss();
	        	break;
	        	
	        case R.id.confirm_right_button:
	        	dismiss();
	        	break;
        }
	}
}
