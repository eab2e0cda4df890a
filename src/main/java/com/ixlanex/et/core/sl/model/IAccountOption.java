/*
 * Configuration hooks for an account setup. Subclasses must supply the Context and the
 * Notification, and may override the rest, which return fixed defaults: most switches are off,
 * while useAlarm and useCPULock are on.
 */
package com.ixlanex.et.core.sl.model;

import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.RequiresPermission;

import com.blankj.utilcode.util.PhoneUtils;

public abstract class IAccountOption {
    public abstract Context getContext();

    public abstract Notification getNotification();

    public boolean enableContactInvitation() {
        return false;
    }

    public boolean useIMCache() {
        return false;
    }

    public boolean logEnable() {
        return false;
    }

    /**
     * 设置日志存放位置
     */
    public String logPath() {
        // The default is null, meaning no log location is supplied.
        return null;
    }

    public String getTag() {
        return "SL";
    }

    /**
     * 是否使用用户联系人
     */
    public boolean enableContact() {
        return false;
    }

    public boolean useAlarm() {
        return true;
    }

    public boolean alertNotOrgAccountSourceType() {
        return false;
    }

    public int platformId() {
        return 0;
    }

    /**
     * Needs READ_PHONE_STATE at runtime, because the default returns the IMEI read through
     * utilcode's PhoneUtils.
     */
    @RequiresPermission("android.permission.READ_PHONE_STATE")
    public String buildDeviceID() {
        return PhoneUtils.getIMEI();
    }

    public boolean useCPULock() {
        return true;
    }

    public int getAudioStream() {
        // The default output stream is STREAM_MUSIC.
        return AudioManager.STREAM_MUSIC;
    }
}
