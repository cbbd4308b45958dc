/*
 * Holds the shared share-flow constants: the Sina Weibo and WeChat app identifiers, the Weibo
 * OAuth redirect URL and scope, the parameter names for authorization requests, and the intent
 * extra keys grouped under ShowMsgActivity.
 */
package com.vallavia.pad.menu.share;

public interface  ConstantS {

	public static final String APP_SINA_KEY = "YOUR_SINA_APP_KEY";
	public static final String APP_WEIXI_ID = "YOUR_WEIXIN_APP_ID";
	
	public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	/**
	 * One comma-separated string with no spaces; SinaShare passes it, together with the key and
	 * redirect URL, to Weibo.getInstance.
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog";
	
	public static final String DISPLAY = "display";
	public static final String KEY_HASH = "key_hash";
	public static final String PACKAGE_NAME = "packagename";

	public static final String CLIENT_ID = "client_id";
	public static final String RESPONSE_TYPE = "response_type";
	public static final String USER_REDIRECT_URL = "redirect_uri";
	public static final String USER_SCOPE = "scope";
	
	
	
	/**
	 * Groups the extra keys for a message's title, text and thumbnail bytes.
	 */
	public static class ShowMsgActivity{
		
        public static final String STitle = "showmsg_title"; 
    	
        public static final String SMessage = "showmsg_message"; 
        
        public static final String BAThumbData = "showmsg_thumb_data";
	}
	

}
