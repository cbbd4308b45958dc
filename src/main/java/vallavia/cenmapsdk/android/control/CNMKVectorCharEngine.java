/*
 * Keeps the raster tiles for the current map view, loading them first from an in-memory bitmap
 * cache, then from tile files under the app data directory, and building the download address for
 * tiles that neither holds. requestLocMap fills mCurTileMaps by running calcRequestTile,
 * loadMemoryCache and loadFlashCache in that order, so files are read only for tiles that memory
 * missed; getTileMap and isTileMapHasCache then read that map. A fresh download goes through
 * saveMapTile, which writes the file, and then updateMapTile, which puts the bitmap in memory and
 * records the file. Two id lists keep most-recent-first order for least-recently-used eviction.
 * init must run first because it sets the data directory and the shared byte buffer.
 */
package vallavia.cenmapsdk.android.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.map.CNMKMapView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CNMKVectorCharEngine {

    /**
     * Above this many bytes a fresh array is allocated; at or below it the shared mTmpBmpBuf array
     * is reused, as in init and saveFlashTileMapInfo.
     */
    private final static int CACHE_MAP_TILE_BYTE_SIZE = 128 * 1024;
    /**
     * Cap on the tile files tracked in mTileMapFlashCache; past it, addTileMapToFlash deletes the
     * oldest file and filterFlashCache deletes untracked ones.
     */
    private final static int FLASH_SAVE_MAP_TILE_COUNT = 1024;

    /**
     * Cap on the bitmaps held in mTileMapMemroyCache, scaled by screen density and truncated: a
     * multiple of 1.5 gives 36.
     */
    private static int MAX_TILE_MAP_COUNT = (int) (24 * CNMKAPImgr.metricsMultiple);
    /**
     * When SERVICE_TIME is empty and SERVICE_URL_TIME is true, the loaders and mark methods below
     * skip the steps that add ids to the cache lists or put them at the front.
     */
    static String SERVICE_TIME  = "";
    static String SERVICE_CODE  = "";
    static String SERVICE_CODE_ID  = "";
    static boolean SERVICE_URL_TIME;
    /**
     * Static, so every engine shares the manager of the last one constructed.
     */
    private static CNMKManager mMgr;

    // flash里缓存的地图Tile，最近访问的排在最前面
    private final ArrayList<CNMKMapCoreEngine.TileMapID> mTileMapFlashCache = new ArrayList<CNMKMapCoreEngine.TileMapID>(FLASH_SAVE_MAP_TILE_COUNT);
    // 内存缓存的地图Tile访问顺序
    private final ArrayList<CNMKMapCoreEngine.TileMapID> mTileMapMemorySortIDs = new ArrayList<CNMKMapCoreEngine.TileMapID>(MAX_TILE_MAP_COUNT);
    /**
     * Bitmaps held in memory, keyed by tile id; mTileMapMemorySortIDs holds the same ids most
     * recent first, and eviction takes its last entry.
     */
    private final Map<CNMKMapCoreEngine.TileMapID, Bitmap> mTileMapMemroyCache = new HashMap<CNMKMapCoreEngine.TileMapID, Bitmap>();

    /**
     * Tiles of the current view with their screen positions; rebuilt by requestLocMap and read by
     * getTileMap and isTileMapHasCache.
     */
    private final Map<CNMKMapCoreEngine.TileMapID, CNMKMapCoreEngine.TileMap> mCurTileMaps = new HashMap<CNMKMapCoreEngine.TileMapID, CNMKMapCoreEngine.TileMap>();
    private Iterator<CNMKMapCoreEngine.TileMapID> mIterCurMapTile = null;// 注意多线程问题
    /**
     * Shared byte buffer from the core engine, set in init; file reads and the packed info use its
     * backing array, so init must run before them.
     */
    private ByteBuffer mTmpBmpBuf = null;
    private String mStrAppDataDir = null;

    CNMKMapView mMapview;

    private final static String MAP_CACHE_DIR_NAME = "gpsmapcache";
    private final static String MAP_CACHE_ACC_INFO_FILE_NAME = "vectorChardatatileaccess.info";
    /**
     * Cache file names take the form scale_x_y.map, as built by convertTileMapIDToFileName.
     */
    private final static String MAP_CACHE_MAP_POSTFIX = ".map";

    /**
     * Prefix of each tile URL; getTileMapURL appends the scale directory directly after it, so any
     * separator must be part of this value.
     */
    static String VECTORCHAR_API_URL = "";

    static final int MAX_SCALE_NO = 17;
    static final int MIN_SCALE_NO = 0;

    /**
     * Only stores references; nothing is read or created until init.
     */
    CNMKVectorCharEngine(CNMKMapView mapview, CNMKManager mgr) {
        mMapview = mapview;
        mMgr = mgr;
    }

    // 设置注记请求的api
    static void setAnnoteAPI(String url){
        VECTORCHAR_API_URL = url;
    }

    /**
     * Sets up the cache directory and rebuilds the flash list. A missing directory is created and
     * the list is left as it is; otherwise ids are read from the access-info file and then checked
     * against the files present. Always returns 0.
     */
    int init(String appDataDir) {
        mTmpBmpBuf = mMgr.getMapMgr().mMapEngine.getTmpBuffer();
        mStrAppDataDir = appDataDir;
        // 地图缓存文件夹创建，里面为tile的缓存
        String strMapCacheDir = String.format("%s/%s/",
                mStrAppDataDir, "gpsmapcache");
        File f = new File(strMapCacheDir);
        if (!f.exists()) {
            f.mkdir();
        } else {
            String strFileName = String.format("%s/%s/%s",
                    mStrAppDataDir, "gpsmapcache",
                    MAP_CACHE_ACC_INFO_FILE_NAME);
            try {

                File fTileInfo = new File(strFileName);
                if (fTileInfo.exists()) {
                    FileInputStream is = new FileInputStream(strFileName);

                    // available() is taken as the whole file length; a 300-byte file yields 25
                    // records.
                    int sLength = is.available(); // 算下长度
                    byte[] buf = null;
                    // Files larger than 128 KiB get their own array; smaller ones are read into
                    // the shared buffer's backing array.
                    if (sLength > CACHE_MAP_TILE_BYTE_SIZE) {
                        buf = new byte[is.available()];
                    } else {
                        mTmpBmpBuf.clear();
                        buf = mTmpBmpBuf.array();
                    }
                    is.read(buf, 0, sLength);
                    is.close();

                    loadFlashTileMapInfo(buf, sLength);
                }
            } catch (Exception e) {
                // A read error is printed and passed over, so filterFlashCache still runs on the
                // directory listing.
                e.printStackTrace();
            }

            // Runs even when the info file is absent, so tiles on disk are still picked up from
            // their names.
            filterFlashCache(f.list());

        }

        return 0;
    }

    /**
     * Packs the flash list before calling requestT, because requestT empties that list.
     */
    int destory() {
        // 保存最新的
        saveFlashTileMapInfo();
        requestT();
        return 0;
    }

    /**
     * Releases bitmaps and clears the lists as destory does, without packing the flash list.
     */
    int stop() {
        requestT();
        return 0;
    }

    // 加载当前正要显示的地图
    int requestLocMap() {
        // Cleared first, so with no satellite layer the view has no tiles and getTileMap returns
        // null for every id. Memory is tried before files because loadFlashCache reads files only
        // for tiles that still have no bitmap.
        mCurTileMaps.clear();
        //判断卫星地图
        if(mMgr.getMapMgr().hasSatellite())
        {
            // 计算待绘制地图Tile
            calcRequestTile();

            // 从内存加载地图
            loadMemoryCache();

            // 从Flash加载地图
            loadFlashCache();
        }

        return 0;
    }

    // 清除缓存
    void clearMap(){
        //更新文件路径
        String strMapCacheDir = String.format("%s/%s/",
                mStrAppDataDir, "gpsmapcache");
        // Deletes every file in the cache directory, access-info file included, then drops all
        // references and recomputes the view; unlike requestLocMap, this runs without the
        // satellite check.
        File f = new File(strMapCacheDir);

        //清空文件夹
        if(f.exists()){
            String[] files = f.list();
            removeCache(files);
        }

        // The flash list is empty after this, so loadFlashCache finds nothing and every visible
        // tile is left without a bitmap.
        clearTraffic();
        // 计算待绘制地图Tile
        calcRequestTile();

        // 从内存加载地图
        loadMemoryCache();

        // 从Flash加载地图
        loadFlashCache();

        // As DtmTitleTime does: the shown tiles are marked for download again.
        mMgr.postMessage(CNMKManager.MSG_MAP_VERTORCHAR_UPDATED, mMgr);
    }

    /**
     * 删除文件夹下文件
     */
    private void removeCache(String[] files){
        // Each name is resolved inside the cache directory; entries that have already gone are
        // skipped.
        for (int i = 0; i < files.length; i ++){
            String aa = String.format("%s/%s/%s",
                    mStrAppDataDir, "gpsmapcache", files[i]);
            File fTileInfo = new File(aa);
            if(fTileInfo.exists()){
                fTileInfo.delete();
            }
        }
    }

    // 停止
    int requestT() {
        // 清空当前地图
        for (CNMKMapCoreEngine.TileMapID id : mCurTileMaps.keySet()){
            // Visible tiles are recycled first and the memory cache after; both can hold the same
            // bitmap, because loadMemoryCache and loadFlashCache share it with the tile.
            CNMKMapCoreEngine.TileMap tileMap = mCurTileMaps.get(id);
            if (tileMap.mBitmap != null){
                tileMap.mBitmap.recycle();
                tileMap.mBitmap = null;
            }
        }
        mCurTileMaps.clear();
        mIterCurMapTile = null;
        // 清空本地缓存
        mTileMapFlashCache.clear();
        mTileMapMemorySortIDs.clear();
        for (CNMKMapCoreEngine.TileMapID id : mTileMapMemroyCache.keySet()){
            Bitmap bitmap = mTileMapMemroyCache.get(id);
            if (bitmap != null){
                bitmap.recycle();
            }
        }
        mTileMapMemroyCache.clear();
        return 0;
    }

    // 获取要绘制的地图Tile
    CNMKMapCoreEngine.TileMap getTileMap(CNMKMapCoreEngine.TileMapID tmid) {
        // Returns null for tiles outside the current view.
        return mCurTileMaps.get(tmid);
    }

    boolean isTileMapHasCache(CNMKMapCoreEngine.TileMapID tmid) {
        CNMKMapCoreEngine.TileMap tmSrc = mCurTileMaps.get(tmid);

        // True only when the tile is in the current view and already has a bitmap from memory,
        // from a file or from updateMapTile.
        if (tmSrc != null && tmSrc.mBitmap != null)
            return true;
        else
            return false;

    }

    // 获取待加载的地图下载地址：{scale}/按级分段的xy目录/{x、y、scale拼接的编号}.jpg
    String getTileMapURL(CNMKMapCoreEngine.TileMapID tmid) {

        StringBuffer url = new StringBuffer();
        // Pixel origin of the tile at its own scale; 256 is the tile edge length.
        int tx = tmid.mX * 256;
        int ty = tmid.mY * 256;


        // 中心点计算
        Point mapPostion = new Point();
        // Taking the tile centre rather than its corner keeps the point 128 pixels away from every
        // tile edge during the conversions below.
        mapPostion.x  = tx + 128;
        mapPostion.y  = ty + 128;


        //屏幕坐标转墨卡托坐标
        CNMKMapCoreEngine.DPoint posM = CNMKMapCoreEngine.convertPixelXY2MercXY(
                mapPostion, tmid.mScaleNo);
        posM.x = posM.x ;
        posM.y = posM.y ;
        //墨卡托坐标转经纬度
        CNMKMapCoreEngine.DPoint posGeo = CNMKMapCoreEngine
                .convertMercXY2LonLat(posM);

        //经纬度转绝对像素点
        double x = (posGeo.x + 180) / 360;
        // Normalised spherical Mercator y, from 0 at the top to 1 at the bottom: latitude 0 gives
        // 0.5, and northern latitudes give less; x maps longitude 0 to 0.5.
        double y = 0.5 - (Math.log(((1 + Math.sin(posGeo.y * Math.PI / 180)) / (1 - Math
                .sin(posGeo.y * Math.PI / 180)))) / (4 * Math.PI));
        // Scales to absolute pixels at this zoom, 256·2^scale per world width; adding 0.5 before
        // the int cast rounds non-negative values, so x 0.5 at scale 1 gives 256.5 and then 256.
        int px = (int) (0.5 + x * 256 * Math.pow(2, tmid.mScaleNo));
        int py = (int) (0.5 + y * 256 * Math.pow(2, tmid.mScaleNo));

        //绝对像素点转瓦片
        int tileX = (int) Math.floor(px / 256);
        int tileY = (int) Math.floor(py / 256);

        //计算有几级
        int level  = (int) Math.ceil((tmid.mScaleNo-3) /(double)4);

        //计算xy对应的地址
        int bX = 0;
        int bY = 0;
        // The directory count is ceil((scale - 3) / 4): scale 7 gives one directory, scale 11
        // gives two, and scales 3 and below give none, leaving only the scale directory.
        String strUrl  = tmid.mScaleNo+"/";
        double temLevel = 0;
        // The divisor is 16^(levels left), and each level subtracts the previous level's offset.
        // For scale 11, tileX 1000 and tileY 300: the first pass divides by 256 to give 3 and 1,
        // written as "0301/"; the second divides the remainders 232 and 44 by 16 to give 14 and 2,
        // written as "1402/". The result is "11/0301/1402/".
        for (int i=0;i<level;i++){
            // 本级的除数，上一级的除数保存在temLevel中
            double curLevel = 1 << (level - i) * 4;
            int x1 = (int) Math.floor((tileX * 1d - bX * temLevel)/curLevel);
            int y1 = (int) Math.floor((tileY * 1d - bY * temLevel)/curLevel);

            // Values below 10 are padded to two digits, and larger ones are written as they are.
            strUrl = strUrl + (x1>9?x1:("0"+x1));
            strUrl = strUrl + (y1>9?y1:("0"+y1));
            strUrl = strUrl +"/";
            bX = x1;
            bY = y1;
            temLevel = curLevel;
        }

        // 将x、y各取低20位，等级取低8位，按位拼接为一个数
        long newX2 = tileX&0xFFFFF ;
        long newY2 = tileY&0xFFFFF ;
        long newZ2 = tmid.mScaleNo&0xFF ;


        // Packs scale into bits 40 and up, y into bits 20 to 39 and x into bits 0 to 19. Scale 11,
        // y 300 and x 1000 give 11·2^40 + 300·2^20 + 1000 = 12094942479336, so the URL ends in
        // 11/0301/1402/12094942479336.jpg.
        long url4 = (long) Math.pow(2, 40) * newZ2 + (long) (Math.pow(2, 20) * newY2)+ newX2;


        url.append(VECTORCHAR_API_URL).append(strUrl).append(url4).append(".jpg");

        return url.toString();
    }

    /*
     * 地图Tile本地缓存说明： 每张地图以单独的文件存储在Flash
     * 内存缓存：LRU更新策略，位图内存缓存 文件缓存：LRU更新策略，地图文件缓存
     */
    int updateMapTile(CNMKMapCoreEngine.TileMapID tmid, Bitmap tileMap, String TileMapDate) {
        // addTileMapToFlash records only a tile whose file exists, so saveMapTile, which writes
        // that file, has to run for this id before this method.
        int tm_idx = 0;
        for (tm_idx = 0; tm_idx < mTileMapFlashCache.size(); ++tm_idx) {
            if (tmid.equals(mTileMapFlashCache.get(tm_idx))) {
                break;
            }
        }

        // Returns 2 when the tile is already in the flash list, leaving memory and the current
        // view unchanged; otherwise the tile is cached and 0 is returned.
        if (tm_idx != mTileMapFlashCache.size())
            return 2;

        // 添加Tile Bitmap到内存
        addTileMapToMemory(tmid, tileMap);

        // 保存Tile数据到Flash
        addTileMapToFlash(tmid);

        // If the tile is on screen, its entry gets the bitmap just cached; tiles scrolled out of
        // view only update the caches.
        CNMKMapCoreEngine.TileMap tile = mCurTileMaps.get(tmid);
        if (tile != null)
            tile.mBitmap = mTileMapMemroyCache.get(tmid);
        return 0;
    }

    // 获取、保存地图Tile
    synchronized Bitmap saveMapTile(CNMKMapCoreEngine.TileMapID tmid, byte[] buf, int bufLen, String TileMapDate) {
        // Decodes the downloaded bytes and draws them at 0,0 onto a new RGB_565 bitmap with sides
        // of LV·256 pixels. It writes the raw bytes to the tile file if no file exists yet, and
        // returns the copy, or null when decoding fails or the copy throws.
        Bitmap t = null;
        Bitmap map = null;
        try {
            map = BitmapFactory.decodeByteArray(buf, 0, bufLen);
            // Undecodable data returns here, before any file is written.
            if (map == null) {
                return null;
            }

            String strFileName = String.format("%s/%s/",
                    mStrAppDataDir, "gpsmapcache") + convertTileMapIDToFileName(tmid);

            File fTileInfo = new File(strFileName);
            byte[] tmp = buf;

            t = Bitmap.createBitmap((int) (MapConstants.LV * 256.0), (int) (MapConstants.LV * 256.0),
                    Bitmap.Config .RGB_565);
            Canvas tcanvas = new Canvas(t);
            tcanvas.drawBitmap(map, 0, 0, null);

            try {
                // An existing file is kept unchanged, and write errors are swallowed here so the
                // bitmap is still returned.
                if (!fTileInfo.exists()) {
                    fTileInfo.createNewFile();
                    FileOutputStream os = new FileOutputStream(fTileInfo);
                    os.write(tmp, 0, bufLen);
                    os.close();
                }
            } catch (Exception e) {

            }
        } catch (Exception e) {
            // On failure the partial copy is recycled and null is returned.
            if (t != null) {
                t.recycle();
            }
            t = null;
            System.gc();
        } finally {
            // The decoded source is recycled on every path, since only the copy t is handed back.
            if (map != null) {
                map.recycle();
            }
            map = null;
        }
        System.gc();
        return t;
    }

    private CNMKMapCoreEngine.TileMapID convertFileNameToTileMapID(String strFileName) {
        // Parses scale_x_y.ext, so "11_1000_300.map" gives scale 11, x 1000 and y 300. Returns
        // null when either underscore is missing, or the dot after the second one; non-numeric
        // parts make parseInt throw NumberFormatException.
        int ks = strFileName.indexOf("_");

        if (ks == -1)
            return null;

        int ks2 = strFileName.indexOf("_", ks + 1);

        if (ks2 == -1)
            return null;

        // The dot is searched for from the second underscore, so dots earlier in the name do not
        // cut y short.
        int ke = strFileName.indexOf(".", ks2);

        if (ke == -1)
            return null;

        String strNo = strFileName.substring(0, ks);
        String strX = strFileName.substring(ks + 1, ks2);
        String strY = strFileName.substring(ks2 + 1, ke);

        CNMKMapCoreEngine.TileMapID tmid = new CNMKMapCoreEngine.TileMapID();
        tmid.mScaleNo = Integer.parseInt(strNo);
        tmid.mX = Integer.parseInt(strX);
        tmid.mY = Integer.parseInt(strY);

        return tmid;
    }

    private String convertTileMapIDToFileName(CNMKMapCoreEngine.TileMapID tmid) {
        // Inverse of convertFileNameToTileMapID: scale 3, x 5 and y 2 give 3_5_2.map.
        String str = String.format("%d_%d_%d", tmid.mScaleNo,
                tmid.mX, tmid.mY);
        str += MAP_CACHE_MAP_POSTFIX;
        return str;
    }

    // 加载Flash信息
    private void loadFlashTileMapInfo(byte[] buf, int bufLen) {
        // Rebuilds the flash list from 12-byte records of scale, x and y, each decoded by
        // CNMKCommon.byteToint.
        mTileMapFlashCache.clear();

        // Trailing bytes that do not fill a record are ignored: 30 bytes give 2 records and 6
        // leftover bytes.
        int cellCount = bufLen / 12;
        int bRun = cellCount * 12;

        for (int i = 0; i < bRun;) {
            CNMKMapCoreEngine.TileMapID tmid = new CNMKMapCoreEngine.TileMapID();
            // Java evaluates the i++ arguments left to right, so each call consumes the next four
            // bytes in order.
            tmid.mScaleNo = CNMKCommon.byteToint(buf[i++], buf[i++], buf[i++], buf[i++]);
            tmid.mX = CNMKCommon.byteToint(buf[i++], buf[i++], buf[i++], buf[i++]);
            tmid.mY = CNMKCommon.byteToint(buf[i++], buf[i++], buf[i++], buf[i++]);
            //过滤未发生更新的时间
            if(SERVICE_TIME.equals("") && SERVICE_URL_TIME){

            }else {
                // Each record goes to the front, so records A, B, C in the file become the list C,
                // B, A.
                mTileMapFlashCache.add(0, tmid);
            }
        }
    }

    // 过滤Flash信息
    private void filterFlashCache(String[] strs) {
        // The first pass drops ids whose file is not in the directory listing; decrementing i and
        // cellCount keeps the scan on the element that slid into the removed slot.
        int cellCount = mTileMapFlashCache.size();
        for (int i = 0; i < cellCount; ++i) {
            CNMKMapCoreEngine.TileMapID tmidTemp = mTileMapFlashCache.get(i);
            String strFileName = convertTileMapIDToFileName(tmidTemp);
            int n = 0;
            for (n = 0; n < strs.length; ++n) {
                if (strs[n].equals(strFileName))
                    break;
            }

            if (n == strs.length) {
                mTileMapFlashCache.remove(i);
                --i;
                --cellCount;
            }
        }

        // The second pass appends files on disk that the list lacks, as least recent; once the
        // list holds FLASH_SAVE_MAP_TILE_COUNT ids, further untracked files are deleted.
        cellCount = mTileMapFlashCache.size();
        for (int i = 0; i < strs.length; ++i) {
            // Any name containing .map counts, not only names ending with it; the access-info file
            // does not match.
            int n = strs[i].indexOf(MAP_CACHE_MAP_POSTFIX);
            if (n == -1)
                continue;

            String strFileName = String.format("%s/%s/%s",
                    mStrAppDataDir, MAP_CACHE_DIR_NAME, strs[i]);

            try {
                File fTileInfo = new File(strFileName);
                // Directories with a matching name are skipped.
                if (!fTileInfo.isFile())
                    continue;

                FileInputStream is = new FileInputStream(strFileName);
                int sLength = is.available();
                is.close();

                CNMKMapCoreEngine.TileMapID tmidTemp = convertFileNameToTileMapID(strs[i]);

                // Only the ids known before this pass, the first cellCount entries, are compared.
                int m = 0;
                for (m = 0; m < cellCount; ++m) {

                    if (tmidTemp.equals(mTileMapFlashCache.get(m)))
                        break;
                }

                if (m == cellCount) {
                    if (mTileMapFlashCache.size() < FLASH_SAVE_MAP_TILE_COUNT) {
                        if(SERVICE_TIME.equals("") && SERVICE_URL_TIME){

                        }else {
                            mTileMapFlashCache.add(mTileMapFlashCache.size(),
                                    tmidTemp);
                        }
                    } else {
                        // 缓存已满，删除多余的文件
                        fTileInfo.delete();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    // 保存Flash数据
    private void saveFlashTileMapInfo() {
        // Packs the flash list into 12-byte records, with scale at offset 0, x at 4 and y at 8,
        // matching the layout loadFlashTileMapInfo reads; index 0, the most recent id, comes
        // first.
        byte[] buf = null;
        int cellCount = mTileMapFlashCache.size();
        // 1024 ids make 12288 bytes, under the 128 KiB limit, so a list within its cap uses the
        // shared buffer.
        int bRun = cellCount * 12;
        if (bRun > CACHE_MAP_TILE_BYTE_SIZE)
            buf = new byte[bRun];
        else if (mTmpBmpBuf != null) {
            mTmpBmpBuf.clear();
            buf = mTmpBmpBuf.array();
        }

        int i = 0;
        try {
            for (; i < bRun;) {
                // i / 12 maps the byte offset back to the list index, so offset 24 is the third
                // id.
                CNMKMapCoreEngine.TileMapID tmid = mTileMapFlashCache.get(i / 12);
                CNMKCommon.intTobyte(tmid.mScaleNo, buf, i);
                CNMKCommon.intTobyte(tmid.mX, buf, i + 4);
                CNMKCommon.intTobyte(tmid.mY, buf, i + 8);

                i += 12;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 按经纬度和缩放等级计算待绘制地图Tile
    private void calcRequestTile() {
        // Reads the centre, scale and screen size from the core engine and creates one entry per
        // tile covering the screen, each with a null bitmap and its screen position.
        CNMKMapCoreEngine mapEngine = mMapview.mMgr.getMapMgr().mMapEngine;

        // A negative scale produces no tiles.
        if (mapEngine.mScale < MIN_SCALE_NO)
            return;

        ArrayList<Point> tileList = CNMKMapCoreEngine.getTileList(
                CNMKMapCoreEngine.convertE62LonLat(mapEngine.mCenterPos), mapEngine.mScale,
                mapEngine.mScreenW, mapEngine.mScreenH,
                mapEngine.mCenter_x, mapEngine.mCenter_y);

        int size = tileList.size();

        for (int i = 0; i < size; ++i) {
            Point p = tileList.get(i);
            CNMKMapCoreEngine.TileMapID tmid = new CNMKMapCoreEngine.TileMapID();
            CNMKMapCoreEngine.TileMap tm = new CNMKMapCoreEngine.TileMap();

            // Ids use the engine's current scale, so a zoom change yields new keys that miss both
            // caches.
            tmid.mScaleNo = mapEngine.mScale;
            tmid.mX = p.x;
            tmid.mY = p.y;

            tm.mBitmap = null;

            // 计算TileMap的屏幕坐标
            tm.mScrPos = CNMKMapCoreEngine.getTileDrawPosInScreen(
                    CNMKMapCoreEngine.convertE62LonLat(mapEngine.mCenterPos), p,
                    mapEngine.mScale, mapEngine.mCenter_x,
                    mapEngine.mCenter_y);
            // 将tm放到待绘制的池子里，但是并不知道其中图片的情况如何
            mCurTileMaps.put(tmid, tm);
        }
    }

    // 标记当前内存地图，放到最先访问的前面
    private void markMemroyCache(CNMKMapCoreEngine.TileMapID tmid) {
        // Moves tmid to the front by shifting the earlier entries one slot right, so [A, B, C, D]
        // with C marked becomes [C, A, B, D]. A missing id is inserted at the front, so the list
        // grows only on a miss.
        int i = 0;

        for (; i < mTileMapMemorySortIDs.size(); ++i) {
            if (!mTileMapMemorySortIDs.get(i).equals(tmid))
                continue;

            for (int j = i - 1; j >= 0; --j) {
                mTileMapMemorySortIDs.set(j + 1, mTileMapMemorySortIDs.get(j));
            }
            mTileMapMemorySortIDs.set(0, tmid);
            break;
        }

        // i equals the size only when no match was found, because a hit breaks before i is
        // incremented.
        if (i == mTileMapMemorySortIDs.size()){
            if(SERVICE_TIME.equals("") && SERVICE_URL_TIME){

            }else {
                mTileMapMemorySortIDs.add(0, tmid);
            }
        }
    }

    // 标记当前Flash地图，放到最先方法
    private void markFlashCache(CNMKMapCoreEngine.TileMapID tmid) {
        // The same move-to-front as markMemroyCache, applied to the flash list, which
        // addTileMapToFlash trims from the tail.
        int i = 0;

        for (; i < mTileMapFlashCache.size(); ++i) {
            if (!mTileMapFlashCache.get(i).equals(tmid))
                continue;

            for (int j = i - 1; j >= 0; --j) {
                CNMKMapCoreEngine.TileMapID id = mTileMapFlashCache.get(j);
                if (j + 1 < mTileMapFlashCache.size())
                    mTileMapFlashCache.set(j + 1, id);
            }
            if(SERVICE_TIME.equals("") && SERVICE_URL_TIME){

            }else {
                mTileMapFlashCache.set(0, tmid);
            }
            break;
        }

        if (i == mTileMapFlashCache.size()){
            if(SERVICE_TIME.equals("") && SERVICE_URL_TIME){

            }else {
                mTileMapFlashCache.add(0, tmid);
            }
        }
    }

    // 加载内存地图，置待加载的Bitmap指针，置内存命中标记
    private void loadMemoryCache() {
        // Attaches each current tile's bitmap from memory when it is cached, and promotes hits in
        // both order lists; promoting in the flash list as well keeps the file away from the tail
        // that addTileMapToFlash deletes from.
        for (CNMKMapCoreEngine.TileMapID id : mCurTileMaps.keySet()) {
            CNMKMapCoreEngine.TileMapID tmid = id;
            CNMKMapCoreEngine.TileMap tm = mCurTileMaps.get(id);
            if (tm != null && tmid != null) {
                tm.mBitmap = mTileMapMemroyCache.get(tmid);

                if (tm.mBitmap != null) {
                    if(SERVICE_TIME.equals("") && SERVICE_URL_TIME){

                    }else {
                        markMemroyCache(tmid);// 队列后移
                        markFlashCache(tmid);//队列后移，防止该数据被删除
                    }
                }
            }
        }
    }

    // 加载Flash地图，并填充内存池子
    private void loadFlashCache() {
        // For each current tile that still has no bitmap and whose id is in the flash list, reads
        // its file into the shared buffer and draws it onto a tile bitmap, which is then recorded
        // in memory.
        for (CNMKMapCoreEngine.TileMapID id : mCurTileMaps.keySet()) {
            CNMKMapCoreEngine.TileMap tm = mCurTileMaps.get(id);
            if (tm != null && tm.mBitmap == null) {// 内存也没有才去加载文件
                for (int i = 0; i < mTileMapFlashCache.size(); ++i) {
                    if (!mTileMapFlashCache.get(i).equals(id))
                        continue;

                    String strFileName = String.format("%s/%s/",
                            mStrAppDataDir, MAP_CACHE_DIR_NAME) + convertTileMapIDToFileName(id);

                    byte[] buf = null;
                    Bitmap bitmap = null;
                    try {
                        // The file is read into the shared buffer's array, so it must fit in that
                        // array; clear() resets only the position and leaves the bytes in place.
                        mTmpBmpBuf.clear();
                        buf = mTmpBmpBuf.array();

                        File fTileInfo = new File(strFileName);
                        if (!fTileInfo.exists())
                            break;

                        FileInputStream is = new FileInputStream(strFileName);
                        int sLength = is.available();
                        is.read(buf, 0, sLength);
                        is.close();
                        // With memory full, the least recent bitmap is removed from the cache and
                        // reused as the drawing target instead of allocating a new one.
                        if (mTileMapMemroyCache.size() >= MAX_TILE_MAP_COUNT) {// 如果内存里面多了则要将最后一个清除

                            int j = mTileMapMemorySortIDs.size() - 1;
                            CNMKMapCoreEngine.TileMapID tmidOld = mTileMapMemorySortIDs
                                    .get(j);// remove掉内存的最老的数据，其他的前移
                            bitmap = mTileMapMemroyCache.get(tmidOld);

                            mTileMapMemroyCache.remove(tmidOld);
                            mTileMapMemorySortIDs.remove(j);

                        } else {
                            // Otherwise a new ARGB_4444 bitmap with sides of LV·256 pixels is
                            // created.
                            bitmap = Bitmap.createBitmap((int) (MapConstants.LV * 256.0),
                                    (int) (MapConstants.LV * 256.0),
                                    Bitmap.Config.ARGB_4444);
                        }

                        // Cleared to transparent, so a reused bitmap shows nothing of its old tile
                        // where the new image does not cover it.
                        bitmap.eraseColor(Color.argb(0x00, 0x00, 0x00, 0x00));
                        // Resetting again leaves the bytes just read untouched, so decoding still
                        // sees the file contents.
                        mTmpBmpBuf.clear();
                        buf = mTmpBmpBuf.array();

                        Bitmap mapBmp = BitmapFactory.decodeByteArray(buf, 0,
                                sLength);
                        Canvas tcanvas = new Canvas(bitmap);// 将mapBmp输给了tcanvas
                        tcanvas.drawBitmap(mapBmp, 0, 0, null);
                        mapBmp.recycle();
                        mapBmp = null;
                        System.gc();

                        tm.mBitmap = bitmap;//直接引用

                        if(SERVICE_TIME.equals("") && SERVICE_URL_TIME){

                        }else {
                            //更新数据的使用时间还有地图内存缓存
                            mTileMapMemroyCache.put(id, bitmap);
                            // New bitmaps go to the front of the order list without a search,
                            // since a memory hit would already have set mBitmap and skipped this
                            // tile.
                            mTileMapMemorySortIDs.add(0, id); // 排到最新和最前面
                            markFlashCache(id);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the first matching flash entry is used; a missing file also ends the
                    // search and leaves mBitmap null.
                    break;
                }
            }
        }
    }

    /**
     * Records a tile whose file exists: when the list is full, the least recent id is dropped and
     * its file deleted, and then tmid is moved or inserted to the front.
     */
    private void addTileMapToFlash(CNMKMapCoreEngine.TileMapID tmid) {
        String strFileName = String.format("%s/%s/",
                mStrAppDataDir, MAP_CACHE_DIR_NAME) + convertTileMapIDToFileName(tmid);
        File fTileInfo = new File(strFileName);
        if (!fTileInfo.exists()) {
            // 文件不存在则不更新
            return;
        }

        if (mTileMapFlashCache.size() >= FLASH_SAVE_MAP_TILE_COUNT) {
            int i = mTileMapFlashCache.size() - 1;

            CNMKMapCoreEngine.TileMapID id = mTileMapFlashCache.get(i);
            mTileMapFlashCache.remove(i);
            strFileName = String.format("%s/%s/", mStrAppDataDir,
                    MAP_CACHE_DIR_NAME) + convertTileMapIDToFileName(id);

            fTileInfo = new File(strFileName);
            fTileInfo.delete();
        }

        markFlashCache(tmid);
    }

    private void addTileMapToMemory(CNMKMapCoreEngine.TileMapID tmid, Bitmap bitmap) {
        // At capacity, the least recent id is removed from both the order list and the map before
        // the new bitmap is stored; the evicted bitmap is not recycled here.
        if (mTileMapMemroyCache.size() >= MAX_TILE_MAP_COUNT) {
            int i = mTileMapMemorySortIDs.size() - 1;
            CNMKMapCoreEngine.TileMapID id = mTileMapMemorySortIDs.get(i);
            mTileMapMemorySortIDs.remove(i);
            mTileMapMemroyCache.remove(id);
        }

        // If tmid was already cached, put replaces its bitmap and the mark only promotes it, so
        // the count stays the same.
        mTileMapMemroyCache.put(tmid, bitmap);

        markMemroyCache(tmid);
    }

    /**
     * Empties the view and all the cache lists without recycling any bitmap, unlike requestT; the
     * tile files stay on disk.
     */
    public void clearTraffic() {
        mCurTileMaps.clear();
        mTileMapFlashCache.clear();
        mTileMapMemorySortIDs.clear();
        mTileMapMemroyCache.clear();
    }


    /**
     * Does nothing and returns 0.
     */
    int start(){
        return 0;
    }

    /**
     * Thread message that drops all tile references and then posts MSG_MAP_VERTORCHAR_UPDATED
     * through the manager.
     */
    private class DtmTitleTime implements ICNMKThreadMsg{
        @Override
        public int run(){
            //清除数据引用信息
            clearTraffic();

            //推送消息，让地图更新
            mMgr.postMessage(CNMKManager.MSG_MAP_VERTORCHAR_UPDATED,
                    mMgr);
            return 0;
        }
    }
}
