/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android, "weibosdkcore"); no registry serves it.
 * An OAuth2 access token as the SDK keeps it: the token text and the time (ms) it expires. There is no
 * Weibo server here; the tokens it holds are the ones SsoHandler makes on the device.
 */
package com.weibo.sdk.android;

public class Oauth2AccessToken {

	private String mAccessToken = "";
	private long mExpiresTime = 0;

	public Oauth2AccessToken() {
	}

	/**
	 * @param accessToken 令牌
	 * @param expiresIn   有效期（秒，字符串），null或"0"表示不设到期时间
	 */
	public Oauth2AccessToken(String accessToken, String expiresIn) {
		mAccessToken = accessToken == null ? "" : accessToken;
		if (expiresIn != null && !expiresIn.equals("0")) {
			mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	/** 令牌非空且未过期 */
	public boolean isSessionValid() {
		return mAccessToken.length() > 0
				&& (mExpiresTime == 0 || System.currentTimeMillis() < mExpiresTime);
	}

	public String getToken() {
		return mAccessToken;
	}

	public void setToken(String token) {
		mAccessToken = token == null ? "" : token;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		mExpiresTime = expiresTime;
	}
}
