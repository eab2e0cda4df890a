/*
 * Describes a video reporting device read from JSON, where the Gson SerializedName keys devId,
 * isAuto, url, account and password map onto the fields. Host and port are derived lazily from the
 * report URL by splitURL and cached in videoIP and videoPort. When account or password is empty, a
 * getter fills both from the static VideoAccount table keyed by device ID, which the static
 * initializer builds when the class is first initialized.
 */
package com.ixlanex.et.web.tob.api.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class VideoReporter {
	static {
		// Runs once at class initialization, so the table is filled before any instance can call
		// splitAccount.
		VideoAccount.build();
	}

	@SerializedName("devId")
	private String videoID;
	@SerializedName("isAuto")
	private int isAutoAnswer;
	@SerializedName("url")
	private String reportURL;
	@SerializedName("account")
	private String videoAccount;
	@SerializedName("password")
	private String videoPassword;
	@SuppressWarnings("PointlessArithmeticExpression")
	private int heartbeat = 1 * 60;


	/**
	 * Cache for splitURL; null and 0 mean not parsed yet, so the getters parse again for as long
	 * as they keep those values.
	 */
	private String videoIP = null;
	private int videoPort = 0;



	public int getHeartbeat() {
		return heartbeat;
	}

	public String getReportURL() {
		return reportURL;
	}

	/** 获取视频账号 */
	public String getVideoAccount() {
		// If the device ID has no entry in the table, the field stays empty and the lookup repeats
		// on every call.
		if (TextUtils.isEmpty(videoAccount)) {
			splitAccount();
		}
		return videoAccount;
	}

	public String getVideoID() {
		return videoID;
	}

	/** 从上报地址中解析出的主机 */
	public String getVideoIP() throws MalformedURLException {
		// With an empty reportURL nothing is parsed and this returns null.
		if (TextUtils.isEmpty(videoIP)) {
			splitURL();
		}
		return videoIP;
	}

	/** 获取视频密码 */
	public String getVideoPassword() {
		if (TextUtils.isEmpty(videoPassword)) {
			splitAccount();
		}
		return videoPassword;
	}

	/**
	 * Because 0 means not parsed, a host given without a port makes every call parse reportURL
	 * again.
	 */
	public int getVideoPort() throws MalformedURLException {
		// A URL without an explicit port gets its scheme's default port; a bare host, none (0).
		if (videoPort == 0) {
			splitURL();
		}
		return videoPort;
	}

	/**
	 * 获取是否自动应答
	 * @return {bool} true自动应答，false不自动应答
	 */
	public boolean isAutoAnswer() {
		// Only the value 1 means auto answer; 0 and any other value give false.
		return isAutoAnswer == 1;
	}

	@Override
	public String toString() {
		// The password is always masked; the getters called here may fill the cached account, host
		// and port as a side effect.
		try {
			return  "VideoReporter{" +
					"videoID='" + videoID + '\'' +
					", isAutoAnswer=" + isAutoAnswer +
					", reportURL='" + reportURL + '\'' +
					", videoAccount='" + getVideoAccount() + '\'' +
					", videoPassword='***'" +
					", heartbeat=" + heartbeat +
					", videoIP='" + getVideoIP() + '\'' +
					", videoPort=" + getVideoPort() +
					'}';
		} catch (Exception e) {
			e.printStackTrace();
			// Fallback when parsing throws, for example on a non-numeric port: the same text
			// without host and port.
			return  "VideoReporter{" +
					"videoID='" + videoID + '\'' +
					", isAutoAnswer=" + isAutoAnswer +
					", reportURL='" + reportURL + '\'' +
					", videoAccount='" + getVideoAccount() + '\'' +
					", videoPassword='***'" +
					", heartbeat=" + heartbeat +
					'}';
		}
	}

	private void splitAccount() {
		// Account and password are replaced together from one entry, so asking for either one
		// fills both.
		VideoAccount account = VideoAccount.getAccount(getVideoID());
		if (account != null) {
			videoAccount = account.account;
			videoPassword = account.password;
		}
	}

	/**
	 * 解析上报地址，支持 http://host:port 与 host:port 两种格式
	 * @throws MalformedURLException
	 */
	private void splitURL() throws MalformedURLException {
		if (TextUtils.isEmpty(reportURL)) {
			return;
		}
		int port;

		if (reportURL.startsWith("http")) {
			URL url = new URL(reportURL);
			videoIP = url.getHost();
			port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
		} else {
			//兼容 host:port 格式
			String[] urlSt = reportURL.split(":");
			if (urlSt.length <= 0) return;
			// The host is stored before the port is parsed, so a failing port parse still leaves
			// the host cached.
			videoIP = urlSt[0];
			port = urlSt.length > 1 ? Integer.parseInt(urlSt[1]) : 0;
		}

		videoPort = port;
	}

	public static final class VideoAccount {
		private static final HashMap<String, VideoAccount> accounts = new HashMap<>();
		public String account;
		public String password;

		public VideoAccount(String account, String password) {
			this.account = account;
			this.password = password;
		}

		public static void build() {
			accounts.put("10000001031321001049", new VideoAccount("10000000301", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001050", new VideoAccount("10000000302", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001051", new VideoAccount("10000000303", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001052", new VideoAccount("10000000304", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001053", new VideoAccount("10000000305", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001054", new VideoAccount("10000000306", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001055", new VideoAccount("10000000307", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001056", new VideoAccount("10000000308", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001057", new VideoAccount("10000000309", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001058", new VideoAccount("10000000310", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001061", new VideoAccount("10000000311", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001062", new VideoAccount("10000000312", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001063", new VideoAccount("10000000313", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001064", new VideoAccount("10000000314", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001065", new VideoAccount("10000000315", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001066", new VideoAccount("10000000316", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001067", new VideoAccount("10000000317", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001068", new VideoAccount("10000000318", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001069", new VideoAccount("10000000319", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321001070", new VideoAccount("10000000320", "VIDEO_PASSWORD_1"));
			accounts.put("10000001031321000601", new VideoAccount("10000001031321000601", "VIDEO_PASSWORD_2"));
			accounts.put("10000001031321000602", new VideoAccount("10000001031321000602", "VIDEO_PASSWORD_2"));
		}

		public static VideoAccount getAccount(String devId) {
			// Returns null for any device ID not in the table.
			return accounts.get(devId);
		}
	}

}
