/*
 * Single-colour line style for routes. Only the width and colour are kept, and the default width
 * is applied when the width is read, not when it is stored.
 */
package vallavia.cenmapsdk.android.search.driver;

/**
 * 路线画笔样式：线宽和颜色，由CNMKOverlayRoute、CNMKOverlayStepWalk的setPaintStyle读取
 */
public class CNMKPaintStyle {

	/**
	 * Width used when none is given, or when a width of 0 or less is given (the demos pass -1 for
	 * "default"). Same as the step-walk overlay's built-in line.
	 */
	private static final float DEFAULT_STROKE_WIDTH = 10f;

	private float mStrokeWidth;	//线宽（像素）
	private int mColor;			//线条颜色

	/**
	 * 默认样式：10像素宽的蓝线
	 */
	public CNMKPaintStyle() {
		// Delegates to the full constructor with the default width, opaque blue and a white edge
		// colour that is then discarded.
		this(true, DEFAULT_STROKE_WIDTH, 0xFF0000FF, 0xFFFFFFFF);
	}

	/**
	 * The overlays always draw anti-aliased lines without an edge, so antiAlias and edgeColor are
	 * accepted but not kept.
	 * @param antiAlias 是否抗锯齿
	 * @param strokeWidth 线宽，0及以下使用默认线宽
	 * @param color 线条颜色
	 * @param edgeColor 边线颜色
	 */
	public CNMKPaintStyle(boolean antiAlias, float strokeWidth, int color, int edgeColor) {
		// A width of 0 or less is stored as it is, for example -1, and getStrokeWidth turns it
		// into 10 on every read.
		mStrokeWidth = strokeWidth;
		mColor = color;
	}

	/**
	 * 获取线宽，0及以下返回默认线宽
	 * @return
	 */
	public float getStrokeWidth() {
		if (mStrokeWidth <= 0) {
			return DEFAULT_STROKE_WIDTH;
		}
		return mStrokeWidth;
	}

	/**
	 * 获取线条颜色
	 * @return
	 */
	public int getColor() {
		return mColor;
	}

}
