/*
 * Coordinates an on-screen tile map: it owns one engine per layer (base map, vector chars,
 * annotations, hot points, PASS and dtm), keeps one MyTileMap per visible TileMapID, and repaints
 * through an ICNMapUpdateListener. Any change of stage size, center or scale goes through
 * requestMap, which rebuilds the tile container from the base engine's query iterator and queues
 * tiles that still lack data on the thread manager. Worker threads run each message's run() to
 * download and decode bitmaps, then post MSG_MAP_UPDATED. procMsg then applies each result on the
 * handler thread and asks for a repaint. java.util.Timer tasks drive the center animation and the
 * periodic dtm refresh by posting Messages to MyTimerHandler. The expected call order is
 * constructor, init, start, setMapStageSize, then the other calls, with stop and destory at the
 * end.
 */
package vallavia.cenmapsdk.android.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKDtmCoreEngine.DtmHeadCity;
import vallavia.cenmapsdk.android.control.CNMKDtmCoreEngine.DtmTile;
import vallavia.cenmapsdk.android.control.CNMKMapCoreEngine.TileMap;
import vallavia.cenmapsdk.android.control.CNMKMapCoreEngine.TileMapID;
import vallavia.cenmapsdk.android.map.CNMKMapView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 区域图管理器类
 * 
 */
public class CNMKMapMgr {
	/**
	 * mapview
	 */
	CNMKMapView mMapview = null;

	/**
	 * core engine CNMKMapCoreEngine实例化对象
	 */
	CNMKMapCoreEngine mMapEngine;
	/**
	 * core engine CNMKVectorCharEngine实例化对象
	 */
	CNMKVectorCharEngine mVectorCharEngine;
	/**
	 * core engine CNMKDtmThreadMgr实例化对象
	 */
	CNMKDtmThreadMgr mDtmThreadMgr;
	/**
	 * core engine CNMKDtmCoreEngine实例化对象
	 */
	CNMKDtmCoreEngine mDtmEngine;
	/**
	 * core engine CNMKAnnoteCoreEngine实例化对象
	 */
	CNMKAnnoteCoreEngine mAnnoteEngine;
	/**
	 * core engine CNMKHotPointEngine实例化对象
	 */
	CNMKHotPointEngine mHotPointEngine;
	/**
	 * core engine CNMKIsPassEngine实例化对象
	 */
	CNMKIsPassEngine mPASSEngine;

	private static Paint mMapTilePaint = new Paint();

	/**
	 * native map image listener， when the map image is updated,will call onMapUpdated();
	 */
	private ICNMapUpdateListener mMapListener = null;
	/**
	 * permission ok flag
	 */
	private boolean mPermissionOk = true;
	/**
	 * start flag
	 */
	private boolean mStarted = false;

	/**
	 * the width of map stage
	 */
	private int mMapStageW = 0;
	/**
	 * the heigth of map stage
	 */
	private int mMapStageH = 0;
	/**
	 * the center x postion of map stage
	 */
	private int mMapStageCenterX = -1;
	/**
	 * the center y postion of map stage
	 */
	private int mMapStageCenterY = -1;

	/**
	 * enable its flag; satellite flag;hotpoin flag;pass flag
	 */
	private boolean mEnableIts = true;
	/**
	 * Gates download_vertorchar in MyTileMap.run, so satellite data is fetched only while this is
	 * true.
	 */
	private boolean mSatellite = false;
	/**
	 * Gates download_hotpoint in MyTileMap.run; init sets it to true, overriding this initial
	 * value.
	 */
	private boolean mHotPointEnable = false;
	/**
	 * Gates download_passdata in MyTileMap.run; init sets it to true, overriding this initial
	 * value.
	 */
	private boolean mPASSEnable = false;

	private boolean mSacle = false;

	/**
	 * 地图中心位置
	 */
	private GeoPoint mMapCenterPT = new GeoPoint(28232320, 112957506);

	/**
	 * current Map scale
	 */
	public int mCurScale = 0;

	/**
	 * Filled from the map engine in init; setZoom rejects scales outside [mMinScale, mMaxScale],
	 * and moveMapCenterAndZoom clamps them to that range.
	 */
	public int mMaxScale = 0;

	public int mMinScale = 0;

	/**
	 * loading bmp
	 */
	private Bitmap mLandBmp = null;

	/**
	 * 边界矩形坐标，全部大于0时才检查范围
	 */
	public static int BOUND_MIN_LATITUDE;
	public static int BOUND_MAX_LATITUDE;
	public static int BOUND_MIN_LONGITUDE;
	public static int BOUND_MAX_LONGITUDE;

	/**
	 * timer id:move;Annodata;
	 */
	private static final int TIMER_MOVE_ANIMATING_ID = 1;
	/**
	 * Also serves as Message.what for MyTimerHandler's dispatch; setTimer accepts only ids above
	 * zero.
	 */
	private static final int TIMER_ITM_UPDATED_ID = 2;

	/**
	 * timer msecond;
	 */
	private static final int TIMER_MOVE_ANIMATING_ELAPSE = 30;
	/**
	 * 5 * 60 * 1000 = 300000 ms, so requestDtm runs once every five minutes while this timer is
	 * set.
	 */
	private static final int TIMER_ITM_UPDATED_ELAPSE = 5 * 60 * 1000;

	/**
	 * tile map container
	 */
	private Map<TileMapID, MyTileMap> mMapUnitMap = new HashMap<TileMapID, MyTileMap>();
	/**
	 * timer, timer task;
	 */
	private Map<Integer, Timer> mMapTimer = new HashMap<Integer, Timer>();
	/**
	 * Kept in step with mMapTimer under the same timer id; killTimer and stop cancel and remove
	 * entries from both maps together.
	 */
	private Map<Integer, MyTaskTimer> mMapTimerTask = new HashMap<Integer, MyTaskTimer>();
	/**
	 * timer handler
	 */
	private MyTimerHandler mTimerHandler = new MyTimerHandler();
	/** moving msg */
	private MyMapMovingMsg mMovingMsg = null;

	/** dtm request map */
	private Map<String, MyDtmMapMsg> mReqMapDtm = new HashMap<String, MyDtmMapMsg>();
	/** map unit map */
	private Map<TileMapID, MyDtmTileMsg> mDtmUnitMap = new HashMap<TileMapID, MyDtmTileMsg>();

	/**
	 * initial;
	 * 
	 * @param vallaviaView
	 * @param mgr
	 * 
	 *            初始化
	 */
	CNMKMapMgr(CNMKMapView vallaviaView, CNMKManager mgr) {
		// Only constructs the engines; init must still run before start and before any request,
		// because it loads engine data and the land placeholder bitmap.
		mMapview = vallaviaView;
		mMapEngine = new CNMKMapCoreEngine(vallaviaView);
		mVectorCharEngine = new CNMKVectorCharEngine(vallaviaView, mgr);
		mDtmThreadMgr = new CNMKDtmThreadMgr(mMapview);
		mDtmEngine = new CNMKDtmCoreEngine(mMapview);
		mAnnoteEngine = new CNMKAnnoteCoreEngine(vallaviaView, mgr);
		mHotPointEngine = new CNMKHotPointEngine(vallaviaView, mgr);
		mPASSEngine = new CNMKIsPassEngine(vallaviaView, mgr);
	}

	/** dtm url */
	static String TRAFFIC_API_URL = "";

	/**
	 * monitor map;
	 * 
	 * @param listener
	 * 
	 *            设置地图信息监听器
	 */
	public void setMapUpdateListener(ICNMapUpdateListener listener) {
		// The listener is read from the handler thread in procMsg and from the setters, which call
		// onMapUpdated after each visible change; null disables the callbacks.
		mMapListener = listener;
	}

	/**
	 * initial
	 * 
	 * @param mapAPI
	 * @param trafficAPI
	 * @param annoAPI
	 * @param hotpointAPI
	 * @param passAPI
	 *            设置地图服务器的url
	 */
	public static void setAPIURL(String mapAPI, String trafficAPI,
			String annoAPI, String hotpointAPI, String passAPI) {
		// Each URL is forwarded to its engine's static setter only when it is non-null and
		// non-empty; otherwise that setter is not called.
		if (annoAPI != null && !annoAPI.equals("")) {
			CNMKAnnoteCoreEngine.setAnnoteAPI(annoAPI);

		}

		if (hotpointAPI != null && !hotpointAPI.equals("")) {
			CNMKHotPointEngine.setHotPointAPI(hotpointAPI);

		}

		if (passAPI != null && !passAPI.equals("")) {
			CNMKIsPassEngine.setpassPointAPI(passAPI);
		}
	}

	/**
	 * map init
	 * 
	 * @param vallaviaView
	 * @return
	 * 
	 *         初始化
	 */
	int init(CNMKMapView vallaviaView) {
		// Resets all view state to defaults, so calling it again discards the previous center,
		// scale and stage size; the traffic flag is forced off here while hot points and PASS are
		// forced on.
		mMapview = vallaviaView;
		mDtmThreadMgr.init();
		mPermissionOk = true;
		mStarted = false;

		mMapStageCenterX = -1;
		mMapStageCenterY = -1;
		mMapStageW = 0;
		mMapStageH = 0;

		mEnableIts = false;

		mHotPointEnable = true;
		mPASSEnable = true;

		// Same default center as the field initialiser, in E6 units (degrees times 1,000,000).
		int x = 112957506;
		int y = 28232320;
		mMapCenterPT.setLongitudeE6(x);
		mMapCenterPT.setLatitudeE6(y);

		mCurScale = 0;
		mMaxScale = 0;
		mMinScale = 0;

		/**
		 * init map datas
		 */
		mMapEngine.init(CNMKAPImgr.getMgr().getAbsolutePath());
		// vertor char data;
		mVectorCharEngine.init(CNMKAPImgr.getMgr().getAbsolutePath());
		// annote data
		mAnnoteEngine.init(CNMKAPImgr.getMgr().getAbsolutePath());
		// passdata
		mPASSEngine.init(CNMKAPImgr.getMgr().getAbsolutePath());
		// hotpoint data
		int iRet = mHotPointEngine.init(CNMKAPImgr.getMgr().getAbsolutePath());
		// The starting scale is the integer midpoint of the engine's range; for example, a min of
		// 3 and a max of 18 give (3 + 18) / 2 = 10.
		mMinScale = mMapEngine.getMinScale();
		mMaxScale = mMapEngine.getMaxScale();
		mCurScale = (mMinScale + mMaxScale) / 2;

		// Must be loaded before requestMap creates tiles, because each new MyTileMap takes this
		// bitmap as its mTmpBmp placeholder at construction.
		mLandBmp = CNMKCommon.loadBmpFromAsset(CNMKAPImgr.getMgr().getContext(), "land.png");
		// The returned code is the hot point engine's init result.
		return iRet;
	}

