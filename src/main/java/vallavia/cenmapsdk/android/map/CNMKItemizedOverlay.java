/*
 * Base overlay that keeps a snapshot of the items a subclass produces and draws each one as a
 * Drawable anchored at its projected screen point. populate fills mItems from size and createItem,
 * and both draw and onTap work only from that snapshot, so data changes show after the next
 * populate. The focused item is drawn last and hit-tested first. markerOf chooses the item's own
 * marker or the default one, and gives bottom-centre bounds to a marker that has none.
 */
package vallavia.cenmapsdk.android.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import vallavia.cenmapsdk.android.GeoPoint;

import java.util.ArrayList;

/**
 * 由一组{@link CNMKOverlayItem}组成的覆盖物的基类。
 * <p>
 * A subclass supplies its items through {@link #size()} and {@link #createItem(int)}, then calls
 * {@link #populate()} once its data is ready (and again whenever the data changes). Each item is
 * drawn as its marker, or as the default marker when it has none, with the marker's bounds placed
 * relative to the item's projected point. A tap that lands on a marker is passed to
 * {@link #onTap(int)} with that item's index.
 * </p>
 *
 * @param <Item> 项的类型
 */
public abstract class CNMKItemizedOverlay<Item extends CNMKOverlayItem> extends CNMKOverlay {

    /** 默认标注图标，可为null */
    private final Drawable mDefaultMarker;
    /** populate()时取得的项 */
    private ArrayList<Item> mItems = new ArrayList<Item>();
    /** 当前焦点项，最后绘制（在最上层），可为null */
    private Item mFocusedItem = null;

    /**
     * @param defaultMarker 没有自己图标的项使用的图标，可为null。 Its bounds should already be set,
     *                      for example with {@link #boundCenterBottom(Drawable)}.
     */
    public CNMKItemizedOverlay(Drawable defaultMarker) {
        super();
        mDefaultMarker = defaultMarker;
    }

    /**
     * 创建第i项。Called by {@link #populate()} for every index below {@link #size()}.
     */
    protected abstract Item createItem(int i);

    /**
     * @return 项的个数
     */
    public abstract int size();

    /**
     * 取得所有项：calls {@link #createItem(int)} for 0 to size()-1 and keeps the results. A focused
     * item that is no longer among them loses the focus.
     */
    protected final void populate() {
        int count = size();
        // A negative size is treated as 0, so the capacity is valid and the loop runs no times.
        ArrayList<Item> items = new ArrayList<Item>(count > 0 ? count : 0);
        for (int i = 0; i < count; i++) {
            items.add(createItem(i));
        }
        // A new list replaces the old one, so the previous snapshot stays intact while createItem
        // runs.
        mItems = items;
        // contains compares with equals, so the focus survives when an equal item is recreated.
        if (mFocusedItem != null && !mItems.contains(mFocusedItem)) {
            mFocusedItem = null;
        }
    }

