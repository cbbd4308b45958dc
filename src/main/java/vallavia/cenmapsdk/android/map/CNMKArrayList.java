/*
 * An ArrayList of a map view's overlays whose changing methods call redrawMap after updating the
 * list. redrawMap looks up the view's current map on every call, raises its raw-buffer update flag
 * and posts an invalidate, so the stage is re-rendered with the new overlay set.
 */
package vallavia.cenmapsdk.android.map;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 地图覆盖物列表。
 * <p>
 * The map draws its overlays only when it re-renders its stage bitmap, which happens when the
 * map data changes. Callers add or remove an overlay and at most invalidate the view (which does
 * not re-render while the centre is unchanged), so every change to this list marks the stage of
 * the owning map view for re-rendering and requests a redraw.
 * </p>
 *
 * @param <E> 元素类型
 */
public class CNMKArrayList<E> extends ArrayList<E> {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so a deserialised copy of the list has a null view and its redrawMap does
     * nothing.
     */
    private final transient CNMKMapView mMapView;

    /**
     * @param mapView 列表所属的地图View，其内容改变时重绘
     */
    public CNMKArrayList(CNMKMapView mapView) {
        super();
        mMapView = mapView;
    }

    @Override
    public boolean add(E e) {
        boolean ret = super.add(e);
        redrawMap();
        return ret;
    }

    @Override
    public void add(int index, E element) {
        super.add(index, element);
        redrawMap();
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean ret = super.addAll(c);
        // Redraws only when something was added; an empty collection leaves the map untouched.
        if (ret) {
            redrawMap();
        }
        return ret;
    }

    @Override
    public E set(int index, E element) {
        E old = super.set(index, element);
        redrawMap();
        return old;
    }

    @Override
    public E remove(int index) {
        E old = super.remove(index);
        redrawMap();
        return old;
    }

    @Override
    public boolean remove(Object o) {
        boolean ret = super.remove(o);
        if (ret) {
            redrawMap();
        }
        return ret;
    }

    @Override
    public void clear() {
        // Checked before clearing, so clearing an already empty list causes no redraw.
        boolean wasEmpty = isEmpty();
        super.clear();
        if (!wasEmpty) {
            redrawMap();
        }
    }

    /**
     * 标记地图需要重新渲染并请求重绘。 postInvalidate is used so a change made off the UI thread
     * is safe too. The list is created while the map view builds its map, before the map is
     * assigned, so a missing map is skipped.
     */
    private void redrawMap() {
        if (mMapView == null) {
            return;
        }
        // Looked up on every call rather than stored, since the list exists before the view's map
        // is assigned.
        CNMKMap map = mMapView.mMap;
        if (map == null) {
            return;
        }
        map.mMapRawBufferUpdate = true;
        map.postInvalidate();
    }
}
