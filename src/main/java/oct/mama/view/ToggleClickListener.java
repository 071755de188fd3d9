/*
 * Flips the owning follow view's checked state; FollowView wires this to the confirmation dialog's
 * left, unfollow, button.
 */
package oct.mama.view;

import android.view.View;

class ToggleClickListener implements  View.OnClickListener {
    final FollowView owner;

    ToggleClickListener(FollowView owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {
        this.owner.toggle();
    }
}
