package oct.mama.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import oct.mama.R;
import oct.mama.collection.MMCollection;
import oct.mama.utils.ToastUtil;

/**
 * Sends the user's feedback (text and optional contact) as a "feedback" event of the app's own
 * collector (MMCollection), which the app already reports to its collection host.
 */
public class FeedBackActivity extends BaseMamaActivity {

    public static final String EVENT_FEEDBACK = "feedback";

    private EditText contentText;
    private EditText contactText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        setTitle(R.string.screens1_feedback);
        setRightTextView(R.string.screens1_editor_send);
        contentText = (EditText) findViewById(R.id.feedback_content);
        contactText = (EditText) findViewById(R.id.feedback_contact);
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        String content = contentText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.getInstance().showToast(R.string.screens1_feedback_empty);
            return;
        }
        String contact = contactText.getText().toString().trim();
        if (!TextUtils.isEmpty(contact)) {
            content = content + "\n" + contact;
        }
        MMCollection.getInstance().addToQueue(EVENT_FEEDBACK, content);
        ToastUtil.getInstance().showToast(R.string.screens1_feedback_thanks);
        finish();
    }
}
