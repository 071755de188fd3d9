/*
 * Shows the state of the user's pending group application in a panel hosted by PendingFragment.
 * The fragment goes straight into the content root, and only on a first creation. It builds the
 * panel view in onCreateView. Once the activity exists, it gives the panel this fragment through
 * init and then asks it to refresh through update.
 */
package oct.mama.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import oct.mama.R;

/**
 * State of my pending group application (view/UnionPending, Group/applyResult) and whom to
 * contact.
 */
public class UnionPending extends BaseMamaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.screens2_pending_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PendingFragment()).commit();
        }
    }

    /**
     * Hosts the pending panel, which takes a fragment for its context.
     */
    public static class PendingFragment extends Fragment {

        private oct.mama.view.UnionPending pendingView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            pendingView = new oct.mama.view.UnionPending(getActivity());
            return pendingView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // init comes first so the panel already has its fragment when update runs.
            pendingView.init(this);
            pendingView.update();
        }
    }
}
