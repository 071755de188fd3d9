/*
 * Runs the five-step pre-start countdown. Each time the 1.2x scale-up of the dialog's countdown
 * image ends, this resets the scale, lowers beforeStartCountTime by one, shows the matching digit
 * drawable and starts the same animation again with itself as listener. When the count reaches
 * zero it switches the dialog to the clickable layout and stops the chain.
 */
package oct.mama.alert;

import android.animation.Animator;

import oct.mama.R;

class CountDownAnimatorListener implements Animator.AnimatorListener {

    final RedEnvelopeDialog dialog;

    CountDownAnimatorListener(RedEnvelopeDialog redEnvelopeDialog) {
        dialog = redEnvelopeDialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dialog.mCountDownView.setScaleX(1f);
        dialog.mCountDownView.setScaleY(1f);
        // Starting from 5 (set in changeToBeforeStart), successive ends give 4, 3, 2, 1 and then
        // 0, so four digit images are shown before the switch.
        dialog.beforeStartCountTime -= 1;
        switch(dialog.beforeStartCountTime) {
            case 0:
                dialog.changeToClickDialog();
                return;
            case 1:
                dialog.mCountDownView.setImageResource(R.drawable.count_1);
                break;
            case 2:
                dialog.mCountDownView.setImageResource(R.drawable.count_2);
                break;
            case 3:
                dialog.mCountDownView.setImageResource(R.drawable.count_3);
                break;
            case 4:
                dialog.mCountDownView.setImageResource(R.drawable.count_4);
                break;
            // Any value outside 0..4 ends the chain without restarting the animation.
            default:
                return;
        }
        // dialog.mAnimatorListener is this listener, created in the dialog's constructor, so each
        // restart calls back into onAnimationEnd.
        dialog.mCountDownView.animate().scaleX(1.2f).scaleY(1.2f)
                .setDuration(1000).setListener(dialog.mAnimatorListener).start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
