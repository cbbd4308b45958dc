/*
 * Draws one line of text itself at a horizontal offset and moves it left on a main-thread timer.
 * The caller sets the text and pass count with setText(text, n, m), measures and places it with
 * init, then starts the timer with startScroll. Each frame moves the text by step and restarts it
 * at the right edge once it has fully left. After the counted passes it stops at the left edge.
 * Detaching from the window pauses the timer, and reattaching resumes it if scrolling was on.
 */
package com.vallavia.pad.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 语音播报文字：单行文字从右向左滚动
 *
 * The text runs in from the right edge and out at the left edge, once per pass. The two counts
 * given with the text are the numbers of incident and side-road messages in it (the presenter's
 * eventNum and rampNum); it scrolls one pass per message and then rests at the left edge, so a
 * longer broadcast stays on screen longer. With no counted message (for example the summary
 * "当前多处交通事故请注意安全") it scrolls until stopScroll.
 */
public class AutoScrollTextView extends TextView {
    private static final long FRAME_DELAY = 30; // 每帧间隔(ms)

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String text = "";
    private float textLength = 0f;   // 文字宽度
    private float viewWidth = 0f;    // 控件宽度
    private float offset = 0f;       // 文字起点的横坐标
    /**
     * 1.5 dp per frame: at density 2 that is 3 px every 30 ms, about 100 px a second.
     */
    private float step;              // 每帧移动的距离
    private int passLimit = 0;       // 滚动遍数，0为不限
    private int passes = 0;          // 已滚动遍数
    private boolean isStarting = false;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!isStarting) {
                return;
            }
            offset -= step;
            // The text has fully left once its start is further left than its own width. With
            // viewWidth 1200 and textLength 600, one pass covers 1800 px, which is 600 frames at 3
            // px, about 18 s.
            if (offset < -textLength) {
                passes++;
                if (passLimit > 0 && passes >= passLimit) {
                    // 滚完后停在左边，文字保持可读
                    isStarting = false;
                    offset = 0f;
                    invalidate();
                    return;
                }
                offset = viewWidth;
            }
            invalidate();
            handler.postDelayed(this, FRAME_DELAY);
        }
    };

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        step = 1.5f * getResources().getDisplayMetrics().density;
    }

    /**
     * @param text        显示的文字
     * @param narrowCount 事件播报条数
     * @param realCount   辅路播报条数
     */
    public void setText(String text, int narrowCount, int realCount) {
        this.text = text == null ? "" : text;
        // Negative counts are treated as 0. For example, 2 and 1 give three passes, while 0 and 0
        // give endless scrolling. This call neither measures the text nor resets passes, so init
        // has to follow it.
        passLimit = Math.max(0, narrowCount) + Math.max(0, realCount);
        // The TextView gets the same string too, but the drawing itself uses this.text in onDraw.
        setText(this.text);
    }

    /**
     * Measures the text and places it just beyond the right edge. Before the first layout the
     * view has no width yet, so the display width stands in for it.
     */
    public void init(WindowManager windowManager) {
        Paint paint = getPaint();
        textLength = paint.measureText(text);
        viewWidth = getWidth();
        if (viewWidth == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            viewWidth = dm.widthPixels;
        }
        offset = viewWidth;
        passes = 0;
        invalidate();
    }

    public void startScroll() {
        isStarting = true;
        // Removing any pending frame first stops repeated calls from running two frame loops at
        // once, which would double the speed.
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, FRAME_DELAY);
    }

    public void stopScroll() {
        isStarting = false;
        handler.removeCallbacks(frame);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero width is ignored, so the display width chosen in init stays in use.
        if (w > 0) {
            viewWidth = w;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow removes the pending frame but leaves isStarting set, so scrolling
        // picks up here from the same offset.
        if (isStarting) {
            handler.removeCallbacks(frame);
            handler.postDelayed(frame, FRAME_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (text.length() == 0) {
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // Because ascent is negative, this baseline puts the text's vertical centre at the middle
        // of the view.
        float baseline = (getHeight() - paint.descent() - paint.ascent()) / 2;
        canvas.drawText(text, offset, baseline, paint);
    }
}
