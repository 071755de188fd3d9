/*
 * Draws three concentric white rings that keep drifting outward and fading, as a pulsing backdrop.
 * Each onDraw advances a shared offset by the current speed, recomputes the rings' bounds from it,
 * derives each ring's alpha and stroke from how far it is inset, and calls invalidate so the next
 * frame follows. animateStart speeds the drift up on each call, and the nested handler later slows
 * it back down in steps, so rapid taps make the rings race and then settle.
 */
package oct.mama.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

import oct.mama.globalVar.MobileConfig;

public class RedEnvelopeClickButton extends View {

    // 三个圆的初始内缩距离
    private static final float LENGTH_1 = MobileConfig.screenWidth / 10 * 2;
    /**
     * Integer division runs before the multiply: for screenWidth 1080 the insets are 216, 324 and
     * 432, one tenth of the width apart.
     */
    private static final float LENGTH_2 = MobileConfig.screenWidth / 10 * 3;
    private static final float LENGTH_3 = MobileConfig.screenWidth / 10 * 4;

    private static final int MESSAGE_CHANGE = 1000;

    private Paint mCirclePaint1;
    private Paint mCirclePaint2;
    private Paint mCirclePaint3;

    private RectF rectCircleF1;
    private RectF rectCircleF2;
    private RectF rectCircleF3;

    private WeakHandler mHandler;

    /**
     * Shared outward shift for all three rings, cycling from 0 up to about screenWidth/10 before
     * it wraps back to 0.
     */
    private int mDistance = 0;

    public RedEnvelopeClickButton(Context context) {
        this(context, null);
    }

    public RedEnvelopeClickButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedEnvelopeClickButton(Context context,
                                  AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        mCirclePaint1 = new Paint();
        mCirclePaint1.setAntiAlias(true);
        mCirclePaint1.setColor(Color.WHITE);
        mCirclePaint1.setStrokeWidth(10);
        mCirclePaint1.setStyle(Paint.Style.STROKE);
        mCirclePaint2 = new Paint();
        mCirclePaint2.setAntiAlias(true);
        mCirclePaint2.setColor(Color.WHITE);
        mCirclePaint2.setStrokeWidth(10);
        mCirclePaint2.setStyle(Paint.Style.STROKE);
        mCirclePaint3 = new Paint();
        mCirclePaint3.setAntiAlias(true);
        mCirclePaint3.setColor(Color.WHITE);
        mCirclePaint3.setStrokeWidth(10);
        mCirclePaint3.setStyle(Paint.Style.STROKE);

        rectCircleF1 = new RectF();
        rectCircleF2 = new RectF();
        rectCircleF3 = new RectF();

        mHandler = new WeakHandler(this);
    }

    /**
     * Pixels added to mDistance per frame; animateStart and the handler keep it between MIN_SPEED
     * and MAX_SPEED.
     */
    int mSpeed = 2;
    private static final int MAX_SPEED = 20;
    private static final int MIN_SPEED = 2;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs and always takes a square the width of the screen.
        setMeasuredDimension(MobileConfig.screenWidth, MobileConfig.screenWidth);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        rectCircleF1 = initWithLength(rectCircleF1, (int)(LENGTH_1 - mDistance));
        rectCircleF2 = initWithLength(rectCircleF2, (int)(LENGTH_2 - mDistance));
        rectCircleF3 = initWithLength(rectCircleF3, (int)(LENGTH_3 - mDistance));
    }

    private RectF initWithLength(RectF rect, int length) {
        rect.left = length;
        // Insets come from the view's current size, which can still be 0 before layout; onDraw
        // recomputes them every frame.
        rect.right = getWidth()-length;
        rect.top = length;
        rect.bottom = getHeight() - length;
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mDistance += mSpeed;
        // Wrapping at one tenth of the width matches the ring spacing: at the wrap each ring has
        // moved close to where the next outer one started, so the loop looks continuous.
        if(mDistance > MobileConfig.screenWidth/10){
            mDistance = 0;
        }
        init();
        // Alpha scales with the inset relative to LENGTH_3. At mDistance 0 with width 1080, ring 3
        // (inset 432) gets 178 and ring 1 (inset 216) gets 89, so rings fade as they grow.
        mCirclePaint1.setAlpha((int)(rectCircleF1.left / LENGTH_3 * 178));
        mCirclePaint2.setAlpha((int)(rectCircleF2.left / LENGTH_3 * 178));
        mCirclePaint3.setAlpha((int)(rectCircleF3.left / LENGTH_3 * 178));

        // Stroke shrinks as the inset grows, by the same ratio: 15 at the edge and 5 at inset
        // LENGTH_3, while ring 1 at 216 draws at 10.
        mCirclePaint1.setStrokeWidth((float) (15-rectCircleF1.left / LENGTH_3 *10.0));
        mCirclePaint2.setStrokeWidth((float) (15-rectCircleF2.left / LENGTH_3 *10.0));
        mCirclePaint3.setStrokeWidth((float) (15-rectCircleF3.left / LENGTH_3 *10.0));

        // 画圆1
        canvas.drawOval(rectCircleF1, mCirclePaint1);

        // 画圆2
        canvas.drawOval(rectCircleF2, mCirclePaint2);

        // 画圆3
        canvas.drawOval(rectCircleF3, mCirclePaint3);
        // Requests another frame every time, so the animation runs for as long as the view keeps
        // being drawn.
        invalidate();
    }

    public void animateStart() {
        // Each call adds 1, capped at 20: from speed 2, three quick calls give 5.
        mSpeed = mSpeed + 1;
        if (mSpeed > MAX_SPEED) {
            mSpeed = MAX_SPEED;
        }
        // Dropping the pending message restarts the 500 ms wait, so slowing begins only after the
        // calls pause.
        mHandler.removeMessages(MESSAGE_CHANGE);
        mHandler.sendEmptyMessageDelayed(MESSAGE_CHANGE, 500);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    static class WeakHandler extends Handler {

        /**
         * A weak reference lets the view be collected while messages are still queued; the handler
         * then does nothing.
         */
        private WeakReference<RedEnvelopeClickButton> objectWeakReference;

        public WeakHandler(RedEnvelopeClickButton object) {
            objectWeakReference = new WeakReference<>(object);
        }

        // 逐步减速直到最小速度
        @Override
        public void handleMessage(Message msg) {
            RedEnvelopeClickButton object = objectWeakReference.get();
            if (object != null) {
                // Drops 2 per step every 100 ms and stops rescheduling once it reaches the floor:
                // from 5 it goes to 3, then clamps to 2.
                object.mSpeed = object.mSpeed - 2;
                if (object.mSpeed < MIN_SPEED) {
                    object.mSpeed = MIN_SPEED;
                } else {
                    sendEmptyMessageDelayed(MESSAGE_CHANGE, 100);
                }
            }
        }

    }
}
