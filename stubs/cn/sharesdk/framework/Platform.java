package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform (ShareSDK is not served by any registry). There is no network and no client
 * app to hand the content to: share() checks that the params carry an image (an existing file for imagePath),
 * records them for ShareSDK.lastShared() and reports onComplete, or onError when there is no usable image, to the
 * listener on the main thread with ShareSDK's share action code (9).
 */
public abstract class Platform {

	public static final int SHARE_IMAGE = 2;

	private static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		final HashMap<String, Object> shared = new HashMap<String, Object>(params.values);
		String imagePath = (String) shared.get("imagePath");
		final Throwable error;
		if (imagePath != null && !new File(imagePath).isFile()) {
			error = new IllegalArgumentException("image file not found: " + imagePath);
		} else if (imagePath == null && shared.get("imageUrl") == null && shared.get("imageData") == null) {
			error = new IllegalArgumentException("no image to share");
		} else {
			error = null;
			shared.put("platform", getName());
			ShareSDK.record(shared);
		}
		final PlatformActionListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					l.onError(Platform.this, ACTION_SHARE, error);
				} else {
					// Reports success without sending anything. ShareSDK calls onComplete only
					// after the platform has taken the share.
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	/** The content of one share; the keys are ShareSDK's own parameter names. */
	public static class ShareParams {
		final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setImageData(Bitmap imageData) {
			values.put("imageData", imageData);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}
	}
}
