package com.vallavia.pad.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vallavia.pad.R;

public class MapOverlayItemIcon {
	/**
	 * Returns the location_point icon with the number drawn on it in white, centered horizontally.
	 */
	public static Drawable createItemIcon(Context context, int number) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.location_point);
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// mutable copy of the icon so the number can be drawn on it
		Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawBitmap(bitmap, 0, 0, null);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(50);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);

		String label = String.valueOf(number);
		// With Align.CENTER, w / 2 is the text's horizontal center; the y value is the text
		// baseline, so the ascent is added to put the top of the text at y = 20.
		canvas.drawText(label, w / 2, 20 - paint.ascent(), paint);
		Drawable drawable0 = new BitmapDrawable(context.getResources(), newBitmap);
		
		// The source can be recycled here because its pixels were already drawn onto newBitmap,
		// which the returned drawable uses.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		
		return drawable0;
	}

}
