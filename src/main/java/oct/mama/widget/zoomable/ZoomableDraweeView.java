/*
 * Draws the Drawee content through a Matrix, so it can be pinched between 1x and 3x, toggled by a
 * double tap and dragged while zoomed. Each gesture edits mMatrix, then limitMatrix pulls the
 * scaled bounds back to the edges and invalidates, and onDraw applies the matrix around the
 * superclass draw. A single tap calls performClick, so an OnClickListener still fires.
 */
package oct.mama.widget.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeView;

/**
 * 可双指缩放、双击放大、放大后拖动的 DraweeView；单击照常触发 OnClickListener
 */
public class ZoomableDraweeView extends DraweeView<GenericDraweeHierarchy> {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).build());
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the resulting scale to the range 1 to MAX_SCALE and turns it back into a
                // relative factor. At scale 2.5 with a pinch factor of 1.6, target = min(3, 4.0) =
                // 3 and factor = 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                limitMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, the matrix resets to identity; at scale 1 it zooms to
                // DOUBLE_TAP_SCALE around the tap point.
                if (getScale() > 1f) {
                    mMatrix.reset();
                } else {
                    mMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                limitMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() <= 1f) {
                    return false;
                }
                // Scroll distances are the old position minus the new one, so they are negated to
                // make the content follow the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                limitMatrix();
                return true;
            }
        });
    }

    /**
     * Only uniform scales, resets and translations ever reach the matrix, so the x scale stands
     * for both axes.
     */
    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    // 放大后内容不能离开视图边缘
    private void limitMatrix() {
        // Maps the view's bounds through the matrix and shifts back any gap at an edge. For
        // example, width 100 at scale 2 with the left edge at 30 gives dx = -30.
        mRect.set(0, 0, getWidth(), getHeight());
        mMatrix.mapRect(mRect);
        float dx = 0;
        float dy = 0;
        if (mRect.left > 0) {
            dx = -mRect.left;
        } else if (mRect.right < getWidth()) {
            dx = getWidth() - mRect.right;
        }
        if (mRect.top > 0) {
            dy = -mRect.top;
        } else if (mRect.bottom < getHeight()) {
            dy = getHeight() - mRect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (getScale() > 1f && getParent() != null) {
            // 放大时不让 ViewPager 抢走拖动
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning true keeps the whole gesture coming to the detectors, including the ACTION_UP
        // that confirms a tap.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The matrix applies only to the superclass draw; restoring the saved state undoes it.
        int saveCount = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
