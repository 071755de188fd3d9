/*
 * Styles a range of text in a fixed colour with no underline and, when tapped, starts the intent
 * given at construction. Before that it logs an analytics event if the intent names an album.
 */
package oct.mama.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 可以点击的 span
 */
public class OnClickLinkSpan extends ClickableSpan {

    private int mTextColor;
    private Intent mIntent;

    /**
     * The intent must not be null, as onClick reads its extras and launches it.
     */
    public OnClickLinkSpan(int textColor, Intent intent){
        super();
        this.mTextColor = textColor;
        this.mIntent = intent;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(mTextColor);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        // Only intents carrying a tag_name extra are counted, and that extra is reported under the
        // album key.
        if (mIntent.getStringExtra("tag_name") != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("album", mIntent.getStringExtra("tag_name"));
            MobclickAgent.onEvent(context, "FEED_ALBUMS_LIST", map);
        }
        context.startActivity(mIntent);
    }
}
