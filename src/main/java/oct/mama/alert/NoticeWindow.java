/*
 * A full-screen popup that shows a title, a message and a confirm button over a dimmed background.
 * Callers can change the text, colours and backgrounds before calling show, which centres it on
 * the window of the view given at construction. Pressing confirm dismisses it.
 */
package oct.mama.alert;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import oct.mama.R;

public class NoticeWindow extends PopupWindow implements View.OnClickListener{
    private View parent;
    private final View mView;
    private TextView noticeTitle;
    private TextView noticeContent;
    private TextView noticeEnsure;

    /**
     * The parent view is kept only so show can anchor the popup to that view's window.
     */
    public NoticeWindow(Context context, View parent){
        super();
        this.parent = parent;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.common_notice_window, null);
        setContentView(mView);
        noticeTitle = (TextView)mView.findViewById(R.id.notice_title);
        noticeContent = (TextView)mView.findViewById(R.id.notice_content);
        noticeEnsure = (TextView)mView.findViewById(R.id.notice_ensure);
        noticeEnsure.setOnClickListener(this);
        // Filling the whole window with a partly transparent black background dims everything
        // behind the notice content.
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0xaa000000));
        // Being focusable lets the popup take key input, and the resize mode lets its layout
        // shrink when the keyboard opens.
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setTitle(String title){
        noticeTitle.setText(title);
    }

    public void setContent(String content){
        noticeContent.setText(content);
    }

    public void setEnsure(String ensure){
        noticeEnsure.setText(ensure);
    }

    public void setTitleBackground(Drawable drawable){
        noticeTitle.setBackgroundDrawable(drawable);
    }

    public void setEnsureBackground(Drawable drawable){
        noticeEnsure.setBackgroundDrawable(drawable);
    }

    public void setTitleTextColor(int color){
        noticeTitle.setTextColor(color);
    }

    public void setContentTextColor(int color){
        noticeContent.setTextColor(color);
    }

    public void setEnsureTextColor(int color){
        noticeEnsure.setTextColor(color);
    }

    public void show(){
        // With CENTER gravity and zero offsets, the popup sits centred in the parent's window.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button is registered with this listener, so other ids are ignored.
        switch (view.getId()){
            case R.id.notice_ensure:
                dismiss();
                break;
        }
    }
}
