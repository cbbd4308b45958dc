/*
 * A user click runs through performClick, which flips mChecked, redraws and reports to the one
 * registered listener. setChecked redraws only when the value really changes. onMeasure supplies a
 * default size, and onDraw paints a rounded track whose colour and knob side follow the state.
 */
package com.vallavia.comm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滑动开关：点击在开、关之间切换并通知监听者；setChecked只改显示状态，不通知监听者
 */
public class SlipButton extends View {

	/** 开关状态改变的监听 */
	public interface OnChangedListener {
		/**
		 * @param strName    注册监听时给的名称
		 * @param CheckState 新状态，true为开
		 */
		void OnChanged(String strName, boolean CheckState);
	}

	private static final int COLOR_ON = 0xFF2E9E4F;// 开：绿色
	private static final int COLOR_OFF = 0xFFB0B0B0;// 关：灰色
	private static final int COLOR_KNOB = 0xFFFFFFFF;// 滑块：白色

	private boolean mChecked = false;
	private String mName;
	private OnChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SlipButton(Context context) {
		this(context, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Being clickable lets View's own touch handling call performClick on a tap, which is
		// where the toggle happens.
		setClickable(true);
	}

	/**
	 * 设置监听
	 * @param strName  回调时带回的名称
	 * @param listener 监听者
	 */
	public void SetOnChangedListener(String strName, OnChangedListener listener) {
		// Only one listener is kept; a second call replaces both name and listener, and passing
		// null detaches it.
		mName = strName;
		mListener = listener;
	}

	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			invalidate();
		}
	}

	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public boolean performClick() {
		mChecked = !mChecked;
		invalidate();
		if (mListener != null) {
			mListener.OnChanged(mName, mChecked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// wrap_content时默认 56dp x 28dp
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps an exact layout size and caps the default under AT_MOST, e.g. density
		// 2 asks for 112 by 56 px.
		setMeasuredDimension(resolveSize((int) (56 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// r is half the height, so the track ends are semicircles and the knob, at 0.8 r, sits 0.2
		// r inside the edges.
		float r = h / 2;
		mPaint.setColor(mChecked ? COLOR_ON : COLOR_OFF);
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// 滑块：开在右侧，关在左侧
		mPaint.setColor(COLOR_KNOB);
		float cx = mChecked ? w - r : r;
		canvas.drawCircle(cx, r, r * 0.8f, mPaint);
	}
}
