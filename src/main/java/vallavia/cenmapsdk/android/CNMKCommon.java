/*
 * Static helpers for the map SDK: return codes, integer coordinate conversions, zoom-dependent
 * simplification of point lists, segment and rectangle tests, asset bitmap loading, distances and
 * angles, little-endian byte packing, and appending text to external storage. Simplification runs
 * through compressShapePointsByScale, then getScaleCompressWeight, then compressShapePoints, then
 * the recursive calcGeoPointsCompressWeightFlag, which measures each point with calcWeightToLine.
 * The degree and E6 conversions read the mutable global MapConstants.LV at each call, so changing
 * LV changes their results.
 */
package vallavia.cenmapsdk.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;

import vallavia.cenmapsdk.android.control.CNMKMapMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class CNMKCommon
{
	/**
	 * Status codes returned by SDK calls.
	 */
	public static final int RET_OK  = 0;  ///< 正常
	public static final int RET_FAILED 	 = -1;  ///< 失败
	public static final int RET_ITER_FINISH = 1;  ///< 遍历结束，已经取完
	public static final int RET_NO_PROC       = 2;  ///< 函数暂时不支持
	public static final int RET_NO_NETWORK  = 3;  ///< 网络异常

	public static double DENISTY = 1.5;

	public  static double DEGREE2UNIT = 460800.0;
	
	private static double REAL_EPSILON = 0.01;

	/**
	 * Tolerance checks with a band of 0.01 on each side, exclusive at both ends.
	 */
	private static boolean is_zero(double a){ return ((a < REAL_EPSILON) && ((0-REAL_EPSILON) < a)); } // is zero
	public static boolean gt_zero(double a){ return a >  REAL_EPSILON; } // greater than
	public static boolean lt_zero(double a){ return a < (0-REAL_EPSILON); } // less than
	
	/**
	 * Simplification tolerance: the value from getFactScale for the zoom, divided by 100.
	 */
	private static long getScaleCompressWeight(int zoom)
	{
		long mscale = CNMKMapMgr.getFactScale(zoom)/100;
		return mscale;
	}
	
	/**
	 * Scales by 1E6 times LV divided by DEGREE2UNIT, then truncates toward zero. With LV 1, 460800
	 * becomes 1000000.
	 */
	public static int wgs84ToE6(int a){
		return  (int) (a/DEGREE2UNIT * 1E6 * MapConstants.LV);
	}
	
	/**
	 * Inverse of wgs84ToE6: with LV 1, 1000000 becomes 460800.
	 */
	public static int E6Towgs84(int a){
		return  (int) (a/(1E6 * MapConstants.LV)*DEGREE2UNIT);
	}
	
	/**
	  *@brief 计算点到线段的距离
	  *@param ptThis 测量点
	  *@param ptStart 线段起点
	  *@param ptEnd 线段终点
	  *@return 点到线段的距离
	  */
	private static long calcWeightToLine(GeoPoint ptThis, GeoPoint ptStart, GeoPoint ptEnd)
	{
		// Each coordinate is divided by 10 as an int, so the distance is planar and in truncated
		// tenths of E6 units, with longitude as x and latitude as y.
		double x1=ptStart.getLongitudeE6()/10,y1=ptStart.getLatitudeE6()/10,
		       x2=ptEnd.getLongitudeE6()/10,y2=ptEnd.getLatitudeE6()/10,
		       x=ptThis.getLongitudeE6()/10,y=ptThis.getLatitudeE6()/10;
		double dx = x2-x1, dy=y2-y1;		
		double len=Math.sqrt(dx*dx+dy*dy);
		double dx0 = x-x1, dy0=y-y1;
		double len0= Math.sqrt( dx0*dx0+dy0*dy0 ), projDist;
		
		// When the start and end coincide, the distance to the start is returned.
		if ( is_zero( len ) )//p1 与 p2 重合
		{
			if ( is_zero( len0 ) ) return 0;
			return (long)len0;				
		}
		
		//calc unit
		dx/=len; dy/=len;
		double dist=dx0*dx+dy0*dy;
		
		// For segment (0,0)-(10,0), point (5,3) projects to 5, which is before the end, so the
		// result is 3. Point (12,3) passes the end, so the result is sqrt(13), truncated to 3. A
		// projection of 0.01 or less measures from the start.
		if ( gt_zero(dist) )//投影点在p1 的p2 一侧
		{
			projDist=dist;
			dist-=len;
			if ( lt_zero( dist ) )//过xy 垂直p1p2 的交点在p1p2上
			{
				double xe=x1+dx*projDist, ye=y1+dy*projDist;
				return (long)Math.sqrt( (x-xe)*(x-xe) + (y-ye)*(y-ye));
			}
			return (long)Math.sqrt((x-x2)*(x-x2)+(y-y2)*(y-y2));
		}
		else
		{
			return (long)Math.sqrt((x-x1)*(x-x1)+(y-y1)*(y-y1));
		}
	}
	
	/**
	 *@brief 形状点压缩计算权重
	 *@param pPointList 点列
	 *@param flags 标志位，>0 有效点，0 无效点
	 *@param nStart 起点
	 *@param nEnd 终点
	 *@param nWeight 压缩权重
	 *@return 0-成功
	 */
	private static int calcGeoPointsCompressWeightFlag(ArrayList<GeoPoint> pPointList, int[] flags, int nStart, int nEnd, long nWeight)
	{
		// Simplification step between two kept indices. It finds the interior point farthest from
		// the start-end line. If that distance is at least nWeight, the point stays and both
		// halves recurse. Otherwise every interior flag is cleared. The ends are never touched,
		// adjacent indices stop at once, and the result is always 0.
		if ( nStart + 1 >= nEnd ) return 0;
		// maxDist starts at -1, so the first interior point is always a candidate.
		long maxDist=-1, thisDist=0;
		int i,tmpMaxIdx = 0;
		GeoPoint start=pPointList.get(nStart);
		GeoPoint end=pPointList.get(nEnd);
		
		for ( i = nStart+1; i< nEnd; i++)
		{
			thisDist = calcWeightToLine( pPointList.get(i), start, end ) ;
			if ( thisDist > maxDist )
			{
				maxDist=thisDist;
				tmpMaxIdx = i;
			}
		}		
		if ( maxDist >= nWeight )
		{
			calcGeoPointsCompressWeightFlag(pPointList, flags, nStart, tmpMaxIdx, nWeight);
			calcGeoPointsCompressWeightFlag(pPointList, flags, tmpMaxIdx, nEnd, nWeight);
		}
		else
		{
			for ( i = nStart+1; i< nEnd; i++)
			{
				flags[i] = 0;
			}
		}
		return 0;
    }
	
	/**
	 *@brief 形状点压缩
	 *@param pPtSrcList 要压缩的点列
	 *@param pPtDstList 目标点列
	 *@param wightToLine 压缩权重
	 *@return 保留的点数，点数不足2 时返回-1
	 */
	private static int compressShapePoints(ArrayList<GeoPoint> pPtSrcList, ArrayList<GeoPoint> pPtDstList, long wightToLine)
	{
		// Returns -1 and leaves the destination untouched when there are fewer than 2 points.
		// Otherwise it appends kept points in source order without clearing first.
		int nCount = pPtSrcList.size();
		if ( nCount < 2 ) return -1;
		int nDstCount = 0;		
		int[] pFlag=new int[nCount];
		int i;
		// Every flag starts at 1, so the first and last points are always kept.
		for (i=0; i<nCount; i++) pFlag[i]=1;

		calcGeoPointsCompressWeightFlag(pPtSrcList, pFlag, 0, nCount-1, wightToLine);
		
		for ( i = 0; i<nCount; i++)
		{
			if ( pFlag[i] > 0 )
			{
				pPtDstList.add( pPtSrcList.get(i) ); 
				nDstCount++;
			}
		}
			
		return nDstCount;
	}
	
	/**
	 * Tests against the box from 0 to width and 0 to height, and rejects only when both ends lie
	 * on or beyond the same edge. Any other segment returns true, even one that passes outside a
	 * corner.
	 */
	public static boolean isLineCrossingRect(Point start, Point end, int nWidth, int nHeight)
	{
		if( start.x <= 0 && end.x <= 0 || start.x >= nWidth && end.x >= nWidth )
		{
			return false;
		}
		if( start.y <= 0 && end.y <= 0 || start.y >= nHeight && end.y >= nHeight )
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns -1 if either list is null. Otherwise it clears the destination and returns 0, even
	 * when fewer than 2 source points leave it empty.
	 */
	public static int compressShapePointsByScale(ArrayList<GeoPoint> pSrcPointList, int zoom, ArrayList<GeoPoint> pDstPointList)
	{
		if( pSrcPointList == null || pDstPointList == null ) return -1;
		pDstPointList.clear();
		compressShapePoints(pSrcPointList, pDstPointList, getScaleCompressWeight( zoom )); 
		return 0;
	}
	
	/**
	 * Returns null if opening or reading the asset throws, after printing the stack trace.
	 */
	public static Bitmap loadBmpFromAsset(Context context, String fileName)
	{
		try
		{
			//读取
			InputStream is=context.getAssets().open(fileName);				
			
			Bitmap bmp= BitmapFactory.decodeStream(is);
			is.close();
			
			return bmp;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The SDK level is parsed once at class load. The reflected constructor is looked up on first
	 * use and shared by loadBmp and loadBmpRotate.
	 */
	private static final int mVersionSdk = Integer.parseInt(Build.VERSION.SDK);
	private static Constructor<?> mConstructor;
	public static Drawable loadBmp(Context context, String fileName){
		try
		{
			InputStream is=context.getAssets().open(fileName);				
			Bitmap bmp= BitmapFactory.decodeStream(is);
			is.close();
			
			// Below level 4 the single-argument constructor is used. Otherwise the (Resources,
			// Bitmap) constructor is called through the cached reflection handle.
			if (mVersionSdk < 4) {
				return new BitmapDrawable(bmp);
			} else {
				final Resources resources = context.getResources();
				if (mConstructor == null) {
		            final Class<?> bitmapDrawableClass =
		                    Class.forName("android.graphics.drawable.BitmapDrawable");
		            mConstructor = bitmapDrawableClass.getConstructor(Resources.class, Bitmap.class);    
				}
				return (Drawable) mConstructor.newInstance(resources, bmp);
			}								
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Rotates by the given degrees, with filtering. The new bitmap is sized to the rotated image's
	 * bounds and is then wrapped the same way as in loadBmp.
	 */
	public static Drawable loadBmpRotate(Context context, String fileName,float rotate){
		try
		{
			InputStream is=context.getAssets().open(fileName);				
			Bitmap bmp= BitmapFactory.decodeStream(is);
			is.close();
			
			Matrix m = new Matrix();
			m.reset();
			
			m.setRotate(rotate);
			
			Bitmap bmp_new = Bitmap.createBitmap(bmp, 0, 0,  
					bmp.getWidth(),bmp.getHeight(), m, true) ; 

			if (mVersionSdk < 4) {
				return new BitmapDrawable(bmp_new);
			} else {
				final Resources resources = context.getResources();
				if (mConstructor == null) {
		            final Class<?> bitmapDrawableClass =
		                    Class.forName("android.graphics.drawable.BitmapDrawable");
		            mConstructor = bitmapDrawableClass.getConstructor(Resources.class, Bitmap.class);    
				}
				
				return (Drawable) mConstructor.newInstance(resources, bmp_new);
			}								
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Planar distance in truncated tenths of E6 units, with each difference divided by 10 as an
	 * int. Differences of 30 and 40 give 5. A null point gives 0.
	 */
	public static int calcFastDistance(GeoPoint pPoint1, GeoPoint pPoint2)
	{
		if ( pPoint1 == null || pPoint2 == null ) return 0;
		double x = (pPoint1.getLatitudeE6() - pPoint2.getLatitudeE6())/10;
		double y = (pPoint1.getLongitudeE6() - pPoint2.getLongitudeE6())/10;
		int d = ( int )Math.sqrt( x*x + y*y );
		return d;
	}
	
	/**
	 * Sums the distances of consecutive pairs, so an empty list or a single point gives 0.
	 */
	public static int calcPolylineDistance(ArrayList<GeoPoint> pPoints)
	{
		int nDistance = 0;
		for (int i=0; i<pPoints.size()-1; i++)
		{
			nDistance += calcFastDistance(pPoints.get(i), pPoints.get(i+1));
		}
		return nDistance;
	}
	
	/**
	 * Writes four bytes with the low byte first: 0x12345678 is stored as 78 56 34 12. The buffer
	 * needs room from offset to offset+3.
	 */
	public static void intTobyte(int v, byte[] buffer, int offset){
		buffer[offset] =(byte) (v &0xFF);
	 	buffer[offset+1] =(byte) ((v >> 8) &0xFF);
	 	buffer[offset+2] =(byte) ((v >> 16) &0xFF);
	 	buffer[offset+3] =(byte) ((v >> 24) &0xFF);
	}
	
	/**
	 * Same little-endian order as intTobyte, over two bytes.
	 */
	public static void shortTobyte(short v, byte[] buffer, int offset){
		buffer[offset] =(byte) (v &0xFF);
	 	buffer[offset+1] =(byte) ((v >> 8) &0xFF);
	}
	
	
	/**
	 * Returns null unless external storage is mounted.
	 */
	public static String getSDPath()
	{ 
	       File sdDir = null; 
	       boolean sdCardExist = Environment.getExternalStorageState()   
	                           .equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
	       if   (sdCardExist)   
	       {                               
	         sdDir = Environment.getExternalStorageDirectory();//获取根目录 
	         return sdDir.toString(); 
	       } 
	       
	       return null; 
	}
	
	/**
	 * Appends the text, encoded in the default charset, to cenmapapi/fileName under the storage
	 * root, creating the folder and file if needed. It does nothing when storage is missing, and
	 * errors are printed and swallowed.
	 */
	public static void printToFile(String fileName, String pContent)
	{
		String sdPath = getSDPath();   // 得到SD卡绝对路径
		if ( sdPath == null ) return;
		try 
		{
			File DirFile=new File(sdPath + "/cenmapapi"); // cenmapapi 目录
			if(!DirFile.exists()){ 
				DirFile.mkdir(); // 创建此目录
			}
			  
			String fileFullPath = sdPath + "/cenmapapi" + "/" + fileName;
			File file = new File( fileFullPath );   //在SD卡下建立文件
			if ( !file.exists() )
			{
				file.createNewFile();
			}
			FileOutputStream f = new FileOutputStream(file, true);  //打开一个FileOutputStream
			byte[] buffer = pContent.getBytes();     //字符串转换为字节
			f.write(buffer, 0, buffer.length);           //将字节写入文件
			f.close();       //关闭写入流
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Angle in degrees measured from the +y axis toward +x, so (0,0) to (1,1) gives 45.
	 * Straight-line cases return 90, -90, 0 or 180 without calling atan2. The PI value used is
	 * truncated.
	 */
	public static double calcAngleBy2Point(int nX0, int nY0, int nX1, int nY1)
	{
		double PI = 3.1415926;
		long deltaY = (long)(nY1 - nY0);
		long deltaX = (long)(nX1 - nX0);
		if( 0L == deltaY )
		{
			return 0L < deltaX ?  90 : ( 0L > deltaX ? -90 : 0 );
		}
		else if( 0L == deltaX )
		{
			return 0L < deltaY ? 0 : 180;
		}
		else
		{
			return Math.atan2(deltaX, deltaY)*180/PI;				
		}
	}
	
	/**
	 * Rebuilds a value from four little-endian bytes, the reverse of intTobyte.
	 */
	public static long byteTolong(byte a, byte b, byte c, byte d){
		return a  & 0xFF | ((b  & 0xFF) << 8) | ((c  & 0xFF) << 16) | (d  << 24);
	}
	
	public static int byteToint(byte a, byte b, byte c, byte d){
		return a  & 0xFF | ((b  & 0xFF) << 8) | ((c  & 0xFF) << 16) | (d  << 24);
	}
	
	public static short byteToshort(byte a, byte b){
		return (short) (a  & 0xFF | ((b  & 0xFF) << 8));
	}
	
	
	/**
	 * Divides by 1E6 times LV: with LV 1, 1500000 becomes 1.5.
	 */
	public static double convertE62LonLat(int i){
		return i /( 1E6 * MapConstants.LV);
	}
	
	/**
	 * Inverse of convertE62LonLat, truncated toward zero.
	 */
	public static int convertLonLat2E6(double d){
		return (int)(d * 1E6 * MapConstants.LV);
	}
	
    
}
