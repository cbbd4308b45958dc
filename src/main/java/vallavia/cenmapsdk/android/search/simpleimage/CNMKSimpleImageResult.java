/*
 * Carries one image result passed to onGetSimpleImageResult or onGetInitHomeImageResult: a name,
 * an optional bitmap, a release time, a voice name and an image flag.
 */
package vallavia.cenmapsdk.android.search.simpleimage;

import android.graphics.Bitmap;

public class CNMKSimpleImageResult {
	/**
	 * The public fields and their setters write the same state, so assigning a field directly
	 * skips nothing.
	 */
	public  String mImagename;    //图片名称
	/**
	 * Stays null until a bitmap is set, so check it before drawing.
	 */
	public  Bitmap mBmp = null;
	/**
	 * The release time and voice name start as empty strings, while the image name starts as null.
	 */
	public  String mReleasetime="";
	public  String voiceName = "";
	/**
	 * Private and false by default; only setImage changes it.
	 */
	private boolean isImage = false;
	
	
	public String getmImagename() {
		return mImagename;
	}

	public void setmImagename(String mImagename) {
		this.mImagename = mImagename;
	}
	public Bitmap getmBmp() {
		return mBmp;
	}

	public void setmBmp(Bitmap mBmp) {
		this.mBmp = mBmp;
	}
	public String getVoiceName() {
		return voiceName;
	}

	public void setVoiceName(String voiceName) {
		this.voiceName = voiceName;
	}
	public String getReleasetime() {
		return mReleasetime;
	}

	public void setReleasetime(String mReleasetime) {
		this.mReleasetime = mReleasetime;
	}

	public boolean isImage() {
		return isImage;
	}

	public void setImage(boolean isImage) {
		this.isImage = isImage;
	}
}
