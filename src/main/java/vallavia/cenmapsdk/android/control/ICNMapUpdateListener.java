/*
 * Defines the single callback, onMapUpdated, that listeners implement to hear that map image
 * layers changed.
 */
package vallavia.cenmapsdk.android.control;

/**
 * 地图图像更新监听：地图底图、路况等图层更新后回调
 */
public interface ICNMapUpdateListener {
	public void onMapUpdated();
}
