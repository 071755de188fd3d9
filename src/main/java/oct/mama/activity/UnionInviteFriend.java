/*
 * Shows the invite card for the user's group inside a fragment and fills it from the invite API.
 * The activity adds InviteFragment only on a first creation. The fragment builds the card view in
 * onCreateView. In onActivityCreated it looks up the activity's share button, hides it, and hands
 * it to the card with a share window. It then requests the invite info: a reply with code 0 and
 * group info fills the card, and any other reply goes to the handler's failure handling.
 */
package oct.mama.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;

import oct.mama.R;
import oct.mama.alert.ChooseShareWindow;
import oct.mama.api.ApiInvoker;
import oct.mama.apiInterface.IInviteApi;
import oct.mama.apiResult.InviteInfoResult;
import oct.mama.connect.GenericResultResponseHandler;

/**
 * Invites friends into my group: the invite card (view/UnionInviteFriend) filled from
 * Invite/getInviteInfo, shared to WeChat through the share button.
 */
public class UnionInviteFriend extends BaseMamaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_union_invite_friend);
        setTitle(R.string.screens2_invite_title);
        // A restored fragment manager re-attaches the earlier fragment itself, so adding again
        // here would stack a second card.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.union_invite_friend_content, new InviteFragment()).commit();
        }
    }

    /**
     * Hosts the card, which takes a fragment for its strings and sizes.
     */
    public static class InviteFragment extends Fragment {

        private oct.mama.view.UnionInviteFriend inviteView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            inviteView = new oct.mama.view.UnionInviteFriend(getActivity());
            return inviteView;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The share button is in the activity layout, not in the card, so it is found through
            // the activity once the activity has been created.
            ImageView share = (ImageView) getActivity().findViewById(R.id.union_invite_friend_share);
            // Shown by the card once the invite info has arrived.
            share.setVisibility(View.GONE);
            inviteView.init(this, share, new ChooseShareWindow(getActivity(), getActivity().findViewById(android.R.id.content)));
            ApiInvoker.getInvoker(IInviteApi.class).getInviteInfo(getActivity(), new RequestParams(),
                    new GenericResultResponseHandler<InviteInfoResult>(InviteInfoResult.class, getActivity()) {
                        @Override
                        public void onSuccess(InviteInfoResult result) {
                            super.onSuccess(result);
                            // Code 0 without group info counts as a failure, and isAdded skips the
                            // update once the fragment has left its activity.
                            if (result.getCode() == 0 && result.getGroupInfo() != null && isAdded()) {
                                inviteView.update(result);
                            } else {
                                super.onFailure(result);
                            }
                        }
                    });
        }
    }
}
