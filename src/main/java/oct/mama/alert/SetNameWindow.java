/*
 * Dialog for entering a name. setEditTextHint stores a value, and showAndSet puts it into the
 * field with the cursor at its end before showing. getName reads whatever is typed. Cancel
 * dismisses; submit does nothing until a caller passes a listener to setEnterListener, which
 * replaces this dialog as the submit button's handler.
 */
package oct.mama.alert;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import oct.mama.R;

public class SetNameWindow extends Dialog implements View.OnClickListener{
	private TextView enter;
	private EditText editName;
	private String name;

	public SetNameWindow(Context context) {
		super(context, R.style.Common_Dialog);
		setContentView(R.layout.live_window_set_name);

		editName = (EditText) this.findViewById(R.id.ed_name);
		enter = (TextView) this.findViewById(R.id.bt_submit);
		enter.setOnClickListener(this);
		this.findViewById(R.id.bt_cancel).setOnClickListener(this);
	}
	
	/**
	 * The stored value becomes the field's text in showAndSet, not its hint.
	 */
	public void setEditTextHint(String name){
		this.name = name;
	}
	
	public void showAndSet(){
		editName.setText(name);
		// TextUtils.isEmpty is true for both null and "", so length() is read only for a real
		// value.
		if(!TextUtils.isEmpty(name)){
			editName.setSelection(name.length());
		}
		show();
	}
	
	public String getName(){
		return editName.getText().toString();
	}
	
	public void setEnterListener(android.view.View.OnClickListener listener) {
		enter.setOnClickListener(listener);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancel:
			dismiss();
			break;
		}
	}
}
