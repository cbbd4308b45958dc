/*
 * Builds a drop shadow for a drawable: buildShadowDrawable renders the drawable through draw into
 * a fresh bitmap as a half-transparent black, slanted, vertically squashed silhouette, and
 * buildShadowBounds places that shadow relative to the item's bounds.
 */
package vallavia.cenmapsdk.android.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class CNMKShadowItem implements ICNMKShadowRender {

	private CNMKShadowCanvasBmp mShadowCanvasBmp = new CNMKShadowCanvasBmp(
			Bitmap.Config.ARGB_4444);
	private Drawable mDrawable = null;
	private int w = 0;
	private int h = 0;

	public final Drawable buildShadowDrawable(Drawable d) {
		mDrawable = d;
		w = mDrawable.getIntrinsicWidth();
		h = mDrawable.getIntrinsicHeight();
		mShadowCanvasBmp = new CNMKShadowCanvasBmp(Bitmap.Config.ARGB_4444);
		// A drawable with no positive intrinsic size makes Bitmap.createBitmap throw here.
		mShadowCanvasBmp.create(w, h);
		mShadowCanvasBmp.draw(this);
		// The source drawable is held only for the duration of the build, so draw works only when
		// called from buildShadowDrawable.
		mDrawable = null;
		return new BitmapDrawable(mShadowCanvasBmp.getBmp());
	}

	@Override
	public final void draw(Canvas canvas) {
		// Shifting down by half the height, skewing by -0.9 and halving the height lean the
		// silhouette sideways over the lower half of the bitmap.
		canvas.translate((float) 0, (float) (h / 2));
		mDrawable.setColorFilter(0x7f000000, PorterDuff.Mode.SRC_IN);
		canvas.skew(-0.9f, 0);
		canvas.scale(1, 0.5f);
		mDrawable.draw(canvas);
		mDrawable.clearColorFilter();
	}

	public static void buildShadowBounds(Drawable shadow, Drawable item) {
		Rect bound = item.getBounds();
		int offsetY = (int) (bound.height() * 0.5f);
		// The offsets move the shadow to match the skew: a 40x60 item gets offsetX 18 and offsetY
		// 30.
		int offsetX = (int) (bound.width() * 0.9f * 0.5);
		shadow.setBounds(bound.left + offsetX, bound.top + offsetY, bound.right
				+ offsetX, bound.bottom + offsetY);
	}
}