	/**
	 * Stops first so that the timers and engines halt before the bitmaps below are recycled;
	 * mPermissionOk is cleared so that downloads still running drop their bitmaps instead of
	 * posting them.
	 */
	int destory() {
		stop();
		mPermissionOk = false;
		mMapEngine.destory();
		// vertor char;
		mVectorCharEngine.destory();
		mDtmEngine.destory();
		// annote data
		mAnnoteEngine.destory();
		// passdata
		mPASSEngine.destory();
		// hotpoint data
		int iRet = mHotPointEngine.destory();

		mDtmThreadMgr.destory();
		// Each tile's per-layer bitmaps are recycled and nulled before the container is cleared.
		Iterator<TileMapID> it = mMapUnitMap.keySet().iterator();
		while (it.hasNext()) {
			TileMapID key = it.next();
			MyTileMap tile = mMapUnitMap.get(key);

			if (tile.mTmpAnnodataBmp != null) {
				tile.mTmpAnnodataBmp.recycle();
				tile.mTmpAnnodataBmp = null;
			}

			if (tile.mTmpBmp != null) {
				tile.mTmpBmp.recycle();
				tile.mTmpBmp = null;
			}

			if (tile.mTmpHotPointBmp != null) {
				tile.mTmpHotPointBmp.recycle();
				tile.mTmpHotPointBmp = null;
			}

			// pass data
			if (tile.mTmpPassdataBmp != null) {
				tile.mTmpPassdataBmp.recycle();
				tile.mTmpPassdataBmp = null;
			}

			// vertor char
			if (tile.mTmpVertorCharBmp != null) {
				tile.mTmpVertorCharBmp.recycle();
				tile.mTmpVertorCharBmp = null;
			}

		}
		mMapUnitMap.clear();

		if (mLandBmp != null)
			mLandBmp.recycle();
		mLandBmp = null;
		// Requests a collection right after many bitmaps have been released.
		System.gc();
		mStarted = false;
		return iRet;
	}

	/**
	 * engine
	 * 
	 * @return 启动节流阀门，让线程执行
	 */
	public int start() {
		// Calling start again while started does nothing and returns 0.
		if (mStarted)
			return 0;

		mMapEngine.start();

		mVectorCharEngine.start();

		mPASSEngine.start();

		mAnnoteEngine.start();
		int iRet = mHotPointEngine.start();

		// The periodic dtm timer starts here only if the traffic flag is already on; after init it
		// is off, so the timer normally starts through setTraffic(true) or one of the other layer
		// setters.
		if (mEnableIts)
			setTimer(TIMER_ITM_UPDATED_ID, TIMER_ITM_UPDATED_ELAPSE, null);

		mStarted = true;
		return iRet;
	}

	/**
	 * stop threads
	 * 
	 * @return 关闭节流阀门，让线程不再执行
	 */
	public int stop() {
		// Does nothing and returns 0 when not started.
		if (!mStarted)
			return 0;

		stopAnimate();

		// Every Timer and every TimerTask is cancelled, and both maps are cleared, because
		// setTimer refuses an id that is still present in mMapTimer.
		Iterator<Integer> it = mMapTimer.keySet().iterator();
		while (it.hasNext()) {
			int key = it.next();
			Timer t = mMapTimer.get(key);
			t.cancel();
		}
		mMapTimer.clear();

		it = mMapTimerTask.keySet().iterator();
		while (it.hasNext()) {
			int key = it.next();
			MyTaskTimer t = mMapTimerTask.get(key);
			t.cancel();

		}
		mMapTimerTask.clear();

		mMapEngine.stop();
		// vertor char
		mVectorCharEngine.stop();
		mDtmEngine.stop();
		// annote data
		mAnnoteEngine.stop();
		// passdata
		mPASSEngine.stop();
		// hotpoint data
		mHotPointEngine.stop();

		// The value returned is the dtm thread manager's stop result.
		int iRet = mDtmThreadMgr.stop();

		mStarted = false;
		return iRet;
	}

	/**
	 * set the map size screen coorid
	 * 
	 * 设置地图屏幕大小和坐标
	 */
	public void setMapStageSize(int width, int height) {
		// Ignored until start has run, so callers must start the manager before sizing the stage.
		if (!mStarted)
			return;

		if (mMapStageW == width && mMapStageH == height) {
			return;
		}
		stopAnimate();
		// On the first sizing the center goes to the middle, for example (240, 400) for 480x800.
		// Later sizings keep the center at the same relative position, for example 240 / 480 * 720
		// = 360 when the width grows from 480 to 720.
		if (mMapStageCenterX == -1 && mMapStageCenterY == -1) {
			mMapStageCenterX = width / 2;
			mMapStageCenterY = height / 2;
		} else {
			mMapStageCenterX = (int) (((double) mMapStageCenterX / (double) mMapStageW) * width);
			mMapStageCenterY = (int) (((double) mMapStageCenterY / (double) mMapStageH) * height);
		}

		mMapStageW = width;
		mMapStageH = height;

		// The engine must know the new stage geometry before requestMap asks it which tiles cover
		// the screen.
		mMapEngine.setMapSageInfo(mMapStageW, mMapStageH, mMapStageCenterX,
				mMapStageCenterY);

		requestMap();

		if (mMapListener != null)
			mMapListener.onMapUpdated();
	}

	/**
	 * 
	 * @return the width of map stage
	 */
	public int getMapStageW() {
		return mMapStageW;
	}

	/**
	 * 
	 * @return the heigth of map stage
	 */
	public int getMapStageH() {
		return mMapStageH;
	}

	/**
	 * move map center position
	 * 
	 * @param x
	 * @param y
	 * 
	 *            地图中心坐标点移动
	 */
	public void setMapStageCenterPos(int x, int y) {
		// Ignored before start; an unchanged position returns early without requesting tiles.
		if (!mStarted)
			return;

		if (mMapStageCenterX == x && mMapStageCenterY == y) {
			return;
		}
		mMapStageCenterX = x;
		mMapStageCenterY = y;

		mMapEngine.setMapSageInfo(mMapStageW, mMapStageH, mMapStageCenterX,
				mMapStageCenterY);

		requestMap();

		if (mMapListener != null)
			mMapListener.onMapUpdated();
	}

	/**
	 * 
	 * @return center X positon on screen
	 * 
	 *         返回地图屏幕的中心点X坐标
	 */
	public int getMapStageCenterX() {
		return mMapStageCenterX;
	}

	/**
	 * 
	 * @return center Y positon on screen
	 * 
	 *         返回地图屏幕的中心点Y坐标
	 */
	public int getMapStageCenterY() {
		return mMapStageCenterY;
	}

	/**
	 * convert the screen coor to map coor
	 * 
	 * @param x
	 * @param y
	 * @return the map coor;
	 * 
	 *         将屏幕上某一处上的坐标点转换为地理位置坐标
	 */
	public GeoPoint convertScr2Map(int x, int y) {

		// Returns null while the permission flag is false, so callers must handle a null point.
		if (!mPermissionOk)
			return null;
		return mMapEngine.convertScr2Map(x, y);
	}

	/**
	 * convert the map coor to screen coor
	 * 
	 * @param lon
	 * @param lat
	 * @return the screen coor;
	 * 
	 *         将地理位置坐标点转换为屏幕上某一处上的坐标
	 */
	public Point convertMap2Scr(int lon, int lat) {
		if (!mPermissionOk)
			return null;
		return mMapEngine.convertMap2Scr(lon, lat);
	}

	/**
	 * map draw
	 * 
	 * @param canvas
	 */
	public void render(Canvas canvas) {
		// Draws nothing at all while the permission flag is false.
		if (!mPermissionOk)
			return;

		// ret becomes true as soon as any tile has base-map data (mRet0); until then only the grey
		// background and the dtm layer are drawn.
		boolean ret = false;
		Iterator<TileMapID> it = mMapUnitMap.keySet().iterator();
		while (it.hasNext()) {
			TileMapID key = it.next();
			MyTileMap tile = mMapUnitMap.get(key);
			if (tile != null && tile.mRet0) {
				ret = true;
				break;
			}
		}

		// 背景色
		canvas.drawRGB(226, 226, 226);
		// Layers are painted one after another in this order: base map, vector chars, dtm,
		// annotations, PASS, hot points, each painted on top of the ones before.
		if (ret) {
			it = mMapUnitMap.keySet().iterator();
			while (it.hasNext()) {
				TileMapID key = it.next();
				MyTileMap tile = mMapUnitMap.get(key);
				if (tile != null)
					tile.render(canvas);
			}
		}

		// 卫星地图
		if (ret) {
			it = mMapUnitMap.keySet().iterator();
			while (it.hasNext()) {
				TileMapID key = it.next();
				MyTileMap tile = mMapUnitMap.get(key);
				if (tile != null)
					tile.renderVertorChardata(canvas);

			}
		}

		// The dtm layer depends only on the traffic flag, not on ret.
		if (this.hasTraffic())
			renderDtm(canvas);

		if (ret) {
			it = mMapUnitMap.keySet().iterator();
			while (it.hasNext()) {
				TileMapID key = it.next();
				MyTileMap tile = mMapUnitMap.get(key);
				if (tile != null)
					tile.renderAnodata(canvas);

			}
		}

		// PASS
		if (ret) {
			it = mMapUnitMap.keySet().iterator();
			while (it.hasNext()) {
				TileMapID key = it.next();
				MyTileMap tile = mMapUnitMap.get(key);
				if (tile != null)
					tile.renderPassdata(canvas);

			}
		}

		// hotpoint
		if (ret) {
			it = mMapUnitMap.keySet().iterator();
			while (it.hasNext()) {
				TileMapID key = it.next();
				MyTileMap tile = mMapUnitMap.get(key);
				if (tile != null)
					tile.renderHotPointdata(canvas);

			}
		}

	}

	/**
	 * set enable traffic
	 */
	public void setTraffic(boolean enable) {
		if (!mPermissionOk)
			return;

		// Acts only when the flag actually changes. Enabling starts the shared periodic timer,
		// which setTimer ignores if it already runs. Disabling kills that timer and drops any
		// queued dtm requests.
		boolean old = mEnableIts;
		mEnableIts = enable;
		if (old != enable) {
			if (enable) {
				setTimer(TIMER_ITM_UPDATED_ID, TIMER_ITM_UPDATED_ELAPSE, null);
			} else {
				killTimer(TIMER_ITM_UPDATED_ID);
				stopDtmDownloadMsg();
			}
			if (mMapListener != null)
				mMapListener.onMapUpdated();
		}
	}

