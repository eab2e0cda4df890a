/*
 * Holds a user's account profile as read from server JSON, with @SerializedName mapping server
 * keys onto shorter field names, such as userId to uid, userType to role, orgParentId to orgID and
 * comNames to companyPath. It implements Serializable, so an instance can be written out and
 * restored whole. Besides plain accessors it adds two derived checks: isBanned reads the banned
 * code and isMe asks PocAccountManager about uid. Numeric ids are primitives, so missing keys read
 * as 0, while the flag fields are Strings and stay null.
 */
package com.ixlanex.et.web.tob.api.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.ixlanex.et.core.manager.PocAccountManager;

import java.io.Serializable;

@Keep
public class AccountInfo implements Serializable {

    private String allowInvite;
    private String allowInvited;
    private String allowSendBroadcast;
    private String allowViewVideo;
    private String audioEnabled;
    private String autoAnswer;
    /**
     * Primitive long: when orgParentId is absent the field stays 0, which callers cannot tell
     * apart from a real id of 0.
     */
    @SerializedName("orgParentId")
    private long orgID;
    /**
     * 用户ID
     */
    @SerializedName("userId")
    private long uid;
    /**
     * 用户角色
     */
    @SerializedName("userType")
    private int role;
    /**
     * 手机号码
     */
    @SerializedName("userPhone")
    private String phone;
    /**
     * 用户邮箱
     */
    @SerializedName("userEmail")
    private String email;

    @SerializedName("userName")
    private String name;

    /**
     * Read and written only through getUserPassword and setUserPassword; toString never prints it.
     */
    @SerializedName("userPassword")
    private String userPassword;

    /**
     * 登录账号
     */
    @SerializedName("userAccount")
    private String account;
    /**
     * 组织ID
     */
    @SerializedName("companyId")
    private String companyId;

    /**
     * This field, not companyId above, is what getCompanyID and setCompanyID reach; it is filled
     * from the userCompanyId key, which UserInfo holds as an Integer.
     */
    @SerializedName("userCompanyId")
    private String companyID;

    @SerializedName("companyLogo")
    private String companyLogo;
    @SerializedName("companyName")
    private String companyName;
    /**
     * 组织名称
     */
    @SerializedName("orgName")
    private String orgName;

    /**
     * Primitive long, so it reads 0 when user_DefaultChatGroup is missing from the payload.
     */
    @SerializedName("user_DefaultChatGroup")
    private long defaultGroup;
    /**
     * 组织 路径信息
     */
    @SerializedName("comNames")
    private String companyPath;
    /**
     * 是否允许视频监听
     */
    @SerializedName("userMonitorEnabled")
    private String user_monitor_enabled;
    /**
     * 是否为震动列表用户
     */
    @SerializedName("shake")
    private String shake;
    /**
     * 封禁状态，1：封禁
     */
    @SerializedName("banned")
    private int banned = 0;

    /**
     * 在线状态
     */
    private String onlineStatus;

    public String getAccount() {
        return account;
    }

    public String getAllowInvite() {
        return allowInvite;
    }

    public String getAllowInvited() {
        return allowInvited;
    }

    public String getAllowSendBroadcast() {
        return allowSendBroadcast;
    }

    public String getAllowViewVideo() {
        return allowViewVideo;
    }

    public String getAudioEnabled() {
        return audioEnabled;
    }

    public String getAutoAnswer() {
        return autoAnswer;
    }

    public int getBanned() {
        return banned;
    }

    public String getCompanyID() {
        return companyID;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyPath() {
        return companyPath;
    }

    public long getDefaultGroup() {
        return defaultGroup;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public long getOrgID() {
        return orgID;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Raw userType code as an int, 0 when the key is missing.
     */
    public int getRole() {
        return role;
    }

    public String getShake() {
        return shake;
    }

    /**
     * Reads 0 when userId was absent; isMe passes this value to PocAccountManager.
     */
    public long getUid() {
        return uid;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getUser_monitor_enabled() {
        return user_monitor_enabled;
    }

    /**
     * Only the exact code 1 counts as banned; 0, which is kept when the key is missing because the
     * field initializer runs in the no-argument constructor, and any other value such as 2 return
     * false.
     */
    public boolean isBanned() {
        return banned == 1;
    }

    /**
     * The result depends on the state PocAccountManager holds at call time, not on anything stored
     * here, so the answer can change between calls when that manager's state changes.
     */
    public boolean isMe() {
        return PocAccountManager.instance().isMe(uid);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAllowInvite(String allowInvite) {
        this.allowInvite = allowInvite;
    }

    public void setAllowInvited(String allowInvited) {
        this.allowInvited = allowInvited;
    }

    public void setAllowSendBroadcast(String allowSendBroadcast) {
        this.allowSendBroadcast = allowSendBroadcast;
    }

    public void setAllowViewVideo(String allowViewVideo) {
        this.allowViewVideo = allowViewVideo;
    }

    public void setAudioEnabled(String audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setAutoAnswer(String autoAnswer) {
        this.autoAnswer = autoAnswer;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyPath(String companyPath) {
        this.companyPath = companyPath;
    }

    public void setDefaultGroup(long defaultGroup) {
        this.defaultGroup = defaultGroup;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setOrgID(long orgID) {
        this.orgID = orgID;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setShake(String shake) {
        this.shake = shake;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setUser_monitor_enabled(String user_monitor_enabled) {
        this.user_monitor_enabled = user_monitor_enabled;
    }

    /**
     * Null String fields print as null inside quotes, for example name='null'.
     */
    @Override
    public String toString() {
        // Lists every mapped field except companyId and companyLogo; the password is masked.
        return "AccountInfo{" +
                "allowInvite='" + allowInvite + '\'' +
                ", allowInvited='" + allowInvited + '\'' +
                ", allowSendBroadcast='" + allowSendBroadcast + '\'' +
                ", allowViewVideo='" + allowViewVideo + '\'' +
                ", audioEnabled='" + audioEnabled + '\'' +
                ", autoAnswer='" + autoAnswer + '\'' +
                ", orgID=" + orgID +
                ", uid=" + uid +
                ", role=" + role +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", userPassword='***'" +
                ", account='" + account + '\'' +
                ", companyID='" + companyID + '\'' +
                ", companyName='" + companyName + '\'' +
                ", orgName='" + orgName + '\'' +
                ", defaultGroup=" + defaultGroup +
                ", companyPath='" + companyPath + '\'' +
                ", user_monitor_enabled='" + user_monitor_enabled + '\'' +
                ", shake='" + shake + '\'' +
                ", banned=" + banned +
                ", onlineStatus='" + onlineStatus + '\'' +
                '}';
    }
}
