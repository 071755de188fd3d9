/*
 * Closes the follow view's unfollow confirmation dialog when its keep button is clicked, leaving
 * the checked state unchanged.
 */
package oct.mama.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final FollowView owner;

    DismissClickListener(FollowView owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        owner.mEnsureDialog.dismiss();
    }
}
