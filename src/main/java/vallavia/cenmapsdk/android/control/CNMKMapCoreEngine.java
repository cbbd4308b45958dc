/*
 * Keeps the grid of map tiles that covers the screen and fills it from an in-memory bitmap cache
 * and from tile files in the app's cache directory, and converts between E6 coordinates, Web
 * Mercator pixels and screen pixels. A caller runs init with the data directory, sets the screen
 * geometry with setMapSageInfo, then calls requestLocMap; the tile set is rebuilt, filled from
 * memory first and then from disk. The iterQuery methods walk the current tiles so the caller can
 * build download URLs for tiles still missing a bitmap. Downloaded bytes go through saveMapTile
 * and updateMapTile. The list of cached tile IDs on disk is written back to an info file by
 * destory.
 */
package vallavia.cenmapsdk.android.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.GeoRect;
import vallavia.cenmapsdk.android.map.CNMKMapView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class CNMKMapCoreEngine {
    
    /**
     * Double-precision pair reused for longitude/latitude in degrees, for Mercator coordinates in
     * radians, and for their intermediate values.
     */
    static class DPoint {
        double x;
        
        double y;
    }
    
    /**
     * Identifies one tile by zoom level and column/row index. Used as a HashMap key and compared
     * by value in the cache lists.
     */
    static class TileMapID {
        int mScaleNo;
        
        int mX;
        
        int mY;
        
        /**
         * Two IDs are equal only when the level, column and row all match; any other object type
         * is unequal.
         */
        @Override
        public boolean equals(Object id) {
            if (id instanceof TileMapID) {
                TileMapID anId = (TileMapID) id;
                
                if (mScaleNo == anId.mScaleNo && mX == anId.mX
                    && mY == anId.mY) {
                    return true;
                }
            }
            
            return false;
        }
        
        /**
         * Packs the low 14 bits of mX, the next 14 bits of mY and 4 bits of (mScaleNo -
         * MIN_SCALE_NO) into one int. For example, level 10, x 5, y 3 gives 5 + (3 << 14) + (7 <<
         * 28) = 1879097349. Larger indexes wrap inside their bit field and can collide, but equals
         * still separates those keys.
         */
        @Override
        public int hashCode() {
            return ((mX & 0x3FFF) + ((mY & 0x3FFF) << 14) + ((((mScaleNo - MIN_SCALE_NO)) & 0x0000000F) << 28));
        }
        
    };
    
    /**
     * A tile of the current view: its bitmap, null until found in a cache or downloaded, and the
     * screen pixel of its top-left corner.
     */
    static class TileMap {
        Bitmap mBitmap;
        
        Point mScrPos;
    };
    
    /**
     * Index file in the cache directory listing the cached tile IDs, 12 bytes per ID.
     */
    private static final String MAP_CACHE_ACC_INFO_FILE_NAME = "maptileaccess.info";
    
    private static final String MAP_CACHE_MAP_POSTFIX = ".map";
    
    private static final double MM_PI = 3.1415926;
    
    private static final double DEG2RAD = 0.017453293;
    
    /**
     * Threshold in bytes for using the shared scratch buffer instead of a new array. The scratch
     * buffer itself holds twice this.
     */
    private static final int CACHE_MAP_TILE_BYTE_SIZE = 64 * 1024;
    
    /**
     * Lowest level accepted by the zoom fit and used as the base in TileMapID.hashCode.
     */
    static public int MIN_SCALE_NO = 3;
    
    static public int MAX_SCALE_NO = 14;
    
    /**
     * Cap on the number of IDs kept in mTileMapFlashCache. filterFlashCache deletes surplus tile
     * files beyond it, and addTileMapToFlash drops the last ID before adding.
     */
    private final static int FLASH_SAVE_MAP_TILE_COUNT = 1024;
    
    private static int MAX_TILE_MAP_COUNT = (int) (24 * CNMKAPImgr.metricsMultiple);// 计算内存缓存切片个数，主要根据手机显示品质来定
    
    /**
     * IDs of tiles that have a file on disk, most recently used first. It is persisted by
     * saveFlashTileMapInfo and restored by init.
     */
    private ArrayList<TileMapID> mTileMapFlashCache = new ArrayList<TileMapID>();
    
    /**
     * Recency order of mTileMapMemroyCache keys, most recent at index 0. The last entry is the one
     * evicted when the map reaches MAX_TILE_MAP_COUNT.
     */
    private ArrayList<TileMapID> mTileMapMemorySortIDs = new ArrayList<TileMapID>(MAX_TILE_MAP_COUNT);
    
    /**
     * Decoded bitmaps kept in memory, at most MAX_TILE_MAP_COUNT before eviction.
     */
    private Map<TileMapID, Bitmap> mTileMapMemroyCache = new HashMap<TileMapID, Bitmap>();
    
    /**
     * Tiles covering the current view, keyed by ID. It is rebuilt by requestLocMap and clearMap
     * and emptied by requestT.
     */
    private Map<TileMapID, TileMap> mCurTileMaps = new HashMap<TileMapID, TileMap>();
    
    /**
     * Iterator over mCurTileMaps keys driven by iterQueryTileMapBegin/Next. It becomes invalid
     * once mCurTileMaps is cleared, so iteration must restart after a new request.
     */
    private Iterator<TileMapID> mIterCurMapTile = null;
    
    private TileMapID mIterCurMapID = null;
    
    /**
     * Shared scratch buffer of 128 KB. Tile and index files are read into its backing array, with
     * their length taken from available(), so a file must fit in it.
     */
    private ByteBuffer mTmpBmpBuf = ByteBuffer.allocate(2 * CACHE_MAP_TILE_BYTE_SIZE);
    
    CNMKMapView mMapview;
    
    /**
     * Exposes the same scratch buffer used by the disk reads in this class, so a caller must not
     * use it while one of those reads is running.
     */
    ByteBuffer getTmpBuffer() {
        return mTmpBmpBuf;
    }
    
    /**
     * Screen width/height and the screen pixel where the map centre is drawn, all set by
     * setMapSageInfo. mScale is the current zoom level, starting at 10.
     */
    int mScreenW = 0, mScreenH = 0, mCenter_x = 0, mCenter_y = 0, mScale = 10,
        mMinScale = MIN_SCALE_NO, mMaxScale = MAX_SCALE_NO;
    
    /**
     * Current map centre in E6 units, set by requestLocMap.
     */
    GeoPoint mCenterPos = new GeoPoint(0, 0);;
    
    private String mStrAppDataDir = null;
    
    /**
     * Keeps the view, whose manager supplies the cache directory name and the tile server base
     * URL.
     */
    CNMKMapCoreEngine(CNMKMapView mapview) {
        mMapview = mapview;
    }
    
    /**
     * Creates the cache directory if absent. Otherwise it loads the saved ID list and reconciles
     * it with the files actually present. It always returns 0, and I/O errors are printed rather
     * than thrown.
     */
    int init(String strAppDataDir) {
        mStrAppDataDir = strAppDataDir;
        File dir = null;
        String strCacheDir = String.format("%s/%s/",
                                           mStrAppDataDir,
                                           mMapview.mMgr.MAP_CACHE_DIR_NAME);
        dir = new File(strCacheDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
        else {
            // 加载本地缓存信息
            String strCenAccInfo = String.format("%s/%s/%s", mStrAppDataDir,
                                                 mMapview.mMgr.MAP_CACHE_DIR_NAME,
                                                 MAP_CACHE_ACC_INFO_FILE_NAME);
            try {
                File f = new File(strCenAccInfo);
                if (f.exists()) {
                    FileInputStream inputStream = new FileInputStream(
                                                                      strCenAccInfo);
                    // available() is taken as the whole file length. Files up to 64 KB reuse the
                    // scratch array, and larger ones get their own array.
                    int len = inputStream.available();
                    byte buf[] = null;
                    if (len > CACHE_MAP_TILE_BYTE_SIZE) {
                        buf = new byte[inputStream.available()];
                    }
                    else {
                        mTmpBmpBuf.clear();
                        buf = mTmpBmpBuf.array();
                    }
                    inputStream.read(buf, 0, len);
                    
                    inputStream.close();
                    // Only the first len bytes are parsed, because the scratch array may hold
                    // older data beyond them.
                    loadFlashTileMapInfo(buf, len);
                }
                
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            
            // Runs even when the index file is missing, so tile files found on disk are still
            // listed, up to the cap.
            filterFlashCache(dir.list());
        }
        
        return 0;
    }
    
    /**
     * Saves the ID list before requestT, because requestT empties mTileMapFlashCache and saving
     * afterwards would write an empty index.
     */
    int destory() {
        saveFlashTileMapInfo();
        requestT();
        return 0;
    }
    
    /**
     * Frees the bitmaps and cache lists without writing the index file.
     */
    int stop() {
        requestT();
        return 0;
    }
    
    int start() {
        return 0;
    }
    
    /**
     * Must be called before requestLocMap, because the tile range and screen positions are
     * computed from these values.
     */
    int setMapSageInfo(int w, int h, int center_x, int center_y) {
        mScreenW = w;
        mScreenH = h;
        mCenter_x = center_x;
        mCenter_y = center_y;
        return 0;
    }
    
    /**
     * Coordinates are E6 integers. The order matters: the tile set is rebuilt, memory hits are
     * attached, and only tiles still without a bitmap are read from disk.
     */
    int requestLocMap(int Lon, int Lat, int scale) {
        mCenterPos.setLongitudeE6(Lon);
        mCenterPos.setLatitudeE6(Lat);
        mScale = scale;
        // Dropping the old tiles means their bitmaps stay only in the memory cache, which still
        // owns them.
        mCurTileMaps.clear();
        calcRequestTile();
        loadMemoryCache();
        loadFlashCache();
        
        return 0;
    }
    
    /**
     * Deletes every file in the cache directory, including the index file, then rebuilds the
     * current view, so only bitmaps still in memory remain visible.
     */
    void clearMap() {
        String dir = null;
        dir = String.format("%s/%s/", mStrAppDataDir,
                            mMapview.mMgr.MAP_CACHE_DIR_NAME);
        File f = new File(dir);
        
        if (f.exists()) {
            
            removeCache(f.list());
        }
        
        mCurTileMaps.clear();
        calcRequestTile();
        loadMemoryCache();
        loadFlashCache();
    }
    
    /**
     * Recycles every bitmap held by the current tiles and the memory cache and clears all lists,
     * so no returned bitmap may be drawn after this call. It always returns 0.
     */
    int requestT() {
        Bitmap map = null;
        // Only tiles whose bitmap is non-null get their screen position cleared.
        for (TileMapID id : mCurTileMaps.keySet()) {
            TileMap tile = mCurTileMaps.get(id);
            
            if (tile.mBitmap != null) {
                tile.mBitmap.recycle();
                tile.mBitmap = null;
                tile.mScrPos = null;
            }
        }
        mTmpBmpBuf.clear();
        mCurTileMaps.clear();
        mIterCurMapTile = null;
        mTileMapFlashCache.clear();
        mTileMapMemorySortIDs.clear();
        for (TileMapID id : mTileMapMemroyCache.keySet()) {
            map = mTileMapMemroyCache.get(id);
            mTileMapMemroyCache.remove(map);
            if (map != null) {
                map.recycle();
            }
        }
        mTileMapMemroyCache.clear();
        System.gc();
        return 0;
    }
    
    /**
     * Screen pixel to E6 point using the current centre, zoom and centre pixel. The chain is E6 to
     * degrees, to Mercator, to world pixels, offset by the screen delta, and back.
     */
    GeoPoint convertScr2Map(int x, int y) {
        return convertLonLat2E6(convertScreenPos2LonLat(convertE62LonLat(mCenterPos),
                                                        mScale,
                                                        mCenter_x,
                                                        mCenter_y,
                                                        x,
                                                        y));
    }
    
    /**
     * Same conversion as above, but for any centre, zoom and centre pixel.
     */
    static GeoPoint convertScr2Map(GeoPoint mapcenter, int scale, int center_x,
            int center_y, int x, int y) {
        return convertLonLat2E6(convertScreenPos2LonLat(convertE62LonLat(mapcenter),
                                                        scale,
                                                        center_x,
                                                        center_y,
                                                        x,
                                                        y));
    }
    
    /**
     * E6 longitude/latitude to a screen pixel relative to the current view. GeoPoint is built
     * latitude first.
     */
    Point convertMap2Scr(int Lon, int Lat) {
        return convertLonLat2ScreenPos(convertE62LonLat(new GeoPoint(Lat, Lon)),
                                       convertE62LonLat(mCenterPos),
                                       mScale,
                                       mCenter_x,
                                       mCenter_y);
    }
    
    /**
     * Same as above with an explicit centre, zoom and centre pixel.
     */
    Point convertMap2Scr(int Lon, int Lat, GeoPoint mapcenter, int scale,
            int center_x, int center_y) {
        return convertLonLat2ScreenPos(convertE62LonLat(new GeoPoint(Lat, Lon)),
                                       convertE62LonLat(mapcenter),
                                       scale,
                                       center_x,
                                       center_y);
    }

    /**
     * Looks up a per-level value and multiplies it by MapConstants.LV, truncating to int. For
     * example, level 10 gives (int)(40000 * LV). Levels 3 to 17 are mapped.
     */
    public static int getFactScale(int scale) {
        int nScale = 0;
        switch (scale) {
            case 3:
                nScale = (int) (10000000 * MapConstants.LV);
                break;
            case 4:
                nScale = (int) (4000000 * MapConstants.LV);
                break;
            case 5:
                nScale = (int) (2000000 * MapConstants.LV);
                break;
            case 6:
                nScale = (int) (1000000 * MapConstants.LV);
                break;
            case 7:
                nScale = (int) (400000 * MapConstants.LV);
                break;
            case 8:
                nScale = (int) (200000 * MapConstants.LV);
                break;
            case 9:
                nScale = (int) (100000 * MapConstants.LV);
                break;
            case 10:
                nScale = (int) (40000 * MapConstants.LV);
                break;
            case 11:
                nScale = (int) (20000 * MapConstants.LV);
                break;
            case 12:
                nScale = (int) (10000 * MapConstants.LV);
                break;
            case 13:
                nScale = (int) (4000 * MapConstants.LV);
                break;
            case 14:
                nScale = (int) (2000 * MapConstants.LV);
                break;
            case 15:
                nScale = (int) (1000 * MapConstants.LV);
                break;
            case 16:
                nScale = (int) (400 * MapConstants.LV);
                break;
            case 17:
                nScale = (int) (200 * MapConstants.LV);
                break;
            // Any level outside 3 to 17 returns the fixed 1000, without the LV factor.
            default:
                nScale = 1000;
                break;
        }
        return nScale;
    }
    
    int getMaxScale() {
        return mMaxScale;
    }
    
    int getMinScale() {
        return mMinScale;
    }
    
    int getCurZoom() {
        return mScale;
    }
    
    /**
     * Builds a box centred on the current centre, extending spanY E6 north and south and spanX E6
     * east and west, and returns the level that best fits it on screen.
     */
    int getZoomToSpan(int spanY, int spanX) {
        GeoRect rt = new GeoRect(mCenterPos.getLatitudeE6() + spanY,
                                 mCenterPos.getLatitudeE6() - spanY,
                                 mCenterPos.getLongitudeE6() - spanX,
                                 mCenterPos.getLongitudeE6() + spanX);
        return calcScaleNoByLPBoundaryAndSceenInfo(rt, mScreenW, mScreenH);
    }
    
    /**
     * Fits the given E6 bounds to the screen size set by setMapSageInfo.
     */
    int autoZoomLevel(int nTopLatitudeE6, int nLeftLongitudeE6,
            int nBottomLatitudeE6, int nRightLongitudeE6) {
        GeoRect rt = new GeoRect(nTopLatitudeE6,
                                 nBottomLatitudeE6,
                                 nLeftLongitudeE6,
                                 nRightLongitudeE6);
        return calcScaleNoByLPBoundaryAndSceenInfo(rt, mScreenW, mScreenH);
    }
    
    /**
     * Returns null when the ID is not part of the current view.
     */
    TileMap getTileMap(TileMapID id) {
        return mCurTileMaps.get(id);
    }
    
    /**
     * Returns 2 and ignores BM when the ID is already listed as on disk. Otherwise it stores BM in
     * memory, lists the ID as on disk only if its file exists, and attaches the bitmap to the tile
     * if it is still in view, returning 0. strResultCode is not read.
     */
    int updateMapTile(TileMapID id, Bitmap BM, String strResultCode) {
        boolean bTileMapInFlashCache = false;
        // Linear scan using TileMapID.equals, at most FLASH_SAVE_MAP_TILE_COUNT entries when the
        // list is within its cap.
        for (int i = 0; i < mTileMapFlashCache.size(); i++) {
            TileMapID idTmp = mTileMapFlashCache.get(i);
            if (id.equals(idTmp)) {
                bTileMapInFlashCache = true;
                break;
            }
        }
        if (bTileMapInFlashCache) {
            return 2;
        }
        
        // Memory first, because the bitmap attached below is read back from mTileMapMemroyCache.
        addTileMapToMemory(id, BM);
        addTileMapToFlash(id);
        TileMap tile = mCurTileMaps.get(id);
        if (tile != null) {
            tile.mBitmap = mTileMapMemroyCache.get(id);
        }
        return 0;
    }
    
    /**
     * Decodes downloaded bytes and copies them onto a new square RGB_565 bitmap of 256*LV pixels.
     * The raw bytes are written to the tile file only if no file exists yet. It returns the copy,
     * or null when decoding fails or anything throws. Caches are not updated here. It is
     * synchronized with saveLocMapTile on this engine.
     */
    synchronized Bitmap saveMapTile(TileMapID id, byte[] src, int sourceLen,
            String Url) {
        Bitmap bmCache = null;
        Bitmap tmpBitmap = null;
        try {
            // A null result means the bytes are not a decodable image, so nothing is written to
            // disk.
            tmpBitmap = BitmapFactory.decodeByteArray(src, 0, sourceLen);
            if (tmpBitmap == null) {
                return null;
            }
            String tilePath = String.format("%s/%s/",
                                            mStrAppDataDir,
                                            mMapview.mMgr.MAP_CACHE_DIR_NAME);
            tilePath += convertTileMapIDToFileName(id);
            File f = new File(tilePath);
            
            // Drawing onto an RGB_565 bitmap drops any alpha channel. The decoded image is drawn
            // at 0,0 without scaling.
            bmCache = Bitmap.createBitmap((int) (256 * MapConstants.LV), (int) (256 * MapConstants.LV), Bitmap.Config.RGB_565);
            
            Canvas c = new Canvas(bmCache);
            
            c.drawBitmap(tmpBitmap, 0, 0, null);
            
            try {
                // File-write errors are swallowed, so the bitmap is still returned when saving to
                // disk fails.
                if (!f.exists()) {
                    f.createNewFile();
                    
                    FileOutputStream i = new FileOutputStream(f);
                    
                    i.write(src, 0, sourceLen);
                    i.close();
                }
            }
            catch (Exception e) {
            }
        }
        
        catch (Exception e) {
            // Failure after the copy was created recycles it, so the caller gets null rather than
            // a half-made bitmap.
            if (bmCache != null) {
                bmCache.recycle();
            }
            bmCache = null;
        }
        
        if (tmpBitmap != null) {
            tmpBitmap.recycle();
            tmpBitmap = null;
        }
        
        System.gc();
        return bmCache;
    }
    
    /**
     * Loads one tile from its disk file into the memory cache and moves its ID to the front of the
     * disk list. It returns null when the file is absent or reading throws.
     */
    synchronized Bitmap saveLocMapTile(TileMapID id) {
        String tilePath = String.format("%s/%s/",
                                        mStrAppDataDir,
                                        mMapview.mMgr.MAP_CACHE_DIR_NAME);
        tilePath += convertTileMapIDToFileName(id);
        Bitmap bmCache = null;
        try {
            // clear() only resets position and limit, so the bytes read into the backing array
            // stay intact for the decode below.
            mTmpBmpBuf.clear();
            File f = new File(tilePath);
            if (f.exists()) {
                FileInputStream inputStream = new FileInputStream(tilePath);
                int len = inputStream.available();
                // A tile file larger than the 128 KB array makes this read throw, which the catch
                // below prints before returning null.
                inputStream.read(mTmpBmpBuf.array(), 0, len);
                inputStream.close();
                // At capacity, the least recently used bitmap is taken out of both structures and
                // reused as the drawing target instead of allocating a new one.
                if (mTileMapMemroyCache.size() >= MAX_TILE_MAP_COUNT) {
                    int nIdx = mTileMapMemorySortIDs.size() - 1;
                    TileMapID idCache = mTileMapMemorySortIDs.get(nIdx);
                    bmCache = mTileMapMemroyCache.get(idCache);
                    mTileMapMemroyCache.remove(idCache);
                    mTileMapMemorySortIDs.remove(nIdx);
                }
                else {
                    bmCache = Bitmap.createBitmap((int) (256 * MapConstants.LV), (int) (256 * MapConstants.LV), Bitmap.Config.RGB_565);
                }
                mTmpBmpBuf.clear();
                Bitmap tmpBitmap = BitmapFactory.decodeByteArray(mTmpBmpBuf.array(),
                                                                 0,
                                                                 len);
                // With LV_flag set, the decoded image is scaled by LV from its 256×256 source, so
                // the tile file must be at least 256 pixels square.
                if (MapConstants.LV_flag) {
                    Matrix tmpMatrix = new Matrix();
                    tmpMatrix.postScale((float) MapConstants.LV, (float) MapConstants.LV);
                    tmpBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, 256, 256, tmpMatrix, true);
                }
                Canvas c = new Canvas(bmCache);
                c.drawBitmap(tmpBitmap, 0, 0, null);
                tmpBitmap.recycle();
                tmpBitmap = null;
                System.gc();
                mTmpBmpBuf.clear();
                
                // A newly loaded tile becomes the most recent in memory and on disk.
                mTileMapMemroyCache.put(id, bmCache);
                mTileMapMemorySortIDs.add(0, id);
                markFlashCache(id);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return bmCache;
    }
    
    /**
     * Starts a walk over the current tiles. It returns 0 when positioned on the first ID and 1
     * when the view has no tiles. It must be called before the other iter methods.
     */
    int iterQueryTileMapBegin() {
        Set<TileMapID> keys = mCurTileMaps.keySet();
        if (keys == null) {
            return 1;
        }
        mIterCurMapTile = keys.iterator();
        if (mIterCurMapTile.hasNext() == false) {
            return 1;
        }
        mIterCurMapID = mIterCurMapTile.next();
        
        if (mIterCurMapID == null) {
            return 1;
        }
        
        return 0;
    }
    
    /**
     * Advances the walk, returning 1 once past the last ID.
     */
    int iterQueryTileMapNext() {
        if (mIterCurMapTile.hasNext() == false) {
            return 1;
        }
        mIterCurMapID = mIterCurMapTile.next();
        
        if (mIterCurMapID == null) {
            return 1;
        }
        
        return 0;
    }
    
    TileMapID iterGetCurQueryTileMapID() {
        return mIterCurMapID;
    }
    
    /**
     * True when the current tile already has a bitmap, so the caller can skip its download.
     */
    boolean iterIsCurTileMapHasCache() {
        TileMap tileMap = mCurTileMaps.get(mIterCurMapID);
        if (tileMap != null && tileMap.mBitmap != null) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Builds the download URL for the current tile from the manager's base URL. Levels up to 6 use
     * "level/level-x-y.png". Deeper levels are grouped into row/column folders of div × div tiles.
     */
    String iterGetCurQueryTileMapURL() {
        String strRequestUrl = "";
        
        if (mIterCurMapID.mScaleNo <= 6) {
            strRequestUrl += (mMapview.mMgr.MAP_API_URL + String.format("%d/%d-%d-%d.png",
                                                                        mIterCurMapID.mScaleNo,
                                                                        mIterCurMapID.mScaleNo,
                                                                        mIterCurMapID.mX,
                                                                        mIterCurMapID.mY));
        }
        else {
            // div = 2^(level-5). For example, level 10, x 600, y 300 gives div 32, folders R9/C18
            // and the path "10/R9/C18/10-600-300.png".
            int div = (int) Math.pow(2, mIterCurMapID.mScaleNo - 5);
            strRequestUrl += (mMapview.mMgr.MAP_API_URL + String.format("%d/R%d/C%d/%d-%d-%d.png",
                                                                        mIterCurMapID.mScaleNo,
                                                                        mIterCurMapID.mY
                                                                                / div,
                                                                        mIterCurMapID.mX
                                                                                / div,
                                                                        mIterCurMapID.mScaleNo,
                                                                        mIterCurMapID.mX,
                                                                        mIterCurMapID.mY));
        }
        
        return strRequestUrl;
    }
    
    /********************************************** 以下辅助函数 ***************************************************************************/
    
    private TileMapID convertFileNameToTileMapID(String strFileName) {
        // Parses "level_x_y.ext" into an ID, returning null when either underscore or the
        // following dot is missing. For "10_5_3.map" the split points are 3, 5 and 6, giving "10",
        // "5" and "3". Non-numeric parts make parseInt throw.
        TileMapID id = new TileMapID();
        
        int xStar = 0, yStar = 0, scaleStar = 0;
        xStar = strFileName.indexOf("_");
        
        if (xStar == -1) {
            return null;
        }
        
        xStar++;
        yStar = strFileName.indexOf("_", xStar);
        if (yStar == -1) {
            return null;
        }
        
        yStar += 1;
        int postfixStar = strFileName.indexOf(".", yStar);
        if (postfixStar == -1) {
            return null;
        }
        
        String strScaleNo = strFileName.substring(scaleStar, scaleStar
                                                             + (xStar - 1));
        
        String strX = strFileName.substring(xStar, xStar + (yStar - 1 - xStar));
        
        String strY = strFileName.substring(yStar, yStar
                                                   + (postfixStar - yStar));
        
        id.mScaleNo = Integer.parseInt(strScaleNo);
        id.mX = Integer.parseInt(strX);
        id.mY = Integer.parseInt(strY);
        
        return id;
    }
    
    /**
     * Inverse of the parser above: level 10, x 5, y 3 becomes "10_5_3.map".
     */
    private String convertTileMapIDToFileName(TileMapID id) {
        String strFileName = String.format("%d_%d_%d", id.mScaleNo, id.mX, id.mY);
        strFileName += MAP_CACHE_MAP_POSTFIX;
        return strFileName;
    }
    
    /**
     * Parses the index file as 12-byte records of level, x and y, each 4 bytes via
     * CNMKCommon.byteToint.
     */
    private void loadFlashTileMapInfo(byte[] buf, int size) {
        mTileMapFlashCache.clear();
        // Rounds down to whole records, so a trailing partial record is ignored: 30 bytes give 2
        // records.
        int nSize = (size / 12) * 12, nPos = 0;
        
        while (nPos < nSize) {
            TileMapID id = new TileMapID();
            id.mScaleNo = CNMKCommon.byteToint(buf[nPos], buf[nPos + 1], buf[nPos + 2], buf[nPos + 3]);
            nPos += 4;
            id.mX = CNMKCommon.byteToint(buf[nPos], buf[nPos + 1], buf[nPos + 2], buf[nPos + 3]);
            nPos += 4;
            id.mY = CNMKCommon.byteToint(buf[nPos], buf[nPos + 1], buf[nPos + 2], buf[nPos + 3]);
            nPos += 4;
            // Each record is inserted at the front, so the list ends up in the reverse of file
            // order.
            mTileMapFlashCache.add(0, id);
            
            System.out.println("mTileMapFlashCache" + mTileMapFlashCache.size());
            
        }
        
    }
    
    /**
     * Deletes each named entry in the cache directory. Subdirectories that are not empty are left,
     * because File.delete fails on them.
     */
    private void removeCache(String[] flist) {
        for (int i = 0; i < flist.length; i++) {
            String filePath = String.format("%s/%s/%s",
                                            mStrAppDataDir,
                                            mMapview.mMgr.MAP_CACHE_DIR_NAME,
                                            flist[i]);
            File f = new File(filePath);
            if (f.exists()) {
                f.delete();
            }
        }
        
    }
    
    /**
     * Reconciles the ID list with the directory listing. It drops IDs whose file is gone, then
     * appends IDs for .map files that were not listed while the list is under its cap, and deletes
     * those files once it is full.
     */
    private void filterFlashCache(String[] flist) {
        // i-- after a removal re-examines the index that the next element has shifted into.
        for (int i = 0; i < mTileMapFlashCache.size(); i++) {
            TileMapID id = mTileMapFlashCache.get(i);
            int nIdx = 0;
            String strFileName = convertTileMapIDToFileName(id);
            for (; nIdx < flist.length; nIdx++) {
                if (flist[nIdx].equals(strFileName)) {
                    break;
                }
            }
            if (nIdx == flist.length) {
                mTileMapFlashCache.remove(i--);
            }
        }
        
        // Only the surviving listed IDs are searched below, so IDs appended in this loop are not
        // compared against later names.
        int nFlashCacheFileCount = mTileMapFlashCache.size();
        // Any name containing ".map" anywhere is a candidate. A name that does not parse gives a
        // null ID or a parse error, and the exception is caught and printed so that file is
        // skipped.
        for (String name : flist) {
            if (name.indexOf(MAP_CACHE_MAP_POSTFIX) != -1) {
                try {
                    String filePath = String.format("%s/%s/%s",
                                                    mStrAppDataDir,
                                                    mMapview.mMgr.MAP_CACHE_DIR_NAME,
                                                    name);
                    File f = new File(filePath);
                    if (f.isFile()) {
                        TileMapID id = convertFileNameToTileMapID(name);
                        
                        int nIdx = 0;
                        for (; nIdx < nFlashCacheFileCount; nIdx++) {
                            TileMapID _id = mTileMapFlashCache.get(nIdx);
                            if (id.equals(_id)) {
                                break;
                            }
                        }
                        // New files are appended at the back, so they rank as least recently used.
                        if (nIdx == nFlashCacheFileCount) {
                            if (mTileMapFlashCache.size() < FLASH_SAVE_MAP_TILE_COUNT) {
                                mTileMapFlashCache.add(mTileMapFlashCache.size(),
                                                       id);
                            }
                            else {
                                f.delete();
                            }
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
    }
    
    /**
     * Writes the ID list in its current order as 12-byte records via CNMKCommon.intTobyte,
     * overwriting the index file. It does nothing if init was never called.
     */
    private void saveFlashTileMapInfo() {
        if (mStrAppDataDir == null) {
            return;
        }
        int size = mTileMapFlashCache.size() * 12;
        byte[] buf = null;
        // Up to 64 KB (over 5000 IDs) the shared scratch array is reused, and a larger list gets
        // its own array.
        if (size > CACHE_MAP_TILE_BYTE_SIZE) {
            buf = new byte[size];
        }
        else {
            mTmpBmpBuf.clear();
            buf = mTmpBmpBuf.array();
        }
        
        String strCenAccInfo = String.format("%s/%s/%s",
                                             mStrAppDataDir,
                                             mMapview.mMgr.MAP_CACHE_DIR_NAME,
                                             MAP_CACHE_ACC_INFO_FILE_NAME);
        try {
            File f = new File(strCenAccInfo);
            try {
                f.createNewFile();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            FileOutputStream infoFileOutput = new FileOutputStream(strCenAccInfo);
            
            // i steps by 12 bytes, and i / 12 is the list index of the record.
            for (int i = 0; i < size; i += 12) {
                TileMapID id = mTileMapFlashCache.get(i / 12);
                CNMKCommon.intTobyte(id.mScaleNo, buf, i);
                CNMKCommon.intTobyte(id.mX, buf, i + 4);
                CNMKCommon.intTobyte(id.mY, buf, i + 8);
            }
            infoFileOutput.write(buf, 0, size);
            infoFileOutput.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Fills mCurTileMaps with one entry per tile intersecting the screen at the current level,
     * each without a bitmap and with its screen offset.
     */
    private void calcRequestTile() {
        ArrayList<Point> lists = getTileList(convertE62LonLat(mCenterPos),
                                             mScale,
                                             mScreenW,
                                             mScreenH,
                                             mCenter_x,
                                             mCenter_y);
        
        int nLen = lists.size();
        for (int i = 0; i < nLen; i++) {
            Point position = lists.get(i);
            TileMapID id = new TileMapID();
            TileMap tileData = new TileMap();
            
            id.mScaleNo = mScale;
            id.mX = position.x;
            id.mY = position.y;
            tileData.mBitmap = null;
            
            /* 获取当前该瓦片绘制在屏幕的位置 */
            tileData.mScrPos = getTileDrawPosInScreen(convertE62LonLat(mCenterPos),
                                                      position,
                                                      mScale,
                                                      mCenter_x,
                                                      mCenter_y);
            
            mCurTileMaps.put(id, tileData);
        }
    }
    
    /**
     * Moves an ID to the front of the memory recency list, or inserts it there when absent. For
     * example, marking C in [A,B,C,D] shifts B and A right and gives [C,A,B,D].
     */
    private void markMemroyCache(TileMapID id) {
        int nIdx = 0;
        for (; nIdx < mTileMapMemorySortIDs.size(); nIdx++) {
            TileMapID _id = mTileMapMemorySortIDs.get(nIdx);
            if (_id.equals(id)) {
                // Shifting right from nIdx-1 down to 0 overwrites the old slot of id, so the list
                // length is unchanged.
                for (int j = nIdx - 1; j >= 0; j--) {
                    mTileMapMemorySortIDs.set(j + 1,
                                              mTileMapMemorySortIDs.get(j));
                }
                mTileMapMemorySortIDs.set(0, id);
                break;
            }
        }
        
        // nIdx reaches size only when no match broke the loop.
        if (nIdx == mTileMapMemorySortIDs.size()) {
            mTileMapMemorySortIDs.add(0, id);
        }
    }
    
    /**
     * Same move-to-front as markMemroyCache, applied to the disk ID list. It does not enforce the
     * list cap.
     */
    private void markFlashCache(TileMapID id) {
        int nIdx = 0;
        for (; nIdx < mTileMapFlashCache.size(); nIdx++) {
            TileMapID _id = mTileMapFlashCache.get(nIdx);
            if (_id.equals(id)) {
                for (int j = nIdx - 1; j >= 0; j--) {
                    TileMapID idTmp = mTileMapFlashCache.get(j);
                    mTileMapFlashCache.set(j + 1, idTmp);
                }
                mTileMapFlashCache.set(0, id);
                break;
            }
        }
        
        if (nIdx == mTileMapFlashCache.size()) {
            mTileMapFlashCache.add(0, id);
        }
    }
    
    /**
     * Attaches bitmaps already in memory to the current tiles and refreshes those IDs in both
     * recency lists. Tiles missed here stay null for loadFlashCache.
     */
    private void loadMemoryCache() {
        for (TileMapID id : mCurTileMaps.keySet()) {
            TileMap tile = mCurTileMaps.get(id);
            
            tile.mBitmap = mTileMapMemroyCache.get(id);
            if (tile.mBitmap != null) {
                markMemroyCache(id);
                markFlashCache(id);
            }
        }
    }
    
    /**
     * For each current tile still without a bitmap whose ID is listed on disk, reads and decodes
     * the file into a memory-cache bitmap, as saveLocMapTile does. It stops searching the list
     * after the first match, even if the file is missing or reading fails.
     */
    private void loadFlashCache() {
        for (TileMapID id : mCurTileMaps.keySet()) {
            TileMap tile = mCurTileMaps.get(id);
            if (tile.mBitmap == null) {
                for (int i = 0; i < mTileMapFlashCache.size(); i++) {
                    TileMapID idTmp = mTileMapFlashCache.get(i);
                    if (idTmp.equals(id)) {
                        
                        String strCacheFilePath = String.format("%s/%s/",
                                                                mStrAppDataDir,
                                                                mMapview.mMgr.MAP_CACHE_DIR_NAME);
                        strCacheFilePath += convertTileMapIDToFileName(idTmp);
                        try {
                            mTmpBmpBuf.clear();
                            File f = new File(strCacheFilePath);
                            if (f.exists()) {
                                FileInputStream inputStream = new FileInputStream(strCacheFilePath);
                                int len = inputStream.available();
                                inputStream.read(mTmpBmpBuf.array(), 0, len);
                                inputStream.close();
                                
                                Bitmap bmCache = null;
                                // At memory capacity, the least recent bitmap is removed from the
                                // cache and redrawn with this tile rather than allocated anew.
                                if (mTileMapMemroyCache.size() >= MAX_TILE_MAP_COUNT) {
                                    int nIdx = mTileMapMemorySortIDs.size() - 1;
                                    TileMapID id_tmp = mTileMapMemorySortIDs.get(nIdx);
                                    bmCache = mTileMapMemroyCache.get(id_tmp);
                                    mTileMapMemroyCache.remove(id_tmp);
                                    mTileMapMemorySortIDs.remove(nIdx);
                                }
                                else {
                                    bmCache = Bitmap.createBitmap((int) (256 * MapConstants.LV), (int) (256 * MapConstants.LV), Bitmap.Config.RGB_565);
                                }
                                
                                // clear() leaves the bytes just read in the backing array, so
                                // decoding sees them.
                                mTmpBmpBuf.clear();
                                Bitmap tmpBitmap = BitmapFactory.decodeByteArray(mTmpBmpBuf.array(),
                                                                                 0,
                                                                                 len);
                                // Scaling by LV reads a 256×256 source region, so the stored tile
                                // must be at least that size.
                                if (MapConstants.LV_flag) {
                                    Matrix tmpMatrix = new Matrix();
                                    tmpMatrix.postScale((float) MapConstants.LV, (float) MapConstants.LV);
                                    tmpBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, 256, 256, tmpMatrix, true);
                                }
                                Canvas c = new Canvas(bmCache);
                                c.drawBitmap(tmpBitmap, 0, 0, null);
                                tmpBitmap.recycle();
                                tmpBitmap = null;
                                System.gc();
                                
                                // The same bitmap goes into the tile and the memory cache, and the
                                // ID is placed at the front of both recency lists.
                                tile.mBitmap = bmCache;
                                mTileMapMemroyCache.put(id, bmCache);
                                mTileMapMemorySortIDs.add(0, id);
                                markFlashCache(id);
                            }
                            break;
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Lists an ID as on disk only when its file exists, dropping the last (least recent) ID first
     * if the list is full. The dropped tile's file is not deleted.
     */
    private void addTileMapToFlash(TileMapID id) {
        String strCacheFilePath = String.format("%s/%s/",
                                                mStrAppDataDir,
                                                mMapview.mMgr.MAP_CACHE_DIR_NAME);
        strCacheFilePath += convertTileMapIDToFileName(id);
        File f = new File(strCacheFilePath);
        if (!f.exists()) {
            return;
        }
        
        if (mTileMapFlashCache.size() >= FLASH_SAVE_MAP_TILE_COUNT) {
            int nIdx = mTileMapFlashCache.size() - 1;
            TileMapID idRmv = mTileMapFlashCache.get(nIdx);
            mTileMapFlashCache.remove(nIdx);
        }
        
        markFlashCache(id);
    }
    
    /**
     * Puts a bitmap in memory, evicting the least recent entry from both the map and the order
     * list when at capacity, then marks the ID most recent. The evicted bitmap is not recycled
     * here.
     */
    private void addTileMapToMemory(TileMapID id, Bitmap BM) {
        if (mTileMapMemroyCache.size() >= MAX_TILE_MAP_COUNT) {
            int nIdx = mTileMapMemorySortIDs.size() - 1;
            TileMapID idRmv = mTileMapMemorySortIDs.get(nIdx);
            mTileMapMemorySortIDs.remove(nIdx);
            mTileMapMemroyCache.remove(idRmv);
        }
        
        mTileMapMemroyCache.put(id, BM);
        markMemroyCache(id);
    }
    
    /**
     * Degrees to spherical Mercator in radians: x is longitude in radians, and y is 0.5·ln((1+sin
     * φ)/(1−sin φ)). At latitude 0 this gives y = 0, and y grows without bound toward ±90°.
     */
    static DPoint convertLonLat2MercXY(DPoint point) {
        DPoint _point = new DPoint();
        _point.x = point.x * DEG2RAD;
        _point.y = point.y * DEG2RAD;
        
        _point.y = 0.5 * (Math.log((1 + Math.sin(_point.y))
                / (1 - Math.sin(_point.y))));
        
        return _point;
    }
    
    /* 将墨卡托投影坐标转换为经纬度 */
    static DPoint convertMercXY2LonLat(DPoint point) {
        // Inverse of convertLonLat2MercXY: latitude = atan(sinh(y)), converted back to degrees.
        DPoint _point = new DPoint();
        _point.x = point.x / DEG2RAD;
        _point.y = point.y;
        _point.y = _point.y = Math.atan(Math.sinh(_point.y)) / DEG2RAD;
        return _point;
    }
    
    /**
     * Mercator radians to world pixels with the origin at the top-left corner (−π, π). The scale
     * factor makes the 2π wide world 256·LV·2^scale pixels. For example, point (0,0) lands at
     * 256·LV·2^(scale−1) on both axes, the middle of the world. Values are truncated toward zero.
     */
    static Point convertMercXY2PixelXY(DPoint mapOrigin, int scale) {
        Point result = new Point();
        
        DPoint origin = new DPoint();
        origin.x = -MM_PI;
        origin.y = MM_PI;
        
        DPoint deltaPos = new DPoint();
        deltaPos.x = mapOrigin.x - origin.x;
        deltaPos.y = origin.y - mapOrigin.y;
        
        double div = ((256 * MapConstants.LV) * Math.pow(2, scale - 1)) / MM_PI;
        result.x = (int) (deltaPos.x * div);
        result.y = (int) (deltaPos.y * div);
        
        return result;
    }
    
    /**
     * Inverse of convertMercXY2PixelXY, giving Mercator radians from world pixels with y flipped
     * back so north is positive.
     */
    static DPoint convertPixelXY2MercXY(Point pixelPos, int scale) {
        DPoint result = new DPoint();
        
        DPoint origin = new DPoint();
        origin.x = -MM_PI;
        origin.y = MM_PI;
        
        double div = ((256 * MapConstants.LV) * Math.pow(2, scale - 1)) / MM_PI;
        
        DPoint resolutionPos = new DPoint();
        resolutionPos.x = (double) pixelPos.x / div;
        resolutionPos.y = (double) pixelPos.y / div;
        
        result.x = resolutionPos.x + origin.x;
        result.y = origin.y - resolutionPos.y;
        
        return result;
    }
    
    /* 此处是根据瓦片地图的规划，不同的放大级别瓦片数的规划 */
    private Point getTileXY(DPoint mapOrigin, int scale) {
        // Computes the tile column/row directly from degrees by mapping Mercator x and y from [−π,
        // π] to [0, 2^scale]. With MM_PI as the bound, this matches dividing world pixels by the
        // tile size.
        DPoint projectPos = convertLonLat2MercXY(mapOrigin);
        Point result = new Point();
        double div = Math.pow(2, scale);
        
        result.x = (int) (((projectPos.x / MM_PI) + 1.0) / 2.0 * div);
        result.y = (int) ((1.0 - projectPos.y / MM_PI) / 2.0 * div);
        
        return result;
    }
    
    /**
     * Top-left world pixel of a tile: the index times the tile edge (int)(256·LV).
     */
    static Point convertTileXY2PixelXY(Point tilePosition) {
        Point result = new Point();
        
        result.x = tilePosition.x * (int) (256 * MapConstants.LV);
        result.y = tilePosition.y * (int) (256 * MapConstants.LV);
        
        return result;
    }
    
    /**
     * Integer division by the tile edge gives the tile containing a world pixel.
     */
    static Point convertPixelXY2TileXY(Point pixelPosition) {
        Point result = new Point();
        result.x = pixelPosition.x / (int) (256 * MapConstants.LV);
        result.y = pixelPosition.y / (int) (256 * MapConstants.LV);
        
        return result;
    }
    
    /**
     * Lists every tile index, inclusive at both ends, covering a w×h screen whose pixel (center_x,
     * center_y) shows mapOrigin. For example, with a 256 edge, centre pixel (1000,700), centre
     * (240,400) and screen 480×800, the corners are (760,300) and (1240,1100), giving columns 2–4
     * and rows 1–4, 12 tiles, column by column.
     */
    static ArrayList<Point> getTileList(DPoint mapOrigin, int scale, int w,
            int h, int center_x, int center_y) {
        ArrayList<Point> lists = new ArrayList<Point>();
        /* 计算地图中心点的墨卡托XY坐标和像素XY坐标 */
        DPoint projectPos = convertLonLat2MercXY(mapOrigin);
        Point pixelPos = convertMercXY2PixelXY(projectPos, scale);
        
        /* 地图中心点移动到地图左上角，计算地图左上角像素坐标 */
        Point originPoint = new Point();
        // World pixel of the screen's top-left corner.
        originPoint.x = pixelPos.x - center_x;
        originPoint.y = pixelPos.y - center_y;
        
        Point endPoint = new Point();
        endPoint.x = originPoint.x + w;
        endPoint.y = originPoint.y + h;
        
        /* 转换为瓦片坐标，包含起止两端的瓦片 */
        Point originTile = convertPixelXY2TileXY(originPoint);
        Point endTile = convertPixelXY2TileXY(endPoint);
        int yLen = endTile.y - originTile.y + 1;
        int xLen = endTile.x - originTile.x + 1;
        
        for (int x = originTile.x; x <= endTile.x; x++) {
            for (int y = originTile.y; y <= endTile.y; y++) {
                lists.add(new Point(x, y));
            }
        }
        
        return lists;
    }
    
    /**
     * Screen position of a tile's top-left corner: its world pixel minus the screen's top-left
     * world pixel. In the example above, tile (2,1) at (512,256) draws at (−248,−44).
     */
    static Point getTileDrawPosInScreen(DPoint mapOrigin, Point tilePosition,
            int scale, int center_x, int center_y) {
        /* 计算地图中心点的墨卡托XY坐标和像素XY坐标 */
        DPoint mercPos = convertLonLat2MercXY(mapOrigin);
        Point pixelPos = convertMercXY2PixelXY(mercPos, scale);
        
        /* 地图中心点移动到地图左上角，计算地图左上角像素坐标 */
        Point originPoint = new Point();
        originPoint.x = pixelPos.x - center_x;
        originPoint.y = pixelPos.y - center_y;
        
        /* 计算当前瓦片绘制的像素坐标 */
        pixelPos = convertTileXY2PixelXY(tilePosition);
        return new Point(pixelPos.x - originPoint.x, pixelPos.y - originPoint.y);
        
    }
    
    /**
     * centerToClickX/Y are absolute screen pixels: the world pixel of the centre is shifted by
     * their offset from (center_x, center_y), then converted back to degrees.
     */
    private static DPoint convertScreenPos2LonLat(DPoint mapOrigin, int scale,
            int center_x, int center_y, int centerToClickX, int centerToClickY) {
        DPoint result = new DPoint();
        /* 计算地图中心点的墨卡托XY坐标和像素XY坐标 */
        DPoint projectPos = convertLonLat2MercXY(mapOrigin);
        Point pixelPos = convertMercXY2PixelXY(projectPos, scale);
        
        /* 按屏幕点相对中心点的偏移，计算该屏幕点的像素坐标 */
        Point originPoint = new Point();
        originPoint.x = pixelPos.x + (centerToClickX - center_x);
        originPoint.y = pixelPos.y + (centerToClickY - center_y);
        
        /* 像素坐标转换为经纬度 */
        DPoint resultPoint = convertPixelXY2MercXY(originPoint, scale);
        return convertMercXY2LonLat(resultPoint);
        
    }
    
    /**
     * mapOrigin is the point to place, and screenCenter is the map centre shown at (center_x,
     * center_y). The result is the point's world pixel minus the screen's top-left world pixel.
     */
    private Point convertLonLat2ScreenPos(DPoint mapOrigin, DPoint screenCenter,
            int scale, int center_x, int center_y) {
        
        /* 计算地图中心点的墨卡托XY坐标和像素XY坐标 */
        DPoint mercPos = convertLonLat2MercXY(screenCenter);
        Point pixelPos = convertMercXY2PixelXY(mercPos, scale);
        /* 地图中心点移动到地图左上角，计算地图左上角像素坐标 */
        Point originPoint = new Point();
        originPoint.x = pixelPos.x - center_x;
        originPoint.y = pixelPos.y - center_y;
        
        mercPos = convertLonLat2MercXY(mapOrigin);
        pixelPos = convertMercXY2PixelXY(mercPos, scale);
        
        /* 计算该经纬度点在屏幕上的像素坐标 */
        return new Point(pixelPos.x - originPoint.x, pixelPos.y - originPoint.y);
    }
    
    /**
     * E6 integers to degrees, dividing by 1e6·LV. Longitude goes to x and latitude to y.
     */
    static DPoint convertE62LonLat(GeoPoint AP) {
        DPoint result = new DPoint();
        
        result.x = AP.getLongitudeE6() / (1000000 * MapConstants.LV);
        result.y = AP.getLatitudeE6() / (1000000 * MapConstants.LV);
        return result;
    }
    
    /**
     * Degrees to E6 integers, truncating toward zero. GeoPoint takes latitude first.
     */
    private static GeoPoint convertLonLat2E6(DPoint mapOrigin) {
        return new GeoPoint((int) (mapOrigin.y * 1000000 * MapConstants.LV),
                            (int) (mapOrigin.x * 1000000 * MapConstants.LV));
    }
    
    /*
     * 通过最大，最小经纬度，以及屏幕信息，可以动态计算适合放大的级别
     */
    private int calcScaleNoByLPBoundaryAndSceenInfo(GeoRect boundary,
            int screen_width, int screen_height) {
        // Tries every level from the minimum to the maximum zoom. At each level it measures the
        // box in pixels and scores min(|w/screenW − 1|, |h/screenH − 1|).
        int minScaleNo = getMinScale();
        int maxScaleNo = getMaxScale();
        
        GeoPoint leftTopP = new GeoPoint(boundary.topLat, boundary.leftLon);
        GeoPoint rightBottomP = new GeoPoint(boundary.bottomLat,
                boundary.rightLon);
        
        // Starts above any reachable score so the first level always sets finalCalScaleNo.
        double proxVal = Integer.MAX_VALUE;
        
        int finalCalScaleNo = minScaleNo;
        for (int i = minScaleNo; i <= maxScaleNo; i++) {
            int actualW = 0;
            int actualH = 0;
            Point leftP, rightP;
            
            leftP = convertMercXY2PixelXY(convertLonLat2MercXY(convertE62LonLat(leftTopP)),
                                          i);
            rightP = convertMercXY2PixelXY(convertLonLat2MercXY(convertE62LonLat(rightBottomP)),
                                           i);
            
            actualW = Math.abs(rightP.x - leftP.x);
            actualH = Math.abs(rightP.y - leftP.y);
            
            // For example, a 500×900 px box on a 480×800 screen scores |500/480−1| ≈ 0.042 and
            // |900/800−1| = 0.125.
            double distanceW = (actualW / (double) screen_width) - 1.0;
            double distanceH = (actualH / (double) screen_height) - 1.0;
            if (distanceW < 0)
                distanceW *= -1;
            if (distanceH < 0)
                distanceH *= -1;
            
            // The axis closer to an exact fit decides the level's score, so the other axis may
            // overflow the screen.
            if (distanceW < distanceH) {
                distanceH = distanceW;
            }
            
            // Strict comparison keeps the lower level on ties.
            if (distanceH < proxVal) {
                finalCalScaleNo = i;
                proxVal = distanceH;
            }
        }
        
        // The winning level is lowered by one, so the box appears at about half its best-fit pixel
        // size, and the result can fall one below getMinScale().
        finalCalScaleNo -= 1;
        
        return finalCalScaleNo;
    }
}
