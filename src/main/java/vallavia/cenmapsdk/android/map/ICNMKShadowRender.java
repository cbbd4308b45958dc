/*
 * Callback that paints onto the canvas CNMKShadowCanvasBmp supplies.
 */
package vallavia.cenmapsdk.android.map;

import android.graphics.Canvas;

interface ICNMKShadowRender {
	void draw(Canvas canvas);
}
