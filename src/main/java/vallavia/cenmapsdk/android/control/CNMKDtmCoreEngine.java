/*
 * A traffic tile layer whose state is shared between a worker thread and the UI thread. Most
 * methods lock the engine itself. mCurTileMaps is volatile because the whole map is replaced
 * rather than edited: by stop here, and by CNMKMapMgr when it adopts a map filled by requestDtm.
 * The iterQueryTileMap* cursor is not locked and assumes a single walker.
 */
package vallavia.cenmapsdk.android.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;

import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.control.CNMKMapCoreEngine.TileMapID;
import vallavia.cenmapsdk.android.map.CNMKMapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 路况(DTM)引擎
 * <p>
 * The traffic layer CNMKMapMgr draws when the configuration key TRFFIC_MODE is not "1" (in mode
 * "1" traffic comes with the annotation tiles and this engine stays idle). Its API follows
 * CNMKMapCoreEngine, and all tile maths is CNMKMapCoreEngine's (getTileList,
 * getTileDrawPosInScreen, convertE62LonLat), so traffic tiles line up with base-map tiles.
 * </p>
 * <p>
 * Flow, as driven by CNMKMapMgr:
 * <ol>
 * <li>Worker thread, every 5 minutes: {@link #requestDtm} fills a new tile map for the view and
 * names the city whose traffic data to fetch. CNMKMapMgr fetches
 * {@code TRAFFIC_API_URL + cityNum + "/?format=bin"} and hands the bytes to
 * {@link #updateDtm}.</li>
 * <li>UI thread: CNMKMapMgr adopts that map as {@link #mCurTileMaps} and walks it with the
 * iterQueryTileMap* calls. A tile without a bitmap is downloaded from
 * {@link #iterGetCurQueryTileMapURL()}, decoded by {@link #saveMapTile} and placed by
 * {@link #updateMapTile}.</li>
 * <li>UI thread, per frame: {@link #calcTileMapPos()} places the tiles for the current view.</li>
 * </ol>
 * </p>
 * <p>
 * <b>City data.</b> Nothing in the tree documents the "format=bin" city data, so it is not
 * parsed: {@link #updateDtm} keeps each city's latest bytes in a map ({@link #getDtmData}) and
 * takes a change of those bytes as "this city's traffic changed", which sends the view's tiles
 * for a fresh download (CNMKMapMgr re-queues every tile after updateDtm). The traffic pictures
 * themselves are the downloaded tile images.
 * </p>
 * <p>
 * <b>Guesses.</b> The city is the area code the annotation engine has picked for the map
 * (CNMKAnnoteCoreEngine.SERVICE_CODE_ID); with none, no city data is requested. Tile URLs are
 * {@code CNMKMapMgr.TRAFFIC_API_URL} followed by the base map's path scheme. Traffic tiles are
 * live data, so they are kept in memory only, never written to the tile cache folders.
 * </p>
 */
class CNMKDtmCoreEngine {

	/**
	 * A city whose traffic data the view needs. CNMKMapMgr keys its pending requests on mCityNum
	 * and puts it into the request URL.
	 */
	static class DtmHeadCity {
		String mCityNum;

		DtmHeadCity(String cityNum) {
			mCityNum = cityNum;
		}
	}

	/**
	 * A traffic tile of the view: same fields as CNMKMapCoreEngine.TileMap. mBitmap stays null
	 * until a download fills it; mScrPos is the tile's top-left on screen, or null while the tile
	 * is not at the map's current level.
	 */
	static class DtmTile {
		Bitmap mBitmap;

		Point mScrPos;

		/** The downloaded image bytes, so the bitmap can be rebuilt if it gets recycled. */
		byte[] mData;

		/** Download time, "yyyy-MM-dd HH:mm:ss", as CNMKMapMgr passes it. */
		String mTime;
	}

	/**
	 * Read only by calcTileMapPos, to reach the base engine's current level, center and center
	 * pixel.
	 */
	CNMKMapView mMapview;

	/**
	 * The tiles of the view. CNMKMapMgr replaces the whole map with the one requestDtm filled;
	 * the map must not change while iterQueryTileMap* walks it.
	 */
	volatile Map<TileMapID, DtmTile> mCurTileMaps = new HashMap<TileMapID, DtmTile>();

	/** Latest "format=bin" bytes per city number, unparsed. */
	private final Map<String, byte[]> mDtmCityData = new HashMap<String, byte[]>();

	/** The map requestDtm filled last, which CNMKMapMgr may not have adopted yet. */
	private Map<TileMapID, DtmTile> mFilledTileMaps = null;

	/**
	 * Cursor of the iterQueryTileMap* walk; stop resets it, so a walk does not carry over a stop.
	 */
	private Iterator<TileMapID> mIterCurMapTile = null;

	private TileMapID mIterCurMapID = null;

	CNMKDtmCoreEngine(CNMKMapView mapview) {
		mMapview = mapview;
	}

	/**
	 * Drops every tile and city data set.
	 */
	synchronized int destory() {
		// Once the city data is cleared, the next data for each city counts as first data in
		// updateDtm and does not blank any tiles.
		stop();
		mDtmCityData.clear();
		return 0;
	}

	/**
	 * Releases the tiles of the view; city data is kept. Like CNMKMapCoreEngine.requestT, the
	 * bitmaps are recycled, so a DtmTile handed out earlier must not be drawn after this.
	 */
	synchronized int stop() {
		// The volatile field is read once, so the loop walks one map even if another thread
		// assigns a new one meanwhile.
		Map<TileMapID, DtmTile> tiles = mCurTileMaps;
		for (DtmTile tile : tiles.values()) {
			if (tile != null && tile.mBitmap != null) {
				tile.mBitmap.recycle();
				tile.mBitmap = null;
			}
		}
		// The map is replaced rather than cleared, so a reference to the old map held elsewhere
		// keeps its entries, whose bitmaps are now null.
		mCurTileMaps = new HashMap<TileMapID, DtmTile>();
		mIterCurMapTile = null;
		mIterCurMapID = null;
		return 0;
	}

	/**
	 * The tiles a w×h view shows at the given level when (cx, cy) is the screen pixel of center.
	 */
	ArrayList<TileMapID> calcRequestTile(int scale, int w, int h, int cx, int cy, GeoPoint center) {
		ArrayList<TileMapID> ids = new ArrayList<TileMapID>();
		if (center == null) {
			return ids;
		}
		// getTileList works in lon/lat, so the E6 center is converted first; each Point it returns
		// is a tile column and row at this level.
		ArrayList<Point> lists = CNMKMapCoreEngine.getTileList(
				CNMKMapCoreEngine.convertE62LonLat(center), scale, w, h, cx, cy);
		for (Point position : lists) {
			TileMapID id = new TileMapID();
			id.mScaleNo = scale;
			id.mX = position.x;
			id.mY = position.y;
			ids.add(id);
		}
		return ids;
	}

	/**
	 * Fills curTileMaps with the view's tiles, placed on screen. A tile already held with a usable
	 * bitmap is carried over, so it is neither downloaded again nor blanked.
	 *
	 * @return the cities whose traffic data to fetch (at most one: see the class comment)
	 */
	ArrayList<DtmHeadCity> requestDtm(int scale, int w, int h, int cx, int cy, GeoPoint center,
			Map<TileMapID, DtmTile> curTileMaps) {
		ArrayList<DtmHeadCity> cities = new ArrayList<DtmHeadCity>();
		if (curTileMaps == null || center == null) {
			return cities;
		}
		// Computed outside the lock, because it reads only its arguments.
		ArrayList<TileMapID> ids = calcRequestTile(scale, w, h, cx, cy, center);
		synchronized (this) {
			// Remembered so that updateDtm can also blank this map if new city data arrives before
			// CNMKMapMgr adopts it.
			mFilledTileMaps = curTileMaps;
			Map<TileMapID, DtmTile> old = mCurTileMaps;
			for (TileMapID id : ids) {
				// A new entry even when carrying a tile over: the old one may be on screen right
				// now, and only the UI thread moves tiles.
				DtmTile tile = new DtmTile();
				DtmTile held = old.get(id);
				// A held tile whose bitmap was recycled by stop, or dropped by updateDtm, is not
				// carried over; it starts empty and is downloaded again.
				if (hasBitmap(held)) {
					tile.mBitmap = held.mBitmap;
					tile.mData = held.mData;
					tile.mTime = held.mTime;
				}
				// The position is computed from the center pixel given by the caller, with the
				// same formula calcTileMapPos uses for every frame.
				tile.mScrPos = CNMKMapCoreEngine.getTileDrawPosInScreen(
						CNMKMapCoreEngine.convertE62LonLat(center), new Point(id.mX, id.mY), scale, cx, cy);
				curTileMaps.put(id, tile);
			}
		}

		// Read without the engine lock. A null or empty code only skips the city request; the
		// tiles above are still filled.
		String cityNum = CNMKAnnoteCoreEngine.SERVICE_CODE_ID;
		if (cityNum != null && cityNum.length() != 0) {
			cities.add(new DtmHeadCity(cityNum));
		}
		return cities;
	}

	/**
	 * Stores a city's traffic data. When it replaces different data held for that city, the
	 * view's tiles are marked out of date (their bitmaps are dropped, so the tile jobs CNMKMapMgr
	 * queues next download them again). Called on the UI thread.
	 *
	 * @param cityNum 城市编号
	 * @param buf     the received bytes, kept as they are (not parsed)
	 * @param dataLen number of valid bytes in buf, or null for all of buf; CNMKMapMgr passes null
	 *                and the whole receive buffer, whose tail may be unused capacity
	 */
	synchronized int updateDtm(String cityNum, byte[] buf, Integer dataLen) {
		if (cityNum == null || buf == null) {
			return -1;
		}
		int len = buf.length;
		// For example, a 4096-byte buffer with dataLen 1500 keeps 1500 bytes; a null, negative or
		// ≥ 4096 dataLen keeps all 4096.
		if (dataLen != null && dataLen.intValue() >= 0 && dataLen.intValue() < len) {
			len = dataLen.intValue();
		}
		// The data is copied, so later writes to the caller's buffer cannot change the stored
		// bytes or the comparison below.
		byte[] copy = new byte[len];
		System.arraycopy(buf, 0, copy, 0, len);
		byte[] previous = mDtmCityData.put(cityNum, copy);

		// The first data for a city arrives while the view's tiles are being fetched for the
		// first time, and unchanged data changes nothing; only new data for a city already held
		// makes the tiles out of date.
		if (previous == null || Arrays.equals(previous, copy)) {
			return 0;
		}
		// The bitmaps are only dereferenced, not recycled: a tile job may still hold them.
		for (DtmTile tile : mCurTileMaps.values()) {
			if (tile != null) {
				tile.mBitmap = null;
				tile.mData = null;
			}
		}
		// The filled map is swept as well when it is not already the current one, so tiles carried
		// over into a map not yet adopted do not keep out-of-date bitmaps.
		if (mFilledTileMaps != null && mFilledTileMaps != mCurTileMaps) {
			for (DtmTile tile : mFilledTileMaps.values()) {
				if (tile != null) {
					tile.mBitmap = null;
					tile.mData = null;
				}
			}
		}
		return 0;
	}

	/**
	 * The latest traffic data stored for a city, unparsed, or null.
	 */
	synchronized byte[] getDtmData(String cityNum) {
		return mDtmCityData.get(cityNum);
	}

	/**
	 * Places every tile for the map's current view. Tiles of another level get a null position
	 * and are not drawn until the next requestDtm. Called on the UI thread before drawing.
	 */
	synchronized void calcTileMapPos() {
		// Reading the base engine's level and center on every call keeps traffic tiles aligned
		// with the base map while it pans.
		CNMKMapCoreEngine map = (mMapview != null && mMapview.mMapMgr != null) ? mMapview.mMapMgr.mMapEngine : null;
		if (map == null) {
			return;
		}
		int scale = map.mScale;
		GeoPoint center = map.mCenterPos;
		for (Map.Entry<TileMapID, DtmTile> e : mCurTileMaps.entrySet()) {
			DtmTile tile = e.getValue();
			if (tile == null) {
				continue;
			}
			TileMapID id = e.getKey();
			// For example, after a zoom from level 10 to 11 every level-10 tile loses its position
			// until requestDtm fills in the level-11 tiles.
			if (id.mScaleNo != scale) {
				tile.mScrPos = null;
			} else {
				tile.mScrPos = CNMKMapCoreEngine.getTileDrawPosInScreen(
						CNMKMapCoreEngine.convertE62LonLat(center), new Point(id.mX, id.mY), scale,
						map.mCenter_x, map.mCenter_y);
			}
		}
	}

	/**
	 * Puts a downloaded tile into the view, keeping the position already computed for it.
	 *
	 * @return 0, or 1 when the tile is no longer part of the view (nothing changes)
	 */
	synchronized int updateMapTile(TileMapID id, DtmTile tile) {
		// The tile is missing when the view's map was replaced while its download ran; the
		// download is then dropped.
		if (id == null || tile == null || !mCurTileMaps.containsKey(id)) {
			return 1;
		}
		DtmTile old = mCurTileMaps.get(id);
		// Only a missing position is copied, so a position that saveMapTile already took from the
		// view is kept.
		if (old != null && old != tile && tile.mScrPos == null) {
			tile.mScrPos = old.mScrPos;
		}
		mCurTileMaps.put(id, tile);
		return 0;
	}

	/**
	 * The view's tile with a drawable bitmap, or null when there is none yet (which makes
	 * CNMKMapMgr download it).
	 */
	synchronized DtmTile getCurrentDtmTileById(TileMapID id) {
		DtmTile tile = mCurTileMaps.get(id);
		// A recycled bitmap counts as missing, so CNMKMapMgr downloads the tile again.
		return hasBitmap(tile) ? tile : null;
	}

	/**
	 * Rebuilds a tile's bitmap from its downloaded bytes when it is missing or recycled. As the
	 * city data is not parsed, this cannot redraw the tile from newer traffic data; updateDtm
	 * sends tiles for a fresh download instead.
	 *
	 * @return true when the tile has a usable bitmap afterwards
	 */
	synchronized boolean updateMapTileBitmap(TileMapID id) {
		DtmTile tile = mCurTileMaps.get(id);
		if (tile == null) {
			return false;
		}
		if (hasBitmap(tile)) {
			return true;
		}
		// A tile that was never downloaded, or whose bytes updateDtm dropped, cannot be rebuilt.
		if (tile.mData == null) {
			return false;
		}
		tile.mBitmap = decodeTile(tile.mData, tile.mData.length);
		return tile.mBitmap != null;
	}

	/**
	 * Decodes downloaded bytes into a new tile (PNG/JPG through BitmapFactory, keeping alpha so the
	 * traffic layer stays transparent), scaled by LV when MapConstants.LV_flag is set as base
	 * tiles are. The position is taken from the view's entry for the tile, if any. Nothing is
	 * written to disk. Called on a worker thread.
	 *
	 * @param time download time, kept with the tile
	 * @return the tile, or null when the bytes do not decode
	 */
	DtmTile saveMapTile(TileMapID id, byte[] src, int sourceLen, String time) {
		if (src == null || sourceLen <= 0) {
			return null;
		}
		// Clamped so a sourceLen past the end of src cannot overrun the copy: for example, a
		// sourceLen of 5000 with a 4096-byte buffer copies 4096 bytes.
		int len = Math.min(sourceLen, src.length);
		byte[] data = new byte[len];
		System.arraycopy(src, 0, data, 0, len);
		Bitmap bmp = decodeTile(data, len);
		if (bmp == null) {
			return null;
		}
		DtmTile tile = new DtmTile();
		tile.mBitmap = bmp;
		tile.mData = data;
		tile.mTime = time;
		// Only the position lookup needs the lock; decoding above runs unlocked on the worker. The
		// Point is copied so the two tiles do not share one object.
		synchronized (this) {
			DtmTile cur = mCurTileMaps.get(id);
			if (cur != null && cur.mScrPos != null) {
				tile.mScrPos = new Point(cur.mScrPos);
			}
		}
		return tile;
	}

	/**
	 * Returns 0 with the first tile ready, or 1 when the view has no tiles. Same contract as
	 * CNMKMapCoreEngine.iterQueryTileMapBegin.
	 */
	int iterQueryTileMapBegin() {
		// The walk follows the map that is current at this call, and a HashMap key iterator fails
		// on a structural change. updateMapTile only replaces values of keys already present,
		// which is not a structural change, so it may run during the walk.
		Set<TileMapID> keys = mCurTileMaps.keySet();
		mIterCurMapTile = keys.iterator();
		if (!mIterCurMapTile.hasNext()) {
			mIterCurMapID = null;
			return 1;
		}
		mIterCurMapID = mIterCurMapTile.next();
		// A null key ends the walk as if the map were empty.
		return (mIterCurMapID == null) ? 1 : 0;
	}

	/**
	 * Returns 0 after advancing, or 1 at the end.
	 */
	int iterQueryTileMapNext() {
		if (mIterCurMapTile == null || !mIterCurMapTile.hasNext()) {
			return 1;
		}
		mIterCurMapID = mIterCurMapTile.next();
		return (mIterCurMapID == null) ? 1 : 0;
	}

	TileMapID iterGetCurQueryTileMapID() {
		return mIterCurMapID;
	}

	/**
	 * True when the current tile already has a drawable bitmap (carried over by requestDtm).
	 */
	boolean iterIsCurTileMapHasCache() {
		// Goes through the locked lookup, so a recycled bitmap reports no cache and the tile gets
		// downloaded.
		return mIterCurMapID != null && getCurrentDtmTileById(mIterCurMapID) != null;
	}

	/**
	 * CNMKMapMgr.TRAFFIC_API_URL followed by the base map's path: "z/z-x-y.png" up to level 6,
	 * else "z/R{y/div}/C{x/div}/z-x-y.png" with div = 2^(z − 5) (see
	 * CNMKMapCoreEngine.iterGetCurQueryTileMapURL).
	 */
	String iterGetCurQueryTileMapURL() {
		TileMapID id = mIterCurMapID;
		if (id == null) {
			return "";
		}
		String path;
		if (id.mScaleNo <= 6) {
			// For example, level 5, x 12, y 7 gives "5/5-12-7.png".
			path = String.format("%d/%d-%d-%d.png", id.mScaleNo, id.mScaleNo, id.mX, id.mY);
		} else {
			// For example, level 8, x 200, y 90: div = 2^3 = 8, giving "8/R11/C25/8-200-90.png".
			int div = (int) Math.pow(2, id.mScaleNo - 5);
			path = String.format("%d/R%d/C%d/%d-%d-%d.png", id.mScaleNo, id.mY / div, id.mX / div,
					id.mScaleNo, id.mX, id.mY);
		}
		return CNMKMapMgr.TRAFFIC_API_URL + path;
	}

	/********************************************** 以下辅助函数 **********************************************/

	private static boolean hasBitmap(DtmTile tile) {
		// A recycled bitmap can no longer be drawn, so it counts as missing.
		return tile != null && tile.mBitmap != null && !tile.mBitmap.isRecycled();
	}

	private static Bitmap decodeTile(byte[] data, int len) {
		try {
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, len);
			if (bmp == null) {
				return null;
			}
			if (MapConstants.LV_flag) {
				Matrix matrix = new Matrix();
				matrix.postScale((float) MapConstants.LV, (float) MapConstants.LV);
				Bitmap scaled = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
				// createBitmap may return the source itself when the matrix leaves the image
				// unchanged, and that bitmap must not be recycled.
				if (scaled != bmp) {
					bmp.recycle();
				}
				bmp = scaled;
			}
			return bmp;
		} catch (OutOfMemoryError e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}
}
