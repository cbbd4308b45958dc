/*
 * Background-image lookup whose getbgImage returns null for any URL.
 */
package com.vallavia.parse;

import android.graphics.Bitmap;

public class DownImage {

	public static Bitmap getbgImage(String picUrl){
		return null;
	}

}
