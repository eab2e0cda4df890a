/*
 * Describes one fence alarm event: the record and fence ids, the fence name, the user involved,
 * the alarm and return times, and two sets of user coordinates, one named u and one named uN, each
 * given in three variants, Bd, 84 and Gcj. Every field has a getter and a setter with no
 * conversion between variants. Times are nullable Longs, while coordinates and ids are primitives
 * that read 0 when missing.
 */
package com.ixlanex.et.web.tob.api.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 电子栅栏报警记录
 */
@Keep
public class FenceRecord implements Serializable {

    /**
     * 记录ID
     */
    private int id;
    /**
     * 围栏ID
     */
    private int efId;
    /**
     * 围栏名称
     */
    private String efName;
    /**
     * 用户ID
     */
    private String uid;
    private String userName;
    /**
     * 告警时间
     */
    private Long alarmTime;
    /**
     * 终端越界返回时间
     */
    private Long relieveAlarmTime;

    private double uLonBd;

    private double ulatBd;

    private double uLon84;

    private double ulat84;

    private double uLonGcj;

    private double uLatGcj;

    /**
     * Second coordinate set in the same three variants; nothing ties it to the first set or checks
     * that both are filled.
     */
    private double uNLonBd;

    private double uNLatBd;

    private double uNLon84;

    private double uNLat84;

    private double uNLonGcj;

    private double uNLatGcj;

    /**
     * Plain int code with no constants defined here, 0 when absent.
     */
    private int type;

    /**
     * Null when the key was absent, and unboxing it to a long then throws NullPointerException.
     */
    public Long getAlarmTime() {
        return alarmTime;
    }

    public int getEfId() {
        return efId;
    }

    public String getEfName() {
        return efName;
    }

    public int getId() {
        return id;
    }

    /**
     * Same nullable Long as getAlarmTime, so a null here stays distinct from 0.
     */
    public Long getRelieveAlarmTime() {
        return relieveAlarmTime;
    }

    public int getType() {
        return type;
    }

    /**
     * uid is a String here while AccountInfo and Dispatcher use a long, so matching a record to a
     * user needs Long.parseLong or String.valueOf.
     */
    public String getUid() {
        return uid;
    }

    public double getUlat84() {
        return ulat84;
    }

    public double getUlatBd() {
        return ulatBd;
    }

    public String getUserName() {
        return userName;
    }

    public double getuLatGcj() {
        return uLatGcj;
    }

    public double getuLon84() {
        return uLon84;
    }

    public double getuLonBd() {
        return uLonBd;
    }

    public double getuLonGcj() {
        return uLonGcj;
    }

    public double getuNLat84() {
        return uNLat84;
    }

    public double getuNLatBd() {
        return uNLatBd;
    }

    public double getuNLatGcj() {
        return uNLatGcj;
    }

    public double getuNLon84() {
        return uNLon84;
    }

    public double getuNLonBd() {
        return uNLonBd;
    }

    public double getuNLonGcj() {
        return uNLonGcj;
    }

    public void setAlarmTime(Long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public void setEfId(int efId) {
        this.efId = efId;
    }

    public void setEfName(String efName) {
        this.efName = efName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRelieveAlarmTime(Long relieveAlarmTime) {
        this.relieveAlarmTime = relieveAlarmTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUlat84(double ulat84) {
        this.ulat84 = ulat84;
    }

    public void setUlatBd(double ulatBd) {
        this.ulatBd = ulatBd;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setuLatGcj(double uLatGcj) {
        this.uLatGcj = uLatGcj;
    }

    public void setuLon84(double uLon84) {
        this.uLon84 = uLon84;
    }

    public void setuLonBd(double uLonBd) {
        this.uLonBd = uLonBd;
    }

    public void setuLonGcj(double uLonGcj) {
        this.uLonGcj = uLonGcj;
    }

    public void setuNLat84(double uNLat84) {
        this.uNLat84 = uNLat84;
    }

    public void setuNLatBd(double uNLatBd) {
        this.uNLatBd = uNLatBd;
    }

    public void setuNLatGcj(double uNLatGcj) {
        this.uNLatGcj = uNLatGcj;
    }

    public void setuNLon84(double uNLon84) {
        this.uNLon84 = uNLon84;
    }

    public void setuNLonBd(double uNLonBd) {
        this.uNLonBd = uNLonBd;
    }

    public void setuNLonGcj(double uNLonGcj) {
        this.uNLonGcj = uNLonGcj;
    }

    /**
     * Unset coordinates print as 0.0 and unset times as null, for example alarmTime=null,
     * relieveAlarmTime=null.
     */
    @Override
    public String toString() {
        return "AlarmRecord{" +
                "id=" + id +
                ", efId=" + efId +
                ", efName='" + efName + '\'' +
                ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", alarmTime=" + alarmTime +
                ", relieveAlarmTime=" + relieveAlarmTime +
                ", uLonBd=" + uLonBd +
                ", ulatBd=" + ulatBd +
                ", uLon84=" + uLon84 +
                ", ulat84=" + ulat84 +
                ", uLonGcj=" + uLonGcj +
                ", uLatGcj=" + uLatGcj +
                ", uNLonBd=" + uNLonBd +
                ", uNLatBd=" + uNLatBd +
                ", uNLon84=" + uNLon84 +
                ", uNLat84=" + uNLat84 +
                ", uNLonGcj=" + uNLonGcj +
                ", uNLatGcj=" + uNLatGcj +
                ", type=" + type +
                '}';
    }
}
