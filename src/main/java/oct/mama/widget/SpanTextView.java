/*
 * Keeps span styling while supporting a line limit and clickable spans. onDraw cuts the text to an
 * ellipsis once it lays out past maxLine. onTouchEvent sends taps on SpannedString text to
 * handleTouchEvent, which fires a ClickableSpan on a short press before the normal TextView
 * handling runs.
 */
package oct.mama.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * 不丢弃 span 的 TextView
 *
 */
public class SpanTextView extends TextView {

	/**
	 * A value of -1 means no limit; onDraw checks it on every draw.
	 */
	private int maxLine = -1;
	private long mLastActionDownTime = -1;
	/**
	 * Reused for each truncation so that onDraw does not allocate a new builder.
	 */
	private SpannableStringBuilder builder = new SpannableStringBuilder();

	public SpanTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SpanTextView(Context context) {
		this(context, null);
	}

	public SpanTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getMaxLine() != -1) {
			if (getLineCount() > getMaxLine()) {
				CharSequence temp = getText();
				// The offset just past the visible text of the last allowed line; with maxLine 2
				// and a value of 40 here, characters 0 to 38 are kept and an ellipsis is appended.
				int lenIndex = getLayout().getLineVisibleEnd(getMaxLine() -1);
				if (temp.length() > lenIndex ) {
					builder.clear();
					builder
							.append(temp.subSequence(0, lenIndex - 1))
							.append("…");
					// Setting the shorter text leads to a new layout, and a later draw checks the
					// line count again against the shortened text.
					setText(builder);
				}
			}
		}
		super.onDraw(canvas);
	}

	@Override
	@SuppressWarnings("NewApi")
	public boolean onTouchEvent(MotionEvent event) {
		CharSequence text = getText();
		if (text != null && text instanceof SpannedString) {
			handleTouchEvent((SpannedString) text, event);
		}
		// The result of the span handling is ignored, so the default TextView behavior still runs.
		return super.onTouchEvent(event);
	}

	@SuppressWarnings("NewApi")
	private boolean handleTouchEvent(SpannedString s, MotionEvent event) {
		final int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Removing padding and adding the scroll offset maps the touch into layout coordinates
			// before the character offset is found.
			x -= getTotalPaddingLeft();
			y -= getTotalPaddingTop();

			x += getScrollX();
			y += getScrollY();

			Layout layout = getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			ClickableSpan[] link = s.getSpans(off, off, ClickableSpan.class);

			if (link.length == 0) {
				return false;
			} else {
				if (action == MotionEvent.ACTION_UP) {
					// A press held longer than the long-press timeout is not a click; only the
					// first span at the offset is clicked.
					if (System.currentTimeMillis() - mLastActionDownTime > ViewConfiguration.getLongPressTimeout()) {
						return false;
					}
					link[0].onClick(this);
					return true;
				} else {
					// The down time is recorded only when the press lands on a span.
					mLastActionDownTime = System.currentTimeMillis();
					return true;
				}
			}
		}
		return false;
	}

	public int getMaxLine() {
		return maxLine;
	}

	public void setMaxLine(int maxLine) {
		this.maxLine = maxLine;
	}
}
