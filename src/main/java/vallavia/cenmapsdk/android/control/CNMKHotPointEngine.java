/*
 * Keeps an optional overlay of hot-point map tiles, one bitmap per scale/x/y tile ID, backed by a
 * memory cache and a cache directory on disk. init parses the area codes, starts an hourly timer
 * that clears every tile list, and loads the on-disk access list, checking it against the
 * directory contents. requestLocMap works out which tiles the current view needs, then fills them
 * from memory first and from disk second. Downloaded bytes are turned into a tile bitmap by
 * saveMapTile and entered into both caches by updateMapTile. destory writes the access list back
 * before releasing everything.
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
import vallavia.cenmapsdk.android.control.CNMKMapCoreEngine.TileMap;
import vallavia.cenmapsdk.android.control.CNMKMapCoreEngine.TileMapID;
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
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class CNMKHotPointEngine {
	/**
	 * Filled by init from CNMKAnnoteCoreEngine.SERVICE_CODE.
	 */
	GetCode getCode;

	/**
	 * Holds area codes, each with two corner points, parsed from a service code string.
	 */
	public class GetCode {
		private class CodeArea {
			int mAdcode;
			GeoPoint mLTPoint;// 左上
			GeoPoint mRTPoint;// 右上
		}

		public final List<CodeArea> mcodeArea = new ArrayList<CodeArea>();

		public GetCode() {

		}

		/**
		 * Expects records separated by ";", each holding five comma-separated fields: an integer
		 * code, then two coordinate pairs. For example "110000,39.9,116.3,40.0,116.5" gives code
		 * 110000 with points built from (39.9,116.3) and (40.0,116.5). A record with fewer fields
		 * or a non-numeric field throws, and init does not catch it.
		 */
		private void getcode(String code) {
			String[] cod = code.split(";");
			for (int i = 0; i < cod.length; i++) {
				String[] str = cod[i].split(",");
				CodeArea mcode = new CodeArea();
				mcode.mAdcode = Integer.valueOf(str[0]);
				mcode.mLTPoint = new GeoPoint(Double.valueOf(str[1]),
						Double.valueOf(str[2]));
				mcode.mRTPoint = new GeoPoint(Double.valueOf(str[3]),
						Double.valueOf(str[4]));
				mcodeArea.add(mcode);
			}
		}

		public void getCurAdcode(GeoPoint mapCenter) {

		}

	}

	/**
	 * Queued to the thread manager by the hourly timer, so the caches are cleared on that thread,
	 * and then listeners are told the hot-point layer changed.
	 */
	private class DtmTitleTime implements ICNMKThreadMsg {
		public DtmTitleTime() {
		}

		@Override
		public int run() {
			clearHotPoint();
			mMgr.postMessage(CNMKManager.MSG_MAP_HOTPOINT_UPDATED, mMgr);
			return 0;
		}
	}

	/**
	 * Base prefix for every tile request URL; getTileMapURL appends the query to it.
	 */
	public static String HOTPOINT_API_URL = "";

	static void setHotPointAPI(String strURL) {
		HOTPOINT_API_URL = strURL;
	}

	private static final String MAP_CACHE_DIR_NAME = "hotdatacache";
	private static final String MAP_CACHE_MAP_POSTFIX = ".png";
	/**
	 * Scales with screen density and is truncated to an int, so a metricsMultiple of 1.5 allows 36
	 * bitmaps in memory.
	 */
	private static int MAX_TILE_MAP_COUNT = (int) (24.0f * CNMKAPImgr.metricsMultiple);/* 同时缓存在内存中的最多瓦片个数 */
	private static final int FLASH_SAVE_MAP_TILE_COUNT = 512;/* 同时缓存在FLASH中的最多瓦片个数 */
	private static final String MAP_CACHE_ACC_INFO_FILE_NAME = "hotdatatileaccess.info";

	/* 存储最近使用的瓦片的ID */
	private ArrayList<TileMapID> mTileMapFlashCache = new ArrayList<TileMapID>(
			FLASH_SAVE_MAP_TILE_COUNT);
	/*
	 * 内存中的瓦片缓冲列表中不仅包含存储最近使用的瓦片，还包含往屏幕添加的瓦片，
	 * 故用一个按访问顺序排序的列表来存储最近使用的瓦片，供访问到时用
	 */
	private ArrayList<TileMapID> mTileMapMemorySortIDs = new ArrayList<TileMapID>(
			MAX_TILE_MAP_COUNT);
	/**
	 * Bitmaps keyed by tile ID; mTileMapMemorySortIDs holds the same IDs ordered most recent
	 * first, and the last entry is the one evicted.
	 */
	private Map<TileMapID, Bitmap> mTileMapMemroyCache = new HashMap<TileMapID, Bitmap>();/* 瓦片在内存中的缓冲 */

	/**
	 * Tiles needed by the current view; mBitmap stays null until a cache or a download supplies
	 * it.
	 */
	private Map<TileMapID, TileMap> mCurTileMaps = new HashMap<TileMapID, TileMap>(); /* 当前要显示的瓦片类型 */

	private Iterator<TileMapID> mIterCurMapTile = null;

	/**
	 * Scratch buffer taken from the map engine and shared with it. Its backing array receives tile
	 * files and access-list data up to CACHE_MAP_TILE_BYTE_SIZE.
	 */
	private ByteBuffer mTmpBmpBuf = null;
	private static final int CACHE_MAP_TILE_BYTE_SIZE = 65536;
	/**
	 * Static, so the most recently constructed engine's manager is the one every instance uses.
	 */
	private static CNMKManager mMgr = null;
	static String SERVICE_CODE = "";//ServiceCode
	static String SERVICE_TIME = "";//SERVICE_TIME
	static String SERVICE_CODE_ID = "";
	/**
	 * When true, request URLs carry SERVICE_CODE_ID and SERVICE_TIME. While SERVICE_TIME is still
	 * empty, the methods below skip recording tiles in any list.
	 */
	static boolean SERVICE_URL_TIME = false; //热点服务地址已经包含了时间数
	public static boolean SAVEHOTPOINTFLAG = false; //是否保存热点缓存
	static final int MAX_SCALE_NO = 17;
	static final int MIN_SCALE_NO = 10;
	private String mStrAppDataDir = null;
	private Timer mTimer = null;
	CNMKMapView mMapview;

	CNMKHotPointEngine(CNMKMapView view, CNMKManager mgr) {
		mMapview = view;
		mMgr = mgr;
	}

	/**
	 * Must run before any request, because it sets the scratch buffer and the cache directory path
	 * that the load and save methods build paths from.
	 */
	int init(String strAppDataDir) {
		mTmpBmpBuf = mMgr.getMapMgr().mMapEngine.getTmpBuffer();

		getCode = new GetCode();
		getCode.getcode(CNMKAnnoteCoreEngine.SERVICE_CODE);

		mTimer = new Timer();
		// The first run is one hour after init and then every hour, until destory cancels the
		// timer.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mMgr.getThreadMgr().sendMsg(new DtmTitleTime());
			}
		}, 1000 * 60 * 60, 1000 * 60 * 60);
		// 存储热点瓦片的目录
		mStrAppDataDir = strAppDataDir;
		String strMapCachePath = String.format("%s/%s/", mStrAppDataDir,
				MAP_CACHE_DIR_NAME);
		File mapCacheFile = new File(strMapCachePath);
		if (!mapCacheFile.exists()) {
			mapCacheFile.mkdir();
		} else {
			String strTileMapMapInfoInFlash = String.format("%s/%s/%s",
					mStrAppDataDir, MAP_CACHE_DIR_NAME,
					MAP_CACHE_ACC_INFO_FILE_NAME);
			try {
				File fTileInfoInFlash = new File(strTileMapMapInfoInFlash);
				if (fTileInfoInFlash.exists()) {
					FileInputStream in = new FileInputStream(
							strTileMapMapInfoInFlash);
					byte[] buffer = null;
					int icount = in.available();
					// Only an access list larger than the scratch buffer gets a fresh array.
					// Otherwise the shared buffer's backing array is reused.
					if (icount > CACHE_MAP_TILE_BYTE_SIZE) {
						buffer = new byte[in.available()];
					} else {
						mTmpBmpBuf.clear();
						buffer = mTmpBmpBuf.array();
					}
					in.read(buffer, 0, icount);
					in.close();
					loadFlashTileMapInfo(buffer, icount);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Drops listed IDs that have no file and adopts tile files that are not listed, so the
			// list matches the directory.
			String[] It_String = mapCacheFile.list();
			filterFlashCache(It_String);
		}
		return 0;
	}

	/**
	 * The access list is saved before requestT, because requestT empties mTileMapFlashCache.
	 */
	int destory() {// 地图销毁
		saveFlashTileMapInfo();
		requestT();
		mTimer.cancel();
		return 0;
	}

	/**
	 * Releases bitmaps and lists without saving the access list, so disk order is not updated
	 * here.
	 */
	int stop() {// 地图停止
		// 释放
		requestT();
		return 0;
	}

	int start() {

		return 0;
	}

	/**
	 * Memory is checked before disk, so loadFlashCache only reads files for tiles whose bitmap is
	 * still null.
	 */
	int requestLocMap() {
		mCurTileMaps.clear();
		if (mMgr.getMapMgr().hasHotPoint()) {
			// 得到当前地图显示的瓦片
			calcRequestTile();
			// 初始化当前地图显示的瓦片在内存中的缓冲
			loadMemoryCache();
			// 初始化当前地图显示的瓦片在FLASH中的缓冲
			loadFlashCache();
		}
		return 0;
	}

	/**
	 * Recycles the bitmaps of the current tiles and the memory cache, then empties every list.
	 * After this call, isTileMapHasCache returns false for every ID until tiles are loaded again.
	 */
	int requestT() {
		Iterator iterTileMaps = mCurTileMaps.keySet().iterator();
		while (iterTileMaps.hasNext()) {
			Object accessKey = iterTileMaps.next();
			TileMap accessValue = mCurTileMaps.get(accessKey);
			if (accessValue.mBitmap != null) {
				accessValue.mBitmap.recycle();
				accessValue.mBitmap = null;
			}
		}
		mCurTileMaps.clear();
		mIterCurMapTile = null;

		mTileMapFlashCache.clear();
		mTileMapMemorySortIDs.clear();
		Iterator iterBuffCache = mTileMapMemroyCache.keySet().iterator();
		while (iterBuffCache.hasNext()) {
			Object accessKey = iterBuffCache.next();
			Bitmap accessValue = mTileMapMemroyCache.get(accessKey);
			if (accessValue != null) {
				accessValue.recycle();
				accessValue = null;
			}
		}
		mTileMapMemroyCache.clear();
		return 0;
	}

	// 获取当前地图瓦片
	TileMap getTileMap(TileMapID tileMapID) {
		return mCurTileMaps.get(tileMapID);
	}

	// 判断是否有地图瓦片
	boolean isTileMapHasCache(TileMapID tileMapID) {
		// True only when the tile is in the current view and already has a bitmap, either from a
		// cache or from a download.
		TileMap tileMap = mCurTileMaps.get(tileMapID);
		if (tileMap != null) {
			if (tileMap.mBitmap != null)
				return true;
		}
		return false;
	}

	// 获取地图瓦片url
	String getTileMapURL(TileMapID tileMapID) {

		String strUrl = null;
		// Either branch of the scale test builds the same string. With SERVICE_URL_TIME off, scale
		// 12, x 3370, y 1552 gives HOTPOINT_API_URL + "level=12&tileX=3370&tileY=1552". With it
		// on, SERVICE_CODE_ID + "/" + SERVICE_TIME + "/" goes before the query.
		if (tileMapID.mScaleNo <= 6) {
			if (SERVICE_URL_TIME) {
				strUrl = HOTPOINT_API_URL+SERVICE_CODE_ID+"/"+SERVICE_TIME+"/"
						+ String.format(
								"level=%d&tileX=%d&tileY=%d",
								tileMapID.mScaleNo, tileMapID.mX,
								tileMapID.mY);
			} else {
				strUrl = HOTPOINT_API_URL
						+ String.format(
								"level=%d&tileX=%d&tileY=%d",
								tileMapID.mScaleNo, tileMapID.mX,
								tileMapID.mY);
			}
		} else {
			double mul = Math.pow(2, tileMapID.mScaleNo - 5);
			if (SERVICE_URL_TIME) {
				strUrl =HOTPOINT_API_URL+SERVICE_CODE_ID+"/"+SERVICE_TIME+"/"
						+ String.format(
								"level=%d&tileX=%d&tileY=%d",
								tileMapID.mScaleNo, tileMapID.mX,
								tileMapID.mY);
			} else {
				strUrl = HOTPOINT_API_URL
						+ String.format(
								"level=%d&tileX=%d&tileY=%d",
								tileMapID.mScaleNo, tileMapID.mX,
								tileMapID.mY);
			}
		}
		return strUrl;
	}

	// 更新地图瓦片
	int updateMapTile(TileMapID tileMapID, Bitmap mapTile, String strUrl) {
		// Returns 2 without touching any cache when the tile is already listed in flash and no new
		// bitmap came or its file exists, otherwise 0.
		int iError = 0;

		// 判断这个瓦片是否在显示列表中
		int iNoInShowList = 0;
		// Linear search; on exit the index equals the list size when the ID is absent.
		for (; iNoInShowList < mTileMapFlashCache.size(); iNoInShowList++) {

			if (tileMapID.equals(mTileMapFlashCache.get(iNoInShowList))) {
				// 该地图瓦片已经存在
				break;
			}
		}

		// A new bitmap still goes into the caches when the ID is listed but its file is missing
		// from the cache directory.
		if (iNoInShowList == mTileMapFlashCache.size() || (mapTile != null && !new File(String.format(
				"%s/%s/", mStrAppDataDir, MAP_CACHE_DIR_NAME) + convertTileMapIDToFileName(tileMapID)).exists())) {
			// addTileMapToFlash only records the ID if the tile file already exists in the cache
			// directory, so a tile held only in memory is not listed on disk.
			if (!SERVICE_TIME.equals("") || !SERVICE_URL_TIME) {
				// 将当前地图瓦片添加到内存缓冲中
				addTileMapToMemory(tileMapID, mapTile);
				// 将当前地图瓦片添加到FLASH缓冲中
				addTileMapToFlash(tileMapID);
			}
		} else {
			return 2;
		}

		// 将当前地图缓冲中的瓦片添加到正在显示的瓦片列表中
		TileMap curTileMap = mCurTileMaps.get(tileMapID);
		// Only tiles still in the current view receive the bitmap. It comes from the memory cache,
		// so it is the bitmap just added when the caches were updated.
		if (curTileMap != null) {
			curTileMap.mBitmap = mTileMapMemroyCache.get(tileMapID);
		}

		return iError;
	}

	// 保存地图瓦片
	synchronized Bitmap saveMapTile(TileMapID tileMapID, byte[] bBuf, int length,
			String strUrl) {

		// Synchronized because it can be called while another download is being handled. It
		// returns a new tile-sized bitmap, or null when decoding fails or drawing throws.
		Bitmap bitmapLabel = null;
		Bitmap bitmapTile = null;
		try {
			bitmapLabel = BitmapFactory.decodeByteArray(bBuf, 0, length);
			if (bitmapLabel == null)
				return bitmapTile;
			try {
				// 保存瓦片文件
				if (SAVEHOTPOINTFLAG) {
					// Written under a SERVICE_TIME subdirectory of the cache directory.
					// createNewFile throws if that subdirectory does not exist, and the catch
					// below ignores it.
					String strFileName = String.format("%s/%s/", mStrAppDataDir,
							MAP_CACHE_DIR_NAME)
							+ SERVICE_TIME
							+ "/"
							+ convertTileMapIDToFileName(tileMapID);
					File fFile = new File(strFileName);
					try {
						// An existing file is never overwritten.
						if (!fFile.exists()) {
							fFile.createNewFile();
							FileOutputStream fileOutputStream = new FileOutputStream(
									fFile);
							fileOutputStream.write(bBuf, 0, length);
							fileOutputStream.close();
						}
					} catch (Exception e) {
					}
				}

					// The decoded image is copied onto a transparent square of side LV*256 at the
					// top-left corner, so a smaller image leaves the rest of the square
					// transparent.
					bitmapTile = Bitmap.createBitmap(
						(int) (MapConstants.LV * 256.0),
						(int) (MapConstants.LV * 256.0),
									Bitmap.Config.ARGB_4444);
					bitmapTile.eraseColor(Color.argb(0, 0, 0, 0));
					Canvas canvas = new Canvas(bitmapTile);
					canvas.drawBitmap(bitmapLabel, 0, 0, null);
			} catch (Exception e) {
				// 防止内存奔溃
				if (bitmapTile != null) {
					bitmapTile.recycle();
				}
				bitmapTile = null;
				// On failure the partly built tile is recycled and null is returned, so callers
				// must handle a null bitmap.
				System.gc();
			}

		} catch (Exception e) {

		}
		// The decoded image is always recycled, because the caller only receives the copy.
		if (bitmapLabel != null) {
			bitmapLabel.recycle();
		}
		System.gc();
		return bitmapTile;
	}

	// 通过文件名转换成瓦片ID
	private TileMapID convertFileNameToTileMapID(String strFileName) {
		TileMapID tileMapID = null;
		String scaleNo = null;
		String strMapTileX = null;
		String strMapTileY = null;
		// Parses "scale_x_y.ext", for example "12_3370_1552.png" becomes scale 12, x 3370, y 1552.
		// A name without two underscores and a later dot returns null, and a non-numeric part
		// throws NumberFormatException.
		int idivX = strFileName.indexOf("_");
		if (idivX == -1)
			return tileMapID;

		int idivY = strFileName.indexOf("_", idivX + 1);
		if (idivY == -1)
			return tileMapID;

		int idivPost = strFileName.indexOf(".", idivY);
		if (idivPost == -1)
			return tileMapID;

		scaleNo = strFileName.substring(0, idivX);
		strMapTileX = strFileName.substring(idivX + 1, idivY);
		strMapTileY = strFileName.substring(idivY + 1, idivPost);

		tileMapID = new TileMapID();
		tileMapID.mScaleNo = Integer.parseInt(scaleNo);
		tileMapID.mX = Integer.parseInt(strMapTileX);
		tileMapID.mY = Integer.parseInt(strMapTileY);

		return tileMapID;
	}

	// 将地图瓦片ID转换成文件名
	private String convertTileMapIDToFileName(TileMapID tileMapID) {
		// Inverse of convertFileNameToTileMapID, for example scale 12, x 3370, y 1552 gives
		// "12_3370_1552.png".
		return String.format("%d_%d_%d", tileMapID.mScaleNo, tileMapID.mX,
				tileMapID.mY) + MAP_CACHE_MAP_POSTFIX;
	}

	// 初始化当前瓦片显示列表缓冲
	private void loadFlashTileMapInfo(byte[] bTileMapMapInfo, int buffSize) {
		mTileMapFlashCache.clear();
		// Each record is 12 bytes: scale, x and y as 4-byte ints. A trailing partial record is
		// ignored, so 30 bytes yields two IDs.
		int iValidBuffSize = (buffSize / 12) * 12;
		for (int iIndex = 0; iIndex < iValidBuffSize;) {
			TileMapID tileMapID = new TileMapID();
			tileMapID.mScaleNo = CNMKCommon.byteToint(
					bTileMapMapInfo[iIndex++], bTileMapMapInfo[iIndex++],
					bTileMapMapInfo[iIndex++], bTileMapMapInfo[iIndex++]);
			tileMapID.mX = CNMKCommon.byteToint(bTileMapMapInfo[iIndex++],
					bTileMapMapInfo[iIndex++], bTileMapMapInfo[iIndex++],
					bTileMapMapInfo[iIndex++]);
			tileMapID.mY = CNMKCommon.byteToint(bTileMapMapInfo[iIndex++],
					bTileMapMapInfo[iIndex++], bTileMapMapInfo[iIndex++],
					bTileMapMapInfo[iIndex++]);

			if (SERVICE_TIME.equals("") && SERVICE_URL_TIME) {

			} else {
				// Inserting at the front reverses the file order. saveFlashTileMapInfo writes in
				// list order, so each load flips the order that was saved.
				mTileMapFlashCache.add(0, tileMapID);
			}
		}
	}

	// 对FLASH缓存进行过滤
	private void filterFlashCache(String[] filesList) {
		// The list shrinks while it is walked, so the index and the bound both step back after
		// each removal.
		int iInvailiedCacheNo = mTileMapFlashCache.size();
		for (int iMap = 0; iMap < iInvailiedCacheNo; iMap++) {
			String strMapFileName = convertTileMapIDToFileName(mTileMapFlashCache
					.get(iMap));
			int iFindMapFile = 0;
			for (; iFindMapFile < filesList.length; iFindMapFile++) {
				if (filesList[iFindMapFile].equals(strMapFileName))
					break;
			}
			if (iFindMapFile == filesList.length) {
				// 无效的瓦片
				mTileMapFlashCache.remove(iMap);
				iMap--;
				iInvailiedCacheNo--;
			}
		}

		// Only IDs that were present after pruning are searched, so an orphan file is appended
		// once. Files beyond FLASH_SAVE_MAP_TILE_COUNT are deleted from disk.
		int iValidMapNo = mTileMapFlashCache.size();
		for (int iFileNo = 0; iFileNo < filesList.length; iFileNo++) {
			if (filesList[iFileNo].indexOf(MAP_CACHE_MAP_POSTFIX) == -1)
				continue;

			try {
				String strTileMapFile = String.format("%s/%s/%s", mStrAppDataDir,
						MAP_CACHE_DIR_NAME, filesList[iFileNo]);
				File fTileFile = new File(strTileMapFile);
				if (!fTileFile.isFile())
					continue;

				FileInputStream in = new FileInputStream(strTileMapFile);
				int icount = in.available();
				in.close();

				TileMapID tileMapID = convertFileNameToTileMapID(filesList[iFileNo]);
				int iMore = 0;
				for (; iMore < iValidMapNo; iMore++) {
					if (tileMapID.equals(mTileMapFlashCache.get(iMore)))
						break;
				}
				if (iMore == iValidMapNo) {
					if (mTileMapFlashCache.size() < FLASH_SAVE_MAP_TILE_COUNT) {
						if (SERVICE_TIME.equals("") && SERVICE_URL_TIME) {

						} else {
							mTileMapFlashCache.add(mTileMapFlashCache.size(),
									tileMapID);
						}

					} else {
						fTileFile.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 保存当前瓦片显示列表
	private void saveFlashTileMapInfo() {
		byte[] bTileMapMapInfo = null;
		// Writes the same 12-byte record layout that loadFlashTileMapInfo reads, so 100 IDs become
		// 1200 bytes.
		int iTileInfoBuffSize = mTileMapFlashCache.size() * 12;
		if (iTileInfoBuffSize > CACHE_MAP_TILE_BYTE_SIZE) {
			bTileMapMapInfo = new byte[iTileInfoBuffSize];
		} else if (mTmpBmpBuf != null) {
			mTmpBmpBuf.clear();
			bTileMapMapInfo = mTmpBmpBuf.array();
		}
		// Each write stores 4 bytes at iIndex, so iIndex / 12 selects the ID that the current
		// record belongs to.
		for (int iIndex = 0; iIndex < iTileInfoBuffSize;) {
			try {
				TileMapID tileMapID = mTileMapFlashCache.get(iIndex / 12);
				CNMKCommon.intTobyte(tileMapID.mScaleNo, bTileMapMapInfo,
						iIndex);
				iIndex += 4;
				CNMKCommon.intTobyte(tileMapID.mX, bTileMapMapInfo, iIndex);
				iIndex += 4;
				CNMKCommon.intTobyte(tileMapID.mY, bTileMapMapInfo, iIndex);
				iIndex += 4;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		try {
			FileOutputStream out = new FileOutputStream(String.format("%s/%s/%s",
					mStrAppDataDir, MAP_CACHE_DIR_NAME, MAP_CACHE_ACC_INFO_FILE_NAME));
			out.write(bTileMapMapInfo, 0, iTileInfoBuffSize);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 操作内存缓冲
	/*
	 * 管理流程： 1. 从闪盘当前显示瓦片列表中读出瓦片数据并添加到当前瓦片缓存中并显示 2. 下载请求后，当加载成功之后更新闪盘当前显示瓦片列表，并讲加载到的数据显示到屏幕，
	 * 同时更新内存中的瓦片缓存 3. 本次请求完成后，释放本次下载的数据（如包的释放等） 4. 可能删除闪盘中的部分数据，并删除内存缓冲中的部分数据
	 */
	// 地图中心点位置发生改变时，重新计算地图上要显示的瓦片
	private void calcRequestTile() {

		// Below scale 10 no tile is requested, so mCurTileMaps stays empty and both load steps do
		// nothing.
		CNMKMapCoreEngine mapEngine = mMapview.mMgr.getMapMgr().mMapEngine;
		if (mapEngine.mScale < MIN_SCALE_NO) {
			return;
		}
		ArrayList<Point> tileList = CNMKMapCoreEngine
				.getTileList(CNMKMapCoreEngine
						.convertE62LonLat(mapEngine.mCenterPos), mapEngine.mScale,
						mapEngine.mScreenW, mapEngine.mScreenH,
						mapEngine.mCenter_x, mapEngine.mCenter_y);

		// 将请求的瓦片数据添加到当前要显示的瓦片缓冲
		int iInsertTotal = tileList.size();
		for (int j = 0; j < iInsertTotal; j++) {
			Point pointTile = tileList.get(j);
			TileMapID tileMapID = new TileMapID();
			TileMap tileMap = new TileMap();
			tileMapID.mScaleNo = mapEngine.mScale;
			tileMapID.mX = pointTile.x;
			tileMapID.mY = pointTile.y;

			tileMap.mBitmap = null;
			tileMap.mScrPos = CNMKMapCoreEngine.getTileDrawPosInScreen(
					CNMKMapCoreEngine.convertE62LonLat(mapEngine.mCenterPos),
					pointTile, mapEngine.mScale, mapEngine.mCenter_x,
					mapEngine.mCenter_y);
			// A tile left out of the map is never loaded or shown.
			if (SERVICE_TIME.equals("") && SERVICE_URL_TIME) {
			} else {
				mCurTileMaps.put(tileMapID, tileMap);
			}

		}
	}

	// 对队列中的内存缓冲进行调整
	private void markMemroyCache(TileMapID tileMapID) {
		// Moves a found ID to the front by shifting earlier entries back one place, for example
		// [A,B,C] marked with C becomes [C,A,B]. An ID that is not found is inserted at the front.
		int iTile = 0;
		for (; iTile < this.mTileMapMemorySortIDs.size(); iTile++) {
			TileMapID mapTileID = mTileMapMemorySortIDs.get(iTile);
			if (mapTileID.equals(tileMapID)) {
				for (int iIndex = iTile - 1; iIndex >= 0; iIndex--) {
					mTileMapMemorySortIDs.set(iIndex + 1,
							mTileMapMemorySortIDs.get(iIndex));
				}
				this.mTileMapMemorySortIDs.set(0, tileMapID);
				break;
			}
		}
		if (iTile == mTileMapMemorySortIDs.size()) {
			if (SERVICE_TIME.equals("") && SERVICE_URL_TIME) {
			} else {
				mTileMapMemorySortIDs.add(0, tileMapID);
			}
		}
	}

	// 对队列中的闪盘缓冲进行调整
	private void markFlashCache(TileMapID tileMapID) {
		// Same move-to-front as markMemroyCache, applied to the disk list, so the tail holds the
		// least recently used file.
		int iTile = 0;
		for (; iTile < this.mTileMapFlashCache.size(); iTile++) {
			TileMapID mapTileID = mTileMapFlashCache.get(iTile);

			if (mapTileID.equals(tileMapID)) {
				// 移动顺序
				for (int iIndex = iTile - 1; iIndex >= 0; iIndex--) {
					TileMapID mapTileIDTemp = mTileMapFlashCache.get(iIndex);
					if ((iIndex + 1) < mTileMapFlashCache.size())
						mTileMapFlashCache.set(iIndex + 1, mapTileIDTemp);
				}

				// 移到队首
				if (SERVICE_TIME.equals("") && SERVICE_URL_TIME) {
				} else {
					mTileMapFlashCache.set(0, tileMapID);
				}
				break;
			}
		}
		if (iTile == mTileMapFlashCache.size()) {
			if (SERVICE_TIME.equals("") && SERVICE_URL_TIME) {
			} else {
				mTileMapFlashCache.add(0, tileMapID);
			}
		}
	}

	// 从内存缓冲中加载当前要显示的瓦片
	private void loadMemoryCache() {
		if (this.mCurTileMaps.size() < 0)
			return;

		// Hits are promoted in both recency lists, so they move away from eviction. Misses leave
		// mBitmap null for loadFlashCache to fill.
		Iterator iter = mCurTileMaps.keySet().iterator();
		while (iter.hasNext()) {
			Object accessKey = iter.next();
			Object accessValue = mCurTileMaps.get(accessKey);
			TileMapID curMapTileID = (TileMapID) accessKey;
			TileMap curMapTile = (TileMap) accessValue;

			if (curMapTile == null || curMapTileID == null)
				continue;

			// 内存中有数据
			curMapTile.mBitmap = mTileMapMemroyCache
					.get(curMapTileID);
			if (curMapTile.mBitmap != null) {
				if (SERVICE_TIME.equals("") && SERVICE_URL_TIME) {
				} else {
					markMemroyCache(curMapTileID);
					markFlashCache(curMapTileID);
				}
			}
		}

	}

	// 从FLASH缓冲中加载当前要显示的瓦片
	private void loadFlashCache() {
		Set<TileMapID> keyAccess = mCurTileMaps.keySet();
		for (Iterator<TileMapID> iter = keyAccess.iterator(); iter.hasNext();) {
			TileMapID curMapTileID = iter.next();
			TileMap curMapTile = mCurTileMaps.get(curMapTileID);

			if (curMapTile == null)
				continue;
			// 内存中有数据
			if (curMapTile.mBitmap != null) {
				continue;
			}
			// A disk read happens only for IDs in the access list; a listed ID whose file is
			// missing leaves the tile without a bitmap.
			for (int iFlash = 0; iFlash < mTileMapFlashCache.size(); iFlash++) {
				if (mTileMapFlashCache.get(iFlash).equals(curMapTileID)) {
					// 从FLASH中读取瓦片数据
					String strMapFile = String.format("%s/%s/", mStrAppDataDir,
							MAP_CACHE_DIR_NAME)
							+ convertTileMapIDToFileName(curMapTileID);

					try {
						mTmpBmpBuf.clear();
						File fTileMapFile = new File(strMapFile);
						if (fTileMapFile.exists()) {
							FileInputStream fis = new FileInputStream(strMapFile);
							int imageLen = fis.available();
							// The whole file is read into the scratch array, so a file larger than
							// that array throws, and the tile stays empty.
							fis.read(mTmpBmpBuf.array(), 0, imageLen);
							fis.close();

							Bitmap curBitmap = null;
							// When memory is full, the least recent bitmap is taken out of the
							// cache and redrawn with the new tile instead of allocating another
							// one.
							if (mTileMapMemroyCache.size() >= MAX_TILE_MAP_COUNT) {
								int iLastIndex = mTileMapMemorySortIDs.size() - 1;
								TileMapID oldTileMapID = mTileMapMemorySortIDs
										.get(iLastIndex);
								curBitmap = mTileMapMemroyCache
										.get(oldTileMapID);
								mTileMapMemroyCache.remove(oldTileMapID);
								mTileMapMemorySortIDs.remove(iLastIndex);
							} else {
								curBitmap = Bitmap.createBitmap(
										(int) (MapConstants.LV * 256.0),
										(int) (MapConstants.LV * 256.0),
										Bitmap.Config.ARGB_4444);
							}
							curBitmap.eraseColor(Color.argb(0, 0, 0, 0));
							// clear only resets the buffer's position and limit, so the array
							// still holds the bytes just read.
							mTmpBmpBuf.clear();
							Bitmap bitmapLabel = BitmapFactory.decodeByteArray(
									mTmpBmpBuf.array(), 0, imageLen);

							Canvas canvas = new Canvas(curBitmap);
							canvas.drawBitmap(bitmapLabel, 0, 0, null);
							bitmapLabel.recycle();
							System.gc();
							curMapTile.mBitmap = curBitmap;
							if (SERVICE_TIME.equals("") && SERVICE_URL_TIME) {
								break;
							}
							// 添加到内存缓冲中
							mTileMapMemroyCache.put(curMapTileID, curBitmap);
							// Placed at the front directly, since the ID was not in the memory
							// list before this read.
							mTileMapMemorySortIDs.add(0, curMapTileID);
							markFlashCache(curMapTileID);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					break;

				}
			}

		}
	}

	// 将新地图瓦片添加到FLASH缓冲中
	private void addTileMapToFlash(TileMapID newMapID) {
		String strMapFile = String.format("%s/%s/", mStrAppDataDir,
				MAP_CACHE_DIR_NAME)
				+ convertTileMapIDToFileName(newMapID);
		File fTileMapFile = new File(strMapFile);
		// Only tiles whose file exists in the cache directory are tracked.
		if (!fTileMapFile.exists())
			return;

		// 判断FLASH缓冲是否满了
		if (mTileMapFlashCache.size() >= FLASH_SAVE_MAP_TILE_COUNT) {
			int iLastIndex = mTileMapFlashCache.size() - 1;
			TileMapID oldTileMapID = mTileMapFlashCache.get(iLastIndex);
			mTileMapFlashCache.remove(iLastIndex);
			String strMapFileTemp = String.format("%s/%s/", mStrAppDataDir,
					MAP_CACHE_DIR_NAME)
					+ convertTileMapIDToFileName(oldTileMapID);
			File fTileMapFileTemp = new File(strMapFileTemp);
			fTileMapFileTemp.delete();
		}

		// 将新瓦片数据添加到FLASH缓冲
		markFlashCache(newMapID);
	}

	// 将新地图瓦片添加到内存缓冲队列中
	private void addTileMapToMemory(TileMapID newMapID, Bitmap curBitmap) {

		// 判断内存缓冲是否满了
		if (mTileMapMemroyCache.size() >= MAX_TILE_MAP_COUNT) {
			int iLastIndex = mTileMapMemorySortIDs.size() - 1;
			TileMapID oldTileMapID = mTileMapMemorySortIDs.get(iLastIndex);
			mTileMapMemorySortIDs.remove(iLastIndex);
			mTileMapMemroyCache.remove(oldTileMapID);
		}

		// 将新瓦片添加到内存缓冲队列中
		mTileMapMemroyCache.put(newMapID, curBitmap);
		markMemroyCache(newMapID);
	}

	/**
	 * Empties every list without calling recycle, unlike requestT. The next requestLocMap then
	 * finds no cached tiles and leaves every tile's bitmap null.
	 */
	public void clearHotPoint() {
		mCurTileMaps.clear();

		mTileMapFlashCache.clear();
		mTileMapMemorySortIDs.clear();
		mTileMapMemroyCache.clear();
	}
}
