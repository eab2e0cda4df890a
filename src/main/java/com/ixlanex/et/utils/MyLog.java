/*
 * Logging wrapper that sends each message to logcat and also appends it to a per-day text file
 * under MYLOG_PATH_SDCARD_DIR, with a millisecond timestamp, level letter and tag. The public
 * d/e/i/v/w overloads all pass through the private log method. That method checks MYLOG_ENABLE,
 * picks a logcat priority from the level and MYLOG_TYPE, and hands the file write to
 * SDKHandler.io. The file name is the current date plus MYLOGFILEName, and buildNewLog can change
 * that suffix so later writes go to a differently named file.
 */
package com.ixlanex.et.utils;

import android.util.Log;

import com.ixlanex.et.BuildConfig;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyLog {
	public static Boolean MYLOG_ENABLE = BuildConfig.DEBUG;
	private static char MYLOG_TYPE = 'v';
	/**
	 * With zero days, getDateBefore returns today, so delFile removes the file that is currently
	 * being written.
	 */
	private static int SDCARD_LOG_FILE_SAVE_DAYS = 0;
	// 路径
	public static String MYLOG_PATH_SDCARD_DIR = "/sdcard/xy/core/log/";// 日志文件在sdcard中的路径
	/**
	 * Follows the yyyy-MM-dd date in the file name; buildNewLog replaces it with a dash, the
	 * current epoch milliseconds and .txt.
	 */
	private static String MYLOGFILEName = ".txt";// 本类输出的日志文件名称
	private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");// 日志的输出格式
	private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");// 日志文件格式

	/**
	 * Opens the day's file in append mode for each single line and closes it again afterwards. Any
	 * IOException is swallowed, so a failed write loses only that line.
	 */
	private static void writeLogtoFile(String mylogtype, String tag, String text) {

		File dir = new File(MYLOG_PATH_SDCARD_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		Date nowtime = new Date();
		String needWriteFiel = logfile.format(nowtime);
		String needWriteMessage = myLogSdf.format(nowtime) + "    " + mylogtype
				+ "    " + tag + "    " + text;
		File file = new File(MYLOG_PATH_SDCARD_DIR, needWriteFiel
				+ MYLOGFILEName);

		FileWriter filerWriter = null;
		try {

			if (!file.exists()) {
				file.createNewFile();
			}

			filerWriter = new FileWriter(file, true);
			BufferedWriter bufWriter = new BufferedWriter(filerWriter);

			bufWriter.write(needWriteMessage);
			bufWriter.newLine();
			bufWriter.flush();

		} catch (IOException e) {
		} finally {
			if (filerWriter != null) {
				try {
					filerWriter.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/** * 删除制定的日志文件 */
	public static void delFile() {// 删除日志文件
		String needDelFiel = logfile.format(getDateBefore());
		File file = new File(MYLOG_PATH_SDCARD_DIR, needDelFiel + MYLOGFILEName);
		if (file.exists()) {
			file.delete();
		}
	}

	private static Date getDateBefore() {
		Date nowtime = new Date();
		Calendar now = Calendar.getInstance();
		now.setTime(nowtime);
		// Calendar normalises a day below 1 into the previous month, so the subtraction works
		// across month boundaries.
		now.set(Calendar.DATE, now.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
		return now.getTime();
	}

	/**
	 * The Object overloads call toString before log runs, so a null text throws even when logging
	 * is disabled.
	 */
	public static void d(String tag, Object text) {
		log(tag, text.toString(), 'd');
	}

	public static void d(String tag, String text) {
		log(tag, text, 'd');
	}

	public static void e(String tag, Object text) {
		log(tag, text.toString(), 'e');
	}

	public static void e(String tag, Object text, Exception e) {
		log(tag, text.toString() + '\n' + Log.getStackTraceString(e), 'e');
	}

	public static void e(String tag, String text) {
		log(tag, text, 'e');
	}

	public static void i(String tag, Object text) {
		log(tag, text.toString(), 'i');
	}

	public static void i(String tag, String text) {
		log(tag, text, 'i');
	}

	/**
	 * Logs to logcat once, at the first branch whose level and MYLOG_TYPE match; with the default
	 * type v, each level prints at its own priority. Any unmatched combination falls back to
	 * verbose, and the file write happens whichever branch ran.
	 */
	private static void log(String tag, String msg, char level) {
		if (MYLOG_ENABLE) {
			if ('e' == level && ('e' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
				Log.e(tag, msg);
			} else if ('w' == level && ('w' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
				Log.w(tag, msg);
			} else if ('d' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
				Log.d(tag, msg);
			} else if ('i' == level && ('d' == MYLOG_TYPE || 'v' == MYLOG_TYPE)) {
				Log.i(tag, msg);
			} else {
				Log.v(tag, msg);
			}

			SDKHandler.io(()->writeLogtoFile(String.valueOf(level), tag, msg));
		}
	}

	public static void v(String tag, Object text) {
		log(tag, text.toString(), 'v');
	}

	public static void v(String tag, String text) {
		log(tag, text, 'v');
	}

	public static void w(String tag, Object text) {
		log(tag, text.toString(), 'w');
	}

	public static void w(String tag, String text) {
		log(tag, text, 'w');
	}

	public static void buildNewLog() {
		MYLOGFILEName = "-" + System.currentTimeMillis() + ".txt";
	}
	
}
