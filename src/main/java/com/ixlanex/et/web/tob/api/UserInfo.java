/*
 * Carries one user's account record as plain nullable fields: identity, contact details,
 * organisation placement, a group of Integer flags and the password string.
 * UserServiceAPI.batchPasswordReset delivers a list of these records to its callback. Every field
 * is a boxed Integer or a String, so a key missing from the payload leaves null rather than 0.
 * Reading an Integer getter into an int unboxes it and throws NullPointerException on null. Each
 * getter returns its field and each setter overwrites it without checks, and @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.ixlanex.et.web.tob.api;

import androidx.annotation.Keep;

@Keep
public class UserInfo {

    /**
     * The flag fields from here to autoAnswer, plus shake and userMonitorEnabled, are Integers
     * here, while AccountInfo reads the same keys as Strings, so copying between the two types
     * needs a conversion such as String.valueOf or Integer.valueOf.
     */
    private Integer allowInvite;
    private Integer allowInvited;
    private Integer allowSendBroadcast;
    private Integer allowViewVideo;
    private Integer audioEnabled;
    private Integer autoAnswer;
    /**
     * Same key that AccountInfo stores in its companyPath field.
     */
    private String comNames;
    private String orgName;
    /**
     * Integer here, while AccountInfo reads orgParentId into the primitive long orgID, which
     * becomes 0 instead of null when the key is absent.
     */
    private Integer orgParentId;
    private Integer shake;
    private String userAccount;
    /**
     * 公司Id
     */
    private Integer userCompanyId;
    private String userEmail;
    /**
     * 用户Id
     */
    private Integer userId;
    private Integer userMonitorEnabled;
    private String userName;
    private String userPassword;
    private String userPhone;
    /**
     * AccountInfo maps this same key to its int role.
     */
    private Integer userType;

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

    public String getOrgName() {
        return orgName;
    }

    public Integer getOrgParentId() {
        return orgParentId;
    }

    public Integer getShake() {
        return shake;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public Integer getUserCompanyId() {
        return userCompanyId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    /**
     * UserServiceAPI methods take userId as a long, so passing this value there unboxes it and
     * throws NullPointerException when it is null.
     */
    public Integer getUserId() {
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

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setOrgParentId(Integer orgParentId) {
        this.orgParentId = orgParentId;
    }

    public void setShake(Integer shake) {
        this.shake = shake;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserCompanyId(Integer userCompanyId) {
        this.userCompanyId = userCompanyId;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserId(Integer userId) {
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
}
