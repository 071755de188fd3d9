/*
 * Dialog for picking a count with plus and minus buttons. Each click changes a private counter,
 * writes it into the text field and disables minus at 1 or below. showAndSet seeds the counter and
 * field, getNumber returns the field text, and setSubmitListener supplies the confirm action.
 */
package oct.mama.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import oct.mama.R;

public class SetNumberWindow extends Dialog implements View.OnClickListener{
	private TextView subtract;
	private TextView ensure;
	private EditText editNumber;
	private int number = 1;

	public SetNumberWindow(Context context) {
		super(context, R.style.Common_Dialog);
		setContentView(R.layout.live_window_set_number);
		subtract = (TextView) this.findViewById(R.id.bt_subtract);
		ensure = (TextView) this.findViewById(R.id.bt_ensure);
		editNumber = (EditText) this.findViewById(R.id.et_number);
		this.findViewById(R.id.bt_adds).setOnClickListener(this);
		subtract.setOnClickListener(this);
		this.findViewById(R.id.bt_number_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_subtract:
			number--;
			break;
		case R.id.bt_adds:
			number++;
			break;
		case R.id.bt_number_cancel:
			dismiss();
			break;
		}
		// Runs after every click, including cancel. Because minus is disabled whenever the counter
		// is 1 or below, the button never takes the counter under 1 by itself.
		editNumber.setText(String.valueOf(number));
		if(number <= 1){
			subtract.setEnabled(false);
		}else{
			subtract.setEnabled(true);
		}
	}
	
	
	public void setSubmitListener(android.view.View.OnClickListener listener){
		ensure.setOnClickListener(listener);
	}

	public void showAndSet(int number){
		this.number = number;
		editNumber.setText(String.valueOf(number));
		// Puts the cursor after the last digit of the seeded value.
		editNumber.setSelection(String.valueOf(number).length());
		subtract.setEnabled(number > 1);
		show();
	}
	
	/**
	 * Returns the field text rather than the counter, so a typed value is returned as typed; the
	 * next plus or minus click overwrites it with the counter.
	 */
	public String getNumber(){
		return editNumber.getText().toString();
	}
}
