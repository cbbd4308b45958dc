package com.leaking.slideswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for SlideSwitch (com.leaking.slideswitch, not served by any registry). A working on/off switch: a rounded
 * track (green when open, grey when closed) with a white knob on the right (open) or left (closed). A tap toggles
 * the state and tells the SlideListener (open() or close()); setState changes the state from code and tells the
 * listener too, as the library does.
 */
public class SlideSwitch extends View {

	/** Told whenever the switch turns on or off. */
	public interface SlideListener {
		void open();

		void close();
	}

	private static final int COLOR_OPEN = Color.parseColor("#4CD964");
	private static final int COLOR_CLOSED = Color.parseColor("#BDBDBD");

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private boolean isOpen;
	private SlideListener listener;

	public SlideSwitch(Context context, AttributeSet attrs) {
		// The attributes in attrs are never read, so the library's layout settings, such as
		// themeColor, isOpen and shape, have no effect, and the switch always starts closed.
		super(context, attrs);
		setClickable(true);
	}

	public void setSlideListener(SlideListener listener) {
		this.listener = listener;
	}

	/** Sets the state, redraws and tells the listener. */
	public void setState(boolean isOpen) {
		this.isOpen = isOpen;
		invalidate();
		if (listener != null) {
			if (isOpen) {
				listener.open();
			} else {
				listener.close();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int w = resolveSize((int) (52 * density), widthMeasureSpec);
		int h = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float radius = h / 2f;
		paint.setColor(isOpen ? COLOR_OPEN : COLOR_CLOSED);
		rect.set(left, top, left + w, top + h);
		canvas.drawRoundRect(rect, radius, radius, paint);
		paint.setColor(Color.WHITE);
		float knobRadius = radius - Math.max(2f, h / 15f);
		float cx = isOpen ? left + w - radius : left + radius;
		canvas.drawCircle(cx, top + radius, knobRadius, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		// Only a finished touch toggles the switch; the knob cannot be dragged, and it jumps
		// without the library's sliding animation.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		setState(!isOpen);
		return true;
	}
}
