/*
 * Exposes the SDK's search features through one object. Each request, from city lists and POI
 * lookups to route planning and geocoding, is forwarded to the shared search manager at
 * CNMKAPImgr.getMgr().getSearchMgr(), and that manager's int is returned unchanged. Results travel
 * back the other way: init hands a private watcher to the manager as its search listener, and the
 * watcher relays each callback to every listener held in mListeners. Call init before expecting
 * callbacks and destory to detach. regListener and unregListener may be called before or after
 * init, because the watcher reads the list each time a callback arrives.
 */
package vallavia.cenmapsdk.android.search;

import vallavia.cenmapsdk.android.control.CNMKAPImgr;
import vallavia.cenmapsdk.android.control.CNMKSearchMgr;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteReqParam;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteReqParam;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteResult;
import vallavia.cenmapsdk.android.search.driver.CNMKPlanNode;
import vallavia.cenmapsdk.android.search.driver.CNMKStepWalkReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKEncryptionReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKGeocodingReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKNewPoiKeyReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiAroundReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiCircleReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiIdReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiKeyReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKPoiRectReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKReverseGeocodingReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByCircleReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByPointReqParam;
import vallavia.cenmapsdk.android.search.poi.CNMKadminByRectReqParam;

import java.util.ArrayList;

public class CNMKSearch {

	/**
	 * Set only by init. It keeps its value after destory, which detaches the watcher from the
	 * manager without clearing this field.
	 */
	private MySearchWatcher mSearchWatcher = null;
	/**
	 * Shared between regListener, unregListener and the watcher's relay loops. regListener keeps
	 * it free of repeated references to the same object.
	 */
	private ArrayList<ICNMKSearchListener> mListeners = new ArrayList<ICNMKSearchListener>();

	/**
	 * Route preference codes. ECAR_TIME_FIRST and EBUS_TIME_FIRST are both 0, and ECAR_DIS_FIRST
	 * and EBUS_TRANSFER_FIRST are both 1, so a bare int does not tell which family it came from.
	 */
	public static final int ECAR_TIME_FIRST = 0x00000000; //!< 时间优先
	public static final int ECAR_DIS_FIRST = 0x00000001; //!< 距离优先
	public static final int ECAR_FEE_FIRST = 0x00000002; //!< 无料

	/**
	 * Bus policy codes, listed in transitSearch's own comment as values for its policy argument.
	 */
	public static final int EBUS_TIME_FIRST = 0x00000000; //!< 时间优先
	public static final int EBUS_TRANSFER_FIRST = 0x00000001; //!< 换乘优先
	public static final int EBUS_SUBWAY = 0x00000002; //!< 地铁优先

	public static final int EBUS_WALK_FIRST = 0x00000003; //!< 步行优先
	
	/*
	 * <p> 说明：设置一页的数量
	 * 
	 * @param capacity 参数类型
	 * 
	 * @return void 返回类型
	 */
	public static void setPoiPageCapacity(int capacity) {
		// Static and forwarded to a static method on CNMKSearchMgr, so no state of this CNMKSearch
		// instance takes part.
		CNMKSearchMgr.setPoiPageCapacity(capacity);
	}

	/*
	 * <p> 说明：获得一页的数量
	 * 
	 * @return int 返回类型
	 */
	public static int getPoiPageCapacity() {
		return CNMKSearchMgr.getPoiPageCapacity();
	}

	public CNMKSearch() {
	}

	/**
	 * <p>
	 * 说明：初始化Search.
	 * 
	 * @return void 返回类型
	 */
	public void init() {
		// Each call creates a fresh watcher and passes it to setSearchListener. mListeners is not
		// touched, so listeners registered before init start receiving results once the watcher is
		// attached.
		mSearchWatcher = new MySearchWatcher();
		CNMKAPImgr.getMgr().getSearchMgr().setSearchListener(mSearchWatcher);
	}

	/**
	 * <p>
	 * 说明：反初始化Search.
	 * 
	 * @return void 返回类型
	 */
	public void destory() {
		// Passing null detaches the watcher from the manager. mListeners is left as it is, so a
		// later init resumes delivery to the same listeners.
		CNMKAPImgr.getMgr().getSearchMgr().setSearchListener(null);
	}

