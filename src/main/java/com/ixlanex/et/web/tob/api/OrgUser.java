/*
 * Holds one organization member as public fields with matching getters and setters, filled from
 * JSON and protected from renaming by @Keep. The flags are boxed Integer and stay null when the
 * server leaves them out. The ids, parent id and sort number are primitives, so they default to 0.
 * isMe compares this record with the signed-in user held by PocAccountManager.
 */
package com.ixlanex.et.web.tob.api;

import androidx.annotation.Keep;

import com.ixlanex.et.core.manager.PocAccountManager;

@Keep
class OrgUser {
    /**
     * The allow and enabled fields keep the server's Integer codes as they arrive. Nothing in this
     * class turns them into booleans, so callers decide how to treat null.
     */
    public Integer allowInvite;
    public Integer allowInvited;
    public Integer allowSendBroadcast;
    public Integer allowViewVideo;
    public Integer audioEnabled;
    public Integer autoAnswer;
    public String comNames;
    public Integer onlineStatus;
    public String orgName;
    /**
     * A primitive long, so a missing or JSON-null value leaves it at 0 instead of null.
     */
    public long orgParentId;
    public Integer shake;
    public int sortNum;
    public String userAccount;
    public long userCompanyId;
    public String userEmail;
    /**
     * userId is the value isMe compares. A record whose id was missing reads 0 and matches only
     * when the current UID is also 0.
     */
    public long userId;
    public Integer userMonitorEnabled;
    public String userName;
    public String userPassword;
    public String userPhone;
    public Integer userType;

    /**
     * The no-argument constructor lets the deserializer build the object normally, so the
     * primitive fields start at their defaults.
     */
    public OrgUser() {
    }

    public Integer getAllowInvite() {
        return allowInvite;
    }

    public Integer getAllowInvited() {
        return allowInvited;
    }

    public Integer getAllowSendBroadcast() {
        return allowSendBroadcast;
    }

    public Integer getAllowViewVideo() {
        return allowViewVideo;
    }

    public Integer getAudioEnabled() {
        return audioEnabled;
    }

    public Integer getAutoAnswer() {
        return autoAnswer;
    }

    public String getComNames() {
        return comNames;
    }

    public Integer getOnlineStatus() {
        return onlineStatus;
    }

    public String getOrgName() {
        return orgName;
    }

    /**
     * Returns 0 when no parent id was sent, so a missing id cannot be told apart from a real zero.
     */
    public long getOrgParentId() {
        return orgParentId;
    }

    public Integer getShake() {
        return shake;
    }

    public int getSortNum() {
        return sortNum;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public long getUserCompanyId() {
        return userCompanyId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public long getUserId() {
        return userId;
    }

    public Integer getUserMonitorEnabled() {
        return userMonitorEnabled;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public Integer getUserType() {
        return userType;
    }

    /**
     * Reads the signed-in UID on every call instead of caching it, so the result follows whichever
     * account is current. For example, userId 1001 counts as me only while UID() returns 1001.
     */
    public boolean isMe() {
        return userId == PocAccountManager.instance().UID();
    }

    public void setAllowInvite(Integer allowInvite) {
        this.allowInvite = allowInvite;
    }

    public void setAllowInvited(Integer allowInvited) {
        this.allowInvited = allowInvited;
    }

    public void setAllowSendBroadcast(Integer allowSendBroadcast) {
        this.allowSendBroadcast = allowSendBroadcast;
    }

    public void setAllowViewVideo(Integer allowViewVideo) {
        this.allowViewVideo = allowViewVideo;
    }

    public void setAudioEnabled(Integer audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setAutoAnswer(Integer autoAnswer) {
        this.autoAnswer = autoAnswer;
    }

    public void setComNames(String comNames) {
        this.comNames = comNames;
    }

    public void setOnlineStatus(Integer onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgParentId(long orgParentId) {
        this.orgParentId = orgParentId;
    }

    public void setShake(Integer shake) {
        this.shake = shake;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserCompanyId(long userCompanyId) {
        this.userCompanyId = userCompanyId;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserMonitorEnabled(Integer userMonitorEnabled) {
        this.userMonitorEnabled = userMonitorEnabled;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    /**
     * Builds one line of name=value pairs in declaration order and puts String values in single
     * quotes, so a null String prints as 'null'.
     */
    @Override
    public String toString() {
        return "OrgUser{" +
                "allowInvite=" + allowInvite +
                ", allowInvited=" + allowInvited +
                ", allowSendBroadcast=" + allowSendBroadcast +
                ", allowViewVideo=" + allowViewVideo +
                ", audioEnabled=" + audioEnabled +
                ", autoAnswer=" + autoAnswer +
                ", comNames='" + comNames + '\'' +
                ", onlineStatus=" + onlineStatus +
                ", orgName='" + orgName + '\'' +
                ", orgParentId=" + orgParentId +
                ", shake=" + shake +
                ", userAccount='" + userAccount + '\'' +
                ", userCompanyId=" + userCompanyId +
                ", userEmail='" + userEmail + '\'' +
                ", userId=" + userId +
                ", userMonitorEnabled=" + userMonitorEnabled +
                ", userName='" + userName + '\'' +
                ", userPassword='" + userPassword + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userType=" + userType +
                '}';
    }
}
