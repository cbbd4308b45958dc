/*
 * Owns an off-screen bitmap and the canvas drawing into it, so a renderer can paint once and the
 * result be taken as a Bitmap. create frees any earlier bitmap before allocating a new one, and
 * draw needs create to have run first.
 */
package vallavia.cenmapsdk.android.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class CNMKShadowCanvasBmp {

	private Bitmap mBmp = null;

	private Canvas mCanvas = null;

	private Bitmap.Config mBmpConfig;

	public CNMKShadowCanvasBmp(Bitmap.Config bmpConfig) {
		mBmpConfig = bmpConfig;
	}

	public final void create(int rW, int rH) {
		this.destory();

		mBmp = Bitmap.createBitmap(rW, rH, mBmpConfig);
		mCanvas = new Canvas(mBmp);
	}

	public final void destory() {
		if (mBmp != null) {
			mBmp.recycle();
		}
		mBmp = null;
		mCanvas = null;
		System.gc();
	}

	public final void draw(ICNMKShadowRender render) {
		// Saving and restoring the matrix keeps the renderer's transforms from carrying over to
		// the next draw.
		mCanvas.save(Canvas.MATRIX_SAVE_FLAG);

		render.draw(mCanvas);

		mCanvas.restore();
	}

	public final Bitmap getBmp() {
		return mBmp;
	}
}
