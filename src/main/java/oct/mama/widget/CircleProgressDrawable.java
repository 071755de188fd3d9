/*
 * Progress ring drawn from the drawable's level: every level change redraws it, and draw paints a
 * faint full circle with a white arc over it from the top, clockwise, in proportion to the level.
 */
package oct.mama.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 图片加载进度圆环，Fresco 以 level (0~10000) 传入进度
 */
public class CircleProgressDrawable extends Drawable {

    /**
     * Radius and stroke are raw pixels, not scaled by density, and the ring is centred in the
     * bounds whatever their size.
     */
    private static final int RADIUS = 60;
    private static final int STROKE = 8;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircleProgressDrawable() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(STROKE);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        int level = getLevel();
        // 加载完成后不再画
        if (level <= 0 || level >= 10000) {
            return;
        }
        Rect bounds = getBounds();
        mOval.set(bounds.centerX() - RADIUS, bounds.centerY() - RADIUS,
                bounds.centerX() + RADIUS, bounds.centerY() + RADIUS);
        mPaint.setColor(0x55FFFFFF);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        // Sweep is 360 × level / 10000: level 2500 draws a quarter arc from 12 to 3 o'clock.
        canvas.drawArc(mOval, -90, 360f * level / 10000, false, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
