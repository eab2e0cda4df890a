/*
 * Gives a wall-clock time that does not move when the device clock is changed. On first use it
 * reads the Date header from a fixed web host and stores the gap between that time and the time
 * since boot. Later reads add the current time since boot back onto that stored gap. If the
 * request fails, the local clock is used to compute the gap instead.
 */
package com.ixlanex.et.utils;

import android.os.SystemClock;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 取联网网络时间：
 */
public class TimeInernetNow {

	/**
	 * volatile so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile TimeInernetNow inernetNow;
	/**
	 * 网络时间与开机时长的差值
	 */
	private static Long loginTimeDvalue = 0L;

	/**
	 * 实现单例模式
	 */
	private TimeInernetNow() {
		// Runs a blocking network request, so the first getInstance() call can take up to about
		// ten seconds (5 s connect plus 5 s read).
		getWebsiteDatetime();
	}

	/**
	 * 获取TimeInernetNow的对象
	 *
	 * @return TimeInernetNow 实例
	 */
	public static TimeInernetNow getInstance() {
		if (inernetNow == null) {
			// 线程安全
			synchronized (TimeInernetNow.class) {
				if (inernetNow == null) {
					inernetNow = new TimeInernetNow();
				}
			}
		}
		return inernetNow;
	}

	/**
	 * 通过连接百度的方式获取百度的时间与开机时长做差，失败时使用本机时间
	 */
	private void getWebsiteDatetime() {
		Long millisecond;
		try {
			URL url = new URL("http://www.baidu.com");
			URLConnection connection = url.openConnection();
			connection.setReadTimeout(5000);
			connection.setConnectTimeout(5000);
			connection.connect();
			// 当前日期
			millisecond = connection.getDate();
			((HttpURLConnection) connection).disconnect();
		} catch (Exception e) {
			millisecond = System.currentTimeMillis();
		}
		// Example: a server time of 1,000,000 ms with 40,000 ms since boot stores 960,000; at
		// 100,000 ms since boot, getNowInternetTime() returns 1,060,000.
		loginTimeDvalue = millisecond - SystemClock.elapsedRealtime();
	}

	/**
	 * 返回网络时间信息
	 *
	 * @return 返回网络时间
	 */
	public long getNowInternetTime() {
		// elapsedRealtime keeps counting through deep sleep and ignores changes to the wall clock,
		// so the result moves forward at a steady rate.
		long currentTime = SystemClock.elapsedRealtime();
		return loginTimeDvalue + currentTime;
	}
}