	/**
	 * set enable satellite
	 */
	public void setSatellite(boolean enable) {
		if (!mPermissionOk)
			return;

		// Disabling satellite stops the shared periodic timer and dtm downloads only when the
		// traffic flag is also off.
		boolean old = mSatellite;
		mSatellite = enable;
		if (old != enable) {
			if (enable) {
				setTimer(TIMER_ITM_UPDATED_ID, TIMER_ITM_UPDATED_ELAPSE, null);
			} else if (!mEnableIts) {
				killTimer(TIMER_ITM_UPDATED_ID);
				stopDtmDownloadMsg();
			}
			if (mMapListener != null)
				mMapListener.onMapUpdated();
		}
	}

	/**
	 * set enable pass
	 */
	public void setPass(boolean enable) {
		if (!mPermissionOk)
			return;

		// Same toggle pattern as setSatellite, applied to the PASS flag.
		boolean old = mPASSEnable;
		mPASSEnable = enable;
		if (old != enable) {
			if (enable) {
				setTimer(TIMER_ITM_UPDATED_ID, TIMER_ITM_UPDATED_ELAPSE, null);
			} else if (!mEnableIts) {
				killTimer(TIMER_ITM_UPDATED_ID);
				stopDtmDownloadMsg();
			}
			if (mMapListener != null)
				mMapListener.onMapUpdated();
		}
	}

	/**
	 * set enable hotpoint
	 */
	public void setHotPoint(boolean enable) {
		if (!mPermissionOk)
			return;

		// Same toggle pattern as setSatellite, applied to the hot point flag.
		boolean old = mHotPointEnable;
		mHotPointEnable = enable;
		if (old != enable) {
			if (enable) {
				setTimer(TIMER_ITM_UPDATED_ID, TIMER_ITM_UPDATED_ELAPSE, null);
			} else if (!mEnableIts) {
				killTimer(TIMER_ITM_UPDATED_ID);
				stopDtmDownloadMsg();
			}
			if (mMapListener != null)
				mMapListener.onMapUpdated();
		}
	}

	/**
	 * has traffic ?
	 * 
	 * @return
	 * 
	 *         是否启用ITS
	 */
	public boolean hasTraffic() {
		return mEnableIts;
	}

	/**
	 * has satellite ?
	 * 
	 * @return
	 * 
	 *         是否启用卫星图
	 */
	public boolean hasSatellite() {
		return mSatellite;
	}

	/**
	 * has hotpoint?
	 * 
	 * @return
	 * 
	 *         是否启用地标点
	 */
	public boolean hasHotPoint() {
		return mHotPointEnable;
	}

	/**
	 * has pass?
	 * 
	 * @return
	 */
	public boolean hasPASS() {
		return mPASSEnable;
	}

	/**
	 * set map center position
	 * 
	 * @param point
	 */
	public void setMapCenter(GeoPoint point) {
		// The same point with tiles already present is a no-op. The same point with an empty
		// container, for example after reInitMap, still re-requests the tiles.
		if (mMapCenterPT.equals(point)) {
			if (mMapUnitMap.size() != 0)
				return;
		}

		stopAnimate();

		// annote data
		mAnnoteEngine.getCode.getCurAdcode(point);
		// hotpoint data
		mHotPointEngine.getCode.getCurAdcode(point);

		// pass
		mPASSEngine.getCode.getCurAdcode(point);

		// A point outside the bounds leaves the center unchanged, but the tiles are still
		// requested and the listener is still notified.
		if (ptInBoundRect(point)) {
			mMapCenterPT.setLatitudeE6(point.getLatitudeE6());
			mMapCenterPT.setLongitudeE6(point.getLongitudeE6());
		}
		requestMap();
		if (mMapListener != null) {
			mMapListener.onMapUpdated();
		}
	}

	/**
	 * 是否在有效范围内
	 * 
	 * @param point
	 * @return
	 */
	private boolean ptInBoundRect(GeoPoint point) {

		// The check applies only when all four bounds are above zero. If any bound is zero or
		// negative, every point passes; for example, with BOUND_MIN_LATITUDE = 0 nothing is
		// rejected.
		if (BOUND_MIN_LONGITUDE > 0 && BOUND_MIN_LATITUDE > 0
				&& BOUND_MAX_LONGITUDE > 0 && BOUND_MAX_LATITUDE > 0) {
			boolean ret = true;
			if (point.lat < CNMKMapMgr.BOUND_MIN_LATITUDE
					|| point.lat > CNMKMapMgr.BOUND_MAX_LATITUDE)
				ret = false;
			if (point.lon < CNMKMapMgr.BOUND_MIN_LONGITUDE
					|| point.lon > CNMKMapMgr.BOUND_MAX_LONGITUDE)
				ret = false;
			// A rejected point shows a short toast only when a context is available.
			if (!ret) {
				if (CNMKMapView.mContext != null) {
					Toast.makeText(CNMKMapView.mContext, "当前位置超出范围",
							Toast.LENGTH_SHORT).show();
				}
			}
			return ret;
		}
		return true;
	}

	/**
	 * move map center
	 * 
	 * @param delta_x
	 * @param delta_y
	 * 
	 *            移动地图中心位置
	 */
	public void moveMapCenter(int delta_x, int delta_y) {
		// Deltas are screen pixels from the stage center; the target screen point is converted to
		// a geo point, which becomes the new center if it lies inside the bounds.
		if (delta_x == 0 && delta_y == 0)
			return;

		stopAnimate();

		GeoPoint point = convertScr2Map(mMapStageCenterX + delta_x,
				mMapStageCenterY + delta_y);
		// The conversion yields null when the permission flag is false; the center then stays
		// unchanged, but the tiles are still requested.
		if (point != null) {
			if (ptInBoundRect(point)) {
				mMapCenterPT.setLatitudeE6(point.getLatitudeE6());
				mMapCenterPT.setLongitudeE6(point.getLongitudeE6());
			}
		}
		requestMap();
		if (mMapListener != null)
			mMapListener.onMapUpdated();
	}

	/**
	 * just flash the map,not request new map
	 * 
	 * 重新刷新地图
	 */
	public void flashMap() {
		// Runs requestMap at the current center and scale, so tiles still missing data are queued
		// again, then repaints.
		requestMap();
		if (mMapListener != null)
			mMapListener.onMapUpdated();

	}

	/**
	 * just flash the map,delete old maps and request new maps
	 */
	public void reInitMap() {
		// Recycles the per-tile bitmaps and empties the container, so the next setMapCenter call
		// at the same point still rebuilds the tiles.
		Iterator<TileMapID> it = mMapUnitMap.keySet().iterator();
		while (it.hasNext()) {
			TileMapID key = it.next();
			MyTileMap tile = mMapUnitMap.get(key);

			if (tile.mTmpAnnodataBmp != null) {
				tile.mTmpAnnodataBmp.recycle();
				tile.mTmpAnnodataBmp = null;
			}

			// A tile not loaded yet still holds the shared land placeholder, which stays in use.
			if (tile.mTmpBmp != null && tile.mTmpBmp != mLandBmp) {
				tile.mTmpBmp.recycle();
				tile.mTmpBmp = null;
			}

			if (tile.mTmpHotPointBmp != null) {
				tile.mTmpHotPointBmp.recycle();
				tile.mTmpHotPointBmp = null;
			}

			// pass data
			if (tile.mTmpPassdataBmp != null) {
				tile.mTmpPassdataBmp.recycle();
				tile.mTmpPassdataBmp = null;
			}
		}
		mMapUnitMap.clear();
		mMapEngine.requestT();
	}

	/**
	 * 获取地图中心位置
	 * 
	 * @return
	 */
	public GeoPoint getMapCenter() {
		// Returns the live field rather than a copy, so a caller that mutates it moves the center
		// without a tile request.
		return mMapCenterPT;
	}

	/**
	 * move the center to the specify geopoint ,with visual sensation; get the
	 * geo point, compute the delt point with moveMapCenter and the flying
	 * speed,set the move interval, call handler to move; when moved to the
	 * specify geopoint, call finish() to move the specify geopoint
	 * 
	 * when anyone make the map move in real, such as call moveMapCenter,
	 * flashMap, reInti etc, user should call stopAnimate() to cancle the moving
	 * msg and the specify geopoint must be given up;
	 * 
	 * 
	 */
	public void animateTo(GeoPoint pt) {
		// Any running animation is cancelled before a new one is built.
		if (mMapCenterPT.equals(pt))
			return;

		stopAnimate();

		{
			mMovingMsg = new MyMapMovingMsg();
			// When buildMoveInfo fails, for example because the target is more than 3200 px away,
			// the map jumps straight to the point.
			if (mMovingMsg.buildMoveInfo(pt))
				setTimer(TIMER_MOVE_ANIMATING_ID,
						TIMER_MOVE_ANIMATING_ELAPSE, mMovingMsg);
			else
				setMapCenter(pt);
		}
	}

	/**
	 * stop animating
	 * 
	 * 停止动画
	 * 
	 */
	public void stopAnimate() {
		// Clearing mMovingMsg first means that a timer message already queued fails the identity
		// check in OnAnimateing and is discarded.
		mMovingMsg = null;
		killTimer(TIMER_MOVE_ANIMATING_ID);

	}

	/**
	 * finish aniamte
	 * 
	 * 结束动画
	 */
	public void finishAnimate() {
		// Unlike stopAnimate, this jumps the center to the animation target before stopping.
		if (mMovingMsg != null) {
			mMovingMsg.finish();
			mMovingMsg = null;
		}
		killTimer(TIMER_MOVE_ANIMATING_ID);
	}

	/**
	 * is animating?
	 * 
	 * 是否处于动画状态
	 * 
	 */
	public boolean isAnimate() {
		return (mMovingMsg != null);
	}

	/**
	 * move center and set scale;
	 * 
	 * @param delta_x
	 * @param delta_y
	 * @param scale
	 * 
	 *            移动地图中心和设置地图比例尺
	 */
	public void moveMapCenterAndZoom(int delta_x, int delta_y, int scale) {
		// Without movement, an out-of-range scale returns at once. With movement, the scale is
		// clamped instead: for a range of 3 to 18, scale 20 with delta (10, 0) moves the map and
		// sets 18, while scale 20 with delta (0, 0) does nothing.
		if (delta_x == 0 && delta_y == 0) {
			if (scale < mMinScale)
				return;
			if (scale > mMaxScale)
				return;
		}

		stopAnimate();

		/**
		 * move first
		 */
		if (delta_x != 0 || delta_y != 0) {
			GeoPoint point = convertScr2Map(mMapStageCenterX + delta_x,
					mMapStageCenterY + delta_y);
			if (ptInBoundRect(point)) {
				mMapCenterPT.setLatitudeE6(point.getLatitudeE6());
				mMapCenterPT.setLongitudeE6(point.getLongitudeE6());
			}
		}

		if (scale < mMinScale)
			mCurScale = mMinScale;
		else if (scale > mMaxScale)
			mCurScale = mMaxScale;
		else
			mCurScale = scale;

		requestMap();
		if (mMapListener != null)
			mMapListener.onMapUpdated();
	}

