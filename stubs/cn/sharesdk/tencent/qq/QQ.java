package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's QQ platform (QQ好友; ShareSDK is not served by any registry). Sharing goes through
 * Platform.share, which needs no network here.
 */
public class QQ extends Platform {

	public static final String NAME = "QQ";

	@Override
	public String getName() {
		return NAME;
	}
}
