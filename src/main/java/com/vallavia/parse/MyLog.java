/*
 * Static logging facade: every w/e/d/i/v call funnels into log, which routes the message to
 * android.util.Log by level. While file writing is on, log also appends a timestamped line to a
 * per-day file under MYLOG_PATH_SDCARD_DIR. delFile removes the file dated
 * SDCARD_LOG_FILE_SAVE_DAYS days back.
 */
package com.vallavia.parse;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyLog {

	// 自定义的Log开关
	private static Boolean MYLOG_SWITCH = true;
	// Log类型，可以控制打印的问题出现的log，其只有W/D/I/E等
	private static char MYLOG_TYPE = 'v';
	// 是否写入日志文件
	private static Boolean MYLOG_WRITE_TO_FILE = true;
	// 日志文件存储的路径
	private static String MYLOG_PATH_SDCARD_DIR = "/sdcard/";
	// 日志内容的时间格式
	private static SimpleDateFormat myLogSdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	// 用来获取日志文件名的时间
	private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");
	private static int SDCARD_LOG_FILE_SAVE_DAYS = 0;
	private static String MYLOGFILEName = "SHTrafficLog.txt";

	/**
	 * The Object overloads call msg.toString(), so a null message throws NullPointerException.
	 * Arguments declared as String resolve to the String overloads instead.
	 */
	public static void w(String tag, Object msg) { // 警告信息
		log(tag, msg.toString(), 'w');
	}

	public static void e(String tag, Object msg) { // 错误信息
		log(tag, msg.toString(), 'e');
	}

	public static void d(String tag, Object msg) {// 调试信息
		log(tag, msg.toString(), 'd');
	}

	public static void i(String tag, Object msg) {
		log(tag, msg.toString(), 'i');
	}

	public static void v(String tag, Object msg) {
		log(tag, msg.toString(), 'v');
	}

	public static void w(String tag, String text) {

		log(tag, text, 'w');
	}

	public static void e(String tag, String text) {
		log(tag, text, 'e');
	}

	public static void d(String tag, String text) {
		log(tag, text, 'd');
	}

	public static void i(String tag, String text) {
		log(tag, text, 'i');
	}

	public static void v(String tag, String text) {
		log(tag, text, 'v');
	}

	/**
	 * 根据tag, msg和等级，输出日志
	 * 
	 * @param tag
	 * @param msg
	 * @param level
	 */
	private static void log(String tag, String msg, char level) {
		// With MYLOG_TYPE 'v' every level reaches its own Log method; with any other type, levels
		// that fail their test fall through to Log.v. The file copy is written for every level
		// while the switch is on.
		if (MYLOG_SWITCH) {
			if ('e' == level && ('e' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) { // 输出错误信息
				Log.e(tag, msg);
			} else if ('w' == level
					&& ('w' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
				Log.w(tag, msg);
			} else if ('d' == level
					&& ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
				Log.d(tag, msg);
			} else if ('i' == level
					&& ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
				Log.i(tag, msg);
			} else {
				Log.v(tag, msg);
			}
			if (MYLOG_WRITE_TO_FILE)
				writeLogtoFile(String.valueOf(level), tag, msg);
		}
	}

	// 打开日志文件并写入日志
	private static void writeLogtoFile(String mylogtype, String tag, String text) {// 新建或打开日志文件
		// Each call opens the day's file in append mode, writes one line of time, level, tag and
		// text separated by four spaces, and closes the file. The file name is the yyyy-MM-dd date
		// followed by MYLOGFILEName. Write errors are printed and dropped.
		Date nowtime = new Date();
		String needWriteFiel = logfile.format(nowtime);
		String needWriteMessage = myLogSdf.format(nowtime) + "    "
				+ mylogtype + "    " + tag + "    " + text;
		File file = new File(MYLOG_PATH_SDCARD_DIR, needWriteFiel
				+ MYLOGFILEName);
		try {
			FileWriter filerWriter = new FileWriter(file, true);
			// 后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
			BufferedWriter bufWriter = new BufferedWriter(filerWriter);
			bufWriter.write(needWriteMessage);
			
			bufWriter.newLine();
			bufWriter.close();
			filerWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void delFile() {// 删除日志文件
		
		// With SDCARD_LOG_FILE_SAVE_DAYS at 0, getDateBefore yields today, so this deletes the
		// file that is currently being appended to.
		String needDelFiel = logfile.format(getDateBefore());
		File file = new File(MYLOG_PATH_SDCARD_DIR, needDelFiel
				+ MYLOGFILEName);
		if (file.exists()) {
			file.delete();
		}
	}

	private static Date getDateBefore() {
		Date nowtime = new Date();
		Calendar now = Calendar.getInstance();
		now.setTime(nowtime);
		// Calendar is lenient by default, so subtracting past the first of the month rolls back
		// into the previous month.
		now.set(Calendar.DATE, now.get(Calendar.DATE)
				- SDCARD_LOG_FILE_SAVE_DAYS);
		return now.getTime();
	}

}
