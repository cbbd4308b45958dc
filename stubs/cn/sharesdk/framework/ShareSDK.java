package cn.sharesdk.framework;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Stand-in for ShareSDK's entry class (ShareSDK is not served by any registry). getPlatform gives a new platform
 * object for the four platforms the app shares to (null for any other name); nothing is sent anywhere. The last
 * successful share is kept so that it can be read back (lastShared).
 */
public class ShareSDK {

	private static HashMap<String, Object> lastShared;

	public static Platform getPlatform(String name) {
		if (SinaWeibo.NAME.equals(name)) {
			return new SinaWeibo();
		} else if (Wechat.NAME.equals(name)) {
			return new Wechat();
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments();
		} else if (QQ.NAME.equals(name)) {
			return new QQ();
		}
		return null;
	}

	/**
	 * The params of the last successful share (keys imagePath, imageUrl, imageData, shareType as set) plus
	 * "platform", the name of the platform it went to; null before any share.
	 */
	public static synchronized HashMap<String, Object> lastShared() {
		return lastShared == null ? null : new HashMap<String, Object>(lastShared);
	}

	static synchronized void record(HashMap<String, Object> shared) {
		lastShared = shared;
	}
}