	/**
	 * set the scale;
	 * 
	 * @param scale
	 * 
	 *            设置地图比例尺
	 */
	public void setZoom(int scale) {
		// Out-of-range or unchanged scales return without stopping the animation or requesting
		// tiles.
		if (scale < mMinScale)
			return;
		if (scale > mMaxScale)
			return;

		if (mCurScale == scale)
			return;

		stopAnimate();

		mCurScale = scale;

		requestMap();
		if (mMapListener != null)
			mMapListener.onMapUpdated();
	}

	/**
	 * 返回当前地图比例尺
	 * 
	 * @return
	 */
	public int getZoom() {
		return mCurScale;
	}

	/**
	 * 
	 * @param latE6
	 * @param lonE6
	 */
	public void zoomToSpan(int latE6, int lonE6) {
		// The engine turns the span into a scale, and setZoom then silently ignores it if it falls
		// outside the allowed range.
		int scale = mMapEngine.getZoomToSpan(latE6, lonE6);
		setZoom(scale);
	}

	public void autoZoomLevel(int minLat, int maxLat, int minLgn, int maxLgn) {
		// The engine picks a scale for the bounding box; setZoom applies it only when it is in
		// range and differs from the current scale.
		int scale = mMapEngine.autoZoomLevel(minLat, maxLat, minLgn, maxLgn);
		setZoom(scale);
	}

	// set timer;if successed, return true, or false;
	boolean setTimer(int timerID, int elapse, Object obj) {
		// The first run comes after elapse ms and then repeats every elapse ms on the Timer's own
		// thread; MyTaskTimer only posts a Message, so the real work happens on mTimerHandler's
		// thread. An id that is already registered returns false and leaves the running timer as
		// it is.
		if (!(timerID > 0 && elapse > 0))
			return false;
		if (mMapTimer.get(timerID) != null) // same timer id exists, so do nothing
			return false;

		Timer timer = new Timer();
		MyTaskTimer timerTask = new MyTaskTimer();
		timerTask.mTimer = mTimerHandler;
		timerTask.mTimerID = timerID;
		timerTask.mElapse = elapse;
		timerTask.mObj = obj;

		mMapTimer.put(timerID, timer);
		mMapTimerTask.put(timerID, timerTask);

		timer.schedule(timerTask, elapse, elapse);
		return true;
	}

	/**
	 * Returns false for a non-positive or unknown id; otherwise both the Timer and its task are
	 * cancelled and removed.
	 */
	boolean killTimer(int timerID) {
		if (!(timerID > 0))
			return false;
		if (mMapTimer.get(timerID) == null) // not exist;
			return false;

		mMapTimer.get(timerID).cancel();
		mMapTimerTask.get(timerID).cancel();

		mMapTimer.remove(timerID);
		mMapTimerTask.remove(timerID);
		return true;
	}

	/**
	 * 获取地图
	 * 
	 * @return
	 */
	int requestMap() {
		// The base engine is asked first for the map at the current center and scale; any nonzero
		// result returns -1 before the other layer engines or the container are touched.
		long tick = SystemClock.uptimeMillis();

		int ret = mMapview.mMapMgr.mMapEngine.requestLocMap(
				mMapCenterPT.getLongitudeE6(), mMapCenterPT.getLatitudeE6(),
				mCurScale);
		if (ret != 0)
			return -1;
		tick = SystemClock.uptimeMillis() - tick;

		long tick1 = SystemClock.uptimeMillis();

		long tick0 = SystemClock.uptimeMillis();
		// vertor char
		mMapview.mMapMgr.mVectorCharEngine.requestLocMap();
		mMapview.mMapMgr.mAnnoteEngine.requestLocMap();

		// hotpoint data
		mMapview.mMapMgr.mHotPointEngine.requestLocMap();

		// pass
		mMapview.mMapMgr.mPASSEngine.requestLocMap();
		tick = SystemClock.uptimeMillis() - tick0;

		tick0 = SystemClock.uptimeMillis();
		Map<TileMapID, MyTileMap> newunitsmap = new HashMap<TileMapID, MyTileMap>();
		Iterator<TileMapID> it;
		ret = mMapview.mMapMgr.mMapEngine.iterQueryTileMapBegin();
		// Each id reported by the engine reuses its existing MyTileMap, keeping its flags, bitmaps
		// and queued state; only new ids get a fresh tile whose layer flags are preset from each
		// engine's cache.
		while (ret == 0) {
			TileMapID id = mMapview.mMapMgr.mMapEngine.iterGetCurQueryTileMapID();

			MyTileMap tile;
			tile = mMapview.mMapMgr.mMapUnitMap.get(id);
			if (tile == null) {
				tile = new MyTileMap();
				tile.mMapUrl = mMapview.mMapMgr.mMapEngine
						.iterGetCurQueryTileMapURL();
				tile.setTileMapID(id);

				if (mMapview.mMapMgr.mMapEngine.iterIsCurTileMapHasCache()) {
					tile.mRet0 = true;
				}

				if (mMapview.mMapMgr.mVectorCharEngine.isTileMapHasCache(id)) {
					tile.mRet3 = true;
				}
				// annote data
				if (mMapview.mMapMgr.mAnnoteEngine.isTileMapHasCache(id)) {
					tile.mRet1 = true;
				}
				// hotpoint data
				if (mMapview.mMapMgr.mHotPointEngine.isTileMapHasCache(id)) {
					tile.mRet2 = true;
				}

				// pass
				if (mMapview.mMapMgr.mPASSEngine.isTileMapHasCache(id)) {
					tile.mRet4 = true;
				}
			}
			newunitsmap.put(id, tile);

			ret = mMapview.mMapMgr.mMapEngine.iterQueryTileMapNext();
		}

		// Tiles that are no longer visible have their pending download messages removed from the
		// thread manager before the container is replaced.
		it = mMapview.mMapMgr.mMapUnitMap.keySet().iterator();
		while (it.hasNext()) {
			TileMapID key = it.next();
			MyTileMap tile = mMapview.mMapMgr.mMapUnitMap.get(key);

			if (tile == null)
				continue;

			MyTileMap newtile = newunitsmap.get(tile.mTileMapID);
			if (newtile == null) {
				mMapview.mMgr.getThreadMgr().removeMsg(tile);
			}
		}

		// From here on the container holds only the tiles the engine reported for this view.
		mMapUnitMap = newunitsmap;
		it = mMapview.mMapMgr.mMapUnitMap.keySet().iterator();
		while (it.hasNext()) {
			TileMapID key = it.next();
			MyTileMap tile = mMapview.mMapMgr.mMapUnitMap.get(key);
			if (tile != null) {
				// A tile that has both base-map and annotation data is not queued; any other tile
				// is queued once, and mMapDownloadAction blocks requeueing until procMsg clears
				// it.
				if (tile.mRet0 && tile.mRet1) {
					continue;
				}
				if (!tile.mMapDownloadAction) {
					tile.mMapDownloadAction = true;
					mMapview.mMapMgr.mMapview.mMgr.getThreadMgr()
							.sendMsg(tile);
				}
			}
		}
		tick = SystemClock.uptimeMillis() - tick0;

		tick0 = SystemClock.uptimeMillis();
		tick = SystemClock.uptimeMillis() - tick0;
		// The loop exits only on a nonzero iterator code, so the value returned here is always
		// that nonzero code.
		return ret;
	}

	/** total msg */
	MyDtmTotalMsg mMyDtmTotalMsg = null;

	/**
	 * 路况
	 * 
	 * @return
	 */
	private int requestDtm() {
		// With TRFFIC_MODE "1" no dtm request is made; in that mode MyTileMap.run fetches the
		// annotation layer instead when traffic is on.
		if (CNMKManager.TRFFIC_MODE.equals("1") == true)
			return -1;

		// The previous request is marked exited so that its run and doDtm return early. The thread
		// manager then drops pending dtm messages, keeping those that match the tiles
		// calcRequestTile returns for the current view.
		if (mMyDtmTotalMsg != null) {
			mMyDtmTotalMsg.mIsExited = true;
			ArrayList<TileMapID> ret = mMapview.mMapMgr.mDtmEngine
					.calcRequestTile(mMapEngine.mScale, mMapEngine.mScreenW,
							mMapEngine.mScreenH, mMapEngine.mCenter_x,
							mMapEngine.mCenter_y, new GeoPoint(
									mMapEngine.mCenterPos.lat,
									mMapEngine.mCenterPos.lon));
			mMapview.mMapMgr.mDtmThreadMgr.removeAllMsgExceptMyDtmMapMsg(ret);

			mMyDtmTotalMsg = null;
		}
		// The engine's scale, screen size and center are copied so that the worker thread computes
		// tiles for a fixed view even if the map moves meanwhile.
		mMyDtmTotalMsg = new MyDtmTotalMsg();
		mMyDtmTotalMsg.mScale = mMapEngine.mScale;
		mMyDtmTotalMsg.mScreenW = mMapEngine.mScreenW;
		mMyDtmTotalMsg.mScreenH = mMapEngine.mScreenH;
		mMyDtmTotalMsg.mCenter_x = mMapEngine.mCenter_x;
		mMyDtmTotalMsg.mCenter_y = mMapEngine.mCenter_y;
		mMyDtmTotalMsg.mCenterPos = new GeoPoint(mMapEngine.mCenterPos.lat,
				mMapEngine.mCenterPos.lon);

		mMapview.mMapMgr.mDtmThreadMgr.sendMsg(mMyDtmTotalMsg);

		return 0;
	}

