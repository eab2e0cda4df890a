/*
 * Read-only record of a user's live video entry: IDs for the record, organization, device and user
 * plus a sid, a live status code, creation, update and live start and end times as longs, an
 * active flag and a sendFrom string. It extends VideoUserMethod, and getUid overrides the method
 * declared there, so code using VideoUserMethod reads uid from this field.
 */
package com.ixlanex.et.web.tob.api.model;

import com.ixlanex.et.web.tob.method.VideoUserMethod;

public final class VideoUser extends VideoUserMethod {
	private long id;
	private int orgId;
	private String devId;
	private long uid;
	private int liveStatus;
	private long createTime;
	private long updateTime;
	private long liveStartTime;
	private long liveEndTime;
	private boolean isActive;
	private String sendFrom;
	private long sid;

	@Override
	public String toString() {
		return "VideoUser{" +
				"id=" + id +
				", orgId=" + orgId +
				", devId='" + devId + '\'' +
				", uid=" + uid +
				", liveStatus=" + liveStatus +
				", createTime=" + createTime +
				", updateTime=" + updateTime +
				", liveStartTime=" + liveStartTime +
				", liveEndTime=" + liveEndTime +
				", isActive=" + isActive +
				", sendFrom='" + sendFrom + '\'' +
				", sid=" + sid +
				'}';
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getDevId() {
		return devId;
	}

	public long getId() {
		return id;
	}

	public long getLiveEndTime() {
		return liveEndTime;
	}

	public long getLiveStartTime() {
		return liveStartTime;
	}

	public int getLiveStatus() {
		return liveStatus;
	}

	public int getOrgId() {
		return orgId;
	}

	public String getSendFrom() {
		return sendFrom;
	}

	public long getSid() {
		return sid;
	}

	@Override
	public long getUid() {
		return uid;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public boolean isActive() {
		return isActive;
	}
}
