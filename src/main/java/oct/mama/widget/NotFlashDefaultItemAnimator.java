/*
 * Turns change animations off, so rebinding a changed item shows no fade.
 */
package oct.mama.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * 刷新单条时不闪烁（不做 change 动画）的 ItemAnimator
 */
public class NotFlashDefaultItemAnimator extends DefaultItemAnimator {

    public NotFlashDefaultItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
