/*
 * Carries the password timing values handed to its constructor: last change time, current time,
 * warning days and expiry days. It stores them without checking or computing anything and is
 * read-only after construction.
 */
package com.ixlanex.et.model;

import java.io.Serializable;

public class PwdExpireInfo implements Serializable {

	/** 用户修改密码的时间 */
	private long pwdUpTime;
	/** 当前时间 */
	private long curTime;
	/** 密码过期提醒天数 */
	private int pwdWnDays;
	/** 密码过期 天数 */
	private int pwdExpireDays;

	/**
	 * Takes the four values in field order; no range or consistency check is made.
	 */
	public PwdExpireInfo(long pwdUpTime, long curTime, int pwdWnDays, int pwdExpireDays) {
		super();
		this.pwdUpTime = pwdUpTime;
		this.curTime = curTime;
		this.pwdWnDays = pwdWnDays;
		this.pwdExpireDays = pwdExpireDays;
	}

	public long getPwdUpTime() {
		return pwdUpTime;
	}

	public long getCurTime() {
		return curTime;
	}

	public int getPwdWnDays() {
		return pwdWnDays;
	}

	public int getPwdExpireDays() {
		return pwdExpireDays;
	}

	@Override
	public String toString() {
		return "PwdExpireInfo{" + "pwdUpTime=" + pwdUpTime + ", curTime=" + curTime + ", pwdWnDays=" + pwdWnDays + ", pwdExpireDays="
				+ pwdExpireDays + '}';
	}
}
