package oct.mama.activity;

import android.content.Context;

import oct.mama.alert.ChooseShareDialog;

/**
 * A BaseMamaActivity whose title is set by resource and whose share panel is the shareWindow.
 */
public abstract class BaseTitleActivity extends BaseMamaActivity {

    protected ShareWindow shareWindow;

    public void setTitleText(int resId) {
        setTitle(resId);
    }

    @Override
    public void showRightShare() {
        if (shareWindow == null) {
            shareWindow = new ShareWindow(this);
            mShareDialog = shareWindow;
        }
        super.showRightShare();
    }

    public static class ShareWindow extends ChooseShareDialog {

        public ShareWindow(Context context) {
            super(context);
        }

        /** Closes the panel, e.g. once the page was shared. */
        public void hide() {
            dismiss();
        }
    }
}
