/*
 * A dialog with a title, a message, a cancel button that dismisses it, and an optional check
 * button. init loads the layout and finds the views before the constructor fills in the text. The
 * check button does nothing until setCheckClick gives it a listener, and hideCheck removes it from
 * the layout.
 */
package oct.mama.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import oct.mama.R;

public class PushAlertWindow extends Dialog implements View.OnClickListener{


    private TextView title;
    private TextView content;
    private TextView check;

    public PushAlertWindow(Context context, String title, String content) {
        super(context, R.style.pushWindow);

        init();

        this.title.setText(title);
        this.content.setText(content);
    }

    private void init(){
        setContentView(R.layout.push_alert_window);

        title = (TextView) findViewById(R.id.title);
        content =(TextView) findViewById(R.id.content);
        check =(TextView)findViewById(R.id.check);

        View cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        // The back key can close the dialog, but a touch outside it cannot.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public void hideCheck() {
        check.setVisibility(View.GONE);
    }

    public void setCheckClick(View.OnClickListener click) {
        check.setOnClickListener(click);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                dismiss();
                break;
        }
    }
}
