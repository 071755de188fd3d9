/*
 * A checkable frame that inflates a checkbox-and-label layout in init and delegates its whole
 * checked state to that CheckBox.
 */
package oct.mama.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import oct.mama.R;

public class MyStatusItem extends FrameLayout implements Checkable{
    private CheckBox mCheckBox;
    
	public MyStatusItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyStatusItem(Context context, AttributeSet attrs) {
		
		super(context, attrs);
	}
	
	public MyStatusItem(Context context) {
		super(context);
	}
	
	/**
	 * 配置该子项
	 * @param text 配置该子项所显示的文字
	 */
	public void init(String text) {
	    // init must run before setChecked, isChecked or toggle, since mCheckBox is only assigned
	    // here; calling it again inflates a second copy into the frame.
	    inflate(getContext(), R.layout.view_my_status_item, this);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);// 阻止子View获取焦点
        // Dimensions are cast to int, dropping any fractional pixels.
        int verticalPadding = (int)getResources().getDimension(R.dimen.my_status_item_padding_v); 
		int horizontalPadding = (int)getResources().getDimension(R.dimen.my_status_item_padding_h);
	    setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
	    setBackgroundColor(getResources().getColor(R.color.my_order_view_bg));
	    mCheckBox = (CheckBox)findViewById(R.id.my_status_checkbox);
	    TextView info_text = (TextView)findViewById(R.id.my_status_text);
	    info_text.setText(text);
	}
	
    /* 以下借鉴CheckBox的实现 Check State */

	@Override
    public void setChecked(boolean checked) {
        // No drawable state of this frame changes; only the CheckBox redraws.
        mCheckBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return mCheckBox.isChecked();
    }

    @Override
    public void toggle() {
        mCheckBox.toggle();
    }
}
