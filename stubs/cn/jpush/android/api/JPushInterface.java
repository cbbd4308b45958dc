package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Stand-in for the JPush SDK (no registry serves it). There is no push server here: messages reach the app as
 * the SDK's broadcasts to MyReceiver, which anything (a test, adb) can send. Aliases and tags are accepted
 * and reported back as set.
 */
public class JPushInterface {

	/**
	 * Does nothing here, whereas JPush's init starts its push service.
	 */
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Reports success (code 0) to the callback on the main thread, as the SDK does after registering. */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
