/*
 * Mutable style for the map scale. A new instance has red 16 px text, a 2 px red line and position
 * 0,0, and callers adjust it through setters before passing it to the map view. The getters return
 * the paints themselves, so editing a returned paint changes this style directly.
 */
package vallavia.cenmapsdk.android.map;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * 比例尺样式：位置、文字画笔和线条画笔，由{@link CNMKMapView#setScale(boolean, CNMKScaleSytle)}使用。
 * <p>
 * X and Y are in pixels; Y counts up from the bottom edge of the map. They are used only when both
 * are above 0; otherwise (as by default) the scale keeps its standard place in the bottom-left
 * corner and only the paints apply. The default paints are red like the standard scale: 16 px
 * anti-aliased text and a 2 px line.
 * </p>
 */
public class CNMKScaleSytle {

    /**
     * Both start at zero, which fails the above-zero test and keeps the scale in its standard
     * corner. Setting only X, for example X=50 with Y=0, still leaves the scale there.
     */
    private int mX = 0;
    private int mY = 0;
    private Paint mTextPaint;
    private Paint mLinePaint;

    public CNMKScaleSytle() {
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.RED);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(16);

        mLinePaint = new Paint();
        mLinePaint.setColor(Color.RED);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(2);
    }

    public int getX() {
        return mX;
    }

    public void setX(int x) {
        mX = x;
    }

    public int getY() {
        return mY;
    }

    public void setY(int y) {
        mY = y;
    }

    public Paint getTextPaint() {
        return mTextPaint;
    }

    /**
     * The setters store the paint as given, so passing null replaces the default paint with null.
     */
    public void setTextPaint(Paint textPaint) {
        mTextPaint = textPaint;
    }

    public Paint getLinePaint() {
        return mLinePaint;
    }

    public void setLinePaint(Paint linePaint) {
        mLinePaint = linePaint;
    }
}
