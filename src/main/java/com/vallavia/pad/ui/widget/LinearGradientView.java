/*
 * Draws a heat legend: a bar filled with a left-to-right gradient through HEAT_COLORS, with the
 * low label to its left and the high label to its right, both vertically centred on the bar. The
 * layout is worked out again from the current size and padding on every draw.
 */
package com.vallavia.pad.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 城市热力图的图例：从左到右由冷到热的渐变色条，两端标注“低”“高”
 */
public class LinearGradientView extends View {
    /**
     * 热力颜色由低到高：蓝、青、绿、黄、红
     */
    private static final int[] HEAT_COLORS = {
            Color.rgb(0, 0, 255), Color.rgb(0, 255, 255), Color.rgb(0, 255, 0),
            Color.rgb(255, 255, 0), Color.rgb(255, 0, 0)};
    private Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinearGradientView(Context context) {
        this(context, null);
    }

    public LinearGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String low = "低";
        String high = "高";
        // Half the text size separates each label from the bar. At 12 sp and scaled density 2, the
        // text is 24 px and the gap is 12 px.
        float textGap = textPaint.getTextSize() / 2;
        float left = getPaddingLeft() + textPaint.measureText(low) + textGap;
        float right = getWidth() - getPaddingRight() - textPaint.measureText(high) - textGap;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // Nothing is drawn when padding and labels leave no room for the bar.
        if (right <= left || bottom <= top) {
            return;
        }
        // With no positions given, the five colours are spread evenly over the bar's width. The
        // shader is rebuilt on each draw because left and right depend on the current size.
        barPaint.setShader(new LinearGradient(left, 0, right, 0, HEAT_COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, top, right, bottom, barPaint);
        float baseline = (top + bottom) / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(low, getPaddingLeft(), baseline, textPaint);
        canvas.drawText(high, right + textGap, baseline, textPaint);
    }
}
