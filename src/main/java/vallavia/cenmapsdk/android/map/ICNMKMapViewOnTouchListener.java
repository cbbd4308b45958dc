package vallavia.cenmapsdk.android.map;

import android.view.MotionEvent;

/**
 * A callback interface for touch events on the map view.
 */
public interface ICNMKMapViewOnTouchListener {
	/**
	 * Called when the map view is touched.
	 */
	public boolean onTouch(MotionEvent motionEvent, int action);
	
}
