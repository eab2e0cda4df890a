/*
 * Read-only result pairing a device ID and a session ID with a URL; it has getters only, and
 * toString prints all three values.
 */
package com.ixlanex.et.web.tob.api.model;

public final class VideoURL {
	private String devId;
	private String sessionId;
	private String url;

	public String getDevId() {
		return devId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "VideoURL{" +
				"devId='" + devId + '\'' +
				", sessionId='" + sessionId + '\'' +
				", url='" + url + '\'' +
				'}';
	}
}
