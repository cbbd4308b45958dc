/*
 * Holds one marker on an itemized overlay. The constructor fixes the point, title and snippet for
 * the item's life, and there are no setters for them. Only the marker drawable can change
 * afterwards.
 */
package vallavia.cenmapsdk.android.map;

import android.graphics.drawable.Drawable;

import vallavia.cenmapsdk.android.GeoPoint;

/**
 * 覆盖物中的一个点（标注）：位置、标题、摘要，以及可选的标注图标。
 * <p>
 * An item without its own marker is drawn with the default marker of its
 * {@link CNMKItemizedOverlay}.
 * </p>
 */
public class CNMKOverlayItem {

    private GeoPoint mPoint;
    private String mTitle;
    private String mSnippet;
    /**
     * Stays null until setMarker is called, and null is what makes the item fall back to the
     * overlay's default marker.
     */
    private Drawable mMarker = null;

    /**
     * @param point   位置
     * @param title   标题
     * @param snippet 摘要，可为null
     */
    public CNMKOverlayItem(GeoPoint point, String title, String snippet) {
        // All three values are stored as given with no check, so a null point is kept and later
        // returned by getPoint.
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    /**
     * 设置此项的标注图标。The drawable's bounds place it relative to the item's point, as
     * {@link CNMKItemizedOverlay#boundCenterBottom(Drawable)} does; a drawable with empty bounds
     * is anchored at its bottom centre when first drawn.
     *
     * @param marker 图标，null表示使用覆盖物的默认图标
     */
    public void setMarker(Drawable marker) {
        // Passing null restores the overlay's default marker. The drawable's bounds are not
        // touched here.
        mMarker = marker;
    }

    /**
     * @return 此项的标注图标，未设置时为null
     */
    public Drawable getMarker() {
        return mMarker;
    }
}
