/*
 * Wraps one Android wake lock per instance and hands it out through two factories: a partial lock
 * that keeps only the CPU running, or a full lock that also turns the screen on when acquired. The
 * factory passes its flags and tag to the private constructor, which asks the system power service
 * for the lock. Callers then chain acquire, release and setReferenceCounted on the same object.
 * Every call works on that single lock.
 */
package com.ixlanex.et.utils;

import android.content.Context;
import android.os.PowerManager;

public class PowerUtils {
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	private Context context;
	private long createTime;
	private String tag;

	private PowerUtils(Context context, String tag, int flags) {
		this.context = context;
		// Stored along with the context and tag, but nothing in this class reads them back.
		this.createTime = System.currentTimeMillis();
		this.tag = tag;
		if (powerManager == null) {
			powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		}
		this.wakeLock = powerManager.newWakeLock(flags, tag);
	}

	/**
	 * 创建CPU锁
	 */
	public static final PowerUtils makeCPULock(Context context, String tag) {
		// A partial lock keeps the CPU awake while the screen and keyboard may turn off.
		return new PowerUtils(context, tag, PowerManager.PARTIAL_WAKE_LOCK);
	}

	/**
	 * 创建亮屏锁（获取时点亮屏幕）
	 */
	public static final PowerUtils makeScreenLock(Context context, String tag) {
		PowerUtils powerUtils = new PowerUtils(context, tag,
				PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP);
		// Non-reference-counted, so a single release() frees the lock no matter how many times it
		// was acquired.
		powerUtils.wakeLock.setReferenceCounted(false);
		return powerUtils;
	}

	/**
	 * 获取锁
	 */
	public final PowerUtils acquire() {
		// Skips the call when the lock is already held, so repeated acquire() calls do not stack
		// up on a reference-counted lock.
		if (null != wakeLock && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		return this;
	}

	/**
	 * 获取锁
	 */
	public final PowerUtils acquire(long timeout) {
		if (null != wakeLock) {
			// Unlike acquire(), this calls through even when the lock is already held, so a timed
			// call also reaches a held lock.
			wakeLock.acquire(timeout);
		}
		return this;
	}

	public final boolean isHeld() {
		if (null != wakeLock) {
			return wakeLock.isHeld();
		}
		return false;
	}

	/**
	 * 释放锁
	 */
	public final PowerUtils release() {
		// Releasing a lock that is not held is skipped here rather than passed to the platform.
		if (null != wakeLock && wakeLock.isHeld()) {
			wakeLock.release();
		}
		return this;
	}

	/**
	 * 设置唤醒锁的属性：是否可以被引用
	 */
	public final PowerUtils setReferenceCounted(boolean value) {
		wakeLock.setReferenceCounted(value);
		return this;
	}
}
