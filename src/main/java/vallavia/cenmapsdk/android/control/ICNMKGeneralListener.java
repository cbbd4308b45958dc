package vallavia.cenmapsdk.android.control;

/**
 * 通用事件监听：授权结果与网络状态
 */
public interface ICNMKGeneralListener {
	/**
	 * 授权结果
	 */
	public void onGetPermissionState(int iError);

	/**
	 * 网络状态
	 */
	public void onGetNetworkState(int iError);
}
