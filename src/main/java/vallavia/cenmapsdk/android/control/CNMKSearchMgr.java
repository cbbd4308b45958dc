/*
 * Runs asynchronous map searches and routes their results back to a listener. Each public request
 * method checks a permission flag and the network state, then assigns a fresh integer search ID.
 * It builds a typed thread message, records it in one of three ID-keyed maps and hands it to the
 * thread manager. When a worker finishes, a Message carrying that ID in obj comes back into
 * procMsg, which looks the request up, passes its result and error fields to the listener and
 * deletes the entry. Static helpers build request URLs around a timestamp and decode delta-encoded
 * shape point bytes into GeoPoints.
 */
package vallavia.cenmapsdk.android.control;

import android.os.Message;
import android.util.Log;

import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.search.CNMKPoiResult;
import vallavia.cenmapsdk.android.search.ICNMKSearchListener;
import vallavia.cenmapsdk.android.search.driver.CNMKDriveRouteReqParam;
import vallavia.cenmapsdk.android.search.driver.CNMKNewDriveRouteReqParam;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CNMKSearchMgr {

	/**
	 * Starts false and is set only by onPermissionOk; until then every search and cancel method
	 * logs and returns -1 without queuing anything.
	 */
	private boolean 						mPermissionOk;
    /**
     * Receives every result callback from procMsg; when it is null, finished requests are still
     * removed from their maps, so their results are dropped.
     */
    private ICNMKSearchListener				mSearchListener;
	/**
	 * In-flight requests from poiSearchInRect, poiSearch, poiSearchById, poiSearchInCircle and
	 * goToPoiPage, keyed by search ID and consumed by the MSG_SEARCH_POI_FINISH branch.
	 */
	private Map<Integer, CNMKPoiSearchMsg>	mMapSearchPoiMsgs;
	/**
	 * In-flight driving, new driving and step-walk requests; because they share one map, procMsg
	 * checks the stored type with instanceof before choosing the callback.
	 */
	private Map<Integer, ICNMKThreadMsg>	mMapSearchRouteMsgs;
	/**
	 * Every other in-flight request: city, category, encryption, new POI, geocoding, reverse
	 * geocoding, administrative and POI-around searches.
	 */
	private Map<Integer, ICNMKThreadMsg>	mMapOtherMsgs;
	
	/**
	 * Each request adds one before using the value, so the first ID handed out is 101; this keeps
	 * real IDs apart from the -1 and 3 status codes the same methods return.
	 */
	private int	mSearchIDs;		//id从100开始算起
	
	//搜索的类型
	final static int SEARCH_TYPE_RECTBOUNDARY_NAME = 1;		//城市边框搜s索	按名称
	final static int SEARCH_TYPE_RECTBOUNDARY_TYPE = 2;		//城市边框搜索	按类型
	final static int SEARCH_TYPE_CIRBOUNDARY_NAME = 3;		//城市边框搜索	按名称
	final static int SEARCH_TYPE_CIRBOUNDARY_TYPE = 4;		//城市边框搜索	按类型
	final static int SEARCH_TYPE_CITY_NAME		 = 5;		//城市搜索	按名称
	final static int SEARCH_TYPE_CITY_TYPE		 = 6;		//城市搜索	按类型

	/**
	 * Fixed pieces placed around the timestamp in every URL built by buildURL, packSoapEnvelop and
	 * getHeaderSOAPAction.
	 */
	private static String 	URL_TITLE = "IPV6LBS_";
	private static String 	URL_TITLE_END = "/gis/";


	/**
	 * Static, so one value is shared by every instance; here it is read and written only through
	 * getPoiPageCapacity and setPoiPageCapacity.
	 */
	static int				mPoiCountPrePage = 20;	//一页显示的个数
	/**
	 * Base prefix placed before URL_TITLE in every built URL; it is static and package-visible, so
	 * a value assigned elsewhere applies to all later requests.
	 */
	static String 			SERVICE_API_URL = ""; 	
	
	
	/**
	 * The three maps are created here and never replaced, so stop and cancelSearchById can remove
	 * from them at any time.
	 */
	public CNMKSearchMgr()
	{
		mPermissionOk		= false;
		mSearchListener		= null;
		mMapSearchPoiMsgs 	= new HashMap<Integer, CNMKPoiSearchMsg>();
		mMapSearchRouteMsgs	= new HashMap<Integer, ICNMKThreadMsg>();		
		mMapOtherMsgs      = new HashMap<Integer, ICNMKThreadMsg>();	
		mSearchIDs			= 100;
	}
	
	int init()
	{
		return 0;
	}

	int destory()
	{
		// Tearing down is the same as stopping: every pending request is withdrawn from the thread
		// manager and forgotten, so no callback follows for it.
		return stop();
	}

	int start()
	{
		return 0;
	}

	int stop()
	{
		clearDownloadMsg();
		return 0;
	}

	/**
	 * Handles one finish message; msg.obj must hold the Integer search ID, otherwise the cast or
	 * unboxing throws. Returns true when msg.what is one of the search finish codes, telling the
	 * caller the message was consumed, and false for anything else.
	 */
	boolean procMsg(Message msg)
	{
		if (msg.what == CNMKManager.MSG_SEARCH_POI_TYPE_FINISH) {
			int id = (Integer)(msg.obj);
			// The cast assumes this ID was registered by categoryListSearch; a different message
			// type stored under the ID would throw ClassCastException.
			final CNMKCategorySearchMsg msg1 = (CNMKCategorySearchMsg)(mMapOtherMsgs.get(id));
			if ((null != msg1) && (null != this.mSearchListener)) {
				this.mSearchListener.onGetCategorySearchResult(msg1.mResult, id, msg1.mError, msg1.mErrorContent);
			}
			// The listener runs before the entry is removed, and removal happens even with no
			// listener or no entry, so a repeated finish for the same ID calls nothing.
			mMapOtherMsgs.remove(id);
			return true;
		} 
		//回调cityListSearch()
		else if (msg.what == CNMKManager.MSG_SEARCH_CITYS_FINISH) {
			// City results for both cityListSearch and subCityListSearch arrive under this one
			// code and go to onGetCityResult.
			int id = (Integer)(msg.obj);
			final CNMKCitysSearchMsg msg1 = (CNMKCitysSearchMsg)(mMapOtherMsgs.get(id));
			if ((null != msg1) && (null != this.mSearchListener)) {
				this.mSearchListener.onGetCityResult(msg1.mResult, id, msg1.mError, msg1.mErrorContent);
			}
			mMapOtherMsgs.remove(id);
			return true;
		}
		else if (msg.what == CNMKManager.MSG_SEARCH_TRANS_CITYS_FINISH) 
		{
			return true;
		}
		//回调MSG_SEARCH_POI_FINISH
		else if (msg.what == CNMKManager.MSG_SEARCH_POI_FINISH) {
				// Covers every request held in mMapSearchPoiMsgs, including pages requested
				// through goToPoiPage.
				int id = (Integer)(msg.obj);
				final CNMKPoiSearchMsg msg1 = mMapSearchPoiMsgs.get(id);
				if ((null != msg1) && (null != this.mSearchListener)) {
					this.mSearchListener.onGetPoiResult(msg1.mResult, id,msg1.mError,msg1.mErrorContent);
				}
				mMapSearchPoiMsgs.remove(id);
				return true;
		}
		//回调MSG_SEARCH_ROUTE_FINISH
		else if (msg.what == CNMKManager.MSG_SEARCH_ROUTE_FINISH) {
			int id =  (Integer)(msg.obj);
			// The route map holds three message types; each route finish code calls back only when
			// the stored message has its matching type, and otherwise just drops the entry.
			final ICNMKThreadMsg msg1 = mMapSearchRouteMsgs.get(id);
			if ((null != msg1) && (null != this.mSearchListener)) {
				if (msg1 instanceof CNMKDrivingRouteSearchMsg) {
					final CNMKDrivingRouteSearchMsg msg2 = (CNMKDrivingRouteSearchMsg)msg1;
					this.mSearchListener.onGetDriverRouteResult(msg2.mResult, id,msg2.mError,msg2.mErrorContent);
				}
			}
			mMapSearchRouteMsgs.remove(id);
			return true;
		} 
		
		else if (msg.what == CNMKManager.MSG_NEWSEARCH_ROUTE_FINISH) {
			int id =  (Integer)(msg.obj);
			final ICNMKThreadMsg msg1 = mMapSearchRouteMsgs.get(id);
			if ((null != msg1) && (null != this.mSearchListener)) {
				if (msg1 instanceof CNMKNewDRouteSearchMsg) {
					final CNMKNewDRouteSearchMsg msg2 = (CNMKNewDRouteSearchMsg)msg1;
					this.mSearchListener.onGetNewDriverRouteResult(msg2.mResult, id,msg2.mError,msg2.mErrorContent);
				}
			}
			mMapSearchRouteMsgs.remove(id);
			return true;
		} 

		else if (msg.what == CNMKManager.MSG_SEARCH_STEPWALK_FINISH) {
			int id =  (Integer)(msg.obj);
			final ICNMKThreadMsg msg1 = mMapSearchRouteMsgs.get(id);
			if ((null != msg1) && (null != this.mSearchListener)) {
				if (msg1 instanceof CNMKStepWalkMsg) {
					final CNMKStepWalkMsg msg2 = (CNMKStepWalkMsg)msg1;
					this.mSearchListener.onGetStepWalkResult(msg2.mResult, id,msg2.mError,msg2.mErrorContent);
				}
			}
			mMapSearchRouteMsgs.remove(id);
			return true;
		} 
		
		else if (msg.what == CNMKManager.MSG_SEARCH_GEOCODING_FINISH) {
			int id =  (Integer)(msg.obj);
			// Geocoding, reverse geocoding, new POI, admin, POI-around and encryption finishes all
			// look in mMapOtherMsgs and guard their cast with instanceof.
			final ICNMKThreadMsg msg1 = mMapOtherMsgs.get(id);
			if ((null != msg1) && (null != this.mSearchListener)) {
				if (msg1 instanceof CNMKGeocodingMsg) {
					final CNMKGeocodingMsg msg2 = (CNMKGeocodingMsg)msg1;
					this.mSearchListener.onGetGeoCodingResult(msg2.mResult, id,msg2.mError,msg2.mErrorContent);
				}
			}
			mMapOtherMsgs.remove(id);
			return true;
		} 
		
		else if (msg.what == CNMKManager.MSG_SEARCH_REVERSEGEOCODING_FINISH) {
			int id =  (Integer)(msg.obj);
			final ICNMKThreadMsg msg1 = mMapOtherMsgs.get(id);
			if ((null != msg1) && (null != this.mSearchListener)) {
				if (msg1 instanceof CNMKReverseGeoCodingMsg) {
					final CNMKReverseGeoCodingMsg msg2 = (CNMKReverseGeoCodingMsg)msg1;
					this.mSearchListener.onGetReverseGeoCodingResult(msg2.mResult, id,msg2.mError,msg2.mErrorContent);
				}
			}
			mMapOtherMsgs.remove(id);
			return true;
		} 
		else if (msg.what == CNMKManager.MSG_NEWSEARCH_POI_TYPE_FINISH) {
			int id =  (Integer)(msg.obj);
			final ICNMKThreadMsg msg1 = mMapOtherMsgs.get(id);
			if ((null != msg1) && (null != this.mSearchListener)) {
				if (msg1 instanceof CNMKNewPoiMsg) {
					final CNMKNewPoiMsg msg2 = (CNMKNewPoiMsg)msg1;
					this.mSearchListener.onGetNewPoiResult(msg2.mResult, id,msg2.mError,msg2.mErrorContent);
				}
			}
			mMapOtherMsgs.remove(id);
			return true;
		} else if (msg.what == CNMKManager.MSG_SEARCH_ADMIN_FINISH) {
			int id =  (Integer)(msg.obj);
			final ICNMKThreadMsg msg1 = mMapOtherMsgs.get(id);
			if ((null != msg1) && (null != this.mSearchListener)) {
				if (msg1 instanceof CNMKAdminMsg) {
					final CNMKAdminMsg msg2 = (CNMKAdminMsg)msg1;
					this.mSearchListener.onGetAdminResult(msg2.mResult, id,msg2.mError,msg2.mErrorContent);
				}
			}
			mMapOtherMsgs.remove(id);
			return true;
		} else if (msg.what == CNMKManager.MSG_SEARCH_POIAROOUND_FINISH) {
			int id =  (Integer)(msg.obj);
			final ICNMKThreadMsg msg1 = mMapOtherMsgs.get(id);
			if ((null != msg1) && (null != this.mSearchListener)) {
				if (msg1 instanceof CNMKPoiAroundMsg) {
					final CNMKPoiAroundMsg msg2 = (CNMKPoiAroundMsg)msg1;
					this.mSearchListener.onGetPOIAroundResult(msg2.mResult, id,msg2.mError,msg2.mErrorContent);
				}
			}
			mMapOtherMsgs.remove(id);
			return true;
		} else if (msg.what == CNMKManager.MSG_SEARCH_ENTRYPTION_FINISH) {
			int id =  (Integer)(msg.obj);
			final ICNMKThreadMsg msg1 = mMapOtherMsgs.get(id);
			if ((null != msg1) && (null != this.mSearchListener)) {
				if (msg1 instanceof CNMKEncryptionMsg) {
					final CNMKEncryptionMsg msg2 = (CNMKEncryptionMsg)msg1;
					this.mSearchListener.onGetEncryptionResult(msg2.mResult, id,msg2.mError,msg2.mErrorContent);
				}
			}
			mMapOtherMsgs.remove(id);
			return true;
		} 
		return false;	
	}

	/**
	 * Must be called before any search or cancel succeeds; nothing here turns the flag back off.
	 */
	void onPermissionOk() {
		this.mPermissionOk = true;
	}
	
	/**
	 * Replacing the listener also affects requests already in flight, since procMsg reads the
	 * field only when each result arrives; passing null silences the callbacks.
	 */
	public void setSearchListener(ICNMKSearchListener sl) {
		this.mSearchListener = sl;
	}	
	
	/**
	 * 返回保存好的POI一页可以显示的个数
	 * @param:无参数
	 * @return int
	 */
	public static int getPoiPageCapacity()
	{
		return mPoiCountPrePage;
	}
	
	/**
	 * 设置POI一页可以显示的个数
	 * @param count 一页显示的个数
	 * @return 无
	 */
	public static void setPoiPageCapacity(int count)
	{
		// No range check is applied; the count is stored as given and shared by every instance.
		mPoiCountPrePage = count;
	}
	
	/**
	 * 获取城市列表
	 * @return int searchID
	 */
	public int cityListSearch() {
		// Pattern shared by every request method: -1 without permission, 3 when offline, otherwise
		// a new ID that is also the key for the result callback.
		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		
		if (!CNMKAPImgr.isNetworkConn()) {
			return 3;
			
		}
		
		// The ID is taken and the counter advanced before the message is built, so a request whose
		// build step throws still uses up an ID.
		int searchID = mSearchIDs + 1;
		mSearchIDs++;
		
		CNMKCitysSearchMsg threadMsg = new CNMKCitysSearchMsg();
		threadMsg.mID = searchID;
		// An empty name and level 0 go to the same builder subCityListSearch uses, so the two
		// requests differ only in these arguments.
		threadMsg.buildParam("",0);
		// The entry is stored before sendMsg, so it is already present whenever the worker's
		// finish message reaches procMsg; a finish for an unregistered ID produces no callback.
		mMapOtherMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
	}
	
	/**
	 * 子城市列表查询
	 * @param cityName 城市名
	 * @param adminLevel 查询级别
	 * @return int searchID
	 */
	public int subCityListSearch(String cityName, int adminLevel) {
		
		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}
		
		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;

		CNMKCitysSearchMsg threadMsg = new CNMKCitysSearchMsg();
		threadMsg.mID = searchID;
		threadMsg.buildParam(cityName, adminLevel);
		mMapOtherMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
	}
	public int transitCityListSearch() {
		return -1;
	}
	
	/**
	 * 获取POI分类列表
	 * @return int searchID
	 */
	public int categoryListSearch() {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}
		int searchID = mSearchIDs + 1;
		mSearchIDs++;
		
		// Both categoryListSearch overloads store a CNMKCategorySearchMsg in mMapOtherMsgs, which
		// the MSG_SEARCH_POI_TYPE_FINISH branch casts back.
		CNMKCategorySearchMsg threadMsg = new CNMKCategorySearchMsg();
		threadMsg.mID = searchID;
		threadMsg.buildParam();
		mMapOtherMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
		
	}   
	
	/**
	 * 按级别获取POI分类列表
	 * @param level 分类级别
	 * @return int searchID
	 */
	public int categoryListSearch(int level) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}
		int searchID = mSearchIDs + 1;
		mSearchIDs++;
		
		CNMKCategorySearchMsg threadMsg = new CNMKCategorySearchMsg();
		threadMsg.mID = searchID;
		threadMsg.buildParamLevel(level);
		mMapOtherMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
		
	}   
	
	/**
	 * Queued in mMapOtherMsgs; its result comes back through MSG_SEARCH_ENTRYPTION_FINISH and
	 * onGetEncryptionResult.
	 */
	public int entryptionSearch(final CNMKEncryptionReqParam param) {
		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;

		CNMKEncryptionMsg threadMsg = new CNMKEncryptionMsg();
		threadMsg.mID = searchID;
		threadMsg.buildParam(param);
		mMapOtherMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
	}
	
	/**
	 * 驾车路线请求
	 * @param param
	 * @return int searchID
	 */
	public int drivingSearch(final CNMKDriveRouteReqParam param) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;

		CNMKDrivingRouteSearchMsg threadMsg = new CNMKDrivingRouteSearchMsg();
		threadMsg.mID = searchID;
		threadMsg.buildParam(param);
		// Goes into the route map, whose MSG_SEARCH_ROUTE_FINISH branch accepts only a
		// CNMKDrivingRouteSearchMsg.
		mMapSearchRouteMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
	}
	
	/**
	 * 驾车路线请求
	 * @param param
	 * @return int searchID
	 */
	public int newdrivingSearch(final CNMKNewDriveRouteReqParam param) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;

		CNMKNewDRouteSearchMsg threadMsg = new CNMKNewDRouteSearchMsg();
		threadMsg.mID = searchID;
		threadMsg.buildParam(param);
		// Shares the route map with drivingSearch but is answered only through
		// MSG_NEWSEARCH_ROUTE_FINISH and onGetNewDriverRouteResult.
		mMapSearchRouteMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
	}
	


	/**
	 * Same flow as the driving requests; the result comes back through MSG_SEARCH_STEPWALK_FINISH
	 * and onGetStepWalkResult.
	 */
	public int stepWalkSearch(final CNMKStepWalkReqParam param) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;

		CNMKStepWalkMsg threadMsg = new CNMKStepWalkMsg();
		threadMsg.mID = searchID;
		threadMsg.buildParam(param);
		mMapSearchRouteMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
	}
	
	
	
	/**
	 * 公交路线请求，未实现
	 * @return 0
	 */
	public int transitSearch(CNMKPlanNode mStartNode, CNMKPlanNode mEndNode, String mFalg, int route_preference) {
		return 0;
	}
	

	/**
	 * 矩形区域POI搜索
	 * @param param
	 * @return int searchID
	 */
	public int poiSearchInRect(final CNMKPoiRectReqParam param) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;

		CNMKPoiSearchMsg threadMsg = new CNMKPoiSearchMsg();
		threadMsg.mID = searchID;
		// The POI-map requests share one message class and differ only in which build method fills
		// it; each is reported through onGetPoiResult.
		threadMsg.buildParamRect(param);
		mMapSearchPoiMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
	}
	
	/**
	 * 关键字POI搜索
	 * @param param
	 * @return int searchID
	 */
	public int poiSearch(final CNMKPoiKeyReqParam param) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;

		CNMKPoiSearchMsg threadMsg = new CNMKPoiSearchMsg();
		threadMsg.mID = searchID;
		threadMsg.buildParamPOI(param);
		mMapSearchPoiMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
	}
	
	
	/**
	 * 新版关键字POI搜索   
	 * @param param
	 * @return int searchID
	 */
	public int newpoiSearch(final CNMKNewPoiKeyReqParam param) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;

		CNMKNewPoiMsg threadMsg = new CNMKNewPoiMsg();
		threadMsg.mID = searchID;
		threadMsg.buildParam(param);
		// Unlike poiSearch, this request is kept in mMapOtherMsgs and answered through the new-POI
		// finish code, so cancelling it goes through the third map.
		mMapOtherMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
	}
	
	/**
	 * 根据POI的ID进行POI搜索
	 * @param param
	 * @return int searchID
	 */
	public int poiSearchById(CNMKPoiIdReqParam param) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;
		
		CNMKPoiSearchMsg threadMsg = new CNMKPoiSearchMsg();
		threadMsg.mID = searchID;
		threadMsg.poiSearchById(param);
		mMapSearchPoiMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
	}

	/**
	 * 圆圈周边POI搜索
	 * @param param
	 * @return int searchID
	 */
	public int poiSearchInCircle(final CNMKPoiCircleReqParam param) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;

		CNMKPoiSearchMsg threadMsg = new CNMKPoiSearchMsg();
		threadMsg.mID = searchID;
		threadMsg.buildParamCircle(param);
		mMapSearchPoiMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
	}

	/**
	 * 地址解析
	 * @param param
	 * @return int searchID
	 */
	public int geocoding(final CNMKGeocodingReqParam param) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;

		CNMKGeocodingMsg threadMsg = new CNMKGeocodingMsg();
		threadMsg.mID = searchID;
		// Reported through MSG_SEARCH_GEOCODING_FINISH; reverseGeocoding below follows the same
		// path with its own finish code.
		threadMsg.buildParamGeocoding(param);
		mMapOtherMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
		
		
	}

	/**
	 * 逆地址解析
	 * @param param
	 * @return int searchID
	 */
	public int reverseGeocoding(final CNMKReverseGeocodingReqParam param) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;
		
		CNMKReverseGeoCodingMsg threadMsg = new CNMKReverseGeoCodingMsg();
		threadMsg.mID = searchID;
		threadMsg.buildParam(param);
		mMapOtherMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
		
	}
	
	/**
	 * 矩形框行政区划查询
	 * @param param
	 * @return int searchID
	 */
	public int adminByRect(final CNMKadminByRectReqParam param) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;
		
		CNMKAdminMsg threadMsg = new CNMKAdminMsg();
		threadMsg.mID = searchID;
		// The three administrative queries share CNMKAdminMsg and one callback, and only the build
		// method differs, so a caller tells them apart by the returned ID.
		threadMsg.buildParamRect(param);
		mMapOtherMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
	}
	
	/**
	 * 点查询行政区划
	 * @param param
	 * @return int searchID
	 */
	public int adminByPoint(final CNMKadminByPointReqParam param) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;
		
		CNMKAdminMsg threadMsg = new CNMKAdminMsg();
		threadMsg.mID = searchID;
		threadMsg.buildParamPoint(param);
		mMapOtherMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
		
	}

	/**
	 * 圆查询行政区划
	 * @param param
	 * @return int searchID
	 */
	public int adminByCircle(final CNMKadminByCircleReqParam param) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;
		
		CNMKAdminMsg threadMsg = new CNMKAdminMsg();
		threadMsg.mID = searchID;
		threadMsg.buildParamCircle(param);
		mMapOtherMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
	}
	
	/**
	 * 周边查询POI
	 * @param param
	 * @return int searchID
	 */
	public int poiAround(final CNMKPoiAroundReqParam param) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		int searchID = mSearchIDs + 1;
		mSearchIDs++;
		
		CNMKPoiAroundMsg threadMsg = new CNMKPoiAroundMsg();
		threadMsg.mID = searchID;
		// Kept in mMapOtherMsgs and answered through MSG_SEARCH_POIAROOUND_FINISH and
		// onGetPOIAroundResult.
		threadMsg.buildParam(param);
		mMapOtherMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
	}
	
	/**
	 * 获取指定页
	 * @return int searchID
	 */
	public int goToPoiPage(CNMKPoiResult page, int pageIndex) {

		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}
		
		int searchID = mSearchIDs + 1;
		mSearchIDs++;
		
		CNMKPoiSearchMsg threadMsg = new CNMKPoiSearchMsg();
		threadMsg.mID = searchID;
		// The earlier result and the target page index go to the message builder; the page request
		// gets its own new ID instead of reusing the original search's ID.
		threadMsg.buildParamGoToPoiPage(page,pageIndex);
		mMapSearchPoiMsgs.put(searchID, threadMsg);
		CNMKAPImgr.getMgr().getThreadMgr().sendMsg(threadMsg);
		return searchID;
		
	}
	
	/**
	 * 根据mSearchID取消检索
	 * @return -1：无权限，3：网络未连接，0：其他情况
	 */
	public int cancelSearchById(int searchID) {

		// Looks the ID up in the POI map, then the route map, then the other map, and withdraws
		// the first match from the thread manager. It returns 0 whether or not anything was found.
		// Since the entry is removed, a finish message that still arrives for this ID finds
		// nothing and calls no listener.
		if (!this.mPermissionOk) {
			Log.i("cennavisdk_search", "mPermissionFailed");
			return -1;
		}

		if (!CNMKManager.isNetworkConn()) {
			return 3;
			
		}

		ICNMKThreadMsg threadMsg = (ICNMKThreadMsg)mMapSearchPoiMsgs.get(searchID);
		if (null != threadMsg) { 					
			CNMKAPImgr.getMgr().getThreadMgr().removeMsg(threadMsg);
			mMapSearchPoiMsgs.remove(searchID);
			return  0;
		}

		threadMsg = mMapSearchRouteMsgs.get(searchID);
		if (null != threadMsg) { 					
			CNMKAPImgr.getMgr().getThreadMgr().removeMsg(threadMsg);
			mMapSearchRouteMsgs.remove(searchID);
			return  0;
		} 
		threadMsg = mMapOtherMsgs.get(searchID);
		if (null != threadMsg) { 					
			CNMKAPImgr.getMgr().getThreadMgr().removeMsg(threadMsg);
			mMapOtherMsgs.remove(searchID);
			return  0;
		} 	
		return 0;
		
	}

	/**
	 * Each map is walked by key and every message is withdrawn before the map is cleared in one
	 * step; removing entries inside the loop would make the key-set iterator throw
	 * ConcurrentModificationException.
	 */
	private void clearDownloadMsg()
	{
		//		多个POI检索
		{
			Iterator<Integer> iter = mMapSearchPoiMsgs.keySet().iterator();
			while (iter.hasNext()) {
				Integer mapKey = iter.next();
				CNMKPoiSearchMsg msg = mMapSearchPoiMsgs.get(mapKey);
				CNMKAPImgr.getMgr().getThreadMgr().removeMsg(msg);
			}
			mMapSearchPoiMsgs.clear();
		}
		{
			Iterator<Integer> iter = mMapSearchRouteMsgs.keySet().iterator();
			while (iter.hasNext()) {
				Integer mapKey = iter.next();
				ICNMKThreadMsg msg = mMapSearchRouteMsgs.get(mapKey);
				CNMKAPImgr.getMgr().getThreadMgr().removeMsg(msg);
			}
			mMapSearchRouteMsgs.clear();
		}
		{
			Iterator<Integer> iter = mMapOtherMsgs.keySet().iterator();
			while (iter.hasNext()) {
				Integer mapKey = iter.next();
				ICNMKThreadMsg msg = mMapOtherMsgs.get(mapKey);
				CNMKAPImgr.getMgr().getThreadMgr().removeMsg(msg);
			}
			mMapOtherMsgs.clear();
		}	
	}
	
	/**
	 * Example: with body "q" the result is SERVICE_API_URL + "IPV6LBS_" + the 14-digit timestamp
	 * from getCur + "/gis/" + "q", so calls in different seconds give different URLs.
	 */
	public static String buildURL(String soapBody) {
		return	CNMKSearchMgr.SERVICE_API_URL +
		CNMKSearchMgr.URL_TITLE +
		CNMKSearchMgr.getCur() +
		CNMKSearchMgr.URL_TITLE_END +
		soapBody  ;			
		
	}
	
	/**
	 * The oper and method parts are appended only when non-empty and are trimmed, while the body
	 * is not trimmed and is added with ".xml?" in front. For oper "a", method "b" and body "c=1"
	 * the tail after "/gis/" is "a/b.xml?c=1"; with an empty body it ends at "a/b". A null
	 * argument throws on equals.
	 */
	static String packSoapEnvelop(String soapBody, String oper, String method) {

		String tmpStr =	SERVICE_API_URL +
						CNMKSearchMgr.URL_TITLE +
						CNMKSearchMgr.getCur() +
						CNMKSearchMgr.URL_TITLE_END;
		
		if (!oper.equals("")) {
			tmpStr += oper.trim() + "/";
		}
		
		if (!method.equals("")) {
			tmpStr += method.trim();
		}
		
		if (!soapBody.equals("")) {
			tmpStr += ".xml?" + soapBody;
		} 
		return tmpStr;
	}
	
	/**
	 * Formats the current time in the default time zone as 14 digits, year through seconds; a new
	 * formatter is built on every call, so no formatter state is shared between callers.
	 */
	static String getCur() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		return sdf.format(curDate);
	}
	

	
	static String getHeaderContentType() {
		// A fresh String copy of the same XML content type with a UTF-8 charset is returned on
		// each call.
		String str = "text/xml;charset=utf-8";
		return new String(str);
	}
	
	/**
	 * Unlike packSoapEnvelop, the slash between oper and method is always added and nothing is
	 * trimmed, so an empty oper yields "/gis//" followed by the method.
	 */
	static String getHeaderSOAPAction(String oper, String method) {
		return SERVICE_API_URL +
		URL_TITLE +
		getCur() +
		URL_TITLE_END +
		oper + "/" + method;
	}
	
	/**
	 * Appends shapumsLength decoded points to shapumsGeoPoint, after whatever it already holds.
	 * The first point is two 4-byte absolute values, x then y, and each later point is two 2-byte
	 * deltas added to the running x and y. The array therefore needs 8 + 4*(n-1) bytes: three
	 * points take 16 bytes, and a shorter array throws ArrayIndexOutOfBoundsException. With a
	 * length of 0 or 1 only the first point is added, but the first 8 bytes must still exist.
	 */
	static void parseShapePoints(byte[] shapePointByte, long shapumsLength, ArrayList<GeoPoint> shapumsGeoPoint)
	{
		int i;
		int iOffSet;
		long xStart,yStart;
		long xPoint,yPoint;
		xStart = CNMKCommon.byteTolong(shapePointByte[0], shapePointByte[1], shapePointByte[2], shapePointByte[3]);
		yStart = CNMKCommon.byteTolong(shapePointByte[4], shapePointByte[5], shapePointByte[6], shapePointByte[7]);
		iOffSet = 8;
		// GeoPoint takes y before x, and each running total is narrowed to int before conversion.
		shapumsGeoPoint.add(new GeoPoint(CNMKCommon.wgs84ToE6((int)(yStart)),CNMKCommon.wgs84ToE6((int)( xStart))));
		for(i = 1;i < shapumsLength;i++) {
			// Each delta is relative to the previous point, not the first, because xStart and
			// yStart keep accumulating.
			xPoint = CNMKCommon.byteToshort(shapePointByte[iOffSet+0], shapePointByte[iOffSet+1]);
			xStart += xPoint;
			iOffSet += 2;
			yPoint = CNMKCommon.byteToshort(shapePointByte[iOffSet+0], shapePointByte[iOffSet+1]);
			yStart += yPoint;
			iOffSet += 2;
			shapumsGeoPoint.add(new GeoPoint(CNMKCommon.wgs84ToE6((int)(yStart)),CNMKCommon.wgs84ToE6((int)( xStart))));
		}
		return;
	}

}
