/*
 * Converts map points through cached 8×8 grids of correction offsets, fetches missing grids in the
 * background, and keeps one grid on disk between sessions. changePos turns a point into a grid id
 * and a cell position, interpolates that cell's four corners when the grid is cached, and always
 * calls locBlock. locBlock queues the point's grid and its eight neighbours, then dispatches
 * mLocCoordinateMsg through the thread manager. procMsg consumes each finished fetch, caches the
 * grid (dropping the oldest once 16 are held) and dispatches the next queued id until the queue is
 * empty. init must run first to set the data directory and reload the saved grid; destory writes
 * back the grid of the last converted point.
 */
package vallavia.cenmapsdk.android.control;

import android.os.Message;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.CNMKCommon;
import vallavia.cenmapsdk.android.GeoPoint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CNMKLocationMgr {
	static String COORDADJUST_API_URL = "";
	private static final String LOC_CUR_FILE_NAME = "loc.info";
	
	/**
	 * One grid cell: a base corner x, y in the same scaled units as GeoPoint lat/lon, plus three
	 * short offsets from it to the other corners; changePos pairs the dx1/dy1 corner with the base
	 * on one edge and the dx3/dy3 and dx2/dy2 corners on the opposite edge.
	 */
	class TransBlock
	{
		long	x;
		long	y;
		short	dx1;
		short	dy1;
		short	dx2;
		short	dy2;
		short	dx3;
		short	dy3;
	}
	
	/**
	 * Indexed [row][column]; changePos takes the row from the latitude cell and the column from
	 * the longitude cell, and every cell is allocated up front so the parsers can assign fields
	 * directly.
	 */
	class TransBlockAry
	{
	    public TransBlockAry()
	    {
	    	 block = new TransBlock[8][8];
	    	 for (int i=0; i<8; i++)
	    	 {
	    		 for (int j=0; j<8; j++)
	    		 {
	    			 block[i][j] = new TransBlock();
	    		 }
	    	 }
	    }
		TransBlock block[][];	/*8*8的网格坐标*/
	}
	
	class TransBlockCacheUnit
	{
		TransBlockAry bolckAry = new TransBlockAry();
		long id = 0;
	}
	
	/**
	 * transBlockX/Y pick one of the 8×8 cells (0..7), and dx/dy are the fractions across that
	 * cell, in [0,1), used as bilinear weights.
	 */
	private class TransBlockIndex
	{
		int	blockId;		/* 属于哪一个block*/
		int	transBlockX;	/*block内用于插值的第几个网格的x下标*/
		int	transBlockY;
		double	dx;
		double	dy;
	}
	
	/**
	 * The single reusable fetch message: it holds the FIFO of block ids still to fetch, the id
	 * being fetched, the running flag that keeps only one fetch in flight, and the session whose
	 * buffer procMsg parses only when mRet is true.
	 */
	private class LocCoordinateMsg implements ICNMKThreadMsg
	{
	   @Override
	   public int run()
	   {	 
		   return 0;
	   }
	   /**
	    * Appends the id only if it is absent, so repeated calls for the same neighbourhood never
	    * queue duplicates.
	    */
	   void addQueryBlock(int blockId)
	   {
		   int count = mQueryBockId.size();
		   int i = 0;
		   for (i=0; i<count; i++)
		   {
			   if (blockId == mQueryBockId.get(i))
			   {
				   break;
			   }
		   }
		   if (i == count)
		   {
			   mQueryBockId.add(blockId);
		   }
	   }
	   boolean isBlockInQuery(int blockId)
	   {
		   int count = mQueryBockId.size();
		   int i = 0;
		   for (i=0; i<count; i++)
		   {
			   if (blockId == mQueryBockId.get(i))
			   {
				   break;
			   }
		   }
		   if (i != count)
		   {
			   return true;
		   }
		   return false;
	   }
	   void removeQueryBlock(int blockId)
	   {
		   int count = mQueryBockId.size();
		   int i = 0;
		   for (i=0; i<count; i++)
		   {
			   if (blockId == mQueryBockId.get(i))
			   {
				   break;
			   }
		   }
		   if (i != count)
		   {
			   mQueryBockId.remove(i);
		   }
	   }
	   /**
	    * Returns and removes the head id, or 0 when the queue is empty, so 0 serves as "none"
	    * here.
	    */
	   int popQueryBlock()
	   {
		   int id = 0;
		   if (mQueryBockId.size() == 0)
		   {
			   return 0;
		   }
		   else
		   {
			   id = mQueryBockId.get(0);
			   mQueryBockId.remove(0);
			   return id;
		   }
	   }
	   /**
	    * Peeks without removing; the head leaves the queue only through removeQueryBlock after a
	    * successful parse, so after a failed fetch procMsg sends the same id again.
	    */
	   int getFirstBlockId()
	   {
		   if (mQueryBockId.size() == 0)
		   {
			   return 0;
		   }
		   else
		   {
			   return mQueryBockId.get(0);
		   }
	   }
	   ArrayList<Integer> mQueryBockId = new ArrayList<Integer>();
	   boolean mbIsRuning = false;
	   CNMKHttpSession mSession = new CNMKHttpSession();
	   int mCurBlockId = 0;
	   boolean mRet = false;
	};
	private LocCoordinateMsg mLocCoordinateMsg = new LocCoordinateMsg();
	/**
	 * Grids by block id; mBlockSorted records insertion order so the oldest grid can be evicted.
	 */
	private Map<Integer,TransBlockCacheUnit> mMapBlockCache = new HashMap<Integer, TransBlockCacheUnit>();
	private ArrayList<Integer> mBlockSorted = new ArrayList<Integer>();
	private String mStrAppDataDir = null;
	/**
	 * Set by every changePos call; destory saves the grid with this id.
	 */
	private int mCurID = 0;	//当前处理的id
	private int mLoadedID = 0;	//从文件加载的id
	
	void onPermissionOk()
	{
		
	}
	
	/**
	 * Reads the saved grid as a 4-byte id followed by 64 cells of 20 bytes each (x and y as 4-byte
	 * ints, then six 2-byte offsets), 1284 bytes in all, and registers it as the first cache
	 * entry. A missing file leaves the cache empty. A file shorter than that throws inside the try
	 * before the put, so no partial grid is cached. Always returns 0.
	 */
	int init(String strAppDataDir)
	{
		mStrAppDataDir = strAppDataDir;
		
		/*读取修正数据*/
		try 
		{
			String strDbFilePathName = String.format("%s/%s/", mStrAppDataDir, LOC_CUR_FILE_NAME);
			File f = null;
			f  = new File(strDbFilePathName);
			if (f.exists())
			{
				FileInputStream fs = new FileInputStream(strDbFilePathName);
				
				int numBytes = fs.available();
			    byte[] buffer = new byte[numBytes];
			    /* 读取文件中的内容到buffer数组 */
			    fs.read(buffer, 0, numBytes);
			    fs.close();
			    TransBlockCacheUnit transBlockCacheUnit = new TransBlockCacheUnit();
			    int pos = 0;
			    transBlockCacheUnit.id = CNMKCommon.byteToint(buffer[pos], buffer[pos+1], buffer[pos+2], buffer[pos+3]);
			    pos = pos + 4;
			    for (int i=0; i<8; i++)
			    {
			    	for (int j=0; j<8; j++)
			    	{
			    		transBlockCacheUnit.bolckAry.block[i][j].x = CNMKCommon.byteToint(buffer[pos], buffer[pos+1], buffer[pos+2], buffer[pos+3]);
				    	pos = pos + 4;
				    	transBlockCacheUnit.bolckAry.block[i][j].y = CNMKCommon.byteToint(buffer[pos], buffer[pos+1], buffer[pos+2], buffer[pos+3]);
				    	pos = pos + 4;
				    	
				    	transBlockCacheUnit.bolckAry.block[i][j].dx1 = CNMKCommon.byteToshort(buffer[pos], buffer[pos+1]);
				    	pos = pos + 2;
				    	transBlockCacheUnit.bolckAry.block[i][j].dy1 = CNMKCommon.byteToshort(buffer[pos], buffer[pos+1]);
				    	pos = pos + 2;
				    	
				    	transBlockCacheUnit.bolckAry.block[i][j].dx2 = CNMKCommon.byteToshort(buffer[pos], buffer[pos+1]);
				    	pos = pos + 2;
				    	transBlockCacheUnit.bolckAry.block[i][j].dy2 = CNMKCommon.byteToshort(buffer[pos], buffer[pos+1]);
				    	pos = pos + 2;
				    	
				    	transBlockCacheUnit.bolckAry.block[i][j].dx3 = CNMKCommon.byteToshort(buffer[pos], buffer[pos+1]);
				    	pos = pos + 2;
				    	transBlockCacheUnit.bolckAry.block[i][j].dy3 = CNMKCommon.byteToshort(buffer[pos], buffer[pos+1]);
				    	pos = pos + 2;
			    	}
			    }
			    mMapBlockCache.put((int)transBlockCacheUnit.id, transBlockCacheUnit);
			    mBlockSorted.add((int)transBlockCacheUnit.id);
			    // Remembering the loaded id lets destory skip rewriting a grid that came from this
			    // file.
			    mLoadedID = (int)transBlockCacheUnit.id;
			}
	    } 
		catch (Exception e) 
		{}
		return 0;
	}
	/**
	 * Stops pending fetches first, then writes the grid for mCurID in the layout init reads, but
	 * only when that grid is cached and is not the one init loaded; I/O errors are swallowed, and
	 * both caches are emptied either way.
	 */
	int destory()
	{	
		/*将当前块写入到文件*/
		stop();
		try 
		{
			TransBlockCacheUnit transBlockCacheUnit = mMapBlockCache.get(mCurID);
			if (transBlockCacheUnit != null && mLoadedID != mCurID) 
			{
				String strDbFilePathName = String.format("%s/%s/", mStrAppDataDir, LOC_CUR_FILE_NAME);
				File f = null;
				f  = new File(strDbFilePathName);
				f.createNewFile();
				FileOutputStream fs = new FileOutputStream(strDbFilePathName);
				// One 4-byte scratch buffer serves every write: ints use all four bytes, shorts
				// only the first two.
				byte[] value = new byte[4];
				CNMKCommon.intTobyte((int)transBlockCacheUnit.id, value, 0);
				fs.write(value, 0, 4);
				
				for (int i=0; i<8; i++)
				{
					for (int j=0; j<8; j++)
					{
						CNMKCommon.intTobyte((int)transBlockCacheUnit.bolckAry.block[i][j].x, value, 0);
						fs.write(value, 0, 4);
						CNMKCommon.intTobyte((int)transBlockCacheUnit.bolckAry.block[i][j].y, value, 0);
						fs.write(value, 0, 4);
						CNMKCommon.shortTobyte(transBlockCacheUnit.bolckAry.block[i][j].dx1, value, 0);
						fs.write(value, 0, 2);
						CNMKCommon.shortTobyte(transBlockCacheUnit.bolckAry.block[i][j].dy1, value, 0);
						fs.write(value, 0, 2);
						CNMKCommon.shortTobyte(transBlockCacheUnit.bolckAry.block[i][j].dx2, value, 0);
						fs.write(value, 0, 2);
						CNMKCommon.shortTobyte(transBlockCacheUnit.bolckAry.block[i][j].dy2, value, 0);
						fs.write(value, 0, 2);
						CNMKCommon.shortTobyte(transBlockCacheUnit.bolckAry.block[i][j].dx3, value, 0);
						fs.write(value, 0, 2);
						CNMKCommon.shortTobyte(transBlockCacheUnit.bolckAry.block[i][j].dy3, value, 0);
						fs.write(value, 0, 2);
					}
				}
				fs.close();
			}
		} 
		catch (Exception e) {}
		mMapBlockCache.clear();
		mBlockSorted.clear();
		return 0;
	}
	int start()	{return 0;}
	int stop()
	{
		mLocCoordinateMsg.mSession.setRecvDataBuf();
		CNMKAPImgr.getMgr().getThreadMgr().removeMsg(mLocCoordinateMsg);
		return 0;
	}
	/**
	 * Writes the corrected point into ptTrans and returns true when the point's grid is cached;
	 * otherwise it copies the original through the E6 accessors and returns false. Both paths then
	 * queue any missing grids around the point, so a later call in the same area can succeed.
	 */
	public boolean changePos(GeoPoint ptOriginal, GeoPoint ptTrans)
	{
		// Example: lon 116.3 and lat 39.9, after scaling, give block id 7606462 (see getBolckID),
		// and this id is what destory will save.
		mCurID = (int)this.getBolckID(((double)ptOriginal.lon)/(MapConstants.LV * 1E06), ((double)ptOriginal.lat)/(MapConstants.LV * 1E06));
		boolean ret = false;
		TransBlockCacheUnit transBlockCacheUnit = mMapBlockCache.get(mCurID);
		if (transBlockCacheUnit != null)
		{
			TransBlockIndex transBlockIndex = this.getBlockIndex(((double)ptOriginal.lon)/(MapConstants.LV * 1E06), ((double)ptOriginal.lat)/(MapConstants.LV * 1E06));
		
			// For that example point, getBlockIndex gives row 6 and column 3, with dx about 0.2
			// and dy about 0.4.
			TransBlock transBlock = transBlockCacheUnit.bolckAry.block[transBlockIndex.transBlockY][transBlockIndex.transBlockX];
			
			//y是纬度，代表行，x是经度，代表列
			double fx0 = ((double)transBlock.x)/(MapConstants.LV * 1E06);
			double fy0 = ((double)transBlock.y)/(MapConstants.LV * 1E06);
			double fx1 = ((double)(transBlock.x + transBlock.dx1))/(MapConstants.LV * 1E06);
			double fy1 = ((double)(transBlock.y + transBlock.dy1))/(MapConstants.LV * 1E06);
			// First blend along dx, on the edge holding the base corner and the dx1/dy1 corner.
			double fx_tmp1 = fx0 * (1 - transBlockIndex.dx) + fx1 * transBlockIndex.dx;
			double fy_tmp1 = fy0 * (1 - transBlockIndex.dx) + fy1 * transBlockIndex.dx;
			
			double fx4 = ((double)(transBlock.x + transBlock.dx3))/(MapConstants.LV * 1E06);
			double fy4 = ((double)(transBlock.y + transBlock.dy3))/(MapConstants.LV * 1E06);
			double fx3 = ((double)(transBlock.x + transBlock.dx2))/(MapConstants.LV * 1E06);
			double fy3 = ((double)(transBlock.y + transBlock.dy2))/(MapConstants.LV * 1E06);
			// The same blend on the opposite edge, from the dx3/dy3 corner at dx=0 to the dx2/dy2
			// corner at dx=1.
			double fx_tmp2 = fx4 * (1 - transBlockIndex.dx) + fx3 * transBlockIndex.dx;
			double fy_tmp2 = fy4 * (1 - transBlockIndex.dx) + fy3 * transBlockIndex.dx;
			
			// Blending the two edge points by dy completes the bilinear interpolation; with
			// dx=dy=0 the result is the base corner itself.
			double fresult_x = fx_tmp1 * (1 - transBlockIndex.dy) + fx_tmp2 * transBlockIndex.dy;
			double fresult_y = fy_tmp1 * (1 - transBlockIndex.dy) + fy_tmp2 * transBlockIndex.dy;
			// The truncating casts drop any fraction of a scaled unit.
			ptTrans.lat = (int)(fresult_y * 1E06 * MapConstants.LV);
			ptTrans.lon = (int)(fresult_x * 1E06 * MapConstants.LV);
			ret = true;
		}
		else
		{
			ptTrans.setLatitudeE6(ptOriginal.getLatitudeE6());
			ptTrans.setLongitudeE6(ptOriginal.getLongitudeE6());
			ret = false;
		}
		
		/* 请求缓存中缺少的修正数据 */
		locBlock(ptOriginal);
		
		return ret;
	}
	/**
	 * Handles only MSG_LOC_COORDINATE and returns false for any other message. On success it
	 * parses the session buffer in the file's cell layout, but without the leading id, which comes
	 * from mCurBlockId instead. Either way the session is closed, and then the next queued id is
	 * dispatched, or the running flag is cleared when none remain so that locBlock can start a new
	 * fetch.
	 */
	boolean procMsg(Message msg)
	{
		if (msg.what == CNMKManager.MSG_LOC_COORDINATE)
		{
			if (mLocCoordinateMsg.mRet)
			{
				/* 收到的数据解析出来放入到mapBlockCache里面 */
				byte[] recvBuf = mLocCoordinateMsg.mSession.getRecvDataBuf();
				mLocCoordinateMsg.mSession.getRecvDataByteNum();
				TransBlockCacheUnit transBlockCacheUnit = new TransBlockCacheUnit();
				transBlockCacheUnit.id = mLocCoordinateMsg.mCurBlockId;
				
				// The loop reads 64 × 20 = 1280 bytes from the buffer.
				int pos = 0;
				for (int i=0; i<8; i++)
				{
					for (int j=0; j<8; j++)
					{
						transBlockCacheUnit.bolckAry.block[i][j].x = CNMKCommon.byteToint(recvBuf[pos], recvBuf[pos+1], recvBuf[pos+2], recvBuf[pos+3]);
						pos = pos + 4;
						transBlockCacheUnit.bolckAry.block[i][j].y = CNMKCommon.byteToint(recvBuf[pos], recvBuf[pos+1], recvBuf[pos+2], recvBuf[pos+3]);
						pos = pos + 4;
						
						transBlockCacheUnit.bolckAry.block[i][j].dx1 = CNMKCommon.byteToshort(recvBuf[pos], recvBuf[pos+1]);
						pos = pos + 2;
						transBlockCacheUnit.bolckAry.block[i][j].dy1 = CNMKCommon.byteToshort(recvBuf[pos], recvBuf[pos+1]);
						pos = pos + 2;
						
						transBlockCacheUnit.bolckAry.block[i][j].dx2 = CNMKCommon.byteToshort(recvBuf[pos], recvBuf[pos+1]);
						pos = pos + 2;
						transBlockCacheUnit.bolckAry.block[i][j].dy2 = CNMKCommon.byteToshort(recvBuf[pos], recvBuf[pos+1]);
						pos = pos + 2;
						
						transBlockCacheUnit.bolckAry.block[i][j].dx3 = CNMKCommon.byteToshort(recvBuf[pos], recvBuf[pos+1]);
						pos = pos + 2;
						transBlockCacheUnit.bolckAry.block[i][j].dy3 = CNMKCommon.byteToshort(recvBuf[pos], recvBuf[pos+1]);
						pos = pos + 2;
					}
				}
				// Evicts the oldest entry once 16 are held, so a new insert never pushes the count
				// above 16.
				if (mBlockSorted.size() >= 16)
				{
					int idx = mBlockSorted.get(0);
					mMapBlockCache.remove(idx);
					mBlockSorted.remove(0);
				}
				mMapBlockCache.put(mLocCoordinateMsg.mCurBlockId, transBlockCacheUnit);
				mBlockSorted.add(mLocCoordinateMsg.mCurBlockId);
				
				/* 移除查询 */
				mLocCoordinateMsg.removeQueryBlock(mLocCoordinateMsg.mCurBlockId);
				
			}
			mLocCoordinateMsg.mSession.close();
			
			/* 处理下一个消息 */
			int nextBlockId = mLocCoordinateMsg.getFirstBlockId();
			if (nextBlockId != 0)
			{
				mLocCoordinateMsg.mCurBlockId = nextBlockId;
				CNMKAPImgr.getMgr().getThreadMgr().sendMsg(mLocCoordinateMsg);
			}
			else
			{
				mLocCoordinateMsg.mbIsRuning = false;
			}
			return true;
		}
		return false;
	}
	/**
	 * Latitude is scaled by 3/2 first. lMaxLon and lMaxLat are the ceiling distances from 180 and
	 * 135, so 180 - lMaxLon is the floor of a non-integer longitude and blockX is the eighth of a
	 * degree (0..7) the point falls in. Example: lon 116.3, lat 39.9 → dLat 59.85, lMaxLon 64,
	 * lMaxLat 76, blockX 2, blockY 6, id 2 + 60 + 6400 + 7600000 = 7606462.
	 */
	private long getBolckID(double dLon, double dLat)
	{
        double dLatMax = 135;
       	double dLonMax = 180;
       	dLat = dLat * 3 / 2;
       	long lMaxLon = ( long ) Math.ceil(dLonMax - dLon);
       	long lMaxLat = ( long ) Math.ceil(dLatMax - dLat);
       	long blockX = ( long ) ((dLon - (dLonMax - lMaxLon)) * 8);
       	long blockY = ( long ) ((dLat - (dLatMax - lMaxLat)) * 8);
		return blockX + blockY * 10 + lMaxLon * 100 + lMaxLat * 100000L;
	}
	/**
	 * Repeats getBolckID's arithmetic, then multiplies each leftover fraction by 8 again to pick
	 * one of the 8×8 cells, keeping the remainder as the weight. Example: 2.4 leaves 0.4, and 0.4
	 * × 8 = 3.2 gives column 3 with dx 0.2; 6.8 leaves 0.8, and 0.8 × 8 = 6.4 gives row 6 with dy
	 * 0.4.
	 */
	private TransBlockIndex getBlockIndex(double dLon, double dLat)
	{
		TransBlockIndex transBlockIndex = new TransBlockIndex();
        double dLatMax = 135;
       	double dLonMax = 180;
       	
       	dLat = dLat * 3 / 2;
			
		long lMaxLon = ( long ) Math.ceil(dLonMax - dLon);
		long lMaxLat = ( long ) Math.ceil(dLatMax - dLat);
		
		double tmpTransBlockX = (dLon - (dLonMax - lMaxLon)) * 8;
		double tmpTransBlockY = (dLat - (dLatMax - lMaxLat)) * 8;
		
		long transBlockX = ( long ) tmpTransBlockX;
		tmpTransBlockX = tmpTransBlockX - transBlockX;
		tmpTransBlockX = tmpTransBlockX * 8;
		long transBlockY = ( long ) tmpTransBlockY;
		tmpTransBlockY = tmpTransBlockY - transBlockY;
		tmpTransBlockY = tmpTransBlockY * 8;
		
		transBlockIndex.transBlockX = (int)tmpTransBlockX;
		transBlockIndex.transBlockY = (int)tmpTransBlockY;
		transBlockIndex.dx = tmpTransBlockX - (int)tmpTransBlockX;
		transBlockIndex.dy = tmpTransBlockY - (int)tmpTransBlockY;

		transBlockIndex.blockId = (int)(transBlockX + transBlockY * 10 + lMaxLon * 100 + lMaxLat * 100000L);

		return transBlockIndex;
	}
	/**
	 * Computes the same id as getBolckID using int arithmetic, queues it if it is not cached, then
	 * queues the uncached grids of the 3×3 neighbourhood and starts a fetch if none is running.
	 */
	void locBlock(GeoPoint ptOriginal)
	{

		double dLat = (double)ptOriginal.lat/(MapConstants.LV * 1E06);
		double dLon = (double)ptOriginal.lon/(MapConstants.LV * 1E06);
		dLat = dLat * 3/2;
		int lMaxLat =  (int) Math.ceil(135 - dLat);
		int lMaxLon = (int) Math.ceil(180 - dLon);
		
		int newID = 0;
		int dBlockX = (int)((dLon - (180 - lMaxLon))*8);
		int dBlockY = (int)((dLat - (135 - lMaxLat))*8);
		newID = dBlockX + dBlockY * 10 + 100 * lMaxLon + (100000)*lMaxLat;
		
		 if (mMapBlockCache.get(newID) == null)
		 {
			 mLocCoordinateMsg.addQueryBlock(newID);
		 }
		 
		 /* 查询周围3*3个块 */
		 for (int i=-1; i<=1; i++)
		 {
			 long dTmpBlockX = ((long)dBlockX + i);
			 long tmpBlockId = lMaxLon;
			 // Stepping below cell 0 or above cell 7 wraps the index back into 0..7 and moves the
			 // degree term by one; for example, cell -1 becomes 7 with tmpBlockId one lower.
			 if (dTmpBlockX < 0)
			 {
				 dTmpBlockX = 8 + dTmpBlockX;
				 tmpBlockId = tmpBlockId - 1; 
			 }
			 if (dTmpBlockX > 7L)
			 {
				 dTmpBlockX = dTmpBlockX - 8;
				 tmpBlockId = tmpBlockId + 1;
			 }
			 
			 for (int j=-1; j<=1; j++)
			 {
				 long dTmpBlockY = ((long)dBlockY + j);
				 
				 long tmpLat = lMaxLat;
				 if (dTmpBlockY < 0)
				 {
					 dTmpBlockY = 8 + dTmpBlockY;
					 tmpLat = tmpLat - 1; 
				 }
				 if (dTmpBlockY > 7L)
				 {
					 dTmpBlockY = dTmpBlockY - 8;
					 tmpLat = tmpLat + 1;
				 }
				 
				 int blockID = (int)(dTmpBlockX + dTmpBlockY * 10 + 100 * tmpBlockId + tmpLat * 100000L);
				 
				 // The centre offset (0,0) reproduces newID, which was already handled above.
				 if (mMapBlockCache.get(blockID) == null && blockID != newID)
				 {
					 mLocCoordinateMsg.addQueryBlock(blockID);
				 }
			 }
		 }
		 
		 // Only one fetch runs at a time; mCurBlockId is set from the queue head, which stays
		 // queued until procMsg removes it.
		 if (!mLocCoordinateMsg.mbIsRuning && mLocCoordinateMsg.getFirstBlockId() != 0)
		 {
			 mLocCoordinateMsg.mbIsRuning = true;
			 mLocCoordinateMsg.mCurBlockId = mLocCoordinateMsg.getFirstBlockId();
			 CNMKAPImgr.getMgr().getThreadMgr().sendMsg(mLocCoordinateMsg);
		 }
	}
};
