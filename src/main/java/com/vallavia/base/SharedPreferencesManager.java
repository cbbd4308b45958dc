/*
 * Wraps one private Android SharedPreferences file, chosen at construction, with typed save and
 * get helpers and the key names the app uses. Each save opens an editor, writes one value and
 * commits synchronously, so a read right after sees it. The int getters differ only in the default
 * returned for a missing key, which is how callers tell unset from stored.
 */
package com.vallavia.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 数据存储
 * 
 */
public class SharedPreferencesManager{
	
	/**
	 * 保存的preference名称
	 */
	public static final String SHARED_PREFERENCES_NAME = "SHTRAFFIC_PREFERENCES";
	
	/**
	 * 用户存储
	 */
	public static final String USER_SHARED_PREFERENCES_NAME = "SHTRAFFIC_USER_PREFERENCES";
	
	/**
	 * 第一次打开应用
	 */
	public static final String KEY_FIRST_OPEN = "key_first_open";

	/**
	 * 登录用户
	 */
	public static final String KEY_USER = "key_user";
	
	/**
	 * STOKEN
	 */
	public static final String KEY_STOKEN = "key_stoken";
	
	/**
	 * 语音关闭设置
	 */
	public static final String KEY_VOICE_IS_CLOSE = "voice_is_close";
	
	/**
	 * 手机号
	 */
	public static final String KEY_MOBILE = "key_mobile";
	
	/**
	 * 密码
	 */
	public static final String KEY_PASSWORD = "key_password";
	
	/**
	 * 区域
	 */
	public static final String KEY_AREA = "key_area";
	
	/**
	 * 路况刷新频率
	 */
	public static final String KEY_SETTING_DIAGRAM_REFRESH_TIME = "key_setting_diagram_refresh_time";
	public static final String KEY_SETTING_DIAGRAM_REFRESH_POSITION = "key_setting_diagram_refresh_position";
	
	/**
	 * 事件类刷新频率
	 */
	public static final String KEY_SETTING_INCIDENT_REFRESH_TIME = "key_setting_incident_refresh_time";
	public static final String KEY_SETTING_INCIDENT_REFRESH_POSITION = "key_setting_incident_refresh_position";
	
	/**
	 * 实况报道刷新频率
	 */
	public static final String KEY_SETTING_REPORT_REFRESH_TIME = "key_setting_report_refresh_time";
	public static final String KEY_SETTING_REPORT_REFRESH_POSITION = "key_setting_report_refresh_position";
	
	/**
	 * 首页-视频路况弹出按钮
	 */
	public static final String KEY_SETTING_CLOSE_DIAGRAM_POP = "key_setting_close_diagram_pop";
	
	/**
	 * 关闭电子警察
	 */
	public static final String KEY_SETTING_CLOSE_ELECTRONIC_POLICE = "key_setting_close_electronic_police";

	/**
	 * 关闭推送信息
	 */
	public static final String KEY_SETTING_COLSE_PUSH_MESSAGE = "key_setting_close_push_message";
	
	
	/**
	 * 记录消息的ID,以便同时发多条消息
	 */
	public static final String KEY_NOTIFY_ID = "key_notify_id";
	
	/**
	 * 默认 Int 值
	 */
	public static final int DEFAULT_INT_VALUE = -100;
	
	private Context mContext;
	
	private SharedPreferences preferences ;
	
	public SharedPreferencesManager(Context context) {
		// Defaults to the general preference file; the user file has to be named explicitly
		// through the other constructor.
		this(context,SHARED_PREFERENCES_NAME);
	}
	
	public SharedPreferencesManager(Context context,String sharedPreferencesName) {
		mContext = context;
		// MODE_PRIVATE limits the file to this app; two managers built with the same name read and
		// write one shared store.
		preferences = mContext.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
	}
	
	public void saveString(String key,String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		// commit() writes to disk synchronously and blocks the caller; its boolean result is
		// ignored here and in the other save methods.
		editor.commit();
	}

	public String getString(String key) {
		return preferences.getString(key, null);
	}
	
	public void saveInt(String key,int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public int getInt(String key) {
		// A missing key yields -100, so callers can tell an unset value from a stored 0 or 1.
		return preferences.getInt(key, DEFAULT_INT_VALUE);
	}
	

	public int getIntPosition(String key) {//定位默认存在的
		// Reads the same int store, but a missing key returns 1 instead of -100.
		return preferences.getInt(key, 1);
	}
	public int getIntPositionClose(String key) {//默认关闭
		// A missing key returns 0 here.
		return preferences.getInt(key, 0);
	}
	
	public int getIntNotifyID(String key) {
		// Returns 1 when no ID has been saved yet.
		return preferences.getInt(key, 1);
	}
	
	public void saveBoolean(String key,boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBoolean(String key) {
		// A flag that was never saved reads as false.
		return preferences.getBoolean(key, false);
	}
	
	public void saveLong(String key,long value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public long getLong(String key) {
		// A missing key reads as 0, which cannot be told apart from a stored 0.
		return preferences.getLong(key, 0);
	}
	
	
	public void clearAll() {
		// Removes every key in this manager's file only, committing synchronously.
		preferences.edit().clear().commit();
	}
	
}
