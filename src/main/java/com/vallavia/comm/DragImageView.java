/*
 * Moves the image by its translation while a finger drags, and treats a touch that never passes
 * the slop as a click. Raw screen coordinates are used so the view's own movement does not feed
 * back into the delta.
 */
package com.vallavia.comm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动的图片：手指按住移动时图片跟着移动；没有移动的点按当作点击
 */
public class DragImageView extends ImageView {
	private final int touchSlop;
	private float downX, downY;
	private float startX, startY;
	private boolean dragging;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			startX = getTranslationX();
			startY = getTranslationY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downX;
			float dy = event.getRawY() - downY;
			// Dragging starts once total travel exceeds the touch slop, e.g. 10 px against an 8 px
			// slop, and stays on until the next DOWN.
			if (!dragging && Math.hypot(dx, dy) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				setTranslationX(startX + dx);
				setTranslationY(startY + dy);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				performClick();
			}
			break;
		}
		return true;
	}
}