	/**
	 * process msg
	 * 
	 * @param msg
	 * @return if the msg belong to this module return true, or return false;
	 *         处理地图更新信息
	 */
	boolean procMsg(Message msg) {
		// annote
		if (msg.what == CNMKManager.MSG_MAP_TRAFFIC_UPDATED) {
			// Clearing mRet1 and the queued flag on every tile makes the next requestMap, via
			// flashMap, queue every tile again for fresh annotation data.
			Iterator<TileMapID> it = mMapview.mMapMgr.mMapUnitMap.keySet()
					.iterator();
			while (it.hasNext()) {
				TileMapID key = it.next();
				MyTileMap tile = mMapview.mMapMgr.mMapUnitMap.get(key);
				tile.mRet1 = false;
				tile.mMapDownloadAction = false;

			}
			flashMap();
		}
		// pass
		else if (msg.what == CNMKManager.MSG_MAP_PASS_UPDATED) {
			// Clearing mRet4 lets download_passdata fetch again the next time the tile runs.
			Iterator<TileMapID> it = mMapview.mMapMgr.mMapUnitMap.keySet()
					.iterator();
			while (it.hasNext()) {
				TileMapID key = it.next();
				MyTileMap tile = mMapview.mMapMgr.mMapUnitMap.get(key);
				tile.mRet4 = false;
			}
			flashMap();
		}
		// hotpoint
		else if (msg.what == CNMKManager.MSG_MAP_HOTPOINT_UPDATED) {
			Iterator<TileMapID> it = mMapview.mMapMgr.mMapUnitMap.keySet()
					.iterator();
			while (it.hasNext()) {
				TileMapID key = it.next();
				MyTileMap tile = mMapview.mMapMgr.mMapUnitMap.get(key);
				tile.mRet2 = false;

			}

			flashMap();
		}
		// vertor char
		else if (msg.what == CNMKManager.MSG_MAP_VERTORCHAR_UPDATED) {
			Iterator<TileMapID> it = mMapview.mMapMgr.mMapUnitMap.keySet()
					.iterator();
			while (it.hasNext()) {
				TileMapID key = it.next();
				MyTileMap tile = mMapview.mMapMgr.mMapUnitMap.get(key);
				tile.mRet3 = false;

			}

			flashMap();
		}

		else if (msg.what == CNMKManager.MSG_MAP_TRAFFIC_FLASH) {
			{

				if (mMapListener != null)
					mMapview.mMapMgr.mMapListener.onMapUpdated();
			}
		} else if (msg.what == CNMKManager.MSG_MAP_UPDATED) {
			// A single tile run may post this message several times, once from each layer download
			// that reaches its end and once from run itself. Results are applied only while a tile
			// with the same id is still in the container, so tiles scrolled away are ignored.
			if (msg.obj instanceof MyTileMap) {
				MyTileMap tile = (MyTileMap) msg.obj;
				if (tile != null && mMapUnitMap.get(tile.mTileMapID) != null) {
					tile.doMap();
					tile.mMapDownloadAction = false;
					if (tile.mRet0) {
						if (mMapListener != null)
							mMapview.mMapMgr.mMapListener.onMapUpdated();
					}
				}
			} else if (msg.obj instanceof MyDtmMapMsg) {
				// On success the city buffer goes to the dtm engine, the pending city entry is
				// removed, and, while traffic is on, every dtm tile not already queued is sent for
				// download.
				MyDtmMapMsg objMsg = (MyDtmMapMsg) msg.obj;

				if (objMsg != null) {
					if (objMsg.mRet) {
						mMapview.mMapMgr.mDtmEngine.updateDtm(
								objMsg.mRequestCity.mCityNum, objMsg.mBuf, null);
					}
					mMapview.mMapMgr.mReqMapDtm.remove(objMsg.mRequestCity.mCityNum);
					if (objMsg.mRet && mEnableIts) {
						Iterator<TileMapID> it = mDtmUnitMap.keySet()
								.iterator();
						while (it.hasNext()) {
							TileMapID key = it.next();
							MyDtmTileMsg tile = mDtmUnitMap.get(key);
							if (tile != null) {
								if (!tile.mDtmDownloadAction) {
									tile.mDtmDownloadAction = true;
									mMapview.mMapMgr.mDtmThreadMgr
											.sendMsg(tile);
								}
							}
						}
					}
				}
			} else if (msg.obj instanceof MyDtmTileMsg) {
				MyDtmTileMsg tile = (MyDtmTileMsg) msg.obj;

				// A tile result whose id is no longer in mDtmUnitMap frees its bitmap instead of
				// being applied.
				MyDtmTileMsg mt = mDtmUnitMap.get(tile.mTileMapID);
				if (mt == null) {
					// tile no longer needed, release its bitmap
					if (tile.mCurDtmTile != null
							&& tile.mCurDtmTile.mBitmap != null) {
						tile.mCurDtmTile.mBitmap.recycle();
						tile.mCurDtmTile.mBitmap = null;
						System.gc();
					}
				} else {
					tile.doDtm();
					tile.mDtmDownloadAction = false;
					if (mEnableIts && tile.mRet) {
						if (mMapview.mMapMgr.mMapListener != null)
							mMapview.mMapMgr.mMapListener.onMapUpdated();
					}
				}
			} else if (msg.obj instanceof MyDtmTotalMsg) {
				// The tile container for the dtm layer is rebuilt here on the handler thread after
				// the worker has computed the tiles.
				MyDtmTotalMsg objMsg = (MyDtmTotalMsg) msg.obj;
				objMsg.doDtm();
				if (mMapListener != null)
					mMapListener.onMapUpdated();
			}
			// Any MSG_MAP_UPDATED returns true; the layer-update and flash branches above return
			// false after handling their message.
			return true;
		}

		return false;
	}

	/**
	 * after system get the content permission, should call this function;,then
	 * the program can get map and annotate now;
	 */
	void onPermissionOk() {
		// Sets the flag checked by the conversions, render, the setters and every download.
		mPermissionOk = true;
	}

	/**
	 * remove all download msgs and clear containers
	 */
	private void clearDownloadMsg() {
		Iterator<TileMapID> it = mMapUnitMap.keySet().iterator();
		while (it.hasNext()) {
			TileMapID key = it.next();
			MyTileMap tile = mMapUnitMap.get(key);
			if (tile != null)
				mMapview.mMgr.getThreadMgr().removeMsg(tile);
		}
		mMapUnitMap.clear();

		Iterator<String> itCity = mReqMapDtm.keySet().iterator();
		while (itCity.hasNext()) {
			String key = itCity.next();
			MyDtmMapMsg unit = mReqMapDtm.get(key);
			mDtmThreadMgr.removeMsg(unit);
		}
		mReqMapDtm.clear();

		it = mDtmUnitMap.keySet().iterator();
		while (it.hasNext()) {
			TileMapID key = it.next();
			MyDtmTileMsg tile = mDtmUnitMap.get(key);
			mDtmThreadMgr.removeMsg(tile);
		}
		mDtmUnitMap.clear();
	}

	/**
	 * stop map download msgs
	 */
	private void stopMapDownloadMsg() {
		Iterator<TileMapID> it = mMapUnitMap.keySet().iterator();
		while (it.hasNext()) {
			TileMapID key = it.next();
			MyTileMap tile = mMapUnitMap.get(key);
			if (tile == null)
				continue;
			if (mMapview.mMgr.getThreadMgr().removeMsg(tile))
				tile.mMapDownloadAction = false;
		}
	}

	/**
	 * stop dtm download msgs
	 */
	private void stopDtmDownloadMsg() {
		// Queued city requests are removed, then queued tile messages; a tile's queued flag is
		// reset only when removeMsg returns true, and both containers end up empty.
		Iterator<String> itCity = mReqMapDtm.keySet().iterator();
		while (itCity.hasNext()) {
			String key = itCity.next();
			MyDtmMapMsg unit = mReqMapDtm.get(key);
			mDtmThreadMgr.removeMsg(unit);
		}
		mReqMapDtm.clear();

		Iterator<TileMapID> it = mDtmUnitMap.keySet().iterator();
		while (it.hasNext()) {
			TileMapID key = it.next();
			MyDtmTileMsg tile = mDtmUnitMap.get(key);
			if (mDtmThreadMgr.removeMsg(tile))
				tile.mDtmDownloadAction = false;
		}
		mDtmUnitMap.clear();
	}

	/**
	 * draw dtm tiles
	 * 
	 * @param canvas
	 */
	private void renderDtm(Canvas canvas) {
		// Screen positions are recalculated before drawing so that the dtm tiles line up with the
		// current view.
		mDtmEngine.calcTileMapPos();
		Iterator<TileMapID> it = mDtmUnitMap.keySet().iterator();
		while (it.hasNext()) {
			TileMapID key = it.next();
			MyDtmTileMsg tile = mDtmUnitMap.get(key);
			if (tile != null)
				tile.render(canvas);
		}
	}

	/**
	 * timer handler
	 */
	private class MyTimerHandler extends Handler {
		/**
		 * Created together with the manager, so with the no-argument Handler constructor it
		 * processes messages on the Looper of the thread that built CNMKMapMgr.
		 */
		public MyTimerHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// Message.what carries the timer id set by MyTaskTimer.
			switch (msg.what) {
			case TIMER_MOVE_ANIMATING_ID:
				OnAnimateing(msg);
				break;
			case TIMER_ITM_UPDATED_ID:
				OnITMUpdated(msg);
				break;
			}
		}

		private void OnAnimateing(Message msg) {
			MyMapMovingMsg pMovingMsg = (MyMapMovingMsg) msg.obj;
			// Only the moving message that is current gets a step; a message from an earlier
			// animation kills the animation timer instead.
			if (CNMKMapMgr.this.mMovingMsg == pMovingMsg)
				CNMKMapMgr.this.mMovingMsg.run();
			else
				killTimer(TIMER_MOVE_ANIMATING_ID);

		}