    /**
     * @param position 索引
     * @return populate()时取得的第position项
     */
    public final Item getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the last populate, and for every
        // position before the first one.
        return mItems.get(position);
    }

    /**
     * 设置焦点项。The focused item is drawn last, on top of the others, and is hit-tested first.
     *
     * @param item 焦点项，null表示取消焦点
     */
    public void setFocus(Item item) {
        // The item is not checked here; draw and onTap ignore a focus that is not among the
        // populated items.
        mFocusedItem = item;
    }

    /**
     * 点击某一项时调用。
     *
     * @param index 被点击项的索引
     * @return true表示已处理。 The default returns false.
     */
    protected boolean onTap(int index) {
        return false;
    }

    /**
     * Finds the item whose marker, placed at the item's projected point, contains the tapped
     * point, and passes its index to {@link #onTap(int)}. The focused item is tried first, then
     * the others from the last drawn to the first.
     *
     * @return onTap(int)的结果；没有点中任何项时为false
     */
    @Override
    public boolean onTap(GeoPoint p, CNMKMapView mapView) {
        if (p == null || mapView == null) {
            return false;
        }
        ICNMKProjection projection = mapView.getProjection();
        // The tap and the items are compared in screen pixels, and itemPt is reused for each hit
        // test.
        Point tapPt = projection.toPixels(p, new Point());
        Point itemPt = new Point();

        if (mFocusedItem != null) {
            int focusedIndex = mItems.indexOf(mFocusedItem);
            if (focusedIndex >= 0 && hitTest(mFocusedItem, projection, tapPt, itemPt)) {
                return onTap(focusedIndex);
            }
        }
        // Going from the last item to the first matches the drawing order in reverse, so where
        // markers overlap the one drawn on top wins.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            Item item = mItems.get(i);
            // The identity check skips the focused item, which was already tried above.
            if (item != mFocusedItem && hitTest(item, projection, tapPt, itemPt)) {
                return onTap(i);
            }
        }
        return false;
    }

    /**
     * 绘制所有项的图标。Nothing is drawn in the shadow pass. Items without a marker and without a
     * default marker are not drawn.
     */
    @Override
    public void draw(Canvas canvas, CNMKMapView mapView, boolean shadow) {
        if (shadow || canvas == null || mapView == null) {
            return;
        }
        ICNMKProjection projection = mapView.getProjection();
        Point pt = new Point();
        int count = mItems.size();
        for (int i = 0; i < count; i++) {
            Item item = mItems.get(i);
            // Drawing in index order makes later items cover earlier ones; the focused item is
            // left out here and drawn after the loop.
            if (item != mFocusedItem) {
                drawItem(canvas, projection, item, pt);
            }
        }
        if (mFocusedItem != null && mItems.contains(mFocusedItem)) {
            drawItem(canvas, projection, mFocusedItem, pt);
        }
    }

    /**
     * 设置图标边界，使其底边中点位于项的坐标上。
     *
     * @param balloon 图标，可为null
     * @return 同一个图标
     */
    protected static Drawable boundCenterBottom(Drawable balloon) {
        if (balloon != null) {
            int w = balloon.getIntrinsicWidth();
            int h = balloon.getIntrinsicHeight();
            // Splitting the width as w/2 and w - w/2 keeps odd widths exact: a 25x40 marker gets
            // bounds (-12, -40, 13, 0).
            balloon.setBounds(-w / 2, -h, w - w / 2, 0);
        }
        return balloon;
    }

    /**
     * 设置图标边界，使其中心位于项的坐标上。
     *
     * @param balloon 图标，可为null
     * @return 同一个图标
     */
    protected static Drawable boundCenter(Drawable balloon) {
        if (balloon != null) {
            int w = balloon.getIntrinsicWidth();
            int h = balloon.getIntrinsicHeight();
            // For a 25x15 marker the bounds are (-12, -7, 13, 8), so odd sizes keep their full
            // width and height.
            balloon.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        }
        return balloon;
    }

    /**
     * The item's own marker, else the default one. A marker whose bounds were never set is
     * anchored at its bottom centre, so a marker set straight from resources still shows.
     */
    private Drawable markerOf(Item item) {
        Drawable marker = item.getMarker();
        if (marker == null) {
            marker = mDefaultMarker;
        }
        // An empty Rect, never set or zero-sized, gets bottom-centre bounds. This changes the
        // shared Drawable, so the default marker is bounded once for all items.
        if (marker != null && marker.getBounds().isEmpty()) {
            boundCenterBottom(marker);
        }
        return marker;
    }

    private void drawItem(Canvas canvas, ICNMKProjection projection, Item item, Point pt) {
        if (item == null || item.getPoint() == null) {
            return;
        }
        Drawable marker = markerOf(item);
        if (marker == null) {
            return;
        }
        projection.toPixels(item.getPoint(), pt);
        // translate moves the origin to the item point so the marker's relative bounds land around
        // it; restore returns the canvas to its state before save for the next item.
        canvas.save();
        canvas.translate(pt.x, pt.y);
        marker.draw(canvas);
        canvas.restore();
    }

    private boolean hitTest(Item item, ICNMKProjection projection, Point tapPt, Point itemPt) {
        if (item == null || item.getPoint() == null) {
            return false;
        }
        Drawable marker = markerOf(item);
        if (marker == null) {
            return false;
        }
        projection.toPixels(item.getPoint(), itemPt);
        Rect bounds = marker.getBounds();
        // The tap is turned into marker-relative coordinates. For example, an item at (100, 200)
        // and a tap at (95, 180) give (-5, -20), which lies inside (-12, -40, 13, 0).
        // Rect.contains excludes the right and bottom edges.
        return bounds.contains(tapPt.x - itemPt.x, tapPt.y - itemPt.y);
    }
}
