package com.dalong.marqueeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for dalong's MarqueeView (com.dalong:marqueeview is not served by any registry). The app only inflates
 * it and hides it, so it has no text API: it draws the android:text given in the layout (if any) in one line,
 * moving it from right to left over and over while it is shown; with no text it draws nothing.
 */
public class MarqueeView extends View {

	private static final long FRAME_DELAY = 30;

	private final String text;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float step;
	private float offset = Float.NaN; // x of the text start; NaN: not placed yet

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			offset = Float.isNaN(offset) ? getWidth() : offset - step;
			if (offset < -paint.measureText(text)) {
				offset = getWidth();
			}
			invalidate();
			postDelayed(this, FRAME_DELAY);
		}
	};

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs,
				new int[] {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text});
		float density = getResources().getDisplayMetrics().density;
		paint.setTextSize(a.getDimension(0, 14 * getResources().getDisplayMetrics().scaledDensity));
		paint.setColor(a.getColor(1, Color.DKGRAY));
		CharSequence t = a.getText(2);
		a.recycle();
		text = t == null ? "" : t.toString();
		step = 2 * density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (text.length() == 0) {
			return;
		}
		if (Float.isNaN(offset)) {
			offset = getWidth();
		}
		float baseline = (getHeight() - paint.descent() - paint.ascent()) / 2;
		canvas.drawText(text, offset, baseline, paint);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		update();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		update();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(frame);
		super.onDetachedFromWindow();
	}

	private void update() {
		removeCallbacks(frame);
		if (text.length() > 0 && isShown()) {
			postDelayed(frame, FRAME_DELAY);
		}
	}
}
