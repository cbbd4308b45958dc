/*
 * Draws a map scale bar as an Android View. On each onDraw it reads the map view's zoom level and
 * center, and getScalePixel turns the label distance for that zoom into a bar length in pixels.
 * The bar and its label are then drawn near the bottom of the map. An optional CNMKScaleSytle
 * supplies an anchor point and separate text and line paints; anything it leaves out falls back to
 * a red default Paint and a fixed spot 5 px from the left and 30 px above the bottom.
 */
package vallavia.cenmapsdk.android.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;

import vallavia.cenmapsdk.android.MapConstants;
import vallavia.cenmapsdk.android.GeoPoint;
import vallavia.cenmapsdk.android.control.CNMKAPImgr;

public class CNMKScale extends View {

	/**
	 * Equatorial Earth radius in meters, the base of the ground circumference at the center's
	 * latitude.
	 */
	private static double EarthRadius = 6378137;
	private static double MinLongitude = -180;
	private static double MaxLongitude = 180;
	/**
	 * Clamp bounds for center.lat, in the same raw units as GeoPoint.lat, applied before the value
	 * is converted to an angle for the cosine.
	 */
	private static int MinLatitude = -85051128;
	private static int MaxLatitude = 85051128;
	/**
	 * Scale labels, one per zoom level from 3 upward, indexed by zoom - 3: zoom 3 shows 2000km and
	 * zoom 17 shows 100m, and other zoom levels fall outside the table.
	 */
	private String[] tabScale = { "2000km", "1200km", "600km", "300km",
			"150km", "80km", "40km", "20km", "10km", "5km", "2km", "1km",
			"500m", "200m", "100m" };
	/**
	 * The same distances as tabScale in centimeters (2000 km = 200000000 cm, 100 m = 10000 cm), so
	 * both arrays must keep the same length and order.
	 */
	private int[] iScale = { 200000000, 120000000, 60000000, 30000000,
			15000000, 8000000, 4000000, 2000000, 1000000, 500000, 200000,
			100000, 50000, 20000, 10000 };

	private CNMKMapView mapview;
	private CNMKScaleSytle scaleSytle = null;

	public CNMKScale(Context context, CNMKMapView mapview,
			CNMKScaleSytle scaleSytle) {
		super(context);
		this.mapview = mapview;
		// Starts hidden, so nothing is drawn until a caller makes the view visible.
		setVisibility(View.GONE);
		this.scaleSytle = scaleSytle;
		// Reads CNMKAPImgr.mAppContext, which must already be set when the scale is constructed.
		DisplayMetrics dm = CNMKAPImgr.mAppContext.getApplicationContext().getResources()
				.getDisplayMetrics();
		phonewidth = dm.widthPixels;
		phoneheight = dm.heightPixels;
	}

	private float phonewidth = 0;
	private float phoneheight = 0;