	/**
	 * <p>
	 * 说明：注册Search监听器.
	 * 
	 * @param listener
	 *            参数类型
	 * @return void 返回类型
	 */
	public void regListener(ICNMKSearchListener listener) {
		// 去重
		for (int i = 0; i < mListeners.size(); i++) {
			// Compares by identity, not equals. The same instance registered twice is stored once,
			// while two distinct but equal listener objects are both kept. A null argument is not
			// rejected.
			if (listener == mListeners.get(i)) {
				return;
			}
		}
		mListeners.add(listener);
	}

	/*
	 * <p> 说明：注销对指定查询的监听
	 * 
	 * @param listener 参数类型
	 * 
	 * @return void 返回类型
	 */
	public void unregListener(ICNMKSearchListener listener) {
		for (int i = 0; i < mListeners.size(); i++) {
			if (listener == mListeners.get(i)) {
				// Removes the first identity match and stops. Because regListener never stores the
				// same reference twice, no second copy remains. A listener that was never
				// registered is ignored.
				mListeners.remove(i);
				return;
			}
		}
	}

	/*
	 * <p> 说明：请求城市,获取城市列表.
	 * 
	 * @return int 返回类型
	 */
	public int cityListSearch() {
		return CNMKAPImgr.getMgr().getSearchMgr().cityListSearch();
	}

	/*
	 * <p> 说明：获取下级城市列表
	 * 
	 * @param adcode 参数类型
	 * 
	 * @param level 参数类型
	 * 
	 * @return int 返回类型
	 */
	public int subCityListSearch(String adcode, int level) {
		// adcode and level are passed through untouched; their accepted values are decided by the
		// manager.
		return CNMKAPImgr.getMgr().getSearchMgr()
				.subCityListSearch(adcode, level);
	}

	/*
	 * <p> 说明：查询公交城市列表
	 * 
	 * @return int 返回类型
	 */
	public int transitCityListSearch() {
		return CNMKAPImgr.getMgr().getSearchMgr().transitCityListSearch();
	}

	/*
	 * <p> 说明：获取周边检索分类列表.
	 * 
	 * @return int 返回类型
	 */
	public int categoryListSearch() {
		return CNMKAPImgr.getMgr().getSearchMgr().categoryListSearch();
	}

	/**
	 * Overload that forwards a level to the manager's categoryListSearch(int) instead of calling
	 * the no-argument form.
	 */
	public int categoryListSearch(int level) {
		return CNMKAPImgr.getMgr().getSearchMgr().categoryListSearch(level);
	}

	/*
	 * <p> 说明：公交路线规划. EBUS_TIME_FIRST 0x00000000 //!< 时间优先
	 * EBUS_TRANSFER_FIRST 0x00000001 //!< 换乘优先 EBUS_SUBWAY 0x00000002 //!< 地铁优先
	 * EBUS_WALK_FIRST 0x00000003 //!< 步行优先
	 * 
	 * @param startNode 参数类型
	 * 
	 * @param endNode 参数类型
	 * 
	 * @param city 参数类型
	 * 
	 * @param policy 参数类型
	 * 
	 * @return int 返回类型
	 */
	public int transitSearch(CNMKPlanNode startNode, CNMKPlanNode endNode,
			String city, int policy) {
		// policy is expected to be one of the EBUS_* codes listed in the comment above. It is
		// passed on without any range check here.
		return CNMKAPImgr.getMgr().getSearchMgr()
				.transitSearch(startNode, endNode, city, policy);
	}

	/*
	 * <p> 说明：驾车路线规划查询.
	 * 
	 * @param param 参数类型
	 * 
	 * @return int 返回类型
	 */
	public int drivingSearch(CNMKDriveRouteReqParam param) {
		return CNMKAPImgr.getMgr().getSearchMgr().drivingSearch(param);
	}

	public int newDrivingSearch(CNMKNewDriveRouteReqParam param) {
		// Goes to newdrivingSearch, a separate manager entry from the drivingSearch used by
		// drivingSearch above.
		return CNMKAPImgr.getMgr().getSearchMgr().newdrivingSearch(param);
	}

	/*
	 * <p> 说明：步行路线规划查询.
	 * 
	 * @param param 参数类型
	 * 
	 * @return int 返回类型
	 */
	public int stepWalkSearch(CNMKStepWalkReqParam param) {
		return CNMKAPImgr.getMgr().getSearchMgr().stepWalkSearch(param);
	}

