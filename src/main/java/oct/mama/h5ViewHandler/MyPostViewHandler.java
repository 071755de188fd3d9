/*
 * Turns a parsed link into an Intent that opens the MyPost activity, with a boolean "type" extra
 * that is true only when the link's "p" parameter reads "publish"; a null link yields a null
 * Intent instead.
 */
package oct.mama.h5ViewHandler;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import oct.mama.activity.MyPost;
import oct.mama.utils.MmlmUri;

/**
 * 跳转到“我的主题"列表页面处理器
 */
public class MyPostViewHandler implements IViewHandler {
    private static final String PARAM_PUBLISH_VALUE = "publish";
	@Override
	public Intent getIntent(MmlmUri uri, Context context) {
		Intent intent = null;
		if (uri != null) {
		    boolean goToMyPublish = false;
		    if(uri.getParams() != null) {
		        Map<String, String> paramMap = uri.getParams();
		        // The value is trimmed and compared ignoring case, so " Publish " counts; a
		        // missing "p" or any other value leaves the flag false.
		        if(paramMap != null && paramMap.containsKey("p")) {
		            String pValue = paramMap.get("p");
		            if(pValue != null && PARAM_PUBLISH_VALUE.equalsIgnoreCase(pValue.trim())) {
		                goToMyPublish = true;
		            }
		        }
		    }
			intent = new Intent(context, MyPost.class);
			intent.putExtra("type", goToMyPublish);
		}
		return intent;
	}

}
