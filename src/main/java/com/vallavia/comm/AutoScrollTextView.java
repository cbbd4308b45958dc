/*
 * init must run after the text is set and before startScroll, because it measures the text and
 * places the start offset. startScroll then keeps a posted frame that shifts offset and redraws.
 * onDraw paints at offset only while isStarting is true, and otherwise draws as a plain TextView.
 */
package com.vallavia.comm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 首页提示文字：单行文字从右向左循环滚动，stopScroll后停止
 */
public class AutoScrollTextView extends TextView {
	private static final long FRAME_DELAY = 30; // 每帧间隔(ms)

	private float textLength = 0f; // 文字宽度
	private float viewWidth = 0f; // 控件宽度
	private float offset = 0f; // 文字起点的横坐标
	private float step; // 每帧移动的距离
	private boolean isStarting = false;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			if (!isStarting) {
				return;
			}
			offset -= step;
			// The text restarts only after its right end has left the view, e.g. 300 px of text
			// wraps when offset drops below -300 and re-enters at viewWidth.
			if (offset < -textLength) {
				offset = viewWidth;
			}
			invalidate();
			postDelayed(this, FRAME_DELAY);
		}
	};

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Roughly 1.5 dp per frame, e.g. 4.5 px on a density-3 screen.
		step = 1.5f * getResources().getDisplayMetrics().density;
	}

	/**
	 * 量出文字宽度，文字从右边缘向左start像素处开始。控件尚未布局时按屏幕宽度计算。
	 */
	public void init(WindowManager windowManager, int start) {
		Paint paint = getPaint();
		textLength = paint.measureText(getText().toString());
		viewWidth = getWidth();
		if (viewWidth == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(dm);
			viewWidth = dm.widthPixels;
		}
		offset = viewWidth - start;
		invalidate();
	}

	public void startScroll() {
		isStarting = true;
		// Removing the pending frame first keeps repeated starts from running two loops at double
		// speed.
		removeCallbacks(frame);
		postDelayed(frame, FRAME_DELAY);
	}

	public void stopScroll() {
		isStarting = false;
		removeCallbacks(frame);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isStarting) {
			super.onDraw(canvas);
			return;
		}
		Paint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		float baseline = (getHeight() - paint.descent() - paint.ascent()) / 2;
		canvas.drawText(getText().toString(), offset, baseline, paint);
	}
}
