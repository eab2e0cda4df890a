/*
 * Holds one user's permission and location settings as int flags, plus the owner uid. Each
 * is*Enable or isNeed* check is true only when its flag equals exactly 1. buildStatusStr joins
 * these checks into a readable multi-line summary. post stamps the owner uid and the kind of
 * change (Type) onto this same instance, then publishes it on the default EventBus so subscribers
 * can read both the change and the current values.
 */
package com.ixlanex.et.model;

import com.ixlanex.et.core.manager.PocAccountManager;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;

public class UserConfigure implements Serializable {
    private int allow_invite;
    private int allow_invited;
    private int allow_send_broadcast;
    private int allow_view_video;
    private int auto_answer;
    private int audio_enabled;
    /**
     * Group id read raw by getDefault_group; the seven-argument constructor never sets it, so it
     * stays 0 there.
     */
    private long default_group;
    private int location_period;
    private int location;
    private int devinfo_enabled;
    private int location_model;
    /**
     * Owner of these settings, used by isMyConfigure; post overwrites it with the uid passed in.
     */
    private long uid;
    /**
     * Says which setting changed; it is set only by post and stays null otherwise.
     */
    private Type type;

    @Override
    public String toString() {
        return "UserConfigure{" +
                "allow_invite=" + allow_invite +
                ", allow_invited=" + allow_invited +
                ", allow_send_broadcast=" + allow_send_broadcast +
                ", allow_view_video=" + allow_view_video +
                ", auto_answer=" + auto_answer +
                ", audio_enabled=" + audio_enabled +
                ", default_group=" + default_group +
                ", location_period=" + location_period +
                ", location=" + location +
                ", devinfo_enabled=" + devinfo_enabled +
                ", location_model=" + location_model +
                ", uid=" + uid +
                ", type=" + type +
                '}';
    }

    public UserConfigure() {

    }

    /**
     * Leaves default_group, location, location_period, location_model and devinfo_enabled at 0 and
     * type at null, so isNeedReportLocation and isNeedReportDeviceInfo both give false.
     */
    public UserConfigure(int allow_invite, int allow_invited, int allow_send_broadcast, int allow_view_video, int auto_answer, int audio_enabled, long uid) {
        this.allow_invite = allow_invite;
        this.allow_invited = allow_invited;
        this.allow_send_broadcast = allow_send_broadcast;
        this.allow_view_video = allow_view_video;
        this.auto_answer = auto_answer;
        this.audio_enabled = audio_enabled;
        this.uid = uid;
    }

    public int getAllow_invite() {
        return allow_invite;
    }

    public int getAllow_invited() {
        return allow_invited;
    }

    public int getAllow_send_broadcast() {
        return allow_send_broadcast;
    }

    public int getAllow_view_video() {
        return allow_view_video;
    }

    public int getAudio_enabled() {
        return audio_enabled;
    }

    public int getAuto_answer() {
        return auto_answer;
    }

    public long getDefault_group() {
        return default_group;
    }

    public int getDevinfo_enabled() {
        return devinfo_enabled;
    }

    public int getLocation() {
        return location;
    }

    public int getLocationModel() {
        return location_model;
    }

    public int getLocation_period() {
        return location_period;
    }

    /**
     * Each labelled line shows a boolean from the matching is* check, except default group,
     * location period and location model, which are printed raw. For example, allow_invite = 2
     * prints false, because only 1 counts.
     */
    public String buildStatusStr() {
        StringBuilder builder = new StringBuilder();
        builder.append("\n ===是否可以发起会话:").append(isAllowInviteEnable())
                .append("===\n ===是否可以接收会话:").append(isAllowInvitedEnable())
                .append("===\n ===是否可以发送广播:").append(isSendBroadcastEnable())
                .append("===\n ===是否可以查看视频:").append(isPlayVideoEnable())
                .append("===\n ===是否可以自动应答:").append(isAutoAnswerEnable())
                .append("===\n ===是否可以使用语音:").append(isAudioEnable())
                .append("===\n ===默认群组:").append(getDefault_group())
                .append("===\n ===是否需要上报位置:").append(isNeedReportLocation())
                .append("===\n ===位置上报间隔:").append(getLocation_period())
                .append("===\n ===是否需要上报设备:").append(isNeedReportDeviceInfo())
                .append("===\n ===定位模式:").append(getLocationModel())
                .append("===");
        return builder.toString();
    }

    public Type getType() {
        return type;
    }

    public boolean isAllowInviteEnable() {
        // Exactly 1 means allowed; 0, 2 or -1 all read as false, and the same rule holds for every
        // flag check below.
        return allow_invite == 1;
    }

    public boolean isAllowInvitedEnable() {
        return allow_invited == 1;
    }

    public boolean isAudioEnable() {
        return audio_enabled == 1;
    }

    public boolean isAutoAnswerEnable() {
        return auto_answer == 1;
    }

    public boolean isMyConfigure() {
        // Passes the stored owner uid to PocAccountManager; after a post this is the uid given to
        // post.
        return PocAccountManager.instance().isMe(uid);
    }

    public boolean isNeedReportDeviceInfo() {
        return devinfo_enabled == 1;
    }

    public boolean isNeedReportLocation() {
        return location == 1;
    }

    public boolean isPlayVideoEnable() {
        return allow_view_video == 1;
    }

    public boolean isSendBroadcastEnable() {
        return allow_send_broadcast == 1;
    }

    /**
     * The fields are set before posting so subscribers see the new uid and type. The same object
     * is posted each time, so a later post overwrites what an earlier subscriber may still be
     * reading.
     */
    public void post(Type type, long uid) {
        this.uid = uid;
        this.type = type;
        EventBus.getDefault().post(this);
    }

    public enum Type {
        AUTO_ANSWER, LOCATION_ENABLE, LOCATION_PERIOD, DEFAULT_GROUP, BROADCAST_SEND_ENABLE, AUDIO_ENABLE, INVITE_ENABLE, INVITED_ENABLE, DEVICE_REPORT, VIDEO_ENABLE
    }
}
