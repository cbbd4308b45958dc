package vallavia.cenmapsdk.android.search;

import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteResult;

/**
 * 检索结果监听器。CNMKSearchMgr在主线程回调，参数依次为：结果（出错时可能为null）、请求返回的searchID、
 * 是否出错（true：出错）、出错时的提示信息。
 */
public interface ICNMKSearchListener {

	/**
	 * POI检索结果（关键字、矩形、圆形、ID、翻页）
	 */
	public void onGetPoiResult(CNMKPoiResult result, int id, boolean isError, String message);

	/**
	 * POI分类列表结果
	 */
	public void onGetCategorySearchResult(CNMKCategoryResult result, int id, boolean isError, String message);

	/**
	 * 城市（行政区划）列表结果
	 */
	public void onGetCityResult(CNMKCityResult result, int id, boolean isError, String message);

	/**
	 * 公交城市列表结果
	 */
	public void onGetTransitCityResult(CNMKCityResult result, int id, boolean isError, String message);

	/**
	 * 驾车路线结果
	 */
	public void onGetDriverRouteResult(CNMKDriveRouteResult result, int id, boolean isError, String message);

	/**
	 * 地址解析结果
	 */
	public void onGetGeoCodingResult(CNMKGeocodingResult result, int id, boolean isError, String message);

	/**
	 * 逆地址解析结果
	 */
	public void onGetReverseGeoCodingResult(CNMKReverseGeocodingResult result, int id, boolean isError, String message);

	/**
	 * 行政区划查询结果
	 */
	public void onGetAdminResult(CNMKAdminResult result, int id, boolean isError, String message);

	/**
	 * 周边查询结果
	 */
	public void onGetPOIAroundResult(CNMKPOIAroundResult result, int id, boolean isError, String message);

	/**
	 * 坐标加密结果
	 */
	public void onGetEncryptionResult(CNMKEncryptionResult result, int id, boolean isError, String message);

	/**
	 * 新版驾车路线结果
	 */
	public void onGetNewDriverRouteResult(CNMKNewDriveRouteResult result, int id, boolean isError, String message);

	/**
	 * 步行路线结果
	 */
	public void onGetStepWalkResult(CNMKStepWalkResult result, int id, boolean isError, String message);

	/**
	 * 新版关键字POI检索结果
	 */
	public void onGetNewPoiResult(CNMKNewPoiResult result, int id, boolean isError, String message);
}
