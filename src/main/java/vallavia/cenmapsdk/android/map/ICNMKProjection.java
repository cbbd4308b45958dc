package vallavia.cenmapsdk.android.map;

import android.graphics.Point;

import vallavia.cenmapsdk.android.GeoPoint;

/**
 * 地图投影接口：在屏幕像素坐标与地理坐标之间转换。
 * <p>
 * Returned by {@link CNMKMapView#getProjection()}; {@link CNMKProjection} is the implementation.
 * </p>
 */
public interface ICNMKProjection {

    /**
     * Converts a pixel position on the map view, relative to its top-left corner, into a
     * geographic point.
     *
     * @param x 屏幕X坐标
     * @param y 屏幕Y坐标
     * @return 对应的地理坐标
     */
    GeoPoint fromPixels(int x, int y);

    /**
     * Converts a geographic point into a pixel position on the map view.
     *
     * @param in  地理坐标
     * @param out 存放结果的Point，可为null（此时返回新的Point）
     * @return 屏幕坐标（out不为null时即为out）
     */
    Point toPixels(GeoPoint in, Point out);

    /**
     * Converts a distance in metres into an approximate number of pixels at the current zoom
     * level.
     *
     * @param meters 距离（米）
     * @return 像素数
     */
    float metersToEquatorPixels(float meters);
}
