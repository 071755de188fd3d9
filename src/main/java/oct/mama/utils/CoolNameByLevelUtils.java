/*
 * Builds coloured user names and a pill-shaped level badge from a rank. The rank is found by
 * comparing a level against MobileConfig.RANK_LEVEL_LIMIT. Name spans and badges share one colour
 * table: a negative rank takes a plain colour (dark text, grey badge), and ranks past the table
 * end reuse its last colour. The badge is a private Drawable sized in dp from the screen density,
 * filled with the rank colour, optionally outlined in white, and carrying white centred text.
 */
package oct.mama.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import oct.mama.globalVar.MobileConfig;

/**
 * User names coloured by level and the level badge. The ranks start at the levels of
 * MobileConfig.RANK_LEVEL_LIMIT.
 */
public class CoolNameByLevelUtils {

    private static final int COLOR_NORMAL = 0xFF333333;
    /**
     * Indexed by rank and clamped with Math.min, so any rank from 2 upward uses the third colour.
     */
    private static final int[] RANK_COLORS = {0xFF4A90E2, 0xFFFF6B8E, 0xFFFF9800};
    private static final int COLOR_BADGE_LOW = 0xFFB0B0B0;

    private static CoolNameByLevelUtils instance;

    /**
     * Created lazily on first call; synchronized so threads racing on that first call get one
     * instance.
     */
    public static synchronized CoolNameByLevelUtils getInstance() {
        if (instance == null) {
            instance = new CoolNameByLevelUtils();
        }
        return instance;
    }

    /**
     * Rank of a level: -1 below the first limit, else the index of the highest limit reached.
     */
    private int getRank(int level) {
        // Scans every limit without stopping, so the result is the last index, in array order,
        // whose limit the level meets. For limits {5, 10, 20}, level 12 gives 1 and level 3 gives
        // -1.
        int rank = -1;
        for (int i = 0; i < MobileConfig.RANK_LEVEL_LIMIT.length; i++) {
            if (level >= MobileConfig.RANK_LEVEL_LIMIT[i]) {
                rank = i;
            }
        }
        return rank;
    }

    public CharSequence getUserName(String name, int level) {
        // A null name becomes empty text rather than failing.
        SpannableString text = new SpannableString(name == null ? "" : name);
        text.setSpan(getUserNameColor(level), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public Object getUserNameColor(int level) {
        int rank = getRank(level);
        // Builds a new span on each call. A level below the first limit gets COLOR_NORMAL.
        return new ForegroundColorSpan(rank < 0 ? COLOR_NORMAL : RANK_COLORS[Math.min(rank, RANK_COLORS.length - 1)]);
    }

    /**
     * Shows "Lv" and the level on the rank colour; hidden for level 0 and below. The light style,
     * for pictures behind the badge, has a white frame.
     */
    public void setLevelImage(ImageView imageView, int level, boolean light) {
        if (imageView == null) {
            return;
        }
        // Level 0 or below hides the badge. A positive level under the first limit still shows it,
        // in COLOR_BADGE_LOW.
        if (level <= 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        int rank = getRank(level);
        int color = rank < 0 ? COLOR_BADGE_LOW : RANK_COLORS[Math.min(rank, RANK_COLORS.length - 1)];
        // The density is passed in so every size inside the drawable works in dp.
        imageView.setImageDrawable(new LevelDrawable("Lv" + level, color, light,
                imageView.getResources().getDisplayMetrics().density));
        imageView.setVisibility(View.VISIBLE);
    }

    private static class LevelDrawable extends Drawable {
        private final String text;
        private final int color;
        private final boolean light;
        private final float density;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LevelDrawable(String text, int color, boolean light, float density) {
            this.text = text;
            this.color = color;
            this.light = light;
            this.density = density;
            // Text is 10 dp, centred on the x given to drawText.
            paint.setTextSize(10 * density);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public int getIntrinsicWidth() {
            paint.setTextSize(10 * density);
            // The text width plus 10 dp, which leaves 5 dp each side around the centred text.
            return (int) (paint.measureText(text) + 10 * density);
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) (14 * density);
        }

        @Override
        public void draw(Canvas canvas) {
            RectF rect = new RectF(getBounds());
            // A radius of half the height rounds the short ends into semicircles.
            float radius = rect.height() / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawRoundRect(rect, radius, radius, paint);
            if (light) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density);
                paint.setColor(0xFFFFFFFF);
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
            // The paint is shared between steps, so style and colour must be set back to a white
            // fill after the outline.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative and descent positive, so this moves the baseline to centre the
            // glyph box. Example: ascent -9 and descent 3 put the baseline 3 px below centre.
            float baseline = rect.centerY() - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(text, rect.centerX(), baseline, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Rounded corners leave transparent pixels, so the drawable is not opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
