/*
 * Keeps annotation overlay tiles for the visible map area in two cache levels: an in-memory bitmap
 * map capped at MAX_TILE_MAP_COUNT, ordered by mTileMapMemorySortIDs, and a PNG directory under
 * the app data folder, tracked by mTileMapFlashCache as a 12-byte-per-tile index. In both lists
 * the most recently used entry is at index 0. init must run first: it takes the shared temp
 * buffer, parses SERVICE_CODE, starts a five-minute timestamp timer and rebuilds the disk index
 * from the index file and the directory listing. requestLocMap rebuilds mCurTileMaps from the
 * on-screen tile list, filling bitmaps first from memory and then from disk. saveMapTile and
 * updateMapTile turn downloaded bytes into a bitmap and register it in both caches. Adding to the
 * caches is gated by SERVICE_TIME and SERVICE_URL_TIME: it happens when SERVICE_TIME is non-empty,
 * or when it is empty and SERVICE_URL_TIME is false.
 */
package vallavia.cenmapsdk.android.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.map.CNMKMapView;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Timer;
import java.util.TimerTask;

class CNMKAnnoteCoreEngine {
    /**
     * The float product is truncated by the cast, so a metricsMultiple of 1.5 gives 36 bitmaps.
     */
    private static final int MAX_TILE_MAP_COUNT     = (int)(24.0f*CNMKAPImgr.metricsMultiple);// 缓存24个Map的Bitmap。
    private static final int FLASH_SAVE_MAP_TILE_COUNT = 256;	// FLASHCache中保存的瓦图的最大量。
    /**
     * Threshold used when reading the index file and building index bytes: data larger than 64 KB
     * gets its own array, and smaller data reuses the shared mTmpBmpBuf array.
     */
    private static final int CACHE_MAP_TILE_BYTE_SIZE = 1024*64;	// 每张瓦图大小（用于获取临时存储空间） 
    private static final String MAP_CACHE_ACC_INFO_FILE_NAME = "annodatatileaccess.info";	// 存储Annotile历史访问记录的文件。
    private static final String MAP_CACHE_DIR_NAME = "annodatacache";
    private static final String MAP_CACHE_MAP_POSTFIX = ".png";		// Map瓦图文件后缀名称
    private static CNMKManager mMgr = null;
    CNMKMapView mMapview;

    /**
     * Disk index ordered most recent first; when it reaches FLASH_SAVE_MAP_TILE_COUNT, the last
     * entry is dropped and its PNG file deleted.
     */
    private ArrayList<CNMKMapCoreEngine.TileMapID> mTileMapFlashCache = new ArrayList<CNMKMapCoreEngine.TileMapID>(FLASH_SAVE_MAP_TILE_COUNT);// flash中现在存的地图
    /**
     * Must list the same IDs as mTileMapMemroyCache; its last element is the one evicted when the
     * memory cache is full.
     */
    private ArrayList<CNMKMapCoreEngine.TileMapID> mTileMapMemorySortIDs;	// 显示的图片按照使用时间顺排序的瓦图ID列表。（排在前面的表示发生时间较后。）
    private Map<CNMKMapCoreEngine.TileMapID, Bitmap> mTileMapMemroyCache;	// 当前瓦图的缓存（在一些情况下为显示时间顺序排序的队列）。
    private Map<CNMKMapCoreEngine.TileMapID, CNMKMapCoreEngine.TileMap> mCurTileMaps;// 现在显示范围内绘制的Map的图片情况。

    private Iterator<CNMKMapCoreEngine.TileMapID> mIterCurMapTile = null;// 遍历mCurTileMaps的iterator。

    /**
     * Borrowed from the map engine in init, so its array is shared scratch space and is
     * overwritten by each read.
     */
    private ByteBuffer mTmpBmpBuf = null;	// 给内部作为临时存储的空间。
    private String mStrAppDataDir = null;	// App的数据文件存储的文件夹。
    private Timer mTimer = null;
    final static int MAX_SCALE_NO = 17;
    final static int MIN_SCALE_NO = 10;
    /**
     * When true, tile and timestamp URLs carry SERVICE_CODE_ID as an extra path segment, and tile
     * URLs also carry SERVICE_TIME.
     */
    static boolean SERVICE_URL_TIME = false;
    /**
     * Holds the first 12 characters of the downloaded timestamp.txt; DtmTitleTime compares it to
     * decide whether cached tiles are stale.
     */
    static String SERVICE_TIME = "";
    /**
     * Parsed by GetCode.getcode in init as ';'-separated records of five comma-separated numbers.
     */
    static String SERVICE_CODE = "";
    static String SERVICE_CODE_ID = "";
    static String ANNOTE_API_URL = "";

    /**
     * The base is concatenated with no separator added, so it must already end with the path
     * separator the server expects.
     */
    static void setAnnoteAPI(String annoteAPIUrl) {
        ANNOTE_API_URL = annoteAPIUrl;
    }

    GetCode getCode;