		// annodata flash;
		private void OnITMUpdated(Message msg) {
			// Each tick of the five-minute timer rebuilds the dtm request for the current view.
			requestDtm();
		}

	}

	/**
	 * timer task
	 */
	private class MyTaskTimer extends TimerTask {
		/**
		 * mObj is carried as Message.obj; for the animation timer it is the MyMapMovingMsg used
		 * for the identity check.
		 */
		public Handler mTimer = null;
		public int mTimerID;
		public int mElapse;
		public Object mObj = null;

		@Override
		public void run() {
			// Runs on the Timer thread; it only builds a Message and sends it to the handler, so
			// no map state is touched on this thread.
			Message msg = new Message();
			msg.what = mTimerID;
			msg.obj = mObj;
			if (mTimer != null)
				mTimer.sendMessage(msg);
		}
	}

	/**
	 * moving msg
	 */
	private class MyMapMovingMsg {
		/**
		 * Moves the center toward mMovedPoint in timed steps: buildMoveInfo sets pixel speeds,
		 * each timer tick calls run, and finish snaps to the target.
		 */
		private GeoPoint mMovedPoint;
		private float mStepMoveSpeedX;
		private float mStepMoveSpeedY;
		/**
		 * Pixels per second along the straight line to the target, split into the x and y
		 * components below.
		 */
		float MOVE_SCR_PIXELS_COUNT_PRE_SEC = 400; // one second move 400
													// pixels;
		int MOVE_FNISH_TICK = 5000; // finish move within 5000ms

		private long mPreTick = 0;
		private long mPreDistance = 0;

		public MyMapMovingMsg() {
		}

		/**
		 * Example: center (240, 400) and target on screen at (540, 100) give dx = 300, dy = 300
		 * and dis ≈ 424.3, so each axis moves at 400 * 300 / 424.3 ≈ 282.8 px/s and the trip takes
		 * ≈ 1061 ms. Over 5000 ms, each speed becomes the offset divided by 5; for example, with
		 * dis = 3000 the trip would take 7500 ms. A null point from convertMap2Scr throws on pt.x
		 * and is caught, returning false.
		 */
		public boolean buildMoveInfo(GeoPoint movedPoint) {
			mMovedPoint = movedPoint;

			try {
				Point pt = convertMap2Scr(mMovedPoint.getLongitudeE6(),
						mMovedPoint.getLatitudeE6());

				int dx = pt.x - mMapStageCenterX;
				int dy = mMapStageCenterY - pt.y;

				double dis = Math.sqrt(dx * dx + dy * dy);

				// move too much;
				if (dis > 800 * 4) {
					return false;
				}
				mStepMoveSpeedX = (float) (MOVE_SCR_PIXELS_COUNT_PRE_SEC * dx / dis);
				mStepMoveSpeedY = (float) (MOVE_SCR_PIXELS_COUNT_PRE_SEC * dy / dis);

				double timex = (double) dx / mStepMoveSpeedX * 1000;
				double timey = (double) dy / mStepMoveSpeedY * 1000;

				double move_tick = timex > timey ? timex : timey;
				if (move_tick > MOVE_FNISH_TICK) {
					mStepMoveSpeedX = dx / (MOVE_FNISH_TICK / 1000);
					mStepMoveSpeedY = dy / (MOVE_FNISH_TICK / 1000);
				}
				mPreTick = SystemClock.uptimeMillis();
				// The squared E6 distance from the engine's center to the target is the baseline
				// that run compares against to see whether the animation still makes progress.
				long x = (long) (mMovedPoint.lon - mMapEngine.mCenterPos.lon);
				long y = (long) (mMovedPoint.lat - mMapEngine.mCenterPos.lat);
				mPreDistance = x * x + y * y;
			} catch (Exception e) {
				return false;
			}

			return true;
		}

		/**
		 * Each step moves by speed times the seconds since the last tick; for example, at 282.8
		 * px/s and 30 ms that is about 8.5 px. A sign product of zero or less on an axis means
		 * that axis has reached or passed the target: both axes finish the animation, a single
		 * axis is pinned to the target value.
		 */
		public boolean run() {
			long tick = SystemClock.uptimeMillis();

			float delt_tick_sec = (float) (tick - mPreTick) / 1000;

			float delt_x = mStepMoveSpeedX * delt_tick_sec;
			float delt_y = mStepMoveSpeedY * delt_tick_sec;

			GeoPoint point = convertScr2Map(
					(int) (mMapStageCenterX + delt_x),
					(int) (mMapStageCenterY + delt_y));
			mPreTick = tick;

			long mis_x = mMovedPoint.getLongitudeE6() - point.getLongitudeE6();
			long mis_y = point.getLatitudeE6() - mMovedPoint.getLatitudeE6();

			if (mis_x * mStepMoveSpeedX <= 0 && mis_y * mStepMoveSpeedY <= 0) {
				// finish
				finish();
				CNMKMapMgr.this.killTimer(TIMER_MOVE_ANIMATING_ID);
			} else {
				if (mis_x * mStepMoveSpeedX <= 0)
					point.setLongitudeE6(mMovedPoint.getLongitudeE6());
				if (mis_y * mStepMoveSpeedY <= 0)
					point.setLatitudeE6(mMovedPoint.getLatitudeE6());

				mMapCenterPT.setLatitudeE6(point.getLatitudeE6());
				mMapCenterPT.setLongitudeE6(point.getLongitudeE6());

				CNMKMapMgr.this.requestMap();
				if (CNMKMapMgr.this.mMapListener != null)
					CNMKMapMgr.this.mMapListener.onMapUpdated();
			}

			long x = (long) (mMovedPoint.lon - mMapEngine.mCenterPos.lon);
			long y = (long) (mMovedPoint.lat - mMapEngine.mCenterPos.lat);

			long dis = x * x + y * y;
			// If the squared distance did not shrink since the last step, the animation ends, so a
			// step that makes no progress cannot loop forever.
			if (mPreDistance <= dis) {
				// finish
				mPreDistance = 0;
				finish();
				CNMKMapMgr.this.killTimer(TIMER_MOVE_ANIMATING_ID);
			} else
				mPreDistance = dis;

			return true;
		}

		/**
		 * setMapCenter calls stopAnimate, which clears mMovingMsg and kills the animation timer.
		 */
		public void finish() {
			CNMKMapMgr.this.setMapCenter(mMovedPoint);
		}
	}

	/**
	 * tile map download msg
	 */
	private class MyTileMap implements ICNMKThreadMsg {
		/**
		 * One per visible tile id. run fills its fields on a worker thread; doMap and the render
		 * methods read them on the handler thread.
		 */
		TileMapID mTileMapID = null;

		/**
		 * Per-layer ready flags, matched in doMap: mRet0 base map, mRet1 annotations, mRet2 hot
		 * points, mRet3 vector chars, mRet4 PASS.
		 */
		boolean mRet0 = false;
		boolean mRet1 = false;
		boolean mRet2 = false;
		boolean mRet3 = false;
		boolean mRet4 = false;

		/**
		 * Timestamp of the latest download in any layer; doMap passes the same value to every
		 * engine.
		 */
		String mTmpDate;

		/**
		 * Set when requestMap queues the tile and cleared in procMsg after doMap, so a tile is
		 * never queued twice at once.
		 */
		boolean mMapDownloadAction = false;

		Bitmap mTmpAnnodataBmp = null;
		Bitmap mTmpPassdataBmp = null;
		Bitmap mTmpHotPointBmp = null;
		Bitmap mTmpVertorCharBmp = null;

		/**
		 * The 256x256 source region used when scaling downloaded bitmaps by MapConstants.LV.
		 */
		static final int TILE_MAP_WIDTH = 256;
		static final int TILE_MAP_HEIGHT = 256;

		String mMapUrl;

		/**
		 * Starts as the shared land placeholder, read when the tile is constructed, so render
		 * draws it until the base map arrives.
		 */
		Bitmap mTmpBmp = mLandBmp;

		public void setTileMapID(TileMapID tileid) {
			mTileMapID = tileid;
		}

		public MyTileMap() {
		}

		/**
		 * Only layers whose flag is set are handed to their engine, together with the bitmap and
		 * timestamp collected in run.
		 */
		public void doMap() {
			if (mRet0) {
				mMapview.mMapMgr.mMapEngine.updateMapTile(mTileMapID,
						mTmpBmp, mTmpDate);
			}

			if (mRet3) {
				mMapview.mMapMgr.mVectorCharEngine.updateMapTile(mTileMapID,
						mTmpVertorCharBmp, mTmpDate);
			}
			if (mRet1) {
				mMapview.mMapMgr.mAnnoteEngine.updateMapTile(mTileMapID,
						mTmpAnnodataBmp, mTmpDate);
			}

			if (mRet2) {
				mMapview.mMapMgr.mHotPointEngine.updateMapTile(mTileMapID,
						mTmpHotPointBmp, mTmpDate);
			}
			if (mRet4) {
				mMapview.mMapMgr.mPASSEngine.updateMapTile(mTileMapID,
						mTmpPassdataBmp, mTmpDate);
			}
		}

		/**
		 * The engine's stored bitmap takes priority; mTmpBmp, either the placeholder or the
		 * downloaded image, is drawn only when the engine has none.
		 */
		public void render(Canvas canvas) {
			TileMap t = mMapview.mMapMgr.mMapEngine.getTileMap(mTileMapID);
			if (t != null) {
				if (t.mBitmap != null) {
					canvas.drawBitmap(t.mBitmap, t.mScrPos.x, t.mScrPos.y, null);
				} else if (mTmpBmp != null) {
					canvas.drawBitmap(mTmpBmp, t.mScrPos.x, t.mScrPos.y, null);

				}
			}
		}

		public void renderAnodata(Canvas canvas) {
			TileMap t = mMapview.mMapMgr.mAnnoteEngine.getTileMap(mTileMapID);
			if (t != null) {
				if (t.mBitmap != null) {
					canvas.drawBitmap(t.mBitmap, t.mScrPos.x, t.mScrPos.y, null);
				}
			}
		}

		public void renderPassdata(Canvas canvas) {
			TileMap t = mMapview.mMapMgr.mPASSEngine.getTileMap(mTileMapID);
			if (t != null) {
				if (t.mBitmap != null) {
					canvas.drawBitmap(t.mBitmap, t.mScrPos.x, t.mScrPos.y, null);
				}
			}
		}

		public void renderHotPointdata(Canvas canvas) {
			TileMap t = mMapview.mMapMgr.mHotPointEngine
					.getTileMap(mTileMapID);
			if (t != null) {
				if (t.mBitmap != null) {
					canvas.drawBitmap(t.mBitmap, t.mScrPos.x, t.mScrPos.y, null);
				}
			}
		}

		public void renderVertorChardata(Canvas canvas) {
			TileMap t = mMapview.mMapMgr.mVectorCharEngine
					.getTileMap(mTileMapID);
			if (t != null) {
				if (t.mBitmap != null) {
					canvas.drawBitmap(t.mBitmap, t.mScrPos.x, t.mScrPos.y, null);
				}
			}
		}

		/**
		 * 访问服务器获得地图
		 * 
		 * @return
		 */
		@Override
		public int run() {
			// Layers are fetched in order: base map, vector chars (satellite on), annotations
			// (traffic on and TRFFIC_MODE "1"), hot points and PASS. iRet is overwritten at each
			// step, so the returned value is not the base-map result.
			int iRet = 0;

			iRet = download_map();

			if (CNMKMapMgr.this.hasSatellite()) {
				iRet = download_vertorchar();
			} else {
				iRet = 0;
			}

			if (CNMKMapMgr.this.hasTraffic()
					&& CNMKManager.TRFFIC_MODE.equals("1")) {
				iRet = download_annodata();
			} else {
				iRet = 0;
			}

			if (CNMKMapMgr.this.hasHotPoint()) {
				iRet = download_hotpoint();
			} else {
				iRet = 0;
			}

			if (CNMKMapMgr.this.hasPASS()) {
				download_passdata();
			} else {
				iRet = 0;
			}

			mMapview.mMgr.postMessage(CNMKManager.MSG_MAP_UPDATED, this);

			return iRet;
		}

		/**
		 * load annodata
		 * 
		 * @return
		 */
		private int download_annodata() {

			// Once the annotation layer is present the download is skipped; procMsg clears mRet1
			// to force a refetch.
			if (mRet1) {
				return 0;
			}

			// get url
			String mAnnoUrl = mMapview.mMapMgr.mAnnoteEngine
					.getTileMapURL(mTileMapID);
			if (!mPermissionOk)
				return 0;

			CNMKHttpSession httpSession = new CNMKHttpSession();
			boolean ret = httpSession.open(mAnnoUrl);
			if (ret) {
				ret = false;
				// 访问，最多尝试4次
				for (int i = 0; i <= 3 && !ret; i++) {
					// Up to four requestGet calls, for i = 0 to 3, with a 3000 timeout each,
					// stopping at the first that succeeds.
					ret = httpSession.requestGet(3000);
				}
			}
			if (ret) {
				httpSession.receiveData();

				// 接收数据
				byte[] buf = httpSession.getRecvDataBuf();
				int read = httpSession.getRecvDataByteNum();

				// Local time formatted as yyyy-MM-dd HH:mm:ss becomes both the engine's save stamp
				// and mTmpDate.
				Date nowTime = new Date(System.currentTimeMillis());
				SimpleDateFormat sdFormatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String retStrFormatNowDate = sdFormatter.format(nowTime);

				mTmpDate = retStrFormatNowDate;

				// 处理数据为bitmap格式

				mTmpAnnodataBmp = mMapview.mMapMgr.mAnnoteEngine
						.saveMapTile(mTileMapID, buf, read,
								retStrFormatNowDate);
				if (mTmpAnnodataBmp != null) {
					// bitmap 处理
					if (MapConstants.LV_flag == true) {
						// When LV_flag is set, the decoded bitmap is replaced by a copy of its
						// 256x256 region scaled by LV on both axes.
						Matrix matrix = new Matrix();
						matrix.postScale((float) MapConstants.LV,
								(float) MapConstants.LV); // 长和宽放大缩小的比例
						Bitmap resizeBmp = Bitmap.createBitmap(
								mTmpAnnodataBmp, 0, 0, TILE_MAP_WIDTH,
								TILE_MAP_HEIGHT, matrix, true);
						mTmpAnnodataBmp = resizeBmp;
					}
					mRet1 = true;
				}
			}

			httpSession.close();

			// If the permission flag was cleared during the download, as destory does, the bitmap
			// is recycled and the method returns without posting a result.
			if (!mPermissionOk == true) {
				if (mTmpAnnodataBmp != null) {
					mTmpAnnodataBmp.recycle();
					mTmpAnnodataBmp = null;
					return 0;
				}
			}

			// The failure is logged only when the HTTP request succeeded but no bitmap came back.
			if (!mRet1) {
				if (ret)
					Log.e("cenmapapi", " AnnoDownloadFailed=" + mMapUrl);
			}

			// Posts even after a failure, so procMsg can clear mMapDownloadAction.
			mMapview.mMgr.postMessage(CNMKManager.MSG_MAP_UPDATED, this);

			return 0;
		}

		/**
		 * download pass
		 * 
		 * @return
		 */
		private int download_passdata() {

			if (mRet4) {
				return 0;
			}

			// get url
			String mPassUrl = mMapview.mMapMgr.mPASSEngine
					.getTileMapURL(mTileMapID);

			// A PASS URL without "http" skips the layer and leaves mRet4 false.
			if (mPassUrl.indexOf("http") == -1) {
				return 0;
			}

			if (!mPermissionOk)
				return 0;

			CNMKHttpSession httpSession = new CNMKHttpSession();
			boolean ret = httpSession.open(mPassUrl);
			if (ret) {
				ret = false;
				// 访问
				for (int i = 0; i <= 3 && !ret; i++) {
					ret = httpSession.requestGet(3000);
				}
			}
			if (ret) {
				httpSession.receiveData();

				// 接收数据
				byte[] buf = httpSession.getRecvDataBuf();
				int read = httpSession.getRecvDataByteNum();

				Date nowTime = new Date(System.currentTimeMillis());
				SimpleDateFormat sdFormatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String retStrFormatNowDate = sdFormatter.format(nowTime);

				mTmpDate = retStrFormatNowDate;

				// 处理数据为bitmap格式

				mTmpPassdataBmp = mMapview.mMapMgr.mPASSEngine.saveMapTile(
						mTileMapID, buf, read, retStrFormatNowDate);
				if (mTmpPassdataBmp != null) {
					// bitmap 处理
					if (MapConstants.LV_flag == true) {
						Matrix matrix = new Matrix();
						matrix.postScale((float) MapConstants.LV,
								(float) MapConstants.LV); // 长和宽放大缩小的比例
						Bitmap resizeBmp = Bitmap.createBitmap(
								mTmpPassdataBmp, 0, 0, TILE_MAP_WIDTH,
								TILE_MAP_HEIGHT, matrix, true);
						mTmpPassdataBmp = resizeBmp;
					}
					mRet4 = true;
				}
			}

			httpSession.close();

			if (!mPermissionOk == true) {
				if (mTmpPassdataBmp != null) {
					mTmpPassdataBmp.recycle();
					mTmpPassdataBmp = null;
					return 0;
				}
			}

			if (!mRet4) {
				// Unlike the other layers, every PASS failure is logged, including failed HTTP
				// requests.
				Log.e("cenmapapi", "passDownloadFailed=" + mMapUrl);
			}
			mMapview.mMgr.postMessage(CNMKManager.MSG_MAP_UPDATED, this);
			return 0;
		}

		/**
		 * download hotpoint
		 * 
		 * @return
		 */
		private int download_hotpoint() {

			if (mRet2) {
				return 0;
			}

			// get url
			String mAnnoUrl = mMapview.mMapMgr.mHotPointEngine
					.getTileMapURL(mTileMapID);

			// A hot point URL without "http" skips the layer and leaves mRet2 false.
			if (mAnnoUrl.indexOf("http") == -1) {
				return 0;
			}

			if (!mPermissionOk)
				return 0;

			CNMKHttpSession httpSession = new CNMKHttpSession();
			boolean ret = httpSession.open(mAnnoUrl);
			if (ret) {
				ret = false;
				// 访问
				for (int i = 0; i <= 3 && !ret; i++) {
					ret = httpSession.requestGet(3000);
				}
			}
			if (ret) {
				httpSession.receiveData();

				// 接收数据
				byte[] buf = httpSession.getRecvDataBuf();
				int read = httpSession.getRecvDataByteNum();

				Date nowTime = new Date(System.currentTimeMillis());
				SimpleDateFormat sdFormatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String retStrFormatNowDate = sdFormatter.format(nowTime);

				mTmpDate = retStrFormatNowDate;

				// 处理数据为bitmap格式

				mTmpHotPointBmp = mMapview.mMapMgr.mHotPointEngine
						.saveMapTile(mTileMapID, buf, read,
								retStrFormatNowDate);
				if (mTmpHotPointBmp != null) {
					// bitmap 处理
					if (MapConstants.LV_flag == true) {
						Matrix matrix = new Matrix();
						matrix.postScale((float) MapConstants.LV,
								(float) MapConstants.LV); // 长和宽放大缩小的比例
						Bitmap resizeBmp = Bitmap.createBitmap(
								mTmpHotPointBmp, 0, 0, TILE_MAP_WIDTH,
								TILE_MAP_HEIGHT, matrix, true);
						mTmpHotPointBmp = resizeBmp;
					}
					mRet2 = true;
				}
			}

			httpSession.close();

			if (!mPermissionOk == true) {
				if (mTmpHotPointBmp != null) {
					mTmpHotPointBmp.recycle();
					mTmpHotPointBmp = null;
					return 0;
				}
			}

			if (!mRet2) {
				if (ret)
					Log.e("cenmapapi", "hotpointDownloadFailed=" + mMapUrl);
			}
			mMapview.mMgr.postMessage(CNMKManager.MSG_MAP_UPDATED, this);
			return 0;
		}

		private int download_vertorchar() {
			// -1 is returned only when the URL contains no "http"; every other path returns 0.
			int iRet = -1;

			if (mRet3) {
				return 0;
			}

			// get url
			String mVKEUrl = mVectorCharEngine.getTileMapURL(mTileMapID);

			if (mVKEUrl.indexOf("http") == -1) {
				return iRet;
			}

			if (!mPermissionOk)
				return 0;

			CNMKHttpSession httpSession = new CNMKHttpSession();
			boolean ret = httpSession.open(mVKEUrl);
			if (ret) {
				ret = false;
				// 访问
				for (int i = 0; i <= 3 && !ret; i++) {
					ret = httpSession.requestGet(3000);
				}
			}
			if (ret) {
				httpSession.receiveData();

				// 接收数据
				byte[] buf = httpSession.getRecvDataBuf();
				int read = httpSession.getRecvDataByteNum();

				Date nowTime = new Date(System.currentTimeMillis());
				SimpleDateFormat sdFormatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String retStrFormatNowDate = sdFormatter.format(nowTime);

				mTmpDate = retStrFormatNowDate;

				// 处理数据为bitmap格式

				mTmpVertorCharBmp = mVectorCharEngine.saveMapTile(mTileMapID,
						buf, read, retStrFormatNowDate);
				if (mTmpVertorCharBmp != null) {
					// bitmap 处理
					if (MapConstants.LV_flag == true) {
						Matrix matrix = new Matrix();
						matrix.postScale((float) MapConstants.LV,
								(float) MapConstants.LV); // 长和宽放大缩小的比例
						Bitmap resizeBmp = Bitmap.createBitmap(
								mTmpVertorCharBmp, 0, 0, TILE_MAP_WIDTH,
								TILE_MAP_HEIGHT, matrix, true);
						mTmpVertorCharBmp = resizeBmp;
					}
					mRet3 = true;
				}
			}

			httpSession.close();

			if (!mPermissionOk == true) {
				if (mTmpVertorCharBmp != null) {
					mTmpVertorCharBmp.recycle();
					mTmpVertorCharBmp = null;
					return 0;
				}
			}

			if (!mRet3) {
				if (ret)
					Log.e("cenmapapi", "vertorcharDownloadFailed=" + mMapUrl);
			}
			mMapview.mMgr.postMessage(CNMKManager.MSG_MAP_UPDATED, this);
			return 0;
		}

		/**
		 * 访问服务器获得地图图片
		 * 
		 * @return
		 */
		private int download_map() {
			// Skips work once the base map is loaded, and does nothing while the permission flag
			// is false.
			if (mRet0) {
				return 0;
			}

			if (!mPermissionOk)
				return 0;

			// A locally stored tile is used first and skips the network entirely. A locally loaded
			// tile sets mRet0.
			Bitmap tmpBmp = mMapEngine.saveLocMapTile(mTileMapID);
			if (tmpBmp != null) {
				mTmpBmp = tmpBmp;
				mRet0 = true;

				// Drops the local bitmap again if the permission flag was cleared meanwhile.
				if (!mPermissionOk == true) {
					if (mTmpBmp != null) {
						mTmpBmp.recycle();
						mTmpBmp = null;
					}
					return 0;
				}
				return 0;
			}
			CNMKHttpSession httpSession = new CNMKHttpSession();
			// A URL without "http" keeps the placeholder bitmap and leaves mRet0 false.
			if (mMapUrl.indexOf("http") == -1) {
				return 0;
			}
			boolean ret = httpSession.open(mMapUrl);
			if (ret) {
				ret = false;
				// 访问
				for (int i = 0; i <= 3 && !ret; i++) {
					ret = httpSession.requestGet(3000);
				}
			}
			if (ret) {
				httpSession.receiveData();

				byte[] buf = httpSession.getRecvDataBuf();
				int read = httpSession.getRecvDataByteNum();

				Date nowTime = new Date(System.currentTimeMillis());
				SimpleDateFormat sdFormatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String retStrFormatNowDate = sdFormatter.format(nowTime);

				mTmpDate = retStrFormatNowDate;

				// 处理数据为bitmap格式

				mTmpBmp = mMapEngine.saveMapTile(mTileMapID, buf, read,
						retStrFormatNowDate);
				// Only a decoded bitmap sets mRet0; a failed decode leaves mRet0 false, so
				// requestMap will queue this tile again.
				if (mTmpBmp != null) {
					if (MapConstants.LV_flag == true) {
						Matrix matrix = new Matrix();
						matrix.postScale((float) MapConstants.LV,
								(float) MapConstants.LV); // 长和宽放大缩小的比例
						Bitmap resizeBmp = Bitmap.createBitmap(mTmpBmp, 0, 0,
								TILE_MAP_WIDTH, TILE_MAP_HEIGHT, matrix, true);
						mTmpBmp = resizeBmp;
					}
					mRet0 = true;
				} else if (MapConstants.LV_flag == true) {
					// When decoding failed and LV_flag is set, a scaled copy of the land
					// placeholder takes the place of the tile image.
					Matrix matrix = new Matrix();
					matrix.postScale((float) MapConstants.LV,
							(float) MapConstants.LV); // 长和宽放大缩小的比例
					Bitmap resizeBmp = Bitmap.createBitmap(mLandBmp, 0, 0,
							TILE_MAP_WIDTH, TILE_MAP_HEIGHT, matrix, true);
					mTmpBmp = resizeBmp;
				}
			}

			httpSession.close();

			if (!mPermissionOk == true) {
				if (mTmpBmp != null) {
					mTmpBmp.recycle();
					mTmpBmp = null;
					return 0;
				}
			}

			if (!mRet0) {
				if (ret)
					Log.e("cenmapapi", " MapDownloadFailed=" + mMapUrl);
			}

			// No message is posted here; run posts MSG_MAP_UPDATED after all the layers.
			return 0;
		}
	}

	/** dtm msg */
	class MyDtmTileMsg implements ICNMKThreadMsg {
		/**
		 * One dtm tile: queued by MyDtmTotalMsg.doDtm or procMsg, downloaded in run, then applied
		 * through doDtm on the handler thread.
		 */
		TileMapID mTileMapID = null;

		boolean mRet = false;
		String mDtmUrl = null;
		boolean mDtmDownloadAction = false;
		DtmTile mCurDtmTile = null;

		public void setTileDtmID(TileMapID tileid) {
			mTileMapID = tileid;
		}

		public MyDtmTileMsg() {
		}

		/**
		 * Hands the tile to the dtm engine only when a download or cached refresh succeeded.
		 */
		public void doDtm() {
			if (mRet) {
				if (mCurDtmTile != null) {
					mDtmEngine.updateMapTile(mTileMapID, mCurDtmTile);
				}
			}
		}

		public void render(Canvas canvas) {
			drawDtm(canvas);
		}

		/**
		 * 访问服务器获得地图
		 * 
		 * @return
		 */
		@Override
		public int run() {
			// When the engine already holds a tile for this id, only its bitmap is refreshed and
			// the result is posted; otherwise the tile is downloaded.
			int iRet = 0;
			{
				DtmTile dtmtile = mDtmEngine.getCurrentDtmTileById(mTileMapID);
				if (dtmtile == null) {
					iRet = download_dtm();
				} else {
					mDtmEngine.updateMapTileBitmap(mTileMapID);
					mRet = true;
					mMapview.mMgr.postMessage(CNMKManager.MSG_MAP_UPDATED,
							this);
				}
			}
			return iRet;
		}

		private void drawDtm(Canvas canvas) {
			DtmTile t = mDtmEngine.getCurrentDtmTileById(mTileMapID);
			if (t != null) {
				if (t.mBitmap != null && t.mScrPos != null) {
					canvas.drawBitmap(t.mBitmap, t.mScrPos.x, t.mScrPos.y, null);
				}
			}
		}

		/**
		 * load dtm
		 * 
		 * @return
		 */
		private int download_dtm() {

			// A single requestGet with a 5000 timeout, with no retries, unlike the other
			// downloads.
			mRet = false;

			boolean ret = false;

			CNMKHttpSession httpSession = new CNMKHttpSession();
			if (httpSession.open(mDtmUrl)) {
				// 访问
				ret = httpSession.requestGet(5000);
			}
			if (ret) {
				httpSession.receiveData();

				// 接收数据
				byte[] buf = httpSession.getRecvDataBuf();
				int read = httpSession.getRecvDataByteNum();

				Date nowTime = new Date(System.currentTimeMillis());
				SimpleDateFormat sdFormatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String retStrFormatNowDate = sdFormatter.format(nowTime);

				// 处理数据为bitmap格式

				mCurDtmTile = mDtmEngine.saveMapTile(mTileMapID, buf, read,
						retStrFormatNowDate);
				if (mCurDtmTile != null) {
					mRet = true;
				}
			}

			httpSession.close();
			if (!mRet) {
				Log.e("MyDtmTileMsg", "TileDtmDownloadFailed=" + mDtmUrl);
			}
			// Posts on success or failure; procMsg applies the tile only if its id is still in
			// mDtmUnitMap.
			mMapview.mMgr.postMessage(CNMKManager.MSG_MAP_UPDATED, this);

			return 0;
		}
	}

	/**
	 * One dtm refresh for a fixed view: run computes the needed cities and tiles on a worker, and
	 * doDtm installs them and queues the tile downloads on the handler thread.
	 */
	private class MyDtmTotalMsg implements ICNMKThreadMsg {

		int mScale = 0;
		int mScreenW = 0;
		int mScreenH = 0;
		int mCenter_x = 0;
		int mCenter_y = 0;
		GeoPoint mCenterPos = null;
		Map<TileMapID, DtmTile> mCurTileMaps = null;

		/**
		 * Set by requestDtm when a newer request replaces this one; both run and doDtm then return
		 * without doing anything.
		 */
		boolean mIsExited = false;

		public MyDtmTotalMsg() {

		}

		/**
		 * Installs the tile map computed in run, then rebuilds mDtmUnitMap from the engine's
		 * iterator, reusing existing tile messages and presetting cached ones as ready.
		 */
		int doDtm() {
			if (mIsExited) {
				return 0;
			}
			int ret = -1;

			mDtmEngine.mCurTileMaps = mCurTileMaps;
			Map<TileMapID, MyDtmTileMsg> newunitsmap = new HashMap<TileMapID, MyDtmTileMsg>();
			Iterator<TileMapID> it;
			ret = mDtmEngine.iterQueryTileMapBegin();
			while (ret == 0) {
				TileMapID id = mDtmEngine.iterGetCurQueryTileMapID();
				MyDtmTileMsg tile;
				tile = mDtmUnitMap.get(id);
				if (tile == null) {
					tile = new MyDtmTileMsg();

					tile.mDtmUrl = mDtmEngine.iterGetCurQueryTileMapURL();
					tile.setTileDtmID(id);

					if (mDtmEngine.iterIsCurTileMapHasCache()) {
						tile.mRet = true;
					}
				}
				newunitsmap.put(id, tile);

				ret = mDtmEngine.iterQueryTileMapNext();
			}

			mDtmUnitMap = newunitsmap;

			it = mDtmUnitMap.keySet().iterator();
			while (it.hasNext()) {
				TileMapID key = it.next();
				MyDtmTileMsg tile = mDtmUnitMap.get(key);
				if (tile != null) {
					if (tile.mRet) {
						continue;
					}
					// Tiles not yet ready are queued once; a tile already queued is only logged.
					if (!tile.mDtmDownloadAction) {
						tile.mDtmDownloadAction = true;
						mDtmThreadMgr.sendMsg(tile);
					} else {
						Log.e("MyDtmTileMsg", "DtmDownloadActioning");
					}
				}
			}

			return 0;
		}

		@Override
		public int run() {
			if (mIsExited) {
				return 0;
			}

			mCurTileMaps = new HashMap<TileMapID, DtmTile>();
			ArrayList<DtmHeadCity> ret = mDtmEngine.requestDtm(mScale,
					mScreenW, mScreenH, mCenter_x, mCenter_y, mCenterPos,
					mCurTileMaps);

			if (ret != null && ret.size() != 0) {
				for (int i = 0; i < ret.size(); i++) {
					// One request per city number is kept in mReqMapDtm; procMsg removes the entry
					// when the result arrives, so later refreshes can request that city again.
					if (mReqMapDtm.get(ret.get(i).mCityNum) == null) {
						MyDtmMapMsg unit = new MyDtmMapMsg();
						unit.mRequestCity = ret.get(i);
						mReqMapDtm.put(ret.get(i).mCityNum, unit);

						mDtmThreadMgr.sendMsg(unit);
					}
				}
			}
			mMapview.mMgr.postMessage(CNMKManager.MSG_MAP_UPDATED, this);

			return 0;
		}

	}

	/**
	 * dtm request msg
	 */
	class MyDtmMapMsg implements ICNMKThreadMsg {
		/**
		 * Fetches the binary data for one city; procMsg passes mBuf to the dtm engine when mRet is
		 * true.
		 */
		DtmHeadCity mRequestCity = null;
		boolean mRet = false;
		byte[] mBuf = null;
		int mSize = 0;

		@Override
		public int run() {
			// The request URL is TRAFFIC_API_URL followed by the city number and "/?format=bin".
			String url = TRAFFIC_API_URL + mRequestCity.mCityNum
					+ "/?format=bin";
			boolean ret = false;

			{
				CNMKHttpSession httpSession = new CNMKHttpSession();
				if (httpSession.open(url)) {
					int i;
					// 访问，最多尝试4次
					for (i = 0; i <= 3 && !ret; i++) {
						// Up to four attempts with a 5000 timeout, stopping at the first that
						// succeeds.
						ret = httpSession.requestGet(5000);
					}
				}
				if (ret) {
					httpSession.receiveData();

					// 接收数据
					byte[] buf = httpSession.getRecvDataBuf();
					int read = httpSession.getRecvDataByteNum();

					mBuf = buf;
					mSize = read;
					mRet = true;
				} else {
					mRet = false;
				}
				httpSession.close();
			}

			mMapview.mMgr.postMessage(CNMKManager.MSG_MAP_UPDATED, this);
			return 0;
		}

	}

	/**
	 * @param scale
	 * 
	 *            比例尺
	 */
	public static int getFactScale(int scale) {
		// Delegates directly to CNMKMapCoreEngine.getFactScale.
		return CNMKMapCoreEngine.getFactScale(scale);
	}
}