	/*
	 * <p> 说明：请求指定页的POI结果.
	 * 
	 * @param result 参数类型
	 * 
	 * @param index 参数类型
	 * 
	 * @return int 返回类型
	 */
	public int goToPoiPage(CNMKPoiResult result, int index) {
		// result is a CNMKPoiResult, which carries fields for the id, key, rect and circle request
		// params alongside its paging fields. Its constructor starts the page index at 1, not 0.
		return CNMKAPImgr.getMgr().getSearchMgr().goToPoiPage(result, index);
	}

	/*
	 * <p> 说明：根据关键字查找poi.
	 * 
	 * @param param 参数类型
	 * 
	 * @return int 返回类型
	 */
	public int poiSearch(CNMKPoiKeyReqParam param) {
		return CNMKAPImgr.getMgr().getSearchMgr().poiSearch(param);
	}

	public int newpoiSearch(CNMKNewPoiKeyReqParam param) {
		return CNMKAPImgr.getMgr().getSearchMgr().newpoiSearch(param);
	}

	/*
	 * <p> 说明：根据id查找poi.
	 * 
	 * @param param
	 * 
	 * @return int 返回类型
	 */
	public int poiSearchById(CNMKPoiIdReqParam param) {
		return CNMKAPImgr.getMgr().getSearchMgr().poiSearchById(param);
	}

	/*
	 * <p> 说明：根据关键字在矩形区域内查找poi.
	 * 
	 * @param param
	 * 
	 * @return int 返回类型
	 */
	public int poiSearchInRect(CNMKPoiRectReqParam param) {
		return CNMKAPImgr.getMgr().getSearchMgr().poiSearchInRect(param);
	}

	/*
	 * <p> 说明：根据关键字在圆形区域内查找poi.
	 * 
	 * @param param
	 * 
	 * @return int 返回类型
	 */
	public int poiSearchInCircle(CNMKPoiCircleReqParam param) {
		return CNMKAPImgr.getMgr().getSearchMgr().poiSearchInCircle(param);
	}

	/*
	 * <p> 说明：地理编码,根据地址信息,搜索poi.
	 * 
	 * @param param
	 * 
	 * @return int 返回类型
	 */
	public int geocoding(CNMKGeocodingReqParam param) {
		return CNMKAPImgr.getMgr().getSearchMgr().geocoding(param);
	}

	/*
	 * <p> 说明：地理编码,根据经纬度,逆向关联搜索poi.
	 * 
	 * @param param
	 * 
	 * @return int 返回类型
	 */
	public int reverseGeocoding(CNMKReverseGeocodingReqParam param) {
		return CNMKAPImgr.getMgr().getSearchMgr().reverseGeocoding(param);
	}

	/*
	 * <p> 说明：逆地理编码,获取指定圆形区域内的adcodes.
	 * 
	 * @param param
	 * 
	 * @return int 返回类型
	 */
	public int adminByCircle(CNMKadminByCircleReqParam param) {
		return CNMKAPImgr.getMgr().getSearchMgr().adminByCircle(param);
	}

	/*
	 * <p> 说明：逆地理编码,获取指定矩形区域内的adcodes.
	 * 
	 * @param param
	 * 
	 * @return int 返回类型
	 */
	public int adminByRect(CNMKadminByRectReqParam param) {
		return CNMKAPImgr.getMgr().getSearchMgr().adminByRect(param);
	}

	/*
	 * <p> 说明：逆地理编码,获取指定点的adcodes.
	 * 
	 * @param param
	 * 
	 * @return int 返回类型
	 */
	public int adminByPoint(CNMKadminByPointReqParam param) {
		return CNMKAPImgr.getMgr().getSearchMgr().adminByPoint(param);
	}

	public int entryption(CNMKEncryptionReqParam param) {
		// Forwards to the manager's entryptionSearch; no other work is done here.
		return CNMKAPImgr.getMgr().getSearchMgr().entryptionSearch(param);
	}

	/**
	 * 
	 * poiAround：周边检索.
	 * 
	 * @param param
	 * @return int [返回类型]
	 */
	public int poiAround(CNMKPoiAroundReqParam param) {
		return CNMKAPImgr.getMgr().getSearchMgr().poiAround(param);
	}

