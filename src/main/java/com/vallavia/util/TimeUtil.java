/*
 * Formats millisecond timestamps with SimpleDateFormat in the device's default time zone and
 * locale, and computes local midnight of the current day with Calendar.
 */
package com.vallavia.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化工具
 */
public class TimeUtil {

	/** 默认显示格式 */
	private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";
	private static final String SECOND_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 毫秒时间转"yyyy-MM-dd HH:mm"
	 */
	public static String getDate(long time) {
		return getDate(time, DEFAULT_PATTERN);
	}

	/**
	 * 毫秒时间按pattern格式化
	 */
	public static String getDate(long time, String pattern) {
		// SimpleDateFormat instances are not thread-safe, so a new one per call lets any thread
		// use this method; an invalid pattern throws IllegalArgumentException.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(new Date(time));
	}

	/**
	 * 毫秒时间转"yyyy-MM-dd HH:mm:ss"
	 */
	public static String getDateWithSecond(long time) {
		return getDate(time, SECOND_PATTERN);
	}

	/**
	 * 今天0点的毫秒时间（本地时区）
	 */
	public static long getToday0Time() {
		// The instance starts at the current moment in the default zone; at 15:42:10.500, for
		// example, clearing the four fields gives 00:00:00.000 of the same date.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}
