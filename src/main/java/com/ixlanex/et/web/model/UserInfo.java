/*
 * Stores one user's account profile as private fields with getters and setters. It extends
 * UserInfoMethod so it can be passed where that base type is expected. Five getters carry
 * @Override and supply the account, password, phone number, login type and platform id to the
 * superclass's declarations. Because it is Serializable, instances can be written as Java objects.
 */
package com.ixlanex.et.web.model;

import com.ixlanex.et.web.tob.method.UserInfoMethod;

import java.io.Serializable;

public class UserInfo extends UserInfoMethod implements Serializable {

    private String name;//姓名
    /**
     * Numeric user id, held as long so ids beyond the int range fit.
     */
    private long uid;
    private String account;
    private String pwd;
    private String phoneNum;
    /**
     * Held as long, like bannedEndTime, pwdUpTime and curTime; an unset long field stays at 0.
     */
    private long expire;
    private String avatar;//头像
    private int sex;
    /**
     * subType and lockTime are strings, unlike the other type and time fields, so compare them as
     * text, not numbers.
     */
    private String subType;
    private int failNum;//登录失败的次数
    private String lockTime;//禁用时长
    /**
     * isTest and isOriginalPwd are int flags, not booleans, and read 0 when never set.
     */
    private int isTest;
    private long bannedEndTime;
    private String bannedReason;
    private int loginType;
    private int sourceType;
    private int platformId;
    private int isOriginalPwd;
    private long pwdUpTime;
    private long curTime;
    /**
     * pwdWnDays and pwdExpireDays are day counts held as int, next to pwdUpTime and curTime, which
     * are longs.
     */
    private int pwdWnDays;
    private int pwdExpireDays;
    private int lockAccountCount;//锁定账户次数

    /**
     * Prints all 23 fields declared here, in a different order from the declarations. A new field
     * must be added here by hand, and superclass state is not included.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "uid=" + uid +
                ", account='" + account + '\'' +
                ", name='" + name + '\'' +
                ", pwd='" + pwd + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", expire=" + expire +
                ", avatar='" + avatar + '\'' +
                ", sex=" + sex +
                ", isOriginalPwd=" + isOriginalPwd +
                ", lockAccountCount=" + lockAccountCount +
                ", subType='" + subType + '\'' +
                ", failNum=" + failNum +
                ", lockTime='" + lockTime + '\'' +
                ", isTest=" + isTest +
                ", bannedEndTime=" + bannedEndTime +
                ", bannedReason='" + bannedReason + '\'' +
                ", loginType=" + loginType +
                ", sourceType=" + sourceType +
                ", platformId=" + platformId +
                ", pwdUpTime=" + pwdUpTime +
                ", curTime=" + curTime +
                ", pwdWnDays=" + pwdWnDays +
                ", pwdExpireDays=" + pwdExpireDays +
                '}';
    }

    /**
     * Satisfies UserInfoMethod's declaration with the stored account; getLoginType, getPhoneNum,
     * getPlatformId and getPwd follow the same pattern.
     */
    @Override
    public String getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getBannedEndTime() {
        return bannedEndTime;
    }

    public String getBannedReason() {
        return bannedReason;
    }

    public long getCurTime() {
        return curTime;
    }

    public long getExpire() {
        return expire;
    }

    public int getFailNum() {
        return failNum;
    }

    public int getIsOriginalPwd() {
        return isOriginalPwd;
    }

    public int getIsTest() {
        return isTest;
    }

    public int getLockAccountCount() {
        return lockAccountCount;
    }

    public String getLockTime() {
        return lockTime;
    }

    /**
     * Overrides the base declaration and returns 0 if loginType was never set.
     */
    @Override
    public int getLoginType() {
        return loginType;
    }

    public String getName() {
        return name;
    }

    /**
     * Overrides the base declaration; returns null until setPhoneNum runs.
     */
    @Override
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * Overrides the base declaration and returns 0 when platformId was never set.
     */
    @Override
    public int getPlatformId() {
        return platformId;
    }

    /**
     * Overrides the base declaration and hands the stored pwd string to it.
     */
    @Override
    public String getPwd() {
        return pwd;
    }

    public int getPwdExpireDays() {
        return pwdExpireDays;
    }

    public long getPwdUpTime() {
        return pwdUpTime;
    }

    public int getPwdWnDays() {
        return pwdWnDays;
    }

    public int getSex() {
        return sex;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSubType() {
        return subType;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Setters store the value as given, with no validation or trimming, so any normalising happens
     * in the caller.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Nothing ties bannedEndTime to bannedReason; each must be set on its own.
     */
    public void setBannedEndTime(long bannedEndTime) {
        this.bannedEndTime = bannedEndTime;
    }

    public void setBannedReason(String bannedReason) {
        this.bannedReason = bannedReason;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setFailNum(int failNum) {
        this.failNum = failNum;
    }

    public void setIsOriginalPwd(int isOriginalPwd) {
        this.isOriginalPwd = isOriginalPwd;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }

    public void setLockAccountCount(int lockAccountCount) {
        this.lockAccountCount = lockAccountCount;
    }

    public void setLockTime(String lockTime) {
        this.lockTime = lockTime;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPwdExpireDays(int pwdExpireDays) {
        this.pwdExpireDays = pwdExpireDays;
    }

    /**
     * Stored unchecked; nothing here compares pwdUpTime with curTime.
     */
    public void setPwdUpTime(long pwdUpTime) {
        this.pwdUpTime = pwdUpTime;
    }

    public void setPwdWnDays(int pwdWnDays) {
        this.pwdWnDays = pwdWnDays;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Replaces the id without touching any other field.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }
}