	/**
	 * An inner, non-static class, so every override reads the enclosing mListeners directly. Each
	 * override walks the list in registration order and passes result, type, isFullMode and
	 * message through unchanged, so every listener sees exactly what the manager reported.
	 */
	private class MySearchWatcher implements ICNMKSearchListener {

		@Override
		public void onGetPoiResult(CNMKPoiResult result, int type,
				boolean isFullMode, String message) {
			// With no registered listeners the loop body never runs, and the result reaches no
			// one.
			for (int i = 0; i < mListeners.size(); i++) {
				mListeners.get(i).onGetPoiResult(result, type, isFullMode,
						message);
			}
		}

		@Override
		public void onGetCategorySearchResult(CNMKCategoryResult result,
				int type, boolean isFullMode, String message) {
			for (int i = 0; i < mListeners.size(); i++) {
				mListeners.get(i).onGetCategorySearchResult(result, type,
						isFullMode, message);
			}
		}

		@Override
		public void onGetCityResult(CNMKCityResult result, int type,
				boolean isFullMode, String message) {
			for (int i = 0; i < mListeners.size(); i++) {
				mListeners.get(i).onGetCityResult(result, type, isFullMode,
						message);
			}
		}

		@Override
		public void onGetTransitCityResult(CNMKCityResult result, int type,
				boolean isFullMode, String message) {
			for (int i = 0; i < mListeners.size(); i++) {
				mListeners.get(i).onGetTransitCityResult(result, type,
						isFullMode, message);
			}
		}

		@Override
		public void onGetDriverRouteResult(CNMKDriveRouteResult result,
				int type, boolean isFullMode, String message) {
			for (int i = 0; i < mListeners.size(); i++) {
				mListeners.get(i).onGetDriverRouteResult(result, type,
						isFullMode, message);
			}
		}

		@Override
		public void onGetGeoCodingResult(CNMKGeocodingResult result, int type,
				boolean isFullMode, String message) {
			for (int i = 0; i < mListeners.size(); i++) {
				mListeners.get(i).onGetGeoCodingResult(result, type,
						isFullMode, message);
			}
		}

		@Override
		public void onGetReverseGeoCodingResult(
				CNMKReverseGeocodingResult result, int type, boolean isFullMode,
				String message) {
			for (int i = 0; i < mListeners.size(); i++) {
				mListeners.get(i).onGetReverseGeoCodingResult(result, type,
						isFullMode, message);
			}
		}

		@Override
		public void onGetAdminResult(CNMKAdminResult result, int type,
				boolean isFullMode, String message) {
			for (int i = 0; i < mListeners.size(); i++) {
				mListeners.get(i).onGetAdminResult(result, type, isFullMode,
						message);
			}
		}

		@Override
		public void onGetPOIAroundResult(CNMKPOIAroundResult result, int type,
				boolean isFullMode, String message) {
			for (int i = 0; i < mListeners.size(); i++) {
				mListeners.get(i).onGetPOIAroundResult(result, type,
						isFullMode, message);
			}
		}

		@Override
		public void onGetEncryptionResult(CNMKEncryptionResult result,
				int type, boolean isFullMode, String message) {
			for (int i = 0; i < mListeners.size(); i++) {
				mListeners.get(i).onGetEncryptionResult(result, type,
						isFullMode, message);
			}
		}

		@Override
		public void onGetNewDriverRouteResult(CNMKNewDriveRouteResult result,
				int type, boolean isFullMode, String message) {
			for (int i = 0; i < mListeners.size(); i++) {
				mListeners.get(i).onGetNewDriverRouteResult(result, type,
						isFullMode, message);
			}
		}

		@Override
		public void onGetStepWalkResult(CNMKStepWalkResult result, int type,
				boolean isFullMode, String message) {
			for (int i = 0; i < mListeners.size(); i++) {
				mListeners.get(i).onGetStepWalkResult(result, type, isFullMode,
						message);
			}

		}

		@Override
		public void onGetNewPoiResult(CNMKNewPoiResult result, int type,
				boolean isFullMode, String message) {
			// Follows the same relay pattern as the other overrides. Since the manager is given
			// only the watcher, a listener method that is not relayed here is never called on
			// registered listeners.
			for (int i = 0; i < mListeners.size(); i++) {
				mListeners.get(i).onGetNewPoiResult(result, type, isFullMode,
						message);
			}
		}
	}
}
