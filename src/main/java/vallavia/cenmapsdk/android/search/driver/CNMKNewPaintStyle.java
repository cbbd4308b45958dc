/*
 * Line style for routes coloured by congestion level. The constructor keeps only the width and the
 * colour array. The two getters apply defaults and clamp levels each time they are read, not when
 * the style is built.
 */
package vallavia.cenmapsdk.android.search.driver;

/**
 * 新版路线画笔样式：线宽和按拥堵程度取的颜色。colors[0]对应拥堵程度1（畅通），colors[1]对应2，依次类推，
 * 与CNMKNewJamInfo.getJam()对应。
 */
public class CNMKNewPaintStyle {

	/**
	 * Width used when a width of 0 or less is given, as CNMKPaintStyle does.
	 */
	private static final float DEFAULT_STROKE_WIDTH = 10f;

	private float mStrokeWidth;	//线宽（像素）
	private int[] mColors;		//各拥堵程度的颜色

	/**
	 * The overlays always draw anti-aliased lines without an edge, so antiAlias and edgeColor are
	 * accepted but not kept.
	 * @param antiAlias 是否抗锯齿
	 * @param strokeWidth 线宽，0及以下使用默认线宽
	 * @param colors 拥堵程度1、2、3…的颜色，如{绿, 橙, 红}
	 * @param edgeColor 边线颜色
	 */
	public CNMKNewPaintStyle(boolean antiAlias, int strokeWidth, int[] colors, int edgeColor) {
		// The int width widens to float. The colour array is kept by reference, so later changes
		// to it change the colours returned.
		mStrokeWidth = strokeWidth;
		mColors = colors;
	}

	/**
	 * 获取线宽，0及以下返回默认线宽
	 * @return
	 */
	public float getStrokeWidth() {
		// Checked on every read, so a stored 0 or -1 yields 10.
		if (mStrokeWidth <= 0) {
			return DEFAULT_STROKE_WIDTH;
		}
		return mStrokeWidth;
	}

	/**
	 * 获取某拥堵程度的颜色。Levels below 1 use the first colour and levels past the end of the
	 * array use the last, so {green, orange, red} draws level 4 red. With no colours the line is
	 * blue.
	 * @param jam 拥堵程度，1起
	 * @return
	 */
	public int getColor(int jam) {
		if (mColors == null || mColors.length == 0) {
			return 0xFF0000FF;
		}
		// Levels count from 1 while the array counts from 0. With three colours, jam 0 is clamped
		// to index 0, jam 2 maps to index 1, and jam 7 is clamped to index 2.
		int index = jam - 1;
		if (index < 0) {
			index = 0;
		}
		if (index > mColors.length - 1) {
			index = mColors.length - 1;
		}
		return mColors[index];
	}

}