	@Override
	public void onDraw(Canvas canvas) {

		Paint paint = new Paint();
		paint.setColor(Color.RED);
		// Bar length and label are both looked up from the current zoom, so they always describe
		// the same distance.
		int iPixel = getScalePixel();
		String text = tabScale[mapview.getZoomLevel() - 3];
		
		// Default reference line, 30 px above the map view's bottom edge.
		int y = mapview.getHeight() - 30;
		if (scaleSytle == null) {
			// Centres the label over the bar assuming about 10 px per character, in integer math:
			// for iPixel 100 and 500m, x = (100 + 10 - 40) / 2 = 35.
			canvas.drawText(text, (iPixel + 10 - text.length() * 10) / 2, y
					+ 14, paint);
			// 画比例尺线
			canvas.drawLine(5, y + 10, 5, y + 15, paint);
			// The bar spans x 5 to iPixel + 5 at y + 15, with a 5 px tick rising at each end.
			canvas.drawLine(5, y + 15, iPixel + 5, y + 15, paint);
			canvas.drawLine(iPixel + 4, y + 10, iPixel + 4, y + 15, paint);
		} else {
			// A style anchors the bar only when both X and Y are positive; otherwise the else
			// branch keeps the default position but uses the style's paints.
			if (scaleSytle.getX() > 0 && scaleSytle.getY() > 0) {

				// The style's Y is measured up from the bottom of the map view.
				int drawY = mapview.getHeight() - scaleSytle.getY();
				
				

				if (scaleSytle.getTextPaint() != null) {
					// Half the text size serves as the estimated width of one character when
					// centring the label.
					float new_text_size = scaleSytle.getTextPaint().getTextSize();
					float new_text_half_size = new_text_size / 2;
					
					if (scaleSytle.getLinePaint() != null) {
						
						// In this branch the label is lifted above the bar by the line paint's
						// text size.
						float line_text_size = scaleSytle.getLinePaint()
								.getTextSize();
					
						if (scaleSytle.getTextPaint().getTypeface() == Typeface.MONOSPACE) 
						{

							canvas
									.drawText(
											text,
											scaleSytle.getX()
													+ (iPixel  - text
															.length()
															* new_text_half_size ) / 2,
											drawY - line_text_size, scaleSytle
													.getTextPaint());
						} 
						else {

							// Non-monospace text is shifted a further quarter of the text size to
							// the left.
							canvas
									.drawText(
											text,
											scaleSytle.getX()
													+ (iPixel - text
															.length()
															* new_text_half_size ) / 2 - new_text_half_size / 2,
													drawY - line_text_size, scaleSytle
													.getTextPaint());
						}
					} else {
						

						// Without a line paint, the label sits 1 px above drawY.
						if (scaleSytle.getTextPaint().getTypeface() == Typeface.MONOSPACE) {

							canvas
									.drawText(
											text,
											scaleSytle.getX()
													+ (iPixel  - text
															.length()
															* new_text_half_size ) / 2,
											drawY - 1, scaleSytle
													.getTextPaint());
						} 
						else {

							canvas
									.drawText(
											text,
											scaleSytle.getX()
													+ (iPixel  - text
															.length()
															* new_text_half_size ) / 2 - new_text_half_size / 2,
													drawY - 1, scaleSytle
													.getTextPaint());
						}
					}

				} else {
					// With no text paint, the red default paint and the 10 px per character
					// estimate are used, raised by the line paint's full stroke width.
					if (scaleSytle.getLinePaint() != null) {
						float line_text_size = scaleSytle.getLinePaint()
								.getStrokeWidth();
						canvas.drawText(text, scaleSytle.getX()
								+ (iPixel - text.length() * 10) / 2, drawY
								- line_text_size, paint);
						
					} else {
						
						canvas.drawText(text, scaleSytle.getX()
								+ (iPixel - text.length() * 10) / 2, drawY
								- 1, paint);
					}
				}

				if (scaleSytle.getLinePaint() != null) {

					// Half the stroke width extends each tick below the bar, so the tick ends
					// cover the bar's thickness.
					float el_stock_width = scaleSytle.getLinePaint()
							.getStrokeWidth() / 2;

					canvas.drawLine(scaleSytle.getX(), drawY, scaleSytle
							.getX(), drawY + 5 + el_stock_width,
							scaleSytle.getLinePaint());
					canvas.drawLine(scaleSytle.getX(), drawY + 5, scaleSytle
							.getX()
							+ iPixel, drawY + 5, scaleSytle.getLinePaint());
					// The right tick sits one pixel inside the bar's right end.
					canvas.drawLine(scaleSytle.getX() - 1 + iPixel, drawY,
							scaleSytle.getX() - 1 + iPixel, drawY + 5
									+ el_stock_width, scaleSytle.getLinePaint());
				} else {
					canvas.drawLine(scaleSytle.getX(), drawY, scaleSytle
							.getX(), drawY + 5, paint);
					canvas.drawLine(scaleSytle.getX(), drawY + 5, scaleSytle
							.getX()
							+ iPixel, drawY + 5, paint);
					canvas.drawLine(scaleSytle.getX() - 1 + iPixel, drawY,
							scaleSytle.getX() - 1 + iPixel, drawY + 5, paint);
				}
				

			} else {

				// The fallback layout matches the null-style case but draws with whichever paints
				// the style supplies.
				if (scaleSytle.getTextPaint() != null) {

					float new_text_size = scaleSytle.getTextPaint().getTextSize();
					float new_text_half_size = new_text_size / 2;

					if (scaleSytle.getLinePaint() != null) {
						// Here the label is raised by the full stroke width, while the
						// no-text-paint case below raises it by half.
						float line_text_size = scaleSytle.getLinePaint()
								.getStrokeWidth();
						

						if (scaleSytle.getTextPaint().getTypeface() == Typeface.MONOSPACE) {

							canvas.drawText(text, (iPixel + 10  - text
									.length()
									* new_text_half_size ) / 2, y + 14 - line_text_size,
									scaleSytle.getTextPaint());
						} 
						else {

							canvas
									.drawText(
											text,
											(iPixel + 10 - text.length()
													* new_text_half_size ) / 2
													- new_text_half_size / 2, y + 14
													- line_text_size, scaleSytle
													.getTextPaint());
						}

					} else {
						

						if (scaleSytle.getTextPaint().getTypeface() == Typeface.MONOSPACE) {

							canvas.drawText(text, (iPixel + 10 - text
									.length()
									* new_text_half_size ) / 2, y + 14, scaleSytle
									.getTextPaint());
						} 
						else {

							canvas
									.drawText(
											text,
											(iPixel + 10 - text.length()
													* new_text_half_size ) / 2
													- new_text_half_size / 2, y + 14,
											scaleSytle.getTextPaint());
						}

					}

				} else {
					if (scaleSytle.getLinePaint() != null) {
						float line_text_size = scaleSytle.getLinePaint()
								.getStrokeWidth() / 2;
						
						canvas.drawText(text,
								(iPixel + 10 - text.length() * 10) / 2, y + 14
										- line_text_size, paint);
					} else {
						
						canvas.drawText(text, 
								(iPixel + 10 - text.length() * 10) / 2, y + 14,
								paint);
					}

				}

				if (scaleSytle.getLinePaint() != null) {

					float el_stock_width = scaleSytle.getLinePaint()
							.getStrokeWidth() / 2;

					canvas.drawLine(5, y + 10, 5, y + 15 + el_stock_width,
							scaleSytle.getLinePaint());
					canvas.drawLine(5, y + 15, iPixel + 5, y + 15, scaleSytle
							.getLinePaint());
					canvas.drawLine(iPixel + 4, y + 10, iPixel + 4, y + 15
							+ el_stock_width, scaleSytle.getLinePaint());
				} else {
					canvas.drawLine(5, y + 10, 5, y + 15, paint);
					canvas.drawLine(5, y + 15, iPixel + 5, y + 15, paint);
					canvas.drawLine(iPixel + 4, y + 10, iPixel + 4, y + 15,
							paint);
				}

			}
		}

	}

	

