/*
 * Draws up to four coloured arcs as consecutive segments of one ring, each sized as a percentage
 * of the full circle, starting at the top and running clockwise. The constructor reads the
 * colours, text settings and stroke width once from the CustomRing styleable attributes, falling
 * back to defaults. Setting any of the four percentages posts a redraw. The colour, text and width
 * setters only store their value, which appears at the next draw. onDraw sizes the ring from the
 * view's width alone.
 */
package com.vallavia.pad.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vallavia.pad.R;

public class CustomRing extends View {
	private Paint paint;
	private Paint paintText;
	private Paint paintLine;
	private Context context;

	private int ringColorOne;
	private int ringColorTwo;
	private int ringColorThree;
	private int ringColorFour;

	/**
	 * Percent of the whole circle, normally 0 to 100; a value of 0 or below skips that segment.
	 */
	private int ringOne;// 百分比，下边三个一样
	private int ringTwo;
	private int ringThree;
	private int ringFour;
	
	
	private int insideTextColor;// 里面字体的颜色
	private float insideTextSize;// 里面字体的大小
	/**
	 * Stroke thickness in pixels; the radius is reduced by half of it so the stroke stays inside
	 * the view.
	 */
	private float ringWidth;

	public CustomRing(Context context) {
		this(context, null);
	}

	public CustomRing(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomRing(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		paint = new Paint();
		paintLine = new Paint();
		paintText = new Paint();
		// Attributes are read by raw index into the styleable array, so each index must match that
		// attribute's position in the CustomRing declaration.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRing);
		ringColorOne = a.getColor(3, getResources().getColor(R.color.index01));
		ringColorTwo = a.getColor(5, getResources().getColor(R.color.index02));
		ringColorThree = a.getColor(4, getResources().getColor(R.color.index03));
		ringColorFour = a.getColor(2, getResources().getColor(R.color.index04));
		insideTextColor = a.getColor(0, Color.WHITE);
		// The defaults 9 and 51 are returned as raw pixels, used only when the attribute is
		// absent.
		insideTextSize = a.getDimension(1, 9);
		ringWidth = a.getDimension(6, 51f);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the width is used for both axes, so the ring assumes a square view. With width 200
		// and ringWidth 51, center is 100 and radius is (int)74.5 = 74, so the stroke spans 48.5
		// to 199.5.
		int center = getWidth() / 2;// 圆心的坐标
		int radius = (int) (center - ringWidth / 2f);// 半径
		paint.setStrokeWidth(ringWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);

		RectF oval = new RectF();
		oval.left = center - radius;
		oval.top = center - radius;
		oval.right = center + radius;
		oval.bottom = center + radius;

		if (ringOne>0) {
			paint.setColor(ringColorOne);
			// The sweep uses integer arithmetic. 25% gives 360*25/100 = 90 degrees, while 33%
			// gives 118 because 118.8 is truncated, so segments summing to 100 can leave a small
			// gap before the start.
			canvas.drawArc(oval, 270, 360 * ringOne / 100, false, paint);
		}
		if (ringTwo>0) {
			paint.setColor(ringColorTwo);
			// Each later segment starts where the earlier ones end: with ringOne 25 and ringTwo
			// 50, this arc starts at 270+90=360 and sweeps 180.
			canvas.drawArc(oval, 270 + 360 * ringOne / 100, 360 * ringTwo / 100, false, paint);
		}
		
		if (ringThree>0) {
			paint.setColor(ringColorThree);
			canvas.drawArc(oval, 270 + 360 * ringOne / 100+360*ringTwo/100, 360 * ringThree / 100, false, paint);
		}
		if (ringFour>0) {
			paint.setColor(ringColorFour);
			// Percentages summing past 100 make the later arcs wrap over the earlier ones, since
			// nothing clamps them.
			canvas.drawArc(oval, 270 + 360 * ringOne / 100 + 360 * ringTwo / 100+360*ringThree/100, 360 * ringFour / 100, false, paint);
		}
		// 里面的字体
		float inside_txt_size=ringWidth;
		paintText.setStrokeWidth(0);
		paintText.setColor(insideTextColor);
		paintText.setAntiAlias(true);
		paintText.setTextSize(insideTextSize);
	}

	public int getRingColorOne() {
		return ringColorOne;
	}

	public void setRingColorOne(int ringColorOne) {
		// No invalidate here, so a new colour shows only at the next redraw, such as one triggered
		// by a setRing call.
		this.ringColorOne = ringColorOne;
	}

	public int getRingColorTwo() {
		return ringColorTwo;
	}

	public void setRingColorTwo(int ringColorTwo) {
		this.ringColorTwo = ringColorTwo;
	}

	public int getRingColorThree() {
		return ringColorThree;
	}

	public void setRingColorThree(int ringColorThree) {
		this.ringColorThree = ringColorThree;
	}

	public int getRingColorFour() {
		return ringColorFour;
	}

	public void setRingColorFour(int ringColorFour) {
		this.ringColorFour = ringColorFour;
	}

	public int getInsideTextColor() {
		return insideTextColor;
	}

	public void setInsideTextColor(int insideTextColor) {
		this.insideTextColor = insideTextColor;
	}

	public float getInsideTextSize() {
		return insideTextSize;
	}

	public void setInsideTextSize(float insideTextSize) {
		this.insideTextSize = insideTextSize;
	}

	
	public float getRingWidth() {
		return ringWidth;
	}

	public void setRingWidth(float ringWidth) {
		this.ringWidth = ringWidth;
	}

	public int getRingOne() {
		return ringOne;
	}

	public void setRingOne(int ringOne) {
		this.ringOne = ringOne;
		// postInvalidate can be called from any thread; the redraw itself happens later on the UI
		// thread.
		postInvalidate();
	}

	public int getRingTwo() {
		return ringTwo;
	}

	public void setRingTwo(int ringTwo) {
		this.ringTwo = ringTwo;
		postInvalidate();
	}

	public int getRingThree() {
		return ringThree;
	}

	public void setRingThree(int ringThree) {
		this.ringThree = ringThree;
		postInvalidate();
	}

	public int getRingFour() {
		return ringFour;
	}

	public void setRingFour(int ringFour) {
		this.ringFour = ringFour;
		postInvalidate();
	}
}
