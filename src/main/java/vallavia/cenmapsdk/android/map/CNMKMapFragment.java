/*
 * Fragment that holds one CNMKMapView, initialises it at most once, and destroys it together with
 * the fragment's view. setMapView resets the init flag only when the view changes. initMapActivity
 * calls init until it succeeds, and onDestroyView releases the view and clears both fields.
 */
package vallavia.cenmapsdk.android.map;

import android.support.v4.app.Fragment;

/**
 * 显示地图的Fragment基类。
 * <p>
 * A subclass creates or inflates a {@link CNMKMapView} in onCreateView (which needs an Activity
 * context, e.g. getActivity()), hands it over with {@link #setMapView(CNMKMapView)} and then calls
 * {@link #initMapActivity()} before using the map's controller. The map view is destroyed with
 * the fragment's view, since each onCreateView makes a new one.
 * </p>
 */
public class CNMKMapFragment extends Fragment {

    private CNMKMapView mMapView = null;
    /** 当前地图View是否已初始化（init()只能调用一次，它把地图加入View） */
    private boolean mMapInited = false;

    /**
     * 设置此Fragment持有的地图View。
     *
     * @param mapView 地图View
     */
    public void setMapView(CNMKMapView mapView) {
        // Setting the same view again keeps its init state, so init is not repeated on it.
        if (mapView != mMapView) {
            mMapView = mapView;
            mMapInited = false;
        }
    }

    /**
     * 初始化持有的地图View（{@link CNMKMapView#init()}）。Calling it again for the same map view
     * does nothing.
     *
     * @return true表示已初始化；尚未设置地图View时为false
     */
    public boolean initMapActivity() {
        if (mMapView == null) {
            return false;
        }
        if (!mMapInited) {
            // A false result is stored too, so a failed init is tried again on the next call.
            mMapInited = mMapView.init();
        }
        return mMapInited;
    }

    @Override
    public void onDestroyView() {
        // The view hierarchy holding the map goes away here, so the map's engines and bitmaps are
        // released; onCreateView builds a new map view if the fragment comes back.
        if (mMapView != null) {
            mMapView.destory();
            // With the view cleared, initMapActivity returns false until a new view is set.
            mMapView = null;
            mMapInited = false;
        }
        super.onDestroyView();
    }
}