	/**
	 * Converts iScale[zoom - 3], a distance in centimeters, into pixels. The label distance is
	 * divided by dMaxResolution to get centimeters on screen, and 37.7953 (96 / 2.54) turns those
	 * into pixels at 96 dpi.
	 */
	private int getScalePixel() {
		int iPixel = 0;
		GeoPoint center = mapview.getCenter();
		int iValue = mapview.getZoomLevel();
		// Circumference times cos(latitude) over 256 * 2^zoom pixels gives ground meters per
		// pixel. Multiplying by 96 / 0.0254 pixels per meter gives ground length per screen
		// length, and the result is also divided by MapConstants.LV. Each zoom step halves this
		// value.
		double dMaxResolution = 2.0 * Math.PI
				* EarthRadius
				* Math.cos(Clip(center.lat, MinLatitude, MaxLatitude)
						/ (MapConstants.LV * 1E6) * Math.PI / 180)
				* 96
				/ (0.0254 * 256 * MapConstants.LV * Math.pow(2,iValue));
		// 37.795275590551185 为 96 dpi 下每厘米的像素数
		iPixel = (int) (iScale[iValue - 3] / dMaxResolution * 37.795275590551185);

		return iPixel;
	}

	/**
	 * Clamps x into [minValue, maxValue]; max is applied first, so if minValue exceeds maxValue
	 * the result is maxValue.
	 */
	private static float Clip(float x, float minValue, float maxValue) {
		return Math.min(Math.max(x, minValue), maxValue);
	}

}
