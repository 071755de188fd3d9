/*
 * Shows one avatar at a time and cycles through a list of picture ids with a flip. Every 3 seconds
 * the handler rotates the view to 90 degrees on X; the end listener then advances the index, loads
 * the next MINI-size picture, jumps to -90 and rotates back to 0. Cycling runs only while the
 * window is visible and data has been set, and isAnimation stops a second message loop from
 * starting.
 */
package oct.mama.view;

import android.animation.Animator;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import oct.mama.R;
import oct.mama.dataType.PictureSize;
import oct.mama.utils.PictureUtils;
import oct.mama.utils.UIUtils;

public class AvaChangeView extends LinearLayout {
    private static final int MESSAGE_ANIMATION = 2;
    List<String> data;
    Handler handler;
    /**
     * Position in data of the picture shown. It wraps to 0 after the last entry.
     */
    int index = 0;
    SimpleDraweeView avaImg;

    Animator.AnimatorListener mFirstListener;
    Animator.AnimatorListener mSecondListener;
    /**
     * True while the message loop is running. startAnimation checks it so only one loop is queued.
     */
    private boolean isAnimation;

    public AvaChangeView(Context context) {
        this(context, null);
    }

    public AvaChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_ava_change, this);
        // A fixed 190 x 30 dp box, centred, with 15 dp above and below.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(UIUtils.dip2px(190), UIUtils.dip2px(30));
        layoutParams.gravity = Gravity.CENTER;
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.img_bg);
        layoutParams.setMargins(0, UIUtils.dip2px(15), 0, UIUtils.dip2px(15));
        setLayoutParams(layoutParams);
        avaImg = (SimpleDraweeView) findViewById(R.id.img_ava);
        init();
    }

    /**
     * Removing the pending message ends the loop, because each message queues the next one. A flip
     * already in progress still finishes.
     */
    private void stopAnimation() {
        isAnimation = false;
        handler.removeMessages(MESSAGE_ANIMATION);
    }

    /**
     * Does nothing before setViewData or while a loop is already running. The first flip starts
     * immediately.
     */
    private void startAnimation() {
        if (data != null && !isAnimation) {
            isAnimation = true;
            handler.sendEmptyMessage(MESSAGE_ANIMATION);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if(visibility != VISIBLE){
            stopAnimation();
        }else{
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any queued flip when the view leaves the window.
        if (handler != null) {
            handler.removeMessages(MESSAGE_ANIMATION);
        }
    }

    private void init() {
        mFirstListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // For example, with 3 pictures, index 2 becomes 3 and wraps to 0.
                index++;
                if (index >= data.size()) {
                    index = 0;
                }

                // A null entry keeps the previous picture while the flip still completes.
                if (data.get(index) != null) {
                    avaImg.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(data.get(index), PictureSize.MINI)));
                }
                // Starting the second half from -90 makes the new picture swing in from the
                // opposite edge.
                setRotationX(-90f);
                // open second Animator
                animate().rotationX(0f)
                        .setDuration(450)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(mSecondListener)
                        .start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        mSecondListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Leaves the view flat at 0 after each flip.
                setRotationX(0f);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                animate().rotationX(90f)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(450)
                        .setListener(mFirstListener)
                        .start();
                // Each message queues the next one 3000 ms after this flip starts. Each flip takes
                // 900 ms in total across its two 450 ms halves.
                handler.sendEmptyMessageDelayed(MESSAGE_ANIMATION, 3000);
            }
        };
    }

    /**
     * Shows the first picture at once, then starts cycling if no loop is running. data must hold
     * at least one entry.
     */
    public void setViewData(List<String> data) {
        this.data = data;
        avaImg.setImageURI(Uri.parse(PictureUtils.getPictureAccessUrl(data.get(0), PictureSize.MINI)));
        startAnimation();
    }
}
