/*
 * Stretches the dialog window to match its parent in width and height; changeToFullScreen posts it
 * to the decor view so it runs later on the UI thread, not inline.
 */
package oct.mama.alert;

import android.view.WindowManager;

class FullScreenRunnable implements Runnable {

    final RedEnvelopeDialog dialog;

    FullScreenRunnable(RedEnvelopeDialog redEnvelopeDialog) {
        dialog = redEnvelopeDialog;
    }

    @Override
    public void run() {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
    }
}
