/*
 * Keeps the tiles needed for the current map view of one overlay layer and fills their bitmaps
 * from an in-memory bitmap cache and from files in a cache directory. init reads the saved access
 * order, reconciles it with the files actually present, and schedules an hourly thread message
 * that empties every list and asks the map to redraw. requestLocMap rebuilds the visible tile set
 * from the map engine's scale and centre, then fills bitmaps from memory first and from files
 * second. Fetched tiles come in through saveMapTile and updateMapTile, using URLs built by
 * getTileMapURL. Both caches keep recently used ids at the front, and most insertions depend on
 * the same SERVICE_TIME/SERVICE_URL_TIME test.
 */
package vallavia.cenmapsdk.android.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKMapView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CNMKIsPassEngine {
	/**
	 * Capacity of the in-memory cache, scaled by a display multiple; addTileMapToMemory and
	 * loadFlashCache evict the last id of mTileMapMemorySortIDs once the map holds this many
	 * bitmaps.
	 */
	private static int MAX_TILE_MAP_COUNT = (int) (24 * CNMKAPImgr.metricsMultiple);                             // 内存瓦片最大数量；只能指定一个正值
	/**
	 * When the file list reaches this size, addTileMapToFlash deletes the oldest tile's file and
	 * filterFlashCache deletes surplus files.
	 */
	private static final int FLASH_SAVE_MAP_TILE_COUNT = 512; // FLASH缓存瓦片最大数量；只能指定一个正值
	/**
	 * Data up to this many bytes reuses the shared temporary buffer; longer data gets a freshly
	 * allocated array.
	 */
	private static final int CACHE_MAP_TILE_BYTE_SIZE = 128 * 1024;                                             // 缓冲地图尺寸

	private static final String MAP_CACHE_DIR_NAME = "passdatacache"; 																// 瓦片地图缓存目录
	private static final String MAP_CACHE_ACC_INFO_FILE_NAME = "passdatatileaccess.info";                   // 缓存访问情况
	private static final String MAP_CACHE_MAP_POSTFIX = ".map";                                 // 瓦片文件名后缀

	static final int MIN_SCALE_NO = 0;                                                                  // 最小比例尺ID；<0的都不显示瓦片地图
	static final int MAX_SCALE_NO = 17;                                                                 // 最大比例尺ID
	public static String PASS_API_URL ="";
	static String SERVICE_CODE ="";
	static String SERVICE_CODE_ID ="";
	static String SERVICE_TIME ="";
	/**
	 * When true, URLs get SERVICE_CODE_ID and SERVICE_TIME path segments. The test
	 * "!SERVICE_TIME.equals("") || !SERVICE_URL_TIME" used throughout lets ids be recorded only
	 * when timed URLs are off or a time value is set.
	 */
	static boolean SERVICE_URL_TIME =false;
	/**
	 * saveMapTile writes the raw downloaded bytes to disk only while this is true.
	 */
	public static boolean SAVEPASSFLAG = false;

	private static CNMKManager mMgr = null; // 管理器
	GetCode getCode;

	CNMKMapView mMapview = null;                                                                            // 地图视图
	private ArrayList<CNMKMapCoreEngine.TileMapID> mTileMapFlashCache = new ArrayList<CNMKMapCoreEngine.TileMapID>(FLASH_SAVE_MAP_TILE_COUNT);  // FLASH缓存id列表；排在较前的最近访问，排列在后的很久没用了；预分配空间，已经被初始化
	private ArrayList<CNMKMapCoreEngine.TileMapID> mTileMapMemorySortIDs = new ArrayList<CNMKMapCoreEngine.TileMapID>(MAX_TILE_MAP_COUNT);              // 内存缓存瓦片地图按访问次序排的顺序id列表；预分配空间，已经被初始化
	private Map<CNMKMapCoreEngine.TileMapID,Bitmap> mTileMapMemroyCache = new HashMap<CNMKMapCoreEngine.TileMapID,Bitmap>();                       // 内存缓存瓦片地图
	/**
	 * Rebuilt by calcRequestTile on every view change; each value's mBitmap is null or a bitmap
	 * also held in mTileMapMemroyCache.
	 */
	private Map<CNMKMapCoreEngine.TileMapID,CNMKMapCoreEngine.TileMap> mCurTileMaps = new HashMap<CNMKMapCoreEngine.TileMapID,CNMKMapCoreEngine.TileMap>(); //包含 瓦片地图ID，屏幕中位置，当前Bitmap 等

	private Iterator<CNMKMapCoreEngine.TileMapID> mIterCurMapTile = null;                      // 当前瓦片地图迭代器
	/**
	 * Obtained from the map engine in init; its backing array is reused by init, loadFlashCache
	 * and saveFlashTileMapInfo, so none of them may run before init.
	 */
	private ByteBuffer mTmpBmpBuf = null;                                           // 读写缓存文件时用的临时缓冲
	private Timer mTimer = null;
	private String mStrAppDataDir = null;                                     // 存放访问顺寻信息等的文件目录

	CNMKIsPassEngine(CNMKMapView st, CNMKManager mgr) {
		this.mMapview = st;
		mMgr = mgr;
	}
    static void setpassPointAPI(String url){
        PASS_API_URL = url;
    }
	/**
	 * getcode parses CNMKAnnoteCoreEngine.SERVICE_CODE here; an entry with fewer than five
	 * comma-separated fields, or with a non-numeric field, throws out of init before the timer and
	 * the cache directory are set up.
	 */
	int init(String dataDir) {

		mTmpBmpBuf = mMgr.getMapMgr().mMapEngine.getTmpBuffer();
		getCode = new GetCode ();
		getCode.getcode(CNMKAnnoteCoreEngine.SERVICE_CODE);
		// The first run comes one hour after init and then every hour. The work is handed to the
		// thread manager as a DtmTitleTime message instead of touching the lists on the timer
		// thread.
		mTimer = new Timer();
		// 每小时清空一次数据并刷新地图
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mMgr.getThreadMgr().sendMsg(new DtmTitleTime());
			}
		}, 3600*1000, 3600 * 1000);
		mStrAppDataDir = dataDir;
		String strMapCacheTempDir = String.format("%s/%s/", mStrAppDataDir, MAP_CACHE_DIR_NAME);
		File mapCacheDir = new File(strMapCacheTempDir);
		// The saved access order is read only when the directory already existed; a newly created
		// directory starts with an empty list.
		if (!mapCacheDir.exists()) {
			mapCacheDir.mkdir();
		} else {
			// 存在缓存目录，读入上次记录的访问顺序信息
			String trafficCacheFileName = String.format("%s/%s/%s", mStrAppDataDir, MAP_CACHE_DIR_NAME,
					MAP_CACHE_ACC_INFO_FILE_NAME);
			try {
				File f = new File(trafficCacheFileName);
				if (f.exists()) {
					FileInputStream fis = new FileInputStream(trafficCacheFileName);
					// available() is taken as the whole file length, and the file is read with a
					// single read call.
					int fileLen = fis.available();										// 文件长度
					byte[] buf = null;
					if (fileLen > CACHE_MAP_TILE_BYTE_SIZE)
						buf = new byte[fis.available()];								// 大概率不会出现
					else {
						mTmpBmpBuf.clear();
						buf = mTmpBmpBuf.array();
					}
					fis.read(buf, 0, fileLen);
					fis.close();
					loadFlashTileMapInfo(buf, fileLen);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 看缓存目录中的文件是否和访问顺序信息一致，去除不一致的记录
			String[] files = mapCacheDir.list();
			// This must follow loadFlashTileMapInfo so that the ids just loaded can be checked
			// against real file names.
			filterFlashCache(files);
		}

		return 0;
	}
	int destory() {
		// The order information is encoded before requestT clears the lists it is built from. Once
		// the Timer is cancelled it cannot schedule again, so a new init is needed after this.
		saveFlashTileMapInfo();

		requestT();
		mTimer.cancel();
		return 0;
	}

	int start() {
		return 0;
	}

	/*
	* 暂停时清空数据
    */
	int stop() {
		requestT();
		return 0;
	}

	private class DtmTitleTime implements ICNMKThreadMsg{
		@Override
		public int run(){
			// This runs on the thread manager's thread. It drops all references without recycling
			// bitmaps, then posts MSG_MAP_PASS_UPDATED so the view redraws.
			clearpassPoint();
			//刷新地图
			mMgr.postMessage(CNMKManager.MSG_MAP_PASS_UPDATED, mMgr);
			return 0;
		}
	}

	void clearMap() {
		// 清空缓存文件
		String strMapCacheTempDir = String.format("%s/%s/", mStrAppDataDir, MAP_CACHE_DIR_NAME);
		File mapCacheDir = new File(strMapCacheTempDir);
		if (mapCacheDir.exists()) {
			// Only files are deleted; ids stay in mTileMapFlashCache, so loadFlashCache below
			// finds their files gone and skips them through its existence check.
			String[] files = mapCacheDir.list();
			removeCache(files);
		}

		// 清空地图
		mCurTileMaps.clear();
		// Unlike requestLocMap, this rebuilds the tile set without checking hasPASS.
		calcRequestTile();
		loadMemoryCache();
		loadFlashCache();

	}
	private void removeCache(String[] files) {
		for (int i=0; i<files.length; i++) {
			// Each entry is a bare name from File.list, so the path is rebuilt from the cache
			// directory.
			String strTrafficCacheFileName = String.format("%s/%s/%s", mStrAppDataDir, MAP_CACHE_DIR_NAME, files[i]);
			File file = new File(strTrafficCacheFileName);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/*
	* 释放瓦片地图资源
	* 可以重复调用的
    */
	int requestT() {
		// 清空内存瓦片地图
		for (CNMKMapCoreEngine.TileMapID id : mCurTileMaps.keySet()) {
			CNMKMapCoreEngine.TileMap tile = mCurTileMaps.get(id);
			// These bitmaps are the same objects held in the memory cache, so recycling here also
			// invalidates the cached ones.
			if (tile.mBitmap != null) {
				tile.mBitmap.recycle();
				tile.mBitmap = null;
			}
		}
		// The map is cleared after the loop, not inside it, so its key set is never modified while
		// being iterated.
		mCurTileMaps.clear();
		mIterCurMapTile = null;

		// 清空缓存
		mTileMapFlashCache.clear();
		mTileMapMemorySortIDs.clear();
		for (CNMKMapCoreEngine.TileMapID id : mTileMapMemroyCache.keySet()) {
			Bitmap bitmap = mTileMapMemroyCache.get(id);
			mTileMapMemroyCache.remove(bitmap);
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		mTileMapMemroyCache.clear();

		System.gc();

		return 0;
	}

	/*
	* 地图有变化时，更新当前需要显示的瓦片地图
    */
	int requestLocMap() {
		// The old set is dropped first, so no tiles remain when the layer is off. Memory is
		// consulted before files so that files are decoded only for tiles still without a bitmap.
		mCurTileMaps.clear();
		if(!mMgr.getMapMgr().hasPASS())
			return 0;
		// 根据比例尺和中心点，判断屏幕中需要显示的瓦片地图
		calcRequestTile();

		// 从memory中加载缓存
		loadMemoryCache();
		// 从FLASH中加载缓存
		loadFlashCache();

		return 0;
	}

	CNMKMapCoreEngine.TileMap getTileMap(CNMKMapCoreEngine.TileMapID tileid) {
		return mCurTileMaps.get(tileid);
	}
	boolean isTileMapHasCache(CNMKMapCoreEngine.TileMapID tileid) {
		CNMKMapCoreEngine.TileMap tile = mCurTileMaps.get(tileid);
		// True only when the tile is in the current view and its bitmap has been filled.
		return (tile != null && tile.mBitmap != null);
	}
	String getTileMapURL(CNMKMapCoreEngine.TileMapID id) {
		String strTileMapURL="";

		// Low scales use a flat layout: scale 3, x 5, y 2 without timed URLs gives PASS_API_URL +
		// "3/3-5-2.png".
		if(id.mScaleNo<=6){
			if(SERVICE_URL_TIME){
				strTileMapURL=PASS_API_URL+SERVICE_CODE_ID+"/"+SERVICE_TIME+"/"+ String.format("%d/%d-%d-%d.png",
						id.mScaleNo, id.mScaleNo, id.mX, id.mY);
			}else{
				strTileMapURL=PASS_API_URL+String.format("%d/%d-%d-%d.png",
						id.mScaleNo, id.mScaleNo, id.mX, id.mY);
			}

		}else{
			// Higher scales add row and column folders of 2^(scale-5) tiles each: scale 8 gives sc
			// 8, so x 100, y 50 yields "8/R6/C12/8-100-50.png".
			int sc = (int) Math.pow(2, id.mScaleNo-5);
			if(SERVICE_URL_TIME){
				strTileMapURL=PASS_API_URL+SERVICE_CODE_ID+"/"+SERVICE_TIME+"/"+  String.format("%d/R%d/C%d/%d-%d-%d.png",
						id.mScaleNo, id.mY/sc, id.mX/sc, id.mScaleNo, id.mX, id.mY);
			}else{
				strTileMapURL=PASS_API_URL+  String.format("%d/R%d/C%d/%d-%d-%d.png",
						id.mScaleNo, id.mY/sc, id.mX/sc, id.mScaleNo, id.mX, id.mY);
			}

		}
		return strTileMapURL;
	}
	int updateMapTile(CNMKMapCoreEngine.TileMapID id, Bitmap bmp, String strURL) {
		// 更新瓦片的Bitmap
		int i;
		// 判断是否是已缓存的
		for (i=0; i<mTileMapFlashCache.size(); i++) {
			// Linear search; i equals the list size when the id is not listed.
			if (id.equals(mTileMapFlashCache.get(i))) break;
		}
		// Returns 2 if the id is already in the file list and no new bitmap came or its cache file
		// exists, otherwise 0.
		if (i != mTileMapFlashCache.size() && (bmp == null || new File(String.format("%s/%s/", mStrAppDataDir, MAP_CACHE_DIR_NAME)
				+convertTileMapIDToFileName(id)).exists())) {
			return 2;
		}
		// When this test fails, nothing is cached and the memory lookup below leaves the tile's
		// bitmap unchanged or null.
		if (!SERVICE_TIME.equals("")||!SERVICE_URL_TIME) {
			// 保存到缓存列表
			// 保存在内存中
			addTileMapToMemory(id, bmp);

			// 保存到FLASH中
			addTileMapToFlash(id);
		}
		// 更新当前bitmap
		CNMKMapCoreEngine.TileMap tile = mCurTileMaps.get(id);
		if (tile != null) {
			// The bitmap is taken from the memory cache rather than from bmp, so the tile shows
			// only what was actually cached.
			tile.mBitmap = mTileMapMemroyCache.get(id);
		}

		return 0;
	}
	/**
	 * Synchronized, so concurrent downloads decode and write one at a time. The caller receives
	 * the returned bitmap and the decoded source is not kept.
	 */
	synchronized Bitmap saveMapTile(CNMKMapCoreEngine.TileMapID id, byte[] bmpBuf, int bmpLen, String strURL) {
		Bitmap bitmap = null;
		Bitmap bmpSrc = null;

		try {
			bmpSrc = BitmapFactory.decodeByteArray(bmpBuf, 0, bmpLen);
			// Bytes that BitmapFactory cannot decode give null, and nothing is written to disk.
			if (null == bmpSrc) {
				return null;
			}

			if( SAVEPASSFLAG) {  //默认不保存
				// 保存到缓存目录
				String strCacheFileName = String.format("%s/%s/", mStrAppDataDir, MAP_CACHE_DIR_NAME)
						+SERVICE_TIME+"/"+convertTileMapIDToFileName(id);				// 缓存文件名
				File file = new File(strCacheFileName);
				try {
					if (!file.exists()) {
						file.createNewFile();
						FileOutputStream out = new FileOutputStream(file);
						out.write(bmpBuf, 0, bmpLen);
						out.close();
					}
				}catch(Exception e){}

			}

			// 转换格式和大小
			bitmap = Bitmap.createBitmap((int)(256 * MapConstants.LV),
					(int)(256 * MapConstants.LV), Bitmap.Config.ARGB_4444);
			bitmap.eraseColor(Color.argb(0, 0, 0, 0));  // 透明
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(bmpSrc, 0, 0, null);
		} catch (Exception e) {
			// On any failure the partly built bitmap is recycled and null is returned.
			if (null != bitmap) {
				bitmap.recycle();
			}
			System.gc();
			bitmap = null;
		}
		// The decoded source is recycled on every path that reaches this point.
		if (null != bmpSrc) {
			bmpSrc.recycle();
		}
		System.gc();
		return bitmap;
	}

	private CNMKMapCoreEngine.TileMapID convertFileNameToTileMapID(String strFileName) {
		// 2_3_2.map -> {2, 3, 2}
		int xStart = strFileName.indexOf("_");
		// Null is returned when either underscore or the dot after the second underscore is
		// missing; non-numeric parts throw NumberFormatException.
		if (xStart == -1) {
			return null;
		}
		int yStart = strFileName.indexOf("_", xStart+1);
		if (yStart == -1) {
			return null;
		}
		int yEnd = strFileName.indexOf(".", yStart);
		if (yEnd == -1) {
			return null;
		}
		String strScaleNo = strFileName.substring(0, xStart);
		String strX = strFileName.substring(xStart+1, yStart);
		String strY = strFileName.substring(yStart+1, yEnd);

		CNMKMapCoreEngine.TileMapID id = new CNMKMapCoreEngine.TileMapID();
		id.mScaleNo = Integer.parseInt(strScaleNo);
		id.mX = Integer.parseInt(strX);
		id.mY = Integer.parseInt(strY);

		return id;
	}

	private String convertTileMapIDToFileName(CNMKMapCoreEngine.TileMapID id) {
		// {2, 3, 2} -> 2_3_2.map
		return String.format("%d_%d_%d", id.mScaleNo, id.mX, id.mY)+MAP_CACHE_MAP_POSTFIX;
	}

	private void loadFlashTileMapInfo(byte[] bmpBuf, int bufLen) {
		mTileMapFlashCache.clear();
		// Records are 12 bytes, three 4-byte ints, and a trailing partial record is ignored: 30
		// bytes gives 24, so two ids.
		int tileInfoSize = (bufLen / 12) * 12;
		int pos = 0;
		while (pos < tileInfoSize) {
			CNMKMapCoreEngine.TileMapID id = new CNMKMapCoreEngine.TileMapID();
			id.mScaleNo = CNMKCommon.byteToint(bmpBuf[pos++], bmpBuf[pos++], bmpBuf[pos++], bmpBuf[pos++]);
			id.mX = CNMKCommon.byteToint(bmpBuf[pos++], bmpBuf[pos++], bmpBuf[pos++], bmpBuf[pos++]);
			id.mY = CNMKCommon.byteToint(bmpBuf[pos++], bmpBuf[pos++], bmpBuf[pos++], bmpBuf[pos++]);
			if (!SERVICE_TIME.equals("")||!SERVICE_URL_TIME){
				// Each id is inserted at index 0, so the list ends up in the reverse of the file's
				// record order.
				mTileMapFlashCache.add(0, id);
			}
		}
	}

	private void filterFlashCache(String[] files) {
		// 去除文件已经丢失的id
		int count = mTileMapFlashCache.size();
		for (int i=0; i<count; i++) {
			String strTileMapFileName = convertTileMapIDToFileName(mTileMapFlashCache.get(i));
			int j;
			for (j=0; j<files.length; j++) {
				if (files[j].equals(strTileMapFileName)) {
					break;
				}
			}
			if (j == files.length) {
				// 文件已丢失
				mTileMapFlashCache.remove(i);
				i--;
				count--;
			}
		}
		count = mTileMapFlashCache.size();

		// 去除多出来的id
		for (int i=0; i<files.length; i++) {
			// Names without ".map", such as the access info file, are skipped.
			if (files[i].indexOf(MAP_CACHE_MAP_POSTFIX) == -1) {
				continue;
			}
			try {
				String strTileMapFileName = String.format("%s/%s/%s", mStrAppDataDir, MAP_CACHE_DIR_NAME, files[i]);
				File file = new File(strTileMapFileName);
				if (file.isFile()) {
					FileInputStream fis = new FileInputStream(strTileMapFileName);
					fis.available();
					fis.close();

					CNMKMapCoreEngine.TileMapID id = convertFileNameToTileMapID(files[i]);
					int j;
					for (j=0; j<count; j++) {
						if (id.equals(mTileMapFlashCache.get(j))) {
							break;
						}
					}
					if (j == count) {
						// 没有找到相同的id，可以放在mTileMapFlashCache的末尾
						if (mTileMapFlashCache.size() < FLASH_SAVE_MAP_TILE_COUNT) {
							if (!SERVICE_TIME.equals("")||!SERVICE_URL_TIME) {
								// 加进访问顺序列表中
								mTileMapFlashCache.add(mTileMapFlashCache.size(), id);
							}
						} else {
							// 缓存已满，只好将多余的缓存一处
							file.delete();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void saveFlashTileMapInfo() {
		// Each id is encoded as scale, x and y, 12 bytes per entry in list order, the same layout
		// loadFlashTileMapInfo reads; 100 ids take 1200 bytes and fit in the shared buffer.
		int tileInfoSize = 12 * mTileMapFlashCache.size();
		byte[] bmpBuf = null;

		if (tileInfoSize > CACHE_MAP_TILE_BYTE_SIZE) {
			bmpBuf = new byte[tileInfoSize];
		} else if (null != mTmpBmpBuf){
			mTmpBmpBuf.clear();
			bmpBuf = mTmpBmpBuf.array();
		}
		int pos = 0;
		try {
			CNMKMapCoreEngine.TileMapID tileMapID;
			while (pos < tileInfoSize) {
				// pos/12 turns a byte offset into a list index: offset 24 is index 2.
				tileMapID = mTileMapFlashCache.get(pos/12);
				CNMKCommon.intTobyte(tileMapID.mScaleNo, bmpBuf, pos);
				pos += 4;
				CNMKCommon.intTobyte(tileMapID.mX, bmpBuf, pos);
				pos += 4;
				CNMKCommon.intTobyte(tileMapID.mY, bmpBuf, pos);
				pos += 4;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void calcRequestTile() {
		CNMKMapCoreEngine me = mMapview.mMgr.getMapMgr().mMapEngine;
		// A negative scale adds nothing, so mCurTileMaps stays empty after the callers clear it.
		if (me.mScale < MIN_SCALE_NO) {
			// 根据比例尺，判断是否需要请求瓦片地图
		} else {
			ArrayList<Point> tileList = CNMKMapCoreEngine.getTileList(CNMKMapCoreEngine.convertE62LonLat(me.mCenterPos), me.mScale, me.mScreenW, me.mScreenH,
					me.mCenter_x, me.mCenter_y);
			int size = tileList.size();
			for (int i=0; i<size; i++) {
				Point pt = tileList.get(i);

				CNMKMapCoreEngine.TileMapID tileMapID = new CNMKMapCoreEngine.TileMapID();
				CNMKMapCoreEngine.TileMap tileMap = new CNMKMapCoreEngine.TileMap();
				tileMapID.mScaleNo = me.mScale;
				tileMapID.mX = pt.x;
				tileMapID.mY = pt.y;
				tileMap.mBitmap = null;
				// The screen position comes from the same centre and scale used to list the tiles,
				// so each tile knows where it is drawn.
				tileMap.mScrPos = CNMKMapCoreEngine.getTileDrawPosInScreen(CNMKMapCoreEngine.convertE62LonLat(me.mCenterPos), pt, me.mScale, me.mCenter_x, me.mCenter_y);
				if (!SERVICE_TIME.equals("")||!SERVICE_URL_TIME) {
					mCurTileMaps.put(tileMapID, tileMap);
				}
			}
		}
	}

	private void markMemroyCache(CNMKMapCoreEngine.TileMapID id) {
		int i;
		for (i=0; i<mTileMapMemorySortIDs.size(); i++) {
			if (mTileMapMemorySortIDs.get(i).equals(id)) {
				// 挪到mTileMapMemorySortIDs的最前面
				for (int j=i-1; j>=0; j--) {
					mTileMapMemorySortIDs.set(j+1, mTileMapMemorySortIDs.get(j));
				}
				mTileMapMemorySortIDs.set(0, id);
				break;
			}
		}
		if (i == mTileMapMemorySortIDs.size()) {
			// 在mTileMapMemorySortIDs中没有找到，加到最前面
			if (!SERVICE_TIME.equals("")||!SERVICE_URL_TIME) {
				// An id not yet listed is inserted at the front, so the last entry is always the
				// one evicted next.
				mTileMapMemorySortIDs.add(0, id);
			}
		}
	}

	private void markFlashCache(CNMKMapCoreEngine.TileMapID id) {
		int i;
		for (i=0; i<mTileMapFlashCache.size(); i++) {
			if (mTileMapFlashCache.get(i).equals(id)) {
				// 挪到mTileMapFlashCache的最前面
				for (int j=i-1; j>=0; j--) {
					CNMKMapCoreEngine.TileMapID tidid = mTileMapFlashCache.get(j);
					// A found index is below the size, so this check always passes and the shift
					// works as in markMemroyCache.
					if ((j+1) < mTileMapFlashCache.size()) {
						mTileMapFlashCache.set(j+1, tidid);
					}
				}
				if (!SERVICE_TIME.equals("")||!SERVICE_URL_TIME) {
					mTileMapFlashCache.set(0, id);
				}
				break;
			}
		}
		if (i == mTileMapFlashCache.size()) {
			// 在mTileMapFlashCache中没有找到，加到最前面
			if (!SERVICE_TIME.equals("")||!SERVICE_URL_TIME) {
				mTileMapFlashCache.add(0, id);
			}
		}
	}
	/*
    	    从mTileMapMemroyCache到mCurTileMaps
    	   调整内存缓存表的顺序
      */
	private void loadMemoryCache() {
		int size = mCurTileMaps.size();
		if (size < 0) {
			return;
		}
		// Every current tile gets the memory bitmap or null. Hits move to the front of both
		// orders, and misses are left for loadFlashCache.
		for (CNMKMapCoreEngine.TileMapID id : mCurTileMaps.keySet()) {
			CNMKMapCoreEngine.TileMap tile = mCurTileMaps.get(id);
			if (tile != null && id != null) {
				Bitmap memBmp = mTileMapMemroyCache.get(id);
				tile.mBitmap = memBmp;
				if ((memBmp != null)&&(!SERVICE_TIME.equals("")||!SERVICE_URL_TIME)) {
					// 调整mTileMapMemorySortIDs顺序
					markMemroyCache(id);
					markFlashCache(id);
				}
			}
		}
	}

	private void loadFlashCache() {
		for (CNMKMapCoreEngine.TileMapID id : mCurTileMaps.keySet()) {
			CNMKMapCoreEngine.TileMap tile = mCurTileMaps.get(id);
			// Only tiles still without a bitmap are read, and only when their id is in the file
			// list.
			if (tile != null && tile.mBitmap == null) {
				for (int i=0; i<mTileMapFlashCache.size(); i++) {
					if (mTileMapFlashCache.get(i).equals(id)) {
						// 在缓存中找到了
						String trafficCacheFileName = String.format("%s/%s/", mStrAppDataDir, MAP_CACHE_DIR_NAME)+convertTileMapIDToFileName(id);
						try {
							mTmpBmpBuf.clear();
							File f = new File(trafficCacheFileName);
							if (!f.exists()) {
								// 不存在缓存文件
								break;
							}

							FileInputStream fis = new FileInputStream(trafficCacheFileName);
							int fileLen = fis.available();										// 文件长度
							fis.read(mTmpBmpBuf.array(), 0, fileLen);
							fis.close();

							Bitmap bmp = null;
							// When memory is full, the least recently used bitmap is removed from
							// the cache and reused as the drawing target instead of allocating a
							// new one.
							if (mTileMapMemroyCache.size() >= MAX_TILE_MAP_COUNT) {
								int last = mTileMapMemorySortIDs.size()-1;
								// 缓存满，将最久未使用的释放收
								CNMKMapCoreEngine.TileMapID idx = mTileMapMemorySortIDs.get(last);
								bmp = mTileMapMemroyCache.get(idx);
								mTileMapMemroyCache.remove(idx);
								mTileMapMemorySortIDs.remove(last);
							} else {
								bmp = Bitmap.createBitmap((int)(256 * MapConstants.LV), (int)(256 * MapConstants.LV), Bitmap.Config.ARGB_4444);
							}
							// Erasing clears any previous tile's pixels before the new image is
							// drawn.
							bmp.eraseColor(Color.argb(0, 0, 0, 0));  // 透明

							mTmpBmpBuf.clear();
							Bitmap bmpSrc = BitmapFactory.decodeByteArray(mTmpBmpBuf.array(), 0, fileLen);

							Canvas canvas = new Canvas(bmp);
							canvas.drawBitmap(bmpSrc, 0, 0, null);
							bmpSrc.recycle();
							System.gc();

							tile.mBitmap = bmp;
							// 加到缓存表中，并调整使用顺序
							if (!SERVICE_TIME.equals("")||!SERVICE_URL_TIME) {
								// The id is added directly at the front of the memory order,
								// without a search, because this tile had no memory hit above.
								mTileMapMemroyCache.put(id, bmp);
								mTileMapMemorySortIDs.add(0, id);
								markFlashCache(id);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				}
			}
		}
	}

	private void addTileMapToFlash(CNMKMapCoreEngine.TileMapID id) {
		// The id is recorded only when its cache file exists, so the list never names tiles that
		// were never written to disk.
		String strCacheFileName = String.format("%s/%s/", mStrAppDataDir, MAP_CACHE_DIR_NAME)+convertTileMapIDToFileName(id);
		File f = new File(strCacheFileName);
		if (!f.exists()) {
			// 不存在缓存文件
			return;
		}

		// At capacity, the last, least recently used id is removed and its file deleted before the
		// new id is marked.
		if (mTileMapFlashCache.size() >= FLASH_SAVE_MAP_TILE_COUNT) {
			int idx = mTileMapFlashCache.size()-1;
			CNMKMapCoreEngine.TileMapID rid = mTileMapFlashCache.get(idx);
			mTileMapFlashCache.remove(idx);
			String strRemoveFileName = String.format("%s/%s/", mStrAppDataDir, MAP_CACHE_DIR_NAME)+convertTileMapIDToFileName(rid);
			File rf = new File(strRemoveFileName);
			rf.delete();
		}
		markFlashCache(id);
	}

	private void addTileMapToMemory(CNMKMapCoreEngine.TileMapID id, Bitmap bmp) {
		if (mTileMapMemroyCache.size() >= MAX_TILE_MAP_COUNT) {
			// 缓存满，将最久未使用的释放收
			int idx = mTileMapMemorySortIDs.size()-1;
			CNMKMapCoreEngine.TileMapID rid = mTileMapMemorySortIDs.get(idx);
			mTileMapMemorySortIDs.remove(idx);
			mTileMapMemroyCache.remove(rid);
		}
		// For an id already present, put replaces the bitmap and markMemroyCache moves the id to
		// the front instead of adding it twice.
		mTileMapMemroyCache.put(id, bmp);
		markMemroyCache(id);
	}

	public void clearpassPoint() {

		// 清空地图
		mCurTileMaps.clear();

		// 清空缓存
		mTileMapFlashCache.clear();
		mTileMapMemorySortIDs.clear();
		mTileMapMemroyCache.clear();

	}
	public class GetCode {

		public final List<CodeArea> mcodeArea=new ArrayList<CodeArea>();
		private class CodeArea{
			int mAdcode;
			GeoPoint mLTPoint;
			GeoPoint mRTPoint;
		}
		/**
		 * Entries are separated by ';' and fields by ','. For example "1,2.0,3.0,4.0,5.0" gives
		 * mAdcode 1 with points built from (2.0, 3.0) and (4.0, 5.0).
		 */
		private  void getcode(String str){
			String codes[] = str.split(";");
			for(int i=0;i<codes.length;i++){
				String codestrs[] = codes[i].split(",");
				CodeArea tempCodeArea = new CodeArea();
				tempCodeArea.mAdcode =Integer.valueOf(codestrs[0]);
				tempCodeArea.mLTPoint =new GeoPoint(Double.valueOf(codestrs[1]), Double.valueOf(codestrs[2]));
				tempCodeArea.mRTPoint =new GeoPoint(Double.valueOf(codestrs[3]), Double.valueOf(codestrs[4]));
				mcodeArea.add(tempCodeArea);
			}
		}
		public void getCurAdcode(GeoPoint curpos){
		}

	}

}
