package oct.mama.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.loopj.android.http.RequestParams;

import oct.mama.alert.MicroCourseDialog;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IUtilsApi;
import oct.mama.apiResult.GetPageInfoByCodeResult;
import oct.mama.connect.GenericResultResponseHandler;
import oct.mama.dataType.PictureSize;

/**
 * Shared page codes: a text "...#code#..." copied from a share opens the page it names.
 */
public class MicroCourseUtils {

    /**
     * The dialog on screen, if any; it clears this field when dismissed.
     */
    public static MicroCourseDialog courseDialog;

    /**
     * True while the user is copying his own code to share it, so it is not offered back to him.
     */
    public static boolean isFromShare = false;

    /**
     * Looks the clipboard's page code up and offers the page in a dialog. The clipboard is cleared
     * once the code is sent.
     */
    public static void checkMicroCourseKey(final Activity activity) {
        // Skipped while a dialog is up, so one code cannot open two dialogs.
        if (activity == null || isFromShare || courseDialog != null) {
            return;
        }
        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        // coerceToText also turns URI or intent clips into text.
        String text = clip.getItemAt(0).coerceToText(activity).toString();
        int start = text.indexOf("#");
        // First and last '#': "a#xy#b" gives "xy", and "a#x#y#b" gives "x#y". With one '#' or
        // none, end equals start and the method stops.
        int end = text.lastIndexOf("#");
        if (end <= start) {
            return;
        }
        String pageCode = text.substring(start + 1, end);
        ApiInvoker.getInvoker(IUtilsApi.class).getPageInfoByCode(activity, new RequestParams("page_code", pageCode),
                new GenericResultResponseHandler<GetPageInfoByCodeResult>(GetPageInfoByCodeResult.class, activity, false, 2) {
                    @Override
                    public void onSuccess(final GetPageInfoByCodeResult result) {
                        super.onSuccess(result);
                        // The reply comes later. The activity may be finishing, or another check
                        // may have opened a dialog meanwhile.
                        if (result.getCode() == 0 && !activity.isFinishing() && courseDialog == null) {
                            courseDialog = new MicroCourseDialog(activity, MicroCourseDialog.TYPE_SHOW);
                            courseDialog.setContent(result.getPageTitle())
                                    .setImage(PictureUtils.getPictureAccessUrl(result.getPagePic(), PictureSize.MINI));
                            courseDialog.setRightClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The page is opened through the app-link handler with the URL
                                    // from the reply.
                                    ConnectUtils.handleMmlmUri(activity, result.getPageUrl());
                                }
                            }).show();
                        }
                    }
                });
        // Cleared once the request is sent, not on success. A failed lookup is not retried from
        // the same text, and the code is not looked up on every check.
        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
