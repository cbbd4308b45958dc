/*
 * Gives map overlays a do-nothing default for drawing and for every input hook. The map calls the
 * timed draw, which falls back to the plain draw, so a subclass overrides whichever form suits it.
 * Each input hook returns false, so an event passes on until an overriding overlay returns true.
 * No state is held here.
 */
package vallavia.cenmapsdk.android.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;

import vallavia.cenmapsdk.android.GeoPoint;

/**
 * 地图覆盖物的基类。
 * <p>
 * Overlays are kept in {@link CNMKMapView#getOverlays()}. The map draws them, in list order, into
 * its stage bitmap whenever the stage is re-rendered, and offers taps, touches, keys and trackball
 * events to them topmost (last) first. Every handler here does nothing and returns false, so a
 * subclass overrides only what it needs.
 * </p>
 */
public abstract class CNMKOverlay {

    public CNMKOverlay() {
    }

    /**
     * 绘制覆盖物。The default draws nothing.
     *
     * @param canvas  画布
     * @param mapView 地图View
     * @param shadow  true表示绘制阴影层
     */
    public void draw(Canvas canvas, CNMKMapView mapView, boolean shadow) {
    }

    /**
     * 绘制覆盖物（带时间）。This is the form the map calls. It draws through
     * {@link #draw(Canvas, CNMKMapView, boolean)} and returns false, meaning no further frame is
     * needed for an animation.
     *
     * @param canvas  画布
     * @param mapView 地图View
     * @param shadow  true表示绘制阴影层
     * @param when    调用时的时间（毫秒）
     * @return true表示需要继续重绘（动画）
     */
    public boolean draw(Canvas canvas, CNMKMapView mapView, boolean shadow, long when) {
        // Forwarding here means a subclass that overrides only the three-argument form is still
        // drawn when the map calls this one. The shadow flag is passed through unchanged, so the
        // subclass sees each layer pass separately.
        draw(canvas, mapView, shadow);
        // Returns false because the plain draw has no animation. A subclass that animates
        // overrides this form and returns true while frames remain.
        return false;
    }

    /**
     * 点击地图时调用。
     *
     * @param p       点击位置的地理坐标
     * @param mapView 地图View
     * @return true表示已处理，其下的覆盖物不再收到此点击
     */
    public boolean onTap(GeoPoint p, CNMKMapView mapView) {
        // Not consuming the tap leaves it for the overlays below this one.
        return false;
    }

    /**
     * 触摸事件。Returning true consumes the event before the map pans or taps.
     */
    public boolean onTouchEvent(MotionEvent event, CNMKMapView mapView) {
        // This hook and the key and trackball hooks below all return false, so an overlay that
        // handles none of them never blocks an event.
        return false;
    }

    /**
     * 按键按下事件。
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, CNMKMapView mapView) {
        return false;
    }

    /**
     * 按键抬起事件。
     */
    public boolean onKeyUp(int keyCode, KeyEvent event, CNMKMapView mapView) {
        return false;
    }

    /**
     * 轨迹球事件。
     */
    public boolean onTrackballEvent(MotionEvent event, CNMKMapView mapView) {
        return false;
    }

    /**
     * 可吸附接口：覆盖物可以把某个屏幕位置吸附到它的某个点上。
     */
    public interface Snappable {
        /**
         * @param x         屏幕X坐标
         * @param y         屏幕Y坐标
         * @param snapPoint 吸附到的屏幕坐标（输出）
         * @param mapView   地图View
         * @return true表示已吸附，snapPoint已设置
         */
        boolean onSnapToItem(int x, int y, Point snapPoint, CNMKMapView mapView);
    }
}
