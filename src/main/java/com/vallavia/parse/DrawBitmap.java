/*
 * Paints live status onto a copy of a base map bitmap: renderPic copies the original, then for
 * each section picks a colour from its road state and paints it either as a rectangle (fill) or by
 * a bounded flood fill (fill2), and stamps event and control icons loaded from assets. After all
 * sections it draws travel-time text and parking lots on top; drawPost reuses fill2. For sections
 * the colours to replace are sampled from the untouched original, but for parking lots they come
 * from the painted copy. The two pixel-queue arrays are allocated once per render and shared by
 * every fill2 call. Most steps return null as soon as a bitmap is found recycled.
 */
package com.vallavia.parse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.vallavia.comm.HandlerUtils;
import com.vallavia.pad.ui.fragment.HomeFragment;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DrawBitmap {

	/**
	 * Capacity of the fill2 queue arrays. A flood fill stops once this many pixels have been
	 * queued, so a larger region is only partly painted.
	 */
	public final int PIXEL_BUFFER_SIZE = 15000;
	public final int COLORRED = Color.RED;
	public final int COLORGREEN = Color.GREEN;
	public final int COLORYELLOW = Color.YELLOW;
	public final int COLORWHITE = Color.WHITE;
	/**
	 * Full alpha with red and blue at maximum; renderPic uses it for sections whose control flag
	 * is "1".
	 */
	public final int COLORPINK = Color.argb(0xff, 0xff, 0x00, 0xff);
	/**
	 * These are passed to drawPost as starting values, but drawPost overwrites its own parameter
	 * copies with pixels sampled at each parking lot, so these fields keep their values.
	 */
	public int backgroudcolor1 = Color.GRAY;
	public int backgroudcolor2 = Color.GRAY;
	private int fillcolor;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	private static final int CWJ_HEAP_SIZE = 10 * 1024 * 1024; // 单位为BT

	public Bitmap renderPic(List<SectionInfo> mrgelist, Bitmap orgMap,
			String eLinkID, String static_traveltime, List<SectionPost> post) {
		getIsTimeArea();

		// One pair of queue arrays serves every fill2 call in this render, and each call starts
		// writing again at index 0.
		int m = PIXEL_BUFFER_SIZE;
		int xPixBuff[] = new int[m];
		int yPixBuff[] = new int[m];

		Bitmap rtvMap = null;
		// With a null or empty section list nothing is drawn and null is returned, even when
		// travel times or parking lots were given.
		if (mrgelist != null && mrgelist.size() > 0) {

			MyLog.i("renderPic", "渲染" + mrgelist.size());
			System.currentTimeMillis();

			if (orgMap == null || orgMap.isRecycled()) {
				return null;
			}
			try {
				// Painting happens on a mutable ARGB_8888 copy. orgMap stays unchanged and is used
				// below to sample the original colours, so sections already painted do not alter
				// what later sections treat as background. A failed copy ends the render with
				// null.
				rtvMap = orgMap.copy(Bitmap.Config.ARGB_8888, true);
			} catch (Exception e) {

				System.gc();
				System.gc();
				System.gc();
				System.gc();

				System.runFinalization();
				return null;
			}

			// 路段着色 停车场着色
			for (int m_i1 = 0; m_i1 < mrgelist.size(); m_i1++) {
				SectionInfo sma = mrgelist.get(m_i1);

				// Sections with road state "300000" are skipped entirely: they get no colour, no
				// event icon and no control icon.
				if (!"300000".equals(sma.getRoadState())) {

					if (!sma.getRxPix().equals("") && !sma.getRyPix().equals("")) {

						if (orgMap == null || orgMap.isRecycled()) {
							return null;
						}

						// Both the pixel at the section anchor and the pixel to its right count as
						// colours that fill2 may replace.
						int backgroudcolor = orgMap.getPixel(
								Integer.parseInt(sma.getRxPix()),
								Integer.parseInt(sma.getRyPix()));
						int backgroudcolor2 ;
						
						if (orgMap == null || orgMap.isRecycled()) {
							return null;
						}
						backgroudcolor2 = orgMap.getPixel(
								Integer.parseInt(sma.getRxPix()) + 1,
								Integer.parseInt(sma.getRyPix()));

						// States other than "21", "22" and "23" leave fillcolor at 0, which is
						// fully transparent.
						int fillcolor = 0;
						if ("21".equals(sma.getRoadState())) {
							fillcolor = COLORGREEN;
						}
						if ("22".equals(sma.getRoadState())) {
							fillcolor = COLORYELLOW;
						}
						if ("23".equals(sma.getRoadState())) {
							fillcolor = COLORRED;
						}
						// The test reduces to: the state is not "25", or the control flag is "1".
						// A "25" section is therefore painted only when it is under control.
						if (!"25".equals(sma.getRoadState())
								|| "25".equals(sma.getRoadState())
								&& "1".equals(sma.getControl())) {
							// Control overrides the state colour with pink and clears the accident
							// flag, so the event icon below is not drawn for this section.
							if ("1".equals(sma.getControl())) {
								fillcolor = COLORPINK;
								sma.setAccident("0");
							}
							// On this link only pink sections are painted. The continue also skips
							// the event and control icons of every other section.
							if (eLinkID.equals("102_0200_L") && fillcolor!=COLORPINK) {
								continue;
							}
							int xcenter = Integer.parseInt((sma.getRxPix() == null ? "0"
									: sma.getRxPix()));
							int ycenter = Integer.parseInt((sma.getRyPix() == null ? "0"
									: sma.getRyPix()));
							// Skipping when the new colour equals the sampled background matters.
							// Otherwise fill2 would keep finding painted pixels in the old colour
							// and queue them again until it reaches the 15000 cap.
							if (xcenter > 0 && ycenter > 0 && fillcolor!=backgroudcolor) {

								if (rtvMap == null || rtvMap.isRecycled()) {
									return null;
								}
								// Shape "1" paints the section's bounding rectangle; any other
								// value flood-fills the area connected to the anchor point.
								if (sma.getSecshape().equals("1")) {
									rtvMap = fill(rtvMap, fillcolor, sma);
								} else {
									rtvMap = fill2(xcenter, ycenter, rtvMap,fillcolor, backgroudcolor,backgroudcolor2, xPixBuff, yPixBuff);
								}
							}
						}
					}

					// 事件渲染
					if ("1".equals(sma.getAccident())) {
						String eventID = sma.geteId();
						if (sma.getExPix() == null || sma.getExPix().equals("")) {
						} else {

							int xcenter = Integer.parseInt((sma.getExPix() == null ? "0"
									: sma.getExPix()));
							int ycenter = Integer.parseInt((sma.getEyPix() == null ? "0"
									: sma.getEyPix()));
							// Zero or negative event coordinates are ignored, and so are
							// coordinates that were missing and defaulted to "0".
							if (xcenter > 0 && ycenter > 0) {
								System.currentTimeMillis();
								if (rtvMap == null || rtvMap.isRecycled()) {
									return null;
								}
								rtvMap = addAccident(eventID, xcenter, ycenter,rtvMap);
								System.currentTimeMillis();
							}
						}
					}

					// 管控渲染
					if ("1".equals(sma.getControl())) {
						String controlID = sma.getpId();
						if (sma.getPxPix() == null  || sma.getPxPix().equals("")) {
						} else {
							int xcenter = Integer
									.parseInt((sma.getPxPix() == null ? "0"
											: sma.getPxPix()));
							int ycenter = Integer
									.parseInt((sma.getPyPix() == null ? "0"
											: sma.getPyPix()));
							// Control icons are drawn after event icons, so they cover them where
							// the two overlap.
							if (xcenter > 0 && ycenter > 0) {
								rtvMap = addControl(controlID, xcenter, ycenter,rtvMap);
							}
						}
					}

				}	
			}
			
			
			// 同期旅行时间
			if (static_traveltime != null && !static_traveltime.equals("")) {
				// Travel times and parking lots are drawn after every section, so their text and
				// colours sit on top of the road colours.
				rtvMap = drawTraveltime(static_traveltime, rtvMap, eLinkID);
			}
			// 停车场渲染
			if (post != null && post.size() > 0) {
				rtvMap = drawPost(post, rtvMap, backgroudcolor1,
						backgroudcolor2, xPixBuff, yPixBuff);

			}

			System.currentTimeMillis();
		}

		return rtvMap;

	}

	/**
	 * @param orgMap
	 *            图片
	 * @param newColor
	 *            要填充的颜色
	 * @param smra
	 *            提供填充矩形范围的路段
	 * */

	public static Bitmap fill(Bitmap orgMap, int newColor, SectionInfo smra) {

		// Paints every pixel of the inclusive rectangle from (Ltxpix, Ltypix) to (Rbxpix, Rbypix)
		// and returns the same bitmap. For example, x 10..12 and y 5..6 sets 3 by 2, that is 6
		// pixels. If a minimum exceeds its maximum nothing is painted; the corners must lie inside
		// a mutable bitmap, as setPixel requires.
		int xmin = Integer.parseInt(smra.getLtxpix());
		int xmax = Integer.parseInt(smra.getRbxpix());
		int ymin = Integer.parseInt(smra.getLtypix());
		int ymax = Integer.parseInt(smra.getRbypix());
		for (int j = xmin; j <= xmax; j++) {
			for (int k = ymin; k <= ymax; k++) {

				orgMap.setPixel(j, k, newColor);
			}
		}
		return orgMap;

	}

	/**
	 * 画停车场以及停车场状态
	 * 
	 * @param post
	 *            停车场列表
	 * @param rtvMap
	 *            图片
	 * 
	 * */
	public Bitmap drawPost(List<SectionPost> post, Bitmap rtvMap,int backgroudcolor1, int backgroudcolor2, int[] xPixBuff, int[] yPixBuff) {

		// For each lot, Fillxy must hold "x,y" and Fillcolor "r,g,b". fill2 floods from a point 5
		// pixels below y and paints rtvMap in place, so its return value is ignored. Statevalue is
		// then written over the lot in 30px bold white through a Canvas on the same bitmap.
		// Example: Fillxy "120,80" with Fillcolor "0,255,0" fills green from (120,85) and places
		// the text at (110,88).
		if (post != null && post.size() > 0) {
			Canvas canvas = new Canvas(rtvMap);
			for (int i = 0; i < post.size(); i++) {

				SectionPost sp = post.get(i);
				Paint paint = new Paint();
				String[] fillxy = sp.getFillxy().split(",");
				if (fillxy.length > 0) {
					try {
						int x = Integer.valueOf(fillxy[0]);
						int y = Integer.valueOf(fillxy[1]) + 5;
						paint.setColor(COLORWHITE);
						paint.setTypeface(Typeface.DEFAULT_BOLD);
						paint.setTextSize(30);
						// The colours are sampled from rtvMap, which already carries road colours,
						// rather than from the original map.
						backgroudcolor1 = rtvMap.getPixel(x, y);
						backgroudcolor2 = rtvMap.getPixel(x + 1, y);
						String[] filchor = sp.getFillcolor().split(",");
						int fillcolor = Color.argb(
								0xff,
								Integer.valueOf(filchor[0]),
								Integer.valueOf(filchor[1]),
								Integer.valueOf(filchor[2]));
						fill2(x, y, rtvMap, fillcolor, backgroudcolor1,backgroudcolor2, xPixBuff, yPixBuff);
						canvas.drawText(sp.getStatevalue(), x - 10, y + 3, paint);

						System.out.println("停车场" + sp.getStatevalue());
					} catch (NumberFormatException n) {
						MyLog.i("停车场渲染", "停车场渲染错误"
								+ "Fillcolor==" + sp.getFillcolor()
								+ "," + sp.getStatevalue());
					}
				}
			}
		}
		return rtvMap;
	}

	/**
	 * 画同期旅行时间
	 * 
	 * @param static_traveltime
	 *            逗号分隔的旅行时间
	 * @param rtvMap
	 *            图片
	 * @param eLinkID
	 *            查找文字位置的键
	 * 
	 * */

	public Bitmap drawTraveltime(String static_traveltime, Bitmap rtvMap,
			String eLinkID) {
		// The values come from static_traveltime. Their positions come from the string
		// HomeFragment.traveltimeMap holds for eLinkID, read as x,y pairs starting at its second
		// entry; entry 0 is never read.
		String[] traveltime = static_traveltime.split(",");
		String traveltime1 = HomeFragment.traveltimeMap.get(eLinkID);

		if (traveltime1 != null && !traveltime1.equals("") && rtvMap!= null && !rtvMap.isRecycled()
				&& traveltime != null && traveltime.length > 0) {
			String[] traveltimePix = traveltime1.split(",");
			// Gives up when the positions outnumber the values. For example, 2 values allow at
			// most 5 position entries (2*2+1), which is two pairs.
			if (traveltime.length * 2 + 1 < traveltimePix.length) {
				return rtvMap;
			}
			Canvas canvas = new Canvas(rtvMap);
			Paint paint = new Paint();
			paint.setTextSize(30);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(COLORWHITE);
			// The loop covers (length - 1) / 2 pairs. With positions "k,10,20,30,40" and values
			// "5,12", "5" is drawn at (25,45) and "12" at (32,65).
			for (int i = 0; i < (traveltimePix.length - 1) / 2; i++) {
				if (traveltimePix[2 * i + 1] != null
						&& !traveltimePix[i * 2 + 1].equals("")) {
					if (traveltime[i] == null || traveltime[i].length() <= 0) {
						continue;
					}

					try {
						int x = Integer.valueOf(traveltimePix[2 * i + 1]);
						int y = Integer.valueOf(traveltimePix[2 * i + 2]);
						// Single-character values start 13 pixels further right than longer
						// values.
						if (traveltime[i].length() == 1) {
							canvas.drawText(traveltime[i], x + 15, y + 25,
									paint);
						} else {
							canvas.drawText(traveltime[i], x + 2, y + 25, paint);
						}

					} catch (NumberFormatException n) {
						MyLog.i("旅行时间渲染", "旅行时间错误");
					}
				}
			}

		}

		return rtvMap;
	}

	/**
	 * @param eventID
	 *            事件ID
	 * @param x
	 *            坐标x
	 * @param y
	 *            坐标y
	 * @param rtvMap
	 *            图片
	 * @return 返回添加完事件图标的图片
	 * */
	public Bitmap addAccident(String eventID, int x, int y, Bitmap rtvMap) {
		// Loads epic/<eventID>.png from the assets, draws it with its top-left at (x - w/2, y -
		// w/2), where w is the icon width, and then recycles the icon. Both offsets use the width,
		// so the icon is centred on (x, y) only when it is square; a 32-pixel icon at (100,60)
		// starts at (84,44). A missing asset leaves the map unchanged, and a recycled map gives
		// null, which makes renderPic's next bitmap check end the render with null.
		InputStream inputstream = null;
		Bitmap bm2 = null;
		try {
			inputstream = HandlerUtils.assetManager.open("epic/" + eventID
					+ ".png");
		} catch (Exception e) {
			MyLog.v("事件图标", "读取手机事件图标失败");
			return rtvMap;
		}

		/* 读取新图 */

		bm2 = BitmapFactory.decodeStream(inputstream);

		try {
			inputstream.close();
		} catch (IOException e) {
			return rtvMap;
		}

		/* 计算偏移量 */

		int w2 = bm2.getWidth() / 2;

		if (rtvMap != null && !rtvMap.isRecycled()) {
			// 创建画布
			Canvas cv = new Canvas(rtvMap);
			cv.drawBitmap(bm2, x - w2, y - w2, new Paint());
			if (bm2 != null && !bm2.isRecycled()) {
				bm2.recycle();
				bm2 = null;
			}

			return rtvMap;
		} else {
			if (bm2 != null && !bm2.isRecycled()) {
				bm2.recycle();
				bm2 = null;
			}
			return null;
		}

	}


	/**
	 * @param controlID
	 *            管控ID
	 * @param x
	 *            坐标x
	 * @param y
	 *            坐标y
	 * @param map
	 *            图片
	 * @return 返回添加完管控图标的图片
	 * */
	public Bitmap addControl(String controlID, int x, int y, Bitmap map) {
		// Draws the icon for controlID the same way addAccident does. It also catches an
		// OutOfMemoryError while decoding and then returns the map without the icon.
		InputStream inputstream = null;
		Bitmap bm2 = null;
		MyLog.v("控制图标", "向图片上加入控制图标开始");
		try {

			inputstream = HandlerUtils.assetManager.open("epic/" + controlID
					+ ".png");
		} catch (Exception e1) {
			MyLog.v("控制图标", "读取手机事件图标失败");
			return map;
		}
		/* 读取新图 */

		try {
			bm2 = BitmapFactory.decodeStream(inputstream);
		} catch (OutOfMemoryError e) {

			System.gc();
			System.gc();
			System.gc();
			System.gc();
			System.runFinalization();
			MyLog.i("DrawBitmap.java", "OrgMap OutOfMemoryError");
			return map;
		}
		try {
			inputstream.close();
		} catch (IOException e) {
			return map;
		}

		/* 计算偏移量 */
		int w2 = bm2.getWidth() / 2;
		if (map != null && !map.isRecycled()) {
			// 创建画布
			Canvas cv = new Canvas(map);
			cv.drawBitmap(bm2, x - w2, y - w2, new Paint());
			if (bm2 != null && !bm2.isRecycled()) {
				bm2.recycle();
				bm2 = null;

			}
			return map;
		} else {
			if (bm2 != null && !bm2.isRecycled()) {
				bm2.recycle();
				bm2 = null;
			}
			return null;
		}

	}


	/**
	 * @param x
	 *            坐标x
	 * @param y
	 *            坐标y
	 * @param map
	 *            图片
	 * @param newColor
	 *            要填充的颜色
	 * @param oldColor1
	 *            旧颜色
	 * @param oldColor2
	 *            旧颜色
	 * */

	public Bitmap fill2(int x, int y, Bitmap map, int newColor, int oldColor1,
			int oldColor2, int[] xPixBuff, int[] yPixBuff) {
		// Breadth-first flood fill over the four neighbours of each pixel, using the caller's
		// arrays as a queue: m_i is the read position and m_fillBuffIndex the write position. A
		// pixel is painted as it is queued, so when newColor differs from both old colours no
		// pixel is queued twice. The fill ends when the queue drains or PIXEL_BUFFER_SIZE entries
		// have been written, so both arrays need at least that many slots. The region must be
		// enclosed by other colours inside the bitmap, because getPixel outside it throws
		// IllegalArgumentException.
		if (map == null || map.isRecycled()) {
			return null;
		}
		map.setPixel(x, y, newColor); // 起点

		xPixBuff[0] = x; // 数组[0]->x
		yPixBuff[0] = y; // 数组[0]->y
		int m_fillBuffIndex = 1; // 初始索引值==1
		int m_i = 0;
		// Example: for a row of three old-colour pixels seeded in the middle, the seed queues its
		// left and right neighbours. Those find only painted or foreign colours around them, so
		// the loop ends after three entries.
		while (m_i < m_fillBuffIndex) {
			if (map == null || map.isRecycled()) {
				return null;
			}
			// y+1处
			int iColor = map.getPixel(xPixBuff[m_i], yPixBuff[m_i] + 1);
			if (oldColor1 == iColor || oldColor2 == iColor) {
				map.setPixel(xPixBuff[m_i], yPixBuff[m_i] + 1, newColor);
				xPixBuff[m_fillBuffIndex] = xPixBuff[m_i];
				yPixBuff[m_fillBuffIndex] = yPixBuff[m_i] + 1;
				m_fillBuffIndex++;
				// 不超过最大缓冲区
				if (m_fillBuffIndex >= PIXEL_BUFFER_SIZE) {
					return map;
				}
			}

			// y-1处
			if (map == null || map.isRecycled()) {
				return null;
			}
			iColor = map.getPixel(xPixBuff[m_i], yPixBuff[m_i] - 1);
			if (oldColor1 == iColor || oldColor2 == iColor) {
				if (map == null || map.isRecycled()) {
					return null;
				}
				map.setPixel(xPixBuff[m_i], yPixBuff[m_i] - 1, newColor);
				xPixBuff[m_fillBuffIndex] = xPixBuff[m_i];
				yPixBuff[m_fillBuffIndex] = yPixBuff[m_i] - 1;
				m_fillBuffIndex++;
				// 不超过最大缓冲区
				if (m_fillBuffIndex >= PIXEL_BUFFER_SIZE)
					return map;

			}

			// x-1处
			if (map == null || map.isRecycled()) {
				return null;
			}
			iColor = map.getPixel(xPixBuff[m_i] - 1, yPixBuff[m_i]);
			if (iColor != newColor && oldColor1 == iColor || oldColor2 == iColor) {
				if (map == null || map.isRecycled()) {
					return null;
				}
				map.setPixel(xPixBuff[m_i] - 1, yPixBuff[m_i], newColor);
				xPixBuff[m_fillBuffIndex] = xPixBuff[m_i] - 1;
				yPixBuff[m_fillBuffIndex] = yPixBuff[m_i];
				m_fillBuffIndex++;
				// 不超过最大缓冲区
				if (m_fillBuffIndex >= PIXEL_BUFFER_SIZE)
					return map;
			}

			// x+1处
			if (map == null || map.isRecycled()) {
				return null;
			}
			iColor = map.getPixel(xPixBuff[m_i] + 1, yPixBuff[m_i]);
			if (oldColor1 == iColor || oldColor2 == iColor) {
				if (map == null || map.isRecycled()) {
					return null;
				}
				map.setPixel(xPixBuff[m_i] + 1, yPixBuff[m_i], newColor);
				xPixBuff[m_fillBuffIndex] = xPixBuff[m_i] + 1;
				yPixBuff[m_fillBuffIndex] = yPixBuff[m_i];
				m_fillBuffIndex++;
				// 不超过最大缓冲区
				if (m_fillBuffIndex >= PIXEL_BUFFER_SIZE)
					return map;
			}

			m_i++;
		}

		return map;

	}

	/**
	 * @param x
	 *            坐标x
	 * @param y
	 *            坐标y
	 * @param map
	 *            图片
	 * @param newColor
	 *            要填充的颜色
	 * @param oldColor1
	 *            旧颜色
	 * @param oldColor2
	 *            旧颜色
	 * */
	public void fill(int x, int y, Bitmap map, int newColor, int oldColor1,
			int oldColor2) {

		// Recursive four-way fill with no pixel cap. Each painted pixel makes up to four nested
		// calls, so the call depth grows with the size of the region.
		if (map == null || map.isRecycled()) {
			return;
		}

		int iColor = map.getPixel(x, y);
		if (iColor != newColor && oldColor1 == iColor || oldColor2 == iColor) {
			if (map == null || map.isRecycled()) {
				return;
			}
			map.setPixel(x, y, newColor);
			fill(x, y + 1, map, newColor, oldColor1, oldColor2);
			fill(x, y - 1, map, newColor, oldColor1, oldColor2);

			fill(x + 1, y, map, newColor, oldColor1, oldColor2);
			fill(x - 1, y, map, newColor, oldColor1, oldColor2);
		}

	}

	// 判断是否是时间段 5点到23点是时间段
	public static boolean getIsTimeArea() {
		Date date = new Date();
		SimpleDateFormat timeformat = new SimpleDateFormat("HH");
		// HH is the 24-hour hour in the default time zone, so 04:59 gives "04" and false, and
		// 05:00 gives "05" and true.
		String timestr = timeformat.format(date);
		if (timestr.equals("00") || timestr.equals("01")
				|| timestr.equals("02") || timestr.equals("03")
				|| timestr.equals("04")) {
			return false;
		}
		return true;

	}

}
