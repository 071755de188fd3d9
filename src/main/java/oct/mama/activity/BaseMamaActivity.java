package oct.mama.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import java.beans.PropertyChangeEvent;

import oct.mama.R;
import oct.mama.alert.ChooseShareDialog;
import oct.mama.alert.LoadingDialog;
import oct.mama.globalVar.MMContext;
import oct.mama.utils.ConnectUtils;
import oct.mama.utils.StatusBarCompat;

/**
 * Base of the app's screens: title bar with a back arrow, an optional text or share item on the
 * right, a loading dialog and the initViews / initData / onDelayLoad steps.
 */
public abstract class BaseMamaActivity extends AppCompatActivity {

    private static final int MENU_RIGHT_TEXT = 1;
    private static final int MENU_SHARE = 2;

    protected MMContext mmContext;
    protected ChooseShareDialog mShareDialog;
    protected MenuItem rightTextItem;

    private LoadingDialog mLoadingDialog;
    private int mRightTextRes;
    private boolean mShowShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A screen with its own title bar (a Toolbar in its layout) gets a window without one.
        if (isUseCustomTitle()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        mmContext = MMContext.context();
        if (!isUseCustomTitle()) {
            initToolBar();
        }
        if (isNeedStatusBarCompat()) {
            StatusBarCompat.compat(this);
        }
        initViews();
        initData();
        // Runs once the subclass's onCreate has finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onDelayLoad();
                }
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Without a window title bar (a NoActionBar theme) the screen still gets one.
        if (!isUseCustomTitle() && getSupportActionBar() == null) {
            initToolBar();
        }
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected void onDelayLoad() {
    }

    protected boolean isUseCustomTitle() {
        return false;
    }

    protected boolean isNeedStatusBarCompat() {
        return true;
    }

    /**
     * Called by the back arrow; returns true when the screen has handled it, otherwise the
     * screen closes.
     */
    protected boolean onBackClicked() {
        return false;
    }

    protected void onRightTextClick() {
    }

    /**
     * MMContext changes for screens that listen to it; they call this first. Nothing to update here.
     */
    public void propertyChange(PropertyChangeEvent event) {
    }

    /**
     * Uses the Toolbar of the layout as the title bar when the window has none, and shows the
     * back arrow.
     */
    protected void initToolBar() {
        if (getSupportActionBar() == null) {
            Toolbar toolbar = findToolbar(getWindow().getDecorView());
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            if (toolbar == null && content != null && content.getChildCount() == 1) {
                // The layout has no Toolbar: put one above it.
                View root = content.getChildAt(0);
                content.removeView(root);
                LinearLayout wrapper = new LinearLayout(this);
                wrapper.setOrientation(LinearLayout.VERTICAL);
                toolbar = new Toolbar(this);
                wrapper.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                wrapper.addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                content.addView(wrapper);
            }
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar toolbar = findToolbar(group.getChildAt(i));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }

    public void setRightTextView(int resId) {
        mRightTextRes = resId;
        supportInvalidateOptionsMenu();
    }

    public void showRightShare() {
        if (mShareDialog == null) {
            mShareDialog = new ChooseShareDialog(this);
        }
        mShowShare = true;
        supportInvalidateOptionsMenu();
    }

    public void closeRightShare() {
        mShowShare = false;
        supportInvalidateOptionsMenu();
    }

    public ChooseShareDialog getShareDialog() {
        return mShareDialog;
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Opens an app view uri (mmlm://...) or a web link, and closes this screen when asked.
     */
    protected void handleGeneralViewUrlResult(String uri, boolean finishSelf) {
        ConnectUtils.handleMmlmUri(this, uri);
        if (finishSelf) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        rightTextItem = null;
        if (mShowShare) {
            MenuItem share = menu.add(0, MENU_SHARE, 0, R.string.screens1_share);
            share.setIcon(android.R.drawable.ic_menu_share);
            share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            result = true;
        }
        if (mRightTextRes != 0) {
            rightTextItem = menu.add(0, MENU_RIGHT_TEXT, 1, mRightTextRes);
            rightTextItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            result = true;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (!onBackClicked()) {
                    finish();
                }
                return true;
            case MENU_RIGHT_TEXT:
                onRightTextClick();
                return true;
            case MENU_SHARE:
                if (mShareDialog != null) {
                    mShareDialog.show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
    }
}
