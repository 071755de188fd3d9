/*
 * Gates a one-time onLazyLoad behind two flags: mViewReady, true from onActivityCreated to
 * onDestroyView, and mLoaded. onResume, setUserVisibleHint and onHiddenChanged each try the load,
 * and onDestroyView resets both flags so a recreated view loads again. initToolBar and setTitle
 * route titles to a Toolbar in the layout or to the activity.
 */
package oct.mama.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: onLazyLoad runs once the view is ready and the fragment is first
 * shown (resumed, visible to the user and not hidden).
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected Toolbar mToolbar;

    private boolean mViewReady;
    private boolean mLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after onViewCreated has run, so views a subclass binds there exist when onLazyLoad
        // runs.
        mViewReady = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onResume the call is left to onResume itself, which tries again.
        if (isVisibleToUser && isResumed()) {
            tryLazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            tryLazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewReady = false;
        mLoaded = false;
    }

    private void tryLazyLoad() {
        // getUserVisibleHint() stays true unless a caller sets it false, so a fragment whose hint
        // is never set loads on its first resume.
        if (!mLoaded && mViewReady && getUserVisibleHint() && !isHidden()) {
            mLoaded = true;
            onLazyLoad();
        }
    }

    protected void onLazyLoad() {
    }

    /**
     * Takes the Toolbar of this fragment's layout as the activity's title bar, with the back
     * arrow; without one a detached Toolbar keeps mToolbar usable.
     */
    protected void initToolBar() {
        // Depth-first search; the first Toolbar in child order wins.
        mToolbar = getView() == null ? null : findToolbar(getView());
        if (mToolbar == null) {
            // A detached Toolbar has no parent, so setTitle then falls back to the activity's
            // title.
            mToolbar = new Toolbar(getActivity());
            return;
        }
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            // Only the first toolbar installed becomes the action bar; later calls leave the
            // existing one.
            if (activity.getSupportActionBar() == null) {
                activity.setSupportActionBar(mToolbar);
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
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

    protected void setTitle(int resId) {
        // getString needs an attached host.
        if (isAdded()) {
            setTitle(getString(resId));
        }
    }

    protected void setTitle(String title) {
        // A parent marks the layout's Toolbar, as opposed to the detached one from initToolBar.
        if (mToolbar != null && mToolbar.getParent() != null) {
            mToolbar.setTitle(title);
        } else if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }
}