    /**
     * mMgr is static, so every instance shares the manager passed to the most recently built
     * engine.
     */
    CNMKAnnoteCoreEngine(CNMKMapView mapview, CNMKManager mgr) {
        mMapview = mapview;
        mMgr = mgr;

        // The capacity is only a hint; the size cap is enforced by the add and load methods, not
        // by the list.
        mTileMapMemorySortIDs = new ArrayList<CNMKMapCoreEngine.TileMapID>(MAX_TILE_MAP_COUNT);
        mTileMapMemroyCache = new HashMap<CNMKMapCoreEngine.TileMapID, Bitmap>();
        // The main thread walks this map while the timestamp thread clears it.
        mCurTileMaps = new ConcurrentHashMap<CNMKMapCoreEngine.TileMapID, CNMKMapCoreEngine.TileMap>();
    }
    /**
     * 初始化
     */
    int init(final String strAppDataDir) {
        // Must come first because init reads the index file into this buffer and the later load
        // paths reuse it.
        mTmpBmpBuf = mMgr.getMapMgr().mMapEngine.getTmpBuffer();
        getCode = new GetCode();

        // An empty or malformed SERVICE_CODE makes Integer.valueOf or Double.valueOf throw here,
        // before the timer and the cache folder are set up.
        getCode.getcode(SERVICE_CODE);

        // First run after five minutes, then every five minutes; DtmTitleTime is queued on the
        // thread manager rather than run on the timer thread. destory cancels the timer.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
               mMgr.getThreadMgr().sendMsg(new DtmTitleTime());
            }
        }, 1000*60*5,1000*60*5);


        // 获取AppData文件夹
        mStrAppDataDir = strAppDataDir;

        // 加载FlashCache文件夹。
        String strTmpDir = String.format("%s/%s/", mStrAppDataDir, MAP_CACHE_DIR_NAME);
        // If the cache folder is new, no index is read, so mTileMapFlashCache stays empty and no
        // files are filtered.
        File newFileDir = new File(strTmpDir);
        if(!newFileDir.exists()){// 无文件夹，直接建文件夹。
            newFileDir.mkdir();
        }
        else{// 已有文件夹，获取数据。
            String aStrPath = String.format("%s/%s/%s",mStrAppDataDir, MAP_CACHE_DIR_NAME, MAP_CACHE_ACC_INFO_FILE_NAME);
            try {
                File aFile = new File(aStrPath);
                if(!(aFile.exists())){
                }
                else{
                    FileInputStream in = new FileInputStream(aStrPath);
                    // available() is taken as the file length, and the same value limits the read
                    // and the decode.
                    int aFileSize = in.available();
                    byte[] aBuf = null;
                    // clear() on the shared buffer resets only its position; the backing array is
                    // reused as is and its old content is overwritten by the read.
                    if(aFileSize > CACHE_MAP_TILE_BYTE_SIZE){
                        aBuf = new byte[in.available()];
                    }
                    else{
                        mTmpBmpBuf.clear();
                        aBuf = mTmpBmpBuf.array();
                    }

                    in.read(aBuf, 0, aFileSize);
                    in.close();

                    // Only the first aFileSize bytes are decoded, so leftover bytes in the shared
                    // array are ignored.
                    loadFlashTileMapInfo(aBuf, aFileSize);//mTileMapFlashCache
                }
            }
            catch (Exception e) {
                // Any I/O or decode failure is only logged, and init still goes on to reconcile
                // the index with the directory listing.
                e.printStackTrace();
            }

            // filterFlashCache then drops index entries that have no file and adds untracked PNG
            // files, up to the limit.
            String[] aFileTitle = newFileDir.list();
            // 过滤本地图块文件。
            filterFlashCache(aFileTitle);//mTileMapFlashCache
        }

        return 0;
    }

    /**
     * 销毁
     */
    int destory() {
        // 保存FLASHCache的信息。
        saveFlashTileMapInfo();
        // The index bytes are built before requestT, because requestT empties mTileMapFlashCache.
        requestT();
        mTimer.cancel();


        return 0;
    }

    /**
     * 删除所有Content的流程。
     */
    int stop() {
        // 删除所有Content的流程。
        requestT();

        return 0;
    }

    /**
     * 删除请求Content的流程。
     */
    int requestT() {
        // 删除显示中的连续的各种地图用信息。
        Object key = null;
        CNMKMapCoreEngine.TileMap aMap = null;

        // Recycles every bitmap held by the visible tiles and nulls the reference so drawing code
        // sees a missing tile instead of a recycled one.
        Iterator<CNMKMapCoreEngine.TileMapID> aIter = mCurTileMaps.keySet().iterator();
        while(aIter.hasNext()){
            key = aIter.next();
            aMap = mCurTileMaps.get(key);
            if(aMap.mBitmap != null){
                aMap.mBitmap.recycle();
                aMap.mBitmap = null;
            }
        }
        mCurTileMaps.clear();
        mIterCurMapTile = null;

        // 清空缓存中的地图。
        mTileMapFlashCache.clear();
        mTileMapMemorySortIDs.clear();
        Bitmap aIter2 = null;

        // Current tiles usually point at these same bitmap objects, so both loops can reach one
        // bitmap.
        Iterator<CNMKMapCoreEngine.TileMapID> aIterMemory = mTileMapMemroyCache.keySet().iterator();
        while(aIterMemory.hasNext()){
            key = aIterMemory.next();
            aIter2 = mTileMapMemroyCache.get(key);
            if(aIter2 != null){
                aIter2.recycle();
            }
        }

        mTileMapMemroyCache.clear();

        return 0;
    }



    /**
     * 选择绘图的方法。（向上层）只是返回需要的地图显示范围内的地图信息。
     */
    int requestLocMap() {
        // Cleared first, so when hasTraffic is false no tiles stay visible and getTileMap returns
        // null for every id.
        mCurTileMaps.clear();
        if(mMgr.getMapMgr().hasTraffic()){
            // 算出需要的瓦片列表。
            calcRequestTile();

            // 将瓦片图从MemoryCache中加载到mCurTileMaps;
            loadMemoryCache();
            // 将瓦片图从FlashCache中加载到mCurTileMaps，并且写入MemoryCache。
            loadFlashCache();
        }
        return 0;
    }

    /**
     * 获得指定的TileMap。
     */
    CNMKMapCoreEngine.TileMap getTileMap(CNMKMapCoreEngine.TileMapID id) {
        // Returns null for any id outside the set built by the last requestLocMap call.
        return mCurTileMaps.get(id);
    }

    /**
     * 判断指定的TileMap是否有缓存图片。
     *
     * @param id 需要判断的TileMapID
     * @return 如果输入的ID包含在瓦图缓存队列中，那么返回true
     */
    boolean isTileMapHasCache(CNMKMapCoreEngine.TileMapID id) {
        boolean bHasCache = false;
        CNMKMapCoreEngine.TileMap aMap = mCurTileMaps.get(id);
        if(aMap != null){
            if(aMap.mBitmap != null){
                bHasCache = true;
            }
        }
        return bHasCache;
    }

    /**
     * 获取指定的TileMap下载的URL。
     *
     * @param id 需要的TileMap的ID。
     * @return 这个图的下载URL。
     */
    String getTileMapURL(CNMKMapCoreEngine.TileMapID id) {
        String aStrUrl;
        // Scales up to 6 use a flat path; for example scale 5, x 3, y 7 gives base +
        // "5/5-3-7.png", or base + code + "/" + time + "/5/5-3-7.png" when SERVICE_URL_TIME is
        // set.
        if(id.mScaleNo <=6){
            if(SERVICE_URL_TIME){
                aStrUrl = ANNOTE_API_URL +CNMKAnnoteCoreEngine.SERVICE_CODE_ID+"/"+SERVICE_TIME+"/"+String.format("%d/%d-%d-%d.png",
                        id.mScaleNo, id.mScaleNo, id.mX, id.mY);
            }else {
                aStrUrl = ANNOTE_API_URL +String.format("%d/%d-%d-%d.png",id.mScaleNo, id.mScaleNo, id.mX, id.mY);
            }
        }
        else{
            // Larger scales group tiles into folders by dividing by 2^(scale-5): scale 12, x 3500,
            // y 1600 gives divisor 128 and the path "12/R12/C27/12-3500-1600.png". The row comes
            // from Y and the column from X, with integer division.
            int exp=id.mScaleNo-5;
            int aExponent = (int)Math.pow(2, exp);
            if(SERVICE_URL_TIME){
                aStrUrl = ANNOTE_API_URL+CNMKAnnoteCoreEngine.SERVICE_CODE_ID+"/"+SERVICE_TIME+"/"+String.format("%d/R%d/C%d/%d-%d-%d.png",
                        id.mScaleNo, id.mY / aExponent, id.mX / aExponent, id.mScaleNo, id.mX, id.mY);
            }else {
                aStrUrl = ANNOTE_API_URL +String.format("%d/R%d/C%d/%d-%d-%d.png",
                        id.mScaleNo, id.mY / aExponent, id.mX / aExponent, id.mScaleNo, id.mX, id.mY);
            }
         }
        return aStrUrl;
    }

    /**
     * 更新mBmp的缓存。
     *
     * @return 已在FlashCache中时返回2，否则返回0。
     */
    int updateMapTile(CNMKMapCoreEngine.TileMapID id, Bitmap bitmap, String strPngPath) {
        // Returns 2 without touching any cache when the id is already in the disk index; the
        // bitmap argument is then not stored. Otherwise it returns 0.
        int aResult = 0;

        // 判断新的图是否与现在的一致。
        boolean bNeedSave = true;
        // flash中没有现在的数据时，保存。
        for(int i = 0; i < mTileMapFlashCache.size(); i++){
            if(id.equals(mTileMapFlashCache.get(i))){
                bNeedSave = false;
                break;
            }
        }
        if(!bNeedSave){
            aResult = 2;
        }else{
            // When SERVICE_TIME is empty and SERVICE_URL_TIME is true, neither cache is updated,
            // but the current tile is still reassigned below.
            if(SERVICE_TIME.equals("")){
                if(!SERVICE_URL_TIME){
                    // memory中没有现在的数据时，保存。
                    addTileMapToMemory(id, bitmap);
                    // addTileMapToFlash records the id only if a PNG with the id's cache file name
                    // already exists in the cache folder.
                    addTileMapToFlash(id);

                }
            }else{
                // memory中没有现在的数据时，保存。
                addTileMapToMemory(id, bitmap);
                addTileMapToFlash(id);

            }
               // 更新Memory中register的版本。
            CNMKMapCoreEngine.TileMap aMap = mCurTileMaps.get(id);
            if(aMap != null){
                // The tile takes the bitmap from the memory cache, not the argument, so if caching
                // was skipped it gets whatever that cache holds for the id, possibly null.
                aMap.mBitmap = mTileMapMemroyCache.get(id);
            }

        }

        return aResult;
    }

    /**
     * 保存Map瓦图数据，返回转换后的bitmap。
     *
     * @param id 这张瓦图的ID。
     * @param arrBuf 瓦图的数据byte流。
     * @param aSize 这个瓦图的数据byte流的长度。
     */
    synchronized Bitmap saveMapTile(CNMKMapCoreEngine.TileMapID id, byte[] arrBuf, int aSize, String strPngPath) {
        // Decodes the bytes and copies the image onto a new transparent square bitmap; it returns
        // null when the bytes are not an image or an exception occurs. The method writes no file
        // and changes no cache; the caller passes the result to updateMapTile.
        Bitmap aRetBitmap = null;
        Bitmap aInputMap = null;
        try {

            // 获取解析后的图片数据。
            aInputMap = BitmapFactory.decodeByteArray(arrBuf, 0, aSize);

            if(aInputMap == null){// 说明不是一张图。
                return aRetBitmap;
            }
            aRetBitmap = null;
            // The side is 256 scaled by LV and truncated, for example 384 when LV is 1.5.
            // ARGB_4444 halves the memory of ARGB_8888.
            aRetBitmap = Bitmap.createBitmap((int)(256.0*MapConstants.LV), (int)(256.0*MapConstants.LV), Bitmap.Config.ARGB_4444);// 节约内存。
            aRetBitmap.eraseColor(Color.argb(0, 0, 0, 0));
            Canvas aCanvas = new Canvas(aRetBitmap);
            // Drawn at the origin with no scaling, so a larger source is clipped and a smaller one
            // leaves transparent margins.
            aCanvas.drawBitmap(aInputMap, 0, 0, null);

        }
        catch (Exception aErr) {
            if(aRetBitmap != null){
                aRetBitmap.recycle();
            }
            aRetBitmap = null;
        }

        // The decoded source is recycled on both the success and the failure path; only the copy
        // is returned.
        if(aInputMap != null){
            aInputMap.recycle();
        }


        System.gc();
        return aRetBitmap;
    }

    /**
     * Parses "scale_x_y.ext", for example "12_3500_1600.png" into scale 12, x 3500, y 1600. It
     * returns null without two underscores or a dot after the second one, and non-numeric parts
     * throw NumberFormatException.
     */
    private CNMKMapCoreEngine.TileMapID convertFileNameToTileMapID(String strFileTitle){
        // invalid file title.
        int aInd1 = strFileTitle.indexOf("_");
        if(aInd1 == -1){
            return null;
        }

        int aInd2 = strFileTitle.indexOf("_", aInd1 + 1);
        if(aInd2 == -1){
            return null;
        }

        int aInd3 = strFileTitle.indexOf(".", aInd2);
        if(aInd3 == -1){
            return null;
        }

        String aScaleNo = strFileTitle.substring(0, aInd1);
        String aStrX = strFileTitle.substring(aInd1 + 1, aInd2);
        String aStrY = strFileTitle.substring(aInd2 + 1, aInd3);

        CNMKMapCoreEngine.TileMapID id = new CNMKMapCoreEngine.TileMapID();
        id.mScaleNo = Integer.parseInt(aScaleNo);
        id.mX = Integer.parseInt(aStrX);
        id.mY = Integer.parseInt(aStrY);

        return id;
    }

    /**
     * Inverse of convertFileNameToTileMapID; the name is the file name used for each tile in the
     * cache folder.
     */
    private String convertTileMapIDToFileName(CNMKMapCoreEngine.TileMapID id){
        return String.format("%d_%d_%d", id.mScaleNo, id.mX, id.mY) + CNMKAnnoteCoreEngine.MAP_CACHE_MAP_POSTFIX;
    }

    /**
     * 加载瓦图FlashCache信息。
     *
     * @param bufTmp 储存数据的byte buffer。
     */
    private void loadFlashTileMapInfo(byte[] bufTmp, int droppedSize){
        // Each record is three 4-byte ints (scale, x, y) decoded with byteToint. The size is
        // rounded down to whole records, so 30 bytes yields 24 bytes, or two records.
        mTileMapFlashCache.clear();

        CNMKMapCoreEngine.TileMapID id = null;
        int aEnd = droppedSize/(4*3);
        aEnd *= (4*3);// 规整数据大小。

        // 将数据写入。
        for(int i = 0; i < aEnd;){
            id = new CNMKMapCoreEngine.TileMapID();
            id.mScaleNo = CNMKCommon.byteToint(bufTmp[i++], bufTmp[i++], bufTmp[i++], bufTmp[i++]);
            id.mX = CNMKCommon.byteToint(bufTmp[i++], bufTmp[i++], bufTmp[i++], bufTmp[i++]);
            id.mY = CNMKCommon.byteToint(bufTmp[i++], bufTmp[i++], bufTmp[i++], bufTmp[i++]);


            if(SERVICE_TIME.equals("")){
                if(!SERVICE_URL_TIME){
                    // Inserting at index 0 reverses the file order, so the file's last record
                    // becomes the most recent entry.
                    mTileMapFlashCache.add(0, id);
                }
            }else{
                mTileMapFlashCache.add(0, id);
            }
        }
    }

    // 过滤FLASHCache中的数据。
    private void filterFlashCache(String[] astrFileTitle){
        // 删除flash中没有对应本地文件的数据。
        int aFlashCountTmp = mTileMapFlashCache.size();
        // Pass one removes index entries whose file name is missing from the listing; i and the
        // count step back so the element shifted into slot i is still checked.
        for(int i = 0; i < aFlashCountTmp; i++){
            String aStrFileTitle = convertTileMapIDToFileName(mTileMapFlashCache.get(i));

            int aRenameInd = 0;
            for(aRenameInd = 0; aRenameInd < astrFileTitle.length; aRenameInd++){
                if(astrFileTitle[aRenameInd].equals(aStrFileTitle)){
                    break;
                }
            }

            if(aRenameInd == astrFileTitle.length){// 没有找到对应的本地文件。
                mTileMapFlashCache.remove(i);

                i--;
                aFlashCountTmp--;
            }
        }
        aFlashCountTmp = mTileMapFlashCache.size();

        // 将本地存在但未记录的瓦图加入FlashCache。
        for(int i = 0; i < astrFileTitle.length; i++){
            // Pass two looks at names containing ".png" anywhere. Opening and closing a stream
            // makes unreadable files throw and be skipped through the catch.
            if(astrFileTitle[i].indexOf(CNMKAnnoteCoreEngine.MAP_CACHE_MAP_POSTFIX) != -1){
                try {
                    String aStrPath = String.format("%s/%s/%s",mStrAppDataDir, MAP_CACHE_DIR_NAME, astrFileTitle[i]);
                    File aFile = new File(aStrPath);

                    if(!(aFile.isFile())){// 非文件，不进行记录。（可能是文件夹）
                        continue;
                    }

                    FileInputStream in = new FileInputStream(aStrPath);
                    in.available();
                    in.close();

                    // A name that does not parse gives null, and the equals call below then
                    // throws; the catch logs it and skips the file.
                    CNMKMapCoreEngine.TileMapID aTmpId = convertFileNameToTileMapID(astrFileTitle[i]);
                    int j = 0;
                    // Only the entries kept from pass one are searched, not the ones appended
                    // during this loop.
                    for(j = 0; j < aFlashCountTmp; j++){
                        if(aTmpId.equals(mTileMapFlashCache.get(j))){
                            break;
                        }
                    }
                    if(j == aFlashCountTmp){// 没有在flashCache中找到此ID，那么加入。
                        // Untracked files are appended at the end, the least recent position, and
                        // files beyond 256 are deleted from disk.
                        if(mTileMapFlashCache.size() < CNMKAnnoteCoreEngine.FLASH_SAVE_MAP_TILE_COUNT){// 数量未超出。
                            if(SERVICE_TIME.equals("")){
                                if(!SERVICE_URL_TIME){
                                    mTileMapFlashCache.add(mTileMapFlashCache.size(), aTmpId);
                                }
                            }else{
                                mTileMapFlashCache.add(mTileMapFlashCache.size(), aTmpId);
                            }
                        }
                        else{// 数量超出，删除本地文件。
                            aFile.delete();
                        }
                    }
                }
                catch (Exception aErr) {
                    aErr.printStackTrace();
                }
            }
        }
    }

    /**
     * 生成瓦图FlashCache信息数据。
     */
    private void saveFlashTileMapInfo(){
        // 生成瓦图缓存数据。
        int aTmpInfoSize = (4 + 4 + 4)*mTileMapFlashCache.size();
        byte[] aBuf = null;
        if(aTmpInfoSize > CNMKAnnoteCoreEngine.CACHE_MAP_TILE_BYTE_SIZE){
            aBuf = new byte[aTmpInfoSize];
        }
        else if(mTmpBmpBuf != null){
            mTmpBmpBuf.clear();
            aBuf = mTmpBmpBuf.array();
        }

        int aCurPos = 0;
        try {
            int aCacheIndex = 0;// mTileMapFlashCache的Index
            // Writes scale, x and y for each entry in list order, index 0 first; any exception in
            // the loop is caught and logged.
            while(aCurPos < aTmpInfoSize){
                CNMKMapCoreEngine.TileMapID id = mTileMapFlashCache.get(aCacheIndex++);
                CNMKCommon.intTobyte(id.mScaleNo, aBuf, aCurPos); aCurPos += 4;
                CNMKCommon.intTobyte(id.mX, aBuf, aCurPos); aCurPos += 4;
                CNMKCommon.intTobyte(id.mY, aBuf, aCurPos); aCurPos += 4;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载地图请求参数。
     */
    private void calcRequestTile(){
        CNMKMapCoreEngine aMapMgr = mMapview.mMgr.getMapMgr().mMapEngine;

        // Below scale 10 nothing is requested, so mCurTileMaps stays empty after requestLocMap.
        if(aMapMgr.mScale < 10){
            return;
        }

        // Each tile point from the visible-area calculation becomes an id plus its screen draw
        // position; the bitmap is filled in later by the cache loaders.
        ArrayList<Point> mapTileList = CNMKMapCoreEngine.getTileList(CNMKMapCoreEngine.convertE62LonLat(aMapMgr.mCenterPos), aMapMgr.mScale, aMapMgr.mScreenW, aMapMgr.mScreenH, aMapMgr.mCenter_x, aMapMgr.mCenter_y);

        int aCount = mapTileList.size();
        for(int i = 0; i < aCount; i++){
            Point aPt = mapTileList.get(i);

            // 添加到mCurTileMap
            CNMKMapCoreEngine.TileMapID id = new CNMKMapCoreEngine.TileMapID();
            CNMKMapCoreEngine.TileMap map = new CNMKMapCoreEngine.TileMap();

            id.mScaleNo = aMapMgr.mScale;
            id.mX = aPt.x;
            id.mY = aPt.y;

            map.mBitmap = null;//先空
            map.mScrPos = CNMKMapCoreEngine.getTileDrawPosInScreen(CNMKMapCoreEngine.convertE62LonLat(aMapMgr.mCenterPos), aPt, aMapMgr.mScale, aMapMgr.mCenter_x, aMapMgr.mCenter_y);
            // With SERVICE_TIME empty and SERVICE_URL_TIME true, no tile is registered, so nothing
            // is loaded or drawn.
            if(SERVICE_TIME.equals("")){
                if(!SERVICE_URL_TIME){
                    mCurTileMaps.put(id, map);
                }
            }else{
                mCurTileMaps.put(id, map);

            }

        }
    }

    //=-=-=-=-=-=-=-=-=-=-=-=-=-=- Cache的操作管理 =-=-=-=-=-=-=-=-=-=-=-=-=

    /**
     * 将TileMapID这张瓦图置于memory cache的最顶层。（因为这张图被调用过）
     * @param id 要被调用的瓦图ID。
     */
    private void markMemroyCache(CNMKMapCoreEngine.TileMapID id){
        // Moves the id to the front by shifting entries 0 to i-1 right by one: [A,B,C] with C
        // marked becomes [C,A,B]. There is no size cap here; callers evict before adding.
        try {
            int i = 0;
            for(i = 0; i < mTileMapMemorySortIDs.size(); i++){
                if(mTileMapMemorySortIDs.get(i).equals(id)){
                    for(int j = i - 1; j >= 0; j--){
                        mTileMapMemorySortIDs.set(j+1, mTileMapMemorySortIDs.get(j));
                    }
                    mTileMapMemorySortIDs.set(0, id);

                    break;
                }
            }

            // A missing id is inserted at the front, but only when the service flags allow
            // caching.
            if(i == mTileMapMemorySortIDs.size()){// 没有在memory中找到。
                if(SERVICE_TIME.equals("")){
                    if(!SERVICE_URL_TIME){
                        mTileMapMemorySortIDs.add(0, id);
                    }
                }else{
                    mTileMapMemorySortIDs.add(0, id);

                }

            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将TileMapID这张瓦图置于flash cache的最顶层。（因为这张图被调用过）
     * @param id 要被调用的瓦图ID。
     */
    private void markFlashCache(CNMKMapCoreEngine.TileMapID id){
        // An empty list is left unchanged, even for a new id, so the first entry has to come from
        // loading or filtering the index.
        if((mTileMapFlashCache == null) || (mTileMapFlashCache.size() <= 0)){
            return;
        }

        // 更新数据。
        int i = 0;
        // Same move-to-front shift as markMemroyCache, applied to the disk index; a missing id is
        // inserted at index 0.
        for(i = 0; i < mTileMapFlashCache.size(); i++){
            if(mTileMapFlashCache.get(i).equals(id)){
                for(int j = i - 1; j >= 0; j--){
                    CNMKMapCoreEngine.TileMapID id2 = mTileMapFlashCache.get(j);
                    if((j + 1) < mTileMapFlashCache.size()){
                        mTileMapFlashCache.set(j +1, id2);
                    }
                }
                if(SERVICE_TIME.equals("")){
                    if(!SERVICE_URL_TIME){
                        mTileMapFlashCache.set(0, id);
                    }
                }else{
                    mTileMapFlashCache.set(0, id);

                }

                break;
            }
        }
        // 将新增的flash存储记录添加到flashCache中。
        if(i == mTileMapFlashCache.size()){// 没有在flash中找到。
            if(SERVICE_TIME.equals("")){
                if(!SERVICE_URL_TIME){
                    mTileMapFlashCache.add(0, id);
                }
            }else{
                mTileMapFlashCache.add(0, id);

            }

        }
    }

    /**
     * 更新MemoryCache，将MemoryCache中已经存在的Bitmap加载到mCurMap的图存储中。
     */
    private void loadMemoryCache(){
        // Each visible tile takes its bitmap from the memory cache, and a hit refreshes the tile's
        // recency in both caches so it is evicted last.
        try {

            for (Object key : mCurTileMaps.keySet()) {
                CNMKMapCoreEngine.TileMapID id = (CNMKMapCoreEngine.TileMapID) key;
                CNMKMapCoreEngine.TileMap map = mCurTileMaps.get(key);
                if (map != null) {
                    if (id != null) {
                        map.mBitmap = mTileMapMemroyCache.get(id);
                        if (map.mBitmap != null) {//在Memory缓存中找到
                            if (SERVICE_TIME.equals("")) {
                                if (!SERVICE_URL_TIME) {// 更新缓存先后顺序。
                                    markMemroyCache(id);
                                    markFlashCache(id);
                                }
                            } else {
                                markMemroyCache(id);
                                markFlashCache(id);
                            }

                        }
                    }
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新FlashCache，将FlashCache中已经存在的Bitmap加载到mCurMap的图存储中。
     */
    private void loadFlashCache(){
        // 从flash中取得数据。
        CNMKMapCoreEngine.TileMapID id;
        // Only tiles still without a bitmap are looked up; the first index match ends the search
        // for that tile, even when the file is gone or decoding fails.
        for(Iterator<CNMKMapCoreEngine.TileMapID> iterator = mCurTileMaps.keySet().iterator(); iterator.hasNext();)
        {
            id = iterator.next();

            CNMKMapCoreEngine.TileMap map = mCurTileMaps.get(id);
            if(map != null){
                if(map.mBitmap == null){// 图片没有被赋值。
                    // 在flash缓存中查找。
                    for(int i = 0; i < mTileMapFlashCache.size(); i++){
                        if(mTileMapFlashCache.get(i).equals(id)){// 在缓存中找到。

                            String aStrPng = String.format("%s/%s/",
                                    mStrAppDataDir, MAP_CACHE_DIR_NAME) + convertTileMapIDToFileName(id);
                            try {

                                mTmpBmpBuf.clear();
                                File aFile = new File(aStrPng);
                                if(aFile.exists()){
                                    FileInputStream in = new FileInputStream(aStrPng);
                                    int aPngBufLen = in.available();
                                    // The PNG is read into the shared buffer's array, using
                                    // available() as the length.
                                    in.read(mTmpBmpBuf.array(), 0, aPngBufLen);
                                    in.close();

                                    // 存储点。
                                    Bitmap aBmp = null;
                                    // At capacity, the least recent memory entry is evicted and
                                    // its bitmap object is erased and reused as the target, so the
                                    // cache never grows past MAX_TILE_MAP_COUNT.
                                    if(mTileMapMemroyCache.size() >= MAX_TILE_MAP_COUNT){// Memory中的数据量已经超出；
                                        int aLastIndex = mTileMapMemorySortIDs.size() - 1;
                                        CNMKMapCoreEngine.TileMapID aTmpId = mTileMapMemorySortIDs.get(aLastIndex);
                                        aBmp = mTileMapMemroyCache.get(aTmpId);
                                        mTileMapMemroyCache.remove(aTmpId);
                                        mTileMapMemorySortIDs.remove(aLastIndex);
                                    }
                                    else{//没有超出，那么建立新的bitmap。
                                        aBmp = Bitmap.createBitmap((int)(256.0*MapConstants.LV), (int)(256.0*MapConstants.LV), Bitmap.Config.ARGB_4444);// 节约内存。
                                    }

                                    aBmp.eraseColor(Color.argb(0, 0, 0, 0));
                                    // clear() resets only the position, so the bytes just read are
                                    // still in the array for the decode.
                                    mTmpBmpBuf.clear();

                                    // Bytes that are not an image make the draw below throw; the
                                    // catch logs it and the tile keeps no bitmap.
                                    Bitmap aTmpInputBmp = BitmapFactory.decodeByteArray(mTmpBmpBuf.array(), 0, aPngBufLen);// 图片数据寄放。

                                    Canvas aCanvas = new Canvas(aBmp);
                                    aCanvas.drawBitmap(aTmpInputBmp, 0, 0, null);
                                    aTmpInputBmp.recycle();
                                    aTmpInputBmp = null;
                                    System.gc();
                                    map.mBitmap = aBmp;

                                    // 将在缓存中的信息和地图放到MemoryCache中，并重新整理MemoryCache的顺序。
                                    mTileMapMemroyCache.put(id, aBmp);
                                    // Inserted at the front directly, not through markMemroyCache,
                                    // so this path is not gated by the service flags.
                                    mTileMapMemorySortIDs.add(0, id);
                                    // 重新整理FLashCache的顺序。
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
    }

    /**
     * 将这个TileMap存放到FlashCache中
     *
     * @param id 这个TileMap的ID。
     */
    private void addTileMapToFlash(CNMKMapCoreEngine.TileMapID id){
        // 判断本地存在否。
        String aStrPng = String.format("%s/%s/",
                mStrAppDataDir, MAP_CACHE_DIR_NAME) + convertTileMapIDToFileName(id);
        // A tile is only recorded when its PNG already exists at the cache path, so the index
        // never names a missing file at insertion time.
        File aFile = new File(aStrPng);
        if(!aFile.exists()){
            return;
        }
        // 判断存储上限。
        if(mTileMapFlashCache.size() >= FLASH_SAVE_MAP_TILE_COUNT){
            // At the 256 limit the least recent entry is dropped and its file deleted before the
            // new id is marked.
            int aLastIndex = mTileMapFlashCache.size() - 1;
            CNMKMapCoreEngine.TileMapID id2 = mTileMapFlashCache.get(aLastIndex);

            mTileMapFlashCache.remove(aLastIndex);

            // 删除本地图。
            String aStrRenamePng = String.format("%s/%s/",
                    mStrAppDataDir, MAP_CACHE_DIR_NAME) + convertTileMapIDToFileName(id2);
            File renameFile = new File(aStrRenamePng);
            renameFile.delete();
        }

        // 增加的同时更新表。
        markFlashCache(id);
    }

  /**
     * 将TileMap加入到Memory Cache中去。
     * @param id 目标的ID。
     */
    private void addTileMapToMemory(CNMKMapCoreEngine.TileMapID id, Bitmap bitmap){
        // The least recently used bitmap is only dropped when it is evicted (a current tile may still draw it).
        // The new bitmap is then moved to the front by markMemroyCache.
        if(mTileMapMemroyCache.size() >= MAX_TILE_MAP_COUNT){// 超出缓存上限，替换一个最老的数据。
            // The size check runs before the put, so re-adding an id that is already cached at
            // full capacity still evicts the oldest entry.
            int aLastIndex = mTileMapMemorySortIDs.size() - 1;
            CNMKMapCoreEngine.TileMapID aTmpId = mTileMapMemorySortIDs.get(aLastIndex);
            mTileMapMemorySortIDs.remove(aLastIndex);
            mTileMapMemroyCache.remove(aTmpId);
        }
        mTileMapMemroyCache.put(id, bitmap);
        markMemroyCache(id);
    }

    /**
     * 清空Map of traffic.
     */
    public void clearTraffic(){
        // Empties all four collections without recycling bitmaps or deleting files; files on disk
        // stay untracked until init filters the folder again.
        mCurTileMaps.clear();
        mTileMapFlashCache.clear();
        mTileMapMemorySortIDs.clear();
        mTileMapMemroyCache.clear();
    }

    /**
     * 开始
     */
    int start() {
        return 0;
    }

    /**
     * Runs through the thread manager, queued by the timer and by getCurAdcode. In timestamp mode
     * it fetches timestamp.txt and, when the first 12 characters differ from SERVICE_TIME, clears
     * the caches and posts MSG_MAP_TRAFFIC_UPDATED. Otherwise it clears and posts on every run.
     */
    private class DtmTitleTime implements ICNMKThreadMsg{

        @Override
        public int run() {

            if(SERVICE_URL_TIME) {
                CNMKHttpSession aHttpSession = new CNMKHttpSession();
                String a = ANNOTE_API_URL + CNMKAnnoteCoreEngine.SERVICE_CODE_ID +"/" + "timestamp.txt";

                boolean bRet = aHttpSession.open(a);
                if (bRet) {
                    bRet = aHttpSession.requestGet(10000);
                }
                if (bRet) {
                    aHttpSession.receiveData();
                    byte[] aBuf = aHttpSession.getRecvDataBuf();

                    // The first 12 characters are taken as the timestamp; a shorter body makes
                    // substring throw.
                    String aStr = new String(aBuf).substring(0,12);
                    if(!SERVICE_TIME.equals(aStr)||!SERVICE_URL_TIME){
                        clearTraffic();
                        SERVICE_TIME = new String(aBuf).substring(0, 12);
                        mMgr.postMessage(CNMKManager.MSG_MAP_TRAFFIC_UPDATED,mMgr);
                    }
                }

                aHttpSession.close();
                // Logged after every fetch attempt, whether or not it succeeded.
                Log.e("dtmTitleTime","dtmTitleTimeDownloadFailed=" + a);
            }else{
                clearTraffic();

                mMgr.postMessage(CNMKManager.MSG_MAP_TRAFFIC_UPDATED,mMgr);
            }
            //获取到Time后执行该处方法
            mMgr.postMessage(CNMKManager.MSG_MAP_TRAFFIC_FLASH,mMgr);
            return 0;
        }
    }

   /**
    * Holds the areas parsed from SERVICE_CODE and maps a location to an area code by a box test.
    */
   public class GetCode{
        public final List<CodeArea> mcodeArea = new ArrayList<CodeArea>();
        private class CodeArea{
            int mAdcode;
            GeoPoint mLTPoint;
            GeoPoint mRTPoint;
        }

        private  void getcode(String codes){
            String []str = codes.split(";");
            for(int i = 0;i<str.length;i++){
                String[] arrSid = str[i].split(",");
                CodeArea ca = new CodeArea();
                // Record layout is code, then two coordinate pairs: "5,1.0,2.0,3.0,4.0" gives code
                // 5 with corners (1.0, 2.0) and (3.0, 4.0). Fewer than five fields throws
                // ArrayIndexOutOfBoundsException.
                ca.mAdcode = Integer.valueOf(arrSid[0]);

                ca.mLTPoint = new GeoPoint(Double.valueOf(arrSid[1]), Double.valueOf(arrSid[2]));
                ca.mRTPoint = new GeoPoint(Double.valueOf(arrSid[3]), Double.valueOf(arrSid[4]));
                mcodeArea.add(ca);
            }

        }

        /**
         * Tests every area with strict inequalities, so points on a border never match and the
         * last matching area wins. With no match, SERVICE_CODE_ID keeps its old value. A timestamp
         * refresh is queued either way, even after a logged exception.
         */
        public void getCurAdcode(GeoPoint loc){
            try {
                for (int s = 0; s < mcodeArea.size(); s++) {
                    CodeArea ss = mcodeArea.get(s);
                    if (loc.lat > ss.mLTPoint.lat && loc.lat < ss.mRTPoint.lat && loc.lon > ss.mLTPoint.lon && loc.lon < ss.mRTPoint.lon) {
                        SERVICE_CODE_ID = String.valueOf(ss.mAdcode);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            mMgr.getThreadMgr().sendMsg(new DtmTitleTime());
        }
    }
}
